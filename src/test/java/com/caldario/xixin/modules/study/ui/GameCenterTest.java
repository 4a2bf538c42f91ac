/*
 * Checks that the game center's recommended row orders games by play count, highest first. Two
 * games are seeded in halls with counts 3000003 and 3000009, the center is opened from the
 * student's game tab, and the row's first two children are compared by name. Rows added are
 * recorded and removed in tearDown.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/** The game center lists the recommended games, most played first. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	private final StubServer server = StubServer.get();
	private final List<Integer> added = new ArrayList<Integer>();

	@After
	public void tearDown() {
		for (int id : added) {
			server.table("halls").remove(id);
		}
	}

	/**
	 * Seeds a game with only id, name and playerCount, recording its row for tearDown.
	 */
	private void addGame(String id, String name, int playCount) {
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("name", name);
		g.addProperty("playerCount", playCount);
		int row = server.table("halls").nextId();
		server.table("halls").put(row, g);
		added.add(row);
	}

	@Test
	public void recommendsMostPlayedGamesFirst() throws Exception {
		String n = String.valueOf(System.nanoTime());
		// Word Hunt has the higher count, 3000009 against 3000003, so it must come first even
		// though it is added second.
		addGame("g1" + n, "Maths Race" + n, 3000003);
		addGame("g2" + n, "Word Hunt" + n, 3000009);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(AppLogin.studentHome("player" + n), com.caldario.kehoubang.R.id.student_main_game_tv);
		AppLogin.nextClick();
		hall.findViewById(R.id.activity_game_center_rl).performClick();
		GameCenterActivity center = AppLogin.follow(GameCenterActivity.class);
		// the recommended row is in the list's header, attached only when the list is laid out
		Field field = GameCenterActivity.class.getDeclaredField("mRecommendGameListLL");
		field.setAccessible(true);
		final LinearLayout row = (LinearLayout) field.get(center);
		// Waits for at least two children before positions 0 and 1 are read.
		AppLogin.waitUntil(() -> row.getChildCount() >= 2);
		assertEquals("Word Hunt" + n, ((TextView) row.getChildAt(0).findViewById(R.id.my_game_item_name)).getText().toString());
		assertEquals("Maths Race" + n, ((TextView) row.getChildAt(1).findViewById(R.id.my_game_item_name)).getText().toString());
	}
}
