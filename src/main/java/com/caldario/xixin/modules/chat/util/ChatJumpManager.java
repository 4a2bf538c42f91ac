/*
 * Builds and fires the navigation intents for the chat module's screens. Every method except
 * jumpToBrowserPaiYiPai starts from the inherited getBaseIntent, giving it a back id, the caller
 * and the target activity class. It then adds screen-specific extras under string keys and calls
 * startActivity, or startActivityForResult where the caller needs an answer. The class holds no
 * state, so calls are independent and need no order. Extras travel by key, so each key string and
 * value type here must match exactly what the receiving screen reads.
 */
package com.caldario.xixin.modules.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.ui.TeacherBroadcastActivity;
import com.caldario.xixin.modules.chat.ui.AddChatBangMangeActivity;
import com.caldario.xixin.modules.chat.ui.AddGroupChatActivity;
import com.caldario.xixin.modules.chat.ui.AddGroupMangeActivity;
import com.caldario.xixin.modules.chat.ui.AddGroupMemberActivity;
import com.caldario.xixin.modules.chat.ui.AddSmallClassMangeActivity;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.chat.ui.ChatBangDetailActivity;
import com.caldario.xixin.modules.chat.ui.ChatDetailActivity;
import com.caldario.xixin.modules.chat.ui.ChatQunDetailActivity;
import com.caldario.xixin.modules.chat.ui.ChooseFriendActivityGroup;
import com.caldario.xixin.modules.chat.ui.CreateDiscussGroupActivity;
import com.caldario.xixin.modules.chat.ui.GroupChatListActivity;
import com.caldario.xixin.modules.chat.ui.P1PActivityImp;
import com.caldario.xixin.modules.chat.ui.SmallClassGroupChatListActivity;
import com.caldario.xixin.modules.chat.ui.TeacherMsgListActivity;
import com.caldario.xixin.modules.chat.ui.VideoPlayActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;

public class ChatJumpManager extends XiXinJumpActivityManager
{
	/**
	 * Most general chat entry: the caller picks the into type and group type itself. The content
	 * type, duration and path go under the p1p_ keys, next to the chat partner under _object.
	 */
	public static void jumpToChat(Activity activity, int backId, ChatUserBaseInfo chatUser, int inToType, int jumpToLate, int contentType, long duration, String contentPath, int groupType)
	{
		Intent mIntent = getBaseIntent(backId, activity, ChatActivity.class);
		mIntent.putExtra("_into_type", inToType);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("_object", chatUser);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("_jump_to_late", jumpToLate);
		mIntent.putExtra("p1p_duration", duration);
		mIntent.putExtra("p1p_path", contentPath);
		mIntent.putExtra("p1p_type", contentType);
		mIntent.putExtra("_group_type", groupType);
		activity.startActivity(mIntent);
	}
	
	/**
	 * Opens a one-to-one chat with the into type fixed at 2, the user under _object and the
	 * caller's _jump_to_late value.
	 */
	public static void jumpToUserChat(Activity activity, int backId, BaseUserInfo baseUserInfo, int jumpToLate)
	{
		Intent mIntent = getBaseIntent(backId, activity, ChatActivity.class);
		mIntent.putExtra("_into_type", 2);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("_object", baseUserInfo);
		mIntent.putExtras(mIntent);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("_jump_to_late", jumpToLate);
		activity.startActivity(mIntent);
	}
	
	/**
	 * Same one-to-one entry as the overload above, but it also serializes a message under
	 * _msg_object and sets no _jump_to_late extra, so the receiver finds that key absent.
	 */
	public static void jumpToUserChat(Activity activity, int backId, BaseUserInfo baseUserInfo, MsgContent msgData)
	{
		Intent mIntent = getBaseIntent(backId, activity, ChatActivity.class);
		mIntent.putExtra("_into_type", 2);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("_object", baseUserInfo);
		mBundle.putSerializable("_msg_object", msgData);
		mIntent.putExtras(mIntent);
		mIntent.putExtras(mBundle);
		activity.startActivity(mIntent);
	}
	
	/**
	 * Group chat entry with into type 3. The group type is read from groupInfo itself, so a null
	 * groupInfo throws NullPointerException before startActivity is reached.
	 */
	public static void jumpToGroupChat(Activity activity, int backId, GroupInfo groupInfo, int jumpToLate)
	{
		Intent mIntent = getBaseIntent(backId, activity, ChatActivity.class);
		mIntent.putExtra("_into_type", 3);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("_object", groupInfo);
		mIntent.putExtras(mIntent);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("_jump_to_late", jumpToLate);
		mIntent.putExtra("_group_type", groupInfo.getGroupType());
		activity.startActivity(mIntent);
	}
	
	/**
	 * Resumes a chat from a stored session: the caller supplies the into type, and no jump-to-late
	 * or group-type extras are set.
	 */
	public static void jumpToChat(Activity context, int backResId, SessionHistory session, int intoType)
	{
		Intent mIntent = getBaseIntent(backResId, context, ChatActivity.class);
		Bundle mBundle = new Bundle();
		mIntent.putExtra("_into_type", intoType);
		mBundle.putSerializable("_object", session);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}
	
	/**
	 * Also opens a group with into type 3, but unlike jumpToGroupChat it sends no _group_type
	 * extra; pick the overload whose extras the receiver needs.
	 */
	public static void jumpToChat(BaseActivity activity, int backResId, int jumpToLate, GroupInfo groupInfo)
    {
        Intent intent = getBaseIntent(backResId, activity, ChatActivity.class);
        intent.putExtra("_into_type", 3);
        intent.putExtra("_jump_to_late", jumpToLate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("_object", groupInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
	
	/**
	 * Opens the session detail screen for a result; requestCode comes back in the caller's
	 * onActivityResult.
	 */
	public static void jumpToChatDetail(Activity act, SessionHistory session, int backId, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, ChatDetailActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", session);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Detail variant for a BangPai session, which goes under INTENT_FLAG_OBJ_LIST. The SmallClass
	 * variant uses INTENT_FLAG_OBJ_OTHER instead, so the receiver can tell the two apart by which
	 * key is present.
	 */
	public static void jumpToChatDetail(Activity act, SessionHistory sessionHistory, int backId,
												BangPai sessionHistoryList, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, ChatDetailActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", sessionHistory);
		intent.putExtra("INTENT_FLAG_OBJ_LIST", sessionHistoryList);
		act.startActivityForResult(intent, requestCode);
	}
	
	public static void jumpToChatBandDetail(Activity activity, BangPai bangPaiChat)
	{
		// There is no back id parameter here: R.string.space is always passed to getBaseIntent,
		// and the screen starts without a result.
		Intent mIntent = getBaseIntent(R.string.space, activity, ChatBangDetailActivity.class);
		mIntent.putExtra("INTENT_FLAG_OBJ_LIST", bangPaiChat);
		activity.startActivity(mIntent);
	}
	
	public static void jumpToChatDetail(Activity act, SessionHistory sessionHistory, int backId,
			SmallClass sessionHistoryList, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, ChatDetailActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", sessionHistory);
		intent.putExtra("INTENT_FLAG_OBJ_OTHER", sessionHistoryList);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * The three manage-screen jumps share one layout: the member list goes under INTENT_FLAG_OBJ
	 * and the group, BangPai or SmallClass under INTENT_FLAG_INFO_OBJ, with a request code chosen
	 * by the caller.
	 */
	public static void jumpToQunMangeDetail(Activity act,ArrayList<UserInfo> chatUserList, GroupInfo group, int backId, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, AddGroupMangeActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", chatUserList);
		intent.putExtra("INTENT_FLAG_INFO_OBJ", group);
		act.startActivityForResult(intent, requestCode);
	}
	
	public static void jumpToChatBangpaiMangeDetail(Activity act,ArrayList<UserInfo> chatUserList, BangPai group, int backId, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, AddChatBangMangeActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", chatUserList);
		intent.putExtra("INTENT_FLAG_INFO_OBJ", group);
		act.startActivityForResult(intent, requestCode);
	}
	
	public static void jumpToSmallClassMangeDetail(Activity act,ArrayList<UserInfo> chatUserList, SmallClass group, int backId, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, AddSmallClassMangeActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", chatUserList);
		intent.putExtra("INTENT_FLAG_INFO_OBJ", group);
		act.startActivityForResult(intent, requestCode);
	}
	
	public static void jumpToChatQunDetail(Activity act, SessionHistory session, int backId, int requestCode){
		Intent intent = getBaseIntent(backId, act, ChatQunDetailActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", session);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * The request code is fixed at 1 here, so the caller's onActivityResult must check for 1; from
	 * is sent as INTENT_FLAG_CONTENT_FROM.
	 */
	public static void jumpToStartDiscussionGroup(Activity act, int backId, DiscussionParam discussionParam, boolean from){
		Intent intent = getBaseIntent(backId, act, ChooseFriendActivityGroup.class);
		intent.putExtra("INTENT_FLAG_OBJ", discussionParam);
		intent.putExtra("INTENT_FLAG_CONTENT_FROM", from);
		act.startActivityForResult(intent, 1);
	}
	
	public static void jumpToAddGroupChat(Context context, int backResId){
		Intent mIntent = getBaseIntent(backResId, context, AddGroupChatActivity.class);
		context.startActivity(mIntent);
	}
	
	/**
	 * Every argument is forwarded unchanged under its FLAG_ key, and the caller's requestCode is
	 * returned in onActivityResult.
	 */
	public static void jumpToPlayVideo(Activity act,int backId, String url, String path, int jumpType, long duration, int requestCode, boolean isSelf){
		Intent intent = getBaseIntent(backId, act, VideoPlayActivity.class);
		intent.putExtra("FLAG_PATH_URL", url);// 路径
		intent.putExtra("FLAG_PATH_PATH", path);// 路径
		intent.putExtra("FLAG_VIDEO_DURATION", duration);// 时长
		intent.putExtra("FLAG_JUMP_TYPE", jumpType);// 跳转类型
		intent.putExtra("FLAG_IS_SELF", isSelf);// 是否是自己发的
		act.startActivityForResult(intent,requestCode);
	}
	
	/**
	 * send is written twice, under INTENT_FLAG_JUMP_TYPE and under p1p_send, so either key reads
	 * the same value.
	 */
	public static void jumpToP1P(Activity act,int backId, String path,int type, int send, int requestCode)
	{
		Intent intent = getBaseIntent(backId, act, P1PActivityImp.class);
		intent.putExtra("p1p_path", path);
		intent.putExtra("INTENT_FLAG_JUMP_TYPE", send);
		intent.putExtra("p1p_type", type);
		intent.putExtra("p1p_send", send);
		act.startActivityForResult(intent,requestCode);
	}

	/**
	 * Bare overload: opens the P1P screen with no path, type or send extras and without waiting
	 * for a result.
	 */
	public static void jumpToP1P(Activity act, int backId)
	{
		Intent intent = getBaseIntent(backId, act, P1PActivityImp.class);
		act.startActivity(intent);
	}
	
	/**
	 * Unlike the other jumps, this one does not call getBaseIntent. It adds INTENT_FLAG_SOURCE and
	 * the back id as GO_BACK_ID straight onto the caller's own intent, which is therefore
	 * modified, and always uses request code 5.
	 */
	public static void jumpToBrowserPaiYiPai(Activity act, Intent intent, int backId)
	{
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("GO_BACK_ID", backId);
		act.startActivityForResult(intent, 5);
	}
	
	/**
	 * The create and add-member screens both take the discussion parameters under INTENT_FLAG_OBJ
	 * and start without a result.
	 */
	public static void jumpToCreateDiscussGroup(Context context, int backResId, DiscussionParam discussionParam)
	{
		Intent mIntent = getBaseIntent(backResId, context, CreateDiscussGroupActivity.class);
		mIntent.putExtra("INTENT_FLAG_OBJ", discussionParam);
		context.startActivity(mIntent);
	}
	
	public static void jumpToAddGroupMemberActivity(Context context, int backResId, DiscussionParam discussionParam)
	{
		Intent mIntent = getBaseIntent(backResId, context, AddGroupMemberActivity.class);
		mIntent.putExtra("INTENT_FLAG_OBJ", discussionParam);
		context.startActivity(mIntent);
	}
	
	/**
	 * Here INTENT_FLAG_OBJ carries an int, while other jumps use the same key for beans or lists,
	 * so each receiving screen must ask for the matching type.
	 */
	public static void jumpToGroupChatHelper(Context context, int requestType)
	{
		Intent intent = getBaseIntent(R.string.space, context, GroupChatListActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", requestType);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the teacher broadcast editor for one class; the class goes under the screen's own
	 * FLAG_JUMP_FRIEND / FLAG_JUMP_DATA_OBJECT keys.
	 */
	public static void jumpToTeacherBroadcastByGroupInfo(Activity act, int backId, GroupInfo groupInfo)
	{
		Intent intent = getBaseIntent(backId, act, TeacherBroadcastActivity.class);
		intent.putExtra(TeacherBroadcastActivity.FLAG_JUMP_TYPE, TeacherBroadcastActivity.FLAG_JUMP_FRIEND);
		intent.putExtra(TeacherBroadcastActivity.FLAG_JUMP_DATA_OBJECT, groupInfo);
		act.startActivity(intent);
	}
	
	/**
	 * This method and jumpToSmallClassGroupChatListActivity pass R.string.space as the back id and
	 * add no extras.
	 */
	public static void jumpToTeacherMessageList(Activity act)
	{
		Intent intent = getBaseIntent(R.string.space, act, TeacherMsgListActivity.class);
		act.startActivity(intent);
	}
	
	public static void jumpToSmallClassGroupChatListActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, SmallClassGroupChatListActivity.class);
		context.startActivity(intent);
	}
}
