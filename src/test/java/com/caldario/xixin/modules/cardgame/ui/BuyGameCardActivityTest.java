package com.caldario.xixin.modules.cardgame.ui;

import static stubserver.AppLogin.loginThroughDao;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 48, draw and buy: the day's free draw, a draw for 200 candy, and ten draws with too little candy. */
@RunWith(RobolectricTestRunner.class)
public class BuyGameCardActivityTest {
	private StubServer server;
	private int userId;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
		userId = server.registerUser("carddrawer", "pw", 1);
		CardWalletRoutes.addCard(server, "Fire Fox", 1);
		CardWalletRoutes.addCard(server, "Sea Turtle", 2);
		CardWalletRoutes.giveWallet(server, userId, 0, 300, 0);
		loginThroughDao("carddrawer", "pw");
	}

	@Test
	public void drawsCardsForCandy() {
		BuyGameCardActivity buy = Robolectric.buildActivity(BuyGameCardActivity.class).setup().get();
		final Button ones = (Button) buy.findViewById(R.id.buy_card_ones_bt);
		waitUntil(() -> "本次抽取免费".equals(ones.getText().toString()));

		ones.performClick();
		waitUntil(() -> "Fire Fox".equals(lastCardName()));
		assertEquals("Fire Fox", lastCardName());
		assertEquals(300, candy());
		shown(R.id.gift_packs_card_namea_tv).dismiss();

		// no free draw left: the next costs 200 candy after a confirmation
		waitUntil(() -> !"本次抽取免费".equals(ones.getText().toString()));
		nextClick();
		ones.performClick();
		shown(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> "Sea Turtle".equals(lastCardName()));
		assertEquals("Sea Turtle", lastCardName());
		assertEquals(100, candy());
		shown(R.id.gift_packs_card_namea_tv).dismiss();

		// ten draws cost 1880: too little candy, the app offers to buy candy and nothing is taken
		nextClick();
		buy.findViewById(R.id.buy_card_tens_bt).performClick();
		Dialog tens = shown(R.id.tv_ok);
		tens.findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> shown(R.id.tv_ok) != null);
		assertTrue(shown(R.id.tv_ok) != null);
		assertEquals(100, candy());
	}

	/** The showing dialog that holds the view, or null. */
	private Dialog shown(int viewId) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	private String lastCardName() {
		Dialog d = shown(R.id.gift_packs_card_namea_tv);
		return d == null ? "" : ((TextView) d.findViewById(R.id.gift_packs_card_namea_tv)).getText().toString();
	}

	private long candy() {
		return server.table("wallets").get(userId).get("prize").getAsLong();
	}
}
