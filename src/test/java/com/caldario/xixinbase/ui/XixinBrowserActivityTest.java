package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubSetting;

/** Job 74: the feedback row of the settings opens the in-app browser on its page. */
@RunWith(RobolectricTestRunner.class)
public class XixinBrowserActivityTest {

	@Test
	public void feedbackOpensBrowserOnItsPage() throws Exception {
		AppLogin.login("reader", 1);
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.activity_set_feedback_rl).performClick();
		Intent opened = shadowOf(set).getNextStartedActivity();
		assertEquals(XixinBrowserActivity.class.getName(), opened.getComponent().getClassName());

		XixinBrowserActivity browser = Robolectric.buildActivity(XixinBrowserActivity.class, opened).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.pay_webview);
		android.webkit.WebView inner = (android.webkit.WebView) web.getChildAt(0);
		assertEquals(opened.getStringExtra("INTENT_STRING_URL"), shadowOf(inner).getLastLoadedUrl());
	}
}
