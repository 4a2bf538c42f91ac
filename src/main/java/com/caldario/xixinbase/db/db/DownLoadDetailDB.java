/*
 * Stores download records in file_downLoad_table through DownLoadDetailHelper, identifying each
 * record by its save path together with its FROMTYPE value. As in the other DB classes, each
 * public operation locks SYNC_TAG, opens the shared static mDb, runs its query or write and calls
 * dispose before leaving; setContext must precede the first call. getDetail and getContentValue
 * convert between cursor rows and DownLoadDetailInfo beans for the query and write methods. List
 * reads are sorted by CREATE_TIME, and the path lookup returns a single bean.
 */
package com.caldario.xixinbase.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.db.helper.DownLoadDetailHelper;
import com.caldario.xixinbase.db.table.DownLoadDetailTable;

import java.util.ArrayList;
import java.util.List;

public class DownLoadDetailDB {
	private static final String SYNC_TAG = "SYNC_TAG";
	private static Context mContext;
	
	public static void setContext(Context con) {
		mContext = con;
	}
	
	private static DownLoadDetailHelper helper;
	private static SQLiteDatabase mDb;

	private synchronized static void getWritableDB() {
		if (helper == null) {
			helper = new DownLoadDetailHelper(mContext);
		}
		mDb = helper.getWritableDatabase();
	}

	private synchronized static void getReadableDB() {
		if (helper == null) {
			helper = new DownLoadDetailHelper(mContext);
		}
		mDb = helper.getReadableDatabase();
	}

	/**
	 * The cursor must already be on a row fetched with the DownLoadDetailTable columns, since
	 * every field is read by column name.
	 */
	private static DownLoadDetailInfo getDetail(Cursor cur) {
		DownLoadDetailInfo bean = new DownLoadDetailInfo();
		bean.set_id(cur.getLong(cur.getColumnIndex("_id")));
		bean.setFileId(cur.getInt(cur.getColumnIndex("FILE_ID")));
		bean.setFileName(cur.getString(cur.getColumnIndex("FILE_NAME")));
		bean.setIconUrl(cur.getString(cur.getColumnIndex("ICON")));
		bean.setUrl(cur.getString(cur.getColumnIndex("URL")));
		bean.setStatus(cur.getInt(cur.getColumnIndex("STATUS")));
		bean.setProgress(cur.getInt(cur.getColumnIndex("PROGRESS")));
		bean.setSavePath(cur.getString(cur.getColumnIndex("SAVE_PATH")));
		bean.setLength(cur.getLong(cur.getColumnIndex("LENGTH")));
		bean.setFileSource(cur.getString(cur.getColumnIndex("FILESOURCE")));
		bean.setCreateTime(cur.getLong(cur.getColumnIndex("CREATE_TIME")));
		bean.setPrefix(cur.getString(cur.getColumnIndex("PREFIX")));
		bean.setDescription(cur.getString(cur.getColumnIndex("DESCRIPTION")));
		bean.setFromType(cur.getInt(cur.getColumnIndex("FROMTYPE")));
		return bean;
	}

	public static ContentValues getContentValue(DownLoadDetailInfo bean) {
		ContentValues cv = new ContentValues();
		cv.put("FILE_ID", bean.getFileId());
		cv.put("FILE_NAME", bean.getFileName());
		cv.put("ICON", bean.getIconUrl());
		cv.put("STATUS", bean.getStatus());
		cv.put("PROGRESS", bean.getProgress());
		cv.put("SAVE_PATH", bean.getSavePath());
		cv.put("URL", bean.getUrl());
		cv.put("LENGTH", bean.getLength());
		cv.put("CREATE_TIME", bean.getCreateTime());
		// CATEGORY and SIZE are stored but getDetail does not read them back; CATEGORY is used
		// only as a filter by queryAllDetailByCategory.
		cv.put("CATEGORY", bean.getFileCategory());
		cv.put("DESCRIPTION", bean.getDescription());
		cv.put("FILESOURCE", bean.getFileSource());
		cv.put("FROMTYPE", bean.getFromType());
		cv.put("PREFIX", bean.getPrefix());
		cv.put("SIZE", bean.getSize());
		return cv;
	}
	
	/**
	 * Only updates rows that already exist for each SAVE_PATH and FROMTYPE pair; a bean with no
	 * matching row is not inserted. Concatenation with "" turns a null save path into the text
	 * "null".
	 */
	public static void updateDetailList(List<DownLoadDetailInfo> beans) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			for (DownLoadDetailInfo bean : beans) {
				mDb.update("file_downLoad_table", getContentValue(bean),
						"SAVE_PATH = ? and FROMTYPE = ?",
						new String[] { bean.getSavePath() + "",
								bean.getFromType() + "" });
			}
			dispose();
		}
	}
	
	/**
	 * Returns the _id of the matched row, or the id from insert when no row matched.
	 */
	public static long insertDetail(DownLoadDetailInfo bean) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			long aid = insertDetail(bean, mDb);
			dispose();
			return aid;
		}
	}
	
	public static void updateDetail(DownLoadDetailInfo bean) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			mDb.update("file_downLoad_table", getContentValue(bean),
					"SAVE_PATH = ? and FROMTYPE = ?",
			new String[] { bean.getSavePath() + "", bean.getFromType() + "" });
			dispose();
		}
	}

	/**
	 * Upserts on the given connection without closing it, so the public wrapper owns dispose. Only
	 * the first matching row's _id is returned, although the update applies to every row with that
	 * key.
	 */
	private static long insertDetail(DownLoadDetailInfo bean, SQLiteDatabase db) {
		long aid = 0;
		Cursor cur = db
				.query("file_downLoad_table",
						new String[] { "_id" },
						"SAVE_PATH = ? and FROMTYPE = ?",
						new String[] { bean.getSavePath() + "",
								bean.getFromType() + "" }, null, null, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			aid = cur.getLong(0);
			db.update("file_downLoad_table",
					getContentValue(bean), "SAVE_PATH = ? and FROMTYPE = ?",
					new String[] { bean.getSavePath() + "",
							bean.getFromType() + "" });
		} else {
			ContentValues values = getContentValue(bean);
			aid = db.insert("file_downLoad_table", null, values);
		}
		cur.close();
		return aid;
	}
	
	public static void delDetailBySavePath(String path, int fromType) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			mDb.delete("file_downLoad_table", "SAVE_PATH = ? and FROMTYPE = ?",
					new String[] { path + "", fromType + "" });
			dispose();
		}
	}
	
	/**
	 * Builds one IN list covering all paths: with three files sb becomes "(?,?,?)" and args is
	 * {path0, path1, path2, fromType}, giving "SAVE_PATH in (?,?,?) and FROMTYPE = ?".
	 */
	public static void deleteMultyFiles(List<DownLoadDetailInfo> files, int fromType) {
		synchronized (SYNC_TAG) {
			StringBuilder sb = new StringBuilder();
			// one placeholder per path, the last argument is the fromType
			String[] args = new String[files.size() + 1];
			sb.append("(");
			for(int i = 0; i < files.size(); i++) {
				sb.append("?");
				args[i] = files.get(i).getSavePath() + "";
				if(i == files.size()-1) {
					sb.append(")");
				} else {
					sb.append(",");
				}
			}
			args[files.size()] = fromType + "";
			// The placeholder string is built before the database is opened, so the connection is
			// held only for the delete.
			getWritableDB();
			mDb.delete("file_downLoad_table", "SAVE_PATH in "+sb.toString()+" and FROMTYPE = ?",
					args);
			dispose();
		}
	}

	public static List<DownLoadDetailInfo> queryAllDetail(int fromType) {
		List<DownLoadDetailInfo> list = new ArrayList<DownLoadDetailInfo>();
		// Any exception ends the read silently and returns whatever was gathered so far, possibly
		// an empty list.
		try {
			synchronized (SYNC_TAG) {
				getReadableDB();
				Cursor cur = mDb.query("file_downLoad_table",
						DownLoadDetailTable.getColumns(),
						"FROMTYPE= ?",
						new String[] { fromType + "" }, null, null,
						"CREATE_TIME");
				while (cur.moveToNext()) {
					DownLoadDetailInfo bean = getDetail(cur);
					list.add(bean);
				}
				cur.close();
				dispose();
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Same read as queryAllDetail with an extra CATEGORY filter, except that a failure prints its
	 * stack trace before the partial list is returned.
	 */
	public static List<DownLoadDetailInfo> queryAllDetailByCategory(int fromType, int category) {
		List<DownLoadDetailInfo> list = new ArrayList<DownLoadDetailInfo>();
		try {
			synchronized (SYNC_TAG) {
				getReadableDB();
				Cursor cur = mDb.query("file_downLoad_table",
						DownLoadDetailTable.getColumns(),
						"FROMTYPE= ? and CATEGORY = ?",
						new String[] { fromType + "", category + "" }, null, null,
						"CREATE_TIME");
				while (cur.moveToNext()) {
					DownLoadDetailInfo bean = getDetail(cur);
					list.add(bean);
				}
				cur.close();
				dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Unlike the two queries above, this one catches no exceptions, so they propagate to the
	 * caller.
	 */
	public static List<DownLoadDetailInfo> queryUncompleteDetail(int fromType) {
		List<DownLoadDetailInfo> list = new ArrayList<DownLoadDetailInfo>();
		synchronized (SYNC_TAG) {
			getReadableDB();
			Cursor cur = mDb.query("file_downLoad_table",
					DownLoadDetailTable.getColumns(),
					"(STATUS= ? or STATUS= ?) and FROMTYPE= ?",
					new String[] { "1", "2", fromType +"" }, null, null,
					"CREATE_TIME");
			while (cur.moveToNext()) {
				DownLoadDetailInfo bean = getDetail(cur);
				list.add(bean);
			}
			cur.close();
			dispose();
		}
		return list;
	}

	/**
	 * Returns null when nothing matches, otherwise only the first matching row; path is bound as
	 * given rather than converted to text with "".
	 */
	public static DownLoadDetailInfo queryDetailBySavePath(String path, int fromType) {
		DownLoadDetailInfo bean = null;
		synchronized (SYNC_TAG) {
			getReadableDB();
			Cursor cur = mDb.query("file_downLoad_table",
					DownLoadDetailTable.getColumns(), "SAVE_PATH = ? and FROMTYPE = ?",
					new String[] { path, fromType + "" },
					null, null, null);
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				bean = getDetail(cur);
			}
			cur.close();
			dispose();
		}
		return bean;
	}

	/**
	 * Closing does not null the fields, so later calls reuse the helper and reopen through it.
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
	 * Like AppInfoDB, this reset takes the SYNC_TAG lock.
	 */
	public static void logOut() {
		synchronized (SYNC_TAG) {
			mDb = null;
			helper = null;
		}
	}
}
