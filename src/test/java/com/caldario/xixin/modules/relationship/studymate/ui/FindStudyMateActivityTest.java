/*
 * Drives the find-mates screen end to end against the stub server. It registers four users with
 * unique names, puts three of them in one area code and the fourth elsewhere, and has the three
 * others post through another phone. It then opens the screen from a signed-in pupil's home and
 * reads the city tab's rows through the list adapter. A tap on a row's follow button is checked
 * against the server's fans table, and the search panel is tried with a name that exists and one
 * that does not. The tab helper polls the fragment manager until the pager's fragment for a
 * position has built its list, because every later wait reads that list.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Opened from the 同学 tab, the find screen's same-city tab lists the other pupils of the user's city who posted, its button follows one, and the search finds a pupil by name. */
@RunWith(RobolectricTestRunner.class)
public class FindStudyMateActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void cityTabFollowAndSearch() throws Exception {
		// The nanoTime suffix makes names, area codes and post titles unique, so rows left on the
		// shared stub server by earlier tests never match these assertions.
		String tag = "" + System.nanoTime();
		StubServer server = StubSetting.point();
		int me = server.registerUser("me" + tag, "pw", 1);
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		int li = server.registerUser("li" + tag, "pw", 1);
		int far = server.registerUser("far" + tag, "pw", 1);
		String city = "c" + tag;
		// Only me, zhang and li share the area code. Far posts too but sits in another code, so
		// the expected count of two shows that the tab filters by city and leaves out the viewer.
		for (int id : new int[] { me, zhang, li }) {
			server.table("users").get(id).addProperty("areaCode", city);
		}
		server.table("users").get(far).addProperty("areaCode", "other" + tag);
		// the tab lists the others who posted, each with the newest post's title
		for (int id : new int[] { zhang, li, far }) {
			AppLogin.otherPhone(id, "POST", "/v3/topic/posts", "{\"title\":\"春游" + id + "\",\"content\":\"公园\"}");
		}

		FindStudyMateActivity screen = MatesTab.findMates(AppLogin.studentHome("me" + tag));
		// Pager position 1 is the same-city tab.
		final FindStudyMateFragment cityTab = tab(screen, 1);
		// Rows are counted as the adapter's count minus headers and footers, because the list
		// wraps its adapter with extra header and footer views. Waiting for exactly 2 also fails
		// if a third user slips in.
		AppLogin.waitUntil(() -> cityTab.mListView.getAdapter().getCount() - cityTab.mListView.getHeaderViewsCount() - cityTab.mListView.getFooterViewsCount() == 2);
		List<String> names = new ArrayList<String>();
		ListView list = cityTab.mListView;
		for (int i = 0; i < 2; i++) {
			// Positions are offset by the header count, so i = 0 is the first data row. A null
			// convertView makes the adapter build a fresh row for reading.
			View item = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			names.add(((TextView) item.findViewById(R.id.adpater_item_find_studymate_name_tv)).getText().toString());
		}
		assertTrue(names.toString(), names.contains("zhang" + tag) && names.contains("li" + tag));

		// the row's button follows zhang on the server
		int row = names.indexOf("zhang" + tag) + list.getHeaderViewsCount();
		// The update line is a fixed prefix followed by the newest post's title. For zhang with id
		// 7 it would read 刚更新：春游7.
		assertEquals("刚更新：春游" + zhang, ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.adpater_item_find_studymate_updateinfo_tv)).getText().toString());
		// The button comes from another getView call for the same row, and the wait below reads
		// this very view. The click therefore has to change the text of the view it was bound to.
		final TextView follow = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.adpater_item_attention_status_btn);
		follow.performClick();
		AppLogin.waitUntil(() -> screen.getString(R.string.attened).equals(follow.getText().toString()));
		// The fans table is looked up by starId as a string, and its studentId must be the
		// signed-in pupil.
		JsonObject fan = server.table("fans").find("starId", "" + zhang);
		assertEquals(me, fan.get("studentId").getAsInt());

		// search by name; a name nobody has is told
		screen.findViewById(R.id.search_panel_search_et).performClick();
		final ListView results = (ListView) screen.findViewById(R.id.activity_find_studymate_search_result_lv);
		// Tapping the search entry is enough to show the result list, before any keyword is typed.
		assertEquals(View.VISIBLE, results.getVisibility());
		EditText keyword = (EditText) screen.findViewById(R.id.activity_find_studymate_search_panel_search_et);
		keyword.setText("li" + tag);
		screen.findViewById(R.id.activity_find_studymate_search_panel_search_btn).performClick();
		AppLogin.waitUntil(() -> results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount() == 1);
		assertEquals("li" + tag, ((UserInfo) results.getAdapter().getItem(results.getHeaderViewsCount())).getUserName());

		AppLogin.nextClick();
		keyword.setText("nobody" + tag);
		screen.findViewById(R.id.activity_find_studymate_search_panel_search_btn).performClick();
		// A name with no match is reported only by this toast, and the result list must then hold
		// no data rows.
		AppLogin.waitUntil(() -> "没有搜索到该用户~".equals(AppLogin.latestToast()));
		assertEquals(0, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
	}

	/** The tab fragment at the pager position (set up 100 ms after the start). */
	private static FindStudyMateFragment tab(FindStudyMateActivity screen, int position) {
		// A one-element array lets the lambda hand the fragment back, since a lambda can capture
		// only effectively final locals.
		final FindStudyMateFragment[] found = new FindStudyMateFragment[1];
		AppLogin.waitUntil(() -> {
			// The null check treats a manager that has no fragment list yet as an empty one, so
			// the poll keeps waiting instead of throwing.
			for (Fragment f : screen.getSupportFragmentManager().getFragments() == null ? new ArrayList<Fragment>() : screen.getSupportFragmentManager().getFragments()) {
				// A match needs both the position argument and a built mListView, so callers can
				// use the list at once. A later match in the manager's list overwrites an earlier
				// one.
				if (f instanceof FindStudyMateFragment && f.getArguments().getInt("position") == position && ((FindStudyMateFragment) f).mListView != null) {
					found[0] = (FindStudyMateFragment) f;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
