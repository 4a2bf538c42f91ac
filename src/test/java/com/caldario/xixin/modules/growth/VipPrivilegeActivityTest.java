/*
 * Seeds the server for a fresh pupil: a vip object of level 2 and a mate-candy row with prize 30
 * and got 0. It then opens the growth tab and cycles pause and resume, so the tab shows VIP2. On
 * the privilege screen, claiming the candy must turn the button to 已领取 and put 30 in the wallet.
 * setTitle then runs twice. The title containing ':' must raise the chenghao_corret toast. The
 * plain title must succeed and end up as the user's medal name on the server. setTitle always
 * drives the most recent dialog, so each call must open its own.
 */
package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.growth.ui.VipPrivilegeActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;

/** From the growth tab, a VIP claims the mate candy once and sets a title; a title with ':' is refused. */
@RunWith(RobolectricTestRunner.class)
public class VipPrivilegeActivityTest {

	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void vipClaimsMateCandyAndSetsTitle() throws Exception {
		StubServer server = StubServer.get();
		// nanoTime written in base 36 keeps the login name, and so the server rows, distinct per
		// run.
		String k = Long.toString(System.nanoTime(), 36);
		StudentMainActivity home = AppLogin.studentHome("vippupil" + k);
		// The users row is keyed by this id, so the vip object can only be added after studentHome
		// has logged in.
		int me = home.getXiXinApplication().getUserInfo().getUserId();
		// the pupil is a VIP with candy from mates today
		server.table("users").get(me).add("vip", new Gson().fromJson("{\"level\":2,\"value\":40,\"limit\":100}", JsonObject.class));
		JsonObject mate = new JsonObject();
		mate.addProperty("prize", 30);
		mate.addProperty("got", 0);
		// The mate-all row is keyed by user id; its prize of 30 is the number the claim button
		// later shows.
		server.table("mate-all").put(me, mate);

		GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		// back in the app, the tab reads the pupil's profile again
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		// The result is not asserted; if VIP2 never appears, the following waits fail instead.
		AppLogin.waitUntil(() -> "VIP2".equals(((TextView) growth.findViewById(R.id.activity_growth_vip_tv)).getText().toString()));
		// The vipv view, not the vip label, opens the privilege screen.
		growth.findViewById(R.id.activity_growth_vipv_tv).performClick();
		final VipPrivilegeActivity activity = AppLogin.follow(VipPrivilegeActivity.class);
		final TextView candy = (TextView) activity.findViewById(R.id.activity_privilege_get_mate_candy_tv);
		assertTrue(AppLogin.waitUntil(() -> "领取30糖果".equals(candy.getText().toString())));
		// the candy row reads 学伴糖果 and its 领取30糖果
		assertTrue(ChatLogin.shows(activity.findViewById(R.id.activity_privilege_get_mate_candy_ll), "学伴糖果"));
		assertTrue(ChatLogin.shows(activity.findViewById(R.id.activity_privilege_get_mate_candy_ll), "领取30糖果"));
		MatesTab.tap(activity.findViewById(R.id.activity_privilege_get_mate_candy_ll));
		assertTrue(AppLogin.waitUntil(() -> "已领取".equals(candy.getText().toString())));
		// The wallet starts at nothing, so a single claim of 30 leaves exactly 30.
		assertEquals(30, server.table("wallets").get(me).get("prize").getAsInt());

		setTitle(activity, "学霸:一号");
		// Checked at once, without waiting: the colon is refused on the click itself, before any
		// server call.
		assertEquals(activity.getString(R.string.chenghao_corret), AppLogin.latestToast());
		AppLogin.nextClick();
		setTitle(activity, "学霸一号");
		assertTrue(AppLogin.waitUntil(() -> "设置自定义称号成功~".equals(AppLogin.latestToast())));
		// The accepted title is stored as the name inside the user's medal object.
		assertEquals("学霸一号", server.table("users").get(me).getAsJsonObject("medal").get("name").getAsString());
	}

	/**
	 * Taps the title row, types into the edit field of the newest dialog and clicks its confirm
	 * text. The assertion fails if no confirm text is found.
	 */
	private static void setTitle(VipPrivilegeActivity activity, String title) {
		assertTrue(ChatLogin.shows(activity.findViewById(R.id.activity_privilege_chenghao_ll), "设置称号"));
		MatesTab.tap(activity.findViewById(R.id.activity_privilege_chenghao_ll));
		// The dialog the tap just opened is the latest; on the second call the first dialog is
		// older and is passed over.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.chenghao_et)).setText(title);
		assertTrue(AppLogin.clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.confirm)));
	}
}
