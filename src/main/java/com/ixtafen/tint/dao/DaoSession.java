/*
 * Builds one DAO per entity from clones of the master's configs, each with its own identity scope
 * of the requested type. It registers each DAO under its entity class, Photo under WorkDao, so the
 * generic session methods can find it by the entity type.
 */
package com.ixtafen.tint.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final WorkDao workDao;
    private final CategoryDao categoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity caches of different sessions apart while they share the
        // master's column setup.
        DaoConfig workDaoConfig = daoConfigMap.get(WorkDao.class).clone();
        workDaoConfig.initIdentityScope(type);
        DaoConfig categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        workDao = new WorkDao(workDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);

        registerDao(Photo.class, workDao);
        registerDao(CategoryRecord.class, categoryDao);
    }

    public WorkDao getWorkDao() {
        return workDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }
}
