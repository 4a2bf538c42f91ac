package com.caldario.xixinbase.modules.topic.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build a parameter map and start an AsyncHttpRequest for each topic and
 * small-class call, returning the request (or nothing) while the result arrives through the
 * BaseCallBack. The callback may be null; every handler checks it before use.
 */
public class TopicRequestUtil
{
	/**
	 * Lists small classes for one student, one page at a time; the ints are sent as decimal
	 * strings.
	 */
	public static AsyncHttpRequest getSmallClassListByUserId(int getUserId, int size, int page,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("studentId", "" + getUserId);
		params.put("size", "" + size);
		params.put("page", "" + page);
		return getSmallClassList(params, callback);
	}

	/**
	 * Searches small classes by name using the same list action, sending the keywords URL-encoded
	 * as UTF-8.
	 */
	public static AsyncHttpRequest getSearchSmallClassList(String keyWords,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);// 按名称查询小班
		try
		{
			// If encoding throws, discussName is never put and the request still goes out as an
			// unfiltered list query with the same action. A null keyWords lands here too, because
			// URLEncoder.encode throws on null.
			params.put("discussName",
					URLEncoder.encode(keyWords, "UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return getSmallClassList(params, callback);
	}

	/**
	 * Shared sender for the small-class list queries. The params map is sent exactly as given.
	 */
	public static AsyncHttpRequest getSmallClassList(
			final Map<String, String> params,final BaseDao.BaseCallBack callback)
	{
		// The trailing 1 is the request kind used for reads; create and apply calls pass 2 and
		// remove calls pass 4.
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new com.caldario.libs.utils.AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							// A transport error carries no message, so failed gets an empty
							// string, and callers must not rely on that text.
							callback.failed(errorType, "");
						}

					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							// A result code of 0 is the only success; any other code goes to
							// failed along with the server message, even though the transport
							// itself succeeded.
							if (resultCode == 0)
							{
								callback.success(obj, resultCode);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		// setResultType is called with 3 and then again with a Type; the int and the Type go
		// through separate overloads, and both calls are kept in this order in every helper that
		// parses a body.
		request.setResultType(3);
		Type type = new TypeToken<List<SmallClass>>()
		{
		}.getType();
		// The TypeToken subclass captures the full generic type List<SmallClass>, so the response
		// is parsed into a typed list and not raw maps.
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 创建小班
	 * 
	 * @param smallClass
	 * @param callback
	 * @return
	 */
	public static AsyncHttpRequest createSmallClass(SmallClass smallClass,
			final BaseDao.BaseCallBack callback)
	{
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("REQUEST_MODULES", TopicAction.class.getName());
		requestMap.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		// The SmallClass object is passed as the request body, and enableRestJsonApi below is set
		// only on the body-carrying calls in this class. The map reuses the list action; the kind
		// 2 tells them apart.
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(smallClass, requestMap,
				new AsyncHttpRequest.RequestCallback()
				{

					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj, resultCode);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 2);
		asyncHttpRequest.setResultType(3);
		// Here the result is parsed through a class, not a TypeToken, because SmallClass is not
		// generic.
		asyncHttpRequest.setResultClazz(SmallClass.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.enableRestJsonApi();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
		return asyncHttpRequest;

	}

	/**
	 * 获取小班的信息
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest getSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		// The key is written with braces, so it looks like a placeholder filled into the dynamic
		// action path and not a query parameter; keep the exact key.
		params.put("{smallclassId}", smallclassId);
		return getSmallClass(params, callback);
	}

	/**
	 * Shared sender for single small-class reads; the response is parsed into one SmallClass.
	 */
	private static AsyncHttpRequest getSmallClass(Map<String, String> params,
			final BaseDao.BaseCallBack callback)
	{
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new com.caldario.libs.utils.AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj, resultCode);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		request.setResultType(3);
		Type type = new TypeToken<SmallClass>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	public static AsyncHttpRequest getSmallClassAndLike(String smallClassId,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallClassId);
		// Same detail request as getSmallClass, with with=like added so the like data comes back
		// with it.
		params.put("with", "like");
		return getSmallClass(params, callback);
	}

	/**
	 * 通过本地的group的id去获取小班的信息，并更新本地群组
	 * 
	 * @param id
	 * @return
	 */
	public static AsyncHttpRequest getSmallClassByGroupId(long id,final BaseDao.BaseCallBack callback)
	{
		// Looks up the small class by the local group id, then writes the returned fields into the
		// local relation database.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS);
		params.put("groupId", "" + id);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new com.caldario.libs.utils.AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								// Unlike the list and detail helpers, this passes only obj and not
								// resultCode, so callers get the one-argument success overload.
								callback.success(obj);
                                // The local group is updated only after callback.success has run,
                                // so the caller sees the result before the row changes, and this
                                // update is skipped entirely when callback is null. The cast
                                // assumes obj is a SmallClass, which the result type set below
                                // asks for.
                                RelationDB.getInstance().modifyGroup(1,
                                       ""+ ((SmallClass) obj).getGroupId(),
                                        ((SmallClass) obj).getName(),
                                        ((SmallClass) obj).getIcon(), ((SmallClass) obj).getContent(), obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		request.setResultType(3);
		Type type = new TypeToken<SmallClass>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 解散小班
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest dismissSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		// Uses the same path and id as the detail read; only the kind 4 makes this a removal.
		// deleteSmallClass builds an identical request.
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}

					}
				}, 4);
		// No result Type is set because no parsed body is used; obj is passed through as the
		// request returns it.
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 退出小班
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest quitSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		// This path names the class with xbId, not the brace key used by the detail path.
		params.put("xbId", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 4);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Same as the one-argument quit, but it also names which student to remove from the class.
	 */
	public static AsyncHttpRequest quitSmallClass(String smallclassId,
			final int studentId, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		params.put("studentId", "" + studentId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 4);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Sends isCreator as a string inside a JSON body through zhuankanRequest. If the put throws,
	 * an empty body is still sent.
	 */
	public static AsyncHttpRequest applyModifySmallClassAdmin(String smallclassId,
			int studentId, int isCreator,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		params.put("studentId", "" + studentId);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("isCreator", "" + isCreator);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The response handling is left to zhuankanRequest.
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/**
	 * 获取小班的排名
	 * 
	 * @param xbId
	 * @param page
	 * @return
	 */
	public static AsyncHttpRequest getSmallClassRanking(String xbId, int page,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", xbId);
		params.put("page", "" + page);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		request.setResultType(3);
		Type type = new TypeToken<List<SmallClassRanking>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 申请入小班
	 * 
	 * @param xbId
	 *            小班Id
	 * @param callback 回调
	 */
	public static void applysSmallClass(String xbId, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("REQUEST_MODULES", TopicAction.class.getName());
		mMap.put("action_dynamic",
				TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		// If the put fails, the body goes out without xbId and the request is still sent.
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("xbId", xbId);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		applyssmallclass(mJSONObject, mMap, callback);
	}

	/**
	 * 通过邀请接口申请入小班
	 * 
	 * @param xbId
	 *            小班Id
	 * @param callback 回调
	 */
	public static void applysSmallClassNeedYz(String xbId, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("REQUEST_MODULES", TopicAction.class.getName());
		mMap.put("action_dynamic",
				TopicAction.ACTION_SMALL_CLASS_INVITATIONS);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("xbId", xbId);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		applyssmallclass(mJSONObject, mMap, callback);
	}

	/**
	 * Shared sender for joining requests: a JSON body with kind 2 and a REST JSON body, with the
	 * reply parsed as one XbStudent.
	 */
	private static void applyssmallclass(JSONObject mJSONObject,
			Map<String, String> mMap, final BaseDao.BaseCallBack callback)
	{
		AsyncHttpRequest mAsyncHttpRequest = new AsyncHttpRequest(mJSONObject,
				mMap, new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object responseObj, int resultCode,
							String errorMsg)
					{
						super.success(responseObj, resultCode, errorMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(responseObj);
							} else
							{
								callback.failed(resultCode, errorMsg);
							}
						}
					}
				}, 2);

		mAsyncHttpRequest.setResultType(3);
		Type type = new TypeToken<XbStudent>()
		{
		}.getType();
		mAsyncHttpRequest.setResultType(type);
		mAsyncHttpRequest.disableProgressDialog();
		mAsyncHttpRequest.enableRestJsonApi();
		mAsyncHttpRequest.disableToast();
		mAsyncHttpRequest.execute();
	}

	/**
	 * Pages through the student-to-class entries, parsed as a list of XbStudent.
	 */
	public static AsyncHttpRequest getMySmallClass(int page,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("page", "" + page);
		return getMySmallClass(params, callback);
	}

	/**
	 * Uses tag=mine with no page, so the server decides how much to return.
	 */
	public static AsyncHttpRequest getMySmallClass(final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("tag", "mine");
		return getMySmallClass(params, callback);
	}

	public static AsyncHttpRequest getMySmallClass(
			Map<String, String> params,final BaseDao.BaseCallBack callback)
	{
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		request.setResultType(3);
		Type type = new TypeToken<List<XbStudent>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/** 修改小班名称 */
	public static AsyncHttpRequest applyModifySmallClassName(String smallclassId, String name, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("name", name);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/** 删除小班**/
	public static AsyncHttpRequest deleteSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 4);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 退出小班
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest exitSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 4);
		request.setResultType(3);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/*
	 * ************************************************************************
	 * * 关注人
	 * ************************************************************************
	 */

	/**
	 * 获取关注人的集合
	 * 
	 * @return List<Fans>
	 */
	public static AsyncHttpRequest getRelationShip(int starId,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_USER_RELATIONSHIP);
		params.put("starId", "" + starId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		request.setResultType(3);
		Type type = new TypeToken<List<Fans>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;

	}

	/*
	 * ************************************************************************
	 * * 动态首页
	 * ************************************************************************
	 */
	public static AsyncHttpRequest getTopicDynamic(int page,final BaseDao.BaseCallBack callback)
	{
		// 动态(首页)
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_TOPIC_NEWS);
		params.put("page", "" + page);
		// The version value is a fixed literal sent with every news page request.
		params.put("version", "Shanghai");
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, 1);
		request.setResultType(3);
		// Each page of the news feed is parsed as a list of TopicMsg.
		Type type = new TypeToken<List<TopicMsg>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

}
