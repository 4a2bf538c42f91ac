/*
 * Tests the card tab and holds the helpers the other card tests reuse: cardTab opens and lays out
 * the tab, guard finds its guard page, view reads the page's private view fields by reflection,
 * takeTheGift accepts the first-time gift, and ownedCard opens the first owned card from the bag.
 * The test seeds a dream score and checks the title and score shown. It then takes the gift,
 * collects the first gold task's 50 gold, and adds score, leaving and re-entering the tab to see
 * the new title. guard and view only work on a tab that cardTab has already waited for.
 */
package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** The card tab lays its pages out, gives the new player's gift, pays a done gold task and opens the day's free draw. */
@RunWith(RobolectricTestRunner.class)
public class CardCollectFragmentTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	/** The card tab of a new pupil's home, laid out at 480x800. */
	public static CardCollectFragment cardTab(StudentMainActivity home) {
		CardCollectFragment tab = (CardCollectFragment) AppLogin.tab(home, R.id.student_main_card_tv);
		// the tab sets its pages up after a delay
		AppLogin.waitUntil(() -> guard(tab) != null);
		View root = home.getWindow().getDecorView();
		// The window is measured and laid out at a fixed 480x800 so views report real sizes: the
		// test checks that the view pager is taller than 400, and views attached only during
		// layout become reachable.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return tab;
	}

	public static CardGuardFragment guard(CardCollectFragment tab) {
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			// A guard fragment that has been added but has no view yet does not count, so callers
			// keep waiting rather than get a half-built page.
			if (f instanceof CardGuardFragment && f.getView() != null) {
				return (CardGuardFragment) f;
			}
		}
		return null;
	}

	/** A view the guard page keeps in a field (its list header is attached only when laid out). */
	public static View view(CardGuardFragment guard, String name) {
		try {
			// getDeclaredField sees only fields declared on CardGuardFragment itself. A wrong name
			// surfaces as an AssertionError that fails the test.
			java.lang.reflect.Field f = CardGuardFragment.class.getDeclaredField(name);
			f.setAccessible(true);
			return (View) f.get(guard);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Takes the new player's gift the card tab offers the first time (two cards made). */
	static void takeTheGift(CardGuardFragment guard) {
		// Both parts are needed: the gift view must be visible, and the latest dialog must be the
		// one holding the create button. An earlier dialog alone would fail the lookup below.
		AppLogin.waitUntil(() -> view(guard, "mCardDlb").getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_dream) != null);
		AppLogin.nextClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_dream).performClick();
		// Once the gift is taken its view goes, and a new dialog lists the two cards made, each
		// shown with a count of x1.
		AppLogin.waitUntil(() -> view(guard, "mCardDlb").getVisibility() == View.GONE);
		// the gift's two cards, one of each
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dlb_card_count1) != null);
		assertEquals("x1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dlb_card_count1)).getText().toString());
		assertEquals("x1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dlb_card_count2)).getText().toString());
	}

	/** Opens the page of the first card the pupil has, from the bag. */
	static GameCardInfoActivity ownedCard(GameCardBagActivity bag) throws Exception {
		android.widget.ListView list = (android.widget.ListView) bag.findViewById(R.id.activity_game_card_bag_listview);
		java.lang.reflect.Field f = GameCardBagActivity.class.getDeclaredField("levelcards");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		java.util.List<com.caldario.xixinbase.modules.cardgame.bean.Card> cards = (java.util.List<com.caldario.xixinbase.modules.cardgame.bean.Card>) f.get(bag);
		// A one-element array lets the lambda write the index. The loop stops at the first card
		// with a level above 0, resetting k to -1 for each card below, and the whole scan is
		// repeated until the list has loaded an owned card.
		int[] k = { -1 };
		AppLogin.waitUntil(() -> {
			for (int i = 0; i < cards.size() && k[0] < 0; i++) {
				k[0] = cards.get(i).getCardStudent().getLevel() > 0 ? i : -1;
			}
			return k[0] >= 0;
		});
		// Each bag row shows four cards after the header rows, so card k is in row headers + k/4
		// at child k%4. For example, k = 5 with one header is row 2, child 1. The row is built
		// fresh by the adapter.
		android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + k[0] / 4, null, list)
				.findViewById(R.id.adapter_game_cards_ll);
		AppLogin.nextClick();
		row.getChildAt(k[0] % 4).performClick();
		return AppLogin.follow(GameCardInfoActivity.class);
	}

	/** A dream score record of the pupil (the stand-in's input: the app earns none itself). */
	private static void score(StubServer server, int userId, int score) {
		// Writes a score order straight into the server's table under its next id. The guard
		// page's score is taken from these orders: 300 here, then 300 + 200 later.
		com.google.gson.JsonObject order = new com.google.gson.JsonObject();
		order.addProperty("studentId", userId);
		order.addProperty("score", score);
		order.addProperty("timestamp", 1);
		server.table("zhuankan-score-orders").put(server.table("zhuankan-score-orders").nextId(), order);
	}

	@Test
	public void newPlayersGiftAndTheGoldTask() throws Exception {
		String n = String.valueOf(System.nanoTime());
		StubServer server = StubServer.get();
		CardWalletRoutes.addCard(server, "Ember" + n, 1);
		CardWalletRoutes.addCard(server, "Glacier" + n, 45);
		// Counts every card in the shared table, other tests' cards included, because that total
		// is the denominator the count label shows.
		int all = server.table("cards").all().size();
		// registerUser returns the new pupil's id, so the score exists before the pupil first logs
		// in.
		score(server, server.registerUser("cardtab" + n, "pw", 1), 300);
		StudentMainActivity home = AppLogin.studentHome("cardtab" + n);
		CardCollectFragment tab = cardTab(home);
		assertTrue(tab.findViewById(R.id.view_pager).getHeight() > 400);
		CardGuardFragment guard = guard(tab);
		// the dream block: the pupil's dream score in its band, and the band's title
		TextView level = (TextView) view(guard, "tvDreamLevel");
		AppLogin.waitUntil(() -> "白银梦想家III".equals(level.getText().toString()));
		// A score of 300 falls in a band that ends at 500, which the label shows as 300/500.
		assertEquals("300/500", ((TextView) view(guard, "tvDreamScore")).getText().toString());
		TextView count = (TextView) view(guard, "mCardGuardContTv");
		AppLogin.waitUntil(() -> ("梦想守护者  |  0/" + all).equals(count.getText().toString()));

		// the new player's gift, offered the first time, makes two cards
		takeTheGift(guard);
		// The gift's two cards move the count from 0 to 2 of the same total.
		AppLogin.waitUntil(() -> ("梦想守护者  |  2/" + all).equals(count.getText().toString()));

		// which is the first gold task: done, its gold is taken
		TextView title = (TextView) view(guard, "mTaskTitle1");
		TextView task = (TextView) view(guard, "mTaskGoto1");
		AppLogin.waitUntil(() -> "领取新手礼包".equals(title.getText().toString()) && "领奖励".equals(task.getText().toString()));
		AppLogin.nextClick();
		task.performClick();
		AppLogin.waitUntil(() -> "收取了50金币".equals(AppLogin.latestToast()));
		// The task's 50 gold lands in the server wallet, not only in the toast.
		assertEquals(50, server.table("wallets").get(home.getUserInfo().getUserId()).get("gold").getAsLong());

		// the score grows meanwhile: the tab, come back to, shows the next title
		score(server, home.getUserInfo().getUserId(), 200);
		AppLogin.tab(home, R.id.student_main_growth_tv);
		AppLogin.tab(home, R.id.student_main_card_tv);
		AppLogin.waitUntil(() -> "白银梦想家II".equals(level.getText().toString()));

		AppLogin.nextClick();
		view(guard, "tvFreePullCard").performClick();
		AppLogin.follow(BuyGameCardActivity.class);
	}
}
