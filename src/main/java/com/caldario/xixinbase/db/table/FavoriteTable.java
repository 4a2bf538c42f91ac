/*
 * Defines the favorite table's name, column names and create statement, which the static block
 * builds once when the class loads.
 */
package com.caldario.xixinbase.db.table;

import android.provider.BaseColumns;

/**
 * <br>
 * Title:FavoriteTable
 * <br>
 * Package:com.caldario.xixinbase.db.table
 * <br>
 * Description: 收藏表
 *
 */
public class FavoriteTable implements BaseColumns
{
    public static final String TABLE_NAME = "favorite_table";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CREATE_TIME = "creatTime";
    public static final String FILE_PATH = "filePath";
    /**
     * Present in the create statement; version 1 files get it only through FavoriteHelper's
     * upgrade, which names it with the literal fileUrl rather than this constant.
     */
    public static final String FILE_URL = "fileUrl";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String RESERVE = "Reserve";
    private static String createSql;

    /**
     * Returns a new array of all eight columns, in the same order as the create statement.
     */
    public static String[] getColumns()
    {
        return new String[]
        { _ID, CONTENT_TYPE, CREATE_TIME, FILE_PATH, FILE_URL, FILE_NAME, FILE_SIZE,
                RESERVE };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    /**
     * Replaces the statement the favorites helper runs when it creates a new file.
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
        sb.append(CONTENT_TYPE + " integer,");
        sb.append(CREATE_TIME + " long,");
        sb.append(FILE_PATH + " varchar(500),");
        sb.append(FILE_URL + " varchar(500),");
        sb.append(FILE_NAME + " varchar(100),");
        sb.append(FILE_SIZE + " integer,");
        sb.append(RESERVE + " varchar(500))");

        setCreateSql(sb.toString());
    }
}
