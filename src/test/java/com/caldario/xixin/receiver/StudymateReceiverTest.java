package com.caldario.xixin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.me.ui.AboutActivity;
import com.caldario.xixin.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 77: signed in elsewhere (ACTION_OFF_LINE) the open screen asks to log out, and confirming goes to login. */
@RunWith(RobolectricTestRunner.class)
public class StudymateReceiverTest {

	@Test
	public void offLineForcesLogout() throws Exception {
		StubServer server = StubSetting.point();
		AppLogin.login("twice", 1);
		Application app = RuntimeEnvironment.getApplication();
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		shadowOf(app).clearNextStartedActivities();

		app.sendBroadcast(new Intent("ACTION_OFF_LINE"));
		assertTrue(AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppLogin.clickText(dialog.getWindow().getDecorView(), screen.getString(R.string.confirm)));
		AppLogin.waitUntil(() -> true);

		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(CWSys.getSharedBoolean("AUTO_LOGIN19", true));
	}
}
