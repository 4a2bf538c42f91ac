/*
 * Wraps the settings screens' server calls as static methods: feedback with a captcha image,
 * profile edits, password checks and changes, email and phone binding, avatar upload, and listing,
 * buying and selecting medals, headwear and themes. Nearly every method fills a string parameter
 * map, builds an AsyncHttpRequest with an anonymous RequestCallback, sets the result type and
 * request method, then calls execute, so the answer arrives later on the callback. Those callbacks
 * turn the server's ret and resultCode values into BaseCallBack.success or failed, and each method
 * has its own rule for which codes count as success. loadVertifyImg is the synchronous exception;
 * it returns the captcha bitmap together with its cookie. The class has no fields, so calls share
 * no state.
 */
package com.caldario.xixinbase.modules.setting.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.bean.HeaderWear;
import com.caldario.xixinbase.modules.setting.bean.HeaderWearStudent;
import com.caldario.xixinbase.modules.setting.bean.IsBindEmailBean;
import com.caldario.xixinbase.modules.setting.bean.IsBindPhoneBean;
import com.caldario.xixinbase.modules.setting.bean.RetailMedal;
import com.caldario.xixinbase.modules.setting.bean.RetailMedalStudent;
import com.caldario.xixinbase.modules.setting.bean.Theme;
import com.caldario.xixinbase.modules.setting.bean.ThemeStudent;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONObject;

/**
 * Holds only static helpers and no instance state, so the methods can be called in any order and
 * independently of one another.
 */
public class SysSettingRequestUtil extends TPRequestUtil {

	/**
	 * Posts a feedback form. name, content and contact must be non-null because they are passed
	 * straight to URLEncoder.encode; the callback may be null.
	 */
	public static void sendContent(UserInfo userInfo, final String name,
			final String content, final String valiNumber,
			final String contact, String cookie, final BaseDao.BaseCallBack callback) {

		Map<String, String> params = new HashMap<String, String>();
		// A null userInfo makes the method return before any request is built, so the callback is
		// never called in that case.
		if (userInfo == null) {
			return;
		}
		params.put("typeId", "24");
		// The one-argument URLEncoder.encode uses the platform default charset. The type name and
		// the free-text fields are encoded this way, while ValidNumber goes in raw.
		params.put("typeName", URLEncoder.encode("android_习信"));
		params.put("uin", userInfo.getUserId() + "");
		params.put("uname", URLEncoder.encode(name));
		params.put("content", URLEncoder.encode(content));
		params.put("ValidNumber", valiNumber);
		params.put("contact", URLEncoder.encode(contact));

		AsyncHttpRequest request = new AsyncHttpRequest(
				"https://www.portal.example/About/ReportFeedback",
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(String result) {
						super.success(result);
						if (callback != null) {
							callback.success(result);
						}
					}

					@Override
					public void error(int rc) {
						super.error(rc);
						if (callback != null) {
							callback.failed(rc);
						}
					}
				});
		Map<String, String> headers = new HashMap<String, String>();
		// The cookie argument is sent as given in the cookie request header.
		headers.put("cookie", cookie);
		request.setHeaders(headers);
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableVerifyAction();
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		// execute starts the asynchronous request. The method returns at once, and the outcome
		// reaches the callback later.
		request.execute();
	}

	/**
	 * Fetches the captcha image synchronously with commons HttpClient, so the calling thread
	 * blocks until the server answers. It returns a two-slot array: o[0] holds the decoded Bitmap
	 * or null, and o[1] holds the Set-Cookie header value.
	 */
	public static Object[] loadVertifyImg(String cookie) {
		Object[] o = new Object[2];
		try {
			HttpClient client = new HttpClient();
			GetMethod method = new GetMethod(
					"https://www.portal.example/captcha/index?aid=CAPTCHA_APP_ID");
			client.executeMethod(method);
			int code = method.getStatusCode();
			InputStream is = method.getResponseBodyAsStream();
			// The body is decoded before the status is checked. BitmapFactory.decodeStream yields
			// null when the bytes are not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// The cookie is stored before the status check. On a non-200 status o[1] still holds
			// it while o[0] ends up null; if an HttpException or IOException is thrown earlier,
			// o[1] stays null.
			o[1] = method.getResponseHeader("Set-Cookie").getValue();
			if (code == 200) {
				o[0] = bitmap;
				return o;
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on a non-200 status or after a caught exception, so callers must check o[0] for
		// null before drawing it.
		o[0] = null;
		return o;
	}

	/**
	 * Sends only the profile fields that are non-null, so a null argument leaves that field out of
	 * the POST instead of sending an empty value. callback must be non-null, because both callback
	 * paths call it without a check.
	 */
	public static void updateUserInfo(String sex, String introduce,
			String address, String userName, String birthday, String avatar,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		if (sex != null) {
			params.put("sex", sex);
		}
		if (introduce != null) {
			params.put("introduce", introduce);
		}

		if (address != null) {
			params.put("address", address);
		}
		if (userName != null) {
			// Only userName is URL-encoded; the other fields are put in as given.
			params.put("userName", URLEncoder.encode(userName));
		}
		if (birthday != null) {
			params.put("birthday", birthday + "");
		}
		if (avatar != null) {
			params.put("avatar", avatar + "");
		}
		// REQUEST_MODULES names the SysSettingAction class; the requests here that use
		// SysSettingAction constants add this key next to their parameters.
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_UPDATE_USER_INFO,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						// Success needs both ret and resultCode to be zero. For example, ret 0
						// with resultCode 3 reports failed(3), and ret 1 reports failed with
						// whatever resultCode came back.
						if (ret == 0 && resultCode == 0) {
							callback.success();
						} else {
							callback.failed(resultCode);
						}
						CWLog.d("test", "Object:" + data + "  resultCode: " + ret
								+ " errCode:" + resultCode + "  " + msg);
					}

					@Override
					public void error(int rc) {
						callback.failed(rc);
					}
				});
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.execute();
	}

	/**
	 * Checks the current password with a GET whose params go to the constructor. A null password
	 * returns without any callback.
	 */
	public static void verifyPassWord(final String passWord,
			final BaseDao.BaseCallBack callback) {
		if (null == passWord) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pwd", passWord);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_VERIFY_PASSWORD, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						// With ret 0, only resultCode 10004 and 202 are failures; any other code
						// counts as success, negative ones included. So ret 0 with resultCode 0
						// calls success(), and ret 0 with resultCode 202 calls failed(202).
						if (ret == 0) {
							if (resultCode == 10004) {
								callback.failed(resultCode);
							} else if (resultCode == 202) {
								callback.failed(resultCode);
							} else {
								callback.success();
							}
						} else {
							callback.failed(resultCode);
						}
						CWLog.d("test", "Object:" + data + "  resultCode: " + ret
								+ " errCode:" + resultCode + "  " + msg);
					}

					@Override
					public void error(int errorType) {
						callback.failed(errorType);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_GET);
		request.execute();
	}

	/**
	 * Changes the password from oldPwd to newPwd. If either is null, the method returns silently
	 * and the callback never fires.
	 */
	public static void setNewPassWord(String oldPwd, String newPwd,
			final BaseDao.BaseCallBack callback) {
		if (null == oldPwd || null == newPwd) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_SET_PASSWORD, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						if (ret == 0) {
							// Here any positive resultCode fails, while zero or a negative value
							// succeeds: resultCode 5 gives failed(5), and resultCode -1 gives
							// success().
							if (resultCode > 0) {
								callback.failed(resultCode);
							} else {
								callback.success();
							}
						} else {
							callback.failed(resultCode);
						}
						CWLog.d("test", "Object:" + data + "  resultCode: " + ret
								+ " errCode:" + resultCode + "  " + msg);
					}

					@Override
					public void error(int errorType) {
						callback.failed(errorType);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_GET);
		request.execute();
	}

	/**
	 * 第一次设置密码
	 * 
	 * @param newPwd
	 * @param callback
	 */
	public static void setFirstPassWord(String newPwd, final BaseDao.BaseCallBack callback) {
		// Unlike the methods above, no URL is passed to the constructor. The action constant
		// travels in the map, and REQUEST_MODULES names TPAction instead of SysSettingAction.
		// newPwd is not null-checked.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", SysSettingAction.ACTION_SET_NEW_PASSWORD);
		params.put("pwd", newPwd);
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

			@Override
			public void success(Object data, int ret, int resultCode,
					String msg) {
				// When ret is 0, only resultCode 202 is treated as failure.
				if (ret == 0) {
					if (resultCode == 202) {
						callback.failed(resultCode);
					} else {
						callback.success();
					}
				} else {
					callback.failed(resultCode);
				}
				CWLog.d("test", "Object:" + data + "  resultCode: " + ret
						+ " errCode:" + resultCode + "  " + msg);
			}

			// Both error overloads forward the code, so a failure reaches the callback whichever
			// overload the request invokes.
			@Override
			public void error(int rc) {
				super.error(rc);
				callback.failed(rc);
			}

			@Override
			public void error(int rc, Object data) {
				super.error(rc, data);
				callback.failed(rc);
			}

		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.disableConcatPostParams();
		request.execute();
	}
	
	/**
	 * Binds an email address; a null email returns without any callback.
	 */
	public static void bindEmail(String email, final BaseDao.BaseCallBack callback) {
		if (null == email) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_BIND_EAMIL, new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						// ret 0 alone decides success here. resultCode is passed along with data
						// rather than checked, so the caller sees the code even on success.
						if (ret == 0) {
							callback.success(data, resultCode);
						} else {
							callback.failed(resultCode);
						}
						CWLog.d("test", "Object:" + data + "  resultCode: " + ret
								+ " errCode:" + resultCode + "  " + msg);
					}
				});
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.execute();
	}

	/**
	 * Unbinds an email; ret 0 calls success() with no data, and any other ret calls
	 * failed(resultCode).
	 */
	public static void unBindEmail(String email, final BaseDao.BaseCallBack callback) {
		if (null == email) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_UNBIND_EMAIL,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						if (ret == 0) {
							callback.success();
						} else {
							callback.failed(resultCode);
						}
						CWLog.d("test", "Object:" + data + "  resultCode: " + ret
								+ " errCode:" + resultCode + "  " + msg);
					}
				});
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.execute();
	}

	/**
	 * Asks whether the user has an email bound; a null userId returns without calling back.
	 */
	public static void isBindEmail(String userId, final BaseDao.BaseCallBack callback) {
		if (null == userId) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_IS_BIND_EMAIL,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						// From this overload only ret 0 reaches the callback, which receives the
						// data together with resultCode.
						if (ret == 0) {
							callback.success(data, resultCode);
						} 
					}
					
					@Override
					public void error(int type) {
						callback.failed(type);
					}
				});
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The anonymous TypeToken subclass keeps IsBindEmailBean as a runtime Type, and this is
		// set as the result type after the JSON result type.
		request.setResultType(new TypeToken<IsBindEmailBean>(){}.getType());
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.execute();
	}

	/**
	 * Same shape as isBindEmail, except that a non-zero ret reports failed(resultCode) and success
	 * passes only the data.
	 */
	public static void isBindPhone(String userId, final BaseDao.BaseCallBack callback) {

		if (null == userId) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_IS_BIND_PHONE,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						if (ret == 0) {
							callback.success(data);
						} else {
							callback.failed(resultCode);
						}
					}

					@Override
					public void error(int type) {
						callback.failed(type);
					}
				});
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<IsBindPhoneBean>() {
		}.getType();
		request.setResultType(type);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.execute();
	}

	/**
	 * Unbinds a phone by number and reads the response as a plain string, handing the raw text to
	 * success.
	 */
	public static void unBindPhone(String mobile, final BaseDao.BaseCallBack callback) {
		if (null == mobile) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		AsyncHttpRequest request = new AsyncHttpRequest(
				SysSettingAction.ACTION_POST_IS_UNBIND_PHONE,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						callback.failed(errorType);
						CWLog.d("", "");
					}

					@Override
					public void success(String result) {
						callback.success(result);
						CWLog.d("", "");
					}
				});
		request.setPostParams(params);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.execute();
	}

	/**
	 * Uploads the image at headImgPath to an avatar endpoint whose path ends with userId, using
	 * AsyncUploadLargeFile instead of AsyncHttpRequest.
	 */
	public static void changeAvatar(final String headImgPath, int userId,
			final BaseDao.BaseCallBack callback) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", SysSettingAction.class.getName());
		map.put("action",
				"http://avatar.portal.example/avatar_upload/person/" + userId);

		AsyncUploadLargeFile request = new AsyncUploadLargeFile(
				new String[] { headImgPath },
				null,
				"http://avatar.portal.example/avatar_upload/person/" + userId,
				new AsyncUploadLargeFile.UploadFileCallback() {
					
					@Override
					public void updateCompleted(Object resultData) {
						callback.success(resultData);
						FileUtils.delete(headImgPath);
					}
					
					@Override
					public void uploadCompleted(int ret, Object resultData, String msg) {
						callback.failed(ret);
					}

					@Override
					public void error(int errorCode) {
						callback.failed(errorCode);
					}

				});

		request.setResultType(2);
		request.enbaleVertify();
		request.setResultType(2);
		request.executeUpload();

	}
	
	
	/**
	 * Loads one page of retail medals. The page number is sent as a decimal string, so 2 becomes
	 * "2". The callback may be null.
	 */
	public static void getRetailMedal(int page, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action", SysSettingAction.ACTION_RETAIL_MEDAL);
		params.put("page", page + "");
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if(null != callback){
					callback.failed(errorType);
				}
			}
			
			@Override
			public void success(Object data, int ret, int resultCode, String msg) {
				super.success(data, resultCode, msg);
				if(null != callback){
					// Success needs ret and resultCode both at zero, and passes the data with
					// resultCode.
					if(ret == 0 && resultCode == 0){
						callback.success(data, resultCode);
					}else{
						callback.failed(resultCode);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// TypeToken is needed because List<RetailMedal> loses its element type to erasure; the
		// anonymous subclass carries the full generic type.
		Type type = new TypeToken<List<RetailMedal>>(){}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	
	/**
	 * Buys a medal by id, sending a JSON body in a POST together with the action map.
	 */
	public static void buyRetailMedal(String id, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action", SysSettingAction.ACTION_BUY_RETAIL_MEDAL);
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// The inner object is attached before its id is set. org.json keeps the reference, so
			// the later put still shows in the body, giving {"retail":{"id":id}}. A null id
			// removes the key, which leaves {"retail":{}}.
			jsonObject1.put("retail", jsonObject);
			jsonObject.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject1, params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if(null != callback){
					// Transport errors pass an empty message, whereas server-side failures pass
					// the server's msg so the caller can show it.
					callback.failed(errorType, "");
				}
			}
			
			@Override
			public void success(Object data, int ret, int resultCode, String msg) {
				super.success(data, resultCode, msg);
				if(null != callback){
					if(ret == 0 && resultCode == 0){
						callback.success(data, resultCode);
					}else{
						callback.failed(resultCode, msg);
					}
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The response is read as a single RetailMedalStudent rather than a list.
		Type t = new TypeToken<RetailMedalStudent>(){}.getType();
		request.setResultType(t);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	
	/**
	 * Loads a page of headwear. It uses the success overload without a resultCode, so ret alone
	 * decides the outcome.
	 */
	public static void getHeadWear(int page, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action", SysSettingAction.ACTION_HEADER);
		params.put("page", page + "");
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if(null != callback){
					callback.failed(errorType);
				}
			}
			
			@Override
			public void success(Object data, int ret, String msg) {
				super.success(data, ret, msg);
				if(null != callback){
					// ret 0 calls success(data, ret), which therefore always passes 0 as the code.
					if(ret == 0){
						callback.success(data, ret);
					}else{
						callback.failed(ret);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<HeaderWear>>(){}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	
	//购买头饰
	public static void buyHeadWear(String id, final BaseDao.BaseCallBack callback){
		// Same flow as buyRetailMedal, with body {"headwear":{"id":id}} and a HeaderWearStudent
		// result.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action", SysSettingAction.ACTION_BUY_HEADER);
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject1.put("headwear", jsonObject);
			jsonObject.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject1, params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if(null != callback){
					callback.failed(errorType, "");
				}
			}
			
			@Override
			public void success(Object data, int ret, int resultCode, String msg) {
				super.success(data, resultCode, msg);
				if(null != callback){
					if(ret == 0 && resultCode == 0){
						callback.success(data, resultCode);
					}else{
						callback.failed(resultCode, msg);
					}
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<HeaderWearStudent>(){}.getType();
		request.setResultType(t);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
		
	}
	
	
	//使用头饰
	public static void userHeadWear(String id, final BaseDao.BaseCallBack callback){
		// Selects a headwear item with a PUT whose body is {"selected":1}. The id goes into the
		// map under the literal key "{id}", with the action under action_dynamic rather than
		// action.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action_dynamic", SysSettingAction.ACTION_USE_HEADER);
		params.put("{id}", id);
		JSONObject obje = new JSONObject();
		try {
			obje.put("selected", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int ret, String msg) {
				if(null != callback){
					// ret 0 calls success(data) with the data alone; any other ret calls
					// failed(ret).
					if(ret == 0){
						callback.success(data);
					}else{
						callback.failed(ret);
					}
				}
			}
			
			@Override
			public void error(int errorType) {
				if(null != callback){
					callback.failed(errorType);
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	
	/**
	 * Same as getHeadWear, but for themes, with results read as List<Theme>.
	 */
	public static void getTheme(int page, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action", SysSettingAction.ACTION_THEME);
		params.put("page", page + "");
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if(null != callback){
					callback.failed(errorType);
				}
			}
			
			@Override
			public void success(Object data, int ret, String msg) {
				super.success(data, ret, msg);
				if(null != callback){
					if(ret == 0){
						callback.success(data, ret);
					}else{
						callback.failed(ret);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<Theme>>(){}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	
	
	/**
	 * Same flow as buyRetailMedal, with body {"theme":{"id":id}} and a ThemeStudent result.
	 */
	public static void buyTheme(String id, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action", SysSettingAction.ACTION_BUY_THEME);
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject1.put("theme", jsonObject);
			jsonObject.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject1, params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if(null != callback){
					callback.failed(errorType, "");
				}
			}
			
			@Override
			public void success(Object data, int ret, int resultCode, String msg) {
				super.success(data, resultCode, msg);
				if(null != callback){
					if(ret == 0 && resultCode == 0){
						callback.success(data, resultCode);
					}else{
						callback.failed(resultCode, msg);
					}
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<ThemeStudent>(){}.getType();
		request.setResultType(t);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
	
	
	/**
	 * Selects a theme the way userHeadWear selects headwear, with the same PUT body and "{id}"
	 * key.
	 */
	public static void userTheme(String id, final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", SysSettingAction.class.getName());
		params.put("action_dynamic", SysSettingAction.ACTION_USE_THEME);
		params.put("{id}", id);
		JSONObject obje = new JSONObject();
		try {
			obje.put("selected", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpRequest request = new AsyncHttpRequest(obje, params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object data, int resultCode, String msg) {
				if(null != callback){
					
					// resultCode 0 calls success(data). Any other code calls failed(resultCode,
					// data), so the data is passed in place of a message, while transport errors
					// pass "".
					if(resultCode == 0){
						callback.success(data);
					}else{
						callback.failed(resultCode, data);
					}
				}
			}
			
			@Override
			public void error(int errorType) {
				if(null != callback){
					callback.failed(errorType, "");
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

}
