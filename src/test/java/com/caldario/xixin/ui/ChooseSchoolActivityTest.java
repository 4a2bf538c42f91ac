/*
 * Drives the school and grade pickers one after the other under Robolectric. A school is searched
 * for and chosen on ChooseSchoolActivity, and the intent it starts is used to build
 * ChooseGradeActivity, whose wheel is dragged before confirming. Each choice is checked twice: in
 * the stub server's users table and in the user the application holds, so a pick must reach both.
 */
package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** A pupil finds schools by a word of their names and picks one, then a grade, and enters the student home. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {

	@Test
	public void pickedSchoolAndGradeAreSavedThenStudentHome() throws Exception {
		StubServer server = StubSetting.point();
		// The returned user's id is the key for reading the server's users row after each pick.
		UserInfo user = AppLogin.login("schoolpupil1", 1);
		ChooseSchoolActivity school = Robolectric.buildActivity(ChooseSchoolActivity.class).setup().get();

		// nothing picked yet: "next" sends nothing
		school.findViewById(R.id.choose_school_next).performClick();
		AppLogin.nextClick();
		// The next-started queue is empty and the screen stays open, so the tap is refused on the
		// screen itself, before any choice exists.
		assertNull(shadowOf(school).getNextStartedActivity());
		assertFalse(school.isFinishing());

		// the search box: the map's places whose names hold 学 are the three schools
		school.findViewById(R.id.choose_school_edit).performClick();
		((EditText) school.findViewById(R.id.choose_school_edit)).setText("学");
		AppLogin.nextClick();
		MatesTab.tap(school.findViewById(R.id.choose_school_search));
		ListView list = (ListView) school.findViewById(R.id.choose_school_list);
		assertEquals(3, list.getAdapter().getCount());
		// Adapter position 1 is the school picked below, so the same position is used for the item
		// click that follows.
		assertEquals("育才中学", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_choose_school_name)).getText().toString());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		school.findViewById(R.id.choose_school_next).performClick();

		Intent toGrade = ChooseRoleActivityTest.waitForStarted(school, ChooseGradeActivity.class);
		assertTrue(school.isFinishing());
		// The pick is stored on the server as a nested school object, holding the name and the
		// coordinate list the result carried.
		JsonObject saved = server.table("users").get(user.getUserId()).getAsJsonObject("school");
		assertEquals("育才中学", saved.get("name").getAsString());
		assertEquals(116.35, saved.getAsJsonArray("coordinate").get(0).getAsDouble(), 1e-9);
		// The application's cached user must match the server, so both copies are updated by the
		// same confirm.
		assertEquals("育才中学", ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo().getSchool().getName());

		// Building from the intent the school screen started gives the grade screen the same
		// extras a real start would.
		ChooseGradeActivity grade = Robolectric.buildActivity(ChooseGradeActivity.class, toGrade).setup().get();
		// drag the wheel two rows up: from 初一 (7) to 初三 (9)
		View wheel = grade.findViewById(R.id.activity_choose_grade_wv);
		// The row height assumes five rows fill the wheel. For example, a 500 px wheel gives 100
		// px rows, so the drag runs from 300 to 99: 201 px, one pixel past two rows.
		float row = wheel.getHeight() / 5f;
		drag(wheel, 300, 300 - 2 * row - 1);
		grade.findViewById(R.id.confirm_btn).performClick();

		ChooseRoleActivityTest.waitForStarted(grade, StudentMainActivity.class);
		// The grade id is compared as a string, on the server and in the application alike.
		assertEquals("9", server.table("users").get(user.getUserId()).getAsJsonObject("grade").get("id").getAsString());
		assertEquals("9", ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo().getGrade().getId());
	}

	/**
	 * Sends one gesture of three events sharing the same down time: a press at fromY, a move to
	 * toY 50 ms later and a release there at 100 ms, all at x 10.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
