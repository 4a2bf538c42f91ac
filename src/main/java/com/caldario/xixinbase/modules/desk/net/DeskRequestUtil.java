/*
 * Sends the desk module's server requests: app lists, app-use records, QR-card checks, position
 * sharing, safe-zone and map settings, child binding, stealth mode, and video submission and
 * upload. It also registers a TCP push handler for location notifications. Most request methods
 * fill a string map with an action and a REQUEST_MODULES entry naming DeskAction. They wrap the
 * map in AsyncHttpRequest or AsyncLoadData, choose a result type and which UI feedback to
 * suppress, then execute, and the anonymous callback turns the outcome into BaseCallBack success
 * or failed calls. The push handler reads shared-preference flags to decide whether to count,
 * store or forward each notification. The large-file upload keeps its request in a static field
 * that a static cancel flag acts on during progress callbacks.
 */
package com.caldario.xixinbase.modules.desk.net;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.QRInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.desk.bean.AppInfo;
import com.caldario.xixinbase.modules.desk.bean.FootMarkInfo;
import com.caldario.xixinbase.modules.desk.bean.GooDChildSubFormResult;
import com.caldario.xixinbase.modules.desk.bean.ParentingNotification;
import com.caldario.xixinbase.modules.desk.bean.VideoInfoGoodChild;
import com.caldario.xixinbase.modules.desk.db.db.LocationDB;
import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeskRequestUtil extends TPRequestUtil {
	/**
	 * Sent as the "version" parameter by the app-list and app-record requests; the location
	 * requests do not send it.
	 */
	private static final int VERSION = 2;
	
	/**
	 * Status codes passed as the second argument of BaseCallBack.success or failed by the video
	 * submission and upload methods, so callers can tell progress from completion and failure.
	 */
	public static class State
	{
		/** 上传完成 */
		public static final int UPLOAD_COMPLETED = 1;
		
		/** 上传进度中 */
		public static final int UPLOAD_PROGRESS = 2;
		
		/** 上传失败 */
		public static final int UPLOAD_FAILED = 3;
		
		/** 提交表单成功 */
		public static final int SUB_FORM_SUCCESS = 4;
		
		/** 提交表单失败 */
		public static final int SUB_FORM_FAIL = 5;
		
		/** 班级为空 */
		public static final int CLASS_IS_NULL = 6;
	}

	/**
	 * 获取学校应用
	 * 
	 * @param callBack
	 */
	public static void getSchoolApp(String schoolId , String classId , String gradeId , int role , int platfrom , int curPage ,int pageSize, final BaseDao.BaseCallBack callBack,
			Object tag) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("action", DeskAction.ACTION_GET_SCHOOL_APP);
		params.put("version", VERSION + "");
		params.put("version", VERSION + "");
		params.put("schoolId", schoolId);
		params.put("classId", classId);
		params.put("gradeId", gradeId);
		params.put("role", role + "");
		params.put("platform", platfrom +"");
		params.put("currentPage", curPage +"");
		params.put("pageSize",  pageSize +"");
		// The auth value is an MD5 of a fixed prefix followed by schoolId and role with no
		// separator, e.g. schoolId "12" and role 3 hash the prefix plus "123".
		params.put("auth", StringUtils.md5("api.example" + schoolId + role));
	                              
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					// Transport errors reach the caller with an empty message, after the base
					// class has handled them.
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (null != callBack) {
							callBack.failed(errorType, "");
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						super.success(data, resultCode, msg);
						if (null != callBack) {
							// Only resultCode 0 counts as success; any other code goes to failed
							// with the server's message, so a reply the server rejected never
							// reaches success.
							if (resultCode == 0) {
								callBack.success(data,resultCode);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// A TypeToken subclass captures the generic List<AppInfo> type, which a plain class
		// literal cannot express, so the JSON payload can be read as a list.
		Type type = new TypeToken<List<AppInfo>>() {
		}.getType();
		request.setResultType(type);
		// With both the progress dialog and the toast turned off, the caller's callback is the
		// only place the user can be told about a failure.
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	
	 
	/**
	 * 获取个人应用列表
	 * 
	 * @param callBack
	 */
	public static void getPersonalApp(int userId,  int platform , int size, final BaseDao.BaseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", DeskAction.ACTION_GET_PERSONAL_APP);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("version", VERSION + "");
		params.put("version", VERSION + "");
		params.put("userId", userId + "");
		params.put("size", ""+size);
		params.put("platform", platform +"");
		// Unlike getSchoolApp, the auth digest covers only the prefix and userId.
		params.put("auth", StringUtils.md5("api.example" + userId));

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);

						if (null != callBack) {
							callBack.failed(errorType, "");
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						super.success(data, resultCode, msg);
						if (null != callBack) {
							if (resultCode == 0) {
								callBack.success(data,resultCode);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<AppInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * 获取推荐应用列表
	 * 
	 * @param callback
	 */
	public static void getRecomendAppList(int platfrom , long userId , int category ,int currentPage , int pageSize,
			Activity act, ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			final BaseDao.BaseCallBack callback) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_APP);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("platform", platfrom + "");
		params.put("currentPage", currentPage + "");
		params.put("version", VERSION + "");
		params.put("userId", userId + "");
		params.put("pageSize", pageSize + "");
		// Here the digest covers the prefix and the platform value only; userId and paging are not
		// part of it.
		params.put("auth", StringUtils.md5("api.example" + platfrom ));

		// AsyncLoadData binds the request to the activity and to the container and retry listener
		// the caller passes in.
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode, String msg) {
						if (null != callback) {
							if (resultCode == 0) {
								// This path calls the one-argument success(data), without the
								// result code that the other app-list calls pass.
								callback.success(data);
							} else {
								callback.failed(resultCode, msg);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (null != callback) {
							// Errors pass a null message here, not the empty string used by
							// getSchoolApp and getPersonalApp.
							callback.failed(errorType, null);
						}
					}

				}, 1, container,
				onClickViewLoadDataListener);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<AppInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		// Loading view, error view, toast and progress dialog are all turned off, so the request
		// runs with no built-in UI at all.
		request.disableLoadingView();
		request.showError(false);
		request.disableToast();
		request.execute();
	}

	/**
	 * 新增应用
	 * 
	 * @param userId
	 * @param userName
	 * @param appId
	 * @param appName
	 * @param platform
	 * @param macAddress
	 * @param callBack
	 * @param tag
	 * @throws UnsupportedEncodingException
	 */
	public static void addApp(int userId, String userName, int appId,
			String appName, int platform, String macAddress,
			final BaseDao.BaseCallBack callBack, Object tag)
			throws UnsupportedEncodingException {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_RECORD_APP);
		params.put("REQUEST_MODULES", DeskAction.class.getName());

		params.put("action", DeskAction.ACTION_RECORD_APP);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("version", VERSION + "");
		params.put("version", VERSION + "");
		params.put("userId", userId + "");
		// Names are URL-encoded as UTF-8 before sending. The declared UnsupportedEncodingException
		// comes from URLEncoder.encode, and Java always supports UTF-8.
		params.put("userName", URLEncoder.encode(userName, "utf-8"));
		params.put("appId", appId + "");
		params.put("appName", URLEncoder.encode(appName, "utf-8"));
		params.put("macAddress", macAddress);
		params.put("platform", platform + "");
		// The digest is built from the raw, unencoded userName, then userId, then macAddress,
		// while the request itself carries the encoded name.
		params.put("auth", StringUtils.md5("api.example" + userName
				+ userId + macAddress));

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (null != callBack) {
							callBack.failed(errorType, "");
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						super.success(data, resultCode, msg);
						if (null != callBack) {
							if (resultCode == 0) {
								callBack.success(data,resultCode);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// No result class is set, and the toast is left enabled, unlike the list queries above.
		request.setResultClazz(null);
		request.disableProgressDialog();
		request.execute();
	}
	
	
	/**
	 * 对二维码进行验证
	 * 
	 * @param activity
	 * @param url
	 * @param callBack
	 */
	public static void schemaCardVerity(Activity activity, String url, final BaseDao.BaseCallBack callBack) {

		// This request goes straight to the given url rather than through a parameter map, and
		// callBack is called without a null check, so it must not be null.
		AsyncHttpRequest request = new AsyncHttpRequest(activity, url, new AsyncHttpRequest.RequestCallback() {

			@Override
			public void error(int errorType) {
				callBack.failed(errorType);
			}

			@Override
			public void success(Object data, int statusCode, String msg) {
				callBack.success(data,statusCode);
			}
			@Override
			public void success(String result) {
				JSONObject jsonObj = null;
				// ret and errcode start at -1, so a body that is not JSON or lacks either key
				// falls through to failed. For instance, a reply without "errcode" gives
				// failed(-1) even when ret is 0.
				int ret = -1;
				int errcode = -1;
				try {
					jsonObj = new JSONObject(result);
					ret = jsonObj.getInt("ret");
					errcode = jsonObj.getInt("errcode");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ret == 0 && errcode == 0) {
					QRInfo qrInfo = null;
					String values = null;
					Gson gson = new Gson();
					try {
						// Each parse step can fail on its own: if "values" is missing, qrInfo is
						// still set and the array passed on is {qrInfo, null}. If "data" is
						// missing, both slots are null, yet success is still called.
						jsonObj = jsonObj.getJSONObject("data");
						qrInfo = gson.fromJson(jsonObj.toString(), QRInfo.class);
						values = jsonObj.getString("values");
					} catch (Exception e) {
						e.printStackTrace();
					}
					callBack.success(new Object[] { qrInfo, values });
				} else {
					callBack.failed(errcode);
				}
						
			}	
		});
		// The string result type feeds the raw body to the success(String) override above, which
		// does its own ret and errcode check instead of the shared verification.
		request.disableVerifyAction();
		request.disableProgressDialog();
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.execute();
	
	}

	/**
	 * 上传当前位置
	 * 
	 * @param activity
	 * @param callBack
	 * @param paramsArray
	 * @param sendUserIds
	 * @param phone
	 * @param termType
	 */
	public static void uploadPosition(Activity activity,
			final BaseDao.BaseCallBack callBack, String[] paramsArray,
			String sendUserIds, String phone ,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_UPDATE_POSITION);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("termType", termType + "");
		// paramsArray must hold exactly six entries in the order userId, latitude, longitude,
		// address, type, addressType. With any other length or null, none of them is sent and only
		// action, module, termType and the optional fields go out.
		if (paramsArray != null && paramsArray.length == 6 ) {
			params.put("userId", paramsArray[0] + "");
			params.put("latitude", paramsArray[1] + "");
			params.put("longitude", paramsArray[2] + "");
			params.put("address", paramsArray[3] + "");
			params.put("type", paramsArray[4] + "");
			params.put("addressType", paramsArray[5] + "");
		}
		// sendUserIds and phone are optional and are left out of the request when null.
		if (sendUserIds != null) {
			params.put("sendUserIds", sendUserIds + "");
		}
		if (phone != null) {
			params.put("phone", phone + "");
		}
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						// The caller receives the raw response string before the base class's
						// success runs, and callBack is used without a null check.
						callBack.success(result);
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						callBack.failed(errorType);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableToast();
		request.execute();
	}

	/**
	 * 获取绑定的孩子ID
	 * 
	 * @param activity
	 * @param onClickViewLoadDataListener
	 * @param container
	 * @param callBack
	 * @param userId
	 * @param termType
	 */
	public static void getChildIds(Activity activity,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			ViewGroup container, final BaseDao.BaseCallBack callBack , long userId  , int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_BIND_CHILDS);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(String result) {
						// success does not check callBack for null, while error does, so a null
						// callBack only survives if the request fails.
						callBack.success(result);
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, container,
				onClickViewLoadDataListener);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.disableLoadingView();
		request.disableToast();
		request.execute();

	}

	/**
	 * 通过孩子Id获取位置
	 * 
	 * @param activity
	 * @param onClickViewLoadDataListener
	 * @param container
	 * @param callBack
	 * @param userId
	 * @param childUserId
	 * @param paramsArray
	 * @param termType
	 */
	public static void getPositionByChildId(Activity activity,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			ViewGroup container, final BaseDao.BaseCallBack callBack, long userId,
			long childUserId,String [] paramsArray  ,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_POSITION_BY_ID);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("childUserId", childUserId + "");
		params.put("termType", termType + "");
		// The time window and paging are sent only when paramsArray has exactly four entries:
		// startTime, endTime, pageSize, pageIndex.
		if (paramsArray != null && paramsArray.length == 4) {
			params.put("startTime", paramsArray[0] + "");
			params.put("endTime", paramsArray[1] + "");
			params.put("pageSize", paramsArray[2] + "");
			params.put("pageIndex", paramsArray[3] + "");
		}
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {

						if (null != callBack) {
							if (resultCode == 0) {
								// On resultCode 0 the caller gets the parsed List<FootMarkInfo>.
								// Otherwise it gets failed with only the code and no message.
								callBack.success(data);
								
							} else {
								callBack.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType);
						}
					}
				}, 1, container,
				onClickViewLoadDataListener);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<FootMarkInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * 设定安全区域
	 * 
	 * @param activity
	 * @param callBack
	 * @param paramsArray
	 * @param termType
	 */
	public static void setSafeSpace(Activity activity,
			final BaseDao.BaseCallBack callBack, String[] paramsArray ,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_SET_SAFESAPCE);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("termType", termType + "");
		// The zone is sent only when paramsArray has exactly five entries: userId, childUserId,
		// latitude, longitude, distance. Any other length sends just the action, module and
		// termType.
		if (paramsArray != null && paramsArray.length == 5) {
			params.put("userId", paramsArray[0] + "");
			params.put("childUserId", paramsArray[1] + "");
			params.put("latitude", paramsArray[2] + "");
			params.put("longitude", paramsArray[3] + "");
			params.put("distance", paramsArray[4] + "");
		}
		// This form of the constructor takes no container or retry listener, and callBack is
		// called without null checks in both directions.
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						callBack.success(result);
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						callBack.failed(errorType);
					}
				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * 获取设定的安全区域
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param getType
	 * @param termType
	 */
	public static void getSafeSpace(Activity activity,
			final BaseDao.BaseCallBack callBack, long userId, int getType ,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_SET_SAFESAPCE);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("getType", getType+"" );
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						callBack.success(result);
					}
					
					// This four-argument success override receives a separate errcode. On a
					// non-zero resultCode, that errcode is what reaches failed, not resultCode.
					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (resultCode == 0) {
							callBack.success(data);
						}else {
							callBack.failed(errcode);
						}
					};

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType);
						}
					}
				}, 1, null, null);
		// The result is read as an ArrayList<ParentingNotification>. Here the Gson type is set
		// before the JSON result constant.
		Type type = new TypeToken<ArrayList<ParentingNotification>>() {
		}.getType();
		request.setResultType(type);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * 设定地图设置
	 * 
	 * @param activity
	 * @param callBack
	 * @param paramsArray
	 * @param termType
	 */
	public static void setMapConfig(Activity activity,
			final BaseDao.BaseCallBack callBack, String[] paramsArray ,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_SET_MAP_CONFIG);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("termType", termType + "");
		// Settings are sent only when paramsArray has exactly three entries: userId, isNotify,
		// configType.
		if (paramsArray != null && paramsArray.length == 3) {
			params.put("userId", paramsArray[0] + "");
			params.put("isNotify", paramsArray[1] + "");
			params.put("configType", paramsArray[2] + "");
		}

		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * 获取地图设置
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param termType
	 */
	public static void getMapConfig(Activity activity,
			final BaseDao.BaseCallBack callBack, long userId , int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_MAP_CONFIG);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		// Unlike setMapConfig, this read turns off the toast as well as the progress dialog.
		request.disableToast();
		request.execute();

	}

	/**
	 * 获取通知记录
	 * 
	 * @param activity
	 * @param container
	 * @param onClickViewLoadDataListener
	 * @param callBack
	 * @param userId
	 * @param termType
	 */
	public static void getSafeSpaceRecord(Activity activity,
			ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			final BaseDao.BaseCallBack callBack, long userId , int termType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_MAP_NOTIFY_RECORD);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (null != callBack) {
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, container,
				onClickViewLoadDataListener);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// Notification records come back as a List<ParentingNotification>, and the caller's
		// container and retry listener are used for the load state.
		Type type = new TypeToken<List<ParentingNotification>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * 绑定孩子
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param bindUserIds
	 * @param termType
	 */
	public static void bindChilds(Activity activity,
			final BaseDao.BaseCallBack callBack, long userId, String bindUserIds ,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_SET_BIND_CHILDS);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		// String concatenation turns a null bindUserIds into the text "null", so callers should
		// pass a real comma-free or server-expected id list.
		params.put("bindUserIds", bindUserIds + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * 解绑孩子
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param bindUserIds
	 * @param termType
	 */
	public static void unBindChilds(Activity activity,
			final BaseDao.BaseCallBack callBack, long userId, String bindUserIds,int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_UNBIND_CHILDS);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		// Same parameters as bindChilds; only the action differs. A null bindUserIds is likewise
		// sent as "null".
		params.put("bindUserIds", bindUserIds + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();

	}

	/**
	 * Requests the parents bound to userId and hands the raw response string to callBack, with no
	 * failure message on error.
	 */
	public static void getBindedParent(Activity activity,
			final BaseDao.BaseCallBack callBack, long userId, int termType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_BINDED_PARENTS);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType, null);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();
	}

	/**
	 * 设定隐身模式
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param termType
	 * @param auth
	 */
	public static void setStealthModel(Activity activity, final BaseDao.BaseCallBack callBack, long userId , int termType, int auth) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_SETTING_STEALTH_MODEL);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		// Here "auth" carries the caller's int argument as-is, not an MD5 digest as in the app
		// requests.
		params.put("auth", auth + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
						super.success(result);
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();
	}

	
	/** 获取可定位查询用户列表 */
	public static void getLocationAbleList (Activity act, final BaseDao.BaseCallBack callBack,long userId ,int termType)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_LOCATIONABLE_LIST );
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						// The raw response string is passed on without calling the base class's
						// success, unlike the set and bind requests.
						if (null != callBack) {
							callBack.success(result);
						}
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();
	}
	
	/**
	 * 获取隐身模式
	 * 
	 * @param activity
	 * @param callBack
	 * @param userId
	 * @param termType
	 */
	public static void getStealthModel(Activity activity, final BaseDao.BaseCallBack callBack, long userId , int termType ) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", DeskAction.ACTION_GET_STEALTH_MODEL);
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		params.put("userId", userId + "");
		params.put("termType", termType + "");
		AsyncLoadData request = new AsyncLoadData(activity, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(String result) {
						if (null != callBack) {
							callBack.success(result);
						}
					}

					@Override
					public void error(int errorType) {
						if (null != callBack) {
							callBack.failed(errorType);
						}
					}
				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableProgressDialog();
		request.execute();
	}
	
	/**
	 * 接收亲子定位得推送通知
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void registReceiveParentingNotify(final long userId, final ParentingCallBack callBack) {
		// Builds a handler for push module id 1006 and registers it with the TCPCommand singleton.
		// It stays registered for the handler's lifetime, so calling this again adds another
		// handler bean.
		TCPCommand.MsgHandlerBean handlerBean = new TCPCommand.MsgHandlerBean(1006, new MsgHandler() {
			
			@Override
			public boolean handlerMsg(int moduleID, MsgPush.pushMessageReq req, boolean isOffline) {
				String content = "";
				// The payload bytes are decoded with the platform default charset before Gson
				// parses them into a ParentingNotification.
				content = new String(req.getBytemessagecontent().toByteArray());
				CWLog.i("loc_dev", "亲子定位通知");
				Gson gson = new Gson();
				ParentingNotification notification = null;
				notification  = gson.fromJson(content, ParentingNotification.class);
				// Notifications whose sender is the current user are skipped, though the method
				// still returns true for them.
				if (userId != req.getDwsenderuserid()) {

					// 1：进入安全范围，2：超出安全范围，3：求救
					if (notification.getActionType() == 1 ||
							notification .getActionType() == 2 ||
							notification.getActionType() == 3) {
						
						// For action types 1 to 3, NOTIFY_COUNT is raised by one and the unread
						// display refreshed, but only while PARENTING_MESSAGE_ISNOTIFY is on,
						// which defaults to true. A stored count of 4 becomes 5.
						if (CWSys.getSharedBoolean("PARENTING_MESSAGE_ISNOTIFY", true)) {
							int count = CWSys.getSharedInt("NOTIFY_COUNT", 0);
							CWSys.setSharedInt("NOTIFY_COUNT", count + 1);
							callBack.refreshUnReadMsg();
						}
					}
					// Type 4 reaches addToParentingService only when PARENTING_SHARE_LOCATION is
					// set, which defaults to false. The sender's id is stamped on the notification
					// first, because the payload itself does not carry it.
					if (notification.getActionType() == 4) {
						if (CWSys.getSharedBoolean("PARENTING_SHARE_LOCATION", false)) {
							CWLog.i("loc_dev", "收到设置安全范围通知");
							notification.setUserId(req.getDwsenderuserid());
							callBack.addToParentingService(notification);
						}
					}else if (notification.getActionType() == 1) {
						CWLog.i("loc_dev", "收到进入安全范围通知");
						// Types 1 to 3 also go through dealNotification, which checks the notify
						// flag again before storing. Types 5 and 6 are only logged.
						dealNotification(callBack, notification, 1);
					} else if (notification.getActionType() == 2) {
						CWLog.i("loc_dev", "收到超出安全范围通知");
						dealNotification(callBack, notification, 2);
					} else if (notification.getActionType() == 3) {
						CWLog.i("loc_dev", "收到子女求救通知");
						dealNotification(callBack, notification, 3);
					} else if (notification.getActionType() == 5) {
						CWLog.i("loc_dev", "收到亲人绑定通知");
					} else if (notification.getActionType() == 6) {
						CWLog.i("loc_dev", "收到解除绑定通知");
					}
				}
				// Returning true for every message, skipped or not, tells the TCP layer the
				// message was handled.
				return true;
			}
		});        
		
		TCPCommand.getInstance().registMsgHandler(handlerBean);
	};
	
	/**
	 * 保存通知并在开启提醒时回调
	 * @param notification
	 */
	private static void dealNotification (ParentingCallBack callBack ,ParentingNotification notification , int msgType )
	{
		// A notification is saved to LocationDB only while notifying is on, and the alert callback
		// fires only when the warning flag is on as well. With notify true and warning false, the
		// record is stored silently; with notify false, nothing happens.
		if (CWSys.getSharedBoolean("PARENTING_MESSAGE_ISNOTIFY", true)) {
			LocationDB.insertLocationData(notification);
			
			if (CWSys.getSharedBoolean("PARENTING_MESSAGE_ISWARMMING", true)) {
				callBack.callBack(msgType);
			}
			
		}
	}
	
	/**
	 * Implemented by the receiver of location pushes. callBack gets alert types 1 to 3 from
	 * dealNotification, addToParentingService gets type-4 safe-zone settings, and refreshUnReadMsg
	 * is called after NOTIFY_COUNT is raised.
	 */
	public interface ParentingCallBack{
		public void callBack(int noticeType);
		public void addToParentingService (ParentingNotification notification);
		public void refreshUnReadMsg ();
	}

	/** 动态token */
	public static void getGoodchildToken(Activity act , final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The action carries an absolute service address rather than a DeskAction constant.
		params.put("action" , "http://media.example/service/api/?do=signin&accessid=YOUR_ACCESS_ID");
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		AsyncLoadData request = new AsyncLoadData(act, params , 
			new AsyncHttpRequest.RequestCallback() {
				@Override
				public void success(String result) {
					// The token response is passed on as a raw string, and callback is not
					// null-checked here, though it is on error.
					callback.success(result);
				}
				@Override
				public void error(int errorType, Object requestTag) {
					if (null != callback) {
						callback.failed(errorType, "GoodchildToken get is error");
					}		
				}
			}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.disableVerifyAction();
		request.execute();
	}
	
	/**
	 * 添加中国好孩子视频上传信息
	 * 
	 * @param userInfo
	 * @param videoInfo
	 * @param callBack
	 */
	public static void addgoodChildVideoInfo(BaseUserInfo userInfo , VideoInfoGoodChild videoInfo , final BaseDao.BaseCallBack callBack)
	{
		// If either argument is null the method returns without calling callBack, so the caller
		// gets no result at all.
		if (videoInfo == null || userInfo == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", DeskAction.class.getName());
		// This request is sent as a POST to an absolute address, and its reply is mapped to
		// GooDChildSubFormResult.
		params.put("action", "http://portal.example/api/mobileapi/AddVideoInfo");
		params.put("userId", userInfo.getUserId()+"");
		params.put("userName", userInfo.getUserName());
		params.put("videoName", videoInfo.getVideoName());
		params.put("categoryId", videoInfo.getCategoryId()+"");
		params.put("videoIntro", videoInfo.getVideoIntro());
		params.put("sourceId", videoInfo.getSourceid());
		params.put("videoUrl", videoInfo.getVideoUrl());
		params.put("coverUrl", videoInfo.getCoverUrl());
		params.put("duration", videoInfo.getDuration() +"");
		params.put("size", videoInfo.getSize() + "");
		
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
			// Both error overloads report State.SUB_FORM_FAIL, 5, in place of the real error code,
			// so callers cannot tell transport errors from server error codes.
			@Override
			public void error(int errorType) {//请求异常
				if (null != callBack) {
					callBack.failed(State.SUB_FORM_FAIL);
				}		
			};
			 
			@Override
			public void error(int errorType, Object requestTag) {//错误码
				super.error(errorType, requestTag);
				if (null != callBack) {
					callBack.failed(State.SUB_FORM_FAIL);
				}		
			}
			
			@Override
			public void success(Object data, int resultCode,String msg) {//请求成功
				try {
					if (null != callBack) {
						if (resultCode == 0) {
							// On resultCode 0 the server's video address is copied into
							// videoInfo.playUrl, and the updated videoInfo is returned with
							// State.SUB_FORM_SUCCESS, 4.
							GooDChildSubFormResult formResult  = (GooDChildSubFormResult)data;
							videoInfo.setPlayUrl(formResult.getVideoUrl());
							callBack.success(videoInfo,State.SUB_FORM_SUCCESS);
						}else {
							callBack.failed(resultCode, msg);
						}
					}
				}catch (Exception e) {
					// Any exception on the success path, such as a data object that is not a
					// GooDChildSubFormResult, is reported as failed with the original resultCode,
					// which is 0 when the reply itself was accepted.
					callBack.failed(resultCode, msg);
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GooDChildSubFormResult.class);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	
	/**
	 * Holds the most recent upload so the progress callback can cancel it; starting a new upload
	 * replaces the reference.
	 */
	private static AsyncUploadLargeFile request;
	/**
	 * Set to true from outside to stop the running upload. The next progress callback cancels the
	 * request and resets the flag to false.
	 */
	public static boolean isCancelUpload = false;

	/** 中国好孩子网上传视频 */
	public static void uploadChinaGoodChildVideo (final Activity act  , String videoPath , String token , String sid,
			final BaseDao.BaseCallBack callback) {

		// sid and token are appended to the query as given, without URL encoding, so values
		// containing '&' or '=' would change the query.
		String cid = "&sid=" + sid;
		String op = "&op=" + "video" + "&token=" + token + "";
		String aliyunUrl = "http://media.example:5080/api/upload?do=upload&type=4" + cid + op + "&uploaddata=%7B%22callback%22%3A%22http%3A%2F%2F192.168.1.57%3A8088%2Fvideo%2Fupdate%22%7D";
		// Only the single file at videoPath is uploaded, to the address built just above.
		request = new AsyncUploadLargeFile(act,  new String[] { videoPath }, null,
				aliyunUrl,
				new AsyncUploadLargeFile.UploadFileCallback() {

					@Override
					public void error(int errorCode) {
						// Upload errors only reach the base class; callback is not told about
						// them.
						super.error(errorCode);
					}

					@Override
					public void updateCompleted(Object obj) {
						callback.success(obj, State.UPLOAD_COMPLETED);
					}

					@Override
					public void updateProgress(int transfered, int total) {
						// Progress is reported as a percent string with up to two decimals: 512 of
						// 2048 gives "25", and 1 of 3 gives "33.33". The value is passed with
						// State.UPLOAD_PROGRESS.
						DecimalFormat formater = new DecimalFormat("#0.##");
						String data = formater.format(transfered * 1.0
								/ total * 100);
						callback.success(data, State.UPLOAD_PROGRESS);
						// Cancellation is checked only when a progress event arrives, so a request
						// to cancel takes effect after the next chunk reports in.
						if (isCancelUpload) {
							if (request != null) {
								request.cancelUpload();
								isCancelUpload = false;
							}
						}
					}

				});
		request.setResultType(2);
		request.executeUpload();
	}
	
}
