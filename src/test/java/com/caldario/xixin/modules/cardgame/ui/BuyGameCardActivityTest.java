/*
 * Drives the draw screen against the stub server. It seeds two cards, logs a new pupil in, puts
 * 300 into the wallet, and opens the draw screen from the guard page's free-draw view. Each step
 * clicks, waits for the result dialog, then reads the wallet's prize value back. The steps must
 * run in this order, because each depends on the balance the one before left: 300 after the free
 * draw, 100 after the paid draw, and still 100 after the refused ten draws. Cards are dealt in the
 * order of the shared cards table, so the expected names come from that table.
 */
package com.caldario.xixin.modules.cardgame.ui;

import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** Draw and buy: the day's free draw, a draw for 200 candy, and ten draws with too little candy. */
@RunWith(RobolectricTestRunner.class)
public class BuyGameCardActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	private final StubServer server = StubServer.get();
	/**
	 * Set once the pupil has logged in, and read by candy(), so it must be assigned before any
	 * balance check.
	 */
	private int userId;

	@Test
	public void drawsCardsForCandy() {
		// The server and its tables are shared across tests, so the nanoTime suffix keeps this
		// run's card and user names apart from other tests' rows.
		String n = String.valueOf(System.nanoTime());
		CardWalletRoutes.addCard(server, "Fire Fox" + n, 1);
		CardWalletRoutes.addCard(server, "Sea Turtle" + n, 2);
		// the cards come in turn from the game's cards (other tests' cards too)
		List<JsonObject> pool = server.table("cards").all();
		StudentMainActivity home = AppLogin.studentHome("carddrawer" + n);
		userId = home.getUserInfo().getUserId();
		// Only the 300 is read back, as the prize value that candy() returns.
		CardWalletRoutes.giveWallet(server, userId, 0, 300, 0);
		CardGuardFragment guard = CardCollectFragmentTest.guard(CardCollectFragmentTest.cardTab(home));
		nextClick();
		CardCollectFragmentTest.view(guard, "tvFreePullCard").performClick();
		BuyGameCardActivity buy = AppLogin.follow(BuyGameCardActivity.class);
		final Button ones = (Button) buy.findViewById(R.id.buy_card_ones_bt);
		waitUntil(() -> "本次抽取免费".equals(ones.getText().toString()));

		ones.performClick();
		// The free draw deals the pool's first row and charges nothing, so the balance stays at
		// 300.
		waitUntil(() -> pool.get(0).get("name").getAsString().equals(lastCardName()));
		assertEquals(300, candy());
		// The result dialog must be dismissed here: shown() returns the first showing dialog that
		// holds the name view, so a dialog left open would be read again by the next
		// lastCardName().
		shown(R.id.gift_packs_card_namea_tv).dismiss();

		// no free draw left: the next costs 200 candy after a confirmation
		waitUntil(() -> !"本次抽取免费".equals(ones.getText().toString()));
		nextClick();
		ones.performClick();
		// shown() returns the confirmation dialog itself, so the button is looked up inside it
		// before the click.
		shown(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> pool.get(1).get("name").getAsString().equals(lastCardName()));
		// Worked balance for the paid draw: 300 - 200 = 100.
		assertEquals(100, candy());
		shown(R.id.gift_packs_card_namea_tv).dismiss();

		// ten draws cost 1880: too little candy, the app offers to buy candy and nothing is taken
		nextClick();
		buy.findViewById(R.id.buy_card_tens_bt).performClick();
		Dialog tens = shown(R.id.tv_ok);
		tens.findViewById(R.id.tv_ok).performClick();
		// After the ten-draw confirmation, another dialog with a tv_ok button appears, offering to
		// buy candy; the balance must stay at 100, since 100 is below the 1880 the draws cost.
		waitUntil(() -> shown(R.id.tv_ok) != null);
		assertTrue(shown(R.id.tv_ok) != null);
		assertEquals(100, candy());
	}

	/** The showing dialog that holds the view, or null. */
	private Dialog shown(int viewId) {
		// Robolectric's list also keeps dialogs that were dismissed, so each one is checked with
		// isShowing().
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	private String lastCardName() {
		Dialog d = shown(R.id.gift_packs_card_namea_tv);
		// While no result dialog is showing, this returns an empty string rather than null, so the
		// waits keep polling instead of throwing.
		return d == null ? "" : ((TextView) d.findViewById(R.id.gift_packs_card_namea_tv)).getText().toString();
	}

	private long candy() {
		// The balance is read straight from the server's wallets table, so it is the server's
		// value, whatever the screen shows.
		return server.table("wallets").get(userId).get("prize").getAsLong();
	}
}
