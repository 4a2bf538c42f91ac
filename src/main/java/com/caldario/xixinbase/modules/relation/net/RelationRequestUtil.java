/*
 * Sends the network requests for people and group relations (school search, classes, friends,
 * family, groups, discussion groups, public accounts, teacher groups, mate classes, mobile binding
 * and chat settings) and hands each outcome to a BaseDao.BaseCallBack. Most public methods fill a
 * fresh string map with a module name and an action, or with an action_dynamic key plus {id}-style
 * entries. Some also add a JSON body. They then build an AsyncHttpRequest or AsyncLoadData with an
 * anonymous RequestCallback, set the result type and display switches, and execute it. Success
 * usually means resultCode and errcode are both 0, or resultCode alone in the three-argument
 * success overload. List refreshes also publish a RelationEventFactory event on EventBus through
 * postSuccessEvent and postFailedEvent. Some methods queue their request as a NetExecutor task
 * keyed by a tag string and call executeNext with that same tag when the reply arrives.
 */
package com.caldario.xixinbase.modules.relation.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.relation.bean.ChildrenAvatarInfo;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.modules.relation.bean.Family;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.InvateCodeBean;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.modules.relation.bean.OffLineNotification;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.bean.StudentRemarks;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.executor.NetExecutor;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.util.TPAction;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off Android lint's NewApi check for the whole class, so calls above the project's minimum
 * API level are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class RelationRequestUtil {
	/**
	 * Log tag used by postSuccessEvent and sendMobileVerify when they write through CWLog;
	 * setClassInfoApply logs under its own "debug" tag instead.
	 */
	public static final String TAG = RelationRequestUtil.class
			.getSimpleName();

	public static void getMyRole(long classId) {
		Map<String, String> params = new HashMap<String, String>();
		if (classId > 0) {
			params.put("REQUEST_MODULES", TPAction.class.getName());
			params.put("action", TPAction.ACTION_SEACHER_SCHOOL_BY_AREA);
		}
	}

	/**
	 * Each numeric filter is added only when positive, so 0 or a negative value means "no filter".
	 * For areaCode 0, period 2, page 1 and pagesize 20, the map gets period, page and pagesize but
	 * no areaCode. The text wd is added only when non-null and non-empty.
	 */
	public static void searchSchoolListByArea(int areaCode, int period,
			String wd, int page, int pagesize, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_SEACHER_SCHOOL_BY_AREA);
		if (areaCode > 0) {
			params.put("areaCode", areaCode + "");
		}
		if (period > 0) {
			params.put("period", period + "");
		}
		if (wd != null && !"".equals(wd)) {
			try {
				// UTF-8 is a charset every Java platform must support, so the catch is not
				// expected to run; if it did, the raw wd would be sent unencoded.
				wd = URLEncoder.encode(wd, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("wd", wd);
		}
		if (page > 0) {
			params.put("page", page + "");
		}
		if (pagesize > 0) {
			params.put("pagesize", pagesize + "");
		}
		final String tag = TPAction.ACTION_SEACHER_SCHOOL_BY_AREA;
		// error covers a request that produced no usable reply and reports an empty message.
		// success passes data on only when resultCode and errcode are both 0; otherwise errcode
		// and the server's msg go to failed. With a null callback the outcome is dropped.
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				});
		// The request is first marked as JSON and then given the Gson Type for List<School>, which
		// is the shape the success data is expected to have.
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<School>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void createCustomClass(String className, int period,
			int grade, int schoolId, final BaseDao.BaseCallBack callback) {
		// Creates a class under schoolId. className is encoded with no null check, so a null name
		// throws inside URLEncoder.encode before anything is sent. Besides the callback, the
		// result also goes out as an AddClassEvent, so EventBus subscribers see the new class.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_CUSTOM_CLASS);
		try {
			className = URLEncoder.encode(className, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("className", className);
		params.put("period", period + "");
		params.put("grade", grade + "");
		params.put("schoolId", schoolId + "");
		final String tag = RelationAction.ACTION_CREATE_CUSTOM_CLASS;

		// One event instance per call, captured by the anonymous callback; postSuccessEvent fills
		// it with the reply data or postFailedEvent fills it with the error before posting.
		RelationEventFactory.AddClassEvent event = new RelationEventFactory.AddClassEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						// postFailedEvent hands the callback an empty message whatever msg is;
						// only the posted event carries the text.
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The reply body is mapped onto a single GroupInfo, which is what the callback and the
		// AddClassEvent receive as data.
		request.setResultClazz(GroupInfo.class);
		request.execute();
	}

	public static void getMyClassRole(long classId,
			final BaseDao.BaseCallBack callback) {
		// classId is added only when positive. The reply is read as a raw string and parsed here
		// rather than mapped to a bean, because only the role number is wanted.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_MY_CLASS_ROLE);
		if (classId > 0) {
			params.put("classId", classId + "");
		}
		final String tag = RelationAction.ACTION_GET_MY_CLASS_ROLE;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(String result) {
						try {
							// The body is parsed, its data member is read as text and parsed
							// again, and role is taken from it. For a reply {"data":{"role":2}}
							// the callback gets the Integer 2. The callback is used here without a
							// null check.
							JSONObject json = new JSONObject(result);
							String data = json.getString("data");
							JSONObject json2 = new JSONObject(data);
							int role = json2.getInt("role");
							callback.success((Integer) role);
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing field or malformed body ends as failed with code 0 and the
							// whole raw reply as the message, so the caller can log what came
							// back.
							callback.failed(0, result);
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.execute();
	}

	public static void destroyClass(long classId,
			final BaseDao.BaseCallBack callback) {
		// classId is sent as given, even when 0 or negative, unlike getMyClassRole which drops a
		// non-positive id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_DESTROY_CLASS);
		params.put("classId", classId + "");
		final String tag = RelationAction.ACTION_DESTROY_CLASS;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// No bean class is named for this reply, so whatever data the request layer delivers is
		// passed to the callback unchanged.
		request.setResultClazz(null);
		request.execute();
	}

	public static void outClass(long classId, int userId,
			final BaseDao.BaseCallBack callback) {
		// Both classId and userId are always sent, whatever their values; the reply is handled
		// exactly as in destroyClass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_OUT_CLASS);
		params.put("classId", classId + "");
		params.put("userId", userId + "");
		final String tag = RelationAction.ACTION_OUT_CLASS;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(null);
		request.execute();
	}

	public static void quitClass(long classId, final BaseDao.BaseCallBack callback) {
		// Same request shape as outClass but sends only classId, under its own action, with no
		// user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_QUIT_CLASS);
		params.put("classId", classId + "");
		final String tag = RelationAction.ACTION_QUIT_CLASS;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(null);
		request.execute();
	}

	public static void invateJoinClass(long classId, int role, int userId,
			String verifyMsg, final BaseDao.BaseCallBack callback) {
		// classId, role and userId are always sent. verifyMsg is added only when non-null and
		// non-empty and is stored as given, with no URLEncoder step, unlike most free text in this
		// class.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_INVATE_JOIN_CLASS);
		params.put("classId", classId + "");
		params.put("role", role + "");
		params.put("userId", userId + "");
		if (verifyMsg != null && !"".equals(verifyMsg)) {
			params.put("verifyMsg", verifyMsg);
		}
		final String tag = RelationAction.ACTION_INVATE_JOIN_CLASS;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The reply on success is mapped onto a UserInfo.
		request.setResultClazz(UserInfo.class);
		request.execute();
	}

	public static void joinClassAccordingInvitation(String applyCode,
			int userRole, final BaseDao.BaseCallBack callback) {
		// applyCode and userRole go in as given; a null applyCode is still stored, since HashMap
		// accepts null values. The reply is mapped onto a GroupInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_JOIN_CLASS_ACCORDING_INVITATION);
		params.put("applyCode", applyCode); 
		params.put("userRole", userRole + ""); 
		final String tag = RelationAction.ACTION_JOIN_CLASS_ACCORDING_INVITATION;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.execute();
	}

	public static void getCustomClassInviteCode(long classId,
			int userRole, final BaseDao.BaseCallBack callback) {
		// Asks for invite codes for classId and userRole; the reply is expected as a list of
		// InvateCodeBean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_CUSTOM_CLASS_INVITE_CODE);
		params.put("classId", classId + ""); 
		params.put("userRole", userRole + ""); 
		final String tag = RelationAction.ACTION_GET_CUSTOM_CLASS_INVITE_CODE;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<InvateCodeBean>>() {}.getType();
		request.setResultType(t);
		request.execute();
	}
	

	public static void refreshFriend(final BaseDao.BaseCallBack callback) {
		// Fetches the friend list as List<UserInfo>. Unlike refreshFamily, the
		// RefreshFriendListEvent is posted only on failure; a successful reply goes straight to
		// the callback and no event is published.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_FRIENDS);
		final String tag = TPAction.ACTION_V2_FRIENDS;

		RelationEventFactory.RefreshFriendListEvent event = new RelationEventFactory.RefreshFriendListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						String msg = "";
						// Only error code 3 gets a user-facing text, which says the network is
						// unavailable and asks the user to set it up. Other codes reach the event
						// with an empty message.
						if (errcode == 3) {
							msg = "当前网络不可用，请设置网络。";
						}
						postFailedEvent(event, callback, errcode, msg);
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						// A reply with a non-zero resultCode or errcode takes the same path as a
						// transport error, so subscribers to the friend-list event see server-side
						// failures too.
						if (resultCode == 0 && errcode == 0) {
							if (callback != null) {
								callback.success(data);
							}
						} else {
							postFailedEvent(event, callback, errcode, msg);
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void refreshFamily(final BaseDao.BaseCallBack callback) {
		// Fetches family members as List<UserInfo>. The RefreshFamilyListEvent is posted on both
		// outcomes, after the callback on success and before it on failure, following
		// postSuccessEvent's order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_FAMILY);
		final String tag = TPAction.ACTION_V2_FAMILY;

		RelationEventFactory.RefreshFamilyListEvent event = new RelationEventFactory.RefreshFamilyListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void refreshGroup(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Fetches the user's groups as List<GroupInfo>. The grouptype value is a fixed
		// comma-separated list of three type codes sent as one string.
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_USER_GROUP);
		params.put("grouptype", "17,18,19");
		final String tag = TPAction.ACTION_V2_USER_GROUP;

		RelationEventFactory.RefreshGroupListEvent event = new RelationEventFactory.RefreshGroupListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<GroupInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void refreshClass(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Fetches the user's classes as List<GroupInfo>, always asking for version 3; the local
		// tag string also carries the version so it differs from an unversioned request.
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_USER_CLASS);
		params.put("version", "3");
		final String tag = TPAction.ACTION_V2_USER_CLASS + "?version=3";

		RelationEventFactory.RefreshClassListEvent event = new RelationEventFactory.RefreshClassListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<GroupInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void refreshDiscuss(final BaseDao.BaseCallBack callback) {
		// Fetches discussion groups, also parsed as List<GroupInfo>, and publishes a
		// RefreshDiscussListEvent through the shared post helpers.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_USER_DISCUSS);
		final String tag = TPAction.ACTION_V2_USER_DISCUSS;

		RelationEventFactory.RefreshDiscussListEvent event = new RelationEventFactory.RefreshDiscussListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<GroupInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void refreshPublicAccount(final BaseDao.BaseCallBack callback) {
		// Fetches public accounts as List<PublicAccountInfo> and publishes a
		// RefreshPublicAccountListEvent through the shared post helpers.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_PUBLIC_ACCOUNT);
		final String tag = TPAction.ACTION_V2_PUBLIC_ACCOUNT;

		RelationEventFactory.RefreshPublicAccountListEvent event = new RelationEventFactory.RefreshPublicAccountListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<PublicAccountInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();

	}
	
	/********************************************/
	/*****************好友操作********************/
	/********************************************/
	public static void applyDeleteFriend(int userId,
			final BaseDao.BaseCallBack callback) {
		// Sends a request to remove friend userId as a GET, with the progress dialog off. The
		// reply is only checked for resultCode and errcode; no result class is set.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_APPLY_DEL_FRIEND);
		params.put("userId", userId + "");

		final String tag = RelationAction.ACTION_APPLY_DEL_FRIEND + "?userId="
				+ userId;
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.execute();
	}

	public static void applyAddFriend(int userId, String verifymsg,
			String answer, final BaseDao.BaseCallBack callback) {
		// Sends a friend request for userId. verifymsg and answer are each added only when
		// non-null, and the same encoded text goes into the map and into the tag string, so the
		// tag identifies this exact request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_APPLY_ADD_FRIEND);
		params.put("userId", userId + "");

		String url = RelationAction.ACTION_APPLY_ADD_FRIEND + "?userId="
				+ userId;
		if (verifymsg != null) {
			// The one-argument URLEncoder.encode uses the platform default charset. Spaces become
			// plus signs, so "hi there" is sent and tagged as "hi+there".
			params.put("verifymsg", URLEncoder.encode(verifymsg));
			url += "&verifymsg=" + URLEncoder.encode(verifymsg);
		}
		if (answer != null) {
			params.put("answer", URLEncoder.encode(answer));
			url += "&answer=" + URLEncoder.encode(answer);
		}
		final String tag = url;

		// Rather than running at once, the request is wrapped in a NetTask and queued on the
		// shared executor; execute() below runs when the executor reaches it.
		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncHttpRequest request = new AsyncHttpRequest(
						params, new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								// executeNext runs before the caller's callback on both paths, so
								// the executor is told the tagged task is done even if the
								// callback throws.
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						});
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.disableProgressDialog();
				request.execute();
			}

		};

		// The task's tag must equal the string passed to executeNext in the callbacks, which here
		// is the same url value held in tag.
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/********************************************/
	/*****************通知操作********************/
	/********************************************/
	public static void agreeNotification(final Activity act,
			final ViewGroup container, final String msgId,
			final BaseDao.BaseCallBack callback) {
		// Accepts the application behind notice msgId. It uses AsyncLoadData with the given
		// Activity and container, and its toast and progress dialog are off. It is queued on the
		// NetExecutor under the url string.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_AGREE_APPLY);
		params.put("noticeId", msgId);

		final String url = RelationAction.ACTION_AGREE_APPLY + "?noticeId="
				+ msgId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, params,
						new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(url);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								// The executor is released before the caller hears the result; a
								// non-zero resultCode or errcode goes to failed with errcode and
								// the server message.
								NetExecutor.getExecutor().executeNext(url);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						}, container, null);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.disableProgressDialog();
				request.disableToast();
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);

	}

	public static void rfuseNotification(final Activity act,
			final String msgId, final BaseDao.BaseCallBack callback) {
		// Rejects the application behind notice msgId through the same queued AsyncLoadData
		// pattern as agreeNotification. It passes no container and no listener, and the notice id
		// is stored under the key noticeID.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_REFUSE_APPLY);
		params.put("noticeID", msgId);

		final String url = RelationAction.ACTION_REFUSE_APPLY + "?noticeID="
				+ msgId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, params,
						new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(url);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(url);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						}, null, null);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.disableProgressDialog();
				request.disableToast();
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/********************************************/
	/*****************亲友操作********************/
	/********************************************/

	public static void applyDeleteFamily(Activity act, int userId,
			final BaseDao.BaseCallBack callback) {
		// Removes family link userId right away through AsyncLoadData, without the executor queue,
		// with dialog and toast off.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_APPLY_DELETE_FAMILY);
		params.put("userId", userId + "");

		final String tag = RelationAction.ACTION_APPLY_DELETE_FAMILY
				+ "?userId=" + userId;
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void applyAddFamily(Activity act, int userId,
			int relationRole, String familyContent,
			final BaseDao.BaseCallBack callback) {

		// Asks to add userId as family with relationRole. familyContent is sent as verifyMsg only
		// when non-null and non-empty, encoded with the default charset, and the same encoded text
		// extends the tag.
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", RelationAction.class.getName());
		map.put("action", RelationAction.ACTION_APPLY_ADD_FAMILY);
		map.put("userId", userId + "");
		map.put("relationRole", relationRole + "");

		String url = RelationAction.ACTION_APPLY_ADD_FAMILY + "?userId="
				+ userId + "&relationRole=" + relationRole;
		if (familyContent != null && !familyContent.isEmpty()) {
			map.put("verifyMsg", URLEncoder.encode(familyContent));
			url += "&verifyMsg=" + URLEncoder.encode(familyContent);
		}
		final String tag = url;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, map,
						new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						}, null, null);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				// The loading view is turned off as well as the dialog and toast, so this queued
				// request shows nothing on screen while it runs.
				request.disableLoadingView();
				request.disableProgressDialog();
				request.disableToast();
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);

	}

	/********************************************/
	/*****************群操作********************/
	/********************************************/
	public static void dismissGroup(Activity act, long groupId,
			final BaseDao.BaseCallBack callback) {
		// Dismisses groupId immediately through AsyncLoadData, with no executor queue, and reports
		// the usual resultCode/errcode outcome.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_DISMISS_GROUP);
		params.put("groupId", groupId + "");

		final String tag = RelationAction.ACTION_DISMISS_GROUP + "?groupId="
				+ groupId;
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void applyAddGroup(Activity act, long groupId,
			int userId, String vatifyStr, final BaseDao.BaseCallBack callback) {

		// Asks to join groupId. userId is added only when positive and the message only when
		// non-empty, as the key verifymsg. Each added value also extends the tag used to queue the
		// task.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_ADD_GROUP);
		params.put("groupId", groupId + "");

		String url = RelationAction.ACTION_ADD_GROUP + "?groupId=" + groupId;
		if (userId > 0) {
			params.put("userId", userId + "");
			url += "&userId=" + userId;
		}
		if (vatifyStr != null && !vatifyStr.isEmpty()) {
			params.put("verifymsg", URLEncoder.encode(vatifyStr));
			url += "&verifymsg=" + URLEncoder.encode(vatifyStr);
		}
		final String tag = url;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, params,
						new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						}, null, null);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.disableLoadingView();
				request.disableProgressDialog();
				request.disableToast();
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);
	}

	public static void appleCreateGroup(GroupInfo groupInfo,
			final BaseDao.BaseCallBack callback) {
		// Creates a group from groupInfo's fields as a POST. groupInfo, its class name and its
		// class description must be non-null, since encode is called on them directly. The
		// description is sent twice: as groupDesc unencoded and as groupNote encoded.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_GROUP);
		params.put("groupType", groupInfo.getGroupType() + "");
		params.put("groupArea", groupInfo.getGroupArea() + "");
		params.put("groupName", URLEncoder.encode(groupInfo.getClassName()));
		params.put("groupDesc", groupInfo.getClassDesc());
		params.put("groupNote", URLEncoder.encode(groupInfo.getClassDesc()));
		params.put("groupSize", groupInfo.getMaxMem() + "");
		params.put("groupVerify", groupInfo.getGroupVerify() + "");
		params.put("groupDues", groupInfo.getGroupDues() + "");
		params.put("period", groupInfo.getPeriod() + "");
		// When the group has no school, schoolId is sent as an empty string rather than left out.
		params.put("schoolId",
				groupInfo.getSchool() == null ? "" : groupInfo.getSchool()
						.getSchoolId() + "");

		final String tag = RelationAction.ACTION_CREATE_GROUP + "?groupType="
				+ groupInfo.getGroupType() + "&groupArea="
				+ groupInfo.getGroupArea() + "&groupName="
				+ URLEncoder.encode(groupInfo.getClassName())
				+ "&groupDesc=" + groupInfo.getClassDesc()
				+ "&groupNote=" + URLEncoder.encode(groupInfo.getClassDesc())
				+ "&groupSize=" + groupInfo.getMaxMem() + "&groupVerify="
				+ groupInfo.getGroupVerify() + "&groupDues="
				+ groupInfo.getGroupDues() + "&period=" + groupInfo.getPeriod()
				+ "&schoolId=" + groupInfo.getSchool();

		// Reply data is mapped onto a GroupInfo; the progress dialog is off but toasts stay on.
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.disableProgressDialog();
		request.execute();
	}

	public static void applyModifyGroup(Activity act, long groupId,
			String groupName, String groupDesc, final BaseDao.BaseCallBack callback) {
		// Renames or re-describes groupId. Each field is sent only when non-null, so an empty
		// string is still sent while null leaves that field unchanged in the request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MODIFY_GROUP);
		params.put("groupId", groupId + "");

		String url = RelationAction.ACTION_MODIFY_GROUP + "?groupId=" + groupId;
		if (groupName != null) {
			params.put("groupName", URLEncoder.encode(groupName));
			url += "&groupName=" + groupName;
		}
		if (groupDesc != null) {
			params.put("groupDesc", URLEncoder.encode(groupDesc));
			url += "&groupDesc=" + groupDesc;
		}
		final String tag = url;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						// The base class's own success handling runs before the caller is told
						// anything.
						super.success(data, resultCode, errcode, msg);
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								// On failure the callback gets resultCode, not errcode, so a reply
								// with resultCode 0 and a non-zero errcode reports 0 as the code.
								callback.failed(resultCode, msg);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void applyModifyGroupMember(Activity act, long groupId,
			int userId, String nickName, final BaseDao.BaseCallBack callback) {
		// Sets the nickname of a group member. userId is added only when positive, and nickName
		// must be non-null because it is encoded without a check. The extra argument 2 is passed
		// through to AsyncLoadData as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MODIFY_GROUP_MEMBER);
		params.put("groupId", groupId + "");

		String url = RelationAction.ACTION_MODIFY_GROUP_MEMBER + "?groupId="
				+ groupId;
		if (userId > 0) {
			params.put("userId", userId + "");
			url += "&userId=" + userId;
		}
		params.put("nickName", URLEncoder.encode(nickName));
		url += "&nickName=" + URLEncoder.encode(nickName);
		final String tag = url;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					// This overrides the three-argument success overload, so errcode is never
					// seen: resultCode 0 alone means success, and on failure the callback gets
					// resultCode with data as the second argument.
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, data);
							}
						}
					}

				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void applyAddGroupMember(Activity act, long groupId,
			String userIds, final BaseDao.BaseCallBack callback) {
		// Adds members to groupId; userIds is one pre-joined string sent as is. A null value
		// becomes the text "null" through the + "" concatenation.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTIO_ADD_MEMBERS);
		params.put("groupId", groupId + "");
		params.put("userIds", userIds + "");

		final String tag = RelationAction.ACTIO_ADD_MEMBERS + "?groupId="
				+ groupId + "&userIds=" + userIds;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								// On failure the callback receives errcode with the reply data,
								// not the message, as its second argument.
								callback.failed(errcode, data);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void applyAddDiscussMember(Activity act, long groupId,
			String userIds, final BaseDao.BaseCallBack callback) {
		// Adds members to a discussion group using the same shape as applyAddGroupMember, under
		// its own action; failure also passes data rather than msg.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_ADD_DISCUSS_MEMBER);
		params.put("groupId", groupId + "");
		params.put("userIds", userIds + "");

		final String tag = RelationAction.ACTION_ADD_DISCUSS_MEMBER
				+ "?groupId=" + groupId + "&userIds=" + userIds;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, data);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/********************************************/
	/*****************讨论组操作********************/
	/********************************************/
	public static void appleCreateDiscuss(Activity act, int[] userIds,
			String groupName, final BaseDao.BaseCallBack callback) {
		// Creates an instant-message discussion group by POSTing a JSON body of the name and
		// member ids. userIds must not be null, since its length is read before any check. An
		// empty array still sends "userids":[].
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_IM_DISCUSS);

		JSONObject jsonObject = new JSONObject();
		JSONArray userArray = new JSONArray();
		try {
			// For userIds {5, 9} and name "Study", the body is
			// {"groupname":"Study","userids":[5,9]}; ids stay JSON numbers, not strings.
			if (userIds.length > 0) {
				for (int userId : userIds) {
					userArray.put(userId);
				}
			}
			jsonObject.put("groupname", groupName);
			jsonObject.put("userids", userArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This constructor takes the JSON body as well as the routing map; enableRestJsonApi below
		// switches the request to the JSON API, and the reply is mapped onto a GroupInfo.
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, data);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.enableRestJsonApi();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void appleaddDiscuss(Activity act, int[] userIds,
			long groupid, final BaseDao.BaseCallBack callback) {
		// Adds users to an existing discussion group with a JSON POST. Unlike appleCreateDiscuss,
		// groupid is written as a string, and no result class is set for the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_ADD_IM_DISCUSS);

		JSONObject jsonObject = new JSONObject();
		JSONArray userArray = new JSONArray();
		try {
			if (userIds.length > 0) {
				for (int userId : userIds) {
					userArray.put(userId);
				}
			}
			jsonObject.put("groupid", groupid + "");
			jsonObject.put("userids", userArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, data);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.enableRestJsonApi();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void appleaddSmallClass(String xbId, int studentId,
			final BaseDao.BaseCallBack callback) {
		// POSTs xbId and studentId, both as strings, in a JSON body. A JSONException while
		// building the body is ignored entirely, so a partly filled body would still be sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SMALL_CLASS_INV);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("xbId", xbId);
			jsonObject.put("studentId", studentId + "");
		} catch (JSONException e) {
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, data);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.enableRestJsonApi();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void getDiscussMember(Activity act, long groupId,
			final BaseDao.BaseCallBack callback) {
		// Lists the members of discussion groupId through AsyncLoadData with extra argument 1,
		// with loading view, dialog and toast all off.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_DISCUSS_MENBER);
		params.put("groupId", groupId + "");

		final String tag = TPAction.ACTION_V2_DISCUSS_MENBER + "?groupId="
				+ groupId;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, data);
							}
						}
					}

				}, 1, null, null);
		// Members are parsed as List<UserInfo>. The TypeToken replaces RESULT_TYPE_JSON.
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void quitDiscuss(Activity act, long groupId,
			final BaseDao.BaseCallBack callback) {
		// Leaves discussion groupId through AsyncLoadData with extra argument 2; the loading view
		// stays on while the dialog and toast are off.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_QUIT_DISCUSS);
		params.put("groupId", groupId + "");

		final String tag = RelationAction.ACTION_QUIT_DISCUSS + "?groupId="
				+ groupId;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void applyModifyDiscuss(Activity act, long groupId,
			String groupName, final BaseDao.BaseCallBack callback) {
		// Renames discussion groupId. groupName must be non-null because it is encoded with the
		// default charset without a check. On failure the callback gets resultCode and the reply
		// data.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MODIFY_DISCUSS);
		params.put("groupId", groupId + "");
		params.put("groupName", URLEncoder.encode(groupName));

		final String tag = RelationAction.ACTION_MODIFY_DISCUSS + "?groupId="
				+ groupId + "&groupName=" + groupName;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, data);
							}
						}
					}

				}, 1, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}

	public static void applyModifyDiscuss(long groupId, String groupName,
			final BaseDao.BaseCallBack callback) {
		// An overload without an Activity that uses a plain AsyncHttpRequest. The name is optional
		// here: it is sent only when non-empty, and it is encoded as UTF-8 rather than with the
		// platform default charset.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MODIFY_DISCUSS);
		params.put("groupId", groupId + "");

		if (groupName != null && !"".equals(groupName)) {
			try {
				String name = URLEncoder.encode(groupName, "utf-8");
				params.put("groupName", name);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		final String tag = RelationAction.ACTION_MODIFY_DISCUSS + "?groupId="
				+ groupId + "&groupName=" + groupName;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, data);
							}
						}
					}

				});
		// The request type is set to POST after construction, since this constructor call takes no
		// request type.
		request.setRequestType(AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}

	public static void applyModifyDiscussMember(Activity act, long groupId,
			String nickName, final BaseDao.BaseCallBack callback) {
		// Sets the user's nickname inside discussion groupId. nickName must be non-null. Like
		// applyModifyGroupMember, only resultCode decides the outcome, because the three-argument
		// success overload is used.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MODIFY_DISCUSS_MEMBER);
		params.put("groupId", groupId + "");
		params.put("nickName", URLEncoder.encode(nickName));

		final String tag = RelationAction.ACTION_MODIFY_DISCUSS_MEMBER
				+ "?groupId=" + groupId + "&nickName="
				+ URLEncoder.encode(nickName);

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, data);
							}
						}
					}

				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/********************************************/
	/*****************公众帐号操作******************/
	/********************************************/

	public static void addAttentionPublic(Activity act,
			final PublicAccountInfo info,
			final BaseDao.BaseCallBack callback) {
		// Follows public account info. On success the callback and the AddPublicAccountEvent
		// receive the caller's own info object, not the reply data, so subscribers can add it to
		// their lists without parsing the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				PublicAccountAction.class.getName());
		params.put("action", PublicAccountAction.ACTION_ADD_ATTENTION);
		params.put("publicId", info.getPublicId() + "");

		final String tag = PublicAccountAction.ACTION_ADD_ATTENTION
				+ "?publicId=" + info.getPublicId();

		RelationEventFactory.AddPublicAccountEvent event = new RelationEventFactory.AddPublicAccountEvent();
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						// info, the captured argument, replaces data here; the server reply body
						// is not passed on.
						postSuccessEvent(event, callback, info, resultCode,
								errcode, msg);
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}

	public static void deleteAttentionPublic(final PublicAccountInfo info,
			final BaseDao.BaseCallBack callback) {
		// info must be non-null, because its id is read before anything else. Like
		// addAttentionPublic, the DeletePublicAccountEvent and the callback get info itself on
		// success.
		long publicId = info.getPublicId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				PublicAccountAction.class.getName());
		params.put("action", PublicAccountAction.ACTION_CANCEL_ATTENTION);
		params.put("publicId", publicId + "");

		final String tag = PublicAccountAction.ACTION_CANCEL_ATTENTION
				+ "?publicId=" + publicId;

		RelationEventFactory.DeletePublicAccountEvent event = new RelationEventFactory.DeletePublicAccountEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, info, resultCode,
								errcode, msg);
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}

	public static void applyModifyPublicAccountMsg(Activity act,
			long publicId, int msgStus, final BaseDao.BaseCallBack callback) {
		// Changes message settings for publicId; msgStus is sent under the key type with whatever
		// value the caller gives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				PublicAccountAction.class.getName());
		params.put("action",
				PublicAccountAction.ACTION_SHIELD_PUBLIC_ACCOUNT_MSG);
		params.put("publicId", publicId + "");
		params.put("type", msgStus + "");

		final String tag = PublicAccountAction.ACTION_SHIELD_PUBLIC_ACCOUNT_MSG
				+ "?publicId=" + publicId + "&type=" + msgStus;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}

	public static void quitGroup(Activity act, long groupId, int userId,
			final BaseDao.BaseCallBack callback) {
		// Removes a user from groupId. userId is added only when positive; with 0 the request
		// carries just groupId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_QUIT_GROUP);
		params.put("groupId", groupId + "");

		String url = RelationAction.ACTION_QUIT_GROUP + "?groupId=" + groupId;
		if (userId > 0) {
			params.put("userId", userId + "");
			url += "&userId=" + userId;
		}

		final String tag = url;
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}

	public static void kickDiscuss(Activity act, long groupId, int userId,
			final BaseDao.BaseCallBack callback) {
		// Removes userId from discussion groupId; both ids are always sent, and AsyncLoadData gets
		// extra argument 2.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_KICK_DISCUSS);
		params.put("groupId", groupId + "");
		params.put("userId", userId + "");

		final String tag = RelationAction.ACTION_KICK_DISCUSS + "?groupId="
				+ groupId + "&userId=" + userId;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/********************************************/
	/*****************离线通知******************/
	/********************************************/
	public static void getOffLineNotification(int type, long time, int count,
			final BaseDao.BaseCallBack callback) {
		// Fetches offline notices of the given type. time is sent only when positive, and count
		// only when positive and capped at 500. The request is queued on the NetExecutor, and the
		// reply is mapped onto OffLineNotification.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_OFFLINE_NOTICE);
		params.put("type", type + "");

		String url = RelationAction.ACTION_OFFLINE_NOTICE + "?type=" + type;
		if (time > 0) {
			params.put("time", time + "");
			url += "&time=" + time;
		}
		if (count > 0) {
			// The cap is applied in both the map and the tag: count 800 sends "500", count 20
			// sends "20", and count 0 sends nothing.
			params.put("count", (count > 500 ? 500 : count) + "");
			url += "&count=" + (count <= 500 ? count : 500);
		}
		final String tag = url;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncHttpRequest request = new AsyncHttpRequest(
						params, new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						});
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.setResultClazz(OffLineNotification.class);
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);

	}

	/********************************************/
	/*****************群操作******************/
	/********************************************/
	public static void fillGroupInfo(long groupId,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		// Loads one group by id as a GroupInfo, with the progress dialog off; this overload has no
		// Activity and shows no loading view.
		params.put("action", RelationAction.ACTION_GET_GROUP_BY_ID);
		params.put("groupId", groupId + "");

		final String tag = RelationAction.ACTION_GET_GROUP_BY_ID + "?groupId="
				+ groupId;
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callBack != null) {
							callBack.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callBack != null) {
							if (resultCode == 0 && errcode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(errcode, msg);
							}
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.disableProgressDialog();
		request.execute();
	}

	public static void fillSchoolTeachGroupInfo(long classId,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		// Loads the school group info for classId as a GroupInfo. It goes through the NetExecutor
		// queue, so it waits behind other queued tasks.
		params.put("action", TPAction.ACTION_V2_USER_SCHOOL_GROUP_INFO);
		params.put("classId", classId + "");

		final String tag = RelationAction.ACTION_V2_USER_SCHOOL_GROUP_INFO
				+ "?classId=" + classId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncHttpRequest request = new AsyncHttpRequest(
						params, new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callBack != null) {
									callBack.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callBack != null) {
									if (resultCode == 0 && errcode == 0) {
										callBack.success(data);
									} else {
										callBack.failed(errcode, msg);
									}
								}
							}

						});
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.setResultClazz(GroupInfo.class);
				request.disableProgressDialog();
				request.execute();
			}

		};

		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	public static void fillGroupInfo(Activity act, long groupId,
			ViewGroup container,
			final AsyncLoadData.OnClickViewLoadDataListener listener,
			final BaseDao.BaseCallBack callBack) {
		// Overload of fillGroupInfo that draws its loading state in container and hands listener
		// to AsyncLoadData; the progress dialog is not turned off here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_GROUP_BY_ID);
		params.put("groupId", groupId + "");

		final String tag = RelationAction.ACTION_GET_GROUP_BY_ID + "?groupId="
				+ groupId;
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callBack != null) {
							callBack.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callBack != null) {
							if (resultCode == 0 && errcode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(errcode, msg);
							}
						}
					}

				}, container, listener);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.execute();
	}

	/********************************************/
	/*****************讨论组操作******************/
	/********************************************/

	public static void fillDiscussInfo(long groupId,
			final BaseDao.BaseCallBack callBack) {
		// Loads one discussion group by id; its reply is mapped onto GroupInfo, the same bean used
		// for groups and classes.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_DISCUSS_GROUP_BY_ID);
		params.put("groupId", groupId + "");

		final String tag = RelationAction.ACTION_GET_DISCUSS_GROUP_BY_ID
				+ "?groupId=" + groupId;
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callBack != null) {
							callBack.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callBack != null) {
							if (resultCode == 0 && errcode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(errcode, msg);
							}
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.disableProgressDialog();
		request.execute();
	}

	/********************************************/
	/*****************班级操作******************/
	/********************************************/

	public static void fillClasssInfo(long classId,
			final BaseDao.BaseCallBack callBack) {
		// Loads one class by id as a GroupInfo, with the progress dialog off.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_CLASS_BY_ID);
		params.put("classId", classId + "");

		final String tag = RelationAction.ACTION_GET_CLASS_BY_ID + "?classId="
				+ classId;
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callBack != null) {
							callBack.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callBack != null) {
							if (resultCode == 0 && errcode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(errcode, msg);
							}
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(GroupInfo.class);
		request.disableProgressDialog();
		request.execute();
	}

	/********************************************/
	/*****************权限校验******************/
	/********************************************/
	public static void getGroupPermission(long groupId,
			final BaseDao.BaseCallBack callback) {
		// Checks whether the user may join groupId. The reply is mapped onto
		// GroupInfo.VerifyGroupInfo, and the request is queued on the NetExecutor under a tag
		// holding the group id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_ADD_GROUP_PERMISSION);
		params.put("groupId", groupId + "");

		final String tag = RelationAction.ACTION_GET_ADD_GROUP_PERMISSION
				+ "?groupId=" + groupId;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncHttpRequest request = new AsyncHttpRequest(
						params, new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else if (resultCode == 0
											&& errcode == 4404) {
										// Reached for resultCode 0 with errcode 4404; the caller
										// gets the same success call as the zero/zero case and
										// cannot tell the two apart from the call alone.
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						});
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				// Unlike most methods here, the result type is given as a Class, not a Gson Type
				// or setResultClazz.
				request.setResultType(GroupInfo.VerifyGroupInfo.class);
				request.disableProgressDialog();
				request.execute();
			}

		};

		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	public static void searchSchoolNativeGroup(int schoolId, String keyWord,
			int pageSize, int page, Activity act, ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener listener,
			final BaseDao.BaseCallBack callback) {
		// Searches groups inside schoolId. keyWord is sent as search only when non-empty, while
		// page and pageSize are always sent, even when 0. The reply is a List<GroupInfo> shown
		// through container and listener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SEARCH_SCHOOL_GROUP);
		params.put("schoolId", schoolId + "");

		String url = RelationAction.ACTION_SEARCH_SCHOOL_GROUP + "?schoolId="
				+ schoolId;
		if (keyWord != null && !keyWord.isEmpty()) {
			params.put("search", URLEncoder.encode(keyWord));
			url += "&search=" + URLEncoder.encode(keyWord);
		}
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		url += "&page=" + page + "&pageSize=" + pageSize;
		final String tag = url;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, params,
						new AsyncHttpRequest.RequestCallback() {
							// Listing success before error makes no difference: each override runs
							// only when the request layer calls it.
							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

						}, container, listener);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				Type t = new TypeToken<List<GroupInfo>>() {
				}.getType();
				request.setResultType(t);
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);
	}

	public static void searchGroupByKeywords(Activity act, String search,
			int groupType, int period, int order, int page, int pagesize,
			ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener listener,
			final BaseDao.BaseCallBack callBack) {
		// Searches groups by keyword; every numeric filter equal to 0 is left out of both the map
		// and the tag. It is queued with NetTask(4), where the other queued requests in this class
		// use 3.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SEARCH_GROUP_BY_KEYWORDS);

		String url = RelationAction.ACTION_SEARCH_GROUP_BY_KEYWORDS;
		if (search != null && !search.isEmpty()) {
			params.put("search", URLEncoder.encode(search));
			url += "?search=" + URLEncoder.encode(search);
		}
		if (groupType != 0) {
			params.put("groupType", groupType + "");
			url += "&groupType=" + groupType;
		}
		if (period != 0) {
			params.put("period", period + "");
			url += "&period=" + period;
		}
		if (order != 0) {
			params.put("order", order + "");
			url += "&order=" + order;
		}
		if (page != 0) {
			params.put("page", page + "");
			url += "&page=" + page;
		}
		if (pagesize != 0) {
			params.put("pagesize", pagesize + "");
			url += "&pagesize=" + pagesize;
		}
		final String tag = url;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(4) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, params,
						new AsyncHttpRequest.RequestCallback() {
							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callBack != null) {
									if (resultCode == 0 && errcode == 0) {
										callBack.success(data);
									} else {
										callBack.failed(errcode, msg);
									}
								}
							}

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callBack != null) {
									callBack.failed(errcode, "");
								}
							}

						},
						container,
						listener);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				Type t = new TypeToken<List<GroupInfo>>() {
				}.getType();
				request.setResultType(t);
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/* 手机号码操作 */
	public static void getMobileIsBingding(String mobile,
			final BaseDao.BaseCallBack callback) {

		// Checks whether one mobile number is bound, using the action constant that ends in an
		// underscore, with a fixed token_uid. Dialog, toast and the verify action are all off, and
		// the reply is a List<UserInfo>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MOBILE_IS_BINGDING_);
		params.put("token_uid", "12580");
		params.put("mobile", mobile);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (resultCode == 0 && errcode == 0) {
							List<UserInfo> retList = (List<UserInfo>) data;
							if (callback != null) {
								callback.success(data);
							}
						} else {
							callback.failed(errcode, "");
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(t);
		request.disableProgressDialog();
		request.disableToast();
		request.disableVerifyAction();
		request.execute();
	}

	public static void getMobilesIsBingding(String mobiles,
			final BaseDao.BaseCallBack callback) {
		// Checks several numbers at once: mobiles is one string sent as is in a POST through the
		// queue, and the reply is a List<UserInfo>. The dialog stays on and only the toast is off.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_MOBILE_IS_BINGDING);
		params.put("mobile", mobiles);

		final String tag = RelationAction.ACTION_MOBILE_IS_BINGDING
				+ "?mobile=" + mobiles;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncHttpRequest request = new AsyncHttpRequest(
						params, new AsyncHttpRequest.RequestCallback() {

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								// Calls the base class's three-argument success, not the
								// four-argument one being overridden, before releasing the
								// executor.
								super.success(data, resultCode, msg);
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										List<UserInfo> retList = (List<UserInfo>) data;
										callback.success(retList);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, "");
								}
							}

						}, AsyncHttpRequest.REQUEST_TYPE_POST);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				Type t = new TypeToken<List<UserInfo>>() {
				}.getType();
				request.setResultType(t);
				request.disableToast();
				request.execute();
			}

		};

		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	public static void bindingMobilePhone(String mobile, String verifyCode,
			final BaseDao.BaseCallBack callback) {
		// Binds mobile with verifyCode as a queued POST. Its tag string is built from the
		// mobile-check action constant, not the binding one, and is used for both setTag and
		// executeNext.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_BINGDING_MOBILE);
		params.put("mobile", mobile);
		params.put("verifyCode", verifyCode);

		final String tag = RelationAction.ACTION_MOBILE_IS_BINGDING
				+ "?mobile=" + mobile + "&verifyCode=" + verifyCode;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncHttpRequest request = new AsyncHttpRequest(
						params, new AsyncHttpRequest.RequestCallback() {

							// This overload also receives a request tag object, which becomes the
							// second argument to failed instead of an empty string.
							@Override
							public void error(int errcode, Object requestTag) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									callback.failed(errcode, requestTag);
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callback != null) {
									if (resultCode == 0 && errcode == 0) {
										callback.success(data);
									} else {
										callback.failed(errcode, msg);
									}
								}
							}

						}, AsyncHttpRequest.REQUEST_TYPE_POST);
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				request.disableProgressDialog();
				request.execute();
			}

		};

		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/* 模糊搜索用户接口 */
	public static void searchFriendByString(final Activity act,
			final long schoolId, final String contentKey, final int page,
			final int pageSize, final ViewGroup container,
			final BaseDao.BaseCallBack callBack) {
		// Searches users by name, optionally within schoolId when it is positive. contentKey must
		// be non-null. Results are a List<UserInfo> drawn in container.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.SEARCH_SCHOOL_USER);

		String url = RelationAction.SEARCH_SCHOOL_USER;
		if (schoolId > 0) {
			params.put("schoolId", schoolId + "");
			url += "?schoolId=" + schoolId;
		}
		params.put("userName", URLEncoder.encode(contentKey));
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		if (schoolId > 0) {
			url += "&userName=" + URLEncoder.encode(contentKey) + "?page="
					+ page + "?pageSize=" + pageSize;
		} else {
			url += "?userName=" + URLEncoder.encode(contentKey) + "?page="
					+ page + "?pageSize=" + pageSize;
		}
		final String tag = url;

		NetExecutor executor = NetExecutor.getExecutor();
		NetExecutor.NetTask netTask = new NetExecutor.NetTask(3) {

			@Override
			public void execute() {
				AsyncLoadData request = new AsyncLoadData(act, params,
						new AsyncHttpRequest.RequestCallback() {

							@Override
							public void error(int errcode) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callBack != null) {
									callBack.failed(errcode, "");
								}
							}

							@Override
							public void success(Object data, int resultCode,
									int errcode, String msg) {
								NetExecutor.getExecutor().executeNext(tag);
								if (callBack != null) {
									if (resultCode == 0 && errcode == 0) {
										callBack.success(data);
									} else {
										callBack.failed(errcode, msg);
									}
								}
							}

						}, container,
						new AsyncLoadData.OnClickViewLoadDataListener() {
							// Reload calls the whole method again with the same captured
							// arguments, so a retry builds and queues a fresh task rather than
							// re-running this one.
							@Override
							public void reload() {
								searchFriendByString(act, schoolId,
										contentKey, page, pageSize, container,
										callBack);
							}
						});
				request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
				Type type = new TypeToken<List<UserInfo>>() {
				}.getType();
				request.setResultType(type);
				request.execute();
			}

		};

		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/*
	 * 群类型: 1 群, 2 讨论组, 4 班级, 10 固定群, 11 固定课班
	 */
	public static String appendRefreshGroupMemberParams(GroupInfo groupInfo) {
		// Builds the member-list path that matches the group's type. It returns an empty string
		// when the type is null or is not one of the five handled codes.
		String url = "";
		if (groupInfo.getQunType() == null) {
			return url;
		}
		if ((groupInfo.getQunType() != null)
				&& (1 == groupInfo.getQunType().intValue())) {
			url = TPAction.ACTION_V2_GROUP_MENBER + "?groupId="
					+ groupInfo.getGroupId();
		} else if (2 == groupInfo.getQunType().intValue()) {
			url = TPAction.ACTION_V2_DISCUSS_MENBER + "?groupId="
					+ groupInfo.getGroupId();
		} else if (4 == groupInfo.getQunType().intValue()) {
			url = TPAction.ACTION_V2_CLASS_MENBER + "?classId="
					+ groupInfo.getClassId() + "&role=0";
		} else if (10 == groupInfo.getQunType().intValue()) {
			// The cast requires groupInfo to be a TeacherGoupInfo for type 10, and a MateClassInfo
			// for type 11, otherwise ClassCastException is thrown.
			url = RelationAction.ACTION_CREATE_TEACHER_QUN + "/"
					+ ((TeacherGoupInfo) groupInfo).getTeacherGroupId()
					+ "/members";
		} else if (11 == groupInfo.getQunType().intValue()) {
			url = RelationAction.ACTION_REFRESH_MATE_CLASS + "/"
					+ ((MateClassInfo) groupInfo).getId() + "/members";
		}
		return url;
	}

	public static void refreshGroupMember(final GroupInfo groupInfo,
			final BaseDao.BaseCallBack callback, int page, int pagesize) {

		// Refreshes the member list of groupInfo. getQunType() must be non-null, since intValue()
		// is called on it directly. The event stays null unless the type is 1 or 4.
		BaseEvent event = null;

		Map<String, String> params = new HashMap<String, String>();
		// Only type 1 sends page and pagesize; types 2, 4 and 10 ignore them, and other types
		// leave the map empty.
		if (groupInfo.getQunType().intValue() == 1) {
			params.put("action", TPAction.ACTION_V2_GROUP_MENBER);
			params.put("groupId", groupInfo.getGroupId() + "");
			params.put("page", page + "");
			params.put("pagesize", pagesize + "");
			RelationEventFactory.RefreshGroupMemberEvent event2 = new RelationEventFactory.RefreshGroupMemberEvent();
			event2.setId(groupInfo.getGroupId());
			event = event2;
		} else if (groupInfo.getQunType().intValue() == 2) {
			params.put("action", TPAction.ACTION_V2_DISCUSS_MENBER);
			params.put("groupId", groupInfo.getGroupId() + "");
		} else if (groupInfo.getQunType().intValue() == 4) {
			params.put("action", TPAction.ACTION_V2_CLASS_MENBER);
			params.put("classId", groupInfo.getClassId() + "");
			params.put("role", "0");
			RelationEventFactory.RefreshClassMemberEvent eventClass = new RelationEventFactory.RefreshClassMemberEvent();
			eventClass.setId(groupInfo.getClassId());
			event = eventClass;
		} else if (groupInfo.getQunType().intValue() == 10) {
			// Type 10 uses the action_dynamic key with an {id} entry holding the teacher group id,
			// instead of a plain action.
			params.put("action_dynamic", TPAction.ACTION_GET_TEACHER_QUN_MEMBER);
			params.put("{id}", ((TeacherGoupInfo) groupInfo).getTeacherGroupId());
		}

		// A final copy of event, so the anonymous callback can capture it; the local event is
		// reassigned above.
		final BaseEvent tempEvent = event;

		String tag = appendRefreshGroupMemberParams(groupInfo);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						// Discussion groups (2) and teacher groups (10) skip events entirely.
						// Every other type goes through postFailedEvent/postSuccessEvent, which
						// with a null event just calls the callback.
						if (groupInfo.getQunType().intValue() == 2
								|| groupInfo.getQunType().intValue() == 10) {
							if (callback != null) {
								callback.failed(errcode, "");
							}
						} else {
							postFailedEvent(tempEvent, callback, errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (groupInfo.getQunType().intValue() == 2
								|| groupInfo.getQunType().intValue() == 10) {
							if (resultCode == 0 && errcode == 0) {
								if (callback != null) {
									callback.success(data);
								}
							} else {
								callback.failed(errcode, "");
							}
						} else {
							postSuccessEvent(tempEvent, callback, data,
									resultCode, errcode, msg);
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void getGroupMemberByRole(long groupId, int role,
			final BaseDao.BaseCallBack callback) {
		// Lists groupId's members filtered by role as a List<UserInfo>; unlike most requests here,
		// the map has no REQUEST_MODULES entry.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", TPAction.ACTION_V2_GROUP_MENBER);
		params.put("groupId", groupId + "");
		params.put("role", role + "");

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (resultCode == 0 && errcode == 0) {
							List<UserInfo> retList = (List<UserInfo>) data;
							if (callback != null) {
								callback.success(data);
							}
						} else {
							callback.failed(errcode, "");
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/*
	 * 刷新课指定课班成员
	 */
	public static void refreshMateClassMember(GroupInfo groupInfo,
			final BaseDao.BaseCallBack callback) {
		// Refreshes mate class members. groupInfo must be a MateClassInfo because of the cast, and
		// the reply is a List<MateClassUserInfo>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action_dynamic", TPAction.ACTION_REFRESH_CLASS_MEMBERS);
		params.put("{id}", ((MateClassInfo) groupInfo).getId());

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						callback.failed(errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (resultCode == 0 && errcode == 0) {
							if (callback != null) {
								callback.success(data);
							}
						} else {
							callback.failed(errcode, "");
						}
					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<MateClassUserInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/********************************************/
	/*****************公众号请求******************/
	/********************************************/
	public static void refreshPublicAccountMenu(long publicId,
			boolean isDirect, final BaseDao.BaseCallBack callBack) {
		// Loads the menu of publicId as a raw string and parses it here; the callback gets the
		// whole JSONObject on success rather than a bean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TPAction.class.getName());
		params.put("action", TPAction.ACTION_V2_PUBLIC_ACCOUNT_MENU);
		params.put("publicId", publicId + "");
		final String tag = TPAction.ACTION_V2_PUBLIC_ACCOUNT_MENU
				+ "?publicId=" + publicId;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callBack != null) {
							callBack.failed(errcode);
						}
					}

					@Override
					public void success(String result) {

						JSONObject json;
						try {
							json = new JSONObject(result);
							// ret and errcode are read from the top level; for
							// {"ret":0,"errcode":0,...} the callback's success gets the full
							// object.
							int ret = json.getInt("ret");
							int errcode = json.getInt("errcode");
							if (callBack != null) {
								if (ret == 0 && errcode == 0) {
									callBack.success(json);
								} else {
									callBack.failed(errcode);
								}
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or that lacks ret or errcode, ends here
							// with no callback call at all.
							e.printStackTrace();
						}

					}

				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		request.execute();
	}

	/********************************************/
	/*****************群操作******************/
	/********************************************/

	public static void setClassInfoApply(Activity act, long classId,
			String className, String classDesc, String classAvatar,
			final BaseDao.BaseCallBack callback) {
		// Updates a class's name, description and avatar. className and classDesc must be non-null
		// for encode, while classAvatar is sent raw. Failures report resultCode with the reply
		// data.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SET_CLASS_INFO);
		params.put("classId", classId + "");
		params.put("className", URLEncoder.encode(className));
		params.put("classDesc", URLEncoder.encode(classDesc));
		params.put("classAvatar", classAvatar);

		final String tag = RelationAction.ACTION_SET_CLASS_INFO + "?classId="
				+ classId + "&className=" + URLEncoder.encode(className)
				+ "&classDesc=" + URLEncoder.encode(classDesc)
				+ "&classAvatar=" + classAvatar;
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						CWLog.e("debug", "resultCode:" + errcode);
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							// Logs both codes at error level under the "debug" tag before
							// deciding, so the raw outcome is visible in the log either way.
							CWLog.e("debug", "resultCode:" + resultCode
									+ "errcode:" + errcode);
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, data);
							}
						}
					}
				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void setGroupInfoApply(Activity act, long groupId,
			String groupName, String groupDesc, String groupAvatar, int hot,
			int groupVerify, String groupArea, int recommend,
			final BaseDao.BaseCallBack callback) {
		// Updates a group's settings in one request; name and description are encoded and must be
		// non-null, while avatar and area are stored as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SET_GROUP_INFO);
		params.put("groupId", groupId + "");
		params.put("groupName", URLEncoder.encode(groupName));
		params.put("groupDesc", URLEncoder.encode(groupDesc));
		params.put("groupAvatar", groupAvatar);
		params.put("hot", hot + "");
		params.put("groupVerify", groupVerify + "");
		params.put("groupArea", groupArea);
		params.put("recommend", recommend + "");

		final String tag = RelationAction.ACTION_SET_GROUP_INFO + "?groupId="
				+ groupId + "&groupName=" + URLEncoder.encode(groupName)
				+ "&groupDesc=" + URLEncoder.encode(groupDesc)
				+ "&groupAvatar=" + groupAvatar + "&hot=" + hot + "&groupVerify=" + groupVerify + "&groupArea=" + groupArea +"&recommend=" + recommend ;
		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, data);
							}
						}
					}

				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	
	/*****************申请创建学校******************/
	public static void appleCreateSchool(String schoolName, String schoolMaster, int period, String areaCode, String phone, final BaseDao.BaseCallBack callback) {
		// Asks to create a school as a GET. The name and master are encoded with the default
		// charset, while areaCode and phone go in as given. The reply is mapped onto School.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_SCHOOL);
		params.put("schoolName", URLEncoder.encode(schoolName));
		params.put("schoolMaster", URLEncoder.encode(schoolMaster));
		params.put("period", period + "");
		params.put("areaCode", areaCode);
		params.put("phone", phone);

		final String tag = RelationAction.ACTION_CREATE_SCHOOL + "?schoolName="
				+ schoolName + "&schoolMaster=" + schoolMaster +
				"&period=" + period + "&areaCode=" + areaCode + "&phone=" + phone;

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(School.class);
		request.disableProgressDialog();
		request.execute();
	}
	/*****************修改群昵称接口******************/
	public static void appleSetNickName(Activity act, int groupId, int userId, String nickName, String mobile, String email, String desc,
			int role, final BaseDao.BaseCallBack callback) {
		// Sets a member's card inside groupId; all text fields, including nickName, mobile, email
		// and desc, are stored unencoded, and null values are kept as null map entries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SET_NICENAME);
		params.put("groupId", groupId + "");
		params.put("userId", userId + "");
		params.put("nickName", nickName);
		params.put("mobile", mobile);
		params.put("email", email);
		params.put("desc", desc);
		params.put("role", role + "");

		final String tag = RelationAction.ACTION_SET_NICENAME + "?groupId="
				+ groupId + "&userId=" + userId +
				"&nickName=" + nickName + "&mobile=" + mobile + "&email=" + email + "&desc=" + desc + "&role="+role;

		AsyncLoadData request = new AsyncLoadData(act, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}

				}, 2, null, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/* 通过空间id获取做为的用户 */
	public static void getStudentRole(String userIds,
			final BaseDao.BaseCallBack callBack) {

		// Asks for the role users identified by the comma-style ids string. Both overrides call
		// the base class first, and success passes resultCode along with data through a
		// two-argument success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_STUDENT_ROLE);
		params.put("ids", userIds);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							String msg) {
						super.success(data, resultCode, msg);
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(data, resultCode);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<UserInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	

	/**
	 * Shared failure path. If there is an event, it gets msg and errcode and is posted on the
	 * default EventBus. The callback, if any, is told errcode with an empty message, so the text
	 * reaches only subscribers.
	 */
	private static void postFailedEvent(BaseEvent event,
			BaseDao.BaseCallBack callback, int errcode, String msg) {
		if (event != null) {
			String tag = event.getClass().getSimpleName();
			// The error must be set on the event before it is posted, or subscribers would read an
			// event with no error recorded.
			event.setErrorMsg(msg, errcode);
			EventBus.getDefault().post(event);
		}

		if (callback != null) {
			callback.failed(errcode, "");
		}

	}

	/**
	 * Shared success path for the list refreshes. Zero resultCode and errcode call the callback
	 * first and then publish the event with the same data; anything else is handed to
	 * postFailedEvent.
	 */
	public static void postSuccessEvent(BaseEvent event,
			BaseDao.BaseCallBack callback, Object data, int resultCode, int errcode,
			String msg) {
		if (resultCode == 0 && errcode == 0) {
			if (callback != null) {
				// The callback runs before the event is posted, so the caller has the data before
				// any EventBus subscriber sees it.
				callback.success(data);
			}

			if (event != null) {
				// The event carries the same data object the callback got, not a copy made here.
				event.setData(data);
				CWLog.d(TAG, "postSuccessEvent = "
						+ event.getClass().getSimpleName());
				EventBus.getDefault().post(event);
			}
		} else {
			postFailedEvent(event, callback, errcode, msg);
		}

	}

	public static void refreshTeacherGroup(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Lists the user's teacher groups as List<TeacherGoupInfo>, publishing a
		// RefreshTeacherGroupListEvent. The same action constant is used for creation and search;
		// the tag value mineSimple selects this listing.
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_TEACHER_QUN);
		params.put("tag", "mineSimple");

		RelationEventFactory.RefreshTeacherGroupListEvent event = new RelationEventFactory.RefreshTeacherGroupListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<TeacherGoupInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	public static void refreshMateClass(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Lists the user's mate classes as List<MateClassInfo> and publishes a
		// RefreshMateClassListEvent on both outcomes.
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_REFRESH_MATE_CLASS);
		params.put("tag", "mineSimple");

		RelationEventFactory.RefreshMateClassListEvent event = new RelationEventFactory.RefreshMateClassListEvent();
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						postFailedEvent(event, callback, errcode, "");
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						postSuccessEvent(event, callback, data, resultCode,
								errcode, msg);
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<MateClassInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/*
	 * 创建固定群
	 */
	public static void applyCreateTeacherQun(String qunName,
			final BaseDao.BaseCallBack callback) {
		// Creates a teacher group from qunName as a REST JSON POST; the reply is mapped onto
		// TeacherGoupInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_TEACHER_QUN);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", qunName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					// Three-argument overload: resultCode alone decides, and failure uses the
					// one-argument failed with just the code.
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(TeacherGoupInfo.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 创建固定课班
	 */
	public static void applyCreateMateClass(String name, String headImg,
			String gradeId, final BaseDao.BaseCallBack callback) {
		// Creates a mate class with name, head image and grade in a JSON body; the reply is mapped
		// onto MateClassInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_MATE_CLASS);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
			jsonObject.put("headImg", headImg);
			jsonObject.put("gradeId", gradeId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(MateClassInfo.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 加入固定群
	 */
	public static void joinTeacherQun(String teacherQunId, int userId,
			final BaseDao.BaseCallBack callback) {
		// Adds userId to a teacher group. The {id} entry fills the dynamic action and memberId is
		// sent as a string in the body. The same action constant is used with GET by
		// queryTeacherQunById and with DELETE by dismissTeacherQun.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_JOIN_TEACHER_QUN);
		params.put("{id}", teacherQunId);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("memberId", "" + userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(TeacherGoupInfo.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 搜索固定群
	 */
	public static void searchTeacherQunList(String name, int page,
			final BaseDao.BaseCallBack callback) {
		// Searches teacher groups by name with member counts and join state. If name is null,
		// encode throws inside the try, so page and with are never added and only module and
		// action are sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_TEACHER_QUN);

		try {
			String n = URLEncoder.encode(name, "utf-8");
			params.put("name", n);
			params.put("page", "" + page);
			params.put("with", "memberCount,isJoin");
		} catch (Exception e) {
		}

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<TeacherGoupInfo>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/*
	 * 查询固定群
	 */
	public static void queryTeacherQunById(String teacherQunId,
			final BaseDao.BaseCallBack callback) {
		// Fetches one teacher group as a TeacherGoupInfo; "" + teacherQunId turns a null id into
		// the text "null".
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_JOIN_TEACHER_QUN);
		params.put("{id}", "" + teacherQunId);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<TeacherGoupInfo>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/*
	 * 退出固定群
	 * 
	 * 移除成员
	 */
	public static void delTeacherQun(String teacherGroupId, int userId,
			final BaseDao.BaseCallBack callback) {
		// Removes userId from a teacher group, so this covers both leaving and removing someone.
		// The member key is spelled {memberid} in lower case.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_QUIT_TEACHER_QUN);
		params.put("{id}", teacherGroupId);
		params.put("{memberid}", "" + userId);

		delOrDismissTeacherQun(params, callback);
	}

	/*
	 * 解散固定群
	 */
	public static void dismissTeacherQun(String teacherGroupId,
			final BaseDao.BaseCallBack callback) {
		// Dismisses the teacher group itself; it reuses the join action constant, and the DELETE
		// method in delOrDismissTeacherQun is what selects the dismissal.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_JOIN_TEACHER_QUN);
		params.put("{id}", teacherGroupId);

		delOrDismissTeacherQun(params, callback);
	}

	/**
	 * Shared DELETE sender for the two teacher-group calls. Only resultCode decides success, and
	 * failure reports just the code.
	 */
	private static void delOrDismissTeacherQun(Map<String, String> params,
			final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 退出固定课班 移除成员
	 */
	public static void delMateClassMember(String id, int userId,
			final BaseDao.BaseCallBack callback) {
		// Removes userId from a mate class with DELETE; this key is spelled {memberId} with a
		// capital I, unlike delTeacherQun.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_DEL_MATE_CLASS_MEMBER);
		params.put("{id}", id);
		params.put("{memberId}", "" + userId);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, msg);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType, "");
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 加入固定课班
	 */
	public static void joinStudentToClass(String Id,
			final BaseDao.BaseCallBack callback) {
		// Joins the mate class as a POST with no JSON body. The same action constant is reused
		// below with PUT, DELETE and GET for management, dismissal, lookup and editing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_MMEBER_JOIN_CLASS);
		params.put("{id}", Id);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(MateClassInfo.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 老师手动加入固定课班
	 */
	public static void joinTeacherToClass(String Id, int userId,
			final BaseDao.BaseCallBack callback) {
		// Adds userId as a teacher to the mate class, sent as mid, a string, in the body; the
		// reply is mapped onto MateClassUserInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_TEACHER_JOIN_CLASS);
		params.put("{id}", Id);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mid", "" + userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, msg);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType, "");
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(MateClassUserInfo.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 创建着可以关闭和开启学生加入课班
	 */
	public static void closeStudentJoinClass(String id, int allowedTyp,
			final BaseDao.BaseCallBack callback) {
		// Sets whether students may join the mate class; allowedTyp is sent as notAllowed, a JSON
		// number, through managerMateClass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_MMEBER_JOIN_CLASS);
		params.put("{id}", id);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("notAllowed", allowedTyp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		managerMateClass(params, jsonObject, callback);
	}

	/*
	 * 转让课班管理权
	 */
	public static void transferClassManage(String id, int userId,
			final BaseDao.BaseCallBack callback) {
		// Hands the mate class's management to userId by sending manageId through the same PUT as
		// closeStudentJoinClass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_MMEBER_JOIN_CLASS);
		params.put("{id}", id);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("manageId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		managerMateClass(params, jsonObject, callback);
	}

	/*
	 * 转让课班管理权 或者 开关学生加入课班
	 */
	private static void managerMateClass(Map<String, String> params,
			JSONObject jsonObject, final BaseDao.BaseCallBack callback) {
		// Shared PUT sender for mate class changes. Success depends on resultCode only, yet
		// failure reports errcode, so a failing reply with errcode 0 reports code 0. No result
		// type is set here.
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						super.success(data, resultCode, errcode, msg);
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);

		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 解散固定课班
	 */
	public static void DismissMateClass(String id,
			final BaseDao.BaseCallBack callback) {
		// Dismisses the mate class with DELETE on the shared mate class action.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_MMEBER_JOIN_CLASS);
		params.put("{id}", id);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 查询固定课班
	 */
	public static void queryMateClassById(String id,
			final BaseDao.BaseCallBack callback) {
		// Looks up one mate class as a MateClassInfo; tag simple asks for the short form of the
		// record.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_MMEBER_JOIN_CLASS);
		params.put("{id}", "" + id);
		params.put("tag", "simple");

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<MateClassInfo>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/*
	 * 修改课班信息
	 */
	public static void modifyMateClass(MateClassInfo groupInfo,
			final BaseDao.BaseCallBack callback) {
		// Writes all editable mate class fields from groupInfo in one PUT. Every field is sent, so
		// any unset value in groupInfo is sent as is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic", RelationAction.ACTION_MMEBER_JOIN_CLASS);
		params.put("{id}", groupInfo.getId());

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("manageId", groupInfo.getManageId());
			jsonObject.put("name", groupInfo.getGroupName());
			jsonObject.put("headImg", groupInfo.getGroupAvatar());
			jsonObject.put("gradeId", groupInfo.getGradeId());
			jsonObject.put("notAllowed", groupInfo.getNotAllowed());
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						super.success(data, resultCode, errcode, msg);
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 创建亲友邀请码
	 */
	public static void createFamilyInvitation(int userId, int relationship,
			final BaseDao.BaseCallBack callback) {
		// Invites userId as family with the given relationship. Both numbers are written as
		// strings in the body, and the reply is mapped onto Invitation.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_FAMILY_INVITATION);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("receiverId", "" + userId);
			jsonObject.put("relationship", "" + relationship);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(Invitation.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	public static void parentDeleteFamilyMember(String id,
			final BaseDao.BaseCallBack callback) {
		// Removes the family link with the given id through deleteFamilyMember.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic",
				RelationAction.ACTION_DELETE_FAMILY_MEMBER);
		params.put("{id}", id);

		deleteFamilyMember(params, callback);
	}

	/*
	 * 解除家长
	 */
	public static void studentDeleteFamily(final BaseDao.BaseCallBack callback) {
		// Removes the student's own family links: it uses the same action constant as
		// agreeFamilyInvitation and getMyFamily, with tag mine, and DELETE selects the removal.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_AGREE_FAMILY_INVITATION);
		params.put("tag", "mine");

		deleteFamilyMember(params, callback);
	}

	/**
	 * Shared DELETE sender for both family removals. resultCode alone decides success, and failure
	 * passes just the code.
	 */
	private static void deleteFamilyMember(Map<String, String> params,
			final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 绑定亲友
	 */
	public static void agreeFamilyInvitation(String invitationId,
			final BaseDao.BaseCallBack callback) {
		// Accepts invitationId as a REST JSON POST; the reply is mapped onto Family.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_AGREE_FAMILY_INVITATION);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("invitationId", invitationId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.setResultClazz(Family.class);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 拒绝亲友
	 */
	public static void refuseFamilyInvitation(MateClassInfo groupInfo,
			final BaseDao.BaseCallBack callback) {
		// Rejects an invitation by PUTting accepted=refuse; the invitation id is read from the
		// MateClassInfo argument's getId().
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action_dynamic",
				RelationAction.ACTION_REFUSE_FAMILY_INVITATION);
		params.put("{id}", groupInfo.getId());

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accepted", "refuse");
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						super.success(data, resultCode, errcode, msg);
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(errcode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 获取我的所有亲友
	 */
	public static void getMyFamily(int userId,
			final BaseDao.BaseCallBack callback) {
		// Lists the student's family with their profiles and turns each Family into a
		// FamilyUserInfo. An empty list still succeeds with an empty result.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_AGREE_FAMILY_INVITATION);
		params.put("studentId", "" + userId);
		params.put("with", "mateInfo");

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								List<FamilyUserInfo> tmpList = new ArrayList<FamilyUserInfo>();
								// data is cast to List<Family>, which the Gson Type set below
								// promises.
								List<Family> families = (List<Family>) data;
								for (Family family : families) {

									FamilyUserInfo familyUserInfo = new FamilyUserInfo(
											family.getMateInfo());
									// The profile's userId is overwritten with the family's
									// mateId; OtherInfo then keeps the link id, mateId and
									// relationship for later calls such as removal.
									family.getMateInfo().setUserId(
											family.getMateId());

									FamilyUserInfo.OtherInfo otherInfo = new FamilyUserInfo.OtherInfo(
											family.getId(), family.getMateId(),
											family.getRelationship());
									familyUserInfo.setOtherInfo(otherInfo);

									tmpList.add(familyUserInfo);
								}

								callback.success(tmpList);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type t = new TypeToken<List<Family>>() {
		}.getType();
		request.setResultType(t);
		request.execute();
	}

	/*
	 * 获取收到的亲友邀请
	 */
	public static void getMyFamilyInvitationAndReceiveInfo(int page,
			int pageSize, final BaseDao.BaseCallBack callback) {
		// Lists received family invitations with sender info, one page at a time; pageSize is sent
		// under the key size.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_CREATE_FAMILY_INVITATION);
		params.put("tag", "received");
		params.put("page", "" + page);
		params.put("with", "senderInfo");
		params.put("size", pageSize + "");

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<Invitation>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 获取孩子的头像
	 */
	public static void getChildrenAvatar(long childId,
			final BaseDao.BaseCallBack callback) {
		// Asks for a random set of avatars for childId, returned as List<ChildrenAvatarInfo>;
		// callback must be non-null on the success path.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_CHILDREN_AVATAR);
		params.put("studentId", "" + childId);
		params.put("tag", "random");

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (resultCode == 0) {
							callback.success(data);
						} else {
							callback.failed(resultCode, msg);
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<ChildrenAvatarInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 验证选择孩子的头像
	 */
	public static void valideChildAvatar(long childId, String imgId,
			int relationship, final BaseDao.BaseCallBack callback) {
		// Checks that the chosen avatar belongs to childId. childId and relationship stay JSON
		// numbers here, not strings as in createFamilyInvitation, and the reply is mapped onto
		// Family.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_VALIDE_CHILDREN_AVATAR);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentId", childId);
			jsonObject.put("headImgId", imgId);
			jsonObject.put("relationship", relationship);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (resultCode == 0) {
							callback.success(data);
						} else {
							callback.failed(resultCode, msg);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<Family>() {
		}.getType();
		request.enableRestJsonApi();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 为学生设置备注名称
	 */
	public static void setStudentMarkers(int userId, String remarkName,
			final BaseDao.BaseCallBack callback) {
		// Saves a remark name for a student as a REST JSON POST; getStudentRemarkName reads it
		// back with a GET on the same action.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_NAME_REMARKS);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentId", userId);
			jsonObject.put("remarkName", remarkName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 获取学生备注名称
	 */
	public static void getStudentRemarkName(int studentId,
			final BaseDao.BaseCallBack callback) {
		// Reads remark names for studentId as List<StudentRemarks>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_GET_NAME_REMARKS);
		params.put("studentId", "" + studentId);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void success(Object data, int resultCode,
							String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<StudentRemarks>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	/*
	 * 发送手机验证码
	 */
	public static void sendMobileVerify(String mobile,
			final BaseDao.BaseCallBack callback) {
		// Requests a verification SMS for mobile. The query is signed with a timestamp, and the
		// verify action is turned off for this request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SEND_MOBILE);
		params.put("mobile", mobile);
		// Seconds since the epoch: 1234567890123 ms becomes 1234567890, which is sent as time and
		// also fed into the signature.
		long time = System.currentTimeMillis() / 1000;
		params.put("time", "" + time);
		// The signature is the MD5 of mobile, a fixed string and the same time value, upper-cased;
		// the server can only recompute it if time and mobile are sent unchanged.
		params.put("sign", StringUtils.md5(mobile + "SIGN_SECRET_PLACEHOLDER"
				+ time).toUpperCase());

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					// The four-argument overload with different parameter names: the third
					// argument, named resultCode here, is the one passed to failed along with msg.
					@Override
					public void success(Object data, int ret, int resultCode,
							String msg) {
						if (ret == 0 && resultCode == 0) {
							callback.success(data);
						} else {
							CWLog.d(TAG, "sendMobileVerify:msg=" + msg);
							callback.failed(resultCode, msg);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableVerifyAction();
		request.enableRestJsonApi();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/*
	 * 验证并绑定手机号码
	 */
	public static void verifyMobile(String mobile, String verifyCode,
			BaseDao.BaseCallBack callback) {
		// Confirms mobile with the SMS verifyCode through aboutMobileRequest.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SAVE_MOBILE);
		params.put("mobile", mobile);
		params.put("verifyCode", verifyCode);

		aboutMobileRequest(params, callback);
	}

	/*
	 * 验证已有手机号码的合法性
	 */
	public static void verifyMobile(String mobile, BaseDao.BaseCallBack callback) {
		// Overload that checks an already stored number, using the save-user-mobile action and no
		// code.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SAVE_USER_MOBILE);
		params.put("mobile", mobile);

		aboutMobileRequest(params, callback);
	}

	/*
	 * 解除绑定手机号码
	 */
	public static void unbindMobile(String mobile,
			final BaseDao.BaseCallBack callback) {
		// Unbinds mobile through the shared GET sender.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_UNBIND_MOBILE);
		params.put("mobile", mobile);

		aboutMobileRequest(params, callback);
	}

	/**
	 * Shared GET sender for the three mobile calls. The base class's success runs first, then zero
	 * resultCode and errcode mean success. callback must be non-null.
	 */
	private static void aboutMobileRequest(Map<String, String> params,
			final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errcode) {
						if (callback != null) {
							callback.failed(errcode, "");
						}
					}

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						super.success(data, resultCode, errcode, msg);
						if (resultCode == 0 && errcode == 0) {
							callback.success(data);
						} else {
							callback.failed(errcode, msg);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.enableRestJsonApi();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/* 查询用户的手机号码 */
	public static void searchMobile(final BaseDao.BaseCallBack callback) {

		// Fetches the user's mobile details as a single UserInfo through the REST JSON API.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SEARCH_MOBILE);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<UserInfo>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}

	public static void saveConfig(int configtype, int grouptype, int groupid,
			int userid, int status, long invalid, BaseDao.BaseCallBack callback) {
		// Saves one chat setting. userid and invalid are omitted when 0, and status goes in the
		// JSON body. Failure reports resultCode, so an errcode-only failure reports 0.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SETTING_SAVECONFIG);
		params.put("configtype", configtype + "");
		params.put("grouptype", grouptype + "");
		params.put("groupid", groupid + "");
		if (userid != 0) {
			params.put("userid", userid + "");
		}
		if (invalid != 0) {
			params.put("invalid", invalid + "");
		}
		
		// Only status is in the body; every other value travels in the routing map.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<ConfigInfo>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.enableRestJsonApi();
		request.execute();
	}
	 
	public static void getConfig(int configtype, int grouptype, int groupid,
			String users, BaseDao.BaseCallBack callback) {
		// Reads settings for the given users as List<ConfigInfo> with a POST. Unlike saveConfig,
		// the REST JSON API is not enabled here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", RelationAction.class.getName());
		params.put("action", RelationAction.ACTION_SETTING_GETCONFIG);
		params.put("configtype", configtype + "");
		params.put("grouptype", grouptype + "");
		params.put("groupid", groupid + "");
		params.put("users", users);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode,
							int errcode, String msg) {
						if (callback != null) {
							if (resultCode == 0 && errcode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode);
							}
						}
					}

					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType);
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<ConfigInfo>>() {
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
}
