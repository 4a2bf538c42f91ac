/*
 * Static helpers that open the study-mate screens. Each one builds its intent through the
 * inherited getBaseIntent, passing either the caller's goBackId or R.string.space, adds the extras
 * the target screen reads, and starts it. Most use startActivity; only the six-argument
 * jumpToChooseStudyMateInfo and jumpToUnlockCloseLevel start for a result. Extras reuse shared
 * keys such as INTENT_FLAG_USER_INFO, INTENT_FLAG_OBJ, INTENT_FLAG_JUMP_TYPE and INTENT_FLAG_TYPE,
 * so what a key holds depends on the target screen.
 */
package com.caldario.xixin.modules.relationship.studymate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.AddNewStudyMateActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.AttentionActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.AttentionUserActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.AudioActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.ChengjiActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.ChooseStudyMateInfoActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.FindStudyMateActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.InviteCodeActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.InvitePartnerActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.InviteStudyMateMsgActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MentorSettingActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MsgNotificationActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.ShareKhbActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateAblumActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateRankActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.UnlockCloseLevelActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.VideoActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.util.ArrayList;

public class StudyMateJumpManager extends ActivityJumpManager{

	public static void jumpToFindStudyMateActivity(Activity activity,
			int goBackId) {
		// goBackId is forwarded unchanged to getBaseIntent; helpers without this parameter pass
		// R.string.space.
		Intent intent = getBaseIntent(goBackId, activity,
				FindStudyMateActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToActivityAddNewStudymate(Activity activity, int goBackId) {
		Intent intent = getBaseIntent(goBackId, activity,
				AddNewStudyMateActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToActivityInviteCode(Activity activity, int goBackId) {
		Intent intent = getBaseIntent(goBackId, activity,
				InviteCodeActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToShareKhb(Activity activity) {
		// No goBackId is taken here; R.string.space is passed in its place.
		Intent intent = getBaseIntent(R.string.space, activity,
				ShareKhbActivity.class);
		activity.startActivity(intent);
	}

	public static void jumpToActivityInvitePartner(Activity act, int goBackId) {
		Intent intent = getBaseIntent(goBackId, act,
				InvitePartnerActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 选择学伴信息
	 */
	public static void jumpToChooseStudyMateInfo(Activity activity,
			ArrayList<UserInfo> userInfoList, int jumpType) {
		// The UserInfo list travels as a Serializable ArrayList, and the jump type tells the
		// target which flow opened it.
		Intent intent = getBaseIntent(R.string.space, activity,
				ChooseStudyMateInfoActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ_LIST", userInfoList);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
		activity.startActivity(intent);
	}

	/**
	 * 选择学伴信息
	 */
	public static void jumpToChooseStudyMateInfo(Activity activity,
			int initiate, ArrayList<UserInfo> userInfoList,
			ArrayList<Invitation> inviteList, int dateType, int requestCode) {
		// initiate is stored under the jump-type key and dateType under the type key. The
		// invitation list shares INTENT_FLAG_OBJ, and requestCode lets the caller match the result
		// in onActivityResult.
		Intent intent = getBaseIntent(R.string.space, activity,
				ChooseStudyMateInfoActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ_LIST", userInfoList);
		intent.putExtra("INTENT_FLAG_OBJ", inviteList);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", initiate);
		intent.putExtra("INTENT_FLAG_TYPE", dateType);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void jumpToUnlockCloseLevel(Activity activity, Mate mate,
			StudymateInfo userInfo) {
		// The mate may be null, in which case UnlockCloseLevelActivity loads it by the mate id in
		// userInfo's friendship. Activity.RESULT_FIRST_USER serves as the request code, and that
		// screen sets RESULT_OK after a successful candy claim.
		Intent intent = getBaseIntent(R.string.space, activity,
				UnlockCloseLevelActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", mate);
		intent.putExtra("INTENT_FLAG_USER_INFO", userInfo);
		activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
	}

	/**
	 * 邀请学伴信息
	 */
	public static void jumpToInviteStudyMateMsg(Activity activity, int dataType) {
		// This overload sets only the type key; the three-argument version also sets the jump
		// type.
		Intent intent = getBaseIntent(R.string.space, activity,
				InviteStudyMateMsgActivity.class);
		intent.putExtra("INTENT_FLAG_TYPE", dataType);
		activity.startActivity(intent);
	}

	/**
	 * 邀请学伴信息
	 */
	public static void jumpToInviteStudyMateMsg(Activity activity,
			int type, int jumpType) {
		Intent intent = getBaseIntent(R.string.space, activity,
				InviteStudyMateMsgActivity.class);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
		activity.startActivity(intent);
	}

	public static void jumpToStudyMateInfo(Context act, UserInfo mCurrentClick,
			boolean flag) {
		// The boolean goes under the separate "REMIND" key.
		Intent intent = getBaseIntent(R.string.space, act,
				StudyMateInfoActivity.class);
		intent.putExtra("INTENT_FLAG_USER_INFO", mCurrentClick);
		intent.putExtra("REMIND", flag);
		act.startActivity(intent);
	}

	public static void jumpToStudyMateInfo(Context act, UserInfo mCurrentClick,
			Invitation invite, int jumpType) {
		// The invitation rides under INTENT_FLAG_OBJ alongside the user and the jump type.
		Intent intent = getBaseIntent(R.string.space, act,
				StudyMateInfoActivity.class);
		intent.putExtra("INTENT_FLAG_USER_INFO", mCurrentClick);
		intent.putExtra("INTENT_FLAG_OBJ", invite);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
		act.startActivity(intent);
	}
	
	public static void jumpToStudyMateInfo(Context act, UserInfo mCurrentClick,int jumpType) {
		Intent intent = getBaseIntent(R.string.space, act,
				StudyMateInfoActivity.class);
		// Same as the overload above, without an invitation.
		intent.putExtra("INTENT_FLAG_USER_INFO", mCurrentClick);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
		act.startActivity(intent);
	}

	public static void jumpToMsgNotification(Context act) {
		Intent intent = getBaseIntent(R.string.space, act,
				MsgNotificationActivity.class);
		act.startActivity(intent);
	}

	public static void jumpToAttention(Context act,String check,UserInfo lastUser) {
		// The check string goes under DISCUSSION_LODE_DATE_TYPE and the last user under
		// INTENT_FLAG_OBJ.
		Intent intent = getBaseIntent(R.string.space, act,
				AttentionActivity.class);
		intent.putExtra("DISCUSSION_LODE_DATE_TYPE", check);
		intent.putExtra("INTENT_FLAG_OBJ", lastUser);
		act.startActivity(intent);
	}
	
	public static void jumpToAttentionUser(Context act) {
		Intent intent = getBaseIntent(R.string.space, act,
				AttentionUserActivity.class);
		act.startActivity(intent);
	}

	public static void jumpToStudymateRank(Context act) {
		Intent intent = getBaseIntent(R.string.space, act,
				StudyMateRankActivity.class);
		act.startActivity(intent);
	}
	
	public static void jumpToStudyMateAblum(Context act, UserInfo mate, int intoType) {
		// intoType is stored under the jump-type key.
		Intent intent = getBaseIntent(R.string.space, act,
				StudyMateAblumActivity.class);
		intent.putExtra("INTENT_FLAG_USER_INFO", mate);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", intoType);
		act.startActivity(intent);
	}
	
	public static void jumpToAudio(Context act) {
		Intent intent = getBaseIntent(R.string.space, act,
				AudioActivity.class);
		act.startActivity(intent);
	}
	
	public static void jumpToVideo(Context act, UserInfo userInfo) {
		// VideoActivity needs this extra to be non-null, because it reads the name and id from it.
		Intent intent = getBaseIntent(R.string.space, act,
				VideoActivity.class);
		intent.putExtra("INTENT_FLAG_USER_INFO", userInfo);
		act.startActivity(intent);
	}
	
	public static void jumpToChengji(Context act, UserInfo userInfo) {
		Intent intent = getBaseIntent(R.string.space, act,
				ChengjiActivity.class);
		intent.putExtra("INTENT_FLAG_USER_INFO", userInfo);
		act.startActivity(intent);
	}
	
	public static void jumpToStSet(Context act) {
		// Opens MentorSettingActivity.
		Intent intent = getBaseIntent(R.string.space, act,
				MentorSettingActivity.class);
		act.startActivity(intent);
	}
}
