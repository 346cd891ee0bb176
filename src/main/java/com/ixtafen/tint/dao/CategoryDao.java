/*
 * Maps CategoryRecord to the CATEGORY_RECORD table through greenDAO. Properties fixes each
 * column's position and name, bindValues writes an entity into an insert or update statement,
 * readEntity fills one from a cursor row starting at offset, and updateKeyAfterInsert stores the
 * generated row id. The positions 0 to 5 must agree across createTable, Properties, bindValues and
 * readEntity, or values land in the wrong fields.
 */
package com.ixtafen.tint.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CATEGORY_RECORD": the categories.
 */
public class CategoryDao extends AbstractDao<CategoryRecord, Long> {

    public static final String TABLENAME = "CATEGORY_RECORD";

    /**
     * Properties of entity CategoryRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property; greenDAO reads it as the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ImagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ThumbPath = new Property(3, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property Modified = new Property(4, boolean.class, "modified", false, "MODIFIED");
        public final static Property UpdateTime = new Property(5, Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True lets the call run on a database that already has the table, as the upgrade path
        // does.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE_PATH\" TEXT," + // 2: imagePath
                "\"THUMB_PATH\" TEXT," + // 3: thumbPath
                "\"MODIFIED\" INTEGER NOT NULL ," + // 4: modified
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryRecord entity) {
        // Clearing first makes a null id or date bind as NULL instead of keeping a value from a
        // previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // Statement indexes start at 1, one above the column positions; a null id lets SQLite
        // assign one.
        if (id != null) stmt.bindLong(1, id);
        WorkDao.bindString(stmt, 2, entity.getName());
        WorkDao.bindString(stmt, 3, entity.getImagePath());
        WorkDao.bindString(stmt, 4, entity.getThumbPath());
        // The boolean is stored as 1 or 0 in a NOT NULL column.
        stmt.bindLong(5, entity.isModified() ? 1L : 0L);
        Date updateTime = entity.getUpdateTime();
        // Dates are stored as milliseconds from getTime; a null date leaves the column NULL.
        if (updateTime != null) stmt.bindLong(6, updateTime.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows the columns to start later in the cursor row, as in joined queries; a
        // NULL id reads back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryRecord readEntity(Cursor cursor, int offset) {
        CategoryRecord entity = new CategoryRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any value other than 0 reads back as true.
        entity.setModified(cursor.getShort(offset + 4) != 0);
        // The stored milliseconds become a new Date object; NULL gives null.
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryRecord entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the id column, so the entity gets its key once
        // it has been inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryRecord entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CategoryRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write rows for existing entities as updates.
        return true;
    }
}
