package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.waitUntil;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.wallet.ui.ProductMoneyActivityTest;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Scanner;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * The growth tab's settings open the feedback page in the in-app browser; a Flash page there,
 * with no Flash player installed, shows the page whose link queues the player's download; VIP
 * that a page asks for is bought and the page is told.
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

		// the row slides open to its 删除, which takes the download off the list
		View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		slide(row, row.getWidth() - 20, 20);
		View delete = row.findViewById(R.id.delete);
		assertEquals(downloads.getString(R.string.delete), ((TextView) delete).getText().toString());
		MatesTab.tap(delete);
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		waitUntil(() -> {
			row.getRootView().draw(screen);
			return !queued(list, "Flash Player");
		});
	}

	@Test
	public void vipOpenedFromThePageIsReportedBackToIt() throws Exception {
		StubServer server = StubSetting.point();
		String name = "vipreader" + System.nanoTime() % 100000;
		int userId = server.registerUser(name, "pw", 1);
		CardWalletRoutes.giveWallet(server, userId, 2000, 0, 0);
		AppLogin.tab(AppLogin.studentHome(name, "pw"), R.id.student_main_growth_tv)
				.findViewById(R.id.button_right).performClick();
		follow(SetActivity.class).findViewById(R.id.activity_set_feedback_rl).performClick();
		XixinBrowserActivity browser = follow(XixinBrowserActivity.class);
		ShadowWebView web = shadowOf((android.webkit.WebView) ((WebView) browser.findViewById(R.id.pay_webview)).getChildAt(0));

		// the page asks to open VIP for its plan, whose name holds an apostrophe; a month is bought from the wallet's money
		Object page = web.getJavascriptInterface("khbapi");
		page.getClass().getMethod("getBrandKHBPayVipRequest", String.class).invoke(page, "Tom's month");
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		ProductMoneyActivityTest.buyFirstVipTerm();
		assertEquals(1000, server.table("wallets").get(userId).get("fen").getAsLong());

		// the page hears of it through its res(message, tag, months), the tag as one string
		waitUntil(() -> web.getLastLoadedUrl().startsWith("javascript:res("));
		assertEquals("javascript:res(\"get_brand_khbpayvip_request:ok\",\"Tom's month\",'1')", web.getLastLoadedUrl());
	}

	/** Drags a finger along the row from x to toX, and lets the row settle as the screen draws it. */
	private static void slide(View row, int x, int toX) {
		ChatLogin.layout(row);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float y = at[1] + row.getHeight() / 2f;
		View root = row.getRootView();
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = x; step > toX; step -= 10) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + (x - step), MotionEvent.ACTION_MOVE, step, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_UP, toX, y, 0));
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(screen);
		}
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
