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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 72: a candy red envelope is sent to a group, another user takes one share, once, and the details list it. */
@RunWith(RobolectricTestRunner.class)
public class SendLuckyMoneyActivityTest {
	private StubServer server;
	private int sender;
	private int taker;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
		sender = server.registerUser("envelopesender", "pw", 1);
		taker = server.registerUser("envelopetaker", "pw", 1);
		CardWalletRoutes.giveWallet(server, sender, 0, 30, 0);
		loginThroughDao("envelopesender", "pw");
	}

	@Test
	public void sendThenTakeOnce() {
		Intent start = new Intent().putExtra("INTENT_FLAG_OBJ", 1);
		SendLuckyMoneyActivity send = Robolectric.buildActivity(SendLuckyMoneyActivity.class,
				start.setClassName("com.caldario.kehoubang", SendLuckyMoneyActivity.class.getName())).setup().get();
		final TextView candy = (TextView) send.findViewById(R.id.my_candy_tv);
		waitUntil(() -> "30".equals(candy.getText().toString()));
		nextClick();
		((EditText) send.findViewById(R.id.send_lucky_money_count)).setText("3");
		EditText amount = (EditText) send.findViewById(R.id.send_lucky_money_amount);

		// more candy than the sender has: the app offers to buy candy, nothing is sent
		amount.setText("50");
		send.findViewById(R.id.send_lucky_money_send).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_ok).performClick();
		assertEquals(MyCandyHomeActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
		assertEquals(30, candyOf(sender));

		amount.setText("12");
		nextClick();
		send.findViewById(R.id.send_lucky_money_send).performClick();
		waitUntil(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		LuckyMoney sent = (LuckyMoney) shadowOf(send).getResultIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		assertEquals(18, candyOf(sender));

		loginThroughDao("envelopetaker", "pw");
		assertTrue(take(sent.getId()));
		assertEquals(4, candyOf(taker));
		// a second time: the screen sees the user's own share and takes nothing
		assertFalse(take(sent.getId()));
		assertEquals(4, candyOf(taker));

		// the details list the one share taken
		Intent details = new Intent().putExtra("INTENT_FLAG_TYPE", "get").putExtra("INTENT_FLAG_OBJ", sent.getId())
				.setClassName("com.caldario.kehoubang", LuckyMoneyDetailActivity.class.getName());
		LuckyMoneyDetailActivity detail = Robolectric.buildActivity(LuckyMoneyDetailActivity.class, details).setup().get();
		ListView shares = (ListView) detail.findViewById(R.id.lucky_money_detail_listview);
		waitUntil(() -> shares.getAdapter() != null && shares.getCount() - shares.getHeaderViewsCount() - shares.getFooterViewsCount() == 1);
		assertEquals(detail.getString(R.string.lucky_money_of_someone, "envelopesender"),
				((TextView) detail.findViewById(R.id.lucky_money_detail_name)).getText().toString());
	}

	/** Opens the envelope on TakeLuckyMoneyActivity; true when a share was taken. */
	private boolean take(String id) {
		Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ", id)
				.setClassName("com.caldario.kehoubang", TakeLuckyMoneyActivity.class.getName());
		TakeLuckyMoneyActivity take = Robolectric.buildActivity(TakeLuckyMoneyActivity.class, intent).setup().get();
		waitUntil(() -> take.isFinishing() || take.findViewById(R.id.lly_front).getVisibility() == android.view.View.VISIBLE);
		if (!take.isFinishing()) {
			take.findViewById(R.id.lly_front).performClick();
			waitUntil(() -> {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				return take.isFinishing();
			});
		}
		return !shadowOf(take).getResultIntent().getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
	}

	private long candyOf(int userId) {
		return server.table("wallets").get(userId).get("prize").getAsLong();
	}
}
