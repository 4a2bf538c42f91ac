package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.widget.PswInputView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Job 69: the growth tab's wallet shows the server's balances; income is withdrawn to a WeChat
 * account with the password (a refusal shows why) and the money records list it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void showsBalancesWithdrawsIncomeAndListsIt() throws Exception {
		StubServer server = StubSetting.point();
		String name = "walletpupil" + System.nanoTime() % 100000;
		int userId = server.registerUser(name, "135790", 1);
		CardWalletRoutes.giveWallet(server, userId, 12345, 30, 8000);
		// withdrawal is open to a user with a dream (MyWalletActivity)
		JsonObject dream = new JsonObject();
		dream.addProperty("title", "scientist");
		server.table("users").get(userId).add("dream", dream);

		StudentMainActivity home = AppLogin.studentHome(name, "135790");
		AppLogin.tab(home, R.id.student_main_growth_tv).findViewById(R.id.activity_growth_wallet_tv).performClick();
		MyWalletActivity wallet = follow(MyWalletActivity.class);
		TextView income = (TextView) wallet.findViewById(R.id.tv_income_count);
		waitUntil(() -> "80.00元".equals(income.getText().toString()));
		assertEquals("123.45元", ((TextView) wallet.findViewById(R.id.tv_money_count)).getText().toString());
		assertEquals("30个", ((TextView) wallet.findViewById(R.id.tv_tangguo_count)).getText().toString());

		wallet.findViewById(R.id.tv_money_with_draw).performClick();
		WithDrawActivity withDraw = follow(WithDrawActivity.class);
		waitUntil(() -> {
			nextClick();
			withDraw.findViewById(R.id.activity_with_draw_wx_tv).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.dialog_weixin_et)).setText("wx-pupil");
		bind.findViewById(R.id.cw_dialog_button_ok).performClick();

		// meanwhile the income was spent down to 55 yuan elsewhere: the server refuses 60 and says why
		CardWalletRoutes.giveWallet(server, userId, 12345, 30, 5500);
		assertEquals(Activity.RESULT_CANCELED, withDraw(withDraw, "60"));
		assertEquals("收入余额不足", AppLogin.latestToast());
		assertEquals(5500, server.table("wallets").get(userId).get("incomeFen").getAsLong());

		assertEquals(Activity.RESULT_OK, withDraw(withDraw, "50"));
		assertEquals(500, server.table("wallets").get(userId).get("incomeFen").getAsLong());
		waitUntil(() -> "5.00元".equals(income.getText().toString()));

		// the money records list the withdrawal
		nextClick();
		wallet.findViewById(R.id.tv_money_mingxi).performClick();
		MyChangePurseDetailActivity records = follow(MyChangePurseDetailActivity.class);
		ListView list = (ListView) records.findViewById(R.id.wallet_hand_red_envelopes_listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_money_recorders_description_tv);
		assertEquals("提现到微信wx-pupil", row.getText().toString());
	}

	/** Enters the amount, taps withdraw and types the password on the dialog it opens; gives the dialog's result. */
	private static int withDraw(WithDrawActivity withDraw, String amount) {
		((EditText) withDraw.findViewById(R.id.activity_with_draw_money_et)).setText(amount);
		nextClick();
		withDraw.findViewById(R.id.activity_with_draw_btn).performClick();
		WithDrawPswDialog dialog = follow(WithDrawPswDialog.class);
		PswInputView input = (PswInputView) dialog.findViewById(R.id.dialog_with_draw_psw_input);
		for (char ch : "135790".toCharArray()) {
			input.onKeyDown(KeyEvent.KEYCODE_0 + (ch - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (ch - '0')));
		}
		dialog.findViewById(R.id.dialog_with_draw_yes).performClick();
		waitUntil(dialog::isFinishing);
		int result = shadowOf(dialog).getResultCode();
		AppLogin.returnResult(withDraw, dialog);
		return result;
	}
}
