/*
 * Follows a reader on another pupil's post from first view to rewards. The reader comments, likes
 * the comment and the post, rewards it with ten candies, and buys a flower. Each step is checked
 * on the screen, and the candy moves are checked in both wallets. On reopening, the likes and
 * rewards come back, and the rewards page shows the total. A like on the author's second post must
 * not change the first post's count. The comment helper finds rows by the comment's text, so it
 * returns null while that row is off screen.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A pupil finds another's post through the talk tab's search, comments on it, likes it, rewards it with candy and sends it a flower; all show on the post, the reward goes to the author, and the post's rewards page totals it. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostDetailActivityTest {
	/**
	 * JUnit applies this rule around the test, so the reader's and the author's requests both
	 * reach the stub server.
	 */
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void commentLikeAndRewardShowOnThePost() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity author = AppLogin.studentHome("author" + n);
		// The first post's server row is kept, so its id can be used later to find the comment
		// stored under it.
		JsonObject written = TopicPosts.write(AppLogin.tab(author, R.id.student_main_talk_after_tv), "学习动态", "春游" + n, "去公园", null);
		TopicPosts.write(AppLogin.tab(author, R.id.student_main_talk_after_tv), "学习动态", "秋游" + n, "去香山", null);
		StudentMainActivity home = AppLogin.studentHome("reader" + n);
		// The reader's prize starts at 50, as the later totals of 40 and 30 show.
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("reader" + n), 0, 50, 0);
		TopicPostDetailActivity post = TopicPosts.open(AppLogin.tab(home, R.id.student_main_talk_after_tv), "春游" + n);
		// a post in no column shows no column's 目录 or 订阅
		AppLogin.waitUntil(() -> ChatLogin.shows(post.getWindow().getDecorView(), "去公园"));
		// The post's body has shown, so the page has loaded, yet no 订阅 appears because the post is
		// in no column.
		assertFalse(ChatLogin.shows(post.getWindow().getDecorView(), "订阅"));

		((EditText) post.findViewById(R.id.et_comment)).setText("写得好");
		AppLogin.nextClick();
		post.findViewById(R.id.tv_comment_send).performClick();
		// the comments button scrolls down to the comments
		AppLogin.waitUntil(() -> "1".equals(((TextView) post.findViewById(R.id.topic_post_comment_tv)).getText().toString()));
		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_location).performClick();
		AppLogin.waitUntil(() -> TopicPosts.shown(post.getWindow().getDecorView(), "写得好") != null);
		// the comment's like: its count shows 1
		MatesTab.tap(comment(post).findViewById(R.id.like_comment_bt));
		AppLogin.waitUntil(() -> "1".equals(((TextView) comment(post).findViewById(R.id.like_comment_number_tx)).getText().toString()));

		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_like_iv).performClick();
		TextView likes = (TextView) post.findViewById(R.id.topic_post_like_count);
		AppLogin.waitUntil(() -> "1".equals(likes.getText().toString())
				&& ((LinearLayout) post.findViewById(R.id.topic_post_like_num_layout)).getChildCount() == 1);

		// the reward: 糖果 in the dialog, ten candies at first
		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_award_iv).performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		AppLogin.waitUntil(() -> TopicPosts.tap(reward.getWindow().getDecorView(), "糖果"));
		reward.findViewById(R.id.tv_reward).performClick();
		LinearLayout awards = (LinearLayout) post.findViewById(R.id.topic_post_award_num_layout);
		AppLogin.waitUntil(() -> awards.getChildCount() == 1);
		// Ten candies go from the reader to the author: 50 − 10 = 40 for the reader, and 10 for
		// the author.
		assertEquals("10", ((TextView) awards.getChildAt(0).findViewById(R.id.tv_award_num)).getText().toString());
		assertEquals(40, wallet("reader" + n));
		assertEquals(10, wallet("author" + n));

		// back up at the post's head, a flower for ten candies: the post's count grows
		TextView flowers = (TextView) post.findViewById(R.id.tv_xian_hua_count);
		((ListView) post.findViewById(R.id.topic_post_comment_listview)).setSelection(0);
		// Selecting row 0 scrolls the list back to the post's head, where the flower count must be
		// visible before it is tapped.
		AppLogin.waitUntil(flowers::isShown);
		AppLogin.nextClick();
		// The tap looks for the flower count by its text "0", so it only succeeds while no flower
		// has been sent.
		assertTrue(TopicPosts.tap(flowers, "0"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppLogin.waitUntil(() -> "1".equals(flowers.getText().toString()));
		// The flower costs ten candies as well: 40 − 10 = 30.
		assertEquals(30, wallet("reader" + n));

		// read again, the post brings its like, its reward and its flower
		post.finish();
		TopicPostDetailActivity again = TopicPosts.open(AppLogin.tab(home, R.id.student_main_talk_after_tv), "春游" + n);
		AppLogin.waitUntil(() -> ((LinearLayout) again.findViewById(R.id.topic_post_like_num_layout)).getChildCount() == 1
				&& ((LinearLayout) again.findViewById(R.id.topic_post_award_num_layout)).getChildCount() == 1
				&& "1".equals(((TextView) again.findViewById(R.id.tv_xian_hua_count)).getText().toString()));
		// the comment comes back liked by the reader (the comments button, tapped before the comments
		// have come, stays at the post's head, so it is tapped till they show); a second tap takes the like back
		AppLogin.waitUntil(() -> {
			AppLogin.nextClick();
			again.findViewById(R.id.topic_post_location).performClick();
			return comment(again) != null && comment(again).findViewById(R.id.like_comment_bt).isSelected();
		});
		MatesTab.tap(comment(again).findViewById(R.id.like_comment_bt));
		// With the like taken back, the count shows "赞" instead of 0, and the server's likes field
		// returns to 0.
		AppLogin.waitUntil(() -> "赞".equals(((TextView) comment(again).findViewById(R.id.like_comment_number_tx)).getText().toString()));
		assertEquals(0, StubServer.get().table("topic_comments").find("postId", written.get("id").getAsString()).get("likes").getAsInt());
		((ListView) again.findViewById(R.id.topic_post_comment_listview)).setSelection(0);
		// After scrolling to the head, the rewards area has to be visible before it can be tapped.
		AppLogin.waitUntil(again.findViewById(R.id.topic_post_award_detail_layout)::isShown);
		// its rewards' page leads to the candy rewards, headed by their total
		MatesTab.tap(again.findViewById(R.id.topic_post_award_detail_layout));
		AwardRankingActivity ranking = AppLogin.follow(AwardRankingActivity.class);
		MatesTab.tap(ranking.findViewById(R.id.tv_prize_all));
		NewAwardDetailsActivity total = AppLogin.follow(NewAwardDetailsActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.shown(total.getWindow().getDecorView(), "共计10个糖果") != null);

		// a like on the author's other post, read meanwhile, is no like of this one
		TopicPostDetailActivity other = TopicPosts.open(AppLogin.tab(home, R.id.student_main_talk_after_tv), "秋游" + n);
		AppLogin.nextClick();
		other.findViewById(R.id.topic_post_like_iv).performClick();
		AppLogin.waitUntil(() -> "1".equals(((TextView) other.findViewById(R.id.topic_post_like_count)).getText().toString()));
		// The first post's screen, still open, keeps a like count of 1 after the other post is
		// liked.
		assertEquals("1", ((TextView) again.findViewById(R.id.topic_post_like_count)).getText().toString());
	}

	/** The row of the post's comment, or null while it is not on the screen. */
	private static View comment(TopicPostDetailActivity post) {
		return TopicPosts.row(post.findViewById(R.id.topic_post_comment_listview), "写得好");
	}

	/**
	 * Reads the prize field from the named user's wallet row, which holds the candy balance
	 * checked above.
	 */
	private static long wallet(String name) {
		return StubServer.get().table("wallets").get(TopicPosts.userId(name)).get("prize").getAsLong();
	}
}
