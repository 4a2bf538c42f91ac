/*
 * Checks a group's admin flow. Groups are made on the stub server first, and a member's ImPeer
 * writes in one so it reaches the group helper row. From there the test goes down through the
 * group list, the group's chat, its info page and the admin page. The role helper reads the
 * chat_members table, so the test can see that the admin change was stored as well as drawn.
 */
package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.ChatRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * The group helper lists the pupil's groups on first open, also one without messages;
 * the owner opens the group's info from its chat's settings button (shown also where the pupil's
 * id is a group's number in the users' count), sees its name, members and admins, finds a member
 * once in the admin search and makes the member an admin, which the server keeps and the admins'
 * page lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatQunDetailActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void ownerMakesAMemberAdmin() throws Exception {
		// The modulo keeps user names short but different between runs.
		String tag = "" + System.nanoTime() % 100000;
		// the pupil's group, made before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("gi_me" + tag, "pw", 1);
		int b = server.registerUser("gi_b" + tag, "pw", 1);
		int c = server.registerUser("gi_c" + tag, "pw", 1);
		// groups of others made before: numbered in the users' count, the class would take the pupil's id
		int others = 0;
		// Groups are made until the returned id reaches me - 1, so the group made next can take
		// the pupil's id. For example, with me 42, groups are made up to 41 and class two then
		// gets 42. If me is 1, no group is made.
		while (others < me - 1) {
			others = ChatRoutes.group(server, "others" + tag, c);
		}
		int group = ChatRoutes.group(server, "class two", me, b, c);
		// Class three has no message yet, so only a fresh load of the group list can show it.
		ChatRoutes.group(server, "class three", c, me);
		StudentMainActivity home = ChatLogin.home("gi_me" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(home);
		ImPeer peer = new ImPeer(b, "gi_b" + tag, "pw");
		peer.sendTextToGroup(group, 1, "hello class");
		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, messages.getString(R.string.group_chat_helper)));

		int helper = 0;
		// The index counts visible children only, so the first visible position is added to turn
		// it into an adapter position; the wait above makes sure the row exists.
		while (!ChatLogin.shows(chats.getChildAt(helper), messages.getString(R.string.group_chat_helper))) {
			helper++;
		}
		ChatLogin.tapRow(chats, chats.getFirstVisiblePosition() + helper);
		GroupChatListActivity groups = AppLogin.follow(GroupChatListActivity.class);
		final ListView list = (ListView) groups.findViewById(R.id.rl_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(list, "class two"));
		// the group that has had no message yet is listed too
		assertEquals(true, ChatLogin.shows(list, "class three"));
		int row = 0;
		while (!ChatLogin.shows(list.getChildAt(row), "class two")) {
			row++;
		}
		ChatLogin.tapRow(list, list.getFirstVisiblePosition() + row);
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(chat.getWindow().getDecorView(), "hello class"));
		// The settings button must be shown even when the group id equals the pupil's user id.
		assertEquals(true, chat.findViewById(R.id.button_right).isShown());
		chat.findViewById(R.id.button_right).performClick();
		final ChatQunDetailActivity info = AppLogin.follow(ChatQunDetailActivity.class);
		// The admin count of 1 shows once the info page has loaded from the server.
		AppLogin.waitUntil(() -> ChatLogin.shows(info.getWindow().getDecorView(), info.getString(R.string.qun_mange_member, 1)));
		assertEquals(true, ChatLogin.shows(info.getWindow().getDecorView(), "class two"));
		// The member line is built from the same string resource with 3 and 0, so the three
		// members show.
		assertEquals(true, ChatLogin.shows(info.getWindow().getDecorView(), info.getString(R.string.qun_member, 3, 0)));

		info.findViewById(R.id.rl_qun_manage).performClick();
		AddGroupMangeActivity manage = AppLogin.follow(AddGroupMangeActivity.class);
		EditText search = (EditText) manage.findViewById(R.id.search_panel_search_et);
		search.setText("gi_b");
		// The search runs on the editor's search action; setting the text alone does not run it.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) manage.findViewById(R.id.lv_search_info);
		// Exactly one row must match, so the member is found once.
		assertEquals(1, found.getAdapter().getCount());
		// A layout is needed before child 0 exists to be clicked.
		ChatLogin.layout(found);
		found.getChildAt(0).findViewById(R.id.bt_setting_mange).performClick();
		// stored on the server, and the row, once the app has the answer, no longer offers it
		AppLogin.waitUntil(() -> role(server, group, b) == 1 && !ChatLogin.shows(found, "设为管理员"));
		// back on the admins' page the new admin is listed
		search.setText("");
		AppLogin.waitUntil(() -> ChatLogin.shows(manage.findViewById(R.id.lv_chat_info), "gi_b" + tag));

		peer.release();
	}

	private static int role(StubServer server, int group, int user) {
		// All member rows are scanned; a group and user pair with no row gives 0.
		for (JsonObject m : server.table("chat_members").all()) {
			if (m.get("groupId").getAsInt() == group && m.get("userId").getAsInt() == user) {
				return m.get("role").getAsInt();
			}
		}
		return 0;
	}
}
