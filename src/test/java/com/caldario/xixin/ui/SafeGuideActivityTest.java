/*
 * Drives SafeGuideActivity under Robolectric against a stub server: a pupil is logged in, the
 * three password fields are filled and the confirm label is clicked. Each test then checks the
 * toast, the dialog and the server's password and prize tables. Both tests start typing only after
 * the confirm label shows the candy text. The second test places its own prize route ahead of the
 * server's route and takes it out in a finally block, so later tests see the server's own route
 * again.
 */
package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Setting a safe password earns candy once, changes the password and logs the user out; a refused candy still changes it. */
@RunWith(RobolectricTestRunner.class)
public class SafeGuideActivityTest {

	@Test
	public void safePasswordEarnsCandyChangesPasswordAndLogsOut() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("safepupil1", 1);
		final SafeGuideActivity activity = Robolectric.buildActivity(SafeGuideActivity.class).setup().get();
		final TextView confirm = (TextView) activity.findViewById(R.id.confirm_tv);
		// The screen is used only once this label reads the candy text, so every click below acts
		// on the screen in that state.
		AppLogin.waitUntil(() -> activity.getString(R.string.change_pwd_get_candy).equals(confirm.getText().toString()));

		// the one password the screen calls too simple
		type(activity, "pw", "123456", "123456");
		confirm.performClick();
		assertEquals("您输入的密码过于简单~", AppLogin.latestToast());
		AppLogin.nextClick();

		type(activity, "pw", "Xue2026an", "Xue2026an");
		confirm.performClick();
		// The dialog showing marks the end of the change, so the server tables are read only after
		// it.
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		assertEquals("Xue2026an", server.table("passwords").get(user.getUserId()).get("password").getAsString());
		JsonObject prize = server.table("passwordPrizes").find("studentId", String.valueOf(user.getUserId()));
		// The stub server records 10 as the candy amount for this student.
		assertEquals(10, prize.get("amount").getAsInt());
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		assertTrue(activity.isFinishing());
		// The default passed is true, so this fails unless the screen wrote the auto-login flag as
		// false.
		assertFalse(CWSys.getSharedBoolean("AUTO_LOGIN19", true));
		ChooseRoleActivityTest.waitForStarted(activity, LoginActivity.class);
	}

	@Test
	public void passwordChangesWhenTheCandyIsRefusedWithAnotherCode() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("safepupil2", 1);
		// the candy is refused with a code other than 3 ("given already"), ahead of the server's own route
		List<Object> routes = ReflectionHelpers.getField(server, "routes");
		server.route("POST", "/v3/studymate/password-prizes", true, request -> StubServer.Reply.error(1, "活动已结束"));
		// route() leaves the new entry last; moving it from the end to index 0 lets it answer
		// first.
		routes.add(0, routes.remove(routes.size() - 1));
		try {
			final SafeGuideActivity activity = Robolectric.buildActivity(SafeGuideActivity.class).setup().get();
			final TextView confirm = (TextView) activity.findViewById(R.id.confirm_tv);
			AppLogin.waitUntil(() -> activity.getString(R.string.change_pwd_get_candy).equals(confirm.getText().toString()));

			type(activity, "pw", "Xue2026an", "Xue2026an");
			confirm.performClick();
			AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

			// The plain success toast shows the refused prize changed only the message, not the
			// change itself.
			assertEquals("修改密码成功~", AppLogin.latestToast());
			assertEquals("Xue2026an", server.table("passwords").get(user.getUserId()).get("password").getAsString());
		} finally {
			// Index 0 holds only the route added above, so this restores the list even when an
			// assertion fails.
			routes.remove(0);
		}
	}

	/**
	 * Fills the old, new and repeated password fields in one call; every caller passes the same
	 * value as new and repeated.
	 */
	private static void type(SafeGuideActivity activity, String old, String pwd, String again) {
		((EditText) activity.findViewById(R.id.original_password_et)).setText(old);
		((EditText) activity.findViewById(R.id.new_password_et)).setText(pwd);
		((EditText) activity.findViewById(R.id.confirm_password_et)).setText(again);
	}
}
