/*
 * Static navigation helpers for the growth screens. Each method builds an Intent through the
 * inherited getBaseIntent with R.string.space and the target activity class, attaches any
 * arguments as extras under fixed string keys, and starts the activity, some of them for a result.
 * The keys and request codes used here must match what the target activities read and what callers
 * check in onActivityResult. Because object extras go through Intent.putExtra, each bean type
 * passed in must be Serializable or Parcelable.
 */
package com.caldario.xixin.modules.growth.util;

import android.app.Activity;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.BookMarkActivity;
import com.caldario.xixin.modules.growth.ui.BookMarksListActivity;
import com.caldario.xixin.modules.growth.ui.CandyShopFragmentActivity;
import com.caldario.xixin.modules.growth.ui.CommoditiesListActivity;
import com.caldario.xixin.modules.growth.ui.CreateDiscussTaskActivity;
import com.caldario.xixin.modules.growth.ui.CreateDreamZkActivity;
import com.caldario.xixin.modules.growth.ui.DiscussTaskLevelActivity;
import com.caldario.xixin.modules.growth.ui.DiscusssTaskInfoActivity;
import com.caldario.xixin.modules.growth.ui.DreamPlanListActivity;
import com.caldario.xixin.modules.growth.ui.DreamScheduleActivity;
import com.caldario.xixin.modules.growth.ui.DreamZkAblumActivity;
import com.caldario.xixin.modules.growth.ui.MyFavoritePostActivity;
import com.caldario.xixin.modules.growth.ui.MySerializeActivity;
import com.caldario.xixin.modules.growth.ui.MySubscriptionActivity;
import com.caldario.xixin.modules.growth.ui.SelectDiscussActivity;
import com.caldario.xixin.modules.growth.ui.ShareDreamZkActivity;
import com.caldario.xixin.modules.growth.ui.StartDreamZkActivity;
import com.caldario.xixin.modules.growth.ui.VipPrivilegeActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.util.ActivityJumpManager;

public class GrowthJumpManager extends ActivityJumpManager
{
	/**
	 * Opens VipPrivilegeActivity with no extras; that screen reads VIP state from the user info,
	 * not from the intent.
	 */
	public static void jumpToVipPrivilege(Activity activity)
	{
		Intent intent = getBaseIntent(R.string.space, activity, VipPrivilegeActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToBookMarks(Activity activity)
	{
		Intent intent = getBaseIntent(R.string.space, activity, BookMarksListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The Huodong goes under INTENT_FLAG_OBJ, the key most of these helpers use for their main
	 * object.
	 */
	public static void jumpToBookMark(Activity activity, Huodong huodong)
	{
		Intent intent = getBaseIntent(R.string.space, activity, BookMarkActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", huodong);
		activity.startActivity(intent);
	}

	public static void jumpToMyFavorite(Activity activity)
	{
		Intent intent = getBaseIntent(R.string.space, activity, MyFavoritePostActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Adds the viewTmp long under INTENT_FLAG_ACTION. The three-argument overload below omits that
	 * extra, so the target must cope with it being absent.
	 */
	public static void jumpToMySubscription(Activity activity, int loadType, UserInfo userInfo, long viewTmp)
	{
		Intent intent = getBaseIntent(R.string.space, activity, MySubscriptionActivity.class);
		intent.putExtra("DISCUSSION_LODE_DATE_TYPE", loadType);
		intent.putExtra("INTENT_FLAG_ACTION", viewTmp);
		intent.putExtra("INTENT_FLAG_OBJ", userInfo);
		activity.startActivity(intent);
	}

	public static void jumpToMySubscription(Activity activity, int loadType, UserInfo userInfo)
	{
		Intent intent = getBaseIntent(R.string.space, activity, MySubscriptionActivity.class);
		intent.putExtra("DISCUSSION_LODE_DATE_TYPE", loadType);
		intent.putExtra("INTENT_FLAG_OBJ", userInfo);
		activity.startActivity(intent);
	}

	public static void jumpToMySerialize(Activity activity, int type)
	{
		Intent intent = getBaseIntent(R.string.space, activity, MySerializeActivity.class);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		activity.startActivity(intent);
	}

	public static void jumpToDiscussTaskInfo(Activity activity, DisscussTask discuss)
	{
		Intent intent = getBaseIntent(R.string.space, activity, DiscusssTaskInfoActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", discuss);
		activity.startActivity(intent);
	}

	public static void jumpToDiscussTaskLevel(Activity activity)
	{
		Intent intent = getBaseIntent(R.string.space, activity, DiscussTaskLevelActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToCreateDiscussTask(Activity activity, Discuss discuss)
	{
		Intent intent = getBaseIntent(R.string.space, activity, CreateDiscussTaskActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", discuss);
		activity.startActivity(intent);
	}

	/**
	 * Uses fixed request code 1105, shared with the typed overload, so the caller's
	 * onActivityResult sees 1105 from both.
	 */
	public static void jumpToSelectDiscuss(Activity activity)
	{
		Intent intent = getBaseIntent(R.string.space, activity, SelectDiscussActivity.class);
		activity.startActivityForResult(intent, 1105);
	}

	/**
	 * Here INTENT_FLAG_ACTION carries an int, whereas jumpToMySubscription puts a long under the
	 * same key; each target has to read the type its sender wrote.
	 */
	public static void jumpToSelectDiscuss(Activity activity, int type)
	{
		Intent intent = getBaseIntent(R.string.space, activity, SelectDiscussActivity.class);
		intent.putExtra("INTENT_FLAG_ACTION", type);
		activity.startActivityForResult(intent, 1105);
	}

	/**
	 * The caller supplies the request code and must check the same value in its onActivityResult.
	 */
	public static void jumpToCommoditiesList(Activity activity, int requestcode)
	{
		Intent intent = getBaseIntent(R.string.space, activity, CommoditiesListActivity.class);
		activity.startActivityForResult(intent, requestcode);
	}

	public static void jumpToStartDreamZk(Activity activity, ZhuanKan zhuanKan)
	{
		Intent intent = getBaseIntent(R.string.space, activity, StartDreamZkActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", zhuanKan);
		activity.startActivity(intent);
	}

	/**
	 * Sends two objects: the ZhuanKan under INTENT_FLAG_OBJ and the UserInfo under
	 * INTENT_FLAG_USER_INFO.
	 */
	public static void jumpToShareDreamZk(Activity activity, ZhuanKan zhuanKan, UserInfo userInfo)
	{
		Intent intent = getBaseIntent(R.string.space, activity, ShareDreamZkActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", zhuanKan);
		intent.putExtra("INTENT_FLAG_USER_INFO", userInfo);
		activity.startActivity(intent);
	}

	/**
	 * Three overloads start the same screen. This one passes no object, the Challenge one uses
	 * INTENT_FLAG_OBJ, and the ZhuanKan one uses INTENT_FLAG_INFO_OBJ, so the target can tell by
	 * key which kind it received.
	 */
	public static void jumpToCreateDreamZk(Activity activity)
	{
		Intent intent = getBaseIntent(R.string.space, activity, CreateDreamZkActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToCreateDreamZk(Activity activity, Challenge mChallenge)
	{
		Intent intent = getBaseIntent(R.string.space, activity, CreateDreamZkActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", mChallenge);
		activity.startActivity(intent);
	}

	public static void jumpToCreateDreamZk(Activity activity, ZhuanKan zhuanKan)
	{
		Intent intent = getBaseIntent(R.string.space, activity, CreateDreamZkActivity.class);
		intent.putExtra("INTENT_FLAG_INFO_OBJ", zhuanKan);
		activity.startActivity(intent);
	}

	/**
	 * dreamAmount travels as an int under INTENT_FLAG_COUNT.
	 */
	public static void jumpToDreamPlanList(Activity activity, int dreamAmount)
	{
		Intent intent = getBaseIntent(R.string.space, activity, DreamPlanListActivity.class);
		intent.putExtra("INTENT_FLAG_COUNT", dreamAmount);
		activity.startActivity(intent);
	}

	public static void jumpToDreamSchedule(Activity activity, ZhuanKan zhuanKan)
	{
		Intent intent = getBaseIntent(R.string.space, activity, DreamScheduleActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", zhuanKan);
		activity.startActivity(intent);
	}

	/**
	 * As with jumpToCommoditiesList, the result comes back under whatever requestCode the caller
	 * passes here.
	 */
	public static void jumpToDreamZkAblum(Activity activity, int requestCode)
	{
		Intent intent = getBaseIntent(R.string.space, activity, DreamZkAblumActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Takes no arguments and starts without waiting for a result, like jumpToVipPrivilege.
	 */
	public static void jumpToCandyShopFragment(Activity activity) {
		Intent intent = getBaseIntent(R.string.space, activity, CandyShopFragmentActivity.class);
		activity.startActivity(intent);
	}
}
