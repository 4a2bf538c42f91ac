package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/** Job 63: the user's follow list shows whom they follow and unfollows one; the fan list follows a fan back. */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

	@Test
	public void followListUnfollowsAndFanListFollowsBack() throws Exception {
		String tag = "" + System.nanoTime();
		UserInfo me = AppLogin.login("me" + tag, 1);
		StubServer server = StubServer.get();
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		int li = server.registerUser("li" + tag, "pw", 1);
		int wang = server.registerUser("wang" + tag, "pw", 1);
		RelationRoutes.follow(server, me.getUserId(), zhang);
		RelationRoutes.follow(server, me.getUserId(), li);
		RelationRoutes.follow(server, wang, me.getUserId());
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();

		ActivityController<AttentionActivity> follows = open(from, AttentionActivity.LOAD_TYPE_ATTEN, me);
		try {
			ListView list = rows(follows.get(), 2);
			List<String> names = names(list);
			Collections.sort(names);
			assertEquals("[li" + tag + ", zhang" + tag + "]", names.toString());
			// on one's own list the button unfollows and drops the row
			row(list, names(list).indexOf("zhang" + tag)).findViewById(R.id.adpater_item_attention_status_btn).performClick();
			rows(follows.get(), 1);
			assertNull(fan(server, me.getUserId(), zhang));
			assertNotNull(fan(server, me.getUserId(), li));
		} finally {
			follows.pause().stop().destroy();
		}

		ActivityController<AttentionActivity> fans = open(from, AttentionActivity.LOAD_TYPE_FANS, me);
		try {
			ListView list = rows(fans.get(), 1);
			assertEquals("[wang" + tag + "]", names(list).toString());
			row(list, 0).findViewById(R.id.adpater_item_attention_status_btn).performClick();
			AppLogin.waitUntil(() -> fan(server, me.getUserId(), wang) != null);
		} finally {
			fans.pause().stop().destroy();
		}
	}

	private static ActivityController<AttentionActivity> open(Activity from, String type, UserInfo user) {
		StudyMateJumpManager.jumpToAttention(from, type, user);
		return Robolectric.buildActivity(AttentionActivity.class, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** Waits until the list holds count rows. */
	private static ListView rows(Activity screen, int count) {
		final ListView list = (ListView) screen.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.adpater_item_attention_name_tv)).getText().toString());
		}
		return names;
	}

	private static JsonObject fan(StubServer server, int fanId, int starId) {
		for (JsonObject row : server.table("fans").all()) {
			if (row.get("studentId").getAsInt() == fanId && row.get("starId").getAsInt() == starId) {
				return row;
			}
		}
		return null;
	}
}
