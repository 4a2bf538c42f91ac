/*
 * Defines the login account table's name, column names and create statement, which the static
 * block builds once when the class loads.
 */
package com.caldario.xixinbase.db.table;

import android.provider.BaseColumns;

public class LoginAccountTable implements BaseColumns
{
    public static final String TABLE_NAME = "login_account_table";
    public static final String LOGIN_ACCOUNT = "account";
    public static final String LOGIN_PWD = "pwd";
    public static final String LOGIN_HEADER = "header";
    public static final String LOGIN_TIME = "time";
    private static String createSql;

    /**
     * Builds a new array on each call, holding the same five columns in the same order as the
     * create statement.
     */
    public static String[] getColumns()
    {
        return new String[]
        { _ID, LOGIN_ACCOUNT, LOGIN_PWD, LOGIN_HEADER, LOGIN_TIME };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    public static void setCreateSql(String createSql)
    {
        LoginAccountTable.createSql = createSql;
    }

    static
    {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TABLE_NAME);
        sb.append("(");

        sb.append(_ID + " integer primary key autoincrement,");
        sb.append(LOGIN_ACCOUNT + " varchar(50),");
        sb.append(LOGIN_PWD + " varchar(50),");
        sb.append(LOGIN_HEADER + " varchar(500),");
        // The time column is part of the fresh create statement; LoginAccountHelper adds it
        // separately, and only for version 1 and 2 files.
        sb.append(LOGIN_TIME + " long)");
        setCreateSql(sb.toString());
    }
}
