package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.AboutActivity;
import com.caldario.xixinbase.util.TPAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Install: "update now" downloads the published package and InstallActivity hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

	@Test
	public void acceptedUpdateIsDownloadedAndInstalled() throws Exception {
		StubServer server = StubSetting.point();
		if (!TPAction.UPGRADE_MOBILE_URL.startsWith(server.baseUrl())) {
			TPAction.UPGRADE_MOBILE_URL = server.baseUrl() + TPAction.UPGRADE_MOBILE_URL.substring(TPAction.UPGRADE_MOBILE_URL.indexOf("/appstore/"));
		}
		AppLogin.login("installer", 1);
		byte[] apk = "PK\u0003\u0004 a new version".getBytes("UTF-8");
		JsonObject file = new JsonObject();
		file.addProperty("name", "khb-6.apk");
		file.addProperty("data", Base64.getEncoder().encodeToString(apk));
		server.table("apkFiles").put(server.table("apkFiles").nextId(), file);
		JsonObject published = new JsonObject();
		published.addProperty("xml", "caldario_khb_mobile.xml");
		published.addProperty("versionCode", 6);
		published.addProperty("minVersionCode", 1);
		published.addProperty("versionName", "3.0");
		published.addProperty("fileName", "khb-6.apk");
		published.addProperty("downloadUrl", server.baseUrl() + "/appstore/khb-6.apk");
		JsonArray lines = new JsonArray();
		lines.add("faster");
		lines.add("safer");
		published.add("updateInfo", lines);
		server.table("apkUpdates").put(server.table("apkUpdates").nextId(), published);

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.check_update).performClick();
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.updateInfos) != null);
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), about.getString(R.string.update_immediately)));

		Application app = RuntimeEnvironment.getApplication();
		final Intent[] install = new Intent[1];
		AppLogin.waitUntil(() -> (install[0] = next(app, InstallActivity.class)) != null);
		InstallActivity installer = Robolectric.buildActivity(InstallActivity.class, install[0]).setup().get();
		Intent view = shadowOf(installer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
		assertTrue(installer.isFinishing());
	}

	/** The next activity started on the application of the given class, or null. */
	private static Intent next(Application app, Class<?> activity) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (activity.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}
}
