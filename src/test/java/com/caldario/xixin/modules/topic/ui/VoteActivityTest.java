/*
 * Checks the flower vote. A singer posts, and an admirer opens the post through search, is given
 * 60 candies, and sends 3 then 2 flowers from the singer's mate page. The wallet drops 60 → 30 →
 * 10, and the week's ranking lists the admirer with 5 flowers. Voting 2 more, which would need 20,
 * opens the candy shop and spends nothing. A discussion that takes flowers is then joined; its
 * page goes from 0 to 1 flower, still first, once the last 10 candies buy one flower.
 */
package com.caldario.xixin.modules.topic.ui;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.modules.wallet.ui.MyCandyHomeActivity;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.TopicRoutes;

import static org.junit.Assert.assertEquals;

/**
 * From a mate's page, opened from the mate's post, a pupil sends flowers for candy; the
 * week's ranking lists the pupil with the flowers sent; too little candy leads to the candy shop.
 * A discussion's page reads the flowers sent to it and its rank.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void votesCostCandyAndRankTheVoter() throws Exception {
		// A suffix from nanoTime, 0 to 99999, keeps this test's names and titles distinct, so
		// lookups by name find its own rows.
		String n = Long.toString(System.nanoTime() % 100000);
		// The singer writes in 学习动态 with no picture, and the post is on the server before the
		// admirer signs in.
		TopicPosts.write(AppLogin.tab(AppLogin.studentHome("singer" + n), R.id.student_main_talk_after_tv), "学习动态", "唱歌" + n, "我会唱歌", null);
		StudentMainActivity home = AppLogin.studentHome("admirer" + n);
		TopicPostDetailActivity post = TopicPosts.open(AppLogin.tab(home, R.id.student_main_talk_after_tv), "唱歌" + n);
		// 60 candies at 10 a flower, as the waits below bear out: 3 flowers take 60 to 30 and 2
		// more take 30 to 10.
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("admirer" + n), 0, 60, 0);
		AppLogin.nextClick();
		post.findViewById(R.id.study_avatar).performClick();
		StudyMateInfoActivity singer = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> singer.findViewById(R.id.activity_study_mate_votes_ll) != null && singer.findViewById(R.id.activity_study_mate_votes_ll).isShown());
		AppLogin.nextClick();
		singer.findViewById(R.id.activity_study_mate_votes_ll).performClick();
		VoteActivity votes = AppLogin.follow(VoteActivity.class);
		// the week's ranking shows below
		AppLogin.waitUntil(() -> votes.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VoteWeekChatFragment && f.getView() != null));

		vote(votes, "3");
		AppLogin.waitUntil(() -> candy("admirer" + n) == 30);
		vote(votes, "2");
		AppLogin.waitUntil(() -> candy("admirer" + n) == 10);
		AppLogin.waitUntil(() -> TopicPosts.shown(votes.getWindow().getDecorView(), "admirer" + n) != null);
		// 5 is the 3 and 2 flowers sent so far this week.
		AppLogin.waitUntil(() -> TopicPosts.shown(votes.getWindow().getDecorView(), "本周送出5朵鲜花") != null);

		// two flowers need 20 candies, 10 are left: off to the candy shop, nothing is spent
		TextView mine = (TextView) votes.findViewById(R.id.activity_vote_my_candy_tv);
		// The shown balance ending in ：10 confirms the screen has read the wallet before the
		// over-budget vote.
		AppLogin.waitUntil(() -> mine.getText().toString().endsWith("：10"));
		vote(votes, "2");
		// Following MyCandyHomeActivity checks the redirect, and the wallet is then still at 10.
		AppLogin.follow(MyCandyHomeActivity.class);
		assertEquals(10, candy("admirer" + n));

		// a discussion's page (one that takes flowers) reads the flowers sent to it and its place by them
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", "合唱基地" + n, "一起唱");
		// baseType is set on the server row before the pupil joins, so the discussion's page reads
		// it when built.
		StubServer.get().table("topic_discusses").find("name", "合唱基地" + n).addProperty("baseType", 1);
		ListView discusses = (ListView) TopicPosts.join(AppLogin.tab(home, R.id.student_main_talk_after_tv), "合唱基地" + n).findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> TopicPosts.tap(discusses, "兴趣"));
		TopicPosts.tap(discusses, "我的");
		AppLogin.waitUntil(() -> TopicPosts.tap(discusses, "合唱基地" + n));
		TopicDiscussDetailsActivity page = AppLogin.follow(TopicDiscussDetailsActivity.class);
		// Before any vote, the discussion has 0 flowers and is ranked first.
		AppLogin.waitUntil(() -> "鲜花0朵 排名第1".equals(((TextView) page.findViewById(R.id.tv_ticket)).getText().toString()));
		MatesTab.tap(page.findViewById(R.id.tv_ticket));
		VoteActivity flowers = AppLogin.follow(VoteActivity.class);
		AppLogin.waitUntil(() -> flowers.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VoteWeekChatFragment && f.getView() != null));
		vote(flowers, "1");
		AppLogin.waitUntil(() -> candy("admirer" + n) == 0);
		// The page is finished and torn down, so the second tap builds a new page that loads the
		// count again.
		page.finish();
		TopicPosts.closed(page);
		AppLogin.nextClick();
		TopicPosts.tap(discusses, "合唱基地" + n);
		TopicDiscussDetailsActivity again = AppLogin.follow(TopicDiscussDetailsActivity.class);
		AppLogin.waitUntil(() -> "鲜花1朵 排名第1".equals(((TextView) again.findViewById(R.id.tv_ticket)).getText().toString()));
	}

	/**
	 * Types the flower count and taps send; nextClick comes after the tap here, for the screen the
	 * vote may open.
	 */
	private static void vote(VoteActivity votes, String flowers) {
		((EditText) votes.findViewById(R.id.activity_vote_ticket_et)).setText(flowers);
		votes.findViewById(R.id.activity_vote_tv).performClick();
		AppLogin.nextClick();
	}

	/**
	 * The balance is the prize field of the admirer's row in wallets, keyed by user id.
	 */
	private static long candy(String name) {
		return StubServer.get().table("wallets").get(TopicPosts.userId(name)).get("prize").getAsLong();
	}
}
