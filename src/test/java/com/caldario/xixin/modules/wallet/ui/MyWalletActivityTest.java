package com.caldario.xixin.modules.wallet.ui;

import static stubserver.AppLogin.loginThroughDao;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.widget.PswInputView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 69: my wallet shows the server's balances; income is withdrawn to a WeChat account with the password. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
	private StubServer server;
	private int userId;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
		userId = server.registerUser("walletpupil", "135790", 1);
		CardWalletRoutes.giveWallet(server, userId, 12345, 30, 8000);
		// withdrawal is open to a user with a dream (MyWalletActivity)
		JsonObject dream = new JsonObject();
		dream.addProperty("title", "scientist");
		server.table("users").get(userId).add("dream", dream);
		loginThroughDao("walletpupil", "135790");
	}

	@Test
	public void showsBalancesAndWithdrawsIncome() {
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		final TextView money = (TextView) wallet.findViewById(R.id.tv_money_count);
		waitUntil(() -> "123.45元".equals(money.getText().toString()));
		assertEquals("123.45元", money.getText().toString());
		assertEquals("30个", ((TextView) wallet.findViewById(R.id.tv_tangguo_count)).getText().toString());
		assertEquals("80.00元", ((TextView) wallet.findViewById(R.id.tv_income_count)).getText().toString());

		wallet.findViewById(R.id.tv_money_with_draw).performClick();
		Intent toWithDraw = shadowOf(wallet).getNextStartedActivity();
		assertEquals(WithDrawActivity.class.getName(), toWithDraw.getComponent().getClassName());

		ActivityController<WithDrawActivity> c = Robolectric.buildActivity(WithDrawActivity.class, toWithDraw).setup();
		WithDrawActivity withDraw = c.get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// no account bound yet: the screen asks for one before anything is sent
		((EditText) withDraw.findViewById(R.id.activity_with_draw_money_et)).setText("60");
		withDraw.findViewById(R.id.activity_with_draw_btn).performClick();
		assertTrue(shadowOf(withDraw).getNextStartedActivity() == null);

		waitUntil(() -> {
			nextClick();
			withDraw.findViewById(R.id.activity_with_draw_wx_tv).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_weixin_et)).setText("wx-pupil");
		dialog.findViewById(R.id.cw_dialog_button_ok).performClick();
		nextClick();
		withDraw.findViewById(R.id.activity_with_draw_btn).performClick();
		Intent toPsw = shadowOf(withDraw).getNextStartedActivity();
		assertEquals(WithDrawPswDialog.class.getName(), toPsw.getComponent().getClassName());

		// a wrong password: the server refuses, nothing is taken
		assertFalse(enterPassword(toPsw, "111111"));
		assertEquals(8000, incomeFen());
		// the right one: 60 yuan leave the income
		assertTrue(enterPassword(toPsw, "135790"));
		assertEquals(2000, incomeFen());
	}

	private boolean enterPassword(Intent toPsw, String psw) {
		WithDrawPswDialog dialog = Robolectric.buildActivity(WithDrawPswDialog.class, toPsw).setup().get();
		PswInputView input = (PswInputView) dialog.findViewById(R.id.dialog_with_draw_psw_input);
		for (char ch : psw.toCharArray()) {
			input.onKeyDown(KeyEvent.KEYCODE_0 + (ch - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (ch - '0')));
		}
		dialog.findViewById(R.id.dialog_with_draw_yes).performClick();
		waitUntil(dialog::isFinishing);
		return shadowOf(dialog).getResultCode() == Activity.RESULT_OK;
	}

	private long incomeFen() {
		return server.table("wallets").get(userId).get("incomeFen").getAsLong();
	}
}
