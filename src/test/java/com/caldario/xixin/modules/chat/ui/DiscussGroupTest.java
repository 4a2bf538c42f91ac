/*
 * Checks that a discussion can be started from the group helper. A mate's app first makes a
 * discussion through a direct HTTP call and writes in it, so the group helper row shows on the
 * messages tab. The pupil then ticks both mates and confirms. The test checks the chat title, the
 * server's group and member tables, the creation note, and that a text written in the new chat
 * reaches a mate through its ImPeer.
 */
package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * A mate's discussion brings the group helper onto the messages tab; from it the pupil
 * starts a discussion with two mates ticked in the list, which the server keeps with the three of
 * them, and its chat opens; what is written there reaches the mates.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussGroupTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void discussionStartedFromTheGroupHelper() throws Exception {
		// The modulo keeps user names short but different between runs.
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("dg_me" + tag, "pw", 1);
		int b = server.registerUser("dg_b" + tag, "pw", 1);
		int c = server.registerUser("dg_c" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, b);
		RelationRoutes.befriend(server, me, c);
		StudentMainActivity home = ChatLogin.home("dg_me" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(home);

		// b's app starts a discussion with the pupil and c and writes in it
		long study = createDiscussion(server, b, "study", me, c);
		ImPeer peer = new ImPeer(b, "dg_b" + tag, "pw");
		peer.sendTextToGroup(study, 2, "who draws the map?");
		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, messages.getString(R.string.group_chat_helper)));

		// rowOf gives an adapter position, which tapRow expects.
		ChatLogin.tapRow(chats, rowOf(chats, messages.getString(R.string.group_chat_helper)));
		GroupChatListActivity groups = AppLogin.follow(GroupChatListActivity.class);
		groups.findViewById(R.id.rl_join_discuss).performClick();
		CreateDiscussGroupActivity create = AppLogin.follow(CreateDiscussGroupActivity.class);
		final ListView mates = (ListView) create.findViewById(R.id.create_diss_list);
		// Only the two mates are listed, so rows 0 and 1 tick both of them.
		AppLogin.waitUntil(() -> mates.getAdapter().getCount() == 2);
		ChatLogin.tapRow(mates, 0);
		ChatLogin.tapRow(mates, 1);
		create.findViewById(R.id.button_right).performClick();

		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		// The name is the two mates' names joined with 、, in the order they were ticked.
		String name = "dg_b" + tag + "、dg_c" + tag;
		assertEquals(name, ((TextView) chat.findViewById(R.id.title_center)).getText().toString());
		// The group is found by that name, so the name doubles as a check of how the server stored
		// it.
		JsonObject group = server.table("chat_groups").find("groupName", name);
		// Comparing sets checks who is in the group, whatever the order of the member rows.
		Set<Integer> members = new HashSet<Integer>();
		for (JsonObject m : server.table("chat_members").all()) {
			if (m.get("groupId").getAsInt() == group.get("groupId").getAsInt()) {
				members.add(m.get("userId").getAsInt());
			}
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(me, b, c)), members);
		// The creation note names the group and shows once the chat has loaded the new group.
		AppLogin.waitUntil(() -> ChatLogin.shows(chat.getWindow().getDecorView(),
				chat.getString(R.string.create_notification, name)));

		ChatLogin.send(chat, "I draw it");
		AppLogin.waitUntil(() -> !peer.received.isEmpty());
		MsgPush.pushMessageReq got = peer.received.poll();
		// The pushed message must carry the new group's id, not the id of the discussion made
		// earlier.
		assertEquals(group.get("groupId").getAsInt(), got.getDwgroupid());
		assertEquals("I draw it", IMContent.TextInfo.parseFrom(
				IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent()).getMessageData()).getContent());
		peer.release();
	}

	private static int rowOf(ListView list, String text) {
		// A layout is needed first, so the children exist to be searched.
		ChatLogin.layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (ChatLogin.shows(list.getChildAt(i), text)) {
				// The child index is turned into an adapter position; a row that is not laid out
				// is not found, and the loop then throws.
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** What another pupil's app sends to start a discussion (RelationRequestUtil.appleCreateDiscuss); gives its id. */
	private static long createDiscussion(StubServer server, int owner, String name, int... members) throws Exception {
		// The owner's token is put in the query string, so the request is made as that user.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl()
				+ "/v3/studymate/im-discuss/CreateDiscu?access_token=" + server.issueToken(owner)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = conn.getOutputStream()) {
			// Arrays.toString writes the ids as a JSON array; for example, ids 7 and 9 give
			// "userids":[7, 9].
			out.write(("{\"groupname\":\"" + name + "\",\"userids\":" + Arrays.toString(members) + "}").getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException on an error status, so a refused request fails the
		// test here.
		String answer = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The id is read from data.groupId in the answer.
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("groupId").getAsLong();
	}
}
