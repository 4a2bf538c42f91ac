/*
 * Maps BaseUserInfo objects to the USER_INFO table through greenDAO's AbstractDao hooks, keyed by
 * the Long _id column. bindValues writes an entity into a prepared statement in column order,
 * readEntity and readKey rebuild it from a cursor at an offset, and updateKeyAfterInsert puts the
 * new row id back on the entity. loadUserInfoByDetail reads any cursor by column name into
 * UserInfo objects.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table USER_INFO (greenDAO): id, name and avatar of every user met in a group.
 */
public class UserInfoDao extends AbstractDao<BaseUserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Ordinals 0 to 3 match the column order that bindValues (plus one) and readEntity's offsets
     * rely on; loadUserInfoByDetail uses columnName.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" INTEGER," +
                "\"USER_NAME\" TEXT," +
                "\"AVATAR\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BaseUserInfo entity) {
        // Resets every parameter to NULL, since the statement may be reused; a parameter left
        // unbound stays NULL, and a NULL _id lets SQLite assign the next id.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.getDBId());
        // USER_ID is always bound as a number here, while a NULL in that column is read back as 0.
        stmt.bindLong(2, entity.getUserId());
        DaoUtil.bind(stmt, 3, entity.getUserName());
        DaoUtil.bind(stmt, 4, entity.getAvatar());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected BaseUserInfo readEntity(Cursor cursor, int offset) {
        // Reads offset to offset+3 in Properties order; offset is where this table's columns start
        // in the cursor.
        return new BaseUserInfo(
                DaoUtil.getLong(cursor, offset),
                cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1),
                DaoUtil.getString(cursor, offset + 2),
                DaoUtil.getString(cursor, offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, BaseUserInfo entity, int offset) {
        entity.setDBId(DaoUtil.getLong(cursor, offset));
        entity.setUserId(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setUserName(DaoUtil.getString(cursor, offset + 2));
        entity.setAvatar(DaoUtil.getString(cursor, offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(BaseUserInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite rowid is the _id, so later updates and deletes
        // find the row by this key.
        entity.setDBId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(BaseUserInfo entity) {
        return entity != null ? entity.getDBId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads rows of USER_INFO as UserInfo.
     */
    public List<UserInfo> loadUserInfoByDetail(Cursor cursor) {
        // Finds columns by name, so any query or join selecting USER_ID, USER_NAME and AVATAR
        // works, but all three must be there. Reading starts after the current position, the
        // cursor stays open, an empty cursor gives an empty list, and _id is never read.
        List<UserInfo> list = new ArrayList<UserInfo>();
        int userIdIdx = cursor.getColumnIndex(Properties.UserId.columnName);
        int nameIdx = cursor.getColumnIndex(Properties.UserName.columnName);
        int avatarIdx = cursor.getColumnIndex(Properties.Avatar.columnName);
        while (cursor.moveToNext()) {
            UserInfo user = new UserInfo();
            user.setUserId(cursor.getInt(userIdIdx));
            user.setUserName(cursor.getString(nameIdx));
            user.setAvatar(cursor.getString(avatarIdx));
            list.add(user);
        }
        return list;
    }
}
