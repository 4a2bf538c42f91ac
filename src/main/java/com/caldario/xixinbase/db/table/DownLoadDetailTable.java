/*
 * Defines the download record table: its name, its column names and a create statement built once
 * by the static block when the class loads. The create statement already holds all sixteen
 * columns, including those DownLoadDetailHelper adds when upgrading older files, so a new file
 * needs no upgrade step.
 */
package com.caldario.xixinbase.db.table;

import android.provider.BaseColumns;

public class DownLoadDetailTable implements BaseColumns
{
    public static final String TABLE_NAME = "file_downLoad_table";
    public static final String FILE_ID = "FILE_ID";
    public static final String ICON = "ICON";
    public static final String FILE_NAME = "FILE_NAME";
    public static final String STATUS = "STATUS";
    public static final String PROGRESS = "PROGRESS";
    public static final String SAVE_PATH = "SAVE_PATH";
    public static final String LENGTH = "LENGTH";
    public static final String SIZE = "SIZE";
    public static final String CATEGORY = "CATEGORY";
    public static final String URL = "URL";
    public static final String CREATE_TIME = "CREATE_TIME";
    public static final String PREFIX = "PREFIX";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String FROMTYPE = "FROMTYPE";
    public static final String FILESOURCE = "FILESOURCE";

    private static String createSql;

    /**
     * Builds a new projection array on each call, listing columns in the same order as the create
     * statement.
     */
    public static String[] getColumns()
    {
        return new String[]
        { _ID, FILE_ID, ICON, FILE_NAME, STATUS, PROGRESS, SAVE_PATH, LENGTH,
                SIZE, CATEGORY, URL, CREATE_TIME, PREFIX, DESCRIPTION,
                FROMTYPE, FILESOURCE };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    public static void setCreateSql(String sql)
    {
        createSql = sql;
    }

    /**
     * Column types match the ones the helper's upgrade adds, such as long for LENGTH and
     * varchar(100) for PREFIX, so new and upgraded files end up with the same columns and types.
     */
    static
    {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TABLE_NAME);
        sb.append("(");

        sb.append(_ID + " integer primary key autoincrement,");
        sb.append(FILE_ID + " integer,");
        sb.append(ICON + " varchar(500),");
        sb.append(FILE_NAME + " varchar(100),");
        sb.append(STATUS + " integer,");
        sb.append(PROGRESS + " integer,");
        sb.append(SAVE_PATH + " varchar(200),");
        sb.append(LENGTH + " long,");
        sb.append(SIZE + " varchar(50),");
        sb.append(CATEGORY + " integer,");
        sb.append(URL + " varchar(500),");
        sb.append(CREATE_TIME + " long,");
        sb.append(PREFIX + " varchar(100),");
        sb.append(DESCRIPTION + " varchar(500),");
        sb.append(FROMTYPE + " integer,");
        sb.append(FILESOURCE + " varchar(100))");
        setCreateSql(sb.toString());
    }
}
