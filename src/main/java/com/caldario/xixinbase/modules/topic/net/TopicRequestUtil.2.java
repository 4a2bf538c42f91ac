package com.caldario.xixinbase.modules.topic.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncHttpRequest.RequestCallback;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.topic.bean.ComplainMsgCount;
import com.caldario.xixinbase.modules.topic.bean.ComplainWeekly;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Request helpers for topic posts, complaints and discussions.
public class TopicRequestUtil
{
	/**
	 * Every list call puts REQUEST_MODULES and action_dynamic first; the remaining keys choose the
	 * filter. page is sent as its decimal string, for example page 2 becomes "2".
	 */
	static public AsyncHttpRequest getRecommendTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("recommend", "1");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	static public AsyncHttpRequest getBigCowTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("bigcow", "1");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	/**
	 * Does not return the request, so the caller cannot keep a handle to it.
	 */
	static public void getAudioTopicPostByStudentId(int page, int studentId, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "audio");
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getAudioTopicPost(int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "audio");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getAudioTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "audio");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	static public AsyncHttpRequest getVideoTopicPost(int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "video");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getVideoTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "video");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	static public void getVideoTopicPostByStudentId(int page, int studentId, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "video");
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getTopicPostByKind(int page, String kind,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", kind);
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getTopicPostByKind(int page, String kind, String tag,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", kind);
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}




	static public void getTopicPostByKindByStudentId(int page, String kind, int studentId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", kind);
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		getTopicPostList(params, callback);
	}



	static public void searchTopicPostByText(int page, String text, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		try {
			// The search text is URL-encoded here before it goes into the map. If encoding throws,
			// "words" is left out entirely and the request still runs as an unfiltered list for
			// that page.
			params.put("words", URLEncoder.encode(text,"UTF-8"));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		params.put("page", "" + page);
		getTopicPostList(params, callback);
	}

	static public void getTopicPostByStudent(String discussId, int studentId, int page,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		// This request also sends a version value that the student-only list calls do not send.
		params.put("version", "California");
		getTopicPostList(params, callback);
	}

	/**
	 * act is never read here. The result is parsed as a single ComplainWeekly object, not a list,
	 * and commitView is not called, so only the callback sees the data.
	 */
	static public void getComplainWeekly(final Activity act, final BaseCallBack callback)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("REQUEST_MODULES", TopicAction.class.getName());
		param.put("action_dynamic", TopicAction.ACTION_GET_COMPLAINWEEKLY);
		param.put("from", "tuchao");
		AsyncHttpRequest request = new AsyncHttpRequest(param,
				new RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object data, int resultCode, String msg)
					{
						super.success(data, resultCode, msg);
						if (callback != null)
						{
							// Only resultCode 0 counts as success; every other code, even when the
							// transport succeeded, is reported as a failure.
							if (resultCode == 0)
								callback.success(data, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}
				});
		request.setResultType(3);
		Type resultType = new TypeToken<ComplainWeekly>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Same flow as getComplainWeekly but parses a ComplainMsgCount. A non-zero resultCode is
	 * reported through callback.failed with the server message.
	 */
	static public void getComplainMsgCount(final Activity act, final BaseCallBack callback)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("REQUEST_MODULES", TopicAction.class.getName());
		param.put("action_dynamic", TopicAction.ACTION_GET_COMPLAIN_MSG_COUNT);
		AsyncHttpRequest request = new AsyncHttpRequest(param,
				new RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object data, int resultCode, String msg)
					{
						super.success(data, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(data, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}
				});
		request.setResultType(3);
		Type resultType = new TypeToken<ComplainMsgCount>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	static public void getComplainTopicPost(final Activity act, int page, String type, int studentId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_COMPLAIN);
		// Any type that matches none of these branches, including null, behaves like "all": no
		// filter is added and only the page is sent. The studentId argument is sent only for
		// "main".
		if ("all".equals(type))
		{
			// no filter for all posts
		}
		else if ("news".equals(type))
		{
			params.put("sort", "newest");
		}
		else if ("hot".equals(type))
		{
			params.put("sort", "hot");
		}
		else if ("studymate".equals(type))
		{
			params.put("tag", "mates");
		}
		else if ("main".equals(type))
		{
			params.put("studentId", "" + studentId);
		}
		params.put("page", "" + page);
		getTopicPostList(act, params, callback);
	}

	static public void getStudyDynamicTopicPostByStudent(final Activity act, int StudentId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("studentId", "" + StudentId);
		params.put("with", "like");
		params.put("page", "" + page);
		getTopicPostList(act, params, callback);
	}

	/**
	 * recommend=1 is sent only when isRecommend is true; otherwise the same student list is
	 * requested without that filter.
	 */
	static public void getRecommendTopicPostByStudent(int StudentId, int page, boolean isRecommend,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		if (isRecommend)
			params.put("recommend", "1");
		params.put("studentId", "" + StudentId);
		params.put("with", "like");
		params.put("page", "" + page);
		getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getAttention(int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("tag", "follows");
		params.put("version", "California");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	static public void getTopicPostDetailByPostIdWithoutLike(final Activity act, String postId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST_DETAILS);
		// The key is written with braces, "{postId}", unlike the plain keys used for list calls.
		params.put("{postId}", postId);
		params.put("version", "Maldives");
		getTopicPost(act, params, callback);
	}

	static public void getComplainPostDetailByPostId(final Activity act, final String postId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_COMPLAINPOST_DETAILS);
		params.put("{postId}", postId);
		getTopicPost(act, params, callback);
	}



	static public AsyncHttpRequest getTopicDiscussPostByRecommend(Activity act, String discussId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		params.put("recommend", "1");
		return getTopicPostList(act, params, callback);
	}

	static public AsyncHttpRequest getSmallClassPostByRecommend(String discussId, String xbId,
			int page, String dTag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);

		// An empty or null xbId is left out of the request instead of being sent as an empty
		// value.
		if (xbId != null && !"".equals(xbId))
			params.put("xbId", xbId);

		// dTag is added only when it is non-null and non-empty; it is URL-encoded first, and an
		// encoding failure simply drops the parameter.
		if (dTag != null && !"".equals(dTag))
		{
			try
			{
				params.put("dTag", URLEncoder.encode(dTag, "UTF-8"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}


		params.put("page", "" + page);
		params.put("recommend", "1");
		return getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getTopicDiscussPostByDiscussId(Activity act, String discussId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		return getTopicPostList(act, params, callback);
	}

	static public AsyncHttpRequest getAllPostBySmallClassId(String discussId, String xbId, int page,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		if (xbId != null && !"".equals(xbId))
			params.put("xbId", xbId);
		params.put("page", "" + page);
		params.put("cm", "recommend");
		return getTopicPostList(params, callback);
	}

	static public void getDreamCourseTopic(String discussId, int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("sgl", "jiaocheng");
		params.put("page", "" + page);
		getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getTopicDiscussPostByNews(Activity act, String discussId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		params.put("sort", "newest");
		return getTopicPostList(act, params, callback);
	}

	/**
	 * Sends no page parameter, so this request always gets the server's default page of pinned
	 * posts.
	 */
	static public AsyncHttpRequest getSmallClassTopicPostByTop(String xbId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("xbId", xbId);
		params.put("cm", "top");
		return getTopicPostList(params, "top", callback);
	}

	static public AsyncHttpRequest getSmallClassTopicPostByManager(String discussId,
			String xbId, int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("xbId", xbId);
		params.put("cm", "creators");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getTopicDiscussPostByNews(String discussId, String xbId,
			int page, String dTag, BaseCallBack callback)
	{

		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);

		if (dTag != null && !"".equals(dTag))
		{
			try
			{
				params.put("dTag", URLEncoder.encode(dTag, "UTF-8"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// When xbId is given, ordering is sent as tag=newest together with xbId; without it,
		// ordering is sent as sort=newest. The two cases send different keys.
		if (xbId != null && !"".equals(xbId))
		{
			params.put("tag", "newest");
			params.put("xbId", xbId);
		}
		else
		{
			params.put("sort", "newest");
		}
		return getTopicPostList(params, callback);
	}

	static public AsyncHttpRequest getSmallClassPostBNewest(String xbId, String discussId, int page,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("page", "" + page);
		params.put("xbId", xbId);
		params.put("discussId", discussId);
		params.put("cm", "newest");
		return getTopicPostList(params, callback);
	}


	/**
	 * The empty-string concatenation turns a null zhuankanId into the text "null" instead of
	 * leaving the value null.
	 */
	static public AsyncHttpRequest getDreamProgressPost(String zhuankanId, int page,
			String sgl, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("page", "" + page);
		params.put("zhuankanId", "" + zhuankanId);
		params.put("sgl", sgl);
		return getTopicPostList(params, callback);
	}

	/**
	 * Same request as the two-argument overload; act is never read here. The request runs with no
	 * progress dialog and no toast, so callers must show failures themselves through
	 * callback.failed.
	 */
	@Deprecated
	private static AsyncHttpRequest getTopicPostList(final Activity act, Map<String, String> param,
			final BaseCallBack callback)
	{

		AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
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
			public void success(Object data, int resultCode, String msg)
			{
				super.success(data, resultCode, msg);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode);
						// commitView runs only when a callback is present and resultCode is 0, and
						// only after callback.success has returned; with a null callback the data
						// is never passed to commitView.
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		// setResultType is called twice: first with 3, then with the Gson Type for
		// List<TopicPost>. Both calls are kept in the same order as in the other request builders
		// in this class.
		request.setResultType(3);
		Type resultType = new TypeToken<List<TopicPost>>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Shared builder for most topic-post list calls: resultCode 0 goes to callback.success
	 * followed by commitView, any other code goes to callback.failed with the server message, and
	 * transport errors go to callback.failed with an empty message.
	 */
	private static AsyncHttpRequest getTopicPostList(Map<String, String> param, final BaseCallBack callback)
	{

		AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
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
			public void success(Object data, int resultCode, String msg)
			{
				super.success(data, resultCode, msg);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode);
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		request.setResultType(3);
		Type resultType = new TypeToken<List<TopicPost>>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	private static AsyncHttpRequest getTopicPostList(Map<String, String> param, String tag,
			final BaseCallBack callback)
	{

		AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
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
			public void success(Object data, int resultCode, String msg)
			{
				super.success(data, resultCode, msg);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode);
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}

			@Override
			public void success(Object data, int resultCode, String msg, Object requestTag)
			{
				super.success(data, resultCode, msg, requestTag);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode, requestTag);
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		request.setResultType(3);
		Type resultType = new TypeToken<List<TopicPost>>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		// The tag passed to execute is the value that comes back as requestTag in the success
		// callback, letting callers that share one callback tell the responses apart (for example
		// "top" from getSmallClassTopicPostByTop).
		request.execute(tag);
		return request;
	}

}
