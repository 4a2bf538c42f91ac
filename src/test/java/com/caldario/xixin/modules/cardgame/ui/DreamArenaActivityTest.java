package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.relation.bean.Arena;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** A card of the bag takes the lineup's place and the team's power is its cards'; the arena offers the places above; a PK against a stronger team is lost, one against a weaker team wins its place and gold; the place's income comes in, and its next countdown goes on when the lineup changes. */
@RunWith(RobolectricTestRunner.class)
public class DreamArenaActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	private final StubServer server = StubServer.get();
	private int userId;
	private int weak;
	private int strong;

	@Test
	public void aTeamFromTheLineupChallengesThePlacesAbove() throws Exception {
		String n = String.valueOf(System.nanoTime());
		CardWalletRoutes.addCard(server, "Cub" + n, 1);
		String bear = CardWalletRoutes.addCard(server, "Bear" + n, 40);
		// two pupils ahead in the arena: one with no team, one whose team is given below
		weak = server.registerUser("arenaweak" + n, "pw", 1);
		strong = server.registerUser("arenastrong" + n, "pw", 1);
		CardWalletRoutes.enterArena(server, weak);
		CardWalletRoutes.enterArena(server, strong);
		CardWalletRoutes.giveGold(server, weak, 50);
		StudentMainActivity home = AppLogin.studentHome("arenapupil" + n);
		userId = home.getUserInfo().getUserId();
		CardGuardFragment guard = CardCollectFragmentTest.guard(CardCollectFragmentTest.cardTab(home));
		CardCollectFragmentTest.takeTheGift(guard);

		nextClick();
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mCardArenaRl"));
		DreamArenaActivity arena = AppLogin.follow(DreamArenaActivity.class);
		TextView count = (TextView) arena.findViewById(R.id.tv_arena_challenge_count);
		waitUntil(() -> "挑战次数:5/5".equals(count.getText().toString()) && row(arena, weak) >= 0 && row(arena, strong) >= 0);

		// the lineup's first place takes a card of the bag
		joinLineup(arena);
		waitUntil(() -> CardWalletRoutes.teamPower(server, userId) > 0);
		int power = CardWalletRoutes.teamPower(server, userId);
		// the strong pupil's team: a card four times as strong
		CardWalletRoutes.giveCard(server, strong, bear, power / 100 + 1, 1);
		ShadowDialog.getLatestDialog().dismiss();
		int pos = pos(userId);
		int weakPos = pos(weak);

		// the stronger team (the place above) wins: the place stays
		nextClick();
		assertEquals("失败", pk(arena, row(arena, strong)));
		assertEquals(pos, pos(userId));
		waitUntil(() -> "挑战次数:4/5".equals(count.getText().toString()));

		// the weaker team (two places above) loses its place to the challenger
		nextClick();
		assertEquals("排名" + weakPos + "↑2", pk(arena, row(arena, weak)));
		assertEquals(weakPos, pos(userId));
		assertEquals(pos, pos(weak));
		// the winner robbed 10 of the loser's gold
		assertEquals(40, gold(weak));

		// the place's income is ready: it comes in for free
		long before = gold(userId);
		nextClick();
		MatesTab.tap(arena.findViewById(R.id.ll_arena_prize));
		waitUntil(() -> gold(userId) > before);
		assertEquals(before + Math.max(10, 110 - 10 * weakPos), gold(userId));

		// the next income is early: it costs candy the pupil hasn't got, and the refusal says so
		TextView timer = (TextView) arena.findViewById(R.id.tv_timer);
		waitUntil(() -> timer.getText().toString().endsWith("后领取") && arena.findViewById(R.id.ll_arena_prize).isEnabled());
		nextClick();
		MatesTab.tap(arena.findViewById(R.id.ll_arena_prize));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
		nextClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> "收取金币失败：糖果不足".equals(AppLogin.latestToast()));
	}

	@Test
	public void theNextIncomeCountdownGoesOnWhenACardJoinsTheLineup() throws Exception {
		String n = String.valueOf(System.nanoTime());
		CardWalletRoutes.addCard(server, "Kid" + n, 1);
		StudentMainActivity home = AppLogin.studentHome("arenaincome" + n);
		CardGuardFragment guard = CardCollectFragmentTest.guard(CardCollectFragmentTest.cardTab(home));
		CardCollectFragmentTest.takeTheGift(guard);
		nextClick();
		MatesTab.tap(CardCollectFragmentTest.view(guard, "mCardArenaRl"));
		DreamArenaActivity arena = AppLogin.follow(DreamArenaActivity.class);
		TextView timer = (TextView) arena.findViewById(R.id.tv_timer);
		TextView power = (TextView) arena.findViewById(R.id.tv_arena_zl_my);
		waitUntil(() -> timer.getText().toString().startsWith("收金币") && arena.findViewById(R.id.ll_arena_prize).isEnabled());

		// the income comes in; the next is counted down
		nextClick();
		MatesTab.tap(arena.findViewById(R.id.ll_arena_prize));
		waitUntil(() -> timer.getText().toString().endsWith("后领取"));
		String before = power.getText().toString();

		// a card joins the lineup: the header is drawn again, still counting down with the candy price
		joinLineup(arena);
		waitUntil(() -> !before.equals(power.getText().toString()));
		assertEquals(View.VISIBLE, arena.findViewById(R.id.tv_arena_prize).getVisibility());
	}

	/** The lineup's first place takes the bag's card. */
	private static void joinLineup(DreamArenaActivity arena) throws Exception {
		nextClick();
		arena.findViewById(R.id.bt_arena_zhen_rong).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_card_group) != null);
		ViewGroup places = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rl_card_group);
		nextClick();
		places.getChildAt(0).performClick();
		GameCardInfoActivity card = CardCollectFragmentTest.ownedCard(AppLogin.follow(GameCardBagActivity.class));
		waitUntil(() -> card.findViewById(R.id.activity_game_card_info_join_iv).isShown());
		nextClick();
		card.findViewById(R.id.activity_game_card_info_join_iv).performClick();
	}

	/** Challenges the row's player and plays the PK through: the success dialog's ranking text, or "失败". */
	private String pk(DreamArenaActivity arena, int row) {
		ListView list = list(arena);
		View item = matches(arena).getView(row, null, list);
		item.findViewById(R.id.iv_challenge).performClick();
		View screen = AppLogin.follow(PKActivity.class).getWindow().getDecorView();
		// the replay moves on its views' animations, which advance as the screen draws
		Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		waitUntil(() -> {
			screen.draw(frame);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_ranking_num) != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		String result = dialog.findViewById(R.id.tv_jiang_bei_num) != null
				? ((TextView) dialog.findViewById(R.id.tv_ranking_num)).getText().toString() : "失败";
		dialog.dismiss();
		return result;
	}

	private static ListView list(DreamArenaActivity arena) {
		if (arena.getSupportFragmentManager().getFragments() == null) {
			return null;
		}
		for (Fragment f : arena.getSupportFragmentManager().getFragments()) {
			if (f instanceof MatchingFragment && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.pull_refresh_list_lv);
			}
		}
		return null;
	}

	private static ListAdapter matches(DreamArenaActivity arena) {
		ListView list = list(arena);
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The matching row of the player, or -1. */
	private static int row(DreamArenaActivity arena, int studentId) {
		ListAdapter a = matches(arena);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (((Arena) a.getItem(i)).getStudentId() == studentId) {
				return i;
			}
		}
		return -1;
	}

	private long gold(int id) {
		return server.table("wallets").get(id).get("gold").getAsLong();
	}

	private int pos(int id) {
		assertNotNull(server.table("arenas").get(id));
		return server.table("arenas").get(id).get("pos").getAsInt();
	}
}
