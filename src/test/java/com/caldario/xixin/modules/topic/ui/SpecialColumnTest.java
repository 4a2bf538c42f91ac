package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.MySubscriptionActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 38: a pupil makes a column from the talk tab and writes two chapters; a reader finds a
 * chapter, opens its column's page from it, sees the chapters and the latest one's time, and
 * subscribes: the page says so, and 我的订阅 lists the column.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialColumnTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void columnIsMadeWrittenAndSubscribed() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		JsonObject column = TopicPosts.createColumn(AppLogin.studentHome("columnist" + n), "小王子" + n, "第一章" + n, "第二章" + n);
		assertTrue(column.get("icon").getAsString().startsWith(StubServer.get().baseUrl()));
		assertEquals(StubServer.get().table("topic_discusses").find("name", "小王子" + n + "基地").get("id"), column.get("discussId"));

		StudentMainActivity fan = AppLogin.studentHome("fan" + n);
		TopicPostDetailActivity chapter = TopicPosts.open(AppLogin.tab(fan, R.id.student_main_talk_after_tv), "第二章" + n);
		AppLogin.waitUntil(() -> ("小王子" + n).equals(((TextView) chapter.findViewById(R.id.tv_special_title)).getText().toString()));
		TextView contents = (TextView) chapter.findViewById(R.id.tv_special_mulu);
		assertEquals("目录", contents.getText().toString());
		MatesTab.tap(contents);
		SpecialDetailActivity page = AppLogin.follow(SpecialDetailActivity.class);
		LinearLayout chapters = (LinearLayout) page.findViewById(R.id.ll_mulu_list);
		AppLogin.waitUntil(() -> chapters.getChildCount() == 2);
		assertEquals("（1）第一章" + n, ((TextView) chapters.getChildAt(0)).getText().toString().split("    ")[0]);
		// the latest chapter with the time it was written
		long written = StubServer.get().table("topic_posts").find("title", "第二章" + n).get("timestamp").getAsLong();
		assertEquals("第二章" + n + "    " + StringFomat.getYearDateString(written, page), ((TextView) page.findViewById(R.id.tv_zuijin_item)).getText().toString());
		TextView subscribe = (TextView) page.findViewById(R.id.tv_ding_yue);
		AppLogin.waitUntil(() -> "订阅专刊".equals(subscribe.getText().toString()));
		MatesTab.tap(subscribe);
		AppLogin.waitUntil(() -> "取消订阅".equals(subscribe.getText().toString()));
		assertEquals("订阅成功", AppLogin.latestToast());
		assertEquals(column.get("id").getAsString(), StubServer.get().table("topic_zhuankan_books").find("studentId", String.valueOf(TopicPosts.userId("fan" + n))).get("zkId").getAsString());

		// 我的订阅, the growth tab's 更多, lists it
		Activity growth = AppLogin.tab(fan, R.id.student_main_growth_tv);
		AppLogin.nextClick();
		growth.findViewById(R.id.fragment_study_mate_subscribe_more_tv).performClick();
		MySubscriptionActivity mine = AppLogin.follow(MySubscriptionActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.row(mine.findViewById(R.id.pull_refresh_list_lv), "小王子" + n) != null);
	}
}
