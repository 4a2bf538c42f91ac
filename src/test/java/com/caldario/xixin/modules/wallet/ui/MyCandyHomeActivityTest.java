package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** Job 70: the candy home lists what candy costs; buying takes the money, short money offers a recharge; the records show it. */
@RunWith(RobolectricTestRunner.class)
public class MyCandyHomeActivityTest {
	private StubServer server;
	private int userId;

	@Before
	public void setUp() {
		userId = AppLogin.login("candybuyer" + System.nanoTime() % 100000, 1).getUserId();
		server = StubServer.get();
		CardWalletRoutes.giveWallet(server, userId, 5000, 0, 0);
		CardWalletRoutes.addExchange(server, 100, "10");
		CardWalletRoutes.addExchange(server, 700, "60");
	}

	@Test
	public void buysCandyWithWalletMoney() {
		MyCandyHomeActivity home = Robolectric.buildActivity(MyCandyHomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.candy_listview);
		waitUntil(() -> adapter(list).getCount() > 0);
		View row = adapter(list).getView(0, null, list);
		assertEquals("100", ((TextView) row.findViewById(R.id.candy_member_1)).getText().toString());

		// 10 yuan of the 50 buy 100 candies
		assertEquals(1, buy(home, row.findViewById(R.id.candy_buy_money_1)));
		assertEquals(4000, wallet("fen"));
		assertEquals(100, wallet("prize"));

		// 60 yuan is more than is left: the button offers a recharge and nothing is taken
		nextClick();
		assertEquals(2, buy(home, row.findViewById(R.id.candy_buy_money_2)));
		assertEquals(4000, wallet("fen"));

		// the records list the exchange
		nextClick();
		home.findViewById(R.id.button_right).performClick();
		Intent toDetail = shadowOf(home).getNextStartedActivity();
		MyCandyDetailActivity detail = Robolectric.buildActivity(MyCandyDetailActivity.class, toDetail).setup().get();
		ListView records = (ListView) detail.findViewById(R.id.wallet_hand_red_envelopes_listview);
		waitUntil(() -> adapter(records).getCount() == 1);
		View record = adapter(records).getView(0, null, records);
		assertEquals("兑换100个糖果", ((TextView) record.findViewById(R.id.item_money_recorders_description_tv)).getText().toString());
	}

	/** Opens the buy screen from the button and confirms: 1 bought (screen closed), 2 sent to recharge. */
	private int buy(MyCandyHomeActivity home, View button) {
		button.performClick();
		Intent toBuy = shadowOf(home).getNextStartedActivity();
		assertEquals(BuyCandyMoneyActivity.class.getName(), toBuy.getComponent().getClassName());
		ActivityController<BuyCandyMoneyActivity> c = Robolectric.buildActivity(BuyCandyMoneyActivity.class, toBuy).setup();
		BuyCandyMoneyActivity buy = c.get();
		TextView balance = (TextView) buy.findViewById(R.id.my_wallet_money_tv);
		waitUntil(() -> balance.getText().length() > 0);
		Button send = (Button) buy.findViewById(R.id.send_lucky_money_send);
		send.performClick();
		if (buy.getString(R.string.wallet_recharge).equals(send.getText().toString())) {
			Intent next = shadowOf(buy).getNextStartedActivity();
			assertEquals(RechargeMoneyActivity.class.getName(), next.getComponent().getClassName());
			c.pause().stop().destroy();
			return 2;
		}
		waitUntil(buy::isFinishing);
		c.pause().stop().destroy();
		return 1;
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private long wallet(String field) {
		return server.table("wallets").get(userId).get(field).getAsLong();
	}
}
