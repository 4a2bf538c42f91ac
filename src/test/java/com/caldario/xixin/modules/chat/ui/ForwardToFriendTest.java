/*
 * Checks that a mate's message can be forwarded to another mate. Two mates are befriended on the
 * stub server, and each is played by an ImPeer. One mate sends a text, or a video together with
 * its stored thumbnail. The pupil long-presses the message, picks forward to a friend, and chooses
 * the other mate in forwardTo. The test then checks the protobuf that the chosen peer receives.
 */
package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixin.ui.SendToGroupUserListActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** A mate's text, held down in the chat and forwarded to a friend picked from the mates' list, reaches that mate and only that mate. */
@RunWith(RobolectricTestRunner.class)
public class ForwardToFriendTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void forwardedTextReachesTheChosenMate() throws Exception {
		// The modulo keeps user names short but different between runs.
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("fw_me" + tag, "pw", 1);
		int zhang = server.registerUser("fw_zhang" + tag, "pw", 1);
		int li = server.registerUser("fw_li" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		RelationRoutes.befriend(server, me, li);
		StudentMainActivity home = ChatLogin.home("fw_me" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(home);
		ImPeer zhangPeer = new ImPeer(zhang, "fw_zhang" + tag, "pw");
		ImPeer liPeer = new ImPeer(li, "fw_li" + tag, "pw");
		zhangPeer.sendText(me, "see you at six");

		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, "see you at six"));
		// This is the only chat, so it sits in row 0.
		ChatLogin.tapRow(chats, 0);
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		final ListView list = (ListView) chat.findViewById(R.id.my_dictation_list);
		AppLogin.waitUntil(() -> ChatLogin.shows(list, "see you at six"));
		ChatLogin.layout(list);
		// The last laid-out child is the newest message, the text just received.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_content_text_content).performLongClick();
		// The latest popup is the long-press menu.
		PopupWindow menu = org.robolectric.Shadows.shadowOf(chat.getApplication()).getLatestPopupWindow();
		assertTrue(ChatLogin.shows(menu.getContentView(), chat.getString(R.string.msg_press_pos_transmit)));
		// The clicked item opens a dialog, and the forward-to-friend entry in it is clicked next.
		menu.getContentView().findViewById(R.id.msg_middle1_layout).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.chat_transmit_to_friend)));

		forwardTo(li);

		AppLogin.waitUntil(() -> !liPeer.received.isEmpty());
		MsgPush.pushMessageReq got = liPeer.received.poll();
		assertEquals(me, got.getDwsenderuserid());
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals("see you at six", IMContent.TextInfo.parseFrom(content.getMessageData()).getContent());
		// The other mate's queue is checked right after the chosen mate's message arrives, so a
		// later stray message would not be seen.
		assertTrue(zhangPeer.received.isEmpty());
		zhangPeer.release();
		liPeer.release();
	}

	/** A mate's video, held down in the chat and forwarded to a friend, reaches that friend with its thumbnail. */
	@Test
	public void forwardedVideoKeepsItsThumbnail() throws Exception {
		String tag = "" + System.nanoTime() % 100000;
		StubServer server = StubSetting.point();
		int me = server.registerUser("fv_me" + tag, "pw", 1);
		int zhang = server.registerUser("fv_zhang" + tag, "pw", 1);
		int li = server.registerUser("fv_li" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		RelationRoutes.befriend(server, me, li);
		StudentMainActivity home = ChatLogin.home("fv_me" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(home);
		ImPeer zhangPeer = new ImPeer(zhang, "fv_zhang" + tag, "pw");
		ImPeer liPeer = new ImPeer(li, "fv_li" + tag, "pw");
		// zhang's app stores a video and its thumbnail and sends their addresses
		String video = server.baseUrl() + "/oss/chat/trip" + tag + ".mp4";
		String thumb = server.baseUrl() + "/oss/chat/trip" + tag + ".jpg";
		ReceivedFileOpenTest.put(video, "a short video".getBytes(StandardCharsets.UTF_8));
		ReceivedFileOpenTest.put(thumb, "its first frame".getBytes(StandardCharsets.UTF_8));
		// Type 3 carries the MediaInfo bytes, and [视频] is the summary that the chats list shows.
		zhangPeer.send(me, 3, IMContent.MediaInfo.newBuilder().setMediaUrl(video).setThumbMediaUrl(thumb)
				.setMediaType(3).setMediaDuration(5).setMediaFormat("mp4").build().toByteArray(), "[视频]");

		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, "[视频]"));
		ChatLogin.tapRow(chats, 0);
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		final ListView list = (ListView) chat.findViewById(R.id.my_dictation_list);
		// The label is built from the same resource with 00:05, matching the 5 seconds sent.
		String label = chat.getString(R.string.p1p_video, "00:05");
		AppLogin.waitUntil(() -> ChatLogin.shows(list, label));
		ChatLogin.layout(list);
		// The video row is long-pressed on its outer container, not on a text view.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chat_item_content_out_container).performLongClick();
		PopupWindow menu = org.robolectric.Shadows.shadowOf(chat.getApplication()).getLatestPopupWindow();
		// In the video's menu the forward entry is msg_left_layout.
		menu.getContentView().findViewById(R.id.msg_left_layout).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.chat_transmit_to_friend)));

		forwardTo(li);

		AppLogin.waitUntil(() -> !liPeer.received.isEmpty());
		MsgPush.pushMessageReq got = liPeer.received.poll();
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals(3, content.getContentType());
		// The forwarded media must keep the thumbnail address that was sent.
		assertEquals(thumb, IMContent.MediaInfo.parseFrom(content.getMessageData()).getThumbMediaUrl());
		zhangPeer.release();
		liPeer.release();
	}

	/** The friend picker the forward opens: the mates' list, the mate with this id, and the confirm. */
	private static void forwardTo(int mate) {
		SelectFriendActivity picker = AppLogin.follow(SelectFriendActivity.class);
		picker.findViewById(R.id.activity_send_to_mate_tv).performClick();
		SendToGroupUserListActivity mates = AppLogin.follow(SendToGroupUserListActivity.class);
		ListView friends = (ListView) mates.findViewById(R.id.group_user_lv);
		// The wait makes sure both mates are listed, which the choice of row below needs.
		AppLogin.waitUntil(() -> friends.getAdapter().getCount() == 2);
		// If item 0 is not the mate, it must be row 1, since only two rows exist.
		int row = ((StudymateInfo) friends.getAdapter().getItem(0)).getUserId() == mate ? 0 : 1;
		ChatLogin.tapRow(friends, row);
		// The latest alert dialog is the confirmation that the tap opens; its positive button
		// sends the forward.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
