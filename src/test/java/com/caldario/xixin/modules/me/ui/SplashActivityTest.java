package com.caldario.xixin.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.topic.ui.TopicPostDetailActivity;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 9: the splash shows the next welcome ad with a countdown; a tap on it opens what the ad names. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsNextWelcomeAdAndOpensItOnTap() throws Exception {
		StubServer server = StubSetting.point();
		AppLogin.login("splashpupil1", 1);

		// no welcome ad: the splash closes at once
		final SplashActivity empty = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppLogin.waitUntil(empty::isFinishing);

		server.table("guanggaos").put(1, ad("a", 7, "", server));
		server.table("guanggaos").put(2, ad("b", 6, "5f00000000000000000000b1", server));
		CWSys.setSharedInt(SplashActivity.SPLASH_AD_POSITION, 0);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Button skip = (Button) splash.findViewById(R.id.jumpto_main);
		AppLogin.waitUntil(() -> skip.getText().toString().startsWith("跳过"));
		// the saved place moves on: ad "b" is shown this time
		assertEquals(1, CWSys.getSharedInt(SplashActivity.SPLASH_AD_POSITION, 0));

		splash.findViewById(R.id.activity_splash_ad_img).performClick();
		assertTrue(splash.isFinishing());
		// ad "b" is a post: its detail opens
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(TopicPostDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5f00000000000000000000b1", ((TopicPost) opened.getSerializableExtra("topic_post_data")).getId());
	}

	private static JsonObject ad(String name, int action, String landing, StubServer server) {
		JsonObject ad = new JsonObject();
		ad.addProperty("type", "welcome");
		ad.addProperty("action", action);
		ad.addProperty("imgUrl", server.baseUrl() + "/ads/" + name + ".png");
		ad.addProperty("img_url", server.baseUrl() + "/ads/" + name + ".png");
		ad.addProperty("landing_url", landing);
		ad.add("iurls", new JsonArray());
		ad.add("curls", new JsonArray());
		return ad;
	}
}
