package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.UnlockCloseLevelActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** A chat opened from a mate's profile on the 同学 page; the text goes to the mate, the answer comes back, both are drawn and the chat's row shows the latest; with the app in the background a message is a notification that opens the chat; a swipe to the right closes it; a chat with many new messages opened from its row says how many, adds a point of closeness for each, and that note, tapped, goes up to where they begin. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	/**
	 * Native graphics: the chat's rows and its new-messages note take the sizes their words have on
	 * a screen (the default graphics measure words at other widths, and the list slides elsewhere).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chatWithAMateFromTheMatesPage() throws Exception {
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("ct_me" + tag, "pw", 1);
		int mate = server.registerUser("ct_mate" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, mate);
		StudentMainActivity home = ChatLogin.home("ct_me" + tag);
		ImPeer peer = new ImPeer(mate, "ct_mate" + tag, "pw");

		FragmentActivity messages = ChatLogin.messagesTab(home);
		ChatActivity chat = ChatLogin.chatFromMates(messages, 0);
		onTop(chat, new ComponentName(chat, ChatActivity.class));
		assertEquals("ct_mate" + tag, ((TextView) chat.findViewById(R.id.title_center)).getText().toString());
		ChatLogin.send(chat, "hello mate");
		assertEquals("", ((EditText) chat.findViewById(R.id.send_text_edit)).getText().toString());
		AppLogin.waitUntil(() -> !peer.received.isEmpty());
		MsgPush.pushMessageReq got = peer.received.poll();
		assertEquals(me, got.getDwsenderuserid());
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals("hello mate", IMContent.TextInfo.parseFrom(content.getMessageData()).getContent());

		peer.sendText(me, "hi, see you at six");
		AppLogin.waitUntil(() -> ChatLogin.shows(chat.getWindow().getDecorView(), "hello mate")
				&& ChatLogin.shows(chat.getWindow().getDecorView(), "hi, see you at six"));

		// the chats page lists the chat with its latest message
		messages.findViewById(R.id.title_center_left_tv).performClick();
		AppLogin.waitUntil(() -> ChatLogin.shows(messages.getWindow().getDecorView(), "hi, see you at six")
				&& ChatLogin.shows(messages.getWindow().getDecorView(), "ct_mate" + tag));

		// the app in the background (another app's screen on top): the mate's message is a notification that opens the chat
		onTop(chat, new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
		peer.sendText(me, "are you still there?");
		NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
		AppLogin.waitUntil(() -> shadowOf(notifications).getNotification("flag_auto_cancel", mate) != null);
		Notification shown = shadowOf(notifications).getNotification("flag_auto_cancel", mate);
		assertEquals("ct_mate" + tag, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("are you still there?"));
		shown.contentIntent.send();
		ChatActivity opened = AppLogin.follow(ChatActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(opened.getWindow().getDecorView(), "are you still there?"));
		// a finger's swipe to the right from the left edge slides the chat out and closes it
		View screen = opened.getWindow().getDecorView();
		ChatLogin.layout(screen);
		long down = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 400, 0));
		for (int x = 25; x <= 405; x += 20) {
			screen.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, 400, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 420, MotionEvent.ACTION_UP, 405, 400, 0));
		AppLogin.waitUntil(opened::isFinishing);

		// back on the chats page the mate writes a dozen messages: the chat opened from its row says how
		// many are new, and a tap on that note goes up to the first of them (not to the mates' closeness)
		onTop(messages, new ComponentName(messages, StudentMainActivity.class));
		for (int i = 1; i <= 12; i++) {
			peer.sendText(me, "news " + i);
		}
		ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, "news 12"));
		String count = ((TextView) chats.getChildAt(0).findViewById(R.id.lately_item_msg_count)).getText().toString();
		ChatLogin.tapRow(chats, 0);
		ChatActivity unread = AppLogin.follow(ChatActivity.class);
		View page = unread.getWindow().getDecorView();
		AppLogin.waitUntil(() -> ChatLogin.shows(page, count + "条新消息") && ChatLogin.shows(page, "news 12"));
		assertFalse(ChatLogin.shows(page, "news 1"));
		// the mate has no VIP: each new message of the last day adds one point of closeness
		AppLogin.waitUntil(() -> ("+" + count).equals(((TextView) unread.findViewById(R.id.wave_relation_add_num)).getText().toString()));
		MatesTab.tap(unread.findViewById(R.id.chat_unread_msg_num_ll));
		AppLogin.waitUntil(() -> ChatLogin.shows(page, "news 1") && newLine(page));
		for (Intent next; (next = shadowOf(unread.getApplication()).getNextStartedActivity()) != null;) {
			assertNotEquals(UnlockCloseLevelActivity.class.getName(), next.getComponent().getClassName());
		}
		peer.release();
	}

	/** Whether the line that marks where the new messages begin is drawn on a row of the chat. */
	private static boolean newLine(View page) {
		ListView list = (ListView) page.findViewById(R.id.my_dictation_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View line = list.getChildAt(i).findViewById(R.id.ll_unread_msg_flag);
			if (line != null && line.isShown()) {
				return true;
			}
		}
		return false;
	}

	private static void onTop(Context context, ComponentName screen) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = screen;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}
}
