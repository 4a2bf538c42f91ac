/*
 * Names the columns of the local invitation table and builds its CREATE TABLE statement once, in a
 * static block that runs when the class is initialized. InvitationDB takes every column name from
 * here, and getColumns supplies the projection for its lookup by id.
 */
package com.caldario.xixinbase.modules.studymate.db.table;

import android.provider.BaseColumns;

public class InvitationTable implements BaseColumns
{

    public static final String TABLE_NAME = "invitation_table";

    public static final String TYPE = "type";

    public static final String SENDERID = "senderId";

    public static final String RECEIVERID = "receiverId";

    public static final String READ = "read";

    public static final String ACCEPTED = "accepted";

    public static final String TIMESTAMP = "timestamp";

    public static final String INVITATIONID = "invitationId";

    public static final String RECEIVERINFO = "receiverInfo";

    public static final String SENDINFO = "sendInfo";
    
    public static final String RELATIONSHIP = "relationship";
    
    public static final String INVITEDATATYPE = "inviteDataType";
    
    public static final String DELSTATUS = "delStutas";
    
    public static final String CONTENT = "content";
    
    public static final String ST = "st";

    /**
     * Filled by the static block; setCreateSql replaces it, and getCreateSql returns whatever was
     * set last.
     */
    private static String createSql;

    static
    {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(TABLE_NAME).append("(");
        // _ID comes from BaseColumns and is the key that getInvitation reads back as the local id.
        sb.append(_ID).append(" integer primary key autoincrement,");
        sb.append(INVITATIONID).append(" varchar(50),");
        sb.append(SENDERID).append(" integer,");
        sb.append(RECEIVERID).append(" integer,");
        sb.append(READ).append(" integer,");
        sb.append(ACCEPTED).append(" varchar(50),");
        sb.append(TYPE).append(" integer,");
        // Text affinity makes SQLite store the long timestamps as text, so the ORDER BY clauses in
        // InvitationDB compare strings. Values with the same number of digits sort by time, but
        // "999" would sort above "1000".
        sb.append(TIMESTAMP).append(" text,");
        sb.append(SENDINFO).append(" text,");
        sb.append(RECEIVERINFO).append(" text,");
        sb.append(RELATIONSHIP).append(" integer,");
        sb.append(INVITEDATATYPE).append(" integer,");
        sb.append(CONTENT).append(" varchar(50),");
        sb.append(ST).append(" integer,");
        sb.append(DELSTATUS).append(" integer)");
        createSql = sb.toString();
    }

    public static String[] getColumns()
    {
        return new String[] { _ID, TYPE, SENDERID, RECEIVERID, READ, ACCEPTED, TIMESTAMP, INVITATIONID, SENDINFO,
            RECEIVERINFO, RELATIONSHIP, RELATIONSHIP, 
            INVITEDATATYPE,CONTENT,ST,DELSTATUS };
    }

    public static String getCreateSql()
    {
        return createSql;
    }

    public static void setCreateSql(String createSql)
    {
        InvitationTable.createSql = createSql;
    }

}
