/*
 * Two Robolectric tests drive the student app against the one shared StubServer and check what it
 * shows against the server's tables. The first seeds the closeness titles, befriends a new user,
 * sets their closeness to 50 and walks from the mates list to the profile, the chat, its
 * RelationBall and the unlock screen. There it checks the level rows and the weekly candy, which
 * can be claimed once. The second sets a closeness of 2500 on the server before login, has the
 * mate send a message and checks the ball's total and picture.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.widget.relationball.RelationBall;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/**
 * Closeness gained with a mate shows, from the ball of their chat, its level and weekly
 * candy, which can be taken once a week.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockCloseLevelActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void closenessLevelAndWeeklyCandy() throws Exception {
		// The nanosecond tag keeps user names unique, since every test registers users on the same
		// StubServer.get() instance.
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("me" + tag);
		StubServer server = StubServer.get();
		// Locking on the table and checking for emptiness seeds the three titles only once. A
		// second seeding would add rows, and the list count waited for below would no longer be 3.
		synchronized (server.table("friendship-titles")) {
			if (server.table("friendship-titles").all().isEmpty()) {
				// Ranges join end to end: 0 to 50, 50 to 200, 200 to 100000. A closeness of 50
				// therefore meets 好友's minimum, so its prize of 20 is the candy offered.
				title(server, "相识", 0, 50, 10);
				title(server, "好友", 50, 200, 20);
				title(server, "挚友", 200, 100000, 50);
			}
		}
		int me = home.getUserInfo().getUserId();
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		StudyMateFragment mates = MatesTab.mates(home, zhang);
		// chatting raises the closeness
		final String mateId = mates.studymateInfoList.get(0).getFriendship().getMateId();
		// The value is changed through the DAO, and the wait confirms it reached the server's
		// mates row before the screens read it.
		StudyMateDao.getInstance().updateStudymateValue(mateId, 50);
		AppLogin.waitUntil(() -> server.table("mates").find("id", mateId).get("value").getAsInt() == 50);

		// the chat with the mate, opened from the profile, shows the closeness ball
		ListView friends = (ListView) mates.getView().findViewById(R.id.studymate_lv);
		// Position getHeaderViewsCount() is the first real mate row, past the list headers.
		ChatLogin.tapRow(friends, friends.getHeaderViewsCount());
		StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		profile.findViewById(R.id.activity_study_mate_btn).performClick();
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		ViewGroup content = (ViewGroup) chat.findViewById(android.R.id.content);
		// The ball is waited for as the last child of the content view because it is added after
		// the chat opens.
		AppLogin.waitUntil(() -> content.getChildAt(content.getChildCount() - 1) instanceof RelationBall);
		AppLogin.nextClick();
		content.getChildAt(content.getChildCount() - 1).performClick();
		UnlockCloseLevelActivity screen = AppLogin.follow(UnlockCloseLevelActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.activity_unlock_close_lv);
		// The adapter count includes headers and footers, so subtracting both leaves only the
		// title rows, which must be exactly the three seeded.
		AppLogin.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		// Position 0 of a list with headers is its first header, which holds the closeness value
		// and the candy button.
		TextView header = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.activity_unlock_close_value_tv);
		assertEquals("50", header.getText().toString());
		// 好友 starts at 50: reached, it shows no lock
		View reached = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals(View.GONE, reached.findViewById(R.id.lock_level_iv).getVisibility());
		final TextView candy = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.activity_get_candy_tv);
		assertEquals("领取20糖果", candy.getText().toString());

		candy.performClick();
		AppLogin.waitUntil(() -> "下周再来".equals(candy.getText().toString()));
		// The prize is expected to be exactly 20, which assumes the new user's wallet started at
		// 0.
		assertEquals(20, server.table("wallets").get(me).get("prize").getAsInt());
		AppLogin.nextClick();
		candy.performClick();
		assertEquals("你已领取过啦，每周只能领取一次哦~", AppLogin.latestToast());
		// The refused second claim must leave the wallet at 20.
		assertEquals(20, server.table("wallets").get(me).get("prize").getAsInt());
	}

	/** A message of the mate adds to the closeness on the chat's ball, which keeps the picture of its total. */
	@Test
	public void matesMessageAddsToTheBall() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubServer.get();
		int me = server.registerUser("ball" + tag, "pw", 1);
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		// a closeness of long standing, in the ball's second picture (2001 to 10000)
		for (JsonObject side : server.table("mates").all()) {
			if (side.get("studentId").getAsInt() == me && side.get("mateId").getAsInt() == zhang
					|| side.get("studentId").getAsInt() == zhang && side.get("mateId").getAsInt() == me) {
				side.addProperty("value", 2500);
			}
		}
		// Login comes after the server edit so that the app loads 2500 rather than a cached value.
		StudentMainActivity home = ChatLogin.home("ball" + tag);
		ImPeer peer = new ImPeer(zhang, "zhang" + tag, "pw");
		ChatActivity chat = ChatLogin.chatFromMates(ChatLogin.messagesTab(home), 0);
		ViewGroup content = (ViewGroup) chat.findViewById(android.R.id.content);
		AppLogin.waitUntil(() -> content.getChildAt(content.getChildCount() - 1) instanceof RelationBall);
		RelationBall ball = (RelationBall) content.getChildAt(content.getChildCount() - 1);
		TextView total = (TextView) ball.findViewById(R.id.wave_relation_num);
		ImageView picture = (ImageView) ball.findViewById(R.id.wave_relation_iv);
		AppLogin.waitUntil(() -> "2500".equals(total.getText().toString()));

		// One message from the peer raises the total by one, from 2500 to 2501.
		peer.sendText(me, "hi");
		AppLogin.waitUntil(() -> "2501".equals(total.getText().toString()));
		// 2501 is still inside the 2001 to 10000 band, so the picture stays qm_02.
		assertEquals(R.drawable.qm_02, shadowOf(picture.getDrawable()).getCreatedFromResId());
		peer.release();
	}

	/**
	 * Adds one friendship title under the table's next id. The min and max bounds decide which row
	 * a closeness value falls in.
	 */
	private static void title(StubServer server, String name, int min, int max, int prize) {
		JsonObject t = new JsonObject();
		t.addProperty("title", name);
		t.addProperty("minValue", min);
		t.addProperty("maxValue", max);
		t.addProperty("prize", prize);
		server.table("friendship-titles").put(server.table("friendship-titles").nextId(), t);
	}
}
