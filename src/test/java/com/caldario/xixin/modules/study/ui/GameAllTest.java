/*
 * Walks a pupil through the game center: games are seeded in halls by category, one running game
 * is unlocked with candy, opened and found among the pupil's games, and two for-sale games of the
 * online and baike types are bought by a mate and a non-mate to check their players and ranking
 * screens. The helpers seed the same halls table: addSpecialGame builds on addGame, and every row
 * either adds is recorded for tearDown. Wallet balances are set through CardWalletRoutes, so each
 * price check is a plain subtraction from a known amount. Finally every screen is closed and the
 * center reopened, to check the bought game is kept.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/** Browse the games by category, unlock one with candy, play it and find it among my games, counted as played; a game's players and ranking; a bought game opened again. */
@RunWith(RobolectricTestRunner.class)
public class GameAllTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	/**
	 * Assigned in setUp before each test.
	 */
	private StubServer server;
	/**
	 * halls rows added by addGame, and so also by addSpecialGame; tearDown removes them.
	 */
	private final List<Integer> added = new ArrayList<Integer>();

	@Before
	public void setUp() {
		server = StubServer.get();
		// a game the server lists always has a type; rows another test left without one go
		StubServer.Table halls = server.table("halls");
		int last = halls.nextId();
		for (int i = 1; i <= last; i++) {
			if (halls.get(i) != null && !halls.get(i).has("type")) {
				halls.remove(i);
			}
		}
	}

	@After
	public void tearDown() {
		// the games stay out of the other tests' game lists
		for (int id : added) {
			server.table("halls").remove(id);
		}
	}

	/**
	 * Seeds a web game. friendshipValue is its candy price: with 30 the unlock button is expected
	 * to read 30糖果. The url is the server base plus /games/<id>, to which the app adds openId when
	 * playing.
	 */
	private JsonObject addGame(String id, String name, String tag, int candy) {
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("name", name);
		g.addProperty("type", "web");
		g.addProperty("tag", tag);
		g.addProperty("url", server.baseUrl() + "/games/" + id);
		g.addProperty("description", name + " game");
		g.addProperty("friendshipValue", candy);
		JsonArray images = new JsonArray();
		for (int i = 0; i < 2; i++) {
			JsonObject image = new JsonObject();
			image.addProperty("url", "res:///2130903053");
			images.add(image);
		}
		g.add("images", images);
		int row = server.table("halls").nextId();
		server.table("halls").put(row, g);
		added.add(row);
		return g;
	}

	/** A game of the type (online, baike) sold for candy, with its topic; its id. */
	private String addSpecialGame(String name, String type, int candy) {
		// The id comes from the for-sale entry, so the halls game and the item bought with candy
		// share one id; tag running puts it among the running games.
		String id = CardWalletRoutes.addForSale(server, "game", name, 0, candy);
		JsonObject g = addGame(id, name, "running", candy);
		// The type set to web by addGame is overwritten with online or baike.
		g.addProperty("type", type);
		JsonObject desc = new JsonObject();
		desc.addProperty("id", "topic" + id);
		desc.addProperty("title", name);
		desc.addProperty("icon", "res:///2130903053");
		g.add("descObj", desc);
		return id;
	}

	/**
	 * Names of Product items only; a null adapter gives an empty list, so it can be polled before
	 * the list has an adapter.
	 */
	private static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Product) {
				out.add(((Product) adapter.getItem(i)).getName());
			}
		}
		return out;
	}

	@Test
	public void browsesByCategoryAndUnlocksAGameWithCandy() throws Exception {
		String id = "g" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("gamer" + id);
		UserInfo me = home.getUserInfo();
		// Maze and Riddle are puzzle games and Dash a running one; the list first shows puzzle
		// games, and game_run_tv switches it to running ones.
		addGame(id + "a", "Maze" + id, "puzzle", 30);
		addGame(id + "b", "Riddle" + id, "puzzle", 30);
		addGame(id + "c", "Dash" + id, "running", 30);
		// two games of the running ones bought by a mate and by a pupil who is none
		String race = addSpecialGame("Race" + id, "online", 10);
		String quiz = addSpecialGame("Quiz" + id, "baike", 10);
		int mate = server.registerUser("mate" + id, "pw", 1);
		int other = server.registerUser("other" + id, "pw", 1);
		RelationRoutes.befriend(server, me.getUserId(), mate);
		// mate and other each get 20 candy and buy both 10-candy games from their own phone, so
		// each special game has two players before the pupil joins.
		for (int player : new int[] { mate, other }) {
			CardWalletRoutes.giveWallet(server, player, 0, 20, 0);
			for (String game : new String[] { race, quiz }) {
				AppLogin.otherPhone(player, "POST", "/v3/studymate/game-students/prize", "{\"gameId\":\"" + game + "\"}");
			}
		}
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		AppLogin.nextClick();
		hall.findViewById(R.id.activity_game_center_rl).performClick();
		GameCenterActivity center = AppLogin.follow(GameCenterActivity.class);
		AppLogin.nextClick();
		MatesTab.tap(center.findViewById(R.id.activity_all_category_rl));
		GameAllActivity all = AppLogin.follow(GameAllActivity.class);
		GameAllFragment fragment = games(all);
		final ListView lv = (ListView) fragment.getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> names(lv.getAdapter()).contains("Riddle" + id));
		assertTrue(names(lv.getAdapter()).contains("Maze" + id));
		assertTrue(!names(lv.getAdapter()).contains("Dash" + id));

		AppLogin.nextClick();
		fragment.getView().findViewById(R.id.game_run_tv).performClick();
		AppLogin.waitUntil(() -> names(lv.getAdapter()).contains("Dash" + id));
		assertTrue(!names(lv.getAdapter()).contains("Maze" + id));

		// a tap on the game opens it to be unlocked (it has no student product yet)
		int pos = names(lv.getAdapter()).indexOf("Dash" + id) + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		// 20 candy is under Dash's price of 30, so the first unlock must toast 糖果不足.
		CardWalletRoutes.giveWallet(server, me.getUserId(), 0, 20, 0);
		NewProductExperience game = AppLogin.follow(NewProductExperience.class);
		assertEquals(1, game.getIntent().getIntExtra("INTENT_FLAG_TYPE", 0));
		final Button unlock = (Button) game.findViewById(R.id.activity_new_product_btn2);
		AppLogin.waitUntil(() -> "30糖果".equals(unlock.getText().toString()));
		AppLogin.nextClick();
		unlock.performClick();
		AppLogin.waitUntil(() -> "糖果不足".equals(AppLogin.latestToast()));

		// giveWallet sets the balance rather than adding to it: 50 minus the price of 30 leaves
		// the 20 checked below, not 40.
		CardWalletRoutes.giveWallet(server, me.getUserId(), 0, 50, 0);
		AppLogin.nextClick();
		unlock.performClick();
		AppLogin.waitUntil(() -> game.getString(R.string.open).equals(unlock.getText().toString()));
		assertEquals(20, server.table("wallets").get(me.getUserId()).get("prize").getAsLong());

		AppLogin.nextClick();
		unlock.performClick();
		Intent play = AppLogin.follow(StudyProductBrowserActivity.class).getIntent();
		// The student product is found by a key of userId/gameId; its id is expected as openId in
		// the play url.
		String spId = server.table("student-products").find("key", me.getUserId() + "/" + id + "c").get("id").getAsString();
		assertEquals(server.baseUrl() + "/games/" + id + "c?openId=" + spId, play.getStringExtra("INTENT_STRING_URL"));

		// the unlocked game is among my games, the others are not
		AppLogin.nextClick();
		MatesTab.tap(center.findViewById(R.id.activity_my_game_see_more_rl));
		MyGameActivity mine = AppLogin.follow(MyGameActivity.class);
		final ListView myGames = (ListView) mine.findViewById(R.id.my_game_see_more_listview);
		AppLogin.waitUntil(() -> names(myGames.getAdapter()).contains("Dash" + id));
		// Only Dash at this point; after Race is bought below and the center reopened, the count
		// is 2.
		assertEquals(1, names(myGames.getAdapter()).size());
		// its row counts the one who plays it
		assertTrue(ChatLogin.shows(myGames, mine.getString(R.string.player_amount, "1")));

		// the online game lists the mates who play it (正在玩的学伴); added, the pupil is among them
		pos = names(lv.getAdapter()).indexOf("Race" + id) + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		BangPaiBattleInfoActivity online = AppLogin.follow(BangPaiBattleInfoActivity.class);
		ListView players = (ListView) online.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> ChatLogin.shows(players, "正在玩的学伴") && ChatLogin.shows(players, "1位") && ChatLogin.shows(players, "mate" + id));
		assertTrue(!ChatLogin.shows(players, "other" + id));
		AppLogin.nextClick();
		// Buying Race costs 10 of the pupil's 20, leaving 10, and its mates list grows from 1 to
		// 2: the mate and the pupil, while other stays out as a non-mate.
		MatesTab.tap(online.findViewById(R.id.activity_bangpai_info_btn2));
		AppLogin.waitUntil(() -> ChatLogin.shows(players, "2位") && ChatLogin.shows(players, "gamer" + id));
		assertEquals(10, server.table("wallets").get(me.getUserId()).get("prize").getAsLong());

		// the baike game ranks all who play it (决赛排行榜)
		pos = names(lv.getAdapter()).indexOf("Quiz" + id) + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		BangPaiBattleInfoActivity baike = AppLogin.follow(BangPaiBattleInfoActivity.class);
		ListView ranks = (ListView) baike.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> ChatLogin.shows(ranks, "决赛排行榜") && ChatLogin.shows(ranks, "mate" + id));
		// the second place shows below, the list pushed up
		MatesTab.drag(ranks.getRootView(), 240, 650, 240, 250);
		AppLogin.waitUntil(() -> ChatLogin.shows(ranks, "other" + id));

		// left and the game centre opened again: the running row of the online game counts its three
		// players, and the game reads 打开 (no second 添加)
		for (Activity screen : new Activity[] { baike, online, mine, all, center }) {
			screen.finish();
		}
		AppLogin.nextClick();
		hall.findViewById(R.id.activity_game_center_rl).performClick();
		AppLogin.nextClick();
		GameCenterActivity centreAgain = AppLogin.follow(GameCenterActivity.class);
		// the bought online game is among my games now
		MatesTab.tap(centreAgain.findViewById(R.id.activity_my_game_see_more_rl));
		MyGameActivity mineAgain = AppLogin.follow(MyGameActivity.class);
		final ListView myGamesAgain = (ListView) mineAgain.findViewById(R.id.my_game_see_more_listview);
		AppLogin.waitUntil(() -> names(myGamesAgain.getAdapter()).contains("Race" + id));
		// Dash and Race.
		assertEquals(2, names(myGamesAgain.getAdapter()).size());
		mineAgain.finish();
		AppLogin.nextClick();
		MatesTab.tap(centreAgain.findViewById(R.id.activity_all_category_rl));
		GameAllFragment again = games(AppLogin.follow(GameAllActivity.class));
		AppLogin.nextClick();
		again.getView().findViewById(R.id.game_run_tv).performClick();
		final ListView running = (ListView) again.getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> ChatLogin.shows(running, "Dash" + id));
		// the row below, pushed up
		MatesTab.drag(running.getRootView(), 240, 650, 240, 250);
		assertTrue(ChatLogin.shows(running, again.getString(R.string.player_amount, "3")));
		// Race is found by its index among the running list's products plus that list's header
		// count, as above.
		pos = names(running.getAdapter()).indexOf("Race" + id) + running.getHeaderViewsCount();
		running.performItemClick(running.getAdapter().getView(pos, null, running), pos, pos);
		Button open = (Button) AppLogin.follow(BangPaiBattleInfoActivity.class).findViewById(R.id.activity_bangpai_info_btn2);
		assertEquals("打开", open.getText().toString());
	}

	/** The all-games list of the screen. */
	private static GameAllFragment games(GameAllActivity all) {
		// getFragments may be null until fragments are attached, so it is polled; the last
		// GameAllFragment in the list is returned, or null if there is none.
		AppLogin.waitUntil(() -> all.getSupportFragmentManager().getFragments() != null);
		GameAllFragment fragment = null;
		for (Fragment f : all.getSupportFragmentManager().getFragments()) {
			if (f instanceof GameAllFragment) {
				fragment = (GameAllFragment) f;
			}
		}
		return fragment;
	}
}
