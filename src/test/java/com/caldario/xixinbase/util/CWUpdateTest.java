/*
 * Seeds the stub server's apkUpdates table with a release at versionCode 5 and aims TPAction's
 * update URL at that server. It then clicks "check for updates" on the About screen and waits for
 * the offer dialog, whose text must be the updateInfo lines, each ending in a newline. After the
 * offer is dismissed, the published versionCode is lowered to 1 and a second click must end with
 * the "already latest" toast instead of an offer.
 */
package com.caldario.xixinbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.AboutActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Update check: "check for updates" on the about screen asks UPGRADE_HOST for the update XML. */
@RunWith(RobolectricTestRunner.class)
public class CWUpdateTest {

	@Test
	public void newerVersionIsOfferedAndSameVersionIsLatest() throws Exception {
		StubServer server = StubSetting.point();
		// the Application loads TPAction before a test can write the setting: point the update
		// address at the stand-in the way the setting would
		if (!TPAction.UPGRADE_MOBILE_URL.startsWith(server.baseUrl())) {
			// Only the part before "/appstore/" is swapped for the server's base URL, and the path
			// from there on is kept; the URL must contain "/appstore/", since otherwise indexOf
			// gives -1 and substring throws.
			TPAction.UPGRADE_MOBILE_URL = server.baseUrl() + TPAction.UPGRADE_MOBILE_URL.substring(TPAction.UPGRADE_MOBILE_URL.indexOf("/appstore/"));
		}
		AppLogin.login("updater", 1);
		JsonObject published = new JsonObject();
		published.addProperty("xml", "caldario_khb_mobile.xml");
		published.addProperty("versionCode", 5);
		published.addProperty("minVersionCode", 1);
		published.addProperty("versionName", "2.0");
		published.addProperty("fileName", "khb.apk");
		published.addProperty("downloadUrl", server.baseUrl() + "/appstore/khb.apk");
		JsonArray lines = new JsonArray();
		lines.add("faster chat");
		lines.add("new games");
		published.add("updateInfo", lines);
		// nextId supplies the row's key, so a row written earlier in the same table is not
		// overwritten.
		server.table("apkUpdates").put(server.table("apkUpdates").nextId(), published);

		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.check_update).performClick();
		// The wait ends only when the latest dialog contains updateInfos, so an earlier dialog
		// without that view does not count as the offer.
		assertTrue(AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.updateInfos) != null));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("faster chat\nnew games\n", ((TextView) offer.findViewById(R.id.updateInfos)).getText().toString());
		offer.dismiss();

		// the installed version is the newest: no offer, a toast says so
		published.addProperty("versionCode", 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the button's repeat-click guard
		about.findViewById(R.id.check_update).performClick();
		final String latest = about.getString(R.string.alreadylatest);
		assertTrue(AppLogin.waitUntil(() -> latest.equals(AppLogin.latestToast())));
	}
}
