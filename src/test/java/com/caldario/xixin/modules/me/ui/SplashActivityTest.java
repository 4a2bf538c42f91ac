/*
 * Runs the splash screen twice against the stub server. With no welcome ads it must finish by
 * itself. With two ads stored, it shows one with a counting-down skip button and moves the saved
 * ad position on. A tap on that ad finishes the splash and starts the post detail named by the
 * ad's landing id. The helper ad stores a one-pixel picture in the server's file table and builds
 * an ad row that points at it.
 */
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** The splash, opened by the home after login, shows the next welcome ad with a countdown; a tap on it opens what the ad names. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void showsNextWelcomeAdAndOpensItOnTap() throws Exception {
		StubServer server = StubSetting.point();
		String k = Long.toString(System.nanoTime(), 36);

		// the home a pupil signs in to opens the splash over itself; no welcome ad: it closes at once
		AppLogin.studentHome("splashpupil" + k);
		final SplashActivity empty = AppLogin.follow(SplashActivity.class);
		AppLogin.waitUntil(empty::isFinishing);

		server.table("guanggaos").put(1, ad("a", 7, "", server));
		server.table("guanggaos").put(2, ad("b", 6, "5f00000000000000000000b1", server));
		// Starting from 0 keeps the choice of ad independent of earlier tests; the check below
		// expects 1 afterwards.
		CWSys.setSharedInt(SplashActivity.SPLASH_AD_POSITION, 0);
		AppLogin.studentHome("splashpupil" + k);
		final SplashActivity splash = AppLogin.follow(SplashActivity.class);
		final Button skip = (Button) splash.findViewById(R.id.jumpto_main);
		// The label starts with this prefix once the countdown is running, which is when the ad is
		// up.
		AppLogin.waitUntil(() -> skip.getText().toString().startsWith("跳过"));
		// the saved place moves on: ad "b" is shown this time
		assertEquals(1, CWSys.getSharedInt(SplashActivity.SPLASH_AD_POSITION, 0));

		splash.findViewById(R.id.activity_splash_ad_img).performClick();
		// The tap finishes the splash at once, before the next activity is checked.
		assertTrue(splash.isFinishing());
		// ad "b" is a post: its detail opens
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(TopicPostDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The post id passed in the topic_post_data extra is ad b's landing_url.
		assertEquals("5f00000000000000000000b1", ((TopicPost) opened.getSerializableExtra("topic_post_data")).getId());
	}

	/**
	 * Builds a welcome ad row with the given action and landing value. The same address goes into
	 * both imgUrl and img_url, and the two url lists are left empty.
	 */
	private static JsonObject ad(String name, int action, String landing, StubServer server) {
		JsonObject ad = new JsonObject();
		ad.addProperty("type", "welcome");
		ad.addProperty("action", action);
		// its picture, in the server's file store: one pixel
		JsonObject picture = new JsonObject();
		picture.addProperty("key", "/oss/ads/" + name + ".png");
		picture.addProperty("data", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		// The picture is stored under the next free id before the ad's address refers to it.
		server.table("oss_files").put(server.table("oss_files").nextId(), picture);
		ad.addProperty("imgUrl", server.baseUrl() + "/oss/ads/" + name + ".png");
		ad.addProperty("img_url", server.baseUrl() + "/oss/ads/" + name + ".png");
		ad.addProperty("landing_url", landing);
		ad.add("iurls", new JsonArray());
		ad.add("curls", new JsonArray());
		return ad;
	}
}
