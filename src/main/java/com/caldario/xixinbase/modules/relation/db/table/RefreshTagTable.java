/*
 * Holds the refresh tag table's column names, a create statement built once in a static
 * initializer for RefreshTagHelper.onCreate, and a projection array. RefreshType extends the group
 * type constants with one more value for public accounts.
 */
package com.caldario.xixinbase.modules.relation.db.table;

import android.provider.BaseColumns;

import com.caldario.xixinbase.modules.relation.bean.BaseGroupInfo;

public class RefreshTagTable implements BaseColumns {

    public static final String TABLE_NAME = "RefreshTag";
    public static final String TAG_ID = "TAG_ID";
    public static final String TAG_TIME = "TAG_TIME";
    public static final String TAG_TYPE = "TAG_TYPE";
    public static final String TAG_LEVEV = "TAG_LEVEV";

    public static class RefreshType extends BaseGroupInfo.GroupType {
        /** 公众账号 (apart from the group types, so its tags do not mix with a teacher group's, type 10) */
        public static final int GROUP_TYPE_PUBLIC_ACCOUNT = 3;
    }

    /**
     * Filled by the static block on class load and replaceable through setCreateSql for every
     * later caller.
     */
    private static String createSql;

    static {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("create table ").append(TABLE_NAME).append("(");
        sbSql.append(BaseColumns._ID).append(" integer primary key autoincrement,");
        sbSql.append(TAG_TYPE).append(" integer,");
        sbSql.append(TAG_LEVEV).append(" integer,");
        // The type name "long" gives TAG_ID and TAG_TIME NUMERIC affinity in SQLite, so whole
        // numbers such as millisecond times are stored as 64-bit integers.
        sbSql.append(TAG_ID).append(" long,");
        sbSql.append(TAG_TIME).append(" long)");
        createSql = sbSql.toString();
    }

    public static String[] getColumns() {
        // Same order as the create SQL: index 0 is _id, 1 is TAG_TYPE, 2 is TAG_LEVEV, 3 is TAG_ID
        // and 4 is TAG_TIME.
        return new String[] { _ID, TAG_TYPE, TAG_LEVEV, TAG_ID, TAG_TIME };
    }

    public static String getCreateSql() {
        return createSql;
    }

    public static void setCreateSql(String createSql) {
        RefreshTagTable.createSql = createSql;
    }
 
}
