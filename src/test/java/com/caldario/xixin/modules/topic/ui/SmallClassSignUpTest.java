/*
 * Covers a second pupil's side of a free small class. The host creates the class with fee 0 and
 * also writes an ordinary post. The joiner then works through the class's recruiting post: signing
 * up, the view and sign-up counters, a like, a 10-candy reward, a comment, and the list screens
 * behind the like and reward rows. The final section likes the host's other post first, then takes
 * back the like on the class post, to show that the two posts' like counts stay apart. dragUp is
 * called before tapping the like and reward rows, which otherwise lie below the post's picture.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Small classes: another pupil finds a free class among all classes of the 小班 page, signs
 * up on its recruiting post, likes and rewards it, opens who liked and who rewarded from their rows,
 * and comments there; the pupil is a member and the comment is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SmallClassSignUpTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void anotherPupilSignsUpAndComments() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity host = AppLogin.studentHome("host" + n);
		// A fee of 0 makes the class free, so signing up needs no candy.
		JsonObject made = TopicPosts.createSmallClass(host, "围棋社" + n, 0);
		// The returned record of the host's other post is read again at the end; its likesCount is
		// polled, so the test relies on it reflecting the server's record.
		JsonObject other = TopicPosts.write(AppLogin.tab(host, R.id.student_main_talk_after_tv), "学习动态", "春游" + n, "去公园", null);

		StudentMainActivity home = AppLogin.studentHome("joiner" + n);
		SmallClassPostDetailActivity post = TopicPosts.openSmallClass(home, "围棋社" + n + "招人");
		TextView state = (TextView) post.findViewById(R.id.tv_small_class_state);
		// The state button is blank until the post's details arrive, and tapping it earlier would
		// do nothing.
		AppLogin.waitUntil(() -> state.getText().length() > 0);
		MatesTab.tap(state);
		AppLogin.waitUntil(() -> "报名成功".equals(AppLogin.latestToast()));
		// the prompt that the pupil joined opens the class's page
		TextView enter = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bg_lock);
		assertEquals("进入小班主页", enter.getText().toString());
		MatesTab.tap(enter);
		// The class page opened from the prompt is closed at once, which returns to the recruiting
		// post.
		AppLogin.follow(SmallClassDetailsActivity.class).finish();
		assertNotNull(StubServer.get().table("topic_small_class_students").find("studentId", String.valueOf(TopicPosts.userId("joiner" + n))));
		// One view is counted: the joiner's own visit.
		assertEquals("1人浏览", ((TextView) post.findViewById(R.id.tv_browse)).getText().toString());
		// 已报名2人 (the host and the joiner) opens who signed up
		AppLogin.waitUntil(() -> "已报名2人".equals(((TextView) post.findViewById(R.id.tv_small_class_applys)).getText().toString()));
		MatesTab.tap(post.findViewById(R.id.rl_small_class_applys));
		ApplysDetailsActivity applys = AppLogin.follow(ApplysDetailsActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.shown(applys.getWindow().getDecorView(), "joiner" + n) != null);
		applys.finish();

		// liked and rewarded, the like row and the reward row open who liked and who rewarded
		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_like_iv).performClick();
		// The like count must reach 1 before dragging, so the like row exists to be tapped.
		AppLogin.waitUntil(() -> "1".equals(((TextView) post.findViewById(R.id.topic_post_like_count)).getText().toString()));
		AppLogin.nextClick();
		dragUp(post);
		MatesTab.tap(post.findViewById(R.id.topic_post_like_detail_layout));
		AppLogin.follow(LikeDetailsActivity.class).finish();
		// The 50 candies cover the 10-candy reward checked on the ranking screen.
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("joiner" + n), 0, 50, 0);
		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_award_iv).performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		// Picking the candy option in the reward dialog is retried until the dialog has drawn it.
		AppLogin.waitUntil(() -> TopicPosts.tap(reward.getWindow().getDecorView(), "糖果"));
		reward.findViewById(R.id.tv_reward).performClick();
		// One child view in the award layout stands for the single reward just given.
		AppLogin.waitUntil(() -> ((LinearLayout) post.findViewById(R.id.topic_post_award_num_layout)).getChildCount() == 1);
		AppLogin.nextClick();
		dragUp(post);
		MatesTab.tap(post.findViewById(R.id.topic_post_award_detail_layout));
		AwardRankingActivity ranking = AppLogin.follow(AwardRankingActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.shown(ranking.getWindow().getDecorView(), "打赏了10个糖果") != null);
		ranking.finish();

		((EditText) post.findViewById(R.id.et_comment)).setText("我来学围棋");
		AppLogin.nextClick();
		post.findViewById(R.id.tv_comment_send).performClick();
		// the comments button scrolls down to the comments once the count shows it
		AppLogin.waitUntil(() -> "1".equals(((TextView) post.findViewById(R.id.topic_post_comment_tv)).getText().toString()));
		AppLogin.nextClick();
		// The location button only scrolls to the comments, so the test waits for the comment
		// count first to be sure the comment exists.
		post.findViewById(R.id.topic_post_location).performClick();
		AppLogin.waitUntil(() -> TopicPosts.shown(post.getWindow().getDecorView(), "我来学围棋") != null);
		// The server's commentsCount for the class must match the single comment sent.
		assertEquals(1, StubServer.get().table("topic_small_classes").find("id", made.get("id").getAsString()).get("commentsCount").getAsInt());

		// a like on another pupil's post, read meanwhile, is no like of this one: the like taken back here is this post's own
		TopicPostDetailActivity read = TopicPosts.open(AppLogin.tab(home, R.id.student_main_talk_after_tv), "春游" + n);
		AppLogin.nextClick();
		read.findViewById(R.id.topic_post_like_iv).performClick();
		// The test waits for the other post's like to be stored before unliking here; otherwise
		// the two requests could overlap.
		AppLogin.waitUntil(() -> other.get("likesCount") != null && other.get("likesCount").getAsInt() == 1);
		read.finish();
		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_like_iv).performClick();
		AppLogin.waitUntil(() -> "0".equals(((TextView) post.findViewById(R.id.topic_post_like_count)).getText().toString()));
		// Unliking brings this class back to 0 likes, while the other post keeps its 1.
		assertEquals(0, StubServer.get().table("topic_small_classes").find("id", made.get("id").getAsString()).get("likesCount").getAsInt());
		assertEquals(1, other.get("likesCount").getAsInt());
	}

	/** The post's picture stands whole above its like and reward rows: a finger drags the page up to them. */
	private static void dragUp(SmallClassPostDetailActivity post) {
		ChatLogin.layout(post.getWindow().getDecorView());
		MatesTab.drag(post.getWindow().getDecorView(), 240, 600, 240, 300);
	}
}
