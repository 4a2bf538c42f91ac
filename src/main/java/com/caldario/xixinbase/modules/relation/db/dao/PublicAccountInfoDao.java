/*
 * Maps followed public accounts to table PUBLIC_ACCOUNT_INFO for greenDAO. The table has eleven
 * columns, all nullable except the key. bindValues writes fields through DaoUtil so that null
 * becomes NULL. The two-argument readEntity builds new objects on load, the three-argument form
 * refreshes an existing one, and updateKeyAfterInsert copies the new row id back. The readers
 * treat NULL differently: the constructor form turns TYPE and MSG_STUS into 0, the refresh form
 * keeps them null, and a NULL PUBLIC_ID leaves a refreshed entity's publicId unchanged.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table PUBLIC_ACCOUNT_INFO (greenDAO): the public accounts the user follows.
 */
public class PublicAccountInfoDao extends AbstractDao<PublicAccountInfo, Long> {

    public static final String TABLENAME = "PUBLIC_ACCOUNT_INFO";

    public static class Properties {
        /**
         * The ordinal is the column's index in greenDAO's SELECTs and its bind position minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PublicId = new Property(1, Long.class, "publicId", false, "PUBLIC_ID");
        public final static Property PublicName = new Property(2, String.class, "publicName", false, "PUBLIC_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Scopes = new Property(4, String.class, "scopes", false, "SCOPES");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Introduce = new Property(6, String.class, "introduce", false, "INTRODUCE");
        public final static Property MsgStus = new Property(7, Integer.class, "msgStus", false, "MSG_STUS");
        /**
         * Kept as raw text. Nothing in this class parses it.
         */
        public final static Property MenuJson = new Property(8, String.class, "menuJson", false, "MENU_JSON");
        public final static Property LastTime = new Property(9, Long.class, "lastTime", false, "LAST_TIME");
        public final static Property FollowType = new Property(10, Integer.class, "followType", false, "FOLLOW_TYPE");
    }

    public PublicAccountInfoDao(DaoConfig config) {
        super(config);
    }

    public PublicAccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PUBLIC_ID has no UNIQUE constraint, so inserting the same account twice produces two
        // rows. An insert-or-replace only collides on _id.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_ACCOUNT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PUBLIC_ID\" INTEGER," +
                "\"PUBLIC_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"SCOPES\" TEXT," +
                "\"TYPE\" INTEGER," +
                "\"INTRODUCE\" TEXT," +
                "\"MSG_STUS\" INTEGER," +
                "\"MENU_JSON\" TEXT," +
                "\"LAST_TIME\" INTEGER," +
                "\"FOLLOW_TYPE\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_ACCOUNT_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PublicAccountInfo entity) {
        // The statement is reused, and DaoUtil.bind skips nulls. Clearing first is what makes a
        // null field reach the table as NULL.
        stmt.clearBindings();
        // A null id lets SQLite pick the next AUTOINCREMENT _id.
        DaoUtil.bind(stmt, 1, entity.getId());
        DaoUtil.bind(stmt, 2, entity.getPublicId());
        DaoUtil.bind(stmt, 3, entity.getPublicName());
        DaoUtil.bind(stmt, 4, entity.getAvatar());
        DaoUtil.bind(stmt, 5, entity.getScopes());
        DaoUtil.bind(stmt, 6, entity.getType());
        DaoUtil.bind(stmt, 7, entity.getIntroduce());
        DaoUtil.bind(stmt, 8, entity.getMsgStus());
        DaoUtil.bind(stmt, 9, entity.getMenuJson());
        DaoUtil.bind(stmt, 10, entity.getLastTime());
        DaoUtil.bind(stmt, 11, entity.getFollowType());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected PublicAccountInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow column order 0 to 10. Moving a column means changing this call,
        // bindValues and the refresh reader together.
        return new PublicAccountInfo(
                DaoUtil.getLong(cursor, offset),
                DaoUtil.getLong(cursor, offset + 1),
                DaoUtil.getString(cursor, offset + 2),
                DaoUtil.getString(cursor, offset + 3),
                DaoUtil.getString(cursor, offset + 4),
                cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5),
                DaoUtil.getString(cursor, offset + 6),
                cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7),
                DaoUtil.getString(cursor, offset + 8),
                DaoUtil.getLong(cursor, offset + 9),
                DaoUtil.getInt(cursor, offset + 10));
    }

    @Override
    protected void readEntity(Cursor cursor, PublicAccountInfo entity, int offset) {
        entity.setId(DaoUtil.getLong(cursor, offset));
        // Skipped when NULL, so a refreshed entity keeps its earlier publicId.
        if (!cursor.isNull(offset + 1)) {
            entity.setPublicId(cursor.getLong(offset + 1));
        }
        entity.setPublicName(DaoUtil.getString(cursor, offset + 2));
        entity.setAvatar(DaoUtil.getString(cursor, offset + 3));
        entity.setScopes(DaoUtil.getString(cursor, offset + 4));
        entity.setType(DaoUtil.getInt(cursor, offset + 5));
        entity.setIntroduce(DaoUtil.getString(cursor, offset + 6));
        entity.setMsgStus(DaoUtil.getInt(cursor, offset + 7));
        entity.setMenuJson(DaoUtil.getString(cursor, offset + 8));
        entity.setLastTime(DaoUtil.getLong(cursor, offset + 9));
        entity.setFollowType(DaoUtil.getInt(cursor, offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(PublicAccountInfo entity, long rowId) {
        // rowId equals _id, because _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PublicAccountInfo entity) {
        // Returns null for a null entity, and for an entity not yet given an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh existing objects in place through the
        // three-argument readEntity.
        return true;
    }
}
