package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Jobs 26 (game-hall tab: my gang, gang ranking) and 30 (joining a gang). */
@RunWith(RobolectricTestRunner.class)
public class GangTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
	}

	private String addBang(String name, int value) {
		StubServer.Table bangs = server.table("bangs");
		int id = bangs.nextId() + 1000;
		JsonObject b = new JsonObject();
		b.addProperty("id", String.valueOf(id));
		b.addProperty("name", name);
		b.addProperty("value", value);
		b.addProperty("memberCount", 3);
		b.addProperty("maxCount", 50);
		b.addProperty("isVerify", 0);
		bangs.put(id, b);
		return String.valueOf(id);
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof BangPai) {
				out.add(((BangPai) item).getName());
			}
		}
		return out;
	}

	@Test
	public void joinedGangShowsInMyGang() throws Exception {
		AppLogin.login("joiner", 1);
		addBang("Tigers", 10);
		String dragons = addBang("Dragons", 20);
		final AddNewBangPaiActivity add = Robolectric.buildActivity(AddNewBangPaiActivity.class).setup().get();
		final ListView lv = (ListView) add.findViewById(R.id.activity_bangpai_add_lv);
		AppLogin.waitUntil(() -> names(lv.getAdapter()).contains("Dragons") && names(lv.getAdapter()).contains("Tigers"));

		int pos = names(lv.getAdapter()).indexOf("Dragons") + lv.getHeaderViewsCount();
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.adapter_add_bangpai_join_btn).performClick();
		AppLogin.waitUntil(add::isFinishing);
		assertEquals(dragons, add.getUserInfo().getBang().getId());
		assertEquals(4, server.table("bangs").find("id", dragons).get("memberCount").getAsInt());

		GameHallFragment my = Robolectric.buildActivity(GameHallFragment.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MyGangFragment mine = null;
		for (Fragment f : my.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyGangFragment) {
				mine = (MyGangFragment) f;
			}
		}
		assertNotNull(mine);
		// the gang's name is in the list's header, which the list attaches only when laid out
		java.lang.reflect.Field field = MyGangFragment.class.getDeclaredField("mGangName");
		field.setAccessible(true);
		final TextView gangName = (TextView) field.get(mine);
		AppLogin.waitUntil(() -> "Dragons".equals(gangName.getText().toString()));
	}

	@Test
	public void gameHallRanksGangsByValue() throws Exception {
		AppLogin.login("ranker", 1);
		addBang("Owls", 5);
		addBang("Wolves", 90);
		addBang("Bears", 40);
		GameHallFragment hall = Robolectric.buildActivity(GameHallFragment.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GangRankFragment rank = null;
		for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
			if (f instanceof GangRankFragment) {
				rank = (GangRankFragment) f;
			}
		}
		assertNotNull(rank);
		final ListView lv = (ListView) rank.getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> names(lv.getAdapter()).contains("Owls"));
		List<String> ranked = names(lv.getAdapter());
		assertTrue(ranked.toString(), ranked.indexOf("Wolves") < ranked.indexOf("Bears") && ranked.indexOf("Bears") < ranked.indexOf("Owls"));
	}
}
