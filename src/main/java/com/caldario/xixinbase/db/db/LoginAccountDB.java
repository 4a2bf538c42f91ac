/*
 * Stores remembered login accounts in login_account_table through LoginAccountHelper, keyed by the
 * account string. Each public method that touches the table holds both the class monitor and the
 * SYNC_TAG lock shared with the other DB classes, opens the static mDb and ends with dispose;
 * setContext must come first.
 */
package com.caldario.xixinbase.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.bean.LoginAccount;
import com.caldario.xixinbase.db.helper.LoginAccountHelper;
import com.caldario.xixinbase.db.table.LoginAccountTable;

import java.util.ArrayList;
import java.util.List;

public class LoginAccountDB {
	private static final String SYNC_TAG = "SYNC_TAG";
	private static LoginAccountHelper helper;
	private static SQLiteDatabase mDb;

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	private synchronized static void getWritableDB() {
		if (helper == null) {
			helper = new LoginAccountHelper(mContext);
		}
		mDb = helper.getWritableDatabase();
	}

	private synchronized static void getReadableDB() {
		if (helper == null) {
			helper = new LoginAccountHelper(mContext);
		}
		mDb = helper.getReadableDatabase();
	}

	public synchronized static void dispose() {
		if (mDb != null) {
			mDb.close();
		}
		if (helper != null) {
			helper.close();
		}
	}

	private static ContentValues getContentValues(LoginAccount acc) {
		ContentValues value = new ContentValues();
		value.put("account", acc.getAccount());
		value.put("pwd", acc.getPwd());
		value.put("header", acc.getHeader());
		value.put("time", acc.getLoginTime());
		return value;
	}

	/**
	 * Only account, pwd, header and time are mapped; _id is not read.
	 */
	private static LoginAccount getAccount(Cursor cursor) {
		LoginAccount acc = new LoginAccount();
		acc.setAccount(cursor.getString(cursor
				.getColumnIndex("account")));
		acc.setPwd(cursor.getString(cursor
				.getColumnIndex("pwd")));
		acc.setHeader(cursor.getString(cursor
				.getColumnIndex("header")));
		acc.setLoginTime(cursor.getLong(cursor
				.getColumnIndex("time")));

		return acc;
	}

	/**
	 * An existing account is handed to updateHeaderByAccount, which reopens, updates and disposes
	 * on its own; both locks are reentrant, so the nested call does not block.
	 */
	public synchronized static void insertAccount(LoginAccount acc) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			Cursor cur = mDb.query("login_account_table",
					new String[] { "account" },
					"account = ?",
					new String[] { acc.getAccount() }, null, null, null);
			if (null != cur && cur.getCount() > 0) {
				cur.close();
				updateHeaderByAccount(acc);
			} else {
				cur.close();
				// Insert and dispose happen only in this branch; the other branch leaves closing
				// to updateHeaderByAccount.
				mDb.insert("login_account_table", null,
						getContentValues(acc));
				dispose();
			}
		}
	}

	public synchronized static void deleteByAccount(String account) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			mDb.delete("login_account_table",
					"account = ?",
					new String[] { account });
			dispose();
		}
	}

	/**
	 * Writes every column from getContentValues, so pwd and time change along with header.
	 */
	public synchronized static void updateHeaderByAccount(LoginAccount acc) {
		synchronized (SYNC_TAG) {
			getWritableDB();
			mDb.update("login_account_table", getContentValues(acc),
					"account = ?",
					new String[] { acc.getAccount() });
			dispose();
		}
	}

	/**
	 * Returns the most recent login first, ordered by the time column; an empty table yields an
	 * empty list.
	 */
	public synchronized static List<LoginAccount> getAllAccount() {
		List<LoginAccount> tmpList = null;
		synchronized (SYNC_TAG) {
			tmpList = new ArrayList<LoginAccount>();
			getReadableDB();
			Cursor cur = mDb.query("login_account_table",
					LoginAccountTable.getColumns(), null, null, null, null,
					"time DESC");

			while (cur.moveToNext()) {
				tmpList.add(getAccount(cur));
			}
			cur.close();
			dispose();
		}
		return tmpList;
	}

	/**
	 * Takes only SYNC_TAG, not the class monitor, and clears the references so the next call
	 * builds a helper from the current mContext.
	 */
	public static void logOut() {
		synchronized (SYNC_TAG) {
			mDb = null;
			helper = null;
		}
	}
}
