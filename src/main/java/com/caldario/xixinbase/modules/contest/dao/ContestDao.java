package com.caldario.xixinbase.modules.contest.dao;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.contest.net.ContestRequestUtil;

/**
 * @classname:ContestDao 比赛接口的Dao实现类
 */
public class ContestDao extends BaseDao
{
	private static ContestDao contestDao;

	/**
	 * Private constructor; use getInstance, which creates the instance lazily.
	 */
	private ContestDao()
	{

	}

	/**
	 * The null check is not synchronized, so the single instance is only guaranteed when this is
	 * called from one thread.
	 */
	public static ContestDao getInstance()
	{
		if (contestDao == null)
		{
			contestDao = new ContestDao();
		}
		return contestDao;
	}

	/**
	 * Drops the cached instance; the next getInstance call creates a new one.
	 */
	public static void release()
	{
		contestDao = null;
	}

	/**
	 * 
	 * 根据比赛ID和用户ID获取比赛详情
	 * 
	 * @param compId
	 * 			比赛ID 当compId=-1时，则表示获取当前添加且正在进行的比赛
	 * @param userId
	 * 			用户ID
	 * @param callBack
	 *            回调函数
	 */
	public void getSchoolContestById(long compId, int userId,
			Activity activity, ViewGroup viewGroup,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			BaseCallBack callBack)
	{
		// All methods here forward their arguments unchanged to ContestRequestUtil, which decides
		// which parameters are sent.
		ContestRequestUtil.getSchoolContestById(compId, userId, activity,
				viewGroup, onClickViewLoadDataListener, callBack);
	}

	/**
	 * 
	 * 获取广告数据
	 * 
	 * @param areaCode
	 * 			地区码，类似for_pingtai_china_sc_wuhou
	 * @param callBack
	 *            回调函数
	 */
	public void getAdvertisementList(String areaCode, Activity activity,
			ViewGroup viewGroup,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			BaseCallBack callBack)
	{
		ContestRequestUtil.getAdvertisementList(areaCode, activity, viewGroup,
				onClickViewLoadDataListener, callBack);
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
	 * @param callBack
	 *            回调函数
	 */
	public void getContestList(int userId, String areaCode, int schoolId,
			Activity activity, ViewGroup viewGroup,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			BaseCallBack callBack)
	{
		ContestRequestUtil.getContestList(userId, areaCode, schoolId, activity,
				viewGroup, onClickViewLoadDataListener, callBack);
	}

	/**
	 * 
	 * 用户得分详情
	 * 
	 * @param userId
	 * 			用户ID
	 * @param compId
	 * 			比赛ID
	 * @param callBack
	 *            回调函数
	 */
	public void getContestScoreDetail(int userId, String compId,
			Activity activity, ViewGroup viewGroup,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			BaseCallBack callBack)
	{
		ContestRequestUtil.getContestScoreDetail(userId, compId, activity,
				viewGroup, onClickViewLoadDataListener, callBack);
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
	 *            回调函数
	 * @param tag
	 * 			随结果一并回传的标记
	 */
	public void getMyHighScoreByComid(long compId, int userId,
			BaseCallBack callBack, Object tag)
	{
		// On success the callback receives an Object[] of {result, tag}, not the bare result.
		ContestRequestUtil.getMyHighScoreByComid(compId, userId, callBack, tag);
	}

	/**
	 * 
	 * 获取学校比赛列表
	 * 
	 * @param schoolId
	 * 				学校ID
	 * @param callBack
	 *            回调函数
	 */
	public void getSchoolContestList(int schoolId,
			Activity activity, ViewGroup viewGroup,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			BaseCallBack callBack)
	{
		ContestRequestUtil.getSchoolContestList(schoolId, activity, viewGroup,
				onClickViewLoadDataListener, callBack);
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
	 * @param callBack
	 *            回调函数
	 */
	public void getContestRankList(long compId, long classId, int schoolId, String areaCode,
			Activity activity, ViewGroup viewGroup,
			AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener,
			BaseCallBack callBack)
	{
		ContestRequestUtil.getContestRankList(compId, classId, schoolId, areaCode, activity, viewGroup
				, onClickViewLoadDataListener, callBack);
	}
}
