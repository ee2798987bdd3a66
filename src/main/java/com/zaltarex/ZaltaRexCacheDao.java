/*
 * Maps ZaltaRexCache objects to rows of ZALTA_REX_CACHE and back for greenDAO's AbstractDao.
 * Writes pass through bindValues, reads through readEntity and readKey, and after an insert
 * updateKeyAfterInsert stores the new row id on the object. The column order 0 to 5 must stay the
 * same in Properties, createTable, the 1-based bind indexes and the 0-based cursor offsets.
 */
package com.zaltarex;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ZALTA_REX_CACHE" (entity ZaltaRexCache), in the form greenDAO's generator gives.
 */
public class ZaltaRexCacheDao extends AbstractDao<ZaltaRexCache, Long> {

    public static final String TABLENAME = "ZALTA_REX_CACHE";

    /**
     * Properties of entity ZaltaRexCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key on the "_id" column; ordinal 0 matches cursor offset 0 and bind
         * index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        /**
         * cachetime and value are primitives, so their columns are NOT NULL and always bound, and
         * a missing value reads as 0.
         */
        public final static Property Cachetime = new Property(2, long.class, "cachetime", false, "CACHETIME");
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
        public final static Property User_sso_id = new Property(4, String.class, "user_sso_id", false, "USER_SSO_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    }

    public ZaltaRexCacheDao(DaoConfig config) {
        super(config);
    }

    public ZaltaRexCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ZALTA_REX_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"CACHETIME\" INTEGER NOT NULL ," + // 2: cachetime
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"USER_SSO_ID\" TEXT," + // 4: user_sso_id
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZALTA_REX_CACHE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZaltaRexCache entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL
        // instead of keeping the previous entity's values on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getCachetime());
        stmt.bindLong(4, entity.getValue());
        String user_sso_id = entity.getUser_sso_id();
        if (user_sso_id != null) {
            stmt.bindString(5, user_sso_id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    /**
     * Same binding for Android's own SQLiteStatement; the two overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZaltaRexCache entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        stmt.bindLong(3, entity.getCachetime());
        stmt.bindLong(4, entity.getValue());
        String user_sso_id = entity.getUser_sso_id();
        if (user_sso_id != null) {
            stmt.bindString(5, user_sso_id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so queries that place
        // other columns first still read the right ones.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ZaltaRexCache readEntity(Cursor cursor, int offset) {
        // isNull is checked on nullable columns because getLong on NULL returns 0, which would
        // turn a missing id into 0 instead of null.
        return new ZaltaRexCache(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.getLong(offset + 2), // cachetime
                cursor.getInt(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_sso_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // content
        );
    }

    @Override
    public void readEntity(Cursor cursor, ZaltaRexCache entity, int offset) {
        // Fills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCachetime(cursor.getLong(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
        entity.setUser_sso_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ZaltaRexCache entity, long rowId) {
        // Writing SQLite's row id back lets a later update or delete of this object reach the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ZaltaRexCache entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ZaltaRexCache entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update calls on these entities.
        return true;
    }
}
