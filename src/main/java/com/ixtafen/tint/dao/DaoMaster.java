/*
 * Entry point of the greenDAO schema. It wraps a database, registers the DAO classes whose configs
 * every DaoSession clones, and provides OpenHelper to create and upgrade the database file.
 * SCHEMA_VERSION goes both to the helper and to the base class, so raising it makes existing
 * databases run onUpgrade.
 */
package com.ixtafen.tint.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs. Version 1 held the single table MY_WORK.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Shared by create and upgrade; ifNotExists decides whether an existing table is an error.
        WorkDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Adapts a plain Android SQLiteDatabase to greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WorkDao.class);
        registerDaoClass(CategoryDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database. An upgrade from an older schema creates those that
     * are missing and keeps the rest, so a subclass can copy old rows in after calling super.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A new database has no tables, so a plain CREATE is enough.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every old version is handled the same way: existing tables and rows are kept and
            // only missing tables are added.
            createAllTables(db, true);
        }
    }
}
