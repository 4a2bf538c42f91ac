/*
 * Keeps location notification records in a per-user SQLite table and reads them back one page at a
 * time. Each public operation works the same way: it takes the SYNC_TAG lock, opens the database
 * through a LocationHelper that is built on first use, runs one insert, delete or query, and
 * closes the database and helper before it releases the lock. setContext must run before the first
 * operation, because the helper is built from that context.
 */
package com.caldario.xixinbase.modules.desk.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.modules.desk.bean.ParentingNotification;
import com.caldario.xixinbase.modules.desk.db.helper.LocationHelper;
import com.caldario.xixinbase.modules.desk.db.table.LocationTable;

import java.util.ArrayList;
import java.util.List;

public class LocationDB {

	/**
	 * Every public method locks on this one constant, so two threads never open or close the
	 * shared static db and helper at the same time.
	 */
	private final static String SYNC_TAG = "SYNC_TAG";
	private static SQLiteDatabase db;
	private static LocationHelper helper;
	private static Context mContext;
	
	public static void setContext(Context context){
		mContext = context;
	}

	/**
	 * dispose closes both the database and the helper after every call, and SQLiteOpenHelper opens
	 * the file again on the next request.
	 */
	private static void getWritableDB() {
		if (helper == null) {
			helper = new LocationHelper(mContext);
		}
		db = helper.getWritableDatabase();
	}

	private static void getReadableDB() {
		if (helper == null) {
			helper = new LocationHelper(mContext);
		}
		db = helper.getReadableDatabase();
	}

	private static void dispose() {
		db.close();
		helper.close();
	}
	
	/**
	 * _ID is left out so that SQLite autoincrement assigns it, and the user id goes into the
	 * SENDER_ID column.
	 */
	private static ContentValues getContentValues(ParentingNotification data) {
		ContentValues cvs = new ContentValues();
		cvs.put(LocationTable.ACTION_TYPE, data.getActionType());
		cvs.put(LocationTable.LATITUDE, data.getLatitude());
		cvs.put(LocationTable.LONGITUDE, data.getLongitude());
		cvs.put(LocationTable.PHONE, data.getPhone());
		cvs.put(LocationTable.DISTANCE, data.getDistance());
		cvs.put(LocationTable.SENDER_ID, data.getUserId());
		cvs.put(LocationTable.CREATE_TIME, data.getCreateTime());
		return cvs;
	}

	/**
	 * Reads the row the cursor points at now, looking up each column by name, so the caller must
	 * first move the cursor onto a row.
	 */
	private static ParentingNotification getLocationData(Cursor cur) {
		ParentingNotification pn = new ParentingNotification();
		pn.setId(cur.getInt(cur.getColumnIndex(LocationTable._ID)));
		pn.setActionType(cur.getInt(cur.getColumnIndex(LocationTable.ACTION_TYPE)));
		pn.setLatitude(cur.getDouble(cur.getColumnIndex(LocationTable.LATITUDE)));
		pn.setLongitude(cur.getDouble(cur.getColumnIndex(LocationTable.LONGITUDE)));
		pn.setPhone(cur.getString(cur.getColumnIndex(LocationTable.PHONE)));
		pn.setDistance(cur.getInt(cur.getColumnIndex(LocationTable.DISTANCE)));
		pn.setUserId(cur.getLong(cur.getColumnIndex(LocationTable.SENDER_ID)));
		pn.setCreateTime(cur.getLong(cur.getColumnIndex(LocationTable.CREATE_TIME)));
		return pn;
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public static long insertLocationData(ParentingNotification data) {
		long mid;
		synchronized (SYNC_TAG) {
			getWritableDB();
			ContentValues values = getContentValues(data);
			mid = db.insert(LocationTable.TABLE_NAME, null, values);
			dispose();
		}
		return mid;
	}

	public static boolean deleteById(long id) {
		boolean rs;
		synchronized (SYNC_TAG) {
			getWritableDB();
			int count = db.delete(LocationTable.TABLE_NAME,
					LocationTable._ID + " = ?", new String[] { "" + id });
			if (count == 0) {
				rs = false;
			} else {
				rs = true;
			}
			dispose();
		}
		return rs;
	}

	public static boolean deleteByUserId(long userId) {
		boolean rs;
		synchronized (SYNC_TAG) {
			getWritableDB();
			int count = db.delete(LocationTable.TABLE_NAME,
					LocationTable.SENDER_ID + " = ?", new String[] { "" + userId });
			if (count == 0) {
				rs = false;
			} else {
				rs = true;
			}
			dispose();
		}
		return rs;
	}
	
	/**
	 * Locks on SYNC_TAG as well, so it is serialized against the other methods.
	 */
	public static synchronized void delAllLocations() {
		synchronized (SYNC_TAG) {
			getWritableDB();
			db.delete(LocationTable.TABLE_NAME, null, null);
			dispose();
		}
	}

	public static List<ParentingNotification> getNotifications(int page, int pageSize) {

		List<ParentingNotification> tmpList = new ArrayList<ParentingNotification>();

		Cursor cur;
		synchronized (SYNC_TAG) {
			getReadableDB();
			String sql = "select * from " + LocationTable.TABLE_NAME + " order by "
					+ LocationTable._ID + " desc limit ? , ?";
			// Pages start at 1, and the first bound value is the offset (page - 1) * pageSize. For
			// example, page 3 with pageSize 20 skips 40 rows and returns up to the next 20, with
			// the highest _ID first.
			cur = db.rawQuery(sql, new String[] { (page - 1) * pageSize + "", pageSize + "" });

			if (cur != null && cur.getCount() > 0) {

				while (cur.moveToNext()) {

					ParentingNotification data = getLocationData(cur);
					tmpList.add(data);
				}
			}

			cur.close();
			dispose();
		}

		return tmpList;
	}
	
	/**
	 * Only drops the references. The next call builds a new LocationHelper, which reads the login
	 * user again and so opens that user's database file.
	 */
	public static void logOut() {
		synchronized (SYNC_TAG) {
			db = null;
			helper = null;
		}
	}
}
