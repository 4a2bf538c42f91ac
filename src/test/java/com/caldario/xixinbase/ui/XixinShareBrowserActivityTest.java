/*
 * Logs in against the stub server, builds an article whose content URL either names an account
 * (publicId) or does not, and launches the share browser through the jump helper from a bare host
 * activity. The started intent is handed to an ActivityController, so the test drives the
 * browser's lifecycle and destroys it at the end. Each test opens the share dialog from the right
 * button and checks its options: four options with the account's page at position 2 when the link
 * names an account, and three options when it names none. The first test also clicks the copy
 * option and checks the clipboard and the toast; name reads a cell's label.
 */
package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.XixinShareBrowserActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Share browser: a shared article opens on its page; its share menu offers the account's page and copies the link. */
@RunWith(RobolectricTestRunner.class)
public class XixinShareBrowserActivityTest {

	@Test
	public void articleOpensAndItsLinkIsCopied() throws Exception {
		StubServer server = StubSetting.point();
		AppLogin.login("sharer", 1);
		ArticlesInfo article = new ArticlesInfo();
		article.setTitle("春游记");
		article.setContentUrl(server.baseUrl() + "/mp/article?publicId=42&source=mp_caldario_com");
		// jumpShareBrowser needs an activity to start from, so a plain Activity is set up only to
		// capture the intent it starts.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		XiXinJumpActivityManager.jumpShareBrowser(host, R.string.space, article, true);
		ActivityController<XixinShareBrowserActivity> controller = Robolectric.buildActivity(XixinShareBrowserActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		XixinShareBrowserActivity browser = controller.get();
		android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) browser.findViewById(R.id.pay_webview)).getChildAt(0);
		// The browser must load the article's content URL as its first page.
		assertEquals(article.getContentUrl(), shadowOf(inner).getLastLoadedUrl());

		AppLogin.nextClick();
		browser.findViewById(R.id.button_right).performClick();
		GridView options = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_ope);
		// send to a friend, friend circle, the account's page (the link names account 42), copy the link
		assertEquals(4, options.getAdapter().getCount());
		assertEquals(browser.getString(R.string.share_see_pulic_account), name(options, 2));
		assertEquals(browser.getString(R.string.share_copy_linker), name(options, 3));
		// With a null view, position 3 and id 3 select the copy option that the assertion above
		// found at index 3.
		options.performItemClick(null, 3, 3);
		ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the content URL, query string included.
		assertEquals(article.getContentUrl(), clipboard.getText().toString());
		assertEquals(browser.getString(R.string.copy_success), AppLogin.latestToast());
		// The controller takes the browser through pause, stop and destroy, so the activity ends
		// its lifecycle inside the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void articleWithoutAccountOpensWithoutTheAccountsPage() throws Exception {
		StubServer server = StubSetting.point();
		AppLogin.login("sharer2", 1);
		ArticlesInfo article = new ArticlesInfo();
		article.setTitle("秋游记");
		article.setContentUrl(server.baseUrl() + "/mp/article?id=7&source=mp_caldario_com");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		XiXinJumpActivityManager.jumpShareBrowser(host, R.string.space, article, true);
		ActivityController<XixinShareBrowserActivity> controller = Robolectric.buildActivity(XixinShareBrowserActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		XixinShareBrowserActivity browser = controller.get();

		AppLogin.nextClick();
		browser.findViewById(R.id.button_right).performClick();
		GridView options = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_ope);
		// send to a friend, friend circle, copy the link: the link names no account
		assertEquals(3, options.getAdapter().getCount());
		assertEquals(browser.getString(R.string.share_copy_linker), name(options, 2));
		controller.pause().stop().destroy();
	}

	private static String name(GridView options, int position) {
		// getView with a null convertView builds a fresh cell, so the label can be read without
		// the grid being laid out or measured.
		return ((TextView) options.getAdapter().getView(position, null, options).findViewById(R.id.tv_ope_name)).getText().toString();
	}
}
