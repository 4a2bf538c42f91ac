/*
 * Follows a column from its creation to a subscription and a further chapter. createColumn makes
 * the column and two chapters. The test then sets a 30-candy fee directly on the returned record,
 * and the subscription result depends on it. A second user reaches the column page through a
 * chapter, where the test checks the contents list, the time of the latest chapter and the width
 * of the reward tile. It then subscribes twice, too poor the first time, and checks the wallets
 * and topic_zhuankan_books. The columnist's view is checked last: the subscriber list, and the
 * writer opened by 续写, which keeps the column's discussion. The chapter helper opens a chapter by
 * title and waits until it shows its column, and candy reads a wallet balance, counting a missing
 * one as zero.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.MySubscriptionActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A pupil makes a column from the talk tab (picking its discussion on the form's row) and
 * writes two chapters; a reader finds a chapter, opens its column's page from it, sees the chapters
 * and the latest one's time, and subscribes (too little candy for its fee is refused, then
 * the fee goes to the columnist): the page says so, 我的订阅 lists the column, and a chapter opened
 * again offers 取消订阅. The columnist's page then shows the fan in its 订阅列表, and the chapter writer
 * it opens (续写) names the column's discussion, and keeps it when 学习动态 is picked. Native graphics: words take the widths they have on
 * a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialColumnTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void columnIsMadeWrittenAndSubscribed() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		JsonObject column = TopicPosts.createColumn(AppLogin.studentHome("columnist" + n), "小王子" + n, "第一章" + n, "第二章" + n);
		// The uploaded icon is served from the stub server's own base URL.
		assertTrue(column.get("icon").getAsString().startsWith(StubServer.get().baseUrl()));
		// The column's discussion is the one named after it with 基地 appended.
		assertEquals(StubServer.get().table("topic_discusses").find("name", "小王子" + n + "基地").get("id"), column.get("discussId"));

		// the column costs 30 candies (a price the stand-in keeps; the app's screens set none)
		column.addProperty("fee", 30);
		column.addProperty("feeType", 1);
		// The columnist's balance is taken before the subscription, so the later check can look at
		// the +30 alone.
		long columnistCandy = candy("columnist" + n);

		StudentMainActivity fan = AppLogin.studentHome("fan" + n);
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("fan" + n), 0, 20, 0);
		TopicPostDetailActivity chapter = chapter(fan, "第二章" + n, "小王子" + n);
		TextView contents = (TextView) chapter.findViewById(R.id.tv_special_mulu);
		assertEquals("目录", contents.getText().toString());
		MatesTab.tap(contents);
		SpecialDetailActivity page = AppLogin.follow(SpecialDetailActivity.class);
		LinearLayout chapters = (LinearLayout) page.findViewById(R.id.ll_mulu_list);
		AppLogin.waitUntil(() -> chapters.getChildCount() == 2);
		// Each contents line is the numbered title followed by four spaces and more text;
		// splitting on those four spaces keeps only "（1）" and the title.
		assertEquals("（1）第一章" + n, ((TextView) chapters.getChildAt(0)).getText().toString().split("    ")[0]);
		// one chapter under the other
		ChatLogin.layout(chapters);
		// After layout, the second line's top lies at or below the first line's bottom, so the
		// lines are stacked and do not overlap.
		assertTrue(chapters.getChildAt(1).getTop() >= chapters.getChildAt(0).getBottom());
		// the latest chapter with the time it was written
		long written = StubServer.get().table("topic_posts").find("title", "第二章" + n).get("timestamp").getAsLong();
		// The latest-chapter line is the title, four spaces, then the date from the chapter's
		// stored timestamp, formatted by StringFomat.getYearDateString.
		assertEquals("第二章" + n + "    " + StringFomat.getYearDateString(written, page), ((TextView) page.findViewById(R.id.tv_zuijin_item)).getText().toString());
		// the reward tile shows its words whole
		TextView rewards = TopicPosts.shown(page.getWindow().getDecorView(), "0人打赏");
		ChatLogin.layout(rewards);
		// With native graphics, measureText gives real widths, so a view at least that wide shows
		// "0人打赏" without cutting it off.
		assertTrue(rewards.getWidth() >= rewards.getPaint().measureText("0人打赏"));
		TextView subscribe = (TextView) page.findViewById(R.id.tv_ding_yue);
		AppLogin.waitUntil(() -> "订阅专刊".equals(subscribe.getText().toString()));
		// 20 candies are too few: refused, nothing paid
		MatesTab.tap(subscribe);
		AppLogin.waitUntil(() -> "糖果不足".equals(AppLogin.latestToast()));
		assertEquals("订阅专刊", subscribe.getText().toString());
		// 20 < 30, so the refused subscription leaves the 20 candies untouched.
		assertEquals(20, candy("fan" + n));
		// with 50 the fee goes to the columnist
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("fan" + n), 0, 50, 0);
		MatesTab.tap(subscribe);
		AppLogin.waitUntil(() -> "取消订阅".equals(subscribe.getText().toString()));
		assertEquals("订阅成功", AppLogin.latestToast());
		assertEquals(20, candy("fan" + n));
		assertEquals(columnistCandy + 30, candy("columnist" + n));
		// The subscription row links the fan's id, stored as a string, to the column's id.
		assertEquals(column.get("id").getAsString(), StubServer.get().table("topic_zhuankan_books").find("studentId", String.valueOf(TopicPosts.userId("fan" + n))).get("zkId").getAsString());

		// 我的订阅, the growth tab's 更多, lists it
		Activity growth = AppLogin.tab(fan, R.id.student_main_growth_tv);
		AppLogin.nextClick();
		growth.findViewById(R.id.fragment_study_mate_subscribe_more_tv).performClick();
		MySubscriptionActivity mine = AppLogin.follow(MySubscriptionActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.row(mine.findViewById(R.id.pull_refresh_list_lv), "小王子" + n) != null);
		// a chapter opened again offers to cancel the subscription
		assertEquals("取消订阅", ((TextView) chapter(fan, "第一章" + n, "小王子" + n).findViewById(R.id.tv_special_dingyue)).getText().toString());

		// the columnist sees the fan in the column's 订阅列表, and its chapter writer (续写) names its discussion
		MatesTab.tap(chapter(AppLogin.studentHome("columnist" + n), "第二章" + n, "小王子" + n).findViewById(R.id.tv_special_mulu));
		SpecialDetailActivity own = AppLogin.follow(SpecialDetailActivity.class);
		TextView subscribers = (TextView) own.findViewById(R.id.tv_small_class_applys);
		// The subscriber counter is shown on the owner's page only, so the test waits for it to
		// show as well as for its text.
		AppLogin.waitUntil(() -> subscribers.isShown() && "1人订阅".equals(subscribers.getText().toString()));
		MatesTab.tap(subscribers);
		DingYueDetailsActivity list = AppLogin.follow(DingYueDetailsActivity.class);
		assertTrue(TopicPosts.shown(list.getWindow().getDecorView(), "订阅列表") != null);
		AppLogin.waitUntil(() -> TopicPosts.row(list.findViewById(R.id.topic_listview), "fan" + n) != null);
		// Going back returns to the column page, whose 订阅 button then acts for its owner.
		list.onBackPressed();
		// On the owner's page, tv_ding_yue opens the chapter writer instead of subscribing.
		MatesTab.tap(own.findViewById(R.id.tv_ding_yue));
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		assertEquals("小王子" + n + "基地", ((TextView) writer.findViewById(R.id.disscu_name)).getText().toString());
		// 学习动态 is refused for a chapter: the chapter written goes out in the column's discussion
		TopicPosts.choose(writer, "学习动态");
		assertEquals("连载帖不可以选择动态", AppLogin.latestToast());
		JsonObject third = TopicPosts.send(writer, "topic_posts", "第三章" + n, "第三章" + n + "的内容", null);
		// The new chapter is stored under the column's discussion, not under 学习动态.
		assertEquals(column.get("discussId"), third.get("discussId"));
	}

	/** Opens the chapter through the talk tab's search, once it shows its column. */
	private static TopicPostDetailActivity chapter(StudentMainActivity home, String title, String column) {
		TopicPostDetailActivity chapter = TopicPosts.open(AppLogin.tab(home, R.id.student_main_talk_after_tv), title);
		AppLogin.waitUntil(() -> column.equals(((TextView) chapter.findViewById(R.id.tv_special_title)).getText().toString()));
		return chapter;
	}

	/**
	 * Returns 0 when the user has no wallet row, so a user never given candy can still be
	 * compared.
	 */
	private static long candy(String name) {
		JsonObject wallet = StubServer.get().table("wallets").get(TopicPosts.userId(name));
		return wallet == null ? 0 : wallet.get("prize").getAsLong();
	}
}
