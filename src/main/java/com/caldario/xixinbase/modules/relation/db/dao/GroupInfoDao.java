/*
 * Maps groups to table GROUP_INFO for greenDAO, and every column except the key is nullable. On
 * load, readEntity picks the Java class from QUN_TYPE, so one query can return TeacherGoupInfo,
 * MateClassInfo and plain GroupInfo objects side by side. The refresh reader only overwrites
 * fields of an existing object and never changes its class. Column order must agree across
 * Properties, createTable, bindValues and both readers.
 */
package com.caldario.xixinbase.modules.relation.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table GROUP_INFO (greenDAO); one row per group the user belongs to.
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    public static class Properties {
        /**
         * _id is the local key. GROUP_ID is a separate nullable column with no uniqueness rule, so
         * the same group can occupy more than one row unless callers prevent it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupAvatar = new Property(3, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property QunType = new Property(4, Integer.class, "qunType", false, "QUN_TYPE");
        public final static Property ClassType = new Property(5, Integer.class, "classType", false, "CLASS_TYPE");
        public final static Property UserRole = new Property(6, Integer.class, "userRole", false, "USER_ROLE");
        public final static Property OtherInfo = new Property(7, byte[].class, "otherInfo", false, "OTHER_INFO");
        public final static Property CreateDate = new Property(8, Long.class, "createDate", false, "CREATE_DATE");
        public final static Property GroupDesc = new Property(9, String.class, "groupDesc", false, "GROUP_DESC");
    }

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here matches the Property ordinals 0 to 9.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"GROUP_ID\" INTEGER," +
                "\"GROUP_NAME\" TEXT," +
                "\"GROUP_AVATAR\" TEXT," +
                "\"QUN_TYPE\" INTEGER," +
                "\"CLASS_TYPE\" INTEGER," +
                "\"USER_ROLE\" INTEGER," +
                "\"OTHER_INFO\" BLOB," +
                "\"CREATE_DATE\" INTEGER," +
                "\"GROUP_DESC\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        // Needed because DaoUtil.bind skips null values. Without this call, a null field would
        // keep the previous row's bound value.
        stmt.clearBindings();
        DaoUtil.bind(stmt, 1, entity.get_id());
        DaoUtil.bind(stmt, 2, entity.getGroupId());
        DaoUtil.bind(stmt, 3, entity.getGroupName());
        DaoUtil.bind(stmt, 4, entity.getGroupAvatar());
        DaoUtil.bind(stmt, 5, entity.getQunType());
        DaoUtil.bind(stmt, 6, entity.getClassType());
        DaoUtil.bind(stmt, 7, entity.getUserRole());
        // Stored as a BLOB exactly as getOtherInfoBytes returns it.
        DaoUtil.bind(stmt, 8, entity.getOtherInfoBytes());
        DaoUtil.bind(stmt, 9, entity.getCreateDate());
        DaoUtil.bind(stmt, 10, entity.getGroupDesc());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected GroupInfo readEntity(Cursor cursor, int offset) {
        // Every column is read into locals first so the class can be chosen before anything is
        // constructed.
        Long id = DaoUtil.getLong(cursor, offset);
        Long groupId = DaoUtil.getLong(cursor, offset + 1);
        String groupName = DaoUtil.getString(cursor, offset + 2);
        String groupAvatar = DaoUtil.getString(cursor, offset + 3);
        // Example: QUN_TYPE 11 gives MateClassInfo, while NULL or 3 gives plain GroupInfo.
        // Comparing with Integer.valueOf(...).equals keeps a NULL type from throwing on unboxing.
        Integer qunType = DaoUtil.getInt(cursor, offset + 4);
        Integer classType = DaoUtil.getInt(cursor, offset + 5);
        Integer userRole = DaoUtil.getInt(cursor, offset + 6);
        byte[] otherInfo = DaoUtil.getBlob(cursor, offset + 7);
        Long createDate = DaoUtil.getLong(cursor, offset + 8);
        // rows of qunType 10 (teacher groups) and 11 (classes) are read as their own class, which the screens cast them to
        GroupInfo entity = Integer.valueOf(10).equals(qunType) ? new TeacherGoupInfo(id, groupId, groupName, groupAvatar, qunType, classType, userRole, otherInfo, createDate)
                : Integer.valueOf(11).equals(qunType) ? new MateClassInfo(id, groupId, groupName, groupAvatar, qunType, classType, userRole, otherInfo, createDate)
                : new GroupInfo(id, groupId, groupName, groupAvatar, qunType, classType, userRole, otherInfo, createDate, null);
        // Set after construction for all three classes, since the subclass constructor calls above
        // receive no description.
        entity.setGroupDesc(DaoUtil.getString(cursor, offset + 9));
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.set_id(DaoUtil.getLong(cursor, offset));
        // A NULL GROUP_ID keeps the entity's previous groupId. The other fields are overwritten,
        // with null where the column is NULL.
        if (!cursor.isNull(offset + 1)) {
            entity.setGroupId(cursor.getLong(offset + 1));
        }
        entity.setGroupName(DaoUtil.getString(cursor, offset + 2));
        entity.setGroupAvatar(DaoUtil.getString(cursor, offset + 3));
        entity.setQunType(DaoUtil.getInt(cursor, offset + 4));
        entity.setClassType(DaoUtil.getInt(cursor, offset + 5));
        entity.setUserRole(DaoUtil.getInt(cursor, offset + 6));
        entity.setOtherInfoBytes(DaoUtil.getBlob(cursor, offset + 7));
        entity.setCreateDate(DaoUtil.getLong(cursor, offset + 8));
        entity.setGroupDesc(DaoUtil.getString(cursor, offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // rowId equals _id, because _id is INTEGER PRIMARY KEY.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GroupInfo entity) {
        // Returns null for a null entity, and for an entity whose _id has not been set yet.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
