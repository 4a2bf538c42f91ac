package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 32: the sticker-pack list opens a pack, whose screen shows the pack and its stickers. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
	}

	private void addPack(String id, String name, int faces) {
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("name", name);
		p.addProperty("des", name + " faces");
		p.addProperty("value", 0);
		JsonArray list = new JsonArray();
		for (int i = 0; i < faces; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("name", name + i);
			list.add(f);
		}
		p.add("faces", list);
		server.table("face-packs").put(server.table("face-packs").nextId(), p);
	}

	private static int indexOf(ListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ExpressionPak && name.equals(((ExpressionPak) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void packListOpensPackWithItsStickers() throws Exception {
		AppLogin.login("sticker", 1);
		addPack("p1", "Cats", 2);
		addPack("p2", "Dogs", 3);
		ExpressionListActivity list = Robolectric.buildActivity(ExpressionListActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> indexOf(lv.getAdapter(), "Cats") >= 0 && indexOf(lv.getAdapter(), "Dogs") >= 0);

		int pos = indexOf(lv.getAdapter(), "Dogs");
		lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ExpressionInfoActivity.class.getName(), open.getComponent().getClassName());

		ExpressionInfoActivity info = Robolectric.buildActivity(ExpressionInfoActivity.class, open).setup().get();
		final GridView grid = (GridView) info.findViewById(R.id.activity_expression_info_gv);
		AppLogin.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals("Dogs", ((TextView) info.findViewById(R.id.activity_expression_info_name_tv)).getText().toString());
	}
}
