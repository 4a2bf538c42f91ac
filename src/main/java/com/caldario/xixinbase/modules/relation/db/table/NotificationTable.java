/*
 * Holds the notification table's name and column names and builds its create statement once, in a
 * static initializer, for NotificationHelper.onCreate. getColumns gives a projection array for
 * queries. msgChg and optObject are also added by NotificationHelper's version 1 upgrade, so a
 * column change has to be made both here and in that upgrade.
 */
package com.caldario.xixinbase.modules.relation.db.table;

import android.provider.BaseColumns;

public class NotificationTable implements BaseColumns {

    public static final String TABLE_NAME = "notification_table";

    public static final String MSG_ID = "msgId"; // 通知id

    public static final String MSG_TYPE = "msgType"; // 通知类型

    public static final String IS_HANDELN = "isHandeln"; // 用户是否已处理该通知

    public static final String MSG_TITLE = "msgTitle"; // 通知标题

    public static final String MSG_DESC = "msgDesc"; // 通知描述

    public static final String MSG_TIME = "msgTime"; // 通知发送时间

    public static final String SEND_URER_INFO = "sendUserInfo";// 邀请者或申请者信息

    public static final String RECEIVE_USER_INFO = "receiveUserInfo";// 被邀请者或受理入群信息
    
    public static final String GROUP_TYPE = "groupType";

    public static final String IS_READ = "isRead";
    
    public static final String MSG_CHG = "msgChg";
    
    public static final String OPT_OBJECT = "optObject";

    /**
     * Set by the static block below when the class loads. setCreateSql replaces it for every later
     * caller, including NotificationHelper.onCreate.
     */
    private static String createSql;
    static {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("create table ").append(TABLE_NAME).append("(");
        // _ID comes from BaseColumns as "_id", the row key that Android cursor adapters expect.
        sbSql.append(BaseColumns._ID).append(" integer primary key autoincrement,");
        sbSql.append(MSG_ID).append(" varchar(50),");
        sbSql.append(MSG_TYPE).append(" integer,");
        sbSql.append(IS_HANDELN).append(" integer,");
        sbSql.append(MSG_TITLE).append(" text,");
        sbSql.append(MSG_DESC).append(" text,");
        sbSql.append(MSG_TIME).append(" text,");
        sbSql.append(SEND_URER_INFO).append(" text,");
        sbSql.append(RECEIVE_USER_INFO).append(" text,");
        sbSql.append(GROUP_TYPE).append(" integer,");
        sbSql.append(IS_READ).append(" integer,");
        sbSql.append(MSG_CHG).append(" text,");
        // The last column closes the parenthesis. Adding a column means moving the ")" and adding
        // a matching ALTER to NotificationHelper.onUpgrade for existing files.
        sbSql.append(OPT_OBJECT).append(" text)");
        createSql = sbSql.toString();
    }

    public static String[] getColumns() {
        // This order differs from the create order, because isRead comes before groupType here.
        // Cursor indices therefore have to be looked up by column name, not by position in the
        // create SQL.
        return new String[] { _ID, MSG_ID,MSG_TYPE, IS_HANDELN, MSG_TITLE, MSG_DESC, MSG_TIME, SEND_URER_INFO, RECEIVE_USER_INFO, IS_READ, GROUP_TYPE, MSG_CHG, OPT_OBJECT };
    }

    public static String getCreateSql() {
        return createSql;
    }

    public static void setCreateSql(String createSql) {
        NotificationTable.createSql = createSql;
    }

}
