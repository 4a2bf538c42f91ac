package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.BookMarkActivity;
import com.caldario.xixin.modules.growth.ui.BookMarksListActivity;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 16: the bookmark history lists the server's bookmarks, newest first, and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class BookMarksListActivityTest {

	@Test
	public void listsBookmarksNewestFirstAndOpensOne() throws Exception {
		StubServer server = StubSetting.point();
		AppLogin.login("markpupil", 1);
		for (String id : new String[] { "mark-1", "mark-2", "mark-3" }) {
			JsonObject mark = new JsonObject();
			mark.addProperty("id", id);
			mark.addProperty("url", server.baseUrl() + "/" + id + ".png");
			mark.addProperty("width", 300);
			mark.addProperty("height", 100);
			server.table("bookmarks").put(server.table("bookmarks").nextId(), mark);
		}

		BookMarksListActivity activity = Robolectric.buildActivity(BookMarksListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list_lv);
		final int headers = list.getHeaderViewsCount();
		assertTrue(AppLogin.waitUntil(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() >= 3));
		assertEquals("mark-3", ((Huodong) list.getAdapter().getItem(headers)).getId());
		assertEquals("mark-2", ((Huodong) list.getAdapter().getItem(headers + 1)).getId());

		list.performItemClick(null, headers + 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookMarkActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("mark-2", ((Huodong) open.getSerializableExtra("INTENT_FLAG_OBJ")).getId());
	}
}
