package com.caldario.xixinbase.modules.topic.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.VoteRank;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicRequestUtil {
	/**
	 * Fetches the small classes tagged "mine". The callback may be null; results are then dropped.
	 */
	public static void getMyDiscussSmall(final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_SMALL_CLASS);
		params.put("tag", "mine");
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							// Transport errors carry an empty message. Server-side failures in
							// success pass the server's error text.
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							// A reply with a nonzero ret still arrives through success and is
							// forwarded as a failure with the server's message.
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);

		// The request gets two setResultType calls, first the int overload and then the TypeToken
		// type. The same pair appears in every list request below.
		dataRequest.setResultType(3);
		// The anonymous TypeToken subclass keeps the generic List<SmallClass> type at runtime so
		// the reply can be decoded as a list.
		Type listType = new TypeToken<List<SmallClass>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();

	}
	public static void getMyJoinDiscussByHot(final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_DISCUSSES);
		params.put("tag", "mine");
		// The version string selects the hot list. getMyJoinDiscussByAll sends the same action and
		// tag with a different version value.
		params.put("version", "Bangalore");
		getMyJoinDiscuss(params,callback);
	}

	public static void getMyJoinDiscussByAll(BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_DISCUSSES);
		params.put("tag", "mine");
		// Differs from the hot variant only in the version value.
		params.put("version", "Namibia");
		getMyJoinDiscuss(params,callback);
	}

	/**
	 * 获取我加入的小班,包括参加的小班以及我管理小班
	 *
	 * @param params
	 * @param callback
	 */
	public static void getMyJoinDiscuss(Map<String, String> params, final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);

		dataRequest.setResultType(3);
		Type listType = new TypeToken<List<Discuss>>() {
		}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}
	
	/**
	 * Fetches discuss groups with no tag or paging. The reply is decoded as List<DisscussGroup>.
	 */
	public static void getMineDiscussByGroup(final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GETDISCUSS_GROUP);
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);

		dataRequest.setResultType(3);
		Type listType = new TypeToken<List<DisscussGroup>>() {
		}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}
	
	public static void getDiscussBySearch(String name, final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_DISCUSSES);
		params.put("version", "California");
		// Failures while encoding are swallowed. The "name" key is then left out and the search
		// still runs.
		try {
			// The name is URL-encoded here, before it goes into params.
			params.put("name", URLEncoder.encode(name,"UTF-8"));
		} catch (Exception e) {
		}
		AsyncHttpRequest FellowClasses = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);

		FellowClasses.setResultType(3);
		Type listType = new TypeToken<List<Discuss>>() {
		}.getType();
		FellowClasses.setResultType(listType);
		FellowClasses.disableProgressDialog();
		FellowClasses.disableToast();
		FellowClasses.execute();
	}

	/**
	 * 获取小班的详细页面数据（包括小班卡各类信息及我跟这个小班的关系）
	 * @param studentId
	 * @param discussId
	 * @param callback
	 */
	public static void getDiscussRelation(int studentId, String discussId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_GET_DISCUSS_RELATION);
		// The int id is sent as a decimal string, e.g. 42 becomes "42".
		params.put("studentId", studentId + "");
		params.put("discussId", discussId);
		AsyncHttpRequest asyncHttp = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);
		asyncHttp.setResultType(3);
		Type listType = new TypeToken<DiscussAndStudentRelation>() {
		}.getType();
		asyncHttp.setResultType(listType);
		asyncHttp.disableProgressDialog();
		asyncHttp.disableToast();
		asyncHttp.execute();
	}

	/**
	 * 获取小班卡
	 *
	 */
	public static void getDiscussCard(String discussId,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_GET_DISCUSS_CARD);
		// The card request sends the id inside a JSON object of the form
		// {"discuss":{"id":discussId}} rather than as a query parameter.
		JSONObject mJSONObject = new JSONObject();
		JSONObject mdiscuss = new JSONObject();
		try {
			mdiscuss.put("id", discussId);
			mJSONObject.put("discuss", mdiscuss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This constructor takes the JSON object plus params and a mode of 2, with rest JSON
		// enabled. The GET-style list calls use the params-only constructor with 1.
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 2);
		dataRequest.setResultType(3);
		Type listType = new TypeToken<DiscussAndStudentRelation>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.enableRestJsonApi();
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/**
	 * Uses action_dynamic instead of action and a mode of 4. No result type beyond the int
	 * overload is set, so callers should not expect a typed object.
	 */
	public static void exitDiscuss(String discussId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic",TopicAction.ACTION_DISCUSS_BASE_STUDENT);
		// A null discussId is sent as the text "null" because of the string concatenation.
		params.put("discussId", "" + discussId);

		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 4);
		request.setResultType(3);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**给小班投票*/
	public static void postDiscussVotes(String discussId, int votes,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_DISCUSS_BASE_VOTES);

		JSONObject mJSONObject = new JSONObject();
		JSONObject mdiscuss = new JSONObject();
		try {
			mdiscuss.put("id", discussId);
			mJSONObject.put("discuss", mdiscuss);
			// Votes sit beside the discuss object, not inside it:
			// {"discuss":{"id":...},"votes":n}.
			mJSONObject.put("votes",votes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**获取小班称号*/
	public static void setDiscussVotesChengHao(String discussId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_DISCUSS_MEDALS);
		JSONObject mJSONObject = new JSONObject();
		JSONObject mdiscuss = new JSONObject();
		try {
			mdiscuss.put("id", discussId);
			mJSONObject.put("discuss", mdiscuss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}
	/**给大明星投票*/
	public static void postMateVotes(int id,int votes,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_VOTES);
		JSONObject mJSONObject = new JSONObject();
		JSONObject cele = new JSONObject();
		try {
			cele.put("id", id);
			// Star votes use a "celebrity" object instead of "discuss"; the id is an int.
			mJSONObject.put("celebrity", cele);
			mJSONObject.put("votes",votes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**
	 * Same action and body as postMateVotes, plus a postId field.
	 */
	public static void sendFollowers(int userId,int votes,String postId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_VOTES);
		JSONObject mJSONObject = new JSONObject();
		JSONObject cele = new JSONObject();
		try {
			cele.put("id", userId);
			mJSONObject.put("celebrity", cele);
			mJSONObject.put("votes",votes);
			mJSONObject.put("postId",postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**获取大明星称号*/
	public static void setMateVotesChengHao(int id,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_POSITION_MEDALS);
		JSONObject mJSONObject = new JSONObject();
		JSONObject cele = new JSONObject();
		try {
			cele.put("id", id);
			mJSONObject.put("celebrity", cele);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**
	 * Shared sender for the vote and title requests. Params carry the action; the JSON object is
	 * passed to the request with rest JSON enabled. No result type is set, unlike the list
	 * requests.
	 */
	private static void postVotes(Map<String, String> params, JSONObject json,
			final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(json, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					// succeeds only when both the outer and the inner result code are 0
					@Override
					public void success(Object obj, int retF, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							// Both codes must be 0 for success; either one nonzero routes to
							// failed.
							if (retF == 0 && ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 2);
		dataRequest.setResultType(3);
		dataRequest.enableRestJsonApi();
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/** 请求小班的投票记录 */
	public static void getDiscussVotesRank(int page, String discussId,
			String tag,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_DISCUSS_BASE_VOTES);
		params.put("discussId", discussId);
		params.put("page", page + "");
		// Any non-null, non-empty tag sends the fixed value "total"; the caller's text itself is
		// never sent. A null or empty tag leaves the key out.
		if (tag != null && !"".equals(tag)) {
			params.put("tag", "total");
		}
		getVotesRank(params,callback);
	}
	/** 请求大明星的投票记录 */
	public static void getMateVotesRank(int page, int celebrityId, String tag,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_VOTES);
		params.put("celebrityId", celebrityId + "");
		params.put("page", page + "");
		// Same rule as the small class rank: any non-empty tag becomes "total".
		if(tag!=null&&!"".equals(tag)){
			params.put("tag", "total");
		}
		getVotesRank(params,callback);
	}

	/**
	 * Shared GET for both vote rank lists. The body decodes to List<VoteRank>, so the caller's
	 * action must return that shape.
	 */
	private static void getVotesRank(Map<String, String> params, final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);
		dataRequest.setResultType(3);
		Type listType = new TypeToken<List<VoteRank>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/** 请求小班的打卡排行榜 */
	public static void getDiscussCardRunking(int page, String discussId, boolean isCard,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_GET_CARD_RUNKING);
		params.put("discussId", discussId);
		params.put("page", page + "");
		// Without isCard the list is sorted by posts; with isCard no sort key is sent.
		if (!isCard) {
			params.put("sort", "posts");
		}
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error,Object tag) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret, tag);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);
		dataRequest.setResultType(3);
		Type listType = new TypeToken<List<DiscussAndStudentRelation>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		// isCard is passed to execute and comes back as the tag in success. Keep the two in step
		// if the call changes.
		dataRequest.execute(isCard);
	}

	/**
	 * 请求小班的签到排行榜.
	 * @param page
	 * @param xbId
	 * @param callback
	 */
	public static void getSmallClassSignRanking(int page, String xbId,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_GET_XIAOBAN_CARD_RUNKING);
		params.put("xbId", xbId);
		// cm is fixed to "dkTimes" for this ranking. The reply is decoded as List<XbStudent>.
		params.put("cm", "dkTimes");
		params.put("page", page + "");
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, 1);
		dataRequest.setResultType(3);
		Type listType = new TypeToken<List<XbStudent>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/**
	 * Marks an item as read.
	 * @param postId id of the item; its kind depends on readType
	 * @param readType 0 topic post, 1 small class, 2 zhuankan detail, 3 zhuankan task, 5 small class detail
	 * */
	public static void readTopicPost(final String postId, final int readType,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		
		// Only readType 0, 1, 2, 3 and 5 set action_dynamic. Any other value, 4 included, still
		// calls requestPut with only REQUEST_MODULES set.
		if(readType == 0){
			params.put("action_dynamic",TopicAction.ACTION_READ_TOPIC);
			// Keys here are written with braces, unlike the plain query keys elsewhere. Each key
			// is paired with its own action, so keep its exact spelling.
			params.put("{postId}", postId);
		}else if(readType == 2){
			params.put("action_dynamic",TopicAction.ACTION_ZHUANKAN_DETAIL_VIEWS);
			params.put("{zkId}", postId);
		}else if(readType == 3){
			params.put("action_dynamic",TopicAction.ACTION_ZHUANKAN_TASK_VIEWS);
			// Type 3 uses the key "{:id}", not a named key like the other branches.
			params.put("{:id}", postId);
		}else if(readType == 1){
			params.put("action_dynamic",TopicAction.ACTION_READ_SMALL_CLASS);
			params.put("{smallclassId}", postId);
		}else if (readType == 5) {
			params.put("action_dynamic",TopicAction.ACTION_READ_SMALL_CLASS_DETAIL);
			params.put("{smallclassId}", postId);
		}
		requestPut(params, callback);
	}

	public static void readComplainPost(final String postId,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action_dynamic",TopicAction.ACTION_READ_COMPLAIN);
		
		params.put("{postId}", postId);
		requestPut(params, callback);
	}

	public static void readDiscuss(String discussId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action_dynamic",TopicAction.ACTION_READ_DISCUSS);
		params.put("{discussId}", discussId);
		requestPut(params, callback);
	}
	/**
	 * The list helpers return the AsyncHttpRequest, so the caller can keep a handle to the
	 * request. Each one differs only in its paging, filter and sort keys.
	 */
	public static AsyncHttpRequest getAllSmallClassList(int type,int section,int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		// The numbers are sent as strings, e.g. page 2 becomes "2".
		params.put("page", "" + page);
		params.put("type", "" + type);
		params.put("section", "" + section);
		return getSmallClassList(params,callback);
	}
	public static AsyncHttpRequest getMySmallClassList(BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		// The "mine" list sends no page key.
		params.put("tag", "mine");
		return getSmallClassList(params,callback);
	}
	public static AsyncHttpRequest getShetuanSmallClassList(int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		// cm picks the list, "st" here and "jz" in the next method.
		params.put("cm", "st");
		return getSmallClassList(params,callback);
	}
	public static AsyncHttpRequest getJiazuSmallClassList(int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		params.put("cm", "jz");
		return getSmallClassList(params,callback);
	}
	public static AsyncHttpRequest getRenQiSmallClassList(int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		// Sorts by postsCount instead of filtering by cm.
		params.put("sort", "postsCount");
		return getSmallClassList(params,callback);
	}

}
