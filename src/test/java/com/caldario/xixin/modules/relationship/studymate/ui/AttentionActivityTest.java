/*
 * Builds a small follow graph on the stub server: the pupil befriends zhang, zhang follows li and
 * wang, and wang follows zhang. It then opens zhang's profile from the mates list and expects 2
 * followed and 1 fan. Tapping each counter opens the list screen, whose rows are counted and read
 * through the adapter, and the follow button on li's row must add a fans row with the pupil as the
 * fan. The helpers skip the list's header and footer rows, so their indexes refer only to data
 * rows.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.ui.StudentMainActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/**
 * A mate's profile counts whom the mate follows and the mate's fans; its counters open
 * those lists (tapped where they show), and a row's button follows that user.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void mateProfileOpensFollowsAndFans() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("me" + tag);
		StubServer server = StubServer.get();
		int me = home.getUserInfo().getUserId();
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		int li = server.registerUser("li" + tag, "pw", 1);
		int wang = server.registerUser("wang" + tag, "pw", 1);
		// These four links give zhang 2 followed (li and wang) and 1 fan (wang), the counts the
		// profile must show.
		RelationRoutes.befriend(server, me, zhang);
		RelationRoutes.follow(server, zhang, li);
		RelationRoutes.follow(server, zhang, wang);
		RelationRoutes.follow(server, wang, zhang);

		StudyMateFragment mates = MatesTab.mates(home, zhang);
		ListView friends = (ListView) mates.getView().findViewById(R.id.studymate_lv);
		// The first row after the headers is zhang, the pupil's only mate.
		ChatLogin.tapRow(friends, friends.getHeaderViewsCount());
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_attention_tv) != null
				&& "2".equals(((TextView) profile.findViewById(R.id.activity_study_mate_attention_tv)).getText().toString()));
		assertEquals("1", ((TextView) profile.findViewById(R.id.activity_study_mate_fans_tv)).getText().toString());

		// whom zhang follows; the row's button makes me follow li
		MatesTab.tap(profile.findViewById(R.id.activity_study_mate_attention_ll));
		AttentionActivity follows = AppLogin.follow(AttentionActivity.class);
		ListView list = rows(follows, 2);
		List<String> names = names(list);
		// The list order isn't fixed, so the names are sorted before they are compared.
		Collections.sort(names);
		assertEquals("[li" + tag + ", wang" + tag + "]", names.toString());
		// The row index comes from a fresh, unsorted names call, because sorting the copy changed
		// its order.
		row(list, names(list).indexOf("li" + tag)).findViewById(R.id.adpater_item_attention_status_btn).performClick();
		// The follow is done once the fans table holds the pupil as li's fan.
		AppLogin.waitUntil(() -> fan(server, me, li) != null);

		// zhang's fans
		AppLogin.nextClick();
		MatesTab.tap(profile.findViewById(R.id.activity_study_mate_fans_ll));
		// The fans list must hold exactly one data row, wang.
		assertEquals("[wang" + tag + "]", names(rows(AppLogin.follow(AttentionActivity.class), 1)).toString());
	}

	/** Waits until the list holds count rows. */
	private static ListView rows(AttentionActivity screen, int count) {
		final ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_lv);
		// Counts data rows only: for example 1 header, 2 rows and 1 footer give 4 - 1 - 1 = 2.
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	private static View row(ListView list, int i) {
		// Builds a new view for data row i, offset past the headers, with no view to recycle.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.adpater_item_attention_name_tv)).getText().toString());
		}
		return names;
	}

	/**
	 * studentId is the follower and starId the one followed; returns the first matching row, or
	 * null.
	 */
	private static JsonObject fan(StubServer server, int fanId, int starId) {
		for (JsonObject row : server.table("fans").all()) {
			if (row.get("studentId").getAsInt() == fanId && row.get("starId").getAsInt() == starId) {
				return row;
			}
		}
		return null;
	}
}
