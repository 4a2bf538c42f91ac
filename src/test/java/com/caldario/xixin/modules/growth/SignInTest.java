package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.SignInDrawBrowserActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studymate.bean.Daily;
import com.caldario.xixinbase.util.CWSystem;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AppLogin;
import stubserver.StubSetting;

/** Job 23: the growth tab opens the sign-in page for the pupil; the page's check-in adds a day to the streak shown. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void checkInFromGrowthTabAddsADay() throws Exception {
		UserInfo user = AppLogin.login("signpupil", 1);
		Daily daily = new Daily();
		daily.setSigned(true);
		daily.setTimes(4);
		user.setDaily(daily);
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(user);

		GrowthFragment growth = Robolectric.buildActivity(GrowthFragment.class).setup().get();
		// the list header's label (the title bar has a view of the same id)
		final TextView sign = (TextView) growth.findViewById(R.id.pull_refresh_list_lv).findViewById(R.id.sign_in_candy_tv);
		assertTrue(AppLogin.waitUntil(() -> "签到4天".equals(sign.getText().toString())));
		sign.performClick();
		ShadowActivity.IntentForResult open = shadowOf(growth).getNextStartedActivityForResult();
		assertEquals(SignInDrawBrowserActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(user.getUserId(), open.intent.getIntExtra("user_id", 0));

		// the page's script reports the check-in through the app's "kehoubangapi" bridge
		SignInDrawBrowserActivity page = Robolectric.buildActivity(SignInDrawBrowserActivity.class, open.intent).setup().get();
		Object bridge = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("kehoubangapi");
		Method checkin = bridge.getClass().getMethod("checkin", int.class);
		checkin.setAccessible(true);
		checkin.invoke(bridge, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(CWSystem.getSharedLong(SignInDrawBrowserActivity.INTENT_FLAG_SING_TIME + user.getUserId(), 0) > 0);

		shadowOf(growth).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertEquals("签到5天", sign.getText().toString());
	}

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
