/*
 * Maps Photo entities to rows of the SQLite table PHOTO for greenDAO's AbstractDao, which calls
 * createTable when the schema is built, bindValues on insert and update, readEntity and readKey
 * when reading rows, and updateKeyAfterInsert after an insert. Three numberings must stay in step:
 * the Properties ordinals, the column order in createTable (which readEntity reads as offset +
 * ordinal), and the statement indices in bindValues (ordinal + 1, since SQLite parameters count
 * from 1). Booleans are stored as 0 or 1, and Dates as milliseconds since the epoch.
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
 * DAO for table "PHOTO": the works.
 */
public class WorkDao extends AbstractDao<Photo, Long> {

    /**
     * createTable spells this name out again, so the two must change together.
     */
    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that readEntity reads at offset + ordinal; the true
         * flag makes "_id" the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImagePath = new Property(1, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property PaintPath = new Property(2, String.class, "paintPath", false, "PAINT_PATH");
        public final static Property ThumbPath = new Property(3, String.class, "thumbPath", false, "THUMB_PATH");
        /**
         * The boolean properties map to NOT NULL INTEGER columns holding 0 or 1, which is why
         * readEntity reads them without a null check.
         */
        public final static Property Colored = new Property(4, boolean.class, "colored", false, "COLORED");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property Category = new Property(6, String.class, "category", false, "CATEGORY");
        public final static Property Modified = new Property(7, boolean.class, "modified", false, "MODIFIED");
        /**
         * The Date properties are nullable INTEGER columns holding epoch milliseconds.
         */
        public final static Property CreateTime = new Property(8, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Unlocked = new Property(10, boolean.class, "unlocked", false, "UNLOCKED");
        public final static Property Version = new Property(11, int.class, "version", false, "VERSION");
    }

    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE_PATH\" TEXT," + // 1: imagePath
                "\"PAINT_PATH\" TEXT," + // 2: paintPath
                "\"THUMB_PATH\" TEXT," + // 3: thumbPath
                "\"COLORED\" INTEGER NOT NULL ," + // 4: colored
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"CATEGORY\" TEXT," + // 6: category
                "\"MODIFIED\" INTEGER NOT NULL ," + // 7: modified
                "\"CREATE_TIME\" INTEGER," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER," + // 9: updateTime
                "\"UNLOCKED\" INTEGER NOT NULL ," + // 10: unlocked
                "\"VERSION\" INTEGER NOT NULL );"); // 11: version
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // Every index starts out NULL, so a field that is skipped below (a null id, path or date)
        // is written as NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id as NULL, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) stmt.bindLong(1, id);
        bindString(stmt, 2, entity.getImagePath());
        bindString(stmt, 3, entity.getPaintPath());
        bindString(stmt, 4, entity.getThumbPath());
        // true is bound as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.isColored() ? 1L : 0L);
        bindString(stmt, 6, entity.getFileName());
        bindString(stmt, 7, entity.getCategory());
        stmt.bindLong(8, entity.isModified() ? 1L : 0L);
        Date createTime = entity.getCreateTime();
        // A Date is bound as its getTime() value; for example new Date(1000) is stored as 1000 and
        // read back as an equal Date.
        if (createTime != null) stmt.bindLong(9, createTime.getTime());
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) stmt.bindLong(10, updateTime.getTime());
        stmt.bindLong(11, entity.isUnlocked() ? 1L : 0L);
        stmt.bindLong(12, entity.getVersion());
    }

    /**
     * Used for every text column; a null value leaves the index unbound, so the column is written
     * as NULL.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        // Creates an empty Photo and fills every field through the three-argument overload.
        Photo entity = new Photo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // offset is where this table's columns begin in the cursor: if PHOTO's columns start at
        // column 5, imagePath is read from column 6 and version from column 16.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaintPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The column is NOT NULL and holds 0 or 1, so comparing it with 0 gives the boolean.
        entity.setColored(cursor.getShort(offset + 4) != 0);
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModified(cursor.getShort(offset + 7) != 0);
        // The isNull check keeps a NULL column as a null Date rather than producing a Date built
        // from a number.
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setUnlocked(cursor.getShort(offset + 10) != 0);
        entity.setVersion(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Photo entity, long rowId) {
        // Stores the generated row id in the entity so that later updates and deletes address the
        // same row; the id is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Photo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Photo entity) {
        // Only an id decides this: it is true once an id has been set, for example by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this table in place.
        return true;
    }
}
