/*
 * Stores invitation records in a local SQLite table and reads them back through static methods
 * that share one helper, one database handle and one lock. setContext has to run before the first
 * data call, because the helper is built lazily from that context. Each data method takes the
 * SYNC_TAG lock, opens the database, runs one insert, update or query, and then calls dispose, so
 * no handle stays open between calls. getContentValue and getInvitation convert between Invitation
 * objects and rows, using the column names from InvitationTable.
 */
package com.caldario.xixinbase.modules.studymate.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.db.helper.InvitationHelper;
import com.caldario.xixinbase.modules.studymate.db.table.InvitationTable;

import java.util.ArrayList;
import java.util.List;

public class InvitationDB
{
    public static final String TAG = InvitationDB.class.getSimpleName();
    
    /**
     * Lock held by every data method and by logOut. Because it is a string literal, it is the
     * interned instance, so any other code that synchronizes on the same literal contends for this
     * lock.
     */
    private static final String SYNC_TAG = "SYNC_TAG";

    /**
     * Read only when the helper is first built, so it must be set before the first data call after
     * startup or after logOut.
     */
    private static Context mContext;

    private static InvitationHelper helper;

    /**
     * Shared handle for the operation in progress. It is reassigned on each open and closed by
     * dispose, so it is only valid while SYNC_TAG is held.
     */
    private static SQLiteDatabase db;

    public static void setContext(Context context)
    {
        mContext = context;
    }

    /**
     * Creates the helper on first use, then stores a writable handle in db; the caller must
     * already hold SYNC_TAG.
     */
    private static void getWritableDB()
    {
        if (helper == null)
        {
            helper = new InvitationHelper(mContext);
        }
        db = helper.getWritableDatabase();
    }

    private static void getReadableDB()
    {
        if (helper == null)
        {
            helper = new InvitationHelper(mContext);
        }
        db = helper.getReadableDatabase();
    }

    /**
     * Closes the handle and then the helper but keeps both references, so the next data call
     * reopens through the same helper. Before anything has been opened it does nothing.
     */
    public static void dispose()
    {
        if (db != null)
            db.close();
        if (helper != null)
            helper.close();
    }

    /**
     * _ID is not put, so SQLite assigns the local key through the autoincrement column, while the
     * invitation's own id goes into INVITATIONID.
     */
    private static ContentValues getContentValue(Invitation invitaion)
    {
        ContentValues cv = new ContentValues();
        cv.put(InvitationTable.ACCEPTED, invitaion.getAccepted());
        cv.put(InvitationTable.READ, invitaion.getRead());
        cv.put(InvitationTable.RECEIVERID, invitaion.getReceiverId());
        cv.put(InvitationTable.SENDERID, invitaion.getSenderId());
        cv.put(InvitationTable.RECEIVERINFO, invitaion.getReceiverInfoJsonStr());
        cv.put(InvitationTable.SENDINFO, invitaion.getSenderInfoJsonStr());
        cv.put(InvitationTable.TYPE, invitaion.getInviteType());
        cv.put(InvitationTable.INVITATIONID, invitaion.getId());
        cv.put(InvitationTable.TIMESTAMP, invitaion.getTimestamp());
        cv.put(InvitationTable.RELATIONSHIP, invitaion.getRelationship());
        cv.put(InvitationTable.INVITEDATATYPE, invitaion.getInviteDataType());
        cv.put(InvitationTable.DELSTATUS, invitaion.getDelStutas());
        cv.put(InvitationTable.CONTENT, invitaion.getContent());
        cv.put(InvitationTable.ST, invitaion.getIsSt());
        return cv;
    }

    /**
     * Maps the row at the cursor's current position, including the local _ID. The cursor must
     * already sit on a row and must carry every column read here.
     */
    private static Invitation getInvitation(Cursor cursor)
    {
        Invitation invitation = new Invitation();
        invitation.set_id(cursor.getLong(cursor.getColumnIndex(InvitationTable._ID)));
        invitation.setId(cursor.getString(cursor.getColumnIndex(InvitationTable.INVITATIONID)));
        invitation.setInviteType(cursor.getInt(cursor.getColumnIndex(InvitationTable.TYPE)));
        invitation.setTimestamp(cursor.getLong(cursor.getColumnIndex(InvitationTable.TIMESTAMP)));
        invitation.setReceiverInfoStr(cursor.getString(cursor.getColumnIndex(InvitationTable.RECEIVERINFO)));
        invitation.setSenderInfoStr(cursor.getString(cursor.getColumnIndex(InvitationTable.SENDINFO)));
        invitation.setReceiverId(cursor.getInt(cursor.getColumnIndex(InvitationTable.RECEIVERID)));
        invitation.setSenderId(cursor.getInt(cursor.getColumnIndex(InvitationTable.SENDERID)));
        invitation.setRead(cursor.getInt(cursor.getColumnIndex(InvitationTable.READ)));
        invitation.setAccepted(cursor.getString(cursor.getColumnIndex(InvitationTable.ACCEPTED)));
        invitation.setRelationship(cursor.getInt(cursor.getColumnIndex(InvitationTable.RELATIONSHIP)));
        invitation.setInviteDataType(cursor.getInt(cursor.getColumnIndex(InvitationTable.INVITEDATATYPE)));
        invitation.setDelStutas(cursor.getInt(cursor.getColumnIndex(InvitationTable.DELSTATUS)));
        invitation.setContent(cursor.getString(cursor.getColumnIndex(InvitationTable.CONTENT)));
        invitation.setIsSt(cursor.getInt(cursor.getColumnIndex(InvitationTable.ST)));
        return invitation;
    }

    public static long insertInvitaion(Invitation invitation)
    {
        synchronized (SYNC_TAG)
        {
            getWritableDB();
            // Every new row starts with deletion status 0 regardless of the caller's value, and 0
            // is the status queryMyInviteOrReceviceInvations filters on.
            invitation.setDelStutas(0);
            // insert returns the new row id, or -1 when the insert fails.
            long rs = db.insert(InvitationTable.TABLE_NAME, null, getContentValue(invitation));
            dispose();
            return rs;
        }
    }

    /**
     * Both values are bound as strings: for id "a1" and delStatus 2 the arguments are "2" and
     * "a1". A null id becomes the text "null" through the concatenation.
     */
    public static void updateDelStatusInvitation(String id, int delStatus)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.DELSTATUS + " = ? where "
                    + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { "" + delStatus, "" + id });
            dispose();
        }
    }
    
    /**
     * Setting both columns to 0 puts the row back among undeleted entries and marks it unread, so
     * it counts again in getUnreadInvitationMsgCount when its type, accepted value and data type
     * also match.
     */
    public static void updateDelStatusAndRead(String id)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.DELSTATUS + " = 0 , "
                    + InvitationTable.READ + " = 0 " + " where " + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { "" + id });
            dispose();
        }
    }
    
    public static void deleteInvitationByDataAndStatus()
    {
    }

    /**
     * Returns all rows of the given type, newest timestamp first, with no deletion-status filter;
     * the list is empty when nothing matches.
     */
    public static List<Invitation> queryMyReceiveInvations(int invitationType)
    {
        List<Invitation> invitations = new ArrayList<Invitation>();
        synchronized (SYNC_TAG)
        {
            getWritableDB();
            String sql = "select * from " + InvitationTable.TABLE_NAME + " where " + InvitationTable.TYPE + " = "
                    + invitationType + " order by " + InvitationTable.TIMESTAMP + " desc";
            Cursor cur = db.rawQuery(sql, null);
            while (cur.moveToNext())
            {
                Invitation inv = getInvitation(cur);
                invitations.add(inv);
            }
            cur.close();
            dispose();
        }

        return invitations;
    }
    
    /**
     * Adds data-type and deletion filters to the type filter. For invitationType 1 and dataType 2
     * the WHERE clause reads type = 1 and inviteDataType = 2 and delStutas = 0.
     */
    public static List<Invitation> queryMyInviteOrReceviceInvations(int invitationType, int dataType)
    {
        List<Invitation> invitations = new ArrayList<Invitation>();
        synchronized (SYNC_TAG)
        {
            getWritableDB();
            StringBuffer sb = new StringBuffer(64);
            sb.append("select * from ").append(InvitationTable.TABLE_NAME).append(" where ")
                    .append(InvitationTable.TYPE).append(" = ").append(invitationType).append(" and ")
                    .append(InvitationTable.INVITEDATATYPE).append(" = ").append(dataType).append(" and ")
                    .append(InvitationTable.DELSTATUS).append(" = 0").append(" order by ").append(InvitationTable.TIMESTAMP)
                    .append(" desc");
            Cursor cur = db.rawQuery(sb.toString(), null);
            while (cur.moveToNext())
            {
                Invitation inv = getInvitation(cur);
                invitations.add(inv);
            }
            cur.close();
            dispose();
        }
        return invitations;
    }

    /**
     * Returns the first row whose INVITATIONID equals id, or null when there is none.
     */
    public static Invitation queryInvitationById(String id)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();

            Invitation invitation = null;
            Cursor cur = db.query(InvitationTable.TABLE_NAME, InvitationTable.getColumns(), InvitationTable.INVITATIONID
                    + " = ? ", new String[] { id }, null, null, null);
            if (cur != null && cur.getCount() > 0)
            {
                cur.moveToFirst();
                invitation = getInvitation(cur);
            }
            cur.close();
            dispose();
            return invitation;
        }
    }

    /**
     * Changes only the accepted text of the rows with this id.
     */
    public static void updateAcceptedStatus(String id, String accepted)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.ACCEPTED + " = ? where "
                    + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { accepted, id });
            dispose();
        }
    }

    /**
     * Writes the timestamp, as its decimal string, and the accepted value of the given invitation,
     * matched on its id.
     */
    public static void updateAcceptedStatus(Invitation invi)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.TIMESTAMP + " = ?, "
                    + InvitationTable.ACCEPTED + " = ? " + " where " + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { "" + invi.getTimestamp(), invi.getAccepted(), invi.getId() });
            dispose();
        }
    }
    
    /**
     * Writes the content and st fields, matched on the invitation's id; st is bound as a decimal
     * string.
     */
    public static void updateInviContent(Invitation invi)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.CONTENT + " = ? , "
                    + InvitationTable.ST + " = ? " + " where " + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { invi.getContent(), invi.getIsSt() + "", invi.getId() });
            dispose();
        }
    }

    /**
     * Runs the same update as updateAcceptedStatus(Invitation).
     */
    public static void updateTimeAndStatus(Invitation invi)
    {
        synchronized (SYNC_TAG)
        {
            getReadableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.TIMESTAMP + " = ? , "
                    + InvitationTable.ACCEPTED + " = ? where " + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { "" + invi.getTimestamp(), invi.getAccepted(), invi.getId() });
            dispose();
        }
    }

    /**
     * Counts rows that are unread, of type 1, whose accepted text equals
     * Invitation.InvitationState.UNKNOW and whose data type is dataType; deletion status plays no
     * part.
     */
    public static int getUnreadInvitationMsgCount(int dataType)
    {
        synchronized (SYNC_TAG)
        {
            int count = 0;
            getReadableDB();
            // type 1: received invitations
            String sql = "select count(*) from " + InvitationTable.TABLE_NAME + " where " + InvitationTable.READ
                    + " = 0 and " + InvitationTable.TYPE + " = 1 and "
                    + InvitationTable.ACCEPTED + " = '" + Invitation.InvitationState.UNKNOW + "' and "
                    + InvitationTable.INVITEDATATYPE + " = " + dataType;
            Cursor cur = db.rawQuery(sql, null);
            // count(*) yields one row, so count takes that row's value, which is 0 when nothing
            // matches.
            if (cur != null && cur.getCount() > 0)
            {
                cur.moveToFirst();
                count = cur.getInt(0);
            }
            cur.close();
            dispose();
            return count;
        }
    }

    public static void changeUnreadStatus(int readStatus, String invitationId)
    {
        synchronized (SYNC_TAG)
        {
            getWritableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.READ + " = ? where "
                    + InvitationTable.INVITATIONID + " = ?";
            db.execSQL(sql, new String[] { readStatus + "", invitationId });
            dispose();
        }
    }
    
    /**
     * Applies to every row of that data type, whatever its invitation type or id.
     */
    public static void changeUnreadStatus(int readStatus, int inviteDataType)
    {
        synchronized (SYNC_TAG)
        {
            getWritableDB();
            String sql = "update " + InvitationTable.TABLE_NAME + " set " + InvitationTable.READ + " = ? where "
                    + InvitationTable.INVITEDATATYPE + " = ?";
            db.execSQL(sql, new String[] { readStatus + "", inviteDataType + "" });
            dispose();
        }
    }
    
    /**
     * Drops both references under the lock, so the next data call builds a new helper from
     * whatever mContext holds at that point.
     */
    public static void logOut()
    {
        synchronized (SYNC_TAG)
        {
            db = null;
            helper = null;
        }
    }
}
