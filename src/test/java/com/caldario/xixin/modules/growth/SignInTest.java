/*
 * Walks a logged-in pupil through the daily check-in. The growth tab's list-header label must
 * first read the plain sign string. A click opens the sign-in page with the pupil's id, and the
 * test calls the page's JavaScript bridge method checkin with 1 directly. It then checks that a
 * sign time was stored under a key for this pupil. The page's result goes back to the fragment, so
 * the label reads 签到1天. Leaving the tab and coming back must keep that label and leave exactly one
 * entry in the server's dailies row for the pupil.
 */
package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.SignInDrawBrowserActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.util.CWSystem;

import java.lang.reflect.Method;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;

/** The growth tab opens the sign-in page for the pupil; the page's check-in adds a day to the streak shown, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void checkInFromGrowthTabAddsADay() throws Exception {
		// nanoTime modulo 100000 gives a suffix from 0 to 99999, so the login name usually differs
		// between runs.
		StudentMainActivity home = AppLogin.studentHome("signpupil" + System.nanoTime() % 100000);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		// The user id is used three more times: against the page's extra, in the stored-time key,
		// and as the dailies row key.
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		// the list header's label (the title bar has a view of the same id): no check-in yet
		final TextView sign = (TextView) growth.findViewById(R.id.pull_refresh_list_lv).findViewById(R.id.sign_in_candy_tv);
		// The lambda reads the label afresh on each try; matching the sign string shows no
		// check-in happened before the click.
		assertTrue(AppLogin.waitUntil(() -> growth.getString(R.string.sign).equals(sign.getText().toString())));
		sign.performClick();
		SignInDrawBrowserActivity page = AppLogin.follow(SignInDrawBrowserActivity.class);
		// The extra's default is 0, so a page opened without a user_id fails here unless the id
		// itself were 0.
		assertEquals(me, page.getIntent().getIntExtra("user_id", 0));

		// the page, loaded from the stand-in's web host as the browser loads it, checks the pupil in;
		// its script reports the check-in through the app's "kehoubangapi" bridge
		new URL(StubServer.get().baseUrl() + new URL(page.getIntent().getStringExtra("INTENT_STRING_URL")).getFile()).openStream().close();
		// The bridge object is taken from the interfaces the shadow recorded on the first WebView
		// found under the page's decor view.
		Object bridge = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("kehoubangapi");
		Method checkin = bridge.getClass().getMethod("checkin", int.class);
		// setAccessible lets the reflective invoke succeed even when the bridge's class or method
		// is not public.
		checkin.setAccessible(true);
		// Runs checkin(1) on the test thread, the same call a script would make through the
		// bridge.
		checkin.invoke(bridge, 1);
		// The key is the flag constant followed by the user id, so each pupil has its own time; 0
		// is the default when nothing was written.
		assertTrue(CWSystem.getSharedLong(SignInDrawBrowserActivity.INTENT_FLAG_SING_TIME + me, 0) > 0);
		page.finish();
		// The page is finished first, so the fragment gets the result of a closed page.
		AppLogin.returnResult(growth, page);
		// Checked without waiting: the label changes from the returned result alone, before any
		// server read.
		assertEquals("签到1天", sign.getText().toString());
		// the tab, shown again, reads it from the server
		AppLogin.tab(home, R.id.student_main_talk_after_tv);
		AppLogin.tab(home, R.id.student_main_growth_tv);
		// Both conditions must hold in the same pass; a second check-in would make the days array
		// size 2 and fail.
		assertTrue(AppLogin.waitUntil(() -> "签到1天".equals(sign.getText().toString()) && StubServer.get().table("dailies").get(me).getAsJsonArray("days").size() == 1));
	}

	/**
	 * Searches depth-first in child order and returns the first WebView found. Returns null when
	 * the tree has none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
