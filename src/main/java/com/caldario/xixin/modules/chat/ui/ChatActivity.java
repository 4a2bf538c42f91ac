/*
 * Supplies the navigation targets for the shared chat screen in BaseChatActivity: each override
 * turns a chat action into a call on a jump manager, passing this activity and usually a string
 * resource for the next screen. The largest method, jumpToXixinShareBrowser, reads the content URL
 * of a shared article card and checks it against in-app link prefixes in a fixed order. For a
 * match it builds a bean holding the id that follows the prefix and opens the matching detail
 * screen. An unrecognised in-app link shows an upgrade prompt, and any other URL opens in the
 * browser with the student id added.
 */
package com.caldario.xixin.modules.chat.ui;

import android.app.Activity;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.util.TPAction;

public class ChatActivity extends BaseChatActivity {

	@Override
	protected void jumpToPhotograph(int type, int chatType) {
		XiXinJumpActivityManager.jumpToScanImageWithJumpCode(this,
				R.string.chat, chatType, type);
	}

	@Override
	public void jumpToPersonal(int id, int type) {
		// isSelf
		UserInfo mUserInfo = new UserInfo();
		mUserInfo.setUserId(id);
		// A fresh UserInfo carrying only the id is compared with the signed-in user's id; the
		// profile screen gets mode 5 for one's own profile and 0 for anyone else's.
		if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
			StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 5);

		} else {
			StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 0);
		}
	}

	@Override
	public void jumpToChooseFriends(Activity act, int recoverId,
			int chatSessionType, String groupId, int modelType,
			MessageData chatRecordInfo, int codeReceiveUserId, int chatType) {
		// The caller's arguments go through unchanged, with the fixed code 1002 inserted after
		// chatSessionType.
		XiXinJumpActivityManager.jumpToSelectFriend(act, recoverId,
				chatSessionType, 1002,
				groupId, modelType, chatRecordInfo, codeReceiveUserId, chatType);
	}

	@Override
	public void jumpToP1P(Activity act, int userIds, String path, int modelCode,
			int sessionId, int chatType) {
		ChatJumpManager.jumpToP1P(act, userIds, path, modelCode, sessionId,
				chatType);
	}

	@Override
	public void jumpToChatInfo(int userId) {

	}

	@Override
	protected void jumpToChatDetail(SessionHistory mCurrentSession, int chatType) {
		ChatJumpManager.jumpToChatDetail(this, mCurrentSession, R.string.space,
				chatType);
	}

	@Override
	protected void jumpToChatQunDetail(SessionHistory mCurrentSession,
			int chatType) {
		// Works like jumpToChatDetail, but for a group session it calls jumpToChatQunDetail.
		ChatJumpManager.jumpToChatQunDetail(this, mCurrentSession,
				R.string.space, chatType);
	}

	@Override
	public void jumpToXixinShareBrowser(ArticlesInfo articlesInfo) {
		String url = articlesInfo.getContentUrl();
		String appId = "";
		if (url.indexOf("app://kehoubang/appshare?id=") != -1) {
			appId = url.substring("app://kehoubang/appshare?id=".length(),
					url.length());
			Product product = new Product();
			product.setId(appId);
			StudyJumpManager.jumpToNewProductExperience(this, R.string.space,
					product, getUserInfo(), 0, null);
		} else if (url.indexOf("app://kehoubang/emjoshare?id=") != -1) {
			appId = url.substring("app://kehoubang/emjoshare?id=".length(),
					url.length());
			ExpressionPak mSubExpressionPak = new ExpressionPak();
			mSubExpressionPak.setId(appId);
			StudyJumpManager.jumpToExpressionInfo(this, mSubExpressionPak);
		} else if (url.indexOf("app://kehoubang/topicshare?id=") != -1) {
			appId = url.substring("app://kehoubang/topicshare?id=".length(),
					url.length());
			TopicPost mTopicPost = new TopicPost();
			mTopicPost.setId(appId);
			TopicJumpManager.jumpToTopicPostDetailActivity(this, mTopicPost, 1,
					R.string.space);
		} else if (url.indexOf("app://kehoubang/discussshare?id=") != -1) {
			appId = url
					.substring("app://kehoubang/discussshare?id=".length(), url
							.length());
			// One fixed discuss id is sent to jumpToComplainWeekActivity instead of the discussion
			// detail.
			if ("57b40338ed68057217006942".equals(appId)) {// 投诉建议
				TopicJumpManager.jumpToComplainWeekActivity(this,
						R.string.space);
			} else {
				Discuss mKehouDiscuss = new Discuss();
				mKehouDiscuss.setId(appId);
				// Unlike the other branches, this bean also gets the card's title and description.
				mKehouDiscuss.setName(articlesInfo.getTitle());
				mKehouDiscuss.setDesc(articlesInfo.getDescription());
				TopicJumpManager.jumpToTopicDiscussDetailsActivity(this,
						mKehouDiscuss, 2, R.string.space);
			}
		} else if (url.indexOf("app://kehoubang/Dekaron") != -1) {
			// This link carries no id and opens the battle list.
			StudyJumpManager.jumtToMyBattleList(this, R.string.space);
		} else if (url.indexOf("app://kehoubang/tucaoshare?id=") != -1) {
			appId = url.substring("app://kehoubang/tucaoshare?id=".length(),
					url.length());
			TopicPost mTopicPost = new TopicPost();
			mTopicPost.setId(appId);
			TopicJumpManager.jumpToComplainDetailActivity(this, mTopicPost, 1,
					R.string.space);
		} else if (url.indexOf("app://kehoubang/studentvoteshare?id=") != -1) {
			appId = url.substring(
					"app://kehoubang/studentvoteshare?id=".length(), url
							.length());
			UserInfo userinfo = new UserInfo();
			// parseInt throws NumberFormatException when the id is empty or not numeric; such a
			// link opens nothing.
			try {
				userinfo.setUserId(Integer.parseInt(appId));
			} catch (NumberFormatException e) {
				return;
			}
			TopicJumpManager.jumpToVoteActivity(this, userinfo);
		} else if (url.indexOf("app://kehoubang/discussvoteshare?id=") != -1) {
			appId = url.substring(
					"app://kehoubang/discussvoteshare?id=".length(), url
							.length());
			Discuss mKehouDiscuss = new Discuss();
			mKehouDiscuss.setId(appId);
			TopicJumpManager.jumpToVoteActivity(this, mKehouDiscuss);
		} else if (url.indexOf("app://kehoubang/smallclassshare?id=") != -1) {
			appId = url.substring(
					"app://kehoubang/smallclassshare?id=".length(), url
							.length());
			SmallClass mSmallClass = new SmallClass();
			mSmallClass.setId(appId);
			TopicJumpManager.jumpToSmallClassDetail(this, mSmallClass,
					R.string.space);
		} else if (url.indexOf("app://kehoubang/smallclasspostshare?id=") != -1) {
			appId = url.substring(
					"app://kehoubang/smallclasspostshare?id=".length(), url
							.length());
			SmallClass mSmallClass = new SmallClass();
			mSmallClass.setId(appId);
			TopicJumpManager.jumpToTopicPostDetailActivity(this, mSmallClass,
					R.string.space);
		} else if (url.indexOf("app://kehoubang/zhuankanmulushare?id=") != -1) {
			appId = url.substring("app://kehoubang/zhuankanmulushare?id="
					.length(), url.length());
			ZhuanKan mZhuanKan = new ZhuanKan();
			mZhuanKan.setId(appId);
			TopicJumpManager.jumpToSpecialDetailActivity(this, mZhuanKan,
					R.string.space);
		} else if (url.indexOf("app://kehoubang/dreamtaskdetail?id=") != -1) {
			appId = url.substring("app://kehoubang/dreamtaskdetail?id="
					.length(), url.length());
			ZhuanKanTask mZhuanKanTask = new ZhuanKanTask();
			mZhuanKanTask.setId(appId);
			TopicJumpManager.jumpToTaskDetailActivity(this, mZhuanKanTask);
		} else if (url.indexOf("app://kehoubang/weixintaskshare?id=") != -1) {
			appId = url.substring("app://kehoubang/weixintaskshare?id="
					.length(), url.length());
			WeiXinTask mWeiXinTask = new WeiXinTask();
			mWeiXinTask.set_id(appId);
			TopicJumpManager.jumpToTaskWeiXinDetailActivity(this, mWeiXinTask);
		} else if (url.indexOf("app://kehoubang/") != -1) {// 其它的
			// Any other in-app link is unknown here, so the user sees a toast asking to upgrade
			// and no screen opens.
			showToastAlert("你的版本太低,请升级到最新版本");
		} else {
			// For web links the signed-in user's id goes to TPAction.addParams as studentId (user
			// 7 gives studentId=7). The result is written back into articlesInfo, so the card
			// object itself now holds the changed URL when the browser opens.
			String wedId = TPAction.addParams(articlesInfo.getContentUrl(),
					"studentId=" + getUserInfo().getUserId());
			articlesInfo.setContentUrl(wedId);
			XiXinJumpActivityManager.jumpToBrowser(ChatActivity.this,
					R.string.space, articlesInfo.getContentUrl(),
					articlesInfo.getTitle(), articlesInfo.getPicUrl(), false);
		}
	}

	@Override
	protected void jumpToP1P(Activity act, int type) {
		ChatJumpManager.jumpToP1P(this, R.string.chat);
	}

}
