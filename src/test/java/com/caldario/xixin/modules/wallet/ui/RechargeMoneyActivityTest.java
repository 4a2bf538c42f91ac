/*
 * A new pupil goes from the wallet to the recharge screen, where the on-screen minimum is checked.
 * She then tries one recharge with Alipay and one with UnionPay through PayMainActivity. The
 * helper pay chooses a way, taps pay, follows the pay screen to its end, hands its result back and
 * gives the last toast's text. Afterwards the two newest payOrders rows must be this user's, with
 * the typed amount and unpaid, and her money stays 0.
 */
package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.view.View;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixinbase.modules.wallet.mobilepay.ui.PayMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * A recharge from the wallet goes to the pay screen, which stores the order; Alipay signs it
 * and answers cancelled, UnionPay has no plug-in: the orders stay unpaid and nothing is credited.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeMoneyActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void rechargeOrdersStayUnpaid() {
		String name = "recharger" + System.nanoTime() % 100000;
		AppLogin.tab(AppLogin.studentHome(name), R.id.student_main_growth_tv).findViewById(R.id.activity_growth_wallet_tv).performClick();
		MyWalletActivity wallet = follow(MyWalletActivity.class);
		wallet.findViewById(R.id.tv_money_goumai).performClick();
		RechargeMoneyActivity recharge = follow(RechargeMoneyActivity.class);
		StubServer server = StubServer.get();
		// The user id comes from the screen's user info, because studentHome returns no id.
		int userId = recharge.getUserInfo().getUserId();
		EditText amount = (EditText) recharge.findViewById(R.id.send_lucky_money_amount);

		// under one yuan is refused on the screen
		amount.setText("0.5");
		recharge.findViewById(R.id.send_lucky_money_send).performClick();
		// 0.5 is below the 1-yuan floor, and the toast is asserted straight after the tap.
		assertEquals("充值金额必须大于或等于1元", AppLogin.latestToast());

		amount.setText("25.5");
		// Alipay is the way chosen first; a tap on 银联 chooses that one
		assertEquals("您取消了支付!", pay(recharge, R.id.send_lucky_money_ali_check).substring(0, 7));
		assertEquals("完成购买需要安装银联支付控件", pay(recharge, R.id.send_lucky_money_union_check));

		List<JsonObject> orders = server.table("payOrders").all();
		// The two newest payOrders rows are the ones the two pay calls just stored.
		for (JsonObject order : orders.subList(orders.size() - 2, orders.size())) {
			assertEquals(userId, order.get("userId").getAsInt());
			assertEquals(25.5, order.get("rechargeamount").getAsDouble(), 0.001);
			assertEquals(0, order.get("paid").getAsInt());
		}
		// 0 fen: neither order credited anything.
		assertEquals(0, server.table("wallets").get(userId).get("fen").getAsLong());
	}

	/** Taps the pay way's box, taps pay and lets the pay screen run to its end; gives what it last said. */
	private static String pay(RechargeMoneyActivity recharge, int payWay) {
		nextClick();
		MatesTab.tap(recharge.findViewById(payWay));
		nextClick();
		recharge.findViewById(R.id.send_lucky_money_send).performClick();
		PayMainActivity pay = follow(PayMainActivity.class);
		waitUntil(pay::isFinishing);
		// The pay screen's result is handed back to the recharge screen before the last toast is
		// read.
		AppLogin.returnResult(recharge, pay);
		// the app's own toasts show their text in a view (CWToast), the stand-in's is a plain one
		return AppLogin.latestToast() != null ? AppLogin.latestToast() : ShadowToast.getTextOfLatestToast();
	}
}
