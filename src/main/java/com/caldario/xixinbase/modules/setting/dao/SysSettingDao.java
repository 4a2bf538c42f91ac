/*
 * Gives the settings screens one shared entry point for account requests. Feedback, profile,
 * password, email and phone binding, and avatar calls are passed straight to
 * SysSettingRequestUtil, which reports results through BaseCallBack. Head-image URLs are built
 * locally: getHeadImageActionUrl builds on getHeadImagUrl and adds the current credentials from
 * AsyncHttpRequest. The single instance is created on the first getInstance call and reused
 * afterwards.
 */
package com.caldario.xixinbase.modules.setting.dao;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.util.TPAction;

public class SysSettingDao extends BaseDao {

	private static SysSettingDao settingDao;

	private SysSettingDao() {
	}

	public static SysSettingDao getInstance() {
		if (settingDao == null)
			settingDao = new SysSettingDao();
		return settingDao;
	}
	
	/**
	 * Each request method here passes its arguments unchanged to SysSettingRequestUtil and returns
	 * nothing; outcomes arrive only through the callback.
	 */
	public void sendContent(UserInfo userInfo, String name, String content,
			String valiNumber, String contact, String cookie,
			BaseCallBack callback) {
		SysSettingRequestUtil.sendContent(userInfo, name, content,
				valiNumber, contact, cookie, callback);
	}

	/**
	 * Unlike the other calls, this one returns directly, handing back whatever Object array
	 * SysSettingRequestUtil produces for the cookie.
	 */
	public Object[] loadVertifyImg(String cookie) {
		return SysSettingRequestUtil.loadVertifyImg(cookie);
	}
	
	public void updateUserInfo(String sex, String introduce, String address, String userName, String birthday,String avatarFileKey, BaseCallBack callback)
	{
		SysSettingRequestUtil.updateUserInfo(sex, introduce, address, userName, birthday, avatarFileKey, callback);
	}
	
	public void verifyPassWord(String passWord, BaseCallBack callback) {
		SysSettingRequestUtil.verifyPassWord(passWord, callback);
	}

	public void setNewPassWord(String oldPwd, String newPwd,  BaseCallBack callback) {
		SysSettingRequestUtil.setNewPassWord(oldPwd, newPwd, callback);
	}
	
	public void isBindEmail(String email,BaseCallBack callback)
	{
		SysSettingRequestUtil.isBindEmail(email, callback);
	}
	
	public void isBindPhone(String userId, BaseCallBack callback) {
		SysSettingRequestUtil.isBindPhone(userId, callback);
	}
    
	public void bindEmail(String email,BaseCallBack callback)
	{
		SysSettingRequestUtil.bindEmail(email, callback);
	}
	
	public void unBindEmail(String email,BaseCallBack callback)
	{
		SysSettingRequestUtil.unBindEmail(email, callback);
	}
	
	public void unBindPhone(String mobile,  BaseCallBack callback) {
		SysSettingRequestUtil.unBindPhone(mobile, callback);
	}
	
	public void changeAvatar(String headImgPath,int userId, BaseCallBack callback)
	{
		SysSettingRequestUtil.changeAvatar(headImgPath, userId, callback);
	}
	
	
	/**
	 * Builds the path as USER_FACE_HOST, then /headimage/, then the upper-cased md5 of userId,
	 * then /, then filekey and an optional size suffix, ending with .jpg.
	 */
	public String getHeadImagUrl(String userId,String filekey,int size)
	{
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(TPAction.USER_FACE_HOST+ "/headimage/");
		sbBuffer.append(StringUtils.md5(userId).toUpperCase() + "/");
		sbBuffer.append(filekey);
		// Sizes 0 to 3 map to the 50, 100, 150 and 200 pixel suffixes; any other value adds no
		// suffix. For example, filekey abc with size 2 ends in /abc_150x150.jpg, and with size 7
		// it ends in /abc.jpg.
		if(size == 0)
			sbBuffer.append("_50x50");
		else if(size  == 1)
			sbBuffer.append("_100x100");
		else if(size  == 2)
			sbBuffer.append("_150x150");
		else if(size  == 3)
			sbBuffer.append("_200x200");
		sbBuffer.append(".jpg");
		return sbBuffer.toString();
	}
	
	
	/**
	 * Reads the verify info at call time, so the URL carries whatever client id, openid and access
	 * token are current then.
	 */
	public String getHeadImageActionUrl(String userId, String filekey, int size) {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(getHeadImagUrl(userId, filekey, size));
		sbBuffer.append("?");
		AsyncHttpRequest.VerifyInfo info = AsyncHttpRequest.getVerifyInfo();
		// Each pair ends with an ampersand except the last, oauth_version=2.0, so the query has no
		// trailing separator; scope is always all.
		sbBuffer.append("client_id=" + info.getClientId() + "&");
		sbBuffer.append("openid=" + info.getOpenId() + "&");
		sbBuffer.append("access_token=" + info.getAccessToken() + "&");
		sbBuffer.append("scope=" + "all&");
		sbBuffer.append("oauth_version=" + "2.0");
		return sbBuffer.toString();
	}
}
