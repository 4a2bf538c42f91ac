package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 27: the game center lists the recommended games, most played first. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
	}

	private void addGame(String id, String name, int playCount) {
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("name", name);
		g.addProperty("playCount", playCount);
		server.table("halls").put(server.table("halls").nextId(), g);
	}

	@Test
	public void recommendsMostPlayedGamesFirst() throws Exception {
		AppLogin.login("player", 1);
		addGame("g1", "Maths Race", 3);
		addGame("g2", "Word Hunt", 9);
		GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		// the recommended row is in the list's header, attached only when the list is laid out
		Field field = GameCenterActivity.class.getDeclaredField("mRecommendGameListLL");
		field.setAccessible(true);
		final LinearLayout row = (LinearLayout) field.get(center);
		AppLogin.waitUntil(() -> row.getChildCount() == 2);
		assertEquals("Word Hunt", ((TextView) row.getChildAt(0).findViewById(R.id.my_game_item_name)).getText().toString());
		assertEquals("Maths Race", ((TextView) row.getChildAt(1).findViewById(R.id.my_game_item_name)).getText().toString());
	}
}
