package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.waitUntil;

import android.webkit.JavascriptInterface;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

import stubserver.AppLogin;

/**
 * Job 74: the growth tab's settings open the feedback page in the in-app browser; a Flash page there,
 * with no Flash player installed, shows the page whose link queues the player's download.
 */
@RunWith(RobolectricTestRunner.class)
public class XixinBrowserActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void flashPageLeadsToThePlayersDownload() throws Exception {
		AppLogin.tab(AppLogin.studentHome("reader" + System.nanoTime() % 100000), R.id.student_main_growth_tv)
				.findViewById(R.id.button_right).performClick();
		follow(SetActivity.class).findViewById(R.id.activity_set_feedback_rl).performClick();
		XixinBrowserActivity browser = follow(XixinBrowserActivity.class);
		android.webkit.WebView page = (android.webkit.WebView) ((WebView) browser.findViewById(R.id.pay_webview)).getChildAt(0);
		ShadowWebView web = shadowOf(page);
		assertEquals(browser.getIntent().getStringExtra("INTENT_STRING_URL"), web.getLastLoadedUrl());

		// the page goes on to a Flash movie
		web.getWebViewClient().onPageStarted(page, "https://www.wenjuan.com/s/intro.swf", null);
		assertEquals("file:///android_asset/uninstalledFlash.html", web.getLastLoadedUrl());
		String html;
		try (InputStream in = browser.getAssets().open("uninstalledFlash.html"); Scanner s = new Scanner(in, "UTF-8")) {
			html = s.useDelimiter("\\A").next();
		}
		assertTrue(html.contains("href=\"javascript:android.goMarket()\""));

		// its link: the page may call only what the bridge marks for JavaScript
		Object bridge = web.getJavascriptInterface("android");
		Method goMarket = bridge.getClass().getMethod("goMarket");
		assertTrue(goMarket.isAnnotationPresent(JavascriptInterface.class));
		goMarket.invoke(bridge);
		DownLoadActivity downloads = follow(DownLoadActivity.class);
		ListView list = (ListView) downloads.findViewById(R.id.app_down_lv);
		waitUntil(() -> queued(list, "Flash Player"));
		assertTrue(browser.isFinishing());
	}

	private static boolean queued(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DownLoadDetailInfo && name.equals(((DownLoadDetailInfo) item).getFileName())) {
				return true;
			}
		}
		return false;
	}
}
