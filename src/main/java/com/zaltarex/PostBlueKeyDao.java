package com.zaltarex;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POST_BLUE_KEY" (entity PostBlueKey), in the form greenDAO's generator gives.
 */
public class PostBlueKeyDao extends AbstractDao<PostBlueKey, Long> {

    public static final String TABLENAME = "POST_BLUE_KEY";

    /**
     * Properties of entity PostBlueKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property OpenTime = new Property(1, long.class, "openTime", false, "OPEN_TIME");
    }

    public PostBlueKeyDao(DaoConfig config) {
        super(config);
    }

    public PostBlueKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. The lock id is no key: one lock is opened many times. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POST_BLUE_KEY\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"OPEN_TIME\" INTEGER NOT NULL );"); // 1: openTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_BLUE_KEY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostBlueKey entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOpenTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostBlueKey entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOpenTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public PostBlueKey readEntity(Cursor cursor, int offset) {
        return new PostBlueKey(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1) // openTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, PostBlueKey entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostBlueKey entity, long rowId) {
        // The entity has no key property: the row id is not kept in it.
        return null;
    }

    @Override
    public Long getKey(PostBlueKey entity) {
        return null;
    }

    @Override
    public boolean hasKey(PostBlueKey entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
