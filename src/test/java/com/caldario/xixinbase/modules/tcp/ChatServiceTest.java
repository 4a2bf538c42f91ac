/*
 * Checks how the TCPCommand singleton reacts to a lost link, and to connectMsgPushService with and
 * without an active network. A listener added to getConnectList records callback names in order.
 * The ConnectivityManager shadow's active network is removed and then restored, and after each
 * connect attempt ChatLogin.runChatService() runs before the online status is read.
 */
package com.caldario.xixinbase.modules.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.xixin.modules.chat.ChatLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;

/** Connection keeper: after the link to the IM server is lost, the connect intent reports no network while there is none and connects again once there is. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

	@Test
	public void lostConnectionComesBackWithTheNetwork() throws Exception {
		// The user name gets the nanoTime value modulo 100000, a suffix of at most five digits.
		ChatLogin.home("keeper" + System.nanoTime() % 100000);
		final List<String> heard = new ArrayList<String>();
		ConnectCallback listener = new ConnectCallback() {
			@Override
			public void connected() {
				heard.add("connected");
			}

			@Override
			public void connecting() {
				heard.add("connecting");
			}

			@Override
			public void connectionLost() {
				heard.add("lost");
			}
		};
		TCPCommand tcp = TCPCommand.getInstance();
		// The listener is added to the shared list, and the finally block always removes it so
		// later tests' events skip it.
		tcp.getConnectList().add(listener);
		try {
			// the socket reports the link gone
			tcp.connectCallback.connectionLost();
			AppLogin.waitUntil(() -> heard.contains("lost"));
			// After a lost link the status is -1.
			assertEquals(-1, tcp.getOnlineStatus());

			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			// The current network is saved so it can be restored after the no-network check.
			NetworkInfo network = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
			// Cleared before each attempt, so only events from that attempt are judged.
			heard.clear();
			tcp.connectMsgPushService();
			ChatLogin.runChatService();
			assertEquals(-1, tcp.getOnlineStatus());
			// no network: no new connection is tried (a lost link of an earlier test's session may still be heard)
			assertFalse(heard.toString(), heard.contains("connecting") || heard.contains("connected"));

			shadowOf(cm).setActiveNetworkInfo(network);
			heard.clear();
			tcp.connectMsgPushService();
			ChatLogin.runChatService();
			// Right after a connect attempt with a network the status reads 3, and it changes to 1
			// later.
			assertEquals(3, tcp.getOnlineStatus());
			AppLogin.waitUntil(() -> tcp.getOnlineStatus() == 1);
			AppLogin.waitUntil(() -> heard.contains("connected"));
			// connecting must be recorded before connected.
			assertTrue(heard.toString(), heard.indexOf("connecting") < heard.indexOf("connected"));
		} finally {
			tcp.getConnectList().remove(listener);
		}
	}
}
