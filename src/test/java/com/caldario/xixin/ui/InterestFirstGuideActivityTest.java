/*
 * Checks the first-run discussion guide. Three recommended discussions are seeded, and the
 * screen's list is waited on until it holds at least that many. An empty search is refused with a
 * toast. The pupil deselects 英语角 and confirms, which joins only the discussions still picked. The
 * server's membership table then holds 数学角 and 科学角 for this pupil, in seeding order.
 */
package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.DisscussRecom;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** On first run the pupil gets the recommended discussions, all picked, and joins the ones kept. */
@RunWith(RobolectricTestRunner.class)
public class InterestFirstGuideActivityTest {

	@Test
	public void joinsThePickedRecommendedDiscussions() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("interestpupil1", 1);
		String[] names = { "数学角", "英语角", "科学角" };
		String[] ids = new String[names.length];
		StubServer.Table discusses = server.table("topic_discusses");
		for (int i = 0; i < names.length; i++) {
			JsonObject d = new JsonObject();
			// The id is "d" plus the table's next number, and the row is stored under that number.
			// For example, nextId 5 gives id "d5" stored at key 5.
			ids[i] = "d" + discusses.nextId();
			d.addProperty("id", ids[i]);
			d.addProperty("name", names[i]);
			d.addProperty("desc", names[i] + "的讨论");
			discusses.put(Integer.parseInt(ids[i].substring(1)), d);
		}
		ActivityController<InterestFirstGuideActivity> controller = Robolectric.buildActivity(InterestFirstGuideActivity.class).setup();
		InterestFirstGuideActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list_lv);
		// The list has a header, so its adapter is a HeaderViewListAdapter. The wrapped adapter
		// holds the discussion items.
		final BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// (other tests may have given discussions too)
		AppLogin.waitUntil(() -> adapter.getCount() >= names.length);

		// searching with no word is refused
		activity.findViewById(R.id.activity_interest_head_search_panel_search_et).performClick();
		// The search box is clicked before the search button, with a nextClick between them.
		AppLogin.nextClick();
		activity.findViewById(R.id.search_panel_search_btn).performClick();
		// The empty search is refused with this toast string.
		assertEquals(activity.getString(R.string.search_input_null_tip), AppLogin.latestToast());
		AppLogin.nextClick();
		activity.findViewById(R.id.search_btn).performClick();
		AppLogin.nextClick();

		// all start picked; drop the second
		int at = 0;
		// Other tests may have added discussions, so the position of 英语角 is found by name rather
		// than assumed.
		while (!names[1].equals(((DisscussRecom) adapter.getItem(at)).getDiscuss().getName())) {
			at++;
		}
		View second = adapter.getView(at, null, list);
		// Every recommendation starts selected.
		assertTrue(second.findViewById(R.id.adapter_interest_select_iv).isSelected());
		second.findViewById(R.id.adapter_interest_rl).performClick();
		AppLogin.nextClick();
		// The confirm view is looked up on the activity, not in the row.
		activity.findViewById(R.id.adapter_discuss_status_tv).performClick();

		AppLogin.waitUntil(activity::isFinishing);
		List<String> joined = new ArrayList<String>();
		// Only memberships of this pupil for the three seeded ids count, so rows from other tests
		// are ignored.
		for (JsonObject m : server.table("topic_discuss_students").all()) {
			if (m.getAsJsonObject("student").get("userId").getAsInt() == user.getUserId()
					&& java.util.Arrays.asList(ids).contains(m.get("discussId").getAsString())) {
				joined.add(m.get("discussId").getAsString());
			}
		}
		// Only the first and third are joined, in the order the table returns them.
		assertEquals(java.util.Arrays.asList(ids[0], ids[2]), joined);
		// The controller is taken down to destroy so the activity does not outlive the test.
		controller.pause().stop().destroy();
	}
}
