/*
 * A lazily created singleton for user data. queryUserInfo and fillUserInfo both pass the user id
 * and callback straight to TPRequestUtil.fillUserInfo, so the two methods behave the same.
 */
package com.caldario.xixinbase.dao;

import com.caldario.xixinbase.util.TPRequestUtil;

/**
 * 用户信息
 */
public class UserDao extends BaseDao {
	private static UserDao instance;

	private UserDao() {
		super();
	}

	public static synchronized UserDao getInstance() {
		if (instance == null) {
			instance = new UserDao();
		}
		return instance;
	}

	/**
	 * 从服务器取用户信息，成功时 success(UserInfo)
	 */
	public void queryUserInfo(int userId, BaseCallBack callback) {
		TPRequestUtil.fillUserInfo(userId, callback);
	}

	/**
	 * 从服务器取用户信息，成功时 success(UserInfo)
	 */
	public void fillUserInfo(int userId, BaseCallBack callback) {
		TPRequestUtil.fillUserInfo(userId, callback);
	}
}
