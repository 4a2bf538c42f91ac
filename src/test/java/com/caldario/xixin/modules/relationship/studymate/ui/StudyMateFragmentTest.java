package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.MessageAndMateFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 60: the friend list (page 1 of MessageAndMateFragment) shows the user's mates from the server. */
@RunWith(RobolectricTestRunner.class)
public class StudyMateFragmentTest {

	@Test
	public void pullRefreshListsTheMatesAndSearchFindsOne() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime();
		UserInfo me = AppLogin.login("me" + tag, 1);
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		int li = server.registerUser("li" + tag, "pw", 1);
		server.registerUser("stranger" + tag, "pw", 1);
		RelationRoutes.befriend(server, me.getUserId(), zhang);
		RelationRoutes.befriend(server, li, me.getUserId());

		ActivityController<MessageAndMateFragment> controller = Robolectric.buildActivity(MessageAndMateFragment.class,
				ActivityJumpManager.getBaseIntent(0, RuntimeEnvironment.getApplication(), MessageAndMateFragment.class)).setup();
		try {
			check(controller.get(), tag, zhang);
		} finally {
			// the list leaves the app's event bus, which outlives the test
			controller.pause().stop().destroy();
		}
	}

	private static void check(MessageAndMateFragment host, String tag, int zhang) throws Exception {
		// the pager gets its pages 100 ms after the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		host.setmViewPager(1);
		final StudyMateFragment mates = mates(host);
		mates.onRefresh();
		AppLogin.waitUntil(() -> mates.studymateInfoList.size() == 2);

		List<String> names = new ArrayList<String>();
		for (UserInfo u : mates.studymateInfoList) {
			names.add(u.getUserName());
		}
		Collections.sort(names);
		assertEquals("[li" + tag + ", zhang" + tag + "]", names.toString());

		// search by part of a name, then an empty keyword keeps the last results
		ListView results = (ListView) host.findViewById(R.id.activity_studymate_search_result_lv);
		EditText keyword = (EditText) host.findViewById(R.id.search_search_et);
		keyword.setText("zhang");
		host.findViewById(R.id.search_panel_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
		keyword.setText("");
		host.findViewById(R.id.search_panel_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
	}

	private static StudyMateFragment mates(MessageAndMateFragment host) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (f instanceof StudyMateFragment) {
				return (StudyMateFragment) f;
			}
		}
		return null;
	}
}
