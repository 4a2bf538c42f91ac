/*
 * Maps GroupDetail rows to and from table GROUP_DETAIL for greenDAO. It also reads joined member
 * queries into UserInfo objects. greenDAO calls bindValues on insert and update, readEntity on
 * load, and updateKeyAfterInsert to copy the new row id back. Column positions must agree across
 * Properties, createTable, bindValues and both readEntity methods. The member reader instead finds
 * columns by name, so it accepts any SELECT that includes those column names.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupDetail;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table GROUP_DETAIL (greenDAO): one row per member of a group, with the member's role,
 * duties, name card and serialized relation info.
 */
public class GroupDetailDao extends AbstractDao<GroupDetail, Long> {

    public static final String TABLENAME = "GROUP_DETAIL";

    public static class Properties {
        /**
         * The first argument is the column's position in greenDAO's SELECTs and its bind index
         * minus one. loadUserInfoByDetail uses columnName to locate columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupType = new Property(1, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(3, int.class, "userId", false, "USER_ID");
        public final static Property UserRole = new Property(4, Integer.class, "userRole", false, "USER_ROLE");
        public final static Property Duties = new Property(5, String.class, "duties", false, "DUTIES");
        public final static Property NameCard = new Property(6, String.class, "nameCard", false, "NAME_CARD");
        /**
         * Despite its name, this column is filled from the entity's otherInfo bytes and read back
         * into them.
         */
        public final static Property FriendShip = new Property(7, byte[].class, "friendShip", false, "FRIEND_SHIP");
    }

    public GroupDetailDao(DaoConfig config) {
        super(config);
    }

    public GroupDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The three NOT NULL columns correspond to the primitive getters bound with bindLong. The
     * nullable columns go through DaoUtil so that a null field is stored as NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"GROUP_TYPE\" INTEGER NOT NULL ," +
                "\"GROUP_ID\" INTEGER NOT NULL ," +
                "\"USER_ID\" INTEGER NOT NULL ," +
                "\"USER_ROLE\" INTEGER," +
                "\"DUTIES\" TEXT," +
                "\"NAME_CARD\" TEXT," +
                "\"FRIEND_SHIP\" BLOB);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DETAIL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupDetail entity) {
        // The statement is reused from row to row. Without clearBindings, a null field, which
        // DaoUtil leaves unbound, would keep the previous row's value.
        stmt.clearBindings();
        // A null id leaves _id as NULL, and SQLite then assigns the next AUTOINCREMENT value.
        DaoUtil.bind(stmt, 1, entity.getId());
        stmt.bindLong(2, entity.getGroupType());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getUserId());
        DaoUtil.bind(stmt, 5, entity.getUserRole());
        DaoUtil.bind(stmt, 6, entity.getDuties());
        DaoUtil.bind(stmt, 7, entity.getNameCard());
        DaoUtil.bind(stmt, 8, entity.getOtherInfo());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row. Every index in the readers
        // is relative to it.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected GroupDetail readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly. A NULL USER_ROLE becomes 0 on this path, while the
        // refresh reader below keeps it as null.
        return new GroupDetail(
                DaoUtil.getLong(cursor, offset),
                cursor.getInt(offset + 1),
                cursor.getLong(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4),
                DaoUtil.getString(cursor, offset + 5),
                DaoUtil.getString(cursor, offset + 6),
                DaoUtil.getBlob(cursor, offset + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, GroupDetail entity, int offset) {
        entity.setId(DaoUtil.getLong(cursor, offset));
        entity.setGroupType(cursor.getInt(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setUserId(cursor.getInt(offset + 3));
        entity.setUserRole(DaoUtil.getInt(cursor, offset + 4));
        entity.setDuties(DaoUtil.getString(cursor, offset + 5));
        entity.setNameCard(DaoUtil.getString(cursor, offset + 6));
        entity.setOtherInfo(DaoUtil.getBlob(cursor, offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupDetail entity, long rowId) {
        // rowId is the rowid of the new row. It equals _id because _id is declared INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GroupDetail entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO fill existing entity objects through the three-argument
        // readEntity, for example when refreshing.
        return true;
    }

    /**
     * Reads the rows of "select g.*, u.USER_NAME, u.AVATAR from USER_INFO u join GROUP_DETAIL g"
     * as UserInfo members.
     */
    public List<UserInfo> loadUserInfoByDetail(Cursor cursor) {
        return loadUserInfoByDetail(cursor, UserInfo.class);
    }

    /**
     * Same as {@link #loadUserInfoByDetail(Cursor)}, each row made an instance of clzss (a
     * subclass may decode the relation info from its bytes).
     */
    public List<UserInfo> loadUserInfoByDetail(Cursor cursor, Class<? extends UserInfo> clzss) {
        List<UserInfo> list = new ArrayList<UserInfo>();
        // Column indexes are resolved once, before the loop. getColumnIndex returns -1 for any
        // column the query does not select.
        int userIdIdx = cursor.getColumnIndex(Properties.UserId.columnName);
        int roleIdx = cursor.getColumnIndex(Properties.UserRole.columnName);
        int dutiesIdx = cursor.getColumnIndex(Properties.Duties.columnName);
        int nameCardIdx = cursor.getColumnIndex(Properties.NameCard.columnName);
        int otherIdx = cursor.getColumnIndex(Properties.FriendShip.columnName);
        int nameIdx = cursor.getColumnIndex(UserInfoDao.Properties.UserName.columnName);
        int avatarIdx = cursor.getColumnIndex(UserInfoDao.Properties.Avatar.columnName);
        // moveToNext continues from the cursor's current position, so rows already passed are
        // skipped. The cursor is left open for the caller.
        while (cursor.moveToNext()) {
            UserInfo user;
            try {
                // clzss needs an accessible no-argument constructor. Any reflection failure is
                // rethrown as IllegalArgumentException.
                user = clzss.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            user.setUserId(cursor.getInt(userIdIdx));
            user.setUserName(cursor.getString(nameIdx));
            user.setAvatar(cursor.getString(avatarIdx));
            // The same USER_ROLE value fills both userRole and role.
            user.setUserRole(cursor.getInt(roleIdx));
            user.setRole(cursor.getInt(roleIdx));
            String duties = cursor.getString(dutiesIdx);
            user.setDutieStr(duties);
            // Example: "a,b" gives duties [a, b]. An empty or NULL string leaves duties unset,
            // while dutieStr still keeps the raw text.
            if (duties != null && duties.length() > 0) {
                user.setDuties(duties.split(","));
            }
            user.setNameCard(cursor.getString(nameCardIdx));
            // The bytes are handed over only when the column is present. A NULL leaves the new
            // object's other info at its default.
            if (!cursor.isNull(otherIdx)) {
                user.setOtherInfoBytes(cursor.getBlob(otherIdx));
            }
            list.add(user);
        }
        return list;
    }
}
