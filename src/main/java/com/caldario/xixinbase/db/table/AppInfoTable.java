/*
 * Defines the app info table's name, column names and create statement. A static block builds the
 * create statement once when the class loads, and AppInfoHelper reads it through getCreateSql.
 * getColumns returns a projection of all ten columns.
 */
package com.caldario.xixinbase.db.table;

import android.provider.BaseColumns;

/**
 * <br>
 * Title:AppInfoTable
 * <br>
 * Package:com.caldario.xixinbase.db.table
 * <br>
 * Description: 应用信息缓存表
 *
 */
public class AppInfoTable implements BaseColumns
{
    public static final String TABLE_NAME = "app_info_table";
    public static final String APP_ID = "APP_ID";
    public static final String ICON = "ICON";
    public static final String APP_NAME = "APP_NAME";
    public static final String TYPE = "TYPE";
    public static final String URL = "URL";
    public static final String APP_START_NAME = "APP_START_NAME";
    public static final String INTRO = "INTRO";
    public static final String APP_TYPE = "APP_TYPE";
    public static final String RESERVE = "RESERVE";
    private static String createSql;

    /**
     * A new array is built on each call; its order, with RESERVE before APP_TYPE, differs from the
     * create statement, so cursor columns should be read by name rather than by position.
     */
    public static String[] getColumns()
    {
        return new String[]
        { _ID, APP_ID, ICON, APP_NAME, TYPE, URL, APP_START_NAME, INTRO,
                RESERVE, APP_TYPE };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    /**
     * Replaces the statement that later helper onCreate calls will run.
     */
    public static void setCreateSql(String sql)
    {
        createSql = sql;
    }

    static
    {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TABLE_NAME);
        sb.append("(");

        sb.append(_ID + " integer primary key autoincrement,");
        sb.append(APP_ID + " integer,");
        sb.append(ICON + " varchar(500),");
        sb.append(APP_NAME + " varchar(100),");
        sb.append(TYPE + " varchar(50),");
        sb.append(URL + " varchar(500),");
        sb.append(APP_START_NAME + " varchar(100),");
        sb.append(INTRO + " varchar(500),");
        sb.append(APP_TYPE + " integer,");
        sb.append(RESERVE + " varchar(500))");
        setCreateSql(sb.toString());
    }

}
