/*
 * Exercises how the app's IM receiver reacts to connection events under Robolectric. In one test,
 * a second client signing in with the same account makes this app show the "下线通知" dialog, and
 * confirming it returns to login with auto-login turned off. In the other, the active network is
 * taken away and restored with connectivity broadcasts, and the IM online status drops and then
 * returns to 1. Both tests sign in through signIn, which resets the shared TCPCommand status
 * first. The host only records started services, so runChatService runs ChatService by hand
 * whenever the app asks for it.
 */
package com.caldario.xixin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.modules.tcp.ChatService;
import com.caldario.xixinbase.modules.tcp.TCPCommand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AppLogin;

/** The IM connection's receiver: signed in elsewhere; the network drops and returns. */
@RunWith(RobolectricTestRunner.class)
public class StudymateReceiverTest {
	/**
	 * The counter gives each signIn a fresh user name within the JVM.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	/** The account signs in on another phone: the IM stand-in tells this one, which asks to log out; confirming goes to login. */
	@Test
	public void signingInElsewhereLogsOut() {
		signIn("twice");
		Application app = RuntimeEnvironment.getApplication();
		int userId = ((XiXinApplication) app).getUserInfo().getUserId();
		// the other phone: the app's IM client with the same account
		MsgCloudCommand phone = new MsgCloudCommand(new MCTokenApplyInfo(userId, String.valueOf(userId), "pw".getBytes(),
				XiXinApplication.getAPP_ID(), 0, "", "password", "all", XiXinApplication.getTERM_TYPE()), false);
		// The second client connects with the same user id, and that connection is what produces
		// the dialog on this app.
		phone.connectMsgPushService();
		try {
			AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The dialog title is read from the custom dialog layout, not from a system title.
			assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.cw_dialog_title)).getText().toString());
			assertTrue(AppLogin.clickText(dialog.getWindow().getDecorView(), app.getString(R.string.confirm)));

			AppLogin.follow(LoginActivity.class);
			// The default passed is true, so the assertion passes only if the logout actually
			// stored false.
			assertFalse(CWSys.getSharedBoolean("AUTO_LOGIN19", true));
		} finally {
			// Releasing in finally keeps the second client's connection from outliving the test,
			// even when an assertion fails.
			phone.release();
		}
	}

	/** Without a network the IM connection closes; when the network returns it connects again. */
	@Test
	public void theImConnectsAgainWhenTheNetworkReturns() {
		signIn("offline");
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later. The shadow replaces it
		// with null to simulate no network.
		NetworkInfo network = cm.getActiveNetworkInfo();

		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Any status other than 1 counts as disconnected here.
		AppLogin.waitUntil(() -> TCPCommand.getInstance().getOnlineStatus() != 1);

		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppLogin.waitUntil(() -> true);
		// Reconnecting starts ChatService again, and the host only records that start, so it has
		// to be run before status 1 can come back.
		runChatService();
		AppLogin.waitUntil(() -> TCPCommand.getInstance().getOnlineStatus() == 1);
	}

	/** A pupil logs in from the launcher and the home's IM connection comes up. */
	private static void signIn(String word) {
		// a user of an earlier test in this JVM may still be online: wait for this user's own connection
		TCPCommand.getInstance().setOnlineStatus(-1);
		// The counter makes each call a distinct user, for example "offline2" after "twice1".
		AppLogin.studentHome(word + SEQ.incrementAndGet());
		runChatService();
		AppLogin.waitUntil(() -> TCPCommand.getInstance().getOnlineStatus() == 1);
	}

	/** The host records the services the app starts without running them: runs the chat service as asked. */
	private static void runChatService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		// This drains every recorded service start. Starts for services other than ChatService are
		// dropped, not kept for later calls.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (ChatService.class.getName().equals(started.getComponent().getClassName())) {
				// The start command is delivered with flags 0 and startId 1 on a newly built
				// instance, not on a running one.
				Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
			}
		}
	}
}
