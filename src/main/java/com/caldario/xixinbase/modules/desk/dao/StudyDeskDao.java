/*
 * Serves desk data to callers through a single lazily created instance. App lists are read,
 * inserted and deleted through AppInfoDB. App-list, add and delete, child binding, location,
 * safe-area and stealth requests go to DeskRequestUtil or TPRequestUtil, with the caller's
 * callback passed straight through. Video submission is a chain: a token request, an upload that
 * uses the token, then a save built from the parsed upload result, with each stage reporting to
 * the caller's callback. Many location-related requests also pass a fixed argument of 5.
 */
package com.caldario.xixinbase.modules.desk.dao;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.db.db.AppInfoDB;
import com.caldario.xixinbase.modules.desk.bean.AppInfo;
import com.caldario.xixinbase.modules.desk.bean.VideoInfoGoodChild;
import com.caldario.xixinbase.modules.desk.net.DeskRequestUtil;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixinbase.util.ThreadTask;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyDeskDao extends BaseDao{

	private static StudyDeskDao studyDeskDao;
	private final String mAppInfoKey = "APP_INFO_KEY";
	
	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static StudyDeskDao getInstance() {
		if (studyDeskDao == null) {
			studyDeskDao = new StudyDeskDao();
		}
		return studyDeskDao;
	}
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private StudyDeskDao() {
		
	}
	
	/**
	 * Calls AppInfoDB directly, unlike delAppInfo, which hands its deletion to ThreadTask's DB
	 * executor.
	 */
	public List<AppInfo> queryAppInfo(int appType) {
		return AppInfoDB.queryAppInfo(appType);
	}
	
	public int delAllRecord(int appType) {
		return AppInfoDB.delAllRecord(appType);
	}
	
	public void insertAppInfo(List<AppInfo> appInfos) {
		AppInfoDB.insertAppInfo(appInfos);
	}
	
	public void insertAppInfo(final AppInfo appInfo) {
		AppInfoDB.insertAppInfo(appInfo);
	}
	
	public void delAppInfo(final int appId,final int appType) {
		// appId and appType are final so that the Runnable can capture them; the 10 is passed on
		// unchanged.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				AppInfoDB.delAppInfo(appId, appType);
			}

		}, 10);
	}

	public void loadSchoolAppFromNet(String schoolId, String classId,
			String gradeId, int currentPage, int pageSize, int role, int platform,
			final BaseCallBack baseCallBack) {
		// The argument order differs from this method's: role and platform come before the paging
		// values.
		DeskRequestUtil.getSchoolApp(schoolId, classId, gradeId, role, platform, currentPage, pageSize,
				baseCallBack, null);
	}

	public void loadPersonAppFromNet(UserInfo userInfo, int platform,
			int pageSize, final BaseCallBack baseCallBack) {
		// Only the user id is taken from userInfo.
		DeskRequestUtil.getPersonalApp(userInfo.getUserId(), platform, pageSize, baseCallBack);
	}
	
	public void getRecomendAppList(int category, UserInfo user, int platFrom, int currPage, int pageSize, Activity activity, final AsyncLoadData.OnClickViewLoadDataListener listener, final ViewGroup contentParent, final BaseCallBack callback) {
		DeskRequestUtil.getRecomendAppList(platFrom, user.getUserId(), category, currPage, pageSize, activity, contentParent, listener, callback);

	}
	
	public void addApp(UserInfo user, AppInfo appInfo, int platform, String sessionId, BaseCallBack callback)
			throws UnsupportedEncodingException {
		// Sends the user's id and name with the app's id and name; the declared
		// UnsupportedEncodingException is left for the caller to handle.
		DeskRequestUtil.addApp(user.getUserId(), user.getUserName(), appInfo
				.getAppId(), appInfo.getAppName(), platform, sessionId, callback, null);
	}
	
	public void delApp(int userId , int appId , BaseCallBack baseCallBack){
		// Goes through TPRequestUtil, unlike the other network calls here, which use
		// DeskRequestUtil.
		TPRequestUtil.delApp(userId,appId, baseCallBack, null);
	}
	
	public void schemaCardVerity(Activity activity,String strIdentity, final BaseCallBack callBack ){
		DeskRequestUtil.schemaCardVerity(activity, strIdentity, callBack);
	}
	
	public void getChildIds(Activity activity, final AsyncLoadData.OnClickViewLoadDataListener listener, final ViewGroup contentParent,
			BaseCallBack callBack, long userId){
		DeskRequestUtil.getChildIds(activity, listener, contentParent, callBack, userId, 5);
	}
	
	public void getPositionByChildId(Activity activity, final AsyncLoadData.OnClickViewLoadDataListener listener, final ViewGroup contentParent,
			BaseCallBack callBack, long userId, Long toUserId, String[] paramArrays){
		DeskRequestUtil.getPositionByChildId(activity, listener, contentParent, callBack, userId, toUserId, paramArrays, 5);
	}
	
	public void setSafeSpace(Activity activity, BaseCallBack callBack, String[] paramsArray){
		DeskRequestUtil.setSafeSpace(activity, callBack, paramsArray, 5);
	}
	
	public void getSafeSpace(Activity activity, BaseCallBack callBack, long userId, int getType){
		DeskRequestUtil.getSafeSpace(activity, callBack, userId, getType, 5);
	}
	
	public void setMapConfig(Activity activity, BaseCallBack callBack, String[] paramsArray){
		DeskRequestUtil.setMapConfig(activity, callBack, paramsArray, 5);
	}
	
	public void getMapConfig(Activity activity, BaseCallBack callBack, long userId){
		DeskRequestUtil.getMapConfig(activity, callBack, userId, 5);
	}
	
	public void getSafeSpaceRecord(Activity activity, final ViewGroup contentParent, final AsyncLoadData.OnClickViewLoadDataListener listener, BaseCallBack callBack, long userId){
		DeskRequestUtil.getSafeSpaceRecord(activity, contentParent, listener, callBack, userId, 5);
	}
	
	public void bindChilds(Activity activity, BaseCallBack callBack, long userId, String phones){
		DeskRequestUtil.bindChilds(activity, callBack, userId, phones, 5);
	}
	
	public void unBindChilds(Activity activity, BaseCallBack callBack, long userId, String phones){
		DeskRequestUtil.unBindChilds(activity, callBack, userId, phones, 5);
	}
	
	public void getBindedParent(Activity activity, BaseCallBack callBack, long userId){
		DeskRequestUtil.getBindedParent(activity, callBack, userId, 5);
	}
	
	public void setStealthModel(Activity activity, BaseCallBack callBack, long userId, int mode){
		DeskRequestUtil.setStealthModel(activity, callBack, userId, 5, mode);
	}
	
	public void getLocationAbleList(Activity activity, BaseCallBack callBack, long userId){
		DeskRequestUtil.getLocationAbleList(activity, callBack, userId, 5);
	}
	
	public void getStealthModel(Activity activity, BaseCallBack callBack, long userId){
		DeskRequestUtil.getStealthModel(activity, callBack, userId, 5);
	}
	
	public void uploadPosition(Activity activity, BaseCallBack callBack, String[] paramsArray, String sendUserIds, String phone){
		DeskRequestUtil.uploadPosition(activity, callBack, paramsArray, sendUserIds, phone, 5);
	}
	
	/**
	 * Takes a DeskRequestUtil.ParentingCallBack rather than a BaseCallBack.
	 */
	public void registReceiveParentingNotify(long userId, DeskRequestUtil.ParentingCallBack baseCallBack) {
		DeskRequestUtil.registReceiveParentingNotify(userId, baseCallBack);
	}

	public void submitChinaGoodChildVideo(final Activity act, String fileName,final BaseUserInfo user , final String videoName , final int videoTag , final String videoIntro , final BaseCallBack callBack) {
		uploadChinaGoodChildVideo(act, fileName, new BaseCallBack() {
			
			@Override
			public void success(Object data, int requestCode) {
				// With a null callBack nothing happens at all, and no save request is sent.
				if (callBack != null) {
					// For requestCode 1 the caller first receives the raw upload result. The
					// result is then parsed, and DeskRequestUtil.addgoodChildVideoInfo is called
					// with the same callBack, so the caller can get success twice. Code 2 is only
					// forwarded.
					if (requestCode == 1
							) {
						callBack.success(data ,requestCode);
						// The upload response is cast to String and read as JSON text.
						String updateResult = (String) data;
						if (updateResult != null) {
							try {
								JSONObject jsonObject = new JSONObject(updateResult);
								// getJSONObject throws JSONException when "data" is missing, and
								// so do the field getters below when a field is absent; each case
								// ends in failed(1).
								JSONObject jsonData = jsonObject.getJSONObject("data");
								if (jsonData != null) {
									// Joins the caller's name, tag and intro with the duration,
									// sourceid, url, size and pic values from the upload response.
									VideoInfoGoodChild videoInfoGoodChild = new VideoInfoGoodChild();
									videoInfoGoodChild.setVideoName(videoName);
									videoInfoGoodChild.setCategoryId(videoTag);
									videoInfoGoodChild.setVideoIntro(videoIntro);
									videoInfoGoodChild.setDuration(jsonData.getInt("duration"));
									videoInfoGoodChild.setSourceid(jsonData.getString("sourceid"));
									videoInfoGoodChild.setVideoUrl(jsonData.getString("url"));
									videoInfoGoodChild.setSize(jsonData.getLong("size"));
									videoInfoGoodChild.setCoverUrl(jsonData.getString("pic"));
									DeskRequestUtil.addgoodChildVideoInfo(user, videoInfoGoodChild, callBack);
								}
							} catch (JSONException e) {
								callBack.failed(1,"updateResult fail");
								e.printStackTrace();
							}
							
							
						}else{
							// Code 6 marks a null upload response.
							callBack.failed(6, "updateResult == null");
						}
					}else if (requestCode == 2) {
						callBack.success(data ,requestCode);
					}
				}
			}
			
			@Override
			public void failed(int code, Object data) {
				if (callBack != null) {
					// Failures from the token request or the upload reach the caller with their
					// code and data unchanged.
					callBack.failed(code, data);
				}
			}
		});
		
	}
	
	
	
	/**
	 * Requests an upload token, then uploads the video with it.
	 */
	public void uploadChinaGoodChildVideo(final Activity act , final String filePath,
			final BaseCallBack callback) {
		
		DeskRequestUtil.getGoodchildToken(act, new BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				if (callback != null) {
					callback.failed(errCode, data);
				}
				
			}

			@Override
			public void failed(int errCode) {
				if (callback != null) {
					// The one-argument failure is always reported as code 3, whatever errCode was.
					callback.failed(3);
				}
				
			}

			@Override
			public void success(Object data) {
				Boolean success = false;
				try {
					JSONObject jsobObj = new JSONObject(data.toString());
					// The token is read before the success flag, so a response without a token
					// ends in the JSONException branch even when success is false.
					String token = jsobObj.getString("token");
					success = jsobObj.getBoolean("success");
					if (success) {
						// The upload sid is the lower-case MD5 of the token followed by "video";
						// for example, the token "abc" gives the MD5 of "abcvideo".
						String sid = StringUtils.md5(token+"video").toLowerCase();
						DeskRequestUtil.uploadChinaGoodChildVideo(act, filePath,token, sid, callback);
					}else if (callback != null) {
						// Code 2 covers both a false success flag and an unparsable token
						// response; only the message tells them apart.
						callback.failed(2 , "token is not success");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.failed(2 , "JSONException");
					}
				}
			}
 
		});
	}

}
