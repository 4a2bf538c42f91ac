package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.VipPrivilegeActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 15: a VIP claims the mate candy once and sets a title; a title with ':' is refused. */
@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeActivityTest {

	@Test
	public void vipClaimsMateCandyAndSetsTitle() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("vippupil", 1);
		Vip vip = new Vip();
		vip.setLevel(2);
		vip.setValue(40);
		vip.setLimit(100);
		user.setVip(vip);
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(user);
		JsonObject mate = new JsonObject();
		mate.addProperty("prize", 30);
		mate.addProperty("got", 0);
		server.table("mate-all").put(user.getUserId(), mate);

		final VipPrivilegeActivity activity = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
		final TextView candy = (TextView) activity.findViewById(R.id.activity_privilege_get_mate_candy_tv);
		assertTrue(AppLogin.waitUntil(() -> "领取30糖果".equals(candy.getText().toString())));
		activity.findViewById(R.id.activity_privilege_get_mate_candy_ll).performClick();
		assertTrue(AppLogin.waitUntil(() -> "已领取".equals(candy.getText().toString())));
		assertEquals(30, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());

		setTitle(activity, "学霸:一号");
		assertEquals(activity.getString(R.string.chenghao_corret), AppLogin.latestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		setTitle(activity, "学霸一号");
		assertTrue(AppLogin.waitUntil(() -> "设置自定义称号成功~".equals(AppLogin.latestToast())));
		assertEquals("学霸一号", server.table("users").get(user.getUserId()).getAsJsonObject("medal").get("name").getAsString());
	}

	private static void setTitle(VipPrivilegeActivity activity, String title) {
		activity.findViewById(R.id.activity_privilege_chenghao_ll).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.chenghao_et)).setText(title);
		assertTrue(AppLogin.clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.confirm)));
	}
}
