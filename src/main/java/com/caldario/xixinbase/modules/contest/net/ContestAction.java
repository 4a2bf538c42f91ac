/*
 * Builds the contest module's request URLs by appending fixed paths to TPAction.getHost, and maps
 * an action string back to its URL. The constants are static finals, so getHost is read once, when
 * the class initializes.
 */
package com.caldario.xixinbase.modules.contest.net;

import com.caldario.xixinbase.util.TPAction;

/**
 * @classname:ContestAction 比赛模块的Action动作
 */
public class ContestAction extends TPAction
{

	// 根据比赛ID获取比赛详情，或者重新获取添加且正在进行中的比赛。
	public static final String ACTION_GET_SCHOOLCONTESTBYID = getHost()
			+ "/v2/comp/competition";
	// 获取广告
	public static final String ACTION_GET_ADVERTISEMENT_LIST = getHost()
			+ "/v2/comp/advertisements";
	// 获取比赛列表
	public static final String ACTION_GET_COMPETITION_LIST = getHost()
			+ "/v2/comp/competitionins";
	// 获取比赛得分详情
	public static final String ACTION_GET_CONTEST_SCORE_DETAIL = getHost()
			+ "/v2/comp/scoredetail";
	// 获取最高分
	public static final String ACTION_GET_MY_HIGH_SCORE = getHost()
			+ "/v2/comp/myhighscore";
	// 获取学校比赛列表
	public static final String ACTION_GET_SCHOOLCONTESTLIST = getHost()
				+ "/v2/comp/competitions_school";
	// 学校班级获取比赛排行榜列表
	public static final String ACTION_GET_CONTEST_RANK = getHost()
			+ "/v2/comp/compranks";

	/**
	 * Matching uses equals against the full URLs, so the action must include the same host. On a
	 * match the same string comes back; null or any other string gives null.
	 */
	@Override
	public String getActionUrl(String action)
	{
		String url = null;

		// A new action needs both a constant above and a branch here, or getActionUrl returns null
		// for it.
		if (ACTION_GET_SCHOOLCONTESTBYID.equals(action))
		{
			url = ACTION_GET_SCHOOLCONTESTBYID;
		}
		else if (ACTION_GET_ADVERTISEMENT_LIST.equals(action))
		{
			url = ACTION_GET_ADVERTISEMENT_LIST;
		}
		else if (ACTION_GET_COMPETITION_LIST.equals(action))
		{
			url = ACTION_GET_COMPETITION_LIST;
		}
		else if (ACTION_GET_CONTEST_SCORE_DETAIL.equals(action))
		{
			url = ACTION_GET_CONTEST_SCORE_DETAIL;
		}
		else if (ACTION_GET_MY_HIGH_SCORE.equals(action))
		{
			url = ACTION_GET_MY_HIGH_SCORE;
		}
		else if (ACTION_GET_SCHOOLCONTESTLIST.equals(action))
		{
			url = ACTION_GET_SCHOOLCONTESTLIST;
		}
		else if (ACTION_GET_CONTEST_RANK.equals(action))
		{
			url = ACTION_GET_CONTEST_RANK;
		}
		return url;
	}

}
