/*
 * Checks that a report on a user is refused without a reason and is stored correctly with one. One
 * pupil writes a post, and a second pupil opens it, goes to the author's page through the avatar,
 * and chooses the report item from the more menu. On the report screen, an empty submit must only
 * show a toast. Choosing 偷糖果 with a description must then close the screen and leave a row in
 * topic_reports, keyed by the author's id.
 */
package com.caldario.xixin.modules.topic.ui;

import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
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

/** A pupil reports a post's author from the author's page (opened from the post); a report with no reason chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndComplaintActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void reportsTheUserWithTheChosenReason() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		// The trailing null is passed for the post's last argument; only the title is used to find
		// the post again.
		TopicPosts.write(AppLogin.tab(AppLogin.studentHome("cheat" + n), R.id.student_main_talk_after_tv), "学习动态", "送糖果" + n, "把糖果给我", null);
		TopicPostDetailActivity post = TopicPosts.open(AppLogin.tab(AppLogin.studentHome("witness" + n), R.id.student_main_talk_after_tv), "送糖果" + n);
		AppLogin.nextClick();
		post.findViewById(R.id.study_avatar).performClick();
		StudyMateInfoActivity author = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.nextClick();
		author.findViewById(R.id.activity_study_mate_more_iv).performClick();
		// The tap is retried inside waitUntil until the menu dialog exists and shows the report
		// label.
		AppLogin.waitUntil(() -> TopicPosts.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), author.getString(R.string.reprot)));
		ReportAndComplaintActivity report = AppLogin.follow(ReportAndComplaintActivity.class);

		// no reason chosen: nothing is sent
		report.findViewById(R.id.report_commit_bt).performClick();
		assertEquals("请选择举报理由！", AppLogin.latestToast());
		AppLogin.nextClick();
		// The test confirms the row carries the 偷糖果 label before tapping it, so the reason it
		// picks is the intended one.
		assertTrue(ChatLogin.shows(report.findViewById(R.id.report_steal_candy_ll), "偷糖果"));
		MatesTab.tap(report.findViewById(R.id.report_steal_candy_ll));
		((EditText) report.findViewById(R.id.et_report_desc)).setText("骗走了我的糖果");
		report.findViewById(R.id.report_commit_bt).performClick();
		// A finishing activity is how the test knows the report request succeeded.
		AppLogin.waitUntil(report::isFinishing);

		// defendantId is stored as a string, so the numeric user id is converted before the
		// lookup.
		JsonObject sent = StubServer.get().table("topic_reports").find("defendantId", String.valueOf(TopicPosts.userId("cheat" + n)));
		// The 偷糖果 reason is sent as type "4".
		assertEquals("4", sent.get("type").getAsString());
		assertEquals("骗走了我的糖果", sent.get("desc").getAsString());
		// The report was made from the author's page, not from the post, so no postId is attached.
		assertTrue(!sent.has("postId"));
	}
}
