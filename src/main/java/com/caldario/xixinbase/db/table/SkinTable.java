/*
 * Defines skin_table's name, column names and create statement, which the static block builds once
 * when the class loads; SkinHelper runs the statement, and SkinDB reads and writes the columns.
 */
package com.caldario.xixinbase.db.table;

import android.provider.BaseColumns;

public class SkinTable implements BaseColumns
{
    public static final String TABLE_NAME = "skin_table";
    public static final String SKIN_ID = "skinId";
    public static final String SKIN_NAME = "skinName";
    public static final String SKIN_URL = "skinUrl";
    public static final String SKIN_PREVIEW = "skinPreview";
    public static final String SKIN_SIZE = "skinSize";
    /**
     * The constant and the stored column carry different names, so SQL written by hand, as in
     * SkinDB.resetCurSkin, has to use skinIsCurrent.
     */
    public static final String SKIN_STATUS = "skinIsCurrent";
    private static String createSql;

    /**
     * Projection used by SkinDB.getAllSkin; its order differs from the create statement, which
     * works because rows are read by column name.
     */
    public static String[] getColumns()
    {
        return new String[]
        { _ID, SKIN_NAME, SKIN_PREVIEW, SKIN_SIZE, SKIN_STATUS, SKIN_URL, SKIN_ID };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    public static void setCreateSql(String createSql)
    {
        SkinTable.createSql = createSql;
    }

    static
    {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(_ID + " integer primary key autoincrement,");
        sb.append(SKIN_ID + " integer,");
        sb.append(SKIN_NAME + " varchar(50),");
        sb.append(SKIN_URL + " varchar(500),");
        sb.append(SKIN_PREVIEW + " varchar(500),");
        sb.append(SKIN_SIZE + " double,");
        sb.append(SKIN_STATUS + " integer)");
        setCreateSql(sb.toString());
    }
}
