/*
 * Static helpers that send post-related requests: each builds a string map with the call's
 * parameters and this module's class name, and all but the picture upload also put a
 * ShuoShuoAction URL under "action". The map goes to an async request object, which is configured
 * and then executed. Results reach the caller's BaseDao.BaseCallBack: resultCode 0 calls success
 * with the parsed data, any other code calls failed with the server message, and a transport error
 * calls failed with the error type and a null message. One-shot actions and the post list use
 * AsyncHttpRequest with POST, the comment and topic loaders use AsyncLoadData tied to an Activity
 * and container view, and the picture upload uses AsyncUploadLargeFile.
 */
package com.caldario.xixinbase.modules.friendcircle.before.net;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.Topic;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPRequestUtilShuoShuo extends TPRequestUtil {

	/**
	 * Likes or unlikes post sId: type is sent unchanged as "like", and the reply is parsed as a
	 * String rather than a ShuoShuo.
	 */
	public static void zanShuoShuo(long sId, int type,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_ZAN_SHUOSHUO);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		maps.put("tid", sId + "");
		maps.put("like", type + "");
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errorType) {
						// The base error handling runs first, and only then is the caller told;
						// the AsyncLoadData loaders below do not make this super call.
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, null);
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callBack != null) {
							// Only 0 counts as success; for example resultCode 3 with message msg
							// becomes failed(3, msg), so callers see server rejections through the
							// same path as network errors.
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode, msg);
							}

						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(String.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	public static void publishShuoShuoWithText(String content,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_PUBLISH_SHUOSHUO);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		// URLEncoder.encode(String) uses the platform default charset and throws
		// NullPointerException for null, so content must be non-null; for example "a b" is sent as
		// "a+b".
		maps.put("content", URLEncoder.encode(content));
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, null);
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The reply is parsed into a single ShuoShuo, which the caller receives as the success
		// data, presumably the newly created post.
		asyncHttpRequest.setResultClazz(ShuoShuo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * Fixed value sent as "tag" with every comment request.
	 */
	private static final int NINE = 9;

	/**
	 * 获取评论
	 */
	public static void getShuoShuoComment(int comType, long sId, int page,
			int size, Activity act, ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener onClickListener,
			final BaseDao.BaseCallBack callback) {
		// Requests one page of comments on post sId: comType is sent as "flag", page as "page" and
		// size as "reqnum", so page 2 with size 20 goes out as "page"="2" and "reqnum"="20".
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_GET_SHUOSHUO_COMMENT);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		maps.put("flag", comType + "");
		maps.put("tid", sId + "");
		maps.put("tag", NINE+"");
		maps.put("page", page + "");
		maps.put("reqnum", size + "");
		// AsyncLoadData ties the request to act and container and takes onClickListener; the
		// literal 2 is passed as is, where getTopicList passes 1.
		AsyncLoadData asyncHttpRequest = new AsyncLoadData(act, maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {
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
						// Unlike the AsyncHttpRequest helpers, this handler does not call
						// super.error before notifying the caller.
						if (callback != null) {
							callback.failed(errorType, null);
						}
					}

				}, 2, container, onClickListener);

		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The anonymous TypeToken subclass is needed because Java erases generic arguments; it
		// keeps List<ShuoShuo> available at runtime, so the reply is parsed as a list of comments
		// rather than a single object.
		Type type = new TypeToken<List<ShuoShuo>>() {
		}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 转发动态
	 */
	public static void redictShuoShuo(String content, long sId,
			final BaseDao.BaseCallBack callBack) {
		// Reposts post sId with new text: the original post's id is sent as "reid" and the text is
		// URL-encoded like the other content fields.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_REDICT_SHUOSHUO);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		maps.put("reid", sId + "");
		maps.put("content", URLEncoder.encode(content));
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, null);
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ShuoShuo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 回复动态
	 */
	public static void replayShuoShuo(String content, long sId,
			final BaseDao.BaseCallBack callBack) {
		// Sends the same "reid" and "content" parameters as redictShuoShuo; only the endpoint
		// differs, and the reply is again parsed as a ShuoShuo.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_REPLAY_SHUOSHUO);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		maps.put("reid", sId + "");
		maps.put("content", URLEncoder.encode(content));
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, null);
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ShuoShuo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 删除动态
	 */
	public static void delShuoShuo(long id, final BaseDao.BaseCallBack callBack) {
		// Deletes post id, sent as "tid"; a successful reply is parsed as a ShuoShuo like the
		// publishing calls.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_DEL_SHUOSHUO);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		maps.put("tid", id + "");
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, null);
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ShuoShuo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 根据话题id、话题名加载动态
	 */
	public static void getTopicList(int tid, String tname, long time,
			Activity act, ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener onClickListener,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_GET_TOPIC);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		// Parameters are omitted when unset: only a tid of exactly -1 drops "tid", a null tname
		// drops "tname", and any negative time drops "time". For example, tid=5, tname=null and
		// time=-1 send "tid"="5" alongside the action fields.
		if (tid != -1) {
			maps.put("tid", tid + "");
		}
		if (tname != null) {
			// The topic name is URL-encoded, so names with spaces or non-ASCII characters reach
			// the server in encoded form.
			maps.put("tname", URLEncoder.encode(tname));
		}
		if (time >= 0) {
			maps.put("time", time + "");
		}
		// Same wiring as getShuoShuoComment except for the literal 1 passed here.
		AsyncLoadData asyncHttpRequest = new AsyncLoadData(act, maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {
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
							callback.failed(errorType, null);
						}
					}

				}, 1, container, onClickListener);

		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<ShuoShuo>>() {
		}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 获取热门话题
	 */
	public static void getHotTopicList(int tag, Activity act,
			ViewGroup container, AsyncLoadData.OnClickViewLoadDataListener onClickListener,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_GET_TOPIC_LIST);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		// tag is sent unchanged, and the reply is typed as List<Topic> instead of posts.
		maps.put("tag", tag + "");
		// This AsyncLoadData constructor takes no numeric argument, unlike the comment and topic
		// loaders.
		AsyncLoadData asyncHttpRequest = new AsyncLoadData(act, maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {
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
							callback.failed(errorType, null);
						}
					}

				}, container, onClickListener);

		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<Topic>>() {
		}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 发表带图片的动态
	 */
	public static void publishShuoShuoStream(String content, String pic,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> maps = new HashMap<String, String>();
		// The upload map carries no "action" entry; AsyncUploadLargeFile receives
		// ACTION_PUBLISH_SHUOSHUO_PIC directly, and the single path pic is wrapped in a
		// one-element array.
		maps.put("content", URLEncoder.encode(content));

		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		AsyncUploadLargeFile requestFile = new AsyncUploadLargeFile(
				new String[] { pic }, maps,
				ShuoShuoAction.ACTION_PUBLISH_SHUOSHUO_PIC,
				new AsyncUploadLargeFile.UploadFileCallback() {

					// Upload errors reach the caller as failed(errorCode, null), matching the
					// error shape of the other helpers.
					@Override
					public void error(int errorCode) {
						if (callBack != null) {
							callBack.failed(errorCode, null);
						}
					}

					@Override
					public void uploadCompleted(int resultCode, Object result,
							String smsg) {
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(result);
							} else {
								callBack.failed(resultCode, smsg);
							}

						}
					}
				});
		// All options are set before executeUpload, the same configure-then-execute order the
		// other helpers follow; the reply is parsed into a ShuoShuo, and the result type is the
		// literal 3, passed as is.
		requestFile.enbaleVertify();
		requestFile.setResultClazz(ShuoShuo.class);
		requestFile.setResultType(3);
		requestFile.executeUpload();
	}

	/**
	 * 发表带图片的动态
	 */
	public static void publishShuoShuoWithPic(String content, String pic,
			final BaseDao.BaseCallBack callBack) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", ShuoShuoAction.ACTION_PUBLISH_SHUOSHUO_WITH_PIC);
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		// Here pic is sent as the "pic_url" string instead of being uploaded, and unlike content
		// it is not URL-encoded.
		maps.put("content", URLEncoder.encode(content));
		maps.put("pic_url", pic);
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callBack != null) {
							callBack.failed(errorType, null);
						}
					}

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callBack != null) {
							if (resultCode == 0) {
								callBack.success(data);
							} else {
								callBack.failed(resultCode, msg);
							}
						}
					}

					@Override
					public void success(String result) {
						// Logs the raw response under the tag "eeee", then passes it to the base
						// class, which produces the parsed success callback above.
						CWLog.e("eeee", result);
						super.success(result);
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ShuoShuo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}

	/**
	 * 加载动态
	 */
	public static void getShuoShuoList(String filter, int fid, long time,
			Activity act, ViewGroup container,
			AsyncLoadData.OnClickViewLoadDataListener onClickListener,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("REQUEST_MODULES", ShuoShuoAction.class.getName());
		maps.put("action", ShuoShuoAction.ACTION_GET_SHUOSHUO);
		// Uses the same omission rule as getTopicList: a null filter, an fid of exactly -1 and a
		// negative time are left out, and filter is sent without URL encoding.
		if (filter != null) {
			maps.put("filter", filter);
		}
		if (fid != -1) {
			maps.put("fid", fid + "");
		}
		if (time >= 0) {
			maps.put("time", time + "");
		}
		// Runs as a plain POST with AsyncHttpRequest, so unlike the other list loaders it does not
		// use the Activity, container or click listener.
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(maps,
				new AsyncHttpRequest.RequestCallback() {

					@Override
					public void success(Object data, int resultCode, String msg) {
						if (callback != null) {
							if (resultCode == 0) {
								callback.success(data);
							} else {
								callback.failed(resultCode, msg);
							}
						}
					}

					@Override
					public void success(String result, Object requestTag) {
						super.success(result, requestTag);
					}

					@Override
					public void success(String result) {
						super.success(result);
					}

					// Network failures reach the caller with the error type and a null message,
					// and no base error handling runs first.
					@Override
					public void error(int errorType) {
						if (callback != null) {
							callback.failed(errorType, null);
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The time-paged post list is parsed as List<ShuoShuo>, the same type the comment loader
		// uses.
		Type type = new TypeToken<List<ShuoShuo>>() {
		}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
	}
}
