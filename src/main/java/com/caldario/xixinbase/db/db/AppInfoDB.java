/*
 * Persists AppInfo beans in app_info_table through a lazily built AppInfoHelper, converting
 * between Cursor rows, ContentValues and beans. Each public read or write takes the SYNC_TAG lock,
 * opens the shared static mDb through getWritableDB or getReadableDB, does its work and ends with
 * dispose, so callers never keep the database open. setContext must run before the first
 * operation, because the helper is created from mContext. Local apps are upserted by start name,
 * and all other apps by the APP_ID and APP_TYPE pair.
 */
package com.caldario.xixinbase.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.db.helper.AppInfoHelper;
import com.caldario.xixinbase.db.table.AppInfoTable;
import com.caldario.xixinbase.modules.desk.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDB {
	/**
	 * Identical string literals are interned, so this is the same lock object the other DB classes
	 * use with "SYNC_TAG", and their operations exclude one another.
	 */
	private static final String SYNC_TAG = "SYNC_TAG";
	private static Context mContext;
	public static void setContext(Context con) {
		mContext = con;
	}
	
    private static AppInfoHelper helper;
    private static SQLiteDatabase mDb;

    /**
     * Reuses the helper across calls; after dispose has closed it, asking the helper again opens a
     * new connection, which is stored in the shared mDb for the caller.
     */
    private synchronized static void getWritableDB() {
        if (helper == null) {
            helper = new AppInfoHelper(mContext);
        }
        mDb = helper.getWritableDatabase();
    }

    private synchronized static void getReadableDB() {
        if (helper == null) {
            helper = new AppInfoHelper(mContext);
        }
        mDb = helper.getReadableDatabase();
    }

    /**
     * Expects the cursor to be positioned on a row selected with the AppInfoTable columns, since
     * each field is looked up by column name.
     */
    public static AppInfo getAppInfo(Cursor cur){
    	AppInfo app_info = new AppInfo();
    	app_info.set_id(cur.getLong(cur.getColumnIndex("_id")));
    	app_info.setAppId(cur.getInt(cur.getColumnIndex("APP_ID")));
    	app_info.setAppName(cur.getString(cur.getColumnIndex("APP_NAME")));
    	app_info.setAppStartName(cur.getString(cur.getColumnIndex("APP_START_NAME")));
    	app_info.setIcon(cur.getString(cur.getColumnIndex("ICON")));
    	app_info.setIntro(cur.getString(cur.getColumnIndex("INTRO")));
    	app_info.setType(cur.getString(cur.getColumnIndex("TYPE")));
    	app_info.setUrl(cur.getString(cur.getColumnIndex("URL")));
    	app_info.setAppType(cur.getInt(cur.getColumnIndex("APP_TYPE")));
    	return app_info;
    }
    
    
    public static ContentValues getContentValue(AppInfo app_info){
    	ContentValues cv = new ContentValues();
    	cv.put("APP_ID", app_info.getAppId());
    	cv.put("APP_NAME", app_info.getAppName());
    	cv.put("APP_START_NAME", app_info.getAppStartName());
    	cv.put("ICON", app_info.getIcon());
    	cv.put("INTRO", app_info.getIntro());
    	// RESERVE is written here but getAppInfo does not read it back.
    	cv.put("RESERVE", app_info.getReserve());
    	cv.put("TYPE", app_info.getType());
    	cv.put("URL", app_info.getUrl());
    	cv.put("APP_TYPE", app_info.getAppType());
    	return cv;
    }
    
    /**
     * Opens the database once for the whole list and upserts each item on that connection; an
     * empty list only opens and closes it.
     */
    public static void insertAppInfo(List<AppInfo> appInfos){
    	synchronized (SYNC_TAG) {
    		getWritableDB();
    		for (AppInfo aInfo : appInfos) {
    			insertAppInfo(aInfo, mDb);
			}
    		dispose();
		}
    }
    
    public static long insertAppInfo(AppInfo app_info) {
    	synchronized (SYNC_TAG) {
    		getWritableDB();
    		long aid = insertAppInfo(app_info, mDb);
    		dispose();
    		return aid;
		}
    }
    
    /**
     * Upserts on a connection the caller owns and leaves it open. It returns the existing _id when
     * a row matched and was updated, otherwise the id from insert. String concatenation turns a
     * null start name into the text "null", which is then matched literally.
     */
    public static long insertAppInfo(AppInfo app_info, SQLiteDatabase db) {
    	long aid = 0;
		Cursor cur = null;
		// apps of type 4 are matched by their start (package) name
		if (app_info.getAppType() == AppInfo.AppType.APP_TYPE_LOCAL) {
			cur = db.query("app_info_table",
					new String[] { "_id" },
					"APP_START_NAME = ?",
					new String[] { app_info.getAppStartName() + "" }, null,
					null, null);
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				aid = cur.getLong(0);
				db.update("app_info_table",
						getContentValue(app_info),
						"APP_START_NAME = ?",
						new String[] { app_info.getAppStartName() + "" });
			} else {
				ContentValues values = getContentValue(app_info);
				aid = db.insert("app_info_table", null, values);
			}
		} else {
			// For non-local types a null db skips both the query and the write, so the result
			// stays 0 and cur stays null.
			if (db != null) {
				cur = db.query("app_info_table",
						new String[] { "_id" },
						"APP_ID = ? and APP_TYPE = ?",
						new String[] { app_info.getAppId() + "",
								app_info.getAppType() + "" }, null, null, null);
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					aid = cur.getLong(0);
					// Lookup and update both match APP_ID and APP_TYPE, so only rows of this app
					// type are overwritten.
					db.update("app_info_table",
							getContentValue(app_info),
							"APP_ID = ? and APP_TYPE = ?",
							new String[] { app_info.getAppId() + "",
									app_info.getAppType() + "" });
				} else {
					ContentValues values = getContentValue(app_info);
					aid = db.insert("app_info_table", null, values);
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return aid;
    }
    
	public static void delAppInfo(long appId, int appType) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			mDb.delete("app_info_table", "APP_ID = ? and APP_TYPE = ?",
					new String[] { appId + "", appType + "" });
			dispose();
		}
	}
	
	/**
	 * Returns how many rows were deleted; a null name returns 0 before the database is opened.
	 */
	public static int delAppInfo(String packageName) {
		int rs = 0;
		synchronized (SYNC_TAG) {
			if (packageName == null) {
				return 0;
			}
			getWritableDB();
			rs = mDb.delete("app_info_table", "APP_START_NAME = ?",
					new String[] { packageName + "" });
			dispose();
		}
		return rs;

	}
	
	/**
	 * Returns an empty list, never null, when no row has this type.
	 */
	public static List<AppInfo> queryAppInfo(int appType){
		List<AppInfo> list = new ArrayList<AppInfo>();
		synchronized (SYNC_TAG) {
			getReadableDB();
			Cursor cur = mDb.query("app_info_table", AppInfoTable
					.getColumns(), "APP_TYPE = ?",
					new String[] { appType + "" }, null, null, null);
			while (cur.moveToNext()) {
				AppInfo bean = getAppInfo(cur);
				list.add(bean);
			}
			cur.close();
			dispose();
		}
		return list;
	}
	
	public static int delAllRecord(int appType) {
		int sum = 0;
		synchronized (SYNC_TAG) {
			getWritableDB();
			sum = mDb.delete("app_info_table", "APP_TYPE= ?",
					new String[] { appType + "" });
			dispose();
		}
		return sum;
	}

	/**
	 * Closes without clearing the references, so the next getWritableDB or getReadableDB reuses
	 * the same helper.
	 */
	public synchronized static void dispose() {
		if (mDb != null) {
			mDb.close();
		}
		if (helper != null) {
			helper.close();
		}
	}
	
	/**
	 * Clearing both fields makes the next operation construct a new helper from whatever mContext
	 * holds then.
	 */
	public static void logOut(){
		synchronized (SYNC_TAG) {
			mDb = null;
			helper = null;
		}
	}
}
