package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.application.XiXinApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 13: the growth tab shows the pupil's record and the server's current bookmark at the screen's width. */
@RunWith(RobolectricTestRunner.class)
public class GrowthFragmentTest {

	@Test
	public void showsRecordAndBookmarkFromServer() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("growthpupil", 1);
		// the record the app keeps for the logged-in pupil
		LikeAmount topic = new LikeAmount();
		topic.setLevel(3);
		user.setTopic(topic);
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(user);
		JsonObject mark = new JsonObject();
		mark.addProperty("id", "b1");
		mark.addProperty("url", server.baseUrl() + "/bookmark.png");
		mark.addProperty("width", 600);
		mark.addProperty("height", 200);
		server.table("bookmarks").put(server.table("bookmarks").nextId(), mark);

		// StudentMainActivity's first tab (its LocalActivityManager does not start activities under Robolectric)
		final GrowthFragment growth = Robolectric.buildActivity(GrowthFragment.class).setup().get();
		assertTrue(AppLogin.waitUntil(() -> "LV3".equals(text(growth, R.id.activity_growth_jibie_tv))));
		assertEquals("growthpupil", text(growth, R.id.activity_growth_name_tv));

		final View bookmark = growth.findViewById(R.id.activity_growth_book_sdv);
		final int width = growth.getWindowManager().getDefaultDisplay().getWidth() - 16;
		assertTrue(AppLogin.waitUntil(() -> bookmark.getLayoutParams().height == width * 200 / 600));
	}

	private static String text(GrowthFragment growth, int id) {
		return ((TextView) growth.findViewById(id)).getText().toString();
	}
}
