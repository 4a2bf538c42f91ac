package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/** Job 66: closeness gained with a mate shows its level and weekly candy, which can be taken once a week. */
@RunWith(RobolectricTestRunner.class)
public class UnlockCloseLevelActivityTest {

	@Test
	public void closenessLevelAndWeeklyCandy() throws Exception {
		String tag = "" + System.nanoTime();
		UserInfo me = AppLogin.login("me" + tag, 1);
		StubServer server = StubServer.get();
		synchronized (server.table("friendship-titles")) {
			if (server.table("friendship-titles").all().isEmpty()) {
				title(server, "相识", 0, 50, 10);
				title(server, "好友", 50, 200, 20);
				title(server, "挚友", 200, 100000, 50);
			}
		}
		final int zhang = server.registerUser("zhang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me.getUserId(), zhang);
		RelationRoutes.befriend(server, me.getUserId(), server.registerUser("li" + tag, "pw", 1));
		RelationDao.getInstance().refreshFriendList();
		AppLogin.waitUntil(() -> RelationDao.getInstance().getFriends().size() == 2);
		StudymateInfo mate = null;
		for (StudymateInfo friend : RelationDao.getInstance().getFriends()) {
			mate = friend.getUserId() == zhang ? friend : mate;
		}
		// chatting raises the closeness
		final String mateId = mate.getFriendship().getMateId();
		StudyMateDao.getInstance().updateStudymateValue(mateId, 60);
		AppLogin.waitUntil(() -> server.table("mates").find("id", mateId).get("value").getAsInt() == 60);

		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		StudyMateJumpManager.jumpToUnlockCloseLevel(chat, null, mate);
		UnlockCloseLevelActivity screen = Robolectric.buildActivity(UnlockCloseLevelActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.activity_unlock_close_lv);
		AppLogin.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		TextView header = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.activity_unlock_close_value_tv);
		assertEquals("60", header.getText().toString());
		final TextView candy = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.activity_get_candy_tv);
		assertEquals("领取20糖果", candy.getText().toString());

		candy.performClick();
		AppLogin.waitUntil(() -> "下周再来".equals(candy.getText().toString()));
		assertEquals(20, server.table("wallets").get(me.getUserId()).get("prize").getAsInt());
		AppLogin.nextClick();
		candy.performClick();
		assertEquals("你已领取过啦，每周只能领取一次哦~", AppLogin.latestToast());
		assertEquals(20, server.table("wallets").get(me.getUserId()).get("prize").getAsInt());
		// as logging out does: the next test's user starts without these mates
		RelationDao.getInstance().release();
	}

	private static void title(StubServer server, String name, int min, int max, int prize) {
		JsonObject t = new JsonObject();
		t.addProperty("title", name);
		t.addProperty("minValue", min);
		t.addProperty("maxValue", max);
		t.addProperty("prize", prize);
		server.table("friendship-titles").put(server.table("friendship-titles").nextId(), t);
	}
}
