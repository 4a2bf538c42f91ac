package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.Money;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Buying a commodity of the candy shop with candy: detail screen, buy dialog, pay screen. */
@RunWith(RobolectricTestRunner.class)
public class CommodityBuyTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
	}

	private void addCommodity(String id, String title, int prize) {
		JsonObject c = new JsonObject();
		c.addProperty("id", id);
		c.addProperty("title", title);
		c.addProperty("prize", prize);
		c.addProperty("kc", 5);
		JsonObject address = new JsonObject();
		address.addProperty("id", 7);
		address.addProperty("name", "Mum");
		address.addProperty("address", "1 Road");
		c.add("address", address);
		server.table("commodities").put(server.table("commodities").nextId(), c);
	}

	/** Opens the commodity, buys one with candy and returns the pay screen when it is done. */
	private CommodityMoneyActivity buy(String id, final String title) throws Exception {
		// the detail screen reads the pupil's candy and money from the stored user, which the
		// stand-in's user data doesn't carry
		UserInfo user = ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo();
		user.setPrize(new AmountTotal());
		user.setMoney(new Money());
		Commodity wanted = new Commodity();
		wanted.setId(id);
		Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ", wanted);
		final CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
		final TextView titleTv = (TextView) detail.findViewById(R.id.activity_commodity_title);
		AppLogin.waitUntil(() -> title.equals(titleTv.getText().toString()));
		detail.findViewById(R.id.activity_commodity_buy_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// the buy button and the dialog's buttons share one listener that drops a click within 1 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		dialog.findViewById(R.id.dialog_commodity_candy_buy_btn).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommodityMoneyActivity.class.getName(), pay.getComponent().getClassName());

		final CommodityMoneyActivity money = Robolectric.buildActivity(CommodityMoneyActivity.class, pay).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final TextView candy = (TextView) money.findViewById(R.id.my_candy_tv);
		AppLogin.waitUntil(() -> candy.getText().length() > 0);
		money.findViewById(R.id.send_lucky_money_send).performClick();
		AppLogin.waitUntil(() -> money.isFinishing() || shadowOf(money).peekNextStartedActivity() != null);
		return money;
	}

	@Test
	public void candySpentOnCommodityIsGone() throws Exception {
		UserInfo user = AppLogin.login("shopper", 1);
		CardWalletRoutes.giveWallet(server, user.getUserId(), 0, 100, 0);
		addCommodity("c1", "Pencil", 30);
		addCommodity("c2", "Bike", 500);

		CommodityMoneyActivity bought = buy("c1", "Pencil");
		assertTrue(bought.isFinishing());
		assertEquals(70, candy(user.getUserId()));
		assertEquals(4, server.table("commodities").find("id", "c1").get("kc").getAsInt());

		// too little candy: no order, the candy stays, and the screen sends the pupil to get candy
		CommodityMoneyActivity refused = buy("c2", "Bike");
		assertFalse(refused.isFinishing());
		assertEquals(70, candy(user.getUserId()));
		assertEquals(5, server.table("commodities").find("id", "c2").get("kc").getAsInt());
	}

	private long candy(int userId) {
		return server.table("wallets").get(userId).get("prize").getAsLong();
	}
}
