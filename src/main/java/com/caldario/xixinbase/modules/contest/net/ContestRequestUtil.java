/*
 * Sends the contest module's HTTP requests. Each method fills a string map with REQUEST_MODULES
 * set to ContestAction's class name and action set to a full URL from ContestAction, then adds its
 * query values. It then runs an AsyncLoadData, or a bare AsyncHttpRequest for the high-score call,
 * set to parse JSON into a class or a Gson list type. An anonymous RequestCallback forwards
 * resultType 0 to BaseCallBack.success and other values or errors to failed, and does nothing when
 * the BaseCallBack is null. Several IDs use -1 to mean absent and are then left out of the map.
 */
package com.caldario.xixinbase.modules.contest.net;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.xixinbase.bean.Advertisement;
import com.caldario.xixinbase.bean.MyHighScore;
import com.caldario.xixinbase.bean.SchoolContest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.contest.bean.ContestDetail;
import com.caldario.xixinbase.modules.contest.bean.ContestDetailBase;
import com.caldario.xixinbase.modules.contest.bean.ContestInfo;
import com.caldario.xixinbase.modules.contest.bean.ContestRank;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @classname:ContestRequestUtil 比赛模块的网络请求类
 */
public class ContestRequestUtil extends TPRequestUtil {
	
	/**
	 * 
	 * 根据比赛ID和用户ID获取比赛详情
	 * 
	 * @param compId
	 * 			比赛ID 当compId=-1时，则表示获取当前添加且正在进行的比赛
	 * @param userId
	 * 			用户ID
	 * @param activity
	 *  		activity
	 * @param viewGroup
	 * 			viewGroup
	 * @param onClickViewLoadDataListener
	 * 			onClickViewLoadDataListener
	 * @param callback
	 * 			回调函数
	 */
	public static void getSchoolContestById(long compId, int userId, Activity activity,
			ViewGroup viewGroup, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		// Parameter values are strings, so numbers are turned into text by appending "".
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_SCHOOLCONTESTBYID);
		// Each -1 check drops its key: compId 42 with userId -1 sends compId=42 and no userId.
		if(compId != -1)
		{
			params.put("compId", compId + "");
		}
		if(userId != -1)
		{
			params.put("userId", userId + "");
		}
		// This call, like getSchoolContestList and getContestRankList, passes an extra 1 before
		// viewGroup to AsyncLoadData; the advertisement, contest list and score detail calls do
		// not.
		AsyncLoadData asyncLoadData = new AsyncLoadData(activity, params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void success(Object optional, int resultType, String pageInfo)
					{
						if (callback != null)
						{
							// Only resultType 0 counts as success; any other value goes to failed
							// with that value and pageInfo, so non-zero results and error
							// callbacks both end in failed.
							if (resultType == 0)
								callback.success(optional);
							else
								callback.failed(resultType, pageInfo);
						}
					}

			@Override
			public void error(int errorTYpe)
			{
				// Errors pass null as the second argument, while the high-score call passes an
				// empty string.
				if (callback != null)
					callback.failed(errorTYpe, null);
			}
		}, 1, viewGroup, onClickViewLoadDataListener);

		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// Parses a single ContestDetail object, where the other AsyncLoadData calls here parse
		// lists.
		asyncLoadData.setResultClazz(ContestDetail.class);
		// This is the only method that also disables the loading view and error display. Most
		// others disable only toasts, and the high-score call also disables the progress dialog.
		asyncLoadData.disableProgressDialog();
		asyncLoadData.disableLoadingView();
		asyncLoadData.disableToast();
		asyncLoadData.showError(false);
		asyncLoadData.execute();
	}
	
	
	/**
	 * 
	 * 获取广告数据
	 * 
	 * @param areaCode
	 * 			地区码，类似for_pingtai_china_sc_wuhou
	 * @param activity
	 *  		activity
	 * @param viewGroup
	 * 			viewGroup
	 * @param onClickViewLoadDataListener
	 * 			onClickViewLoadDataListener
	 * @param callback
	 * 			回调函数
	 */
	public static void getAdvertisementList(String areaCode, Activity activity,
			ViewGroup viewGroup, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_ADVERTISEMENT_LIST);
		// areaCode is put in without a null check; only getContestRankList skips a null areaCode.
		params.put("areaCode", areaCode);
		
		AsyncLoadData asyncLoadData = new AsyncLoadData(activity, params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void success(Object optional, int resultType, String pageInfo)
					{
						if (callback != null)
						{
							if (resultType == 0)
								callback.success(optional);
							else
								callback.failed(resultType, pageInfo);
						}
					}

			@Override
			public void error(int errorTYpe)
			{
				if (callback != null)
					callback.failed(errorTYpe, null);
			}
		}, viewGroup, onClickViewLoadDataListener);
		
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// setResultType is called twice, first with the JSON flag and then with a Gson Type. The
		// anonymous TypeToken subclass keeps List<Advertisement> with its element type, which
		// erasure would drop from a plain class literal.
		Type type = new TypeToken<List<Advertisement>>(){}.getType();
		asyncLoadData.setResultType(type);
		asyncLoadData.disableToast();
		asyncLoadData.execute();
	}
	
	
	/**
	 * 
	 * 获取比赛列表
	 * 
	 * @param userId
	 * 			用户ID
	 * @param areaCode
	 * 			地区码，类似for_pingtai_china_sc_wuhou
	 * @param schoolId
	 * 			学校ID
	 * @param activity
	 *  		activity
	 * @param viewGroup
	 * 			viewGroup
	 * @param onClickViewLoadDataListener
	 * 			onClickViewLoadDataListener
	 * @param callback
	 * 			回调函数
	 */
	public static void getContestList(int userId, String areaCode, int schoolId, Activity activity,
			ViewGroup viewGroup, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_COMPETITION_LIST);
		// userId and schoolId are always sent with no -1 check, so -1 goes out as the text "-1".
		params.put("userId", userId + "");
		params.put("areaCode", areaCode);
		params.put("schoolId", schoolId + "");
		
		AsyncLoadData asyncLoadData = new AsyncLoadData(activity, params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void success(Object optional, int resultType, String pageInfo)
					{
						if (callback != null)
						{
							if (resultType == 0)
								callback.success(optional);
							else
								callback.failed(resultType, pageInfo);
						}
					}

			@Override
			public void error(int errorTYpe)
			{
				if (callback != null)
					callback.failed(errorTYpe, null);
			}
		}, viewGroup, onClickViewLoadDataListener);
		
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<ContestInfo>>(){}.getType();
		asyncLoadData.setResultType(type);
		asyncLoadData.disableToast();
		asyncLoadData.execute();
	}
	
	
	/**
	 * 
	 * 用户得分详情
	 * 
	 * @param userId
	 * 			用户ID
	 * @param compId
	 * 			比赛ID
	 * @param activity
	 *  		activity
	 * @param viewGroup
	 * 			viewGroup
	 * @param onClickViewLoadDataListener
	 * 			onClickViewLoadDataListener
	 * @param callback
	 * 			回调函数
	 */
	public static void getContestScoreDetail(int userId, String compId, Activity activity,
			ViewGroup viewGroup, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_CONTEST_SCORE_DETAIL);
		params.put("userId", userId + "");
		// compId arrives as a String and is stored as is; a null compId is put into the map as
		// null.
		params.put("compId", compId);	
		
		AsyncLoadData asyncLoadData = new AsyncLoadData(activity, params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void success(Object optional, int resultType, String pageInfo)
					{
						if (callback != null)
						{
							if (resultType == 0)
								callback.success(optional);
							else
								callback.failed(resultType, pageInfo);
						}
					}

			@Override
			public void error(int errorTYpe)
			{
				if (callback != null)
					callback.failed(errorTYpe, null);
			}
		}, viewGroup, onClickViewLoadDataListener);
		
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The response is read as a list of ContestDetailBase, each holding a contest ID,
		// participant count and top score.
		Type type = new TypeToken<List<ContestDetailBase>>(){}.getType();
		asyncLoadData.setResultType(type);
		asyncLoadData.disableToast();
		asyncLoadData.execute();		
		
		
	}
	
	/**
	 * 
	 * 获取我的最高分
	 * 
	 * @param compId
	 * 			比赛ID，为-1时不传
	 * @param userId
	 * 			用户ID，为-1时不传
	 * @param callBack
	 * 			回调函数，成功时返回 { 结果, tag }
	 * @param tag
	 * 			随结果一并回传的标记
	 */
	public static void getMyHighScoreByComid(long compId, int userId, final BaseDao.BaseCallBack callBack, final Object tag)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_MY_HIGH_SCORE);
		if(compId != -1)
		{
			params.put("compId", compId + "");
		}
		if(userId != -1)
		{
			params.put("userId", userId + "");
		}
		// A bare AsyncHttpRequest takes no Activity or ViewGroup, so this request can run without
		// a screen to attach to.
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void error(int errorTYpe)
			{
				// The base class's error handling runs before the caller is notified; failures
				// here carry an empty string, not null.
				super.error(errorTYpe);
				if (callBack != null)
					callBack.failed(errorTYpe, "");
			}

			@Override
			public void success(Object optional, int resultType, String pageInfo)
			{
				super.success(optional, resultType, pageInfo);
				if (callBack != null)
				{
					// Success hands over a two-element Object[]: index 0 is the parsed MyHighScore
					// and index 1 the caller's tag. Callers must unpack the array rather than cast
					// the result to MyHighScore.
					if (resultType == 0)
						callBack.success(new Object[] { optional ,tag});
					else
						callBack.failed(resultType, pageInfo);
				}

			}
		});
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// Parses one MyHighScore; only toasts and the progress dialog are turned off.
		asyncHttpRequest.setResultClazz(MyHighScore.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();		
	}
	
	
	/**
	 * 
	 * 获取学校比赛列表
	 * 
	 * @param schoolId
	 * 			学校ID，默认-1
	 * @param activity
	 *  		activity
	 * @param viewGroup
	 * 			viewGroup
	 * @param onClickViewLoadDataListener
	 * 			onClickViewLoadDataListener
	 * @param callback
	 * 			回调函数
	 */
	public static void getSchoolContestList(int schoolId, Activity activity,
			ViewGroup viewGroup, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_SCHOOLCONTESTLIST);
		// schoolId -1 sends no schoolId at all, which the doc comment gives as the default.
		if(schoolId != -1)
		{
			params.put("schoolId", schoolId + "");
		}
		AsyncLoadData asyncLoadData = new AsyncLoadData(activity, params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void success(Object optional, int resultType, String pageInfo)
					{
						if (callback != null)
						{
							if (resultType == 0)
								callback.success(optional);
							else
								callback.failed(resultType, pageInfo);
						}
					}

			@Override
			public void error(int errorTYpe)
			{
				if (callback != null)
					callback.failed(errorTYpe, null);
			}
		}, 1, viewGroup, onClickViewLoadDataListener);

		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<SchoolContest>>(){}.getType();
		asyncLoadData.setResultType(type);
		asyncLoadData.disableToast();
		asyncLoadData.execute();
	}
	
	
	/**
	 * 
	 * 获取比赛排行榜列表
	 * 
	 * @param compId
	 * 			比赛ID 当compId=-1时，则表示获取当前添加且正在进行的比赛
	 * @param classId
	 * 			班级Id，默认-1
	 * @param schoolId
	 * 			学校ID，默认-1
	 * @param areaCode
	 * 			地区，类似for_pingtai_china_sc_wuhou
	 * @param activity
	 *  		activity
	 * @param viewGroup
	 * 			viewGroup
	 * @param onClickViewLoadDataListener
	 * 			onClickViewLoadDataListener
	 * @param callback
	 * 			回调函数
	 */
	public static void getContestRankList(long compId, long classId, int schoolId, String areaCode,
			Activity activity, ViewGroup viewGroup, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener
			, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", ContestAction.class.getName());
		params.put("action", ContestAction.ACTION_GET_CONTEST_RANK);
		// All four filters are optional: compId -1, classId 7, schoolId -1 and areaCode null send
		// classId=7 alone besides REQUEST_MODULES and action.
		if(compId != -1)
		{
			params.put("compId", compId + "");
		}
		if(classId != -1)
		{
			params.put("classId", classId + "");
		}
		if(schoolId != -1)
		{
			params.put("schoolId", schoolId + "");
		}
		// areaCode is tested for null rather than -1; appending "" to a non-null string leaves it
		// unchanged.
		if(areaCode != null)
		{
			params.put("areaCode", areaCode + "");
		}
		
		
		// Success and failure are forwarded as in the other methods, including a null second
		// argument on errors.
		AsyncLoadData asyncLoadData = new AsyncLoadData(activity, params, new AsyncHttpRequest.RequestCallback()
		{

			@Override
			public void success(Object optional, int resultType, String pageInfo)
					{
						if (callback != null)
						{
							if (resultType == 0)
								callback.success(optional);
							else
								callback.failed(resultType, pageInfo);
						}
					}

			@Override
			public void error(int errorTYpe)
			{
				if (callback != null)
					callback.failed(errorTYpe, null);
			}
		}, 1, viewGroup, onClickViewLoadDataListener);

		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The response is parsed as a list of ContestRank.
		Type type = new TypeToken<List<ContestRank>>(){}.getType();
		asyncLoadData.setResultType(type);
		asyncLoadData.disableToast();
		asyncLoadData.execute();		
	}
}
