package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.MissionSystemActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 25: daily and new-user missions come from the server; an invite code gives candy once; an empty code is refused. */
@RunWith(RobolectricTestRunner.class)
public class MissionSystemActivityTest {

	@Test
	public void listsMissionsAndRedeemsInviteCodeOnce() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("taskpupil", 1);
		user.setPhone("13800000000");
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(user);
		mission(server, "tasks-daily", "发一条研讨", 5);
		mission(server, "tasks-daily", "玩一局游戏", 3);
		mission(server, "tasks-gifts", "完善资料", 20);
		JsonObject code = new JsonObject();
		code.addProperty("code", "INVITE-7");
		code.addProperty("prize", 200);
		server.table("task-codes").put(server.table("task-codes").nextId(), code);

		final MissionSystemActivity activity = Robolectric.buildActivity(MissionSystemActivity.class).setup().get();
		final GridView daily = (GridView) activity.findViewById(R.id.activity_mission_system_daily_gv);
		final GridView gifts = (GridView) activity.findViewById(R.id.activity_mission_system_new_gv);
		assertTrue(AppLogin.waitUntil(() -> daily.getAdapter().getCount() == server.table("tasks-daily").all().size()
				&& gifts.getAdapter().getCount() == server.table("tasks-gifts").all().size()));
		assertEquals("完善资料", ((Mission) gifts.getAdapter().getItem(gifts.getAdapter().getCount() - 1)).getName());

		EditText codeEt = (EditText) activity.findViewById(R.id.invite_code_et);
		codeEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入兑换码！", AppLogin.latestToast());

		codeEt.setText("INVITE-7");
		codeEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(AppLogin.waitUntil(() -> "你已领取200糖果哦！".equals(AppLogin.latestToast())));
		assertEquals(200, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());

		codeEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("你已经领取过了，每人只能领取一次哦！", AppLogin.latestToast());
		assertEquals(200, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());
	}

	private static void mission(StubServer server, String table, String name, int prize) {
		JsonObject m = new JsonObject();
		m.addProperty("id", table + "-" + name);
		m.addProperty("name", name);
		m.addProperty("prize", prize);
		m.addProperty("status", 1);
		server.table(table).put(server.table(table).nextId(), m);
	}
}
