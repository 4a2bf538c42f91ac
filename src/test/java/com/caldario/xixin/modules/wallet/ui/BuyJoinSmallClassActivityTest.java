package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** Job 73: joining a small class with candy and buying a game tool with wallet money; too little money offers a recharge. */
@RunWith(RobolectricTestRunner.class)
public class BuyJoinSmallClassActivityTest {
	private StubServer server;
	private int userId;
	private Activity host;

	@Before
	public void setUp() {
		userId = AppLogin.login("classbuyer" + System.nanoTime() % 100000, 1).getUserId();
		server = StubServer.get();
		CardWalletRoutes.giveWallet(server, userId, 1000, 50, 0);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void paysWithCandyOrMoneyTheServerHolds() {
		// a class for 30 candies: 50 are enough
		WalletJumpManager.jumpToBuyJoinSmallClassActivity(host, R.string.space, smallClass("Math Club", 30, 1));
		assertNull(confirm(BuyJoinSmallClassActivity.class, R.id.my_candy_tv));
		assertEquals(20, wallet("prize"));

		// a class for 20 yuan: the 10 in the wallet are too little, the button leads to a recharge
		WalletJumpManager.jumpToBuyJoinSmallClassActivity(host, R.string.space, smallClass("Chess Club", 2000, 2));
		assertEquals(RechargeMoneyActivity.class.getName(), confirm(BuyJoinSmallClassActivity.class, R.id.my_wallet_money_tv));
		assertEquals(1000, wallet("fen"));

		// a game tool for 3 yuan is paid from the wallet
		String sword = CardWalletRoutes.addForSale(server, "daoju", "Sword", 300, 0);
		WalletJumpManager.jumpToPayProductActivity(host, R.string.space, sword);
		assertNull(confirm(BuyGameToolActivity.class, R.id.my_wallet_money_tv));
		assertEquals(700, wallet("fen"));
		assertEquals(20, wallet("prize"));
	}

	private SmallClass smallClass(String name, int fee, int feeType) {
		SmallClass xb = new SmallClass();
		xb.setId(CardWalletRoutes.addForSale(server, "smallclass", name, feeType == 2 ? fee : 0, feeType == 2 ? 0 : fee));
		xb.setName(name);
		xb.setFee(fee);
		xb.setFeeType(feeType);
		return xb;
	}

	/** Opens the started pay screen, waits for the balance and confirms: null once paid (screen closed), else the screen it opened. */
	private <T extends Activity> String confirm(Class<T> screen, int balanceId) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		T pay = c.get();
		waitUntil(() -> pay.findViewById(balanceId) != null && ((TextView) pay.findViewById(balanceId)).getText().length() > 0);
		// the screen picks its pay way half a second after it opens
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		Button send = (Button) pay.findViewById(R.id.send_lucky_money_send);
		send.performClick();
		String opened = null;
		if (pay.getString(R.string.wallet_recharge).equals(send.getText().toString())) {
			opened = shadowOf(pay).getNextStartedActivity().getComponent().getClassName();
		} else {
			waitUntil(pay::isFinishing);
		}
		c.pause().stop().destroy();
		return opened;
	}

	private long wallet(String field) {
		return server.table("wallets").get(userId).get(field).getAsLong();
	}
}
