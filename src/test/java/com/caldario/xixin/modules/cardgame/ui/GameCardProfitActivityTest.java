package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/**
 * Job 50: the cards' gold is taken free once ready, early for candy; from there the time devil takes the
 * harm of each challenge until the day's challenges are used.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCardProfitActivityTest {
	private StubServer server;
	private int userId;

	@Before
	public void setUp() {
		userId = AppLogin.login("devilfighter" + System.nanoTime() % 100000, 1).getUserId();
		server = StubServer.get();
		CardWalletRoutes.giveWallet(server, userId, 0, 15, 0);
		CardWalletRoutes.giveProfitCards(server, userId, 0, 2);
		CardWalletRoutes.giveProfitCards(server, userId, 2, 1);
		CardWalletRoutes.enterArena(server, userId, 40);
		CardWalletRoutes.setDevil(server, 1000, 500, 2);
	}

	@Test
	public void takesGoldAndChallengesTheDevil() {
		// two cards of level 0 and one of level 2 are ready: 2 x 100 + 1 x 300 gold, free
		ActivityController<GameCardProfitActivity> p = Robolectric.buildActivity(GameCardProfitActivity.class).setup();
		TextView gold = (TextView) p.get().findViewById(R.id.activity_receive_gold_tv);
		waitUntil(() -> "收金币 500".equals(gold.getText().toString()));
		p.get().findViewById(R.id.activity_receive_card_profit_ll).performClick();
		waitUntil(p.get()::isFinishing);
		assertEquals(500, wallet("gold"));
		p.pause().stop().destroy();

		// nothing is ready now: taking it all early costs 10 candy, after a confirmation
		p = Robolectric.buildActivity(GameCardProfitActivity.class).setup();
		GameCardProfitActivity profit = p.get();
		TextView cost = (TextView) profit.findViewById(R.id.activity_profit_candy_tv);
		waitUntil(() -> "消耗10".equals(cost.getText().toString()));
		// the gold records tell of it
		profit.findViewById(R.id.activity_card_rob_desc).performClick();
		Intent toRecords = shadowOf(profit).getNextStartedActivity();
		ActivityController<RobGoldDescActivity> r = Robolectric.buildActivity(RobGoldDescActivity.class, toRecords).setup();
		ListView records = (ListView) r.get().findViewById(R.id.pull_refresh_list_lv);
		waitUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() > records.getHeaderViewsCount() + records.getFooterViewsCount());
		View record = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
		assertEquals("500", ((TextView) record.findViewById(R.id.adapter_rob_card_count)).getText().toString());
		r.pause().stop().destroy();
		// the profit screen leads to the devil
		nextClick();
		profit.findViewById(R.id.activity_card_profit_left).performClick();
		Intent toDevil = shadowOf(profit).getNextStartedActivity();
		assertEquals(BigDevilActivity.class.getName(), toDevil.getComponent().getClassName());
		nextClick();
		profit.findViewById(R.id.activity_receive_card_profit_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		waitUntil(profit::isFinishing);
		assertEquals(1000, wallet("gold"));
		assertEquals(5, wallet("prize"));

		p.pause().stop().destroy();
		ActivityController<BigDevilActivity> c = Robolectric.buildActivity(BigDevilActivity.class, toDevil).setup();
		BigDevilActivity devil = c.get();
		TextView start = (TextView) devil.findViewById(R.id.tv_start);
		waitUntil(() -> "开始挑战\n2/2".equals(start.getText().toString()));

		assertEquals(10, challenge(devil, start));
		waitUntil(() -> "开始挑战\n1/2".equals(start.getText().toString()));
		assertEquals(990, server.table("devils").get(1).get("bloodLeft").getAsInt());

		nextClick();
		assertEquals(10, challenge(devil, start));
		waitUntil(() -> "开始挑战\n0/2".equals(start.getText().toString()));
		assertEquals(980, server.table("devils").get(1).get("bloodLeft").getAsInt());
		// no challenge left: the button is off
		assertFalse(start.isEnabled());
		c.pause().stop().destroy();
	}

	private long wallet(String field) {
		return server.table("wallets").get(userId).get(field).getAsLong();
	}

	/** Starts a challenge and plays the PK through; returns the harm the dialog tells. */
	private int challenge(BigDevilActivity devil, TextView start) {
		start.performClick();
		Intent toPk = shadowOf(devil).getNextStartedActivity();
		assertEquals(PKActivity.class.getName(), toPk.getComponent().getClassName());
		ActivityController<PKActivity> c = Robolectric.buildActivity(PKActivity.class, toPk).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_txt) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_txt)).getText().toString();
		dialog.dismiss();
		c.pause().stop().destroy();
		return Integer.parseInt(text.replaceAll("(?s).*输出了(\\d+)点.*", "$1"));
	}
}
