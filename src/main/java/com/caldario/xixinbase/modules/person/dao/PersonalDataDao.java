/*
 * Gives the person module's screens one shared entry point for profile, friend, family, avatar,
 * album, blog and message-board requests. The single instance is created on the first getInstance
 * call and reused afterwards, and it keeps no other state. Each method except getPersonData passes
 * its arguments unchanged to a static method of PersonRequestUtil; getPersonData hands off to
 * UserDao.fillUserInfo. Results arrive asynchronously through the BaseCallBack rather than as
 * return values. The methods that return AsyncLoadData give back the loader created underneath, so
 * the caller can keep hold of the running load.
 */
package com.caldario.xixinbase.modules.person.dao;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.UserDao;
import com.caldario.xixinbase.modules.person.net.PersonRequestUtil;

import java.io.InputStream;

public class PersonalDataDao extends BaseDao
{
	private static PersonalDataDao personalDataDao;
	private PersonalDataDao()
	{
	}
	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static PersonalDataDao getInstance()
	{
		if(personalDataDao == null) personalDataDao = new PersonalDataDao();
		return personalDataDao;
	}
	
	/**
	 * Profile data is loaded by UserDao instead of PersonRequestUtil; the outcome comes back only
	 * through callBack.
	 */
	public void getPersonData(int userId, BaseCallBack callBack) 
	{
		UserDao.getInstance().fillUserInfo(userId, callBack);
	}
	
	/**
	 * The statistic type and user id become request parameters, and the outcome, including a
	 * non-zero server code, is reported through callBack.
	 */
	public void fillSpaceSize(int type, int userId, AsyncHttpRequest request, final BaseCallBack callBack)
	{
		PersonRequestUtil.fillSpaceSize(type, userId, request, callBack);
	}
	
	/**
	 * 删除好友
	 * @param frienduserid
	 * @param callback
	 */
	public void delFrendRequest(int frienduserid, final BaseCallBack callback)
	{
		PersonRequestUtil.delFriendReq(frienduserid, callback);
	}
	
	/**
	 * 解除亲子关系
	 * @param familyUserId
	 * @param callback
	 */
	public void releaseFamRelationRequest(int familyUserId, final BaseCallBack callback)
	{
		PersonRequestUtil.releaseFamRelationReq(familyUserId, callback);
		
	}
	
	/**
	 * 上传头像
	 * @param inputStream
	 * @param userId
	 * @param mContext
	 * @param callback
	 */
	public void uploadFace(InputStream inputStream, int userId, Activity mContext, final BaseCallBack callback)
	{
		PersonRequestUtil.uploadFace(inputStream, userId, mContext, callback);
	}
	/**
	 * Comparing classAlbum with album_name decides whether the class album or the user's own album
	 * is read; see PersonRequestUtil.fillAlbumPhotoData for the rule.
	 */
	public AsyncLoadData fillAlbumPhotoData(String classAlbum, String album_name, long classId
			, int userId, long albumId, int page, int pageSize, ViewGroup transView
			, final Activity mContext, boolean isRefreshUIByData
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseCallBack callback)
	{
		return PersonRequestUtil.fillAlbumPhotoData(classAlbum, album_name, classId
				, userId, albumId, page, pageSize, transView
				, mContext, isRefreshUIByData
				, onClickViewLoadDataListener, callback);
	}
	
	public void fillLogData(int userId, int page, int pageSize, final Activity mContext
			, final ViewGroup transView , AsyncLoadData asyncData, boolean isRefreshUIByData
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseCallBack callback)
	{
		PersonRequestUtil.fillLogData(userId, page, pageSize, mContext
				, transView , asyncData, isRefreshUIByData, onClickViewLoadDataListener, callback);
	}
	
	/**
	 * Publishes content to the message board of the space owned by userId; the returned loader has
	 * already been started.
	 */
	public AsyncLoadData postMsg(int userId, String content, final Activity mContext
			, final ViewGroup transView, final BaseCallBack callback)
	{
		return PersonRequestUtil.postMsg(userId, content, mContext, transView, callback);
	}
	
	public AsyncLoadData fillAlbumData(boolean isRefreshUIByData, int userId, int page, int pageSize 
			, final Activity mContext , final ViewGroup transView
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseCallBack callback)
	{
		return PersonRequestUtil.fillAlbumData(isRefreshUIByData, userId, page, pageSize 
				, mContext , transView
				, onClickViewLoadDataListener, callback);
	}
	
	public AsyncLoadData fillMsgData(boolean isRefreshUIByData, int userId, int page, int pageSize
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener , final Activity mContext
			, final ViewGroup transView, final BaseCallBack callback)
	{
		return PersonRequestUtil.fillMsgData(isRefreshUIByData, userId, page, pageSize
				, onClickViewLoadDataListener , mContext
				, transView, callback);
	}
}
