/*
 * Seeds a user with 50 yuan and two candy offers on the server, then walks from the growth tab
 * through the wallet to the candy home. There the user buys the first offer, tries the second with
 * too little money and opens the candy records. The wallet's candy label is kept from the start
 * and read again after the buy. The helpers follow the screen each tap opens, and unwrap list
 * adapters so rows are counted without headers.
 */
package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * From the wallet, the candy home lists what candy costs; buying takes the money and the
 * wallet shows the candy, short money offers a recharge; the candy records show the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCandyHomeActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void buysCandyWithWalletMoney() throws Exception {
		StubServer server = StubSetting.point();
		String name = "candybuyer" + System.nanoTime() % 100000;
		int userId = server.registerUser(name, "pw", 1);
		// 5000 fen of money, and no candy or income.
		CardWalletRoutes.giveWallet(server, userId, 5000, 0, 0);
		// Each exchange is a candy count and its price in yuan: 100 candies for 10 yuan, and 700
		// candies for 60 yuan.
		CardWalletRoutes.addExchange(server, 100, "10");
		CardWalletRoutes.addExchange(server, 700, "60");

		AppLogin.tab(AppLogin.studentHome(name, "pw"), R.id.student_main_growth_tv).findViewById(R.id.activity_growth_wallet_tv).performClick();
		MyWalletActivity wallet = follow(MyWalletActivity.class);
		TextView candy = (TextView) wallet.findViewById(R.id.tv_tangguo_count);
		// Waiting for 0个 first means the later 100个 can only come from a refresh after the buy.
		waitUntil(() -> "0个".equals(candy.getText().toString()));
		wallet.findViewById(R.id.tv_tangguo_goumai).performClick();
		MyCandyHomeActivity home = follow(MyCandyHomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.candy_listview);
		waitUntil(() -> adapter(list).getCount() > 0);
		// Row 0 carries both offers: its _1 views are the 100-candy one and its _2 views the
		// 700-candy one.
		View row = adapter(list).getView(0, null, list);
		assertEquals("100", ((TextView) row.findViewById(R.id.candy_member_1)).getText().toString());

		// 10 yuan of the 50 buy 100 candies; the wallet shows them
		row.findViewById(R.id.candy_buy_money_1).performClick();
		BuyCandyMoneyActivity buy = openBuy();
		buy.findViewById(R.id.send_lucky_money_send).performClick();
		waitUntil(buy::isFinishing);
		// 5000 − 1000 fen = 4000 fen.
		assertEquals(4000, server.table("wallets").get(userId).get("fen").getAsLong());
		waitUntil(() -> "100个".equals(candy.getText().toString()));

		// 60 yuan is more than is left: the button offers a recharge and nothing is taken
		nextClick();
		row.findViewById(R.id.candy_buy_money_2).performClick();
		buy = openBuy();
		Button send = (Button) buy.findViewById(R.id.send_lucky_money_send);
		// With 40 yuan left against a 60 yuan price, the send button shows the recharge string.
		assertEquals(buy.getString(R.string.wallet_recharge), send.getText().toString());
		send.performClick();
		follow(RechargeMoneyActivity.class);
		// Still 4000 fen: following through to the recharge screen took no money.
		assertEquals(4000, server.table("wallets").get(userId).get("fen").getAsLong());

		// the candy records list the exchange
		nextClick();
		home.findViewById(R.id.button_right).performClick();
		MyCandyDetailActivity detail = follow(MyCandyDetailActivity.class);
		ListView records = (ListView) detail.findViewById(R.id.wallet_hand_red_envelopes_listview);
		// Exactly one record, the 100-candy buy; the refused 60-yuan attempt adds none.
		waitUntil(() -> adapter(records).getCount() == 1);
		View record = adapter(records).getView(0, null, records);
		assertEquals("兑换100个糖果", ((TextView) record.findViewById(R.id.item_money_recorders_description_tv)).getText().toString());
	}

	/** The buy screen the row's button opened, once it shows the wallet's money. */
	private static BuyCandyMoneyActivity openBuy() {
		BuyCandyMoneyActivity buy = follow(BuyCandyMoneyActivity.class);
		TextView balance = (TextView) buy.findViewById(R.id.my_wallet_money_tv);
		waitUntil(() -> balance.getText().length() > 0);
		return buy;
	}

	/**
	 * A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter; the wrapped
	 * adapter counts and positions data rows only.
	 */
	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
