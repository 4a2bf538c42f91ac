package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.DiscussTaskLevelActivity;
import com.caldario.xixin.modules.growth.ui.DiscusssTaskInfoActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 19: a pupil's puzzle tasks by discussion with the next level and ranking; a finished task's prize is claimed once. */
@RunWith(RobolectricTestRunner.class)
public class DiscussTaskLevelActivityTest {

	@Test
	public void tasksShowLevelsRankingAndPrize() throws Exception {
		StubServer server = StubSetting.point();
		String k = "" + System.nanoTime() % 100000;
		UserInfo user = AppLogin.login("puzzler" + k, 1);
		int rival = server.registerUser("rival" + k, "pw", 1);
		CardWalletRoutes.giveWallet(server, user.getUserId(), 0, 10, 0);
		JsonObject maths = task(server, "dt-m" + k, user.getUserId(), "d-m" + k, "Maths", 2);
		task(server, "dt-a" + k, user.getUserId(), "d-a" + k, "Art", 1);
		task(server, "dt-r" + k, rival, "d-m" + k, "Maths", 4);
		level(server, "d-m" + k, 3, "Maths master");
		level(server, "d-a" + k, 2, "Art pupil");

		ActivityController<DiscussTaskLevelActivity> controller = Robolectric.buildActivity(DiscussTaskLevelActivity.class).setup();
		DiscussTaskLevelActivity levels = controller.get();
		final TextView name = (TextView) levels.findViewById(R.id.activity_create_discuss_task_name_tv);
		AppLogin.waitUntil(() -> "Maths master".equals(name.getText().toString()));
		final View root = levels.getWindow().getDecorView();
		// the ranking: the rival's level 4 on top
		AppLogin.waitUntil(() -> shown(root, "rival" + k));
		AppLogin.nextClick();
		assertTrue(AppLogin.clickText(root, "Art"));
		AppLogin.waitUntil(() -> "Art pupil".equals(name.getText().toString()));
		controller.pause().stop().destroy();

		maths.addProperty("isFinished", 1);
		DisscussTask finished = new Gson().fromJson(maths, DisscussTask.class);
		Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ", finished);
		DiscusssTaskInfoActivity info = Robolectric.buildActivity(DiscusssTaskInfoActivity.class, intent).setup().get();
		final TextView candy = (TextView) info.findViewById(R.id.activity_discuss_task_get_candy_tv);
		candy.performClick();
		AppLogin.waitUntil(() -> "已领取".equals(candy.getText().toString()));
		assertEquals(25, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());
		// a second tap asks nothing more
		AppLogin.nextClick();
		candy.performClick();
		assertEquals("已领取了哟~", AppLogin.latestToast());
		assertEquals(25, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());
	}

	private static boolean shown(View v, String text) {
		if (v instanceof TextView) {
			return v.isShown() && text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shown(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static JsonObject task(StubServer server, String id, int studentId, String discussId, String discussName, int level) {
		JsonObject t = new JsonObject();
		t.addProperty("id", id);
		t.addProperty("studentId", studentId);
		t.addProperty("discussId", discussId);
		t.addProperty("discussName", discussName);
		t.addProperty("level", level);
		t.addProperty("maxDay", 7);
		t.addProperty("giftDesc", "领15糖果");
		t.addProperty("prize", 15);
		server.table("discuss-tasks").put(server.table("discuss-tasks").nextId(), t);
		return t;
	}

	private static void level(StubServer server, String discussId, int level, String name) {
		JsonObject l = new JsonObject();
		l.addProperty("discussId", discussId);
		l.addProperty("level", level);
		l.addProperty("name", name);
		l.addProperty("desc", "Keep going");
		l.addProperty("maxDay", 7);
		server.table("discuss-task-levels").put(server.table("discuss-task-levels").nextId(), l);
	}
}
