package com.caldario.xixin.modules.cardgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.relation.bean.Arena;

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

/** Job 49: the arena offers the places above; a PK against a stronger team is lost, one against a weaker team wins its place and gold; the place's income comes in. */
@RunWith(RobolectricTestRunner.class)
public class DreamArenaActivityTest {
	private StubServer server;
	private int userId;
	private int weak;
	private int strong;

	@Before
	public void setUp() {
		String suffix = String.valueOf(System.nanoTime() % 100000);
		server = StubServer.get();
		weak = server.registerUser("arenaweak" + suffix, "pw", 1);
		strong = server.registerUser("arenastrong" + suffix, "pw", 1);
		userId = AppLogin.login("arenapupil" + suffix, 1).getUserId();
		CardWalletRoutes.enterArena(server, weak, 30);
		CardWalletRoutes.enterArena(server, strong, 100);
		CardWalletRoutes.enterArena(server, userId, 40);
		CardWalletRoutes.giveGold(server, weak, 50);
	}

	@Test
	public void challengesThePlacesAbove() {
		ActivityController<DreamArenaActivity> c = Robolectric.buildActivity(DreamArenaActivity.class).setup();
		DreamArenaActivity arena = c.get();
		TextView count = (TextView) arena.findViewById(R.id.tv_arena_challenge_count);
		waitUntil(() -> "挑战次数:5/5".equals(count.getText().toString()) && row(arena, weak) >= 0 && row(arena, strong) >= 0);
		int pos = pos(userId);
		int weakPos = pos(weak);

		// the stronger team (the place above) wins: the place stays
		assertEquals("失败", pk(arena, row(arena, strong)));
		assertEquals(pos, pos(userId));
		assertEquals("挑战次数:4/5", count.getText().toString());

		// the weaker team (two places above) loses its place to the challenger
		nextClick();
		assertEquals("排名" + weakPos + "↑2", pk(arena, row(arena, weak)));
		assertEquals(weakPos, pos(userId));
		assertEquals(pos, pos(weak));
		// the winner robbed 10 of the loser's gold
		assertEquals(10, gold(userId));
		assertEquals(40, gold(weak));

		// the place's income is ready: it comes in for free
		nextClick();
		arena.findViewById(R.id.ll_arena_prize).performClick();
		waitUntil(() -> gold(userId) > 10);
		assertEquals(10 + Math.max(10, 110 - 10 * weakPos), gold(userId));
		c.pause().stop().destroy();
	}

	/** Challenges the row's player and plays the PK through: the success dialog's ranking text, or "失败". */
	private String pk(DreamArenaActivity arena, int row) {
		ListView list = list(arena);
		View item = matches(arena).getView(row, null, list);
		item.findViewById(R.id.iv_challenge).performClick();
		Intent toPk = shadowOf(arena).getNextStartedActivity();
		assertEquals(PKActivity.class.getName(), toPk.getComponent().getClassName());
		ActivityController<PKActivity> c = Robolectric.buildActivity(PKActivity.class, toPk).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_ranking_num) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String result = dialog.findViewById(R.id.tv_jiang_bei_num) != null
				? ((TextView) dialog.findViewById(R.id.tv_ranking_num)).getText().toString() : "失败";
		dialog.dismiss();
		c.pause().stop().destroy();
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
