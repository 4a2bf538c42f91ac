/*
 * Runs raw SQL reads on the relation database behind RelationChainsHelper: group lists from
 * GROUP_INFO filtered by QunType, and group members from GROUP_DETAIL joined with USER_INFO for
 * each member's name and avatar. Each public query opens the database first and hands the live
 * Cursor back to the caller, who has to read and close it. setContext must be called before the
 * first query, and logOut drops the helper so the next query builds a new one.
 */
package com.caldario.xixinbase.modules.relation.db.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.modules.relation.db.dao.GroupDetailDao;
import com.caldario.xixinbase.modules.relation.db.dao.GroupInfoDao;
import com.caldario.xixinbase.modules.relation.db.dao.UserInfoDao;
import com.caldario.xixinbase.modules.relation.db.helper.RelationChainsHelper;

/**
 * 关系链集合DB
 */
public class RelationChainsDB {
	/**
	 * Only used to build the helper, so it must be set before the first query.
	 */
	private static Context mContext;
	private static RelationChainsHelper helper;
	private static SQLiteDatabase db;
	private static final String SYNC_TAG = "SYNC_TAG";

	public static void setContext(Context context) {
		mContext = context;
	}

	private static void getWritableDB() {
		if (helper == null) {
			helper = new RelationChainsHelper(mContext);
		}
		db = helper.getWritableDatabase();
	}

	private static void getReadableDB() {
		if (helper == null) {
			helper = new RelationChainsHelper(mContext);
		}
		db = helper.getReadableDatabase();
	}

	/**
	 * 释放资源
	 */
	private static synchronized void dispose() {
		if (db != null) {
			db.close();
		}
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * Uses the db field without opening it, so callers call getReadableDB first; the result holds
	 * every GROUP_DETAIL column plus the member's name and avatar, one row per member.
	 */
	private static Cursor getGroupMemberByTypeAndId(int groupType, long groupId) {
		Cursor cursor = null;
		synchronized (SYNC_TAG) {
			// Column names come from the dao property constants, so the SQL follows those
			// definitions.
			String sql = "select g.* , u." + UserInfoDao.Properties.UserName.columnName + ", u." + UserInfoDao.Properties.Avatar.columnName + " from USER_INFO as u " + "join GROUP_DETAIL as g where u." + UserInfoDao.Properties.UserId.columnName + " = g."
					+ GroupDetailDao.Properties.UserId.columnName + " and g." + GroupDetailDao.Properties.GroupType.columnName + " = ? " + "and g." + GroupDetailDao.Properties.GroupId.columnName + " = ?";
			cursor = db.rawQuery(sql, new String[] { groupType + "", groupId + "" });
		}
		return cursor;
	}



	// 班级是课后帮的班级群，群类型11（RelationDao.refreshMateClassList）
	public static Cursor getClassMember(long id) {
		// Opens the database here because getGroupMemberByTypeAndId reads db directly.
		getReadableDB();
		return getGroupMemberByTypeAndId(11, id);
	}

	public static Cursor getClasses() {
		// Group type 11 is the same class-group type that getClassMember queries.
		return getGroupList(11);

	}

	private static Cursor getGroupList(int groupType) {
		Cursor cursor = null;
		synchronized (SYNC_TAG) {
			getReadableDB();
			String gSql = "select * from GROUP_INFO where " + GroupInfoDao.Properties.QunType.columnName + " = ?";
			// The cursor is returned open; closing it is left to the caller.
			cursor = db.rawQuery(gSql, new String[] { groupType + "" });
		}
		return cursor;
	}
	
	public static Cursor getFamilylist() {
		getReadableDB();
		// 家人列表按群类型 9、群 id 2 查询
		return getGroupMemberByTypeAndId(9, 2);
	}

	/**
	 * Clears the references without closing them, like RefreshTagDB.logOut.
	 */
	public static void logOut() {
		synchronized (SYNC_TAG) {
			db = null;
			helper = null;
		}
	}
}
