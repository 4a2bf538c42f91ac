/*
 * Covers the role picker for an account whose app-side role is -1. If the server also has no role,
 * the pupil starts on Student, changes the choice to Parent and confirms it in a dialog. Role 4 is
 * then saved both on the server and in the app, and the parent home starts. If the server already
 * has role 1, the screen goes straight to the student home and the app takes that role.
 * waitForStarted is shared with other tests in this package.
 */
package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.application.XiXinApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** A user with no role picks one and enters that role's home. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRoleActivityTest {

	@Test
	public void userWithoutRolePicksParentAndReachesParentHome() throws Exception {
		StubServer server = StubSetting.point();
		// A role of -1 registers the user with no role on the server either.
		int userId = server.registerUser("norole1", "pw", -1);
		AppLogin.signIn(userId, "norole1", -1);
		ChooseRoleActivity activity = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
		// Student is selected by default, before any click.
		assertTrue(activity.findViewById(R.id.student_role_iv).isSelected());

		activity.findViewById(R.id.teacher_role_iv).performClick();
		AppLogin.nextClick();
		activity.findViewById(R.id.parent_role_iv).performClick();
		assertTrue(activity.findViewById(R.id.parent_role_iv).isSelected());
		// Selecting Parent clears the earlier Teacher choice, so only one role stays selected.
		assertFalse(activity.findViewById(R.id.teacher_role_iv).isSelected());
		AppLogin.nextClick();
		activity.findViewById(R.id.enter_in_xixin).performClick();
		// The Enter click only asks for confirmation, and the role is saved after the dialog's OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.cw_dialog_button_ok).performClick();

		Intent home = waitForStarted(activity, ParentMainActivity.class);
		assertEquals(ParentMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(4, server.table("users").get(userId).get("userRole").getAsInt());
		assertEquals(4, ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUserRole());
	}

	@Test
	public void userWhoseRoleIsOnRecordGoesStraightHome() throws Exception {
		StubServer server = StubSetting.point();
		int userId = server.registerUser("hasrole1", "pw", 1);
		// the app doesn't know the role yet; the server does
		AppLogin.signIn(userId, "hasrole1", -1);
		ChooseRoleActivity activity = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();

		waitForStarted(activity, StudentMainActivity.class);
		assertEquals(1, ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUserRole());
	}

	/**
	 * Each poll drains all recorded starts and keeps the last one naming the target class. Starts
	 * of other classes are dropped for good.
	 */
	static Intent waitForStarted(final android.app.Activity from, Class<?> target) {
		final Intent[] started = new Intent[1];
		final String name = target.getName();
		AppLogin.waitUntil(() -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
					started[0] = next;
				}
			}
			return started[0] != null;
		});
		return started[0];
	}
}
