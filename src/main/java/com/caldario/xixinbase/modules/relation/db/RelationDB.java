/*
 * Keeps a local SQLite cache of groups, group membership rows, users and public accounts through
 * greenDAO, reached through one shared instance. initContext must run before the first
 * getInstance. That call opens a database file whose name depends on an int read under
 * SHARE_PRE_CURR_LOGIN_USER, and takes four DAOs from one session, so all four tables share one
 * connection. Group rows (GROUP_INFO) are matched by qun type plus group id, and membership rows
 * (GROUP_DETAIL) by group type, group id and user id. Member queries join GROUP_DETAIL to
 * USER_INFO on user id to add names and avatars. Family lookups instead open a separate family.db
 * on each call. logOut closes the connection and clears the shared instance, so the next
 * getInstance reads the stored int again and opens that file.
 */
package com.caldario.xixinbase.modules.relation.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupDetail;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.db.dao.DaoMaster;
import com.caldario.xixinbase.modules.relation.db.dao.DaoSession;
import com.caldario.xixinbase.modules.relation.db.dao.GroupDetailDao;
import com.caldario.xixinbase.modules.relation.db.dao.GroupInfoDao;
import com.caldario.xixinbase.modules.relation.db.dao.PublicAccountInfoDao;
import com.caldario.xixinbase.modules.relation.db.dao.UserInfoDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 关系数据类
 * 
 */
public class RelationDB {
    
    /**
     * Prefix of the database file name; getInstance appends the stored int, so each value gets its
     * own file.
     */
    public static final String DB_NAME = "relationDB";
    
    /**
     * Shared instance; logOut resets it to null so the next getInstance builds a fresh one.
     */
    private static RelationDB instance;

    /**
     * Set by initContext and read by getInstance and both family queries, so it must be set before
     * any of them run. Being static, it stays referenced for the life of the process.
     */
    private static Context mContext;

    /**
     * All four DAOs come from the same DaoSession in getInstance, so they share one
     * SQLiteDatabase; the raw SQL methods reach any table through groupDetailDao's database.
     */
    private GroupInfoDao groupInfoDao;

    private GroupDetailDao groupDetailDao;

    private UserInfoDao userInfoDao;

    private PublicAccountInfoDao publicDao;

    private RelationDB() {

    }

    /**
     * Creates the object lazily and, only on that creation, opens the writable database and pulls
     * the four DAOs from a new session. Later calls return the same object without touching the
     * database.
     */
    public static synchronized RelationDB getInstance() {
        if (instance == null) {
            synchronized (RelationDB.class) {
                if (instance == null) {
                    instance = new RelationDB();
                }
            }
            // The file name is DB_NAME plus the int stored under SHARE_PRE_CURR_LOGIN_USER, with 0
            // passed as the fallback; for a stored 42 the file is relationDB42. mContext must
            // already be set here.
            DaoMaster.DevOpenHelper relationdbHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER",  0), null);
            // Opens or creates the file on the calling thread.
            SQLiteDatabase relationdb = relationdbHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(relationdb);
            DaoSession daoSession = daoMaster.newSession();
            instance.groupInfoDao = daoSession.getGroupInfoDao();

            instance.groupDetailDao = daoSession.getGroupDetailDao();

            instance.userInfoDao = daoSession.getUserInfoDao();
            
            instance.publicDao = daoSession.getPublicAccountInfoDao();
        }
        return instance;
    }

    /**
     * Must be called before the first getInstance.
     */
    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * @Description:删除群
     * @param groupType
     * @return void
     */

    public void deleteGroupInfos(int... groupType) {
        if (groupInfoDao != null) {
            // Boxes the varargs into a List so greenDAO's in(Collection) overload receives one
            // value per type.
            List<Integer> list = new ArrayList<Integer>();
            for (int i : groupType) {
                list.add(i);
            }
            // executeDeleteWithoutDetachingEntities runs the SQL delete but leaves entities
            // already loaded in the DAO's identity scope, so objects read earlier are not
            // detached.
            groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.in(list)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Removes the single group with this qun type and id; its GROUP_DETAIL rows are left, and
     * deleteGroupDetail clears those.
     */
    public void deleteGroupInfo(int groupType, long groupId) {
        if (groupInfoDao != null) {
            groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(groupType), GroupInfoDao.Properties.GroupId.eq(groupId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * @Description:添加群信息
     * @return void
     */

    public void insertGroupInfo(GroupInfo group) {
        // Upsert keyed by qun type and group id; greenDAO's unique returns null when no row
        // matches and throws when more than one does.
        GroupInfo ugroup = groupInfoDao.queryBuilder()
                .where(GroupInfoDao.Properties.QunType.eq(group.getQunType()), GroupInfoDao.Properties.GroupId.eq(group.getGroupId())).unique();
        if (ugroup == null) {
            groupInfoDao.insert(group);
        } else {
            // On a match the stored row keeps its key and remaining columns; only name, avatar,
            // group type, description and OtherInfoClsName are taken from the incoming object.
            ugroup.setGroupName(group.getGroupName());
            ugroup.setGroupAvatar(group.getGroupAvatar());
            ugroup.setGroupType(group.getGroupType());
            ugroup.setGroupDesc(group.getGroupDesc());
            ugroup.setOtherInfoClsName(group.getGroupDesc());
            groupInfoDao.update(ugroup);
        }
    }

    /**
     * Clears every membership row of one group. insertGroupDetails only inserts, so run this first
     * when refreshing a group's members.
     */
    public synchronized void deleteGroupDetail(int groupType, long groupId) {
        if (groupDetailDao != null) {
            groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 
     * @Description:批量添加群成员。用户重复,如果用户信息存在 则更新用户信息
     * @param group
     * @param isUpdate 是否更新已存在的用户信息；为false时已存在的用户不处理，不存在的用户总是插入
     * @return void 返回类型
     */

    public synchronized void insertGroupDetails(GroupInfo group, boolean isUpdate) {
        // A null member list writes nothing. Each member is first saved to USER_INFO through
        // updateUserInfo and then gets a new GROUP_DETAIL row. Existing rows are not removed, so
        // calling this twice for the same group adds a second row per member.
        List<? extends UserInfo> userInfos = group.getMembers();
        if (userInfos != null) {
            for (UserInfo userInfo : userInfos) {
                // Once logOut has cleared groupDetailDao, the loop stops at the first member and
                // nothing is written.
                if (groupDetailDao == null) {
                    return;
                }
                updateUserInfo(userInfo, isUpdate);
                // The detail row takes its group id from group.getClassId(), not getGroupId();
                // setMembers reads rows back using the same classId.
                GroupDetail detail = new GroupDetail(null, group.getQunType(), group.getClassId(), userInfo.getUserId(), userInfo.getRole(), userInfo.getDutieStr(), userInfo.getNameCard(),
                        userInfo.getOtherInfoBytes());
                if (groupDetailDao != null) {
                    groupDetailDao.insert(detail);
                }
            }
        }
    }

    /**
     * Replaces each listed user's row in the given group. The delete by type, id and user id runs
     * before the insert, so each user ends with one row there however often this is called.
     */
    public synchronized void insertGroupManges(int groupType, long groupId, List<UserInfo> userInfos) {
        if (userInfos != null) {
            for (UserInfo userInfo : userInfos) {
                if (groupDetailDao == null) {
                    return;
                }
                // 插入用户关系详细信息
                groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId), GroupDetailDao.Properties.UserId.eq(userInfo.getUserId())).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                GroupDetail detail = new GroupDetail(null, groupType, groupId, userInfo.getUserId(), userInfo.getRole(), userInfo.getDutieStr(), userInfo.getNameCard(), userInfo.getOtherInfoBytes());
                groupDetailDao.insert(detail);
            }
        }
    }

    /**
     * unique throws if USER_INFO holds more than one row for this id. Existing users are changed
     * only when isUpdate is true, and then only name and avatar; unknown users are inserted whole.
     */
    public synchronized void updateUserInfo(UserInfo userInfo, boolean isUpdate) {
        BaseUserInfo uUserInfo = userInfoDao.queryBuilder().where(UserInfoDao.Properties.UserId.eq(userInfo.getUserId())).unique();
        if (uUserInfo != null) {
            if (isUpdate) {
                uUserInfo.setUserName(userInfo.getUserName());
                uUserInfo.setAvatar(userInfo.getAvatar());
                userInfoDao.update(uUserInfo);
            }
        } else {
            // The insert is skipped once logOut has cleared groupDetailDao, even though
            // userInfoDao is still set.
            if (groupDetailDao == null) {
                return;
            }
            userInfoDao.insert(userInfo);
        }
    }

    /**
     * @param groupType
     * @return List<GroupInfo>
     * @Description: 根据群类型查询群信息列表, 不带具体成员 需要调用queryGroupAllUser方法去查该群详情
     * @see #queryGroupAllUser(int,long,Class)
     */
    public List<GroupInfo> queryGroupsByTypes(int... groupType) {
        // greenDAO's in(Object...) would treat an int[] as a single value, so the ints are boxed
        // into an Integer[] first. With types 1 and 3 the filter becomes QunType IN (1, 3), and
        // results are ordered by type.
        Integer[] intArgs = new Integer[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            intArgs[i++] = grouptype;
        }
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        return queryBuild.where(GroupInfoDao.Properties.QunType.in(intArgs)).orderAsc(GroupInfoDao.Properties.QunType).list();
    }
    
    /**
     * @param groupType
     * @return
     */
    public List<GroupInfo> queryGroupsByTypesNoinBangAndClass(int... groupType) {
        // Same type filter as queryGroupsByTypes, and also excludes rows whose ClassType is 18 or
        // 19; greenDAO ANDs the two where calls.
        Integer[] intArgs = new Integer[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            intArgs[i++] = grouptype;
        }
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        List<GroupInfo> groups = queryBuild.where(GroupInfoDao.Properties.QunType.in(intArgs)).
        		where(GroupInfoDao.Properties.ClassType.notIn(18, 19)).
        		orderAsc(GroupInfoDao.Properties.QunType).list();
        return groups;
    }
    
    /**
     * The reverse of the previous query: keeps only rows whose ClassType is 18 or 19.
     */
    public List<GroupInfo> queryGroupsByTypesInBangAndClass(int... groupType) {
        Integer[] intArgs = new Integer[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            intArgs[i++] = grouptype;
        }
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        List<GroupInfo> groups = queryBuild.where(GroupInfoDao.Properties.QunType.in(intArgs)).
        		where(GroupInfoDao.Properties.ClassType.in(18, 19)).
        		orderAsc(GroupInfoDao.Properties.QunType).list();
        return groups;
    }
    
    /**
     * 
     * @param groupType 群类型，只查班管(classType 18)
     * @return
     */
    public List<GroupInfo> queryGroupsByTypesInBang(int... groupType) {
        Integer[] intArgs = new Integer[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            intArgs[i++] = grouptype;
        }
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        List<GroupInfo> groups = queryBuild.where(GroupInfoDao.Properties.QunType.in(intArgs)).
        		where(GroupInfoDao.Properties.ClassType.in(18)).
        		orderAsc(GroupInfoDao.Properties.QunType).list();
        return groups;
    }
    
    /**
     * Same as queryGroupsByTypesInBang, but for ClassType 19.
     */
    public List<GroupInfo> queryGroupsByTypesInClass(int... groupType) {
        Integer[] intArgs = new Integer[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            intArgs[i++] = grouptype;
        }
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        List<GroupInfo> groups = queryBuild.where(GroupInfoDao.Properties.QunType.in(intArgs)).
        		where(GroupInfoDao.Properties.ClassType.in(19)).
        		orderAsc(GroupInfoDao.Properties.QunType).list();
        return groups;
    }

    /**
     * Fixed to qun type 11 and the given user role, with the newest CreateDate first.
     */
    public List<GroupInfo> queryMateClassByUserRole(int roleType) {
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        List<GroupInfo> groups = queryBuild.where(GroupInfoDao.Properties.QunType.eq(11), GroupInfoDao.Properties.UserRole.eq(roleType)).
        		orderDesc(GroupInfoDao.Properties.CreateDate).
        		list();
        return groups;
    }

    /**
     * Returned unordered, unlike the varargs variants.
     */
    public List<GroupInfo> queryGroupsByType(int groupType) {
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        return queryBuild.where(GroupInfoDao.Properties.QunType.eq(groupType)).list();
    }

    /**
     * Both filters are ANDed. classType goes straight to in(Object...), so an Integer[] expands to
     * one value per element.
     */
    public List<GroupInfo> queryGroupsByTypes(Integer[] classType, int... groupType) {
        Integer[] intArgs = new Integer[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            intArgs[i++] = grouptype;
        }
        QueryBuilder<GroupInfo> queryBuild = groupInfoDao.queryBuilder();
        return queryBuild.where(GroupInfoDao.Properties.QunType.in(intArgs),GroupInfoDao.Properties.ClassType.in(classType)).list();
    }

    /**
     * @param groupType
     * @param groupId
     * @return GroupInfo
     * @Description:获取班群详细信息
     */

    public GroupInfo queryGroupInfo(int groupType, long groupId) {
        // A missing group returns null. A found group gets its member list from the join query,
        // and that list is null if the query fails.
        GroupInfo group = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(groupType), GroupInfoDao.Properties.GroupId.eq(groupId)).unique();
        if (group != null) {
            // The member subclass comes from GroupInfo.getUserClzByGroupType for this type and is
            // passed to queryGroupAllUser.
            List<UserInfo> userInfos = queryGroupAllUser(group.getQunType(), groupId, GroupInfo.getUserClzByGroupType(groupType));
            group.setMembers(userInfos);
        }
        return group;
    }

    /**
     * @param groupType
     * @param groupId
     * @return GroupInfo
     * @Description:获取班群信息，不带成员
     */

    public GroupInfo queryGroupInfoWithoutMember(int groupType, long groupId) {
        // Single-row lookup with no member loading; unique throws when duplicates exist.
        return groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(groupType), GroupInfoDao.Properties.GroupId.eq(groupId)).unique();
    }

    /**
     * Fills each group's members in place, running one join query per group. Member rows are
     * matched by getClassId(), the id insertGroupDetails stores. A null list throws
     * NullPointerException.
     */
    public void setMembers(List<GroupInfo> allGroupList) {
        for (GroupInfo info : allGroupList) {
            List<UserInfo> userInfos = queryGroupAllUser(info.getQunType(), info.getClassId(), GroupInfo.getUserClzByGroupType(info.getQunType()));
            info.setMembers(userInfos);
        }
    }

    /**
     * @param relationSex
     * @param familySex
     * @return List<Integer>
     * @Description:族谱
     */

    public List<Integer> queryFamilys(int relationSex, int familySex) {
        // family.db is opened from the files directory on every call and closed before returning.
        // Without a create flag, openDatabase throws if the file is absent.
        SQLiteDatabase familydb = SQLiteDatabase.openDatabase(mContext.getFilesDir() + "/" + "family.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        List<Integer> familys = new ArrayList<Integer>();
        if (familydb.isOpen()) {
            // DISTINCT collapses repeated ids; three matching rows with ids 5, 5 and 7 yield [5,
            // 7].
            String SQL = "SELECT DISTINCT FAMILY_ID FROM FAMILY_RELATION WHERE RELATION_SEX = ? and FAMILY_SEX = ?";

            // Both ints are bound as string arguments, since rawQuery takes a String[].
            Cursor cursor = familydb.rawQuery(SQL, new String[] { relationSex + "", familySex + "" });
            while (cursor.moveToNext()) {
                int family = cursor.getInt(cursor.getColumnIndex("FAMILY_ID"));
                familys.add(family);
            }
            cursor.close();
            familydb.close();
        }
        return familys;
    }

    /**
     * @param relation
     * @param sex
     * @return int
     * @Description:查询族谱关系是哪一族
     */

    public int queryFamilyRelation(int relation, int sex) {
        // Returns FAMILY_ID from the first matching row, or 0 when nothing matches or the database
        // did not open.
        SQLiteDatabase familydb = SQLiteDatabase.openDatabase(mContext.getFilesDir() + "/" + "family.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        int familyid = 0;
        if (familydb.isOpen()) {
            String SQL = "SELECT FAMILY_ID FROM FAMILY_RELATION WHERE RELATION_ID = ?  and FAMILY_SEX = ?";

            Cursor cursor = familydb.rawQuery(SQL, new String[] { relation + "", sex + "" });
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                familyid = cursor.getInt(cursor.getColumnIndex("FAMILY_ID"));
            }
            cursor.close();
            familydb.close();
        }
        return familyid;
    }

    /**
     * @param userCount
     * @param groupType
     * @return List<UserInfo>
     * @Description:用户信息表与关系表联查，随机排序并限制数量
     */

    public List<UserInfo> queryRandomUserInfo(int userCount, int... groupType) {
        // Builds the join with an IN clause holding one placeholder per group type. For types 1
        // and 2 and count 5, the tail reads "and g.<type> in ( ? , ? ) order by random() limit 5"
        // with args ["1","2"].
        String sql = "select g.* , u." + UserInfoDao.Properties.UserName.columnName + ", u." + UserInfoDao.Properties.Avatar.columnName
                + " from USER_INFO as u join GROUP_DETAIL as g";
        String nsql = sql + " where u." + UserInfoDao.Properties.UserId.columnName + " = g." + GroupDetailDao.Properties.UserId.columnName;
        String[] strArgs = new String[groupType.length];
        int i = 0;
        for (int grouptype : groupType) {
            strArgs[i] = grouptype + "";
            if (i != 0) {
                nsql = nsql + ", ? ";
            } else {
                nsql = nsql + " and g." + GroupDetailDao.Properties.GroupType.columnName + " in ( ? ";
            }
            i++;
            // The closing parenthesis, random order and limit are appended only with the last
            // type. An empty groupType array therefore yields the whole join, with no filter,
            // order or limit.
            if (i == groupType.length) {
                // userCount is concatenated into the SQL rather than bound.
                nsql = nsql + ") order by random() limit " + userCount;
            }
        }

        if (groupDetailDao != null) {
            // Mapping errors are printed and the method returns null; the finally block closes the
            // cursor on every path.
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(nsql, strArgs);
            try {
                return groupDetailDao.loadUserInfoByDetail(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * @param groupType
     * @param groupId
     * @param clzss
     * @return List<UserInfo>
     * @Description:用户信息表与关系表联查
     */

    public List<UserInfo> queryGroupAllUser(final int groupType, long groupId, Class<? extends UserInfo> clzss) {
        // Selects one group's GROUP_DETAIL rows, each paired with the user's name and avatar from
        // USER_INFO. The inner join drops members who have no USER_INFO row.
        String sql = "select g.* , u." + UserInfoDao.Properties.UserName.columnName + ", u." + UserInfoDao.Properties.Avatar.columnName
                + " from USER_INFO as u join GROUP_DETAIL as g";
        String nsql = sql + " where u." + UserInfoDao.Properties.UserId.columnName + " = g." + GroupDetailDao.Properties.UserId.columnName + " and g."
                + GroupDetailDao.Properties.GroupType.columnName + " = ? and g." + GroupDetailDao.Properties.GroupId.columnName + " = ?";
        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(nsql, new String[] { groupType + "", groupId + "" });
            try {
                // The cursor and the requested UserInfo subclass go to the DAO's
                // loadUserInfoByDetail. Any exception is printed and null is returned.
                return groupDetailDao.loadUserInfoByDetail(cursor, clzss);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Same as queryGroupAllUser but with a bound LIMIT. With no ORDER BY, limit 9 returns at most
     * nine members in whatever order SQLite yields.
     */
    public List<UserInfo> queryGroupLimitUser(final int groupType, long groupId, int limit, Class<? extends UserInfo> cls) {
        String sql = "select g.* , u." + UserInfoDao.Properties.UserName.columnName + ", u." + UserInfoDao.Properties.Avatar.columnName
                + " from USER_INFO as u join GROUP_DETAIL as g";
        String nsql = sql + " where u." + UserInfoDao.Properties.UserId.columnName + " = g." + GroupDetailDao.Properties.UserId.columnName + " and g."
                + GroupDetailDao.Properties.GroupType.columnName + " = ? and g." + GroupDetailDao.Properties.GroupId.columnName + " = ? limit ?";
        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(nsql, new String[] { groupType + "", groupId + "", limit + "" });
            try {
                return groupDetailDao.loadUserInfoByDetail(cursor, cls);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param groupType
     * @param groupId
     * @param roleType
     * @param clzss
     * @return List<UserInfo>
     * @Description:用户信息表与关系表联查 并按角色筛选人员
     */

    public List<UserInfo> queryGroupAllUserByRoleType(final int groupType, long groupId, Integer[] roleType, Class<? extends UserInfo> clzss) {
        // Role ids are joined into a literal list: {2, 3} becomes "2,3,", and the substring drops
        // the trailing comma.
        String roleStr = "";
        for (int i : roleType) {
            roleStr += i + ",";
        }

        // roleType must hold at least one value. With none, roleStr is empty and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        roleStr = roleStr.substring(0, roleStr.length() - 1);

        String sql = "select g.* , u." + UserInfoDao.Properties.UserName.columnName + ", u." + UserInfoDao.Properties.Avatar.columnName
                + " from USER_INFO as u join GROUP_DETAIL as g";

        // Type, id and roles are written into the SQL text rather than bound, so rawQuery gets
        // null args.
        String newSql = sql + " where u." + UserInfoDao.Properties.UserId.columnName + " = g." + GroupDetailDao.Properties.UserId.columnName + " and g."
                + GroupDetailDao.Properties.GroupType.columnName + " = " + groupType + " and g." + GroupDetailDao.Properties.GroupId.columnName + " = "
                + groupId + " and g. " + GroupDetailDao.Properties.UserRole.columnName + " in (" + roleStr + ")";

        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(newSql, null);
            try {
                return groupDetailDao.loadUserInfoByDetail(cursor, clzss);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param groupId
     * @param groupType
     * @return int
     * @Description:班群人数
     */

    public int queryGroupAllUserNumber(long groupId, int groupType) {
        // Counts by loading every matching GROUP_DETAIL row and reading the cursor's row count.
        // There is no join, so members with no USER_INFO row are counted too. Returns 0 when
        // groupDetailDao is cleared or the count throws.
        String sql = "select * from GROUP_DETAIL";
        String nsql = sql + " where " + GroupDetailDao.Properties.GroupType.columnName + " = " + groupType + " and " + GroupDetailDao.Properties.GroupId.columnName + " = "
                + groupId;
        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(nsql, null);
            try {
                return cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * @param groupType
     * @param groupId
     * @param roleType
     * @return List<UserInfo>
     * @Description:用户信息表与关系表联查 过滤角色
     */

    public List<UserInfo> queryUserInfoByUserRole(int groupType, long groupId, int... roleType) {
        StringBuilder sb = new StringBuilder();
        sb.append("select g.* , u.").append(UserInfoDao.Properties.UserName.columnName).append(", u.").append(UserInfoDao.Properties.Avatar.columnName);
        sb.append(" from USER_INFO as u join GROUP_DETAIL as g ");
        sb.append("where u.").append(UserInfoDao.Properties.UserId.columnName).append(" = g.").append(GroupDetailDao.Properties.UserId.columnName);
        // The two slots after the roles hold group type and group id, matching the order of their
        // placeholders. For roles {2, 3}, type 10 and id 5 the args are ["2","3","10","5"].
        String[] strArgs = new String[roleType.length + 2];
        int i = 0;
        for (int grouptype : roleType) {
            strArgs[i] = grouptype + "";
            if (i != 0) {
                sb.append(", ? ");
            } else {
                // Only the first role opens the IN clause; later roles add a comma and a
                // placeholder.
                sb.append(" and g.").append(GroupDetailDao.Properties.UserRole.columnName).append(" in ( ? ");
            }
            i++;
            // The last role closes the clause. With an empty roleType no role filter is added, and
            // the args are just type and id.
            if (i == roleType.length) {
                sb.append(")");
            }
        }

        sb.append(" and g.").append(GroupDetailDao.Properties.GroupType.columnName).append(" = ? and g.").append(GroupDetailDao.Properties.GroupId.columnName)
                .append(" = ?");
        strArgs[roleType.length] = groupType + "";
        strArgs[roleType.length + 1] = groupId + "";
        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(sb.toString(), strArgs);
            try {
                // Uses the overload without a class argument.
                return groupDetailDao.loadUserInfoByDetail(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * @param groupType
     * @param userId
     * @param groupId
     * @param roleType
     * @return boolean
     * @Description:判断userId 在groupId是否有 roleType中的角色
     */

    public boolean isUserSomeRoleInGroup(int groupType, int userId, long groupId, int... roleType) {
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*)");
        sb.append(" from USER_INFO as u join GROUP_DETAIL as g ");
        sb.append("where u.").append(UserInfoDao.Properties.UserId.columnName).append(" = g.").append(GroupDetailDao.Properties.UserId.columnName);
        // The three slots after the roles hold group type, group id and user id, matching the
        // placeholder order.
        String[] strArgs = new String[roleType.length + 3];
        int i = 0;
        for (int grouptype : roleType) {
            strArgs[i] = grouptype + "";
            if (i != 0) {
                sb.append(", ? ");
            } else {
                sb.append(" and g.").append(GroupDetailDao.Properties.UserRole.columnName).append(" in ( ? ");
            }
            i++;
            if (i == roleType.length) {
                sb.append(")");
            }
        }

        sb.append(" and g.").append(GroupDetailDao.Properties.GroupType.columnName).append(" = ? and g.").append(GroupDetailDao.Properties.GroupId.columnName)
                .append(" = ?");
        // The user filter is on the USER_INFO side, so a member without a USER_INFO row is never
        // counted.
        sb.append(" and u.").append(UserInfoDao.Properties.UserId.columnName).append(" = ?");
        strArgs[roleType.length] = groupType + "";
        strArgs[roleType.length + 1] = groupId + "";
        strArgs[roleType.length + 2] = userId + "";

        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(sb.toString(), strArgs);
            // count(*) always returns exactly one row, so moveToFirst lands on it and getInt(0)
            // reads the count.
            cursor.moveToFirst();
            try {
                int count = cursor.getInt(0);
                return count > 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * @param userId
     * @param groupType
     * @return
     * @Description:获取形式班管用户信息
     */

    public List<UserInfo> queryUserInfo(int userId, int groupType) {
        // Delegates with plain UserInfo as the row class.
        return queryUserInfo(userId, groupType, UserInfo.class);
    }

    /**
     * @param userId
     * @param groupType
     * @return
     * @Description:获取闪电搭子用户信息
     */
    public List<UserInfo> queryMateUserInfo(int userId, int groupType) {
        // Same lookup, with rows built as StudymateInfo.
        return queryUserInfo(userId, groupType, StudymateInfo.class);
    }

    /**
     * @param userId
     * @param groupType
     * @param clzss
     * @return
     * @Description:获取用户信息
     */
    public List<UserInfo> queryUserInfo(int userId, int groupType, Class<? extends UserInfo> clzss) {
        // Each group of this type that the user belongs to yields one row, so the list can hold
        // several entries for the same user.
        StringBuilder sb = new StringBuilder();
        sb.append("select g.* , u.").append(UserInfoDao.Properties.UserName.columnName).append(", u.").append(UserInfoDao.Properties.Avatar.columnName);
        sb.append(" from USER_INFO as u join GROUP_DETAIL as g ");
        sb.append("where u.").append(UserInfoDao.Properties.UserId.columnName).append(" = g.").append(GroupDetailDao.Properties.UserId.columnName);
        sb.append(" and g.").append(GroupDetailDao.Properties.UserId.columnName).append(" = ? and g.").append(GroupDetailDao.Properties.GroupType.columnName)
                .append(" = ?");

        if (groupDetailDao != null) {
            Cursor cursor = groupDetailDao.getDatabase().rawQuery(sb.toString(), new String[] { userId + "", groupType + "" });
            try {
                return groupDetailDao.loadUserInfoByDetail(cursor, clzss);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * @return void
     * @Description:更新groupdetail的 备注信息
     */

    public void updateGroupDetailOtherInfo(int userId, int groupId, byte[] others) {
        // Writes the bytes into the FriendShip column, matching on group id and user id only.
        // Group type is not part of the filter, so rows with that id under any type are updated.
        String sql = "update GROUP_DETAIL set " + GroupDetailDao.Properties.FriendShip.columnName + " = ?" + " where "
                + GroupDetailDao.Properties.GroupId.columnName + " = ? and " + GroupDetailDao.Properties.UserId.columnName + " = ?";
        if (groupDetailDao != null) {
            // execSQL binds the byte array as a blob.
            groupDetailDao.getDatabase().execSQL(sql, new Object[] { others, groupId, userId });
        }
    }

    /**
     * @return void
     * @Description:更新group 群信息
     */

    public void updateGroupOtherInfo(long groupId, int groupType, byte[] others) {
        // Runs through groupDetailDao's database, which is the same connection that holds
        // GROUP_INFO.
        String sql = "update GROUP_INFO set " + GroupInfoDao.Properties.OtherInfo.columnName + " = ?" + " where "
                + GroupInfoDao.Properties.GroupId.columnName + " = ? and " + GroupInfoDao.Properties.QunType.columnName + " = ?";
        if (groupDetailDao != null) {
            groupDetailDao.getDatabase().execSQL(sql, new Object[] { others, groupId, groupType });
        }

    }

    /**
     * @param info
     * @return void
     */

    public void insertPublicAccountInfo(List<PublicAccountInfo> info) {
        // insertInTx writes the whole list in one transaction. Unlike insertPublicAccount, it does
        // not look for existing rows with the same PublicId.
        publicDao.insertInTx(info);
    }

    /**
     * @param id
     * @return BaseUserInfo
     * @Description:查询用户
     */

    public BaseUserInfo queryUserInfoAll(int id) {
        // Takes the first row of a list instead of calling unique, so duplicate USER_INFO rows for
        // one id return the first rather than throw.
        List<BaseUserInfo> list = userInfoDao.queryBuilder().where(UserInfoDao.Properties.UserId.eq(id)).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * @param ids
     * @return List<BaseUserInfo>
     * @Description:查询多个用户
     */

    public List<BaseUserInfo> queryUserInfosAll(List<Integer> ids) {
        // Ids with no USER_INFO row are simply absent from the result.
        return userInfoDao.queryBuilder().where(UserInfoDao.Properties.UserId.in(ids)).list();
    }

    public boolean isExistGroup(int groupType, long groupId) {
        // Counts instead of loading, so duplicate rows do not throw here.
        long count = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(groupType), GroupInfoDao.Properties.GroupId.eq(groupId)).count();
        return count > 0;
    }

    public boolean isExist(int groupType, long groupId, int userId) {
        if (groupDetailDao != null) {
            long count = groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId),
                    GroupDetailDao.Properties.UserId.eq(userId)).count();
            return count > 0;
        }
        return false;
    }

    /**
     * Returns one group-type entry per matching membership row, or null when there are none. A
     * user in two type-10 groups and one type-11 group, queried with (10, 11), yields three
     * entries: 10, 10 and 11.
     */
    public int[] isExist(int userId, int... groupType) {
        List<Integer> list = new ArrayList<Integer>();
        int[] array = null;
        for (int i : groupType) {
            list.add(i);
        }
        if (groupDetailDao != null) {
            List<GroupDetail> uList = groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.in(list), GroupDetailDao.Properties.UserId.eq(userId)).list();
            if (uList != null && !uList.isEmpty()) {
                array = new int[uList.size()];
                int i = 0;
                for (GroupDetail detail : uList) {
                    array[i++] = detail.getGroupType();
                }
            }
        }
        return array;
    }

    /**
     * @param groupType
     * @param groupId
     * @param user
     * @return void
     * @Description:添加班群成员
     */

    public synchronized void addMember(int groupType, long groupId, UserInfo user) {
        // 先删除后插入!!!这样做不太对
        deleteMember(groupType, groupId, user.getUserId());
        GroupDetail detail = new GroupDetail(null, groupType, groupId, user.getUserId(), user.getUserRole(), user.getDutieStr(), user.getNameCard(), user.getOtherInfoBytes());
        if (groupDetailDao != null) {
            groupDetailDao.insert(detail);
            // The user's own row is then refreshed with isUpdate true, which overwrites name and
            // avatar. Once groupDetailDao is cleared, neither the delete above nor these writes
            // run.
            updateUserInfo(user, true);
        }
    }

    /**
     * @param groupType
     * @param groupId
     * @param userId
     * @return void
     * @Description:删除班群用户
     */

    public void deleteMember(int groupType, long groupId, int userId) {
        // Removes every row for that user in that group, whatever the role; the overload below
        // also filters by role.
        if (groupDetailDao != null) {
            groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId),
                    GroupDetailDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * @param groupType
     * @param groupId
     * @param userId
     * @param userRole
     * @return void
     * @Description:删除特定角色的班群用户
     */
    public void deleteMember(int groupType, long groupId, int userId, int userRole) {
        if (groupDetailDao != null) {
            groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId),
                    GroupDetailDao.Properties.UserId.eq(userId), GroupDetailDao.Properties.UserRole.eq(userRole)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * @param groupType
     * @param groupId
     * @return boolean
     * @Description:修改班群信息 otherInfo 保存类名 方便序列化查询
     */

    public boolean modifyGroup(int groupType, String groupId, String groupName, String groupAvatar, String groupDesc, Object otherInfo) {
        // groupId arrives as a String and is compared against GroupId as given. Arguments passed
        // as null leave the stored value unchanged.
        GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(groupType), GroupInfoDao.Properties.GroupId.eq(groupId)).unique();
        if (info != null) {
            if (groupName != null) {
                info.setGroupName(groupName);
            }
            if (groupAvatar != null) {
                info.setGroupAvatar(groupAvatar);
            }
            if (groupDesc != null) {
                info.setGroupDesc(groupDesc);
                // A non-null description is written to both the description and OtherInfoClsName.
                info.setOtherInfoClsName(groupDesc);
            }
            if (otherInfo != null) {
                // otherInfo is stored as Java-serialized bytes. If serialization fails,
                // getOtherInfoBytes returns null and that null is stored.
                info.setOtherInfoBytes(getOtherInfoBytes(otherInfo));
            }

            groupInfoDao.update(info);
        }
        // True when the group existed, whether or not any field changed.
        return info != null;
    }

    /**
     * Serializes o with ObjectOutputStream and returns the bytes. Returns null when writing
     * throws, for example when o is not Serializable.
     */
    public byte[] getOtherInfoBytes(Object o) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        byte[] bytes = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            // Closing the object stream before toByteArray flushes its buffered block data into
            // bos; reading any earlier could miss the tail.
            oos.close();
            bytes = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * @param class1
     * @return boolean
     * @Description:修改学大闪电班级 学生人数
     */

    public boolean modifyMateClass(MateClassInfo class1) {
        // Looks the row up by the incoming object's qun type and group id. Name and avatar are
        // replaced, and a new OtherInfo is built from its id, student count and manage id.
        GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(class1.getQunType()), GroupInfoDao.Properties.GroupId.eq(class1.getGroupId()))
                .unique();
        if (info != null) {
            info.setGroupName(class1.getGroupName());
            info.setGroupAvatar(class1.getGroupAvatar());
            // The cast below needs the DAO to have loaded this row as a MateClassInfo; any other
            // type throws ClassCastException.
            MateClassInfo.OtherInfo otherInfo = new MateClassInfo.OtherInfo(class1.getId(), class1.getStudentCount(), class1.getManageId());
            ((MateClassInfo) info).setOtherInfo(otherInfo);
            groupInfoDao.update(info);
        }
        return info != null;
    }

    /**
     * @param groupType
     * @param groupId
     * @param memberNum
     * @return boolean
     * @Description:修改班群人数
     */

    public boolean modifyGroupMemberNum(int groupType, long groupId, int memberNum) {
        // A memberNum of 0 leaves the row unchanged, yet the method still returns true when the
        // group exists. Types other than 10 and 11 are written back unchanged.
        GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.QunType.eq(groupType), GroupInfoDao.Properties.GroupId.eq(groupId)).unique();
        // The count is kept in the row's otherInfo: classMemberNum for teacher groups (10),
        // studentCount for mate classes (11).
        if (info != null && memberNum != 0) {
            // Both casts need type 10 rows to load as TeacherGoupInfo and type 11 rows as
            // MateClassInfo.
            if (groupType == 10) {
                ((TeacherGoupInfo) info).getOtherInfo().setClassMemberNum(memberNum);
            } else if (groupType == 11) {
                ((MateClassInfo) info).getOtherInfo().setStudentCount(memberNum);
            }
            groupInfoDao.update(info);
        }
        return info != null;
    }

    /**
     * @param groupType
     * @param groupId
     * @param userId
     * @param nickName
     * @return boolean
     * @Description:修改成员昵称
     */

    public boolean modifyGroupMember(int groupType, long groupId, int userId, String nickName) {
        boolean logo = false;
        if (groupDetailDao != null) {
            // unique throws if the user has more than one row in this group. The result is true
            // only when a row was found and renamed.
            GroupDetail detail = groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId),
                    GroupDetailDao.Properties.UserId.eq(userId)).unique();
            if (detail != null) {
                detail.setNameCard(nickName);
                groupDetailDao.update(detail);
            }
            logo = detail != null;
        }
        return logo;
    }

    /**
     * @param groupType
     * @param groupId
     * @param userId
     * @param role
     * @return boolean
     * @Description:修改群成员角色
     */

    public boolean modifyGroupRole(int groupType, long groupId, int userId, int role) {
        boolean logo = false;
        if (groupDetailDao != null) {
            // Every row for that user in that group gets the new role. The result is true whenever
            // groupDetailDao is set, because only a null list counts as a miss.
            List<GroupDetail> details = groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId),
                    GroupDetailDao.Properties.UserId.eq(userId)).list();
            if (details != null && !details.isEmpty()) {
                for (GroupDetail d : details) {
                    d.setUserRole(role);
                    groupDetailDao.update(d);
                }
            }
            logo = details != null;
        }
        return logo;
    }

    /**
     * @param groupType
     * @param groupId
     * @param userId
     * @return GroupDetail
     * @Description:获取班群人员详情
     */

    public GroupDetail queryGroupDetail(int groupType, long groupId, int userId) {
        // Returns the first of possibly several rows, or null when none match or groupDetailDao is
        // cleared.
        GroupDetail detail = null;
        if (groupDetailDao != null) {
            List<GroupDetail> details = groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.GroupType.eq(groupType), GroupDetailDao.Properties.GroupId.eq(groupId),
                    GroupDetailDao.Properties.UserId.eq(userId)).list();
            if (details != null && details.isEmpty()) {
                return null;
            }
            detail = details.get(0);
        }
        return detail;
    }

    /**
     * @param id
     * @param msgStus
     * @return boolean
     * @Description:设置公众号消息状态
     */

    public boolean modifyPublicAccountMsgStus(long id, int msgStus) {
        // Returns whether an account with this PublicId was found and updated.
        PublicAccountInfo info = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(id)).unique();
        if (info != null) {
            info.setMsgStus(msgStus);
            publicDao.update(info);
        }
        return info != null;
    }

    /**
     * @param info
     * @return boolean
     * @Description:修改公众号信息
     */

    public boolean modifyPublicAccount(PublicAccountInfo info) {
        // On a match, the incoming object takes the stored row's primary key, message status and
        // menu JSON, then replaces every other column. With no match, it is inserted only when
        // FollowType is 1.
        PublicAccountInfo info1 = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(info.getPublicId())).unique();
        if (info1 != null) {
            info.setId(info1.getId());
            info.setMsgStus(info1.getMsgStus());
            info.setMenuJson(info1.getMenuJson());
            publicDao.update(info);
        } else if (info.getFollowType() != null && info.getFollowType().intValue() == 1) {
            publicDao.insert(info);
        }
        // True when the row was either updated or inserted.
        return info1 != null || (info.getFollowType() != null && info.getFollowType().intValue() == 1);
    }

    /**
     * @param id
     * @return PublicAccountInfo
     * @Description:根据公众号id查询信息
     */

    public PublicAccountInfo queryPublicAccountInfoByPublicId(long id) {
        // Returns the first of possibly several rows with this PublicId, or null when there are
        // none.
        List<PublicAccountInfo> list = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(id)).list();
        if (list != null && list.isEmpty()) {
            return null;
        }
        return list.get(0);

    }

    /**
     * @param id
     * @return void
     */

    public void deletePublicAccountByPublicId(long id) {
        // Deletes every row with this PublicId.
        DeleteQuery<PublicAccountInfo> query = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(id)).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    // 已存在则更新，否则插入

    public synchronized void insertPublicAccount(PublicAccountInfo info) {
        // Upsert by PublicId. An existing row keeps its id, menu JSON and follow type and takes
        // the seven listed fields from info; otherwise info is inserted whole. unique throws when
        // more than one row shares the PublicId.
        PublicAccountInfo u_PublicAccountInfo = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(info.getPublicId())).unique();
        if (u_PublicAccountInfo != null) {
            u_PublicAccountInfo.setPublicName(info.getPublicName());
            u_PublicAccountInfo.setAvatar(info.getAvatar());
            u_PublicAccountInfo.setScopes(info.getScopes());
            u_PublicAccountInfo.setMsgStus(info.getMsgStus());
            u_PublicAccountInfo.setType(info.getType());
            u_PublicAccountInfo.setIntroduce(info.getIntroduce());
            u_PublicAccountInfo.setLastTime(info.getLastTime());
            publicDao.update(u_PublicAccountInfo);
        } else {
            publicDao.insert(info);
        }
    }

    /**
     * @param id
     * @return void
     * @Description:更新公众号菜单信息
     */

    public void updatePublicAccountMenu(long id, String menu) {
        // Only the menu JSON changes; unknown ids are ignored.
        PublicAccountInfo info = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(id)).unique();
        if (info != null) {
            info.setMenuJson(menu);
            publicDao.update(info);
        }
    }

    /**
     * @return void
     * @Description:删除公众号表数据
     */

    public void delPublicAccountInfoAll() {
        if (publicDao != null) {
            // Empties the whole public-account table in the current database.
            publicDao.deleteAll();
        }
    }

    /**
     * @param type
     *            公众号类型，只返回FOLLOW_TYPE为空、0或2的公众号
     * @return
     */
    public List<PublicAccountInfo> queryPublicAccounts(int type) {
        if (publicDao == null) {
            return null;
        }
        // greenDAO ANDs the where clause with the whereOr group: Type = type AND (FollowType IS
        // NULL OR FollowType IN (0, 2)).
        return publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.Type.eq(Integer.valueOf(type)))
                .whereOr(PublicAccountInfoDao.Properties.FollowType.isNull(),
                        PublicAccountInfoDao.Properties.FollowType.in(0, 2))
                .list();
    }

    /**
     * 用户登出
     */
    public void logOut() {
        // Clearing instance first makes the next getInstance build a new object and open the file
        // for the int stored at that time. Code still holding the old object keeps its DAOs, but
        // group-detail operations on it become no-ops because groupDetailDao is null.
        instance = null;
        // The other three DAOs share this connection, so it is closed for them as well.
        groupDetailDao.getDatabase().close();
        groupDetailDao = null;
    }

    /**
     * 只改变本地头像地址 目的是为了触发刷新列表头像
     * @param groupId
     * @param groupAvatar
     */
    public void updataGroupAvatar(long groupId, String groupAvatar) {
        if (groupInfoDao != null) {
            try {
                // Matches on group id alone. If several qun types share the id, unique throws; the
                // exception is caught, the id is printed and nothing changes.
                GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId)).unique();

                if (info != null) {
                    info.setGroupAvatar(groupAvatar);
                    groupInfoDao.update(info);
                }
            } catch (Exception e) {
                System.err.println("groupId=" + groupId);
                e.printStackTrace();
            }
        }
    }
    
    public void updataGroupAvatar(long groupId, int gt, String groupAvatar) {
        if (groupInfoDao != null) {
            try {
                // Also filters by qun type, so only a single row is targeted.
                GroupInfo info = groupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId), GroupInfoDao.Properties.QunType.eq(gt)).unique();
                
                if (info != null) {
                    info.setGroupAvatar(groupAvatar);
                    groupInfoDao.update(info);
                }
            } catch (Exception e) {
                System.err.println("groupId=" + groupId);
                e.printStackTrace();
            }
        }
    }

    /**
     * 只改变本地头像地址 目的是为了触发刷新列表头像
     * @param userId
     * @param avatar
     */
    public void updataUserAvatar(long userId, String avatar) {
        if (userInfoDao != null) {
            // Only the avatar column changes; a missing user is ignored.
            BaseUserInfo info = userInfoDao.queryBuilder().where(UserInfoDao.Properties.UserId.eq(userId)).unique();
            if (info != null) {
                info.setAvatar(avatar);
                userInfoDao.update(info);
            }
        }
    }

    public void updataPublicAccountAvatar(long publicId, String avatar) {
        if (publicDao != null) {
            // Only the avatar changes; an unknown PublicId is ignored.
            PublicAccountInfo info = publicDao.queryBuilder().where(PublicAccountInfoDao.Properties.PublicId.eq(publicId)).unique();
            if (info != null) {
                info.setAvatar(avatar);
                publicDao.update(info);
            }
        }
    }
    
    public boolean isTeacher(int userId) {
    	boolean isT = false;
    	if (groupDetailDao != null) {
    		// True when the user holds role 2 in at least one group of any type.
    		QueryBuilder<GroupDetail> gdd = groupDetailDao.queryBuilder().where(GroupDetailDao.Properties.UserId.eq(userId), GroupDetailDao.Properties.UserRole.eq(2));
    		if (gdd != null && gdd.count() != 0L) {
				isT = true;
			}
		}
    	
    	return isT;
    }
    
    
    /**
     * @param classType
     * @return
     */
    public List<UserInfo> queryAllUserInfoByClassType(int classType, int userId, String userName, int page, int pageSize) {
        // Selects USER_INFO rows whose id appears in GROUP_DETAIL for any group whose id belongs
        // to a GROUP_INFO row of this class type. The inner match is on group id only, not group
        // type.
        StringBuilder sb = new StringBuilder();

        sb.append("select * from USER_INFO where ").append(UserInfoDao.Properties.UserId.columnName)
                .append(" in (select ").append(GroupDetailDao.Properties.UserId.columnName).append(" from GROUP_DETAIL")
                .append(" where ").append(GroupDetailDao.Properties.GroupId.columnName)
                .append(" in ( select ").append(GroupInfoDao.Properties.GroupId.columnName).append(" from GROUP_INFO")
                .append(" where ").append(GroupInfoDao.Properties.ClassType.columnName)
                .append(" = ? ))");

        List<String> strArgs = new ArrayList<String>();
        strArgs.add(classType + "");

        // A positive userId narrows to that exact user and ignores the name. Otherwise a non-empty
        // name adds a LIKE filter, so userName must be non-null when userId is 0 or less.
        if (userId > 0) {
            sb.append(" and ").append(UserInfoDao.Properties.UserId.columnName).append(" = ").append(userId);
        } else if (!userName.equals("")) {
            sb.append(" and ").append(UserInfoDao.Properties.UserName.columnName).append(" like ?");
            // Wrapping the name in % makes it a contains match: "li" matches any name containing
            // li. Any % or _ inside userName also act as wildcards.
            strArgs.add("%" + userName + "%");
        }

        // Paging is 1-based. Page 3 with pageSize 20 binds offset 40 and count 20, which gives
        // rows 41 to 60 by name.
        sb.append(" order by ").append(UserInfoDao.Properties.UserName.columnName).append(" limit ?, ?");
        strArgs.add((page - 1) * pageSize + "");
        strArgs.add(pageSize + "");

        Cursor cursor = userInfoDao.getDatabase().rawQuery(sb.toString(), strArgs.toArray(new String[strArgs.size()]));
        try {
            // Unlike the other join queries, a failure here returns an empty list rather than
            // null.
            return userInfoDao.loadUserInfoByDetail(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<UserInfo>();
        } finally {
            cursor.close();
        }
    }
}
