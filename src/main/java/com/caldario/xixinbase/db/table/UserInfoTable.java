/*
 * Defines the user info table: its name, the user columns inherited from Pai1PaiBaseUserColumns
 * plus its own, and a create statement built once by the static block when the class loads.
 */
package com.caldario.xixinbase.db.table;

public class UserInfoTable implements Pai1PaiBaseUserColumns
{
    public static final String TABLE_NAME = "user_infot_able";
    public static final String USER_ROLE = "userRole";
    public static final String DUTIES = "duties";
    public static final String IS_ONLINE = "isOnline";
    public static final String SUBJECT = "subject";
    public static final String REAL_NAME = "realName";
    public static final String RESERVE = "reserve";
    public static final String ONLINE_TYPE = "onlineType";
    public static final String MOBILE = "mobile";
    public static final String PHONE = "phone";
    public static final String CHILD_ID = "childId";
    public static final String CHILD_NAME = "childName";
    public static final String RELATION_NAME = "relationName";
    private static String createSql;

    /**
     * Returns a new array of all sixteen columns. Its order differs from the create statement:
     * RESERVE comes tenth here but last there, so cursor columns should be read by name.
     */
    public static String[] getColumns()
    {
        return new String[]
        { _ID, USER_ID, USER_NAME, AVATAR, USER_ROLE, DUTIES, IS_ONLINE, SUBJECT, REAL_NAME,
                RESERVE, ONLINE_TYPE, MOBILE, PHONE, CHILD_ID, CHILD_NAME, RELATION_NAME };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    /**
     * Replaces the statement returned by getCreateSql for any later table creation.
     */
    public static void setCreateSql(String createSql)
    {
        UserInfoTable.createSql = createSql;
    }

    static
    {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TABLE_NAME);
        sb.append("(");

        // USER_ID, USER_NAME and AVATAR come from the parent interface, so renaming them there
        // changes this table's columns too.
        sb.append(_ID + " integer primary key autoincrement,");
        sb.append(USER_ID + " integer,");
        sb.append(USER_NAME + " varchar(100),");
        sb.append(AVATAR + " varchar(500),");
        sb.append(USER_ROLE + " integer,");
        sb.append(DUTIES + " varchar(100),");
        sb.append(IS_ONLINE + " integer,");
        sb.append(ONLINE_TYPE + " integer,");
        sb.append(SUBJECT + " varchar(100),");
        sb.append(REAL_NAME + " varchar(100),");
        sb.append(MOBILE + " varchar(20),");
        sb.append(PHONE + " varchar(20),");
        sb.append(CHILD_ID + " integer,");
        sb.append(CHILD_NAME + " varchar(100),");
        sb.append(RELATION_NAME + " varchar(20),");
        sb.append(RESERVE + " varchar(500))");
        setCreateSql(sb.toString());
    }
}
