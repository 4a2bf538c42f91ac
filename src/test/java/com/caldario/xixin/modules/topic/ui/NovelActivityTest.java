/*
 * Follows one column from pricing to reading, with two users on the same stub server. The author
 * creates a two-chapter column, reaches its 设置收费 screen through the growth tab and 我的创作, and sets
 * a fee that the test confirms in the topic_zhuankans table. The reader's wallet is then set
 * twice, first too low and then enough, to check the shortage dialog and the payment. After
 * paying, the test moves between chapters, opens the column page's contents, and enters
 * NovelActivity. Leaving that screen triggers the subscription prompt, whose acceptance must reach
 * topic_zhuankan_books.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.MySerializeActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The author prices a column's chapters; a reader pays for the first (once short of candy), opens the column's reader mode from its page, reads the first chapter, and subscribes on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NovelActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void readTheFirstChapterAndSubscribeOnLeaving() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity author = AppLogin.studentHome("storyteller" + n);
		// The returned column record supplies the id that later identifies the subscription row in
		// topic_zhuankan_books.
		JsonObject column = TopicPosts.createColumn(author, "星星" + n, "第一章" + n, "第二章" + n);
		// the author prices its chapters, 5 candies each: growth tab, 专刊's 更多 (under the screen's
		// edge: the finger pushes the page up first), the column's 设置, 设置收费
		Activity growth = AppLogin.tab(author, R.id.student_main_growth_tv);
		// the finger waits for the page to read the pupil again as it shows (getStudent: the column
		// counted, 我的创作(1)): that redraw lays the list out anew, and come after the drag it takes
		// the page back to its top, 更多 under the edge again
		AppLogin.waitUntil(() -> "我的创作(1)".equals(((TextView) growth.findViewById(R.id.fragment_study_mate_zhuankan_tv)).getText().toString()));
		// The decor view is laid out before dragging so the drag's screen coordinates hit real
		// view positions.
		ChatLogin.layout(author.getWindow().getDecorView());
		// The drag runs from y 700 to y 300, which pushes the page up by 400 px and brings 更多 onto
		// the screen.
		MatesTab.drag(author.getWindow().getDecorView(), 240, 700, 240, 300);
		MatesTab.tap(growth.findViewById(R.id.fragment_study_mate_zhuankan_more_tv));
		MySerializeActivity mine = AppLogin.follow(MySerializeActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(mine.getWindow().getDecorView(), "星星" + n));
		// The tap targets the row's status view, not the row itself, because that view opens the
		// dialog holding 设置收费.
		MatesTab.tap(TopicPosts.row(mine.findViewById(R.id.pull_refresh_list_lv), "星星" + n).findViewById(R.id.adapter_discuss_status_tv));
		MatesTab.tap(TopicPosts.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置收费"));
		SettingCopyrightActivity price = AppLogin.follow(SettingCopyrightActivity.class);
		((EditText) price.findViewById(R.id.et_number)).setText("5");
		MatesTab.tap(price.findViewById(R.id.tv_ok));
		// The test polls the server until the fee is stored, so the reader's steps below see a
		// priced chapter.
		AppLogin.waitUntil(() -> StubServer.get().table("topic_zhuankans").find("title", "星星" + n).get("postFee").getAsInt() == 5);

		// a reader with 3 candies finds the first chapter locked and is short of candy for it
		StudentMainActivity reader = AppLogin.studentHome("bookworm" + n);
		// Wallets are set, not topped up: 3 candies here and 10 later leave 5 after a 5-candy
		// chapter, whereas adding would have left 8.
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("bookworm" + n), 0, 3, 0);
		TopicPostDetailActivity chapter = TopicPosts.open(AppLogin.tab(reader, R.id.student_main_talk_after_tv), "第一章" + n);
		TextView pay = (TextView) chapter.findViewById(R.id.topic_post_award);
		AppLogin.waitUntil(() -> pay.isShown() && "5糖果阅读本章节".equals(pay.getText().toString()));
		// While the chapter is locked, its body text must not be present anywhere in the window.
		assertNull(TopicPosts.shown(chapter.getWindow().getDecorView(), "第一章" + n + "的内容"));
		MatesTab.tap(pay);
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		AppLogin.waitUntil(() -> ChatLogin.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "糖果余额不足，是否购买糖果？"));
		// Cancelling the shortage prompt leaves the chapter locked and the pay button in place for
		// the second attempt.
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
		// with 10 candies it pays, and reads the chapter; the author gets the 5
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("bookworm" + n), 0, 10, 0);
		MatesTab.tap(pay);
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		AppLogin.waitUntil(() -> TopicPosts.shown(chapter.getWindow().getDecorView(), "第一章" + n + "的内容") != null);
		// Reader: 10 − 5 = 5. Author: exactly 5, so the author holds only the fee just paid.
		assertEquals(5, candies("bookworm" + n));
		assertEquals(5, candies("storyteller" + n));
		// the chapters in order: 下一篇 opens the second, 上一篇 goes back
		TextView place = (TextView) chapter.findViewById(R.id.tv_topic_current);
		// The position counter reads "current/total", so 1/2 is the first of the column's two
		// chapters.
		assertEquals("1/2", place.getText().toString());
		MatesTab.tap(chapter.findViewById(R.id.tv_topic_down));
		AppLogin.waitUntil(() -> "2/2".equals(place.getText().toString()) && TopicPosts.shown(chapter.getWindow().getDecorView(), "第二章" + n) != null);
		MatesTab.tap(chapter.findViewById(R.id.tv_topic_up));
		AppLogin.waitUntil(() -> "1/2".equals(place.getText().toString()) && TopicPosts.shown(chapter.getWindow().getDecorView(), "第一章" + n + "的内容") != null);

		// The contents button only shows once the column data has loaded, so the test waits for it
		// before tapping.
		AppLogin.waitUntil(() -> chapter.findViewById(R.id.tv_special_mulu).isShown());
		MatesTab.tap(chapter.findViewById(R.id.tv_special_mulu));
		SpecialDetailActivity page = AppLogin.follow(SpecialDetailActivity.class);
		LinearLayout contents = (LinearLayout) page.findViewById(R.id.ll_mulu_list);
		// There are two child views, one per chapter of the column.
		AppLogin.waitUntil(() -> contents.getChildCount() == 2);
		// the contents mark the chapter not paid for with the lock
		assertNull(((TextView) contents.getChildAt(0)).getCompoundDrawables()[0]);
		assertNotNull(((TextView) contents.getChildAt(1)).getCompoundDrawables()[0]);
		TextView fullScreen = (TextView) page.findViewById(R.id.tv_quan_ping);
		assertEquals("全屏阅读", fullScreen.getText().toString());
		MatesTab.tap(fullScreen);
		NovelActivity novel = AppLogin.follow(NovelActivity.class);
		// The chapter text lives in the fragment's own list, reached through the activity's
		// mainFragment field rather than the activity's window.
		ListView text = (ListView) novel.mainFragment.getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> TopicPosts.shown(text, "第一章" + n + "的内容") != null);

		// the first reading shows the guide, a tap puts it away; leaving without a subscription asks for one, the reader takes it
		MatesTab.tap(novel.mainFragment.getView().findViewById(R.id.activity_novel_yingdao_iv));
		MatesTab.tap(novel.mainFragment.getView().findViewById(R.id.iv_go_back));
		// The prompt shown on leaving is the latest dialog, since the reader has no subscription
		// yet.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.tv_ok).performClick();
		StubServer.Table books = StubServer.get().table("topic_zhuankan_books");
		// The subscription row is matched by the column's id as a string, the form used in the
		// zkId field.
		AppLogin.waitUntil(() -> books.find("zkId", column.get("id").getAsString()) != null);
		assertTrue(novel.isFinishing());
	}

	/**
	 * Reads the candy balance from the prize field of the user's wallet row. Unlike
	 * SpecialColumnTest.candy, it has no null check and does not count a missing row as zero.
	 */
	private static long candies(String name) {
		return StubServer.get().table("wallets").get(TopicPosts.userId(name)).get("prize").getAsLong();
	}
}
