/*
 * Checks that messages sent to a fresh user by an ImPeer acting as the mate update the first row
 * of the messages tab, both its text and its unread count. Tapping that row must then open the
 * chat showing both texts. Delivery is asynchronous, so each check polls with waitUntil.
 */
package com.caldario.xixin.modules.chat.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** What a mate sends shows on the messages tab as the chat's row, with its latest text and the unread count; the row opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void mateMessagesShowOnTheChatsRow() throws Exception {
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("ml_me" + tag, "pw", 1);
		int mate = server.registerUser("ml_mate" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, mate);
		StudentMainActivity home = ChatLogin.home("ml_me" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(home);
		final View page = messages.getWindow().getDecorView();
		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);

		// The peer signs in with the mate's own id, name and password, apart from the app under
		// test, and it is released once the chat has shown both texts.
		ImPeer peer = new ImPeer(mate, "ml_mate" + tag, "pw");
		peer.sendText(me, "are you there");
		// Both the text and a count of "1" must show before the second send, so the "2" that
		// follows shows the count adding up rather than starting over.
		AppLogin.waitUntil(() -> ChatLogin.shows(page, "are you there") && "1".equals(unread(chats)));
		peer.sendText(me, "homework?");
		AppLogin.waitUntil(() -> ChatLogin.shows(page, "homework?") && "2".equals(unread(chats)));

		ChatLogin.tapRow(chats, 0);
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(chat.getWindow().getDecorView(), "are you there")
				&& ChatLogin.shows(chat.getWindow().getDecorView(), "homework?"));
		peer.release();
	}

	/** The unread count drawn on the first chat's row. */
	private static String unread(ListView chats) {
		// Returns null while the list has no child rows yet, so waitUntil keeps polling instead of
		// failing on a missing view.
		return chats.getChildCount() == 0 ? null
				: ((TextView) chats.getChildAt(0).findViewById(R.id.lately_item_msg_count)).getText().toString();
	}
}
