package com.caldario.xixin.modules.topic.ui;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 39: a reader opens a column's reader mode from its page, reads the first chapter, and subscribes on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NovelActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void readTheFirstChapterAndSubscribeOnLeaving() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		JsonObject column = TopicPosts.createColumn(AppLogin.studentHome("storyteller" + n), "星星" + n, "第一章" + n, "第二章" + n);

		TopicPostDetailActivity chapter = TopicPosts.open(AppLogin.tab(AppLogin.studentHome("bookworm" + n), R.id.student_main_talk_after_tv), "第一章" + n);
		AppLogin.waitUntil(() -> chapter.findViewById(R.id.tv_special_mulu).isShown());
		MatesTab.tap(chapter.findViewById(R.id.tv_special_mulu));
		SpecialDetailActivity page = AppLogin.follow(SpecialDetailActivity.class);
		AppLogin.waitUntil(() -> ((LinearLayout) page.findViewById(R.id.ll_mulu_list)).getChildCount() == 2);
		TextView fullScreen = (TextView) page.findViewById(R.id.tv_quan_ping);
		assertEquals("全屏阅读", fullScreen.getText().toString());
		MatesTab.tap(fullScreen);
		NovelActivity novel = AppLogin.follow(NovelActivity.class);
		ListView text = (ListView) novel.mainFragment.getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> TopicPosts.shown(text, "第一章" + n + "的内容") != null);

		// the first reading shows the guide, a tap puts it away; leaving without a subscription asks for one, the reader takes it
		MatesTab.tap(novel.mainFragment.getView().findViewById(R.id.activity_novel_yingdao_iv));
		MatesTab.tap(novel.mainFragment.getView().findViewById(R.id.iv_go_back));
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.tv_ok).performClick();
		StubServer.Table books = StubServer.get().table("topic_zhuankan_books");
		AppLogin.waitUntil(() -> books.find("zkId", column.get("id").getAsString()) != null);
		assertTrue(novel.isFinishing());
	}
}
