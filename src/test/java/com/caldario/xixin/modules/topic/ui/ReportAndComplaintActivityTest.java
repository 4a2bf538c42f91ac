package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 46: report a user from the mate's page; a report with no reason chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndComplaintActivityTest {

	@Test
	public void reportsTheUserWithTheChosenReason() throws Exception {
		StubServer server = StubSetting.point();
		int cheat = server.registerUser("cheat46", "pw", 1);
		AppLogin.login("witness46", 1);
		StubServer.Table reports = server.table("topic_reports");
		int before = reports.all().size();

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToReportAndComplaintActivity(host, cheat);
		Intent intent = shadowOf(host).getNextStartedActivity();
		ReportAndComplaintActivity activity = Robolectric.buildActivity(ReportAndComplaintActivity.class, intent).setup().get();

		// no reason chosen: nothing is sent
		activity.findViewById(R.id.report_commit_bt).performClick();
		assertEquals("请选择举报理由！", AppLogin.latestToast());
		AppLogin.nextClick();

		activity.findViewById(R.id.report_steal_candy_ll).performClick();
		AppLogin.nextClick();
		((EditText) activity.findViewById(R.id.et_report_desc)).setText("骗走了我的糖果");
		activity.findViewById(R.id.report_commit_bt).performClick();
		AppLogin.waitUntil(activity::isFinishing);

		assertEquals(before + 1, reports.all().size());
		JsonObject report = reports.all().get(before);
		assertEquals("4", report.get("type").getAsString());
		assertEquals(String.valueOf(cheat), report.get("defendantId").getAsString());
		assertEquals("骗走了我的糖果", report.get("desc").getAsString());
		assertTrue(!report.has("postId"));
	}
}
