/*
 * Drives two student flows against the stub server through Robolectric. In the first, a pupil
 * writes two posts in a hosted discussion, and the host signs in, opens the newer post from the
 * discussion's 热门 page, recommends it and pins it. The checks then move from the server tables to
 * the talk tab's 热门 list, to the pupil's own posts and favourites, and to the writer ranking. The
 * second test checks that moving a post into 学习动态 is refused. Names carry a per-run suffix so that
 * users, discussions and posts from different runs never match each other's rows.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.TopicRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A pupil writes two posts in a discussion; its host recommends the newest from the
 * discussion's page, and pins it. The talk tab's 热门 lists that one; the pupil's posts (from the
 * growth tab) list both, its 收藏 none, and the writer ranking (from the growth tab's level) lists
 * the pupil with one recommended post.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyDynamicPersonActivityTest {
	/**
	 * JUnit applies this rule around each test method, so both tests run with the same stub
	 * routing.
	 */
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void myPostsAndTheWriterRanking() throws Exception {
		// The suffix is the last five digits of the nano clock. For example, 1234567890 gives
		// "67890", which keeps this run's names apart from rows earlier runs left on the server.
		String n = Long.toString(System.nanoTime() % 100000);
		AppLogin.studentHome("host" + n);
		// The host's user id is passed as the discussion's owner, which is what lets the host see
		// the recommend and pin buttons later.
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", "作文基地" + n, "写作文", TopicPosts.userId("host" + n));
		Activity talk = AppLogin.tab(AppLogin.studentHome("essayist" + n), R.id.student_main_talk_after_tv);
		// The discussion activity that join returns is finished at once, because the pupil writes
		// from the talk tab, not from that page.
		TopicPosts.join(talk, "作文基地" + n).finish();
		TopicPosts.write(talk, "作文基地" + n, "春天" + n, "春天来了", null);
		// 夏天 is written after 春天, so it is the newest post and the one the host must find first on
		// 热门.
		TopicPosts.write(talk, "作文基地" + n, "夏天" + n, "夏天到了", null);

		// the host recommends the newest, from the discussion page's 热门
		MyTopicDiscussActivity hosted = TopicPosts.join(AppLogin.tab(TopicPosts.signInAgain("host" + n), R.id.student_main_talk_after_tv), "作文基地" + n);
		ListView discusses = (ListView) hosted.findViewById(R.id.pull_refresh_list_lv);
		// The category list loads asynchronously, so the tap is retried until a 兴趣 row exists.
		// Only after that can 我的 and then the discussion row be tapped.
		AppLogin.waitUntil(() -> TopicPosts.tap(discusses, "兴趣"));
		TopicPosts.tap(discusses, "我的");
		AppLogin.waitUntil(() -> TopicPosts.tap(discusses, "作文基地" + n));
		TopicDiscussDetailsActivity page = AppLogin.follow(TopicDiscussDetailsActivity.class);
		AppLogin.nextClick();
		TopicPosts.tap(page.findViewById(R.id.growth_navig_tab), "热门");
		ViewPager pages = (ViewPager) page.findViewById(R.id.view_pager_growth);
		AppLogin.waitUntil(() -> {
			// Page 1 of the pager is 热门, and it has no view until the pager has created at least
			// two children.
			if (pages.getChildCount() < 2) {
				return false;
			}
			ListView newest = (ListView) pages.getChildAt(1).findViewById(R.id.pull_refresh_list_lv);
			// Selecting the first row past the headers brings the post rows on screen, because the
			// list only holds views for visible rows.
			newest.setSelection(newest.getHeaderViewsCount());
			return TopicPosts.tapRow(newest, "夏天" + n);
		});
		TopicPostDetailActivity post = AppLogin.follow(TopicPostDetailActivity.class);
		TextView recommend = (TextView) post.findViewById(R.id.topic_post_mange_recommend_bt);
		// The button only shows the recommend label once the post's manage state has loaded, so
		// clicking earlier could hit a stale button.
		AppLogin.waitUntil(() -> post.getString(R.string.topic_post_mange_recommend).equals(recommend.getText().toString()));
		AppLogin.nextClick();
		recommend.performClick();
		// The click counts only when the server row's recommend field reaches 1, not merely when
		// the view changes.
		AppLogin.waitUntil(() -> StubServer.get().table("topic_posts").find("title", "夏天" + n).get("recommend").getAsInt() == 1);
		// and pins it: its 置顶 turns to 取消置顶
		TextView top = (TextView) post.findViewById(R.id.topic_post_mange_top_bt);
		AppLogin.nextClick();
		MatesTab.tap(top);
		AppLogin.waitUntil(() -> post.getString(R.string.topic_post_mange_top_canel).equals(top.getText().toString()));
		assertEquals(1, StubServer.get().table("topic_posts").find("title", "夏天" + n).get("top").getAsInt());

		// the talk tab's 热门 lists the recommended post, not the other
		StudentMainActivity essayist = TopicPosts.signInAgain("essayist" + n);
		Activity talked = AppLogin.tab(essayist, R.id.student_main_talk_after_tv);
		AppLogin.nextClick();
		talked.findViewById(R.id.tab_hot_tv).performClick();
		AppLogin.waitUntil(() -> TopicPosts.shown(talked.getWindow().getDecorView(), R.id.pull_refresh_list_lv) != null
				&& TopicPosts.row(TopicPosts.shown(talked.getWindow().getDecorView(), R.id.pull_refresh_list_lv), "夏天" + n) != null);
		// 春天 was never recommended, so it must be absent from 热门 even though it belongs to the
		// same pupil.
		assertNull(TopicPosts.row(TopicPosts.shown(talked.getWindow().getDecorView(), R.id.pull_refresh_list_lv), "春天" + n));

		// the pupil's posts, from the growth tab, newest first
		Activity growth = AppLogin.tab(essayist, R.id.student_main_growth_tv);
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_record_posts_ll).performClick();
		StudyDynamicPersonActivity mine = AppLogin.follow(StudyDynamicPersonActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.topic_listview);
		AppLogin.waitUntil(() -> TopicPosts.row(posts, "夏天" + n) != null);
		// Scrolling to the last row makes the older 春天 post, which is listed below 夏天, get a row
		// view.
		posts.setSelection(posts.getCount() - 1);
		AppLogin.waitUntil(() -> TopicPosts.row(posts, "春天" + n) != null);
		// 收藏: the pupil has kept no post there
		MatesTab.tap(mine.findViewById(R.id.tv_my_favorites));
		AppLogin.waitUntil(() -> mine.findViewById(R.id.iv_no_data_bg).isShown());
		// After switching to 收藏, the same list no longer holds the 春天 row, so the empty
		// placeholder is not hiding stale rows.
		assertNull(TopicPosts.row(posts, "春天" + n));

		// the level text opens the writer ranking
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_growth_jibie_tv).performClick();
		RecommendRankingActivity ranking = AppLogin.follow(RecommendRankingActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.row(ranking.findViewById(R.id.topic_listview), "essayist" + n) != null);
		// "精华帖 1" counts the single recommended post. 春天 adds nothing, since only 夏天 was
		// recommended.
		AppLogin.waitUntil(() -> ("essayist" + n).equals(((TextView) ranking.findViewById(R.id.tv_name)).getText().toString())
				&& "精华帖 1".equals(((TextView) ranking.findViewById(R.id.tv_recommend_count)).getText().toString()));
	}

	/**
	 * Moving posts: the pupil ticks a post of theirs, picks 学习动态 as the discussion to move
	 * it to, which is refused, and then 确定 asks for a target instead of moving the post there.
	 */
	@Test
	public void aPostIsNotMovedIntoTheStudyDynamic() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity mover = AppLogin.studentHome("mover" + n);
		// The post is written straight into 学习动态, so the pupil has a row on their own posts page
		// to tick.
		TopicPosts.write(AppLogin.tab(mover, R.id.student_main_talk_after_tv), "学习动态", "秋天" + n, "秋天到了", null);
		Activity growth = AppLogin.tab(mover, R.id.student_main_growth_tv);
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_record_posts_ll).performClick();
		StudyDynamicPersonActivity mine = AppLogin.follow(StudyDynamicPersonActivity.class);
		ListView posts = (ListView) mine.findViewById(R.id.topic_listview);
		AppLogin.waitUntil(() -> TopicPosts.row(posts, "秋天" + n) != null);
		// 编辑, the post's tick, 转移基地 and 学习动态 in the picker
		AppLogin.nextClick();
		mine.findViewById(R.id.button_right).performClick();
		// The tick box on each row only appears once 编辑 has switched the list into edit mode.
		AppLogin.waitUntil(() -> TopicPosts.row(posts, "秋天" + n).findViewById(R.id.radio_button_dynamic).isShown());
		AppLogin.nextClick();
		TopicPosts.row(posts, "秋天" + n).findViewById(R.id.radio_button_dynamic).performClick();
		AppLogin.nextClick();
		mine.findViewById(R.id.tv_discuss_shift).performClick();
		DiscussChooseActivity picker = AppLogin.follow(DiscussChooseActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.tapRow(picker.findViewById(R.id.topic_listview), "学习动态"));
		// The picker's result is handed back to the posts page, which refuses 学习动态 with the toast
		// checked next.
		AppLogin.returnResult(mine, picker);
		assertEquals("不能转移到动态", AppLogin.latestToast());

		AppLogin.nextClick();
		mine.findViewById(R.id.button_right).performClick();
		// Because the refused choice leaves no target set, the right button's second tap only asks
		// for a discussion.
		assertEquals("请选择要导入的基地或专刊", AppLogin.latestToast());
	}

}
