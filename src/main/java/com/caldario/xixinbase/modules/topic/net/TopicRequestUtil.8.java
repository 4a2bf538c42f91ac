package com.caldario.xixinbase.modules.topic.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.CommitInsertZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.DecorationGroup;
import com.caldario.xixinbase.modules.topic.bean.DecorationRelationShip;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanBook;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request here is built the same way: a params map names TopicAction as the module, then one
 * action key picks the endpoint. Results always come back through BaseDao.BaseCallBack, and a null
 * callback is allowed everywhere, so the request still runs and its result is dropped.
 */
public class TopicRequestUtil {
	/**
	 * 空间栏目
	 */
	public static void viewZhuankan(BaseDao.BaseCallBack callback) {
		// This method alone uses the "action" key rather than "action_dynamic", so renaming the
		// key would change how the endpoint is looked up.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_ZHUANKAN_VIEW);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, int errcode,
							String msg) {
						super.success(result, type, errcode, msg);
						if (callback != null) {
							// In this four-argument success, a nonzero type is a failure, and the
							// separate errcode (not type) is what the caller's failed() receives.
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				}, 1);
		// The int result type is set before the Gson Type on purpose; the Type call then supplies
		// the target class, so deleting either call changes how the body is parsed.
		r.setResultType(3);
		// The anonymous TypeToken subclass keeps the generic type at runtime, so the response is
		// parsed as a ZhuanKanView.
		Type type = new TypeToken<ZhuanKanView>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 空间栏目
	 */
	public static void viewZhuankanTmp(int stduentId,
			BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_VIEW_TMP);
		// The braced key is put in as written, beside plain keys like "zkId". The int id turns
		// into its decimal text, for example 42 becomes "42".
		params.put("{stduentId}", ""
				+ stduentId);
		requestPut(params, callback);
	}

	/**
	 * 再次点评
	 */
	public static void chongXinPost(String id, BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_CHONG_XIN_POST);
		params.put("{id}", "" + id);
		requestPut(params, callback);
	}

	/**
	 * This is the shared helper for calls that need only params. It always sends request kind 3
	 * and sets no Gson Type. It returns the request so callers such as refusedTask can hand it on.
	 */
	private static AsyncHttpRequest requestPut(Map<String, String> params,
			BaseDao.BaseCallBack callback) {
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						// The callback is captured by the anonymous class, so it must stay
						// effectively final.
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, int errcode,
							String msg) {
						super.success(result, type, errcode, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				}, 3);
		r.setResultType(3);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 创建专栏
	 */
	public static void createZhuanKan(final ZhuanKan zhuanKan,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKANS);
		// The ZhuanKan object itself is passed as the body, not a JSONObject, so all of its fields
		// are serialized as they stand.
		AsyncHttpRequest r = new AsyncHttpRequest(zhuanKan, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								// The three-argument success has no errcode, so the nonzero type
								// itself is reported as the failure code.
								callback.failed(type, msg);
							}
						}
					}

				}, 2);
		r.setResultType(3);
		Type type = new TypeToken<ZhuanKan>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		// Every call that sends a body (kind 2 here) also turns on the REST JSON mode before
		// execute().
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
	}

	/**
	 * 获取详情
	 */
	public static void getzhuankanDetailItems(String zkId,
			BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKAN_DETAIL_ITEMS);
		// zkId is passed as a plain key, unbraced, even though it names a single column.
		params.put("zkId", zkId);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, 1);
		r.setResultType(3);
		Type type = new TypeToken<List<ZhuanKanItem>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 获取推荐达人
	 */
	public static void getRecommendExpStudentList(int page,
			BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				"REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		// The list, fans and recommend queries all send version "Cairo" with a tag. The dream and
		// love rankings send sgl instead and no version or tag.
		params.put("version", "Cairo");
		params.put("tag", "exp");
		params.put("page",page+"");
		// This routes to getRecommendStudent, which parses a List<UserInfo>. The pageless
		// getRecommendExpStudent overload parses a single UserInfo, so moving a call between the
		// two changes the result type the caller gets.
		getRecommendStudent(params, callback);
	}

	/**
	 * 获取推荐名师
	 */
	public static void getRecommendExpStudent(	BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "exp");
		// No page is sent here, so whatever page the server picks by default is the one returned.
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取粉丝榜
	 */
	public static void getMyFanRankingStudent(	BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "fans");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取梦想榜
	 */
	public static void getMyDreamRankingStudent(int studentId	,BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_DREAM_RANKING);
		// The sgl value picks the ranking kind: "dreamScore" here, "dreamLove" in the love
		// ranking.
		params.put("sgl", "dreamScore");
		// Unlike getDreamRankingStudent, this uses ACTION_GET_DREAM_RANKING with a braced student
		// id and no page, and gets back a single UserInfo.
		params.put("{id}", studentId+"");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取爱心榜
	 */
	public static void getMyLoveRankingStudent(int studentId	,BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_DREAM_RANKING);
		params.put("sgl", "dreamLove");
		params.put("{id}", studentId+"");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取推荐达人
	 */
	public static void getRecommendExpStudent(Map<String, String> params,
			BaseDao.BaseCallBack callback) {


		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {

								callback.success(result, type);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, 1);
		r.setResultType(3);
		Type type = new TypeToken<UserInfo>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}
	/**
	 * 获取推荐的学生
	 */
	public static void getRecommendStudent(int page,BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "recommend");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}
	/**
	 * 获取粉丝榜
	 */
	public static void getFansRankingStudent(int page,BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "fans");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}
	/**
	 * 获取梦想榜
	 */
	public static void getDreamRankingStudent(int page,BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);
		params.put("sgl","dreamScore");
		params.put("page",page+"");

		getRecommendStudent(params, callback);
	}
	/**
	 * 获取爱心榜
	 */
	public static void getAxRankingStudent(int page,BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);
		params.put("sgl","dreamLove");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}
	/**
	 * 获取推荐的学生
	 */
	public static void getRecommendStudent(Map<String, String> params,
			BaseDao.BaseCallBack callback) {


		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {

								callback.success(result, type);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, 1);
		r.setResultType(3);
		Type type = new TypeToken<List<UserInfo>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}
	/**
	 * 订阅专栏
	 */
	public static AsyncHttpRequest booksZhuanKan(String zkId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_BOOKS);
		// zkId goes in the JSON body here, while cancleBooksZhuanKan sends it as a param with kind
		// 4 to the same action. Only the kind and where zkId sits tell subscribe and cancel apart.
		JSONObject mJSONObject = new JSONObject();

		try {
			mJSONObject.put("zkId", zkId);
		} catch (JSONException e) {
			// A JSONException is only printed, so the request still goes out, with a body that may
			// lack zkId.
			e.printStackTrace();
		}
		AsyncHttpRequest r = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								// Success here calls the single-argument success(result), not
								// success(result, type); callers must implement that form.
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, 2);
		r.setResultType(3);
		Type type = new TypeToken<ZhuanKanBook>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 取消订阅专栏
	 */
	public static AsyncHttpRequest cancleBooksZhuanKan(String zkId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_BOOKS);
		params.put("zkId", zkId);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, 4);
		// No Gson Type is set, so the result reaches the callback unparsed into a bean.
		r.setResultType(3);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 点评任务拒绝
	 */
	public static AsyncHttpRequest refusedTask(String id,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUAN_KAN_TASK_STAUS);
		// The id string is passed unchanged; a null id is put into the map as null.
		params.put("{id}", id);
		return requestPut(params, callback);
	}

	/**
	 * 添加帖子到专栏
	 */
	public static AsyncHttpRequest insertZhuanKan(String zkId,
			ArrayList<CommitInsertZhuanKan> postIds,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		// This shares its action with getzhuankanDetailItems; only kind 2 and the list body make
		// it an insert rather than a fetch.
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKAN_DETAIL_ITEMS);
		params.put("zkId", zkId);
		// The postIds list is the whole request body, so an empty list is sent as it is.
		AsyncHttpRequest r = new AsyncHttpRequest(postIds, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, 2);
		r.setResultType(3);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 添加专家点评到帖子
	 */
	public static AsyncHttpRequest insertDiscuss(String discussId,
			String postIds, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_TIPOCPOST);
		// postIds is one comma-free string given by the caller, passed through as the "ids" param,
		// while discussId travels in the body.
		params.put("ids", postIds);
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("discussId", discussId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/**
	 * 获取帖子装扮分组
	 */
	public static void getPostDecorateGroups(
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_POST_DECORATE_GROUPS);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, 1);
		r.setResultType(3);
		Type type = new TypeToken<List<DecorationGroup>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 专家点评任务数
	 */
	public static void getWritePostTaskCount(BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ME_TASK);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, 1);
		r.setResultType(3);
		Type type = new TypeToken<ZhuanKanTask>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 解锁装扮
	 */
	public static AsyncHttpRequest unLockDecorate(String decorateId,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_POST_DECORATE_STUDENTS);
		// decorateId is sent in the body; the reply is parsed as a DecorationRelationShip.
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("decorateId", decorateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpRequest r = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, 2);
		r.setResultType(3);
		Type type = new TypeToken<DecorationRelationShip>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 修改专栏信息
	 */
	public static AsyncHttpRequest updataZhuanKan(ZhuanKan zhuanKan,
			final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
		// zhuanKan must not be null, because getId() is called before anything is sent.
		params.put("{zkId}", zhuanKan.getId());
		JSONObject mJSONObject = new JSONObject();
		try {
			// Only icon, title and intro go in the body; other fields of the ZhuanKan are not
			// sent.
			mJSONObject.put("icon", zhuanKan.getIcon());
			mJSONObject.put("title", zhuanKan.getTitle());
			mJSONObject.put("intro", zhuanKan.getIntro());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/**
	 * 专栏订阅用户列表
	 */
	public static void getZhuanKanDingyueList(String zkId, int page,
			BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_BOOKS);
		params.put("zkId", zkId);
		// page is sent as decimal text, for example page 2 becomes "2".
		params.put("page", page + "");
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, 1);
		r.setResultType(3);
		Type type = new TypeToken<List<XbStudent>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

}
