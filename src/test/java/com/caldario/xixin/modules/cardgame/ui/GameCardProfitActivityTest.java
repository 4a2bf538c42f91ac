/*
 * Plays one student's session through the card game's gold page and the devil fight against the
 * stub server, checking the server's wallet table after every step. The server is seeded before
 * anything is tapped: a card, a wallet, and ready profit cards at two levels. The card tab's guard
 * fragment is then reached and its gift taken. Every tap is preceded by AppLogin.nextClick, and
 * each new screen is picked up with AppLogin.follow, so tap, follow and wait must keep their
 * order. The server field and userId are shared with the wallet and challenge helpers, so userId
 * must be set before either of them runs.
 */
package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/**
 * The cards' gold is taken free once ready, early for candy; the time devil takes the harm of
 * each challenge of the pupil's team, and once beaten gives the place's prize.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCardProfitActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	private final StubServer server = StubServer.get();
	private int userId;

	@Test
	public void takesGoldAndBeatsTheDevilForItsPrize() throws Exception {
		// The nanoTime suffix keeps the card name and the user name apart from any already on the
		// server.
		String n = String.valueOf(System.nanoTime());
		CardWalletRoutes.addCard(server, "Imp" + n, 1);
		StudentMainActivity home = AppLogin.studentHome("devilfighter" + n);
		userId = home.getUserInfo().getUserId();
		// The 15 is what the asserts below read back as the prize field: one early take at 10
		// leaves 5, and 5 is too little for a second take.
		CardWalletRoutes.giveWallet(server, userId, 0, 15, 0);
		CardWalletRoutes.giveProfitCards(server, userId, 0, 2);
		CardWalletRoutes.giveProfitCards(server, userId, 2, 1);
		// Both helpers come from the sibling test class; taking the gift first clears the way
		// before the money tree is tapped.
		CardGuardFragment guard = CardCollectFragmentTest.guard(CardCollectFragmentTest.cardTab(home));
		CardCollectFragmentTest.takeTheGift(guard);

		// two cards of level 0 and one of level 2 are ready: 2 x 100 + 1 x 300 gold, free
		nextClick();
		// the money tree shows its coin, ready to take
		waitUntil(() -> CardCollectFragmentTest.view(guard, "mGoldReceiveIv").isShown());
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mGoldReceiveIv"));
		GameCardProfitActivity first = AppLogin.follow(GameCardProfitActivity.class);
		TextView gold = (TextView) first.findViewById(R.id.activity_receive_gold_tv);
		// The label carries the server's total only once the page has loaded, so the take below
		// cannot run against an empty page.
		waitUntil(() -> "收金币 500".equals(gold.getText().toString()));
		MatesTab.tap(first.findViewById(R.id.activity_receive_card_profit_ll));
		// Taking the gold closes the page by itself, so its finishing marks that the server has
		// answered.
		waitUntil(first::isFinishing);
		// Gold starts at 0, so 500 here is exactly the amount taken.
		assertEquals(500, wallet("gold"));

		// nothing is ready now, the tree shows its time: taking it all early costs 10 candy, after a confirmation
		nextClick();
		waitUntil(() -> ChatLogin.shows(CardCollectFragmentTest.view(guard, "mGoldReceiveLl"), "收金币"));
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mGoldReceiveLl"));
		GameCardProfitActivity profit = AppLogin.follow(GameCardProfitActivity.class);
		TextView cost = (TextView) profit.findViewById(R.id.activity_profit_candy_tv);
		// The candy cost is shown only once the page knows nothing is ready.
		waitUntil(() -> "消耗10".equals(cost.getText().toString()));
		// the gold records tell of it
		profit.findViewById(R.id.activity_card_rob_desc).performClick();
		RobGoldDescActivity records = AppLogin.follow(RobGoldDescActivity.class);
		ListView list = (ListView) records.findViewById(R.id.pull_refresh_list_lv);
		// A pull-to-refresh list adds header and footer views, so the count must exceed those
		// before at least one real record exists.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// When headers are present the adapter counts them first, so the first record sits at the
		// index equal to the header count.
		View record = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("500", ((TextView) record.findViewById(R.id.adapter_rob_card_count)).getText().toString());
		nextClick();
		takeEarly(profit);
		waitUntil(profit::isFinishing);
		// The same three cards are taken again early, so 500 + 500 = 1000 gold, paid with 15 - 10
		// = 5 candy.
		assertEquals(1000, wallet("gold"));
		assertEquals(5, wallet("prize"));
		// again early, with 5 candy: the server refuses and the page says why
		nextClick();
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mGoldReceiveLl"));
		GameCardProfitActivity poor = AppLogin.follow(GameCardProfitActivity.class);
		waitUntil(() -> "消耗10".equals(((TextView) poor.findViewById(R.id.activity_profit_candy_tv)).getText().toString()));
		nextClick();
		takeEarly(poor);
		waitUntil(() -> "糖果不足".equals(AppLogin.latestToast()));
		assertEquals(5, wallet("prize"));
		// After a refusal the page stays open, so it is closed here before the bag is opened.
		poor.finish();

		// a card of the bag in the team; the devil falls to two of its blows
		nextClick();
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mCardMoreLl"));
		GameCardInfoActivity card = CardCollectFragmentTest.ownedCard(AppLogin.follow(GameCardBagActivity.class));
		waitUntil(() -> card.findViewById(R.id.activity_game_card_info_join_iv).isShown());
		nextClick();
		card.findViewById(R.id.activity_game_card_info_join_iv).performClick();
		// The join is done only when the server reports a team power above zero; reading the power
		// any earlier could give 0.
		waitUntil(() -> CardWalletRoutes.teamPower(server, userId) > 0);
		int power = CardWalletRoutes.teamPower(server, userId);
		// blow is the power divided by 4, rounded up, and at least 1; the devil's blood is set to
		// exactly two blows. For example, power 10 gives blow (10 + 3) / 4 = 3 and blood 6; the
		// first challenge leaves 3 and the second leaves 0.
		int blow = Math.max(1, (power + 3) / 4);
		CardWalletRoutes.setDevil(server, 2 * blow, power, 2);

		nextClick();
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mTimeDinosaurTv"));
		BigDevilActivity devil = AppLogin.follow(BigDevilActivity.class);
		TextView start = (TextView) devil.findViewById(R.id.tv_start);
		// The 2/2 on the button is the count of tries given to setDevil, and it drops by one per
		// challenge.
		waitUntil(() -> "开始挑战\n2/2".equals(start.getText().toString()));
		assertEquals(blow, challenge(devil, start));
		waitUntil(() -> "开始挑战\n1/2".equals(start.getText().toString()));
		// Row 1 of the devils table is the devil set above; after one blow, half of its blood is
		// left.
		assertEquals(blow, server.table("devils").get(1).get("bloodLeft").getAsInt());
		nextClick();
		assertEquals(blow, challenge(devil, start));
		waitUntil(() -> server.table("devils").get(1).get("bloodLeft").getAsInt() == 0);

		// the most harm: the first tier's prize, once
		nextClick();
		devil.findViewById(R.id.iv_prize).performClick();
		VictoryPirzeActivity prize = AppLogin.follow(VictoryPirzeActivity.class);
		// mGetPrizeTv is a private field of the prize page, so it is read through the reflection
		// helper.
		TextView take = (TextView) field(prize, "mGetPrizeTv");
		waitUntil(() -> "领取奖励".equals(take.getText().toString()));
		// The gold is read just before the take, so the prize is measured as a difference,
		// whatever gold the earlier steps left.
		long before = wallet("gold");
		nextClick();
		take.performClick();
		waitUntil(() -> "已领取".equals(take.getText().toString()));
		assertEquals(before + 1000, wallet("gold"));
	}

	/** Takes the gold early on the page, after its confirmation. */
	private static void takeEarly(GameCardProfitActivity profit) {
		// The tap opens a confirmation dialog and does not take the gold directly.
		MatesTab.tap(profit.findViewById(R.id.activity_receive_card_profit_ll));
		// Requiring a tv_ok view makes sure the latest dialog is the confirmation and not an
		// earlier one still on screen.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
	}

	/**
	 * getDeclaredField looks only at the exact runtime class, not its superclasses; a missing name
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private long wallet(String field) {
		// The wallet row is keyed by userId, so this needs the id the test stores after logging
		// in.
		return server.table("wallets").get(userId).get(field).getAsLong();
	}

	/** Starts a challenge and plays the PK through; returns the harm the dialog tells. */
	private int challenge(BigDevilActivity devil, TextView start) {
		// while the page still loads the team's power it says 正在加载战力: the finger taps again
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Each round of the wait drops started screens other than PKActivity. If nothing is
		// pending, it taps start again, which covers the taps made while the power is still
		// loading. The round ends true once a PKActivity start is queued.
		waitUntil(() -> {
			while (app.peekNextStartedActivity() != null && !String.valueOf(app.peekNextStartedActivity().getComponent()).contains(PKActivity.class.getName())) {
				app.getNextStartedActivity();
			}
			if (app.peekNextStartedActivity() == null) {
				nextClick();
				start.performClick();
			}
			return app.peekNextStartedActivity() != null;
		});
		AppLogin.follow(PKActivity.class);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_txt) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_txt)).getText().toString();
		dialog.dismiss();
		// The digits between 输出了 and 点 are kept; (?s) lets .* cross line breaks. For example, a
		// dialog text holding 输出了3点 gives 3. A text without that pattern is left whole, and
		// parseInt then throws NumberFormatException.
		return Integer.parseInt(text.replaceAll("(?s).*输出了(\\d+)点.*", "$1"));
	}
}
