package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixin.ui.SendToGroupUserListActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 57: a text forwarded from the friend picker reaches the mate chosen in the list, and only that mate. */
@RunWith(RobolectricTestRunner.class)
public class ForwardToFriendTest {

	@Test
	public void forwardedTextReachesTheChosenMate() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime() % 100000;
		int me = server.registerUser("fw_me" + tag, "pw", 1);
		int zhang = server.registerUser("fw_zhang" + tag, "pw", 1);
		int li = server.registerUser("fw_li" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		RelationRoutes.befriend(server, me, li);
		ChatLogin.login("fw_me" + tag, "pw");
		ImPeer zhangPeer = new ImPeer(zhang, "fw_zhang" + tag, "pw");
		ImPeer liPeer = new ImPeer(li, "fw_li" + tag, "pw");
		RelationDao.getInstance().refreshFriendList();
		AppLogin.waitUntil(() -> RelationDao.getInstance().getFriends().size() == 2);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		XiXinJumpActivityManager.jumpToSelectFriend(host, R.string.space, 7, 1002, "see you at six", 0, 0L);
		SelectFriendActivity picker = Robolectric.buildActivity(SelectFriendActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();

		// a muted user may not send to groups: the group list does not open
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		app.setCus(new Gson().fromJson("{\"status\":1}", ConfigInfo.class));
		picker.findViewById(R.id.activity_send_to_group_tv).performClick();
		assertNull(shadowOf(picker).getNextStartedActivity());
		app.setCus(null);

		AppLogin.nextClick();
		picker.findViewById(R.id.activity_send_to_mate_tv).performClick();
		Intent toMates = shadowOf(picker).getNextStartedActivity();
		assertEquals(SendToGroupUserListActivity.class.getName(), toMates.getComponent().getClassName());
		SendToGroupUserListActivity mates = Robolectric.buildActivity(SendToGroupUserListActivity.class, toMates).setup().get();
		ListView list = mates.findViewById(R.id.group_user_lv);
		assertEquals(2, list.getAdapter().getCount());
		int row = ((StudymateInfo) list.getAdapter().getItem(0)).getUserId() == zhang ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, row);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLogin.waitUntil(() -> mates.isFinishing());

		AppLogin.waitUntil(() -> !zhangPeer.received.isEmpty());
		MsgPush.pushMessageReq got = zhangPeer.received.poll();
		assertEquals(me, got.getDwsenderuserid());
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals("see you at six", IMContent.TextInfo.parseFrom(content.getMessageData()).getContent());
		assertTrue(liPeer.received.isEmpty());
		zhangPeer.release();
		liPeer.release();
	}
}
