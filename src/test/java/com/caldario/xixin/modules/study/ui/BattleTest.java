/*
 * Drives the game center against the stub server. The helpers seed the server's tables directly
 * with challenges, games, arenas and scores. The tests then walk from a pupil's home through the
 * game tab into the battle, arena and history screens. They check both what the lists show and
 * what the server rows hold afterwards. Views that a screen keeps only in private fields are
 * reached by reflection through field(). Each test sets server before seeding, and tearDown
 * removes the halls and leitais rows that arena() recorded.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaResult;
import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import com.caldario.xixinbase.modules.studyproduct.bean.HistoryArena;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * The arena ranks its players; challenges from mates are accepted or refused, an accepted
 * one becomes a battle that counts on the battle page, whose ranking takes likes.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	/**
	 * Assigned at the start of each test. If a test never adds arenas, tearDown loops over empty
	 * lists and never reads it, so it is never dereferenced while null.
	 */
	private StubServer server;
	/**
	 * Row ids that arena() put in the halls table, kept so tearDown can remove them after each
	 * test.
	 */
	private final List<Integer> games = new ArrayList<Integer>();
	/**
	 * Row ids that arena() put in the leitais table; the arena's own id is this number prefixed
	 * with "lt".
	 */
	private final List<Integer> arenas = new ArrayList<Integer>();

	/**
	 * Runs after each test, so games and arenas from one test do not show in another test's lists;
	 * battle invitations are left in place.
	 */
	@After
	public void tearDown() {
		// the arenas and their games stay out of the other tests' lists
		for (int id : games) {
			server.table("halls").remove(id);
		}
		for (int id : arenas) {
			server.table("leitais").remove(id);
		}
	}

	/**
	 * Writes a pending challenge straight into battle-invitations under the table's next id. The
	 * sender and receiver are Gson deep copies of the user rows, and accepted starts as "unknown".
	 * The returned id is the same string stored in the row, so find("id", ...) can later look up
	 * its "agree" or "refuse".
	 */
	private String invite(int senderId, int receiverId, String game) {
		StubServer.Table invites = server.table("battle-invitations");
		int id = invites.nextId();
		JsonObject product = new JsonObject();
		product.addProperty("id", game);
		product.addProperty("name", game);
		JsonObject i = new JsonObject();
		i.addProperty("id", String.valueOf(id));
		i.add("sender", server.table("users").get(senderId).deepCopy());
		i.add("receiver", server.table("users").get(receiverId).deepCopy());
		i.add("product", product);
		i.addProperty("type", 1);
		i.addProperty("accepted", "unknown");
		invites.put(id, i);
		return String.valueOf(id);
	}

	/**
	 * Counts only the Battle items, so headers or other kinds of item in the same adapter are not
	 * counted; an adapter with a header and one battle gives 1.
	 */
	private static int battles(ListAdapter adapter) {
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Battle) {
				n++;
			}
		}
		return n;
	}

	/** The game center, from the game tab of a new pupil's home. */
	private static GameCenterActivity center(String pupil) {
		// Opens a new home for the pupil, switches to its game tab, and taps the hall's
		// game-center entry.
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(AppLogin.studentHome(pupil), R.id.student_main_game_tv);
		AppLogin.nextClick();
		hall.findViewById(R.id.activity_game_center_rl).performClick();
		return AppLogin.follow(GameCenterActivity.class);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp") // the window the taps lay out: the rows keep their binding
	public void acceptsOneChallengeRefusesTheOtherAndLikesTheWinner() throws Exception {
		// The nanosecond suffix keeps these users' names distinct from those of other tests that
		// share the same stub server.
		String suffix = String.valueOf(System.nanoTime());
		server = StubServer.get();
		int me = server.registerUser("bob" + suffix, "pw", 1);
		int ann = server.registerUser("ann" + suffix, "pw", 1);
		int cal = server.registerUser("cal" + suffix, "pw", 1);
		// Ann's challenge is written before cal's, so cal's is the newer one and is expected as
		// row 0.
		String fromAnn = invite(ann, me, "Maze");
		String fromCal = invite(cal, me, "Dash");

		GameCenterActivity center = center("bob" + suffix);
		AppLogin.nextClick();
		// mGameHallBattle is read by reflection, because the center keeps it only in a private
		// field.
		assertTrue(ChatLogin.shows((View) field(center, "mGameHallBattle"), "我的对战"));
		MatesTab.tap((View) field(center, "mGameHallBattle"));
		GameBattleActivity stats = AppLogin.follow(GameBattleActivity.class);
		AppLogin.nextClick();
		MatesTab.tap((View) field(stats, "mNotiLl"));
		MyBattleListActivity list = AppLogin.follow(MyBattleListActivity.class);
		final ListView invites = (ListView) list.findViewById(R.id.activity_my_battle_lv);
		final ListView fights = (ListView) list.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> invites.getAdapter().getCount() == 2);
		// the newest challenge comes first
		View calRow = invites.getAdapter().getView(0, null, invites);
		assertEquals("cal" + suffix, ((TextView) calRow.findViewById(R.id.adapter_study_product_name_tv)).getText().toString());
		View annRow = invites.getAdapter().getView(1, null, invites);

		// Accepting row 1, which is ann's, must drop it from the invite list and add one Battle to
		// the fights list; the wait below checks both.
		annRow.findViewById(R.id.adapter_battle_recevice_btn).performClick();
		AppLogin.waitUntil(() -> invites.getAdapter().getCount() == 1 && battles(fights.getAdapter()) == 1);
		// The first adapter item after the list's headers is the new battle.
		Battle battle = (Battle) fights.getAdapter().getItem(fights.getHeaderViewsCount());
		assertEquals("Maze", battle.getProduct().getName());
		assertEquals(ann, battle.getInviter().getUserId());
		assertEquals("agree", server.table("battle-invitations").find("id", fromAnn).get("accepted").getAsString());

		// calRow is the view that was fetched before the accept; the server row checked below
		// shows the refusal reached cal's invitation.
		calRow.findViewById(R.id.adapter_battle_refuse_btn).performClick();
		AppLogin.waitUntil(() -> invites.getAdapter().getCount() == 0);
		assertEquals("refuse", server.table("battle-invitations").find("id", fromCal).get("accepted").getAsString());

		// both have played (the game reports it to the server): bob won, and the battle page counts it
		server.table("battles").find("id", battle.getId()).addProperty("state", 2);
		AppLogin.nextClick();
		// Reopening the battle page from the center makes it load the counts again, now with the
		// won battle: 1 won and 0 lost.
		MatesTab.tap((View) field(center, "mGameHallBattle"));
		GameBattleActivity again = AppLogin.follow(GameBattleActivity.class);
		final TextView won = (TextView) field(again, "mSuccessTv");
		AppLogin.waitUntil(() -> "1".equals(won.getText().toString()));
		assertEquals("0", ((TextView) field(again, "mFailedTv")).getText().toString());

		// the battle ranking: bob's row is liked, once
		ListView ranking = (ListView) again.findViewById(R.id.pull_refresh_list_lv);
		// row() gives null until the laid-out ranking holds a child with bob's name.
		AppLogin.waitUntil(() -> row(ranking, "bob" + suffix) != null);
		View bob = row(ranking, "bob" + suffix);
		assertEquals("0", ((TextView) bob.findViewById(R.id.adapter_my_rank_zan_tv)).getText().toString());
		MatesTab.tap(bob.findViewById(R.id.adapter_my_rank_zan_ll));
		AppLogin.waitUntil(() -> "1".equals(((TextView) bob.findViewById(R.id.adapter_my_rank_zan_tv)).getText().toString()));
		// The like's bsId equals bob's own id, since bob liked his own ranking row.
		assertEquals(String.valueOf(me), server.table("battle-student-likes").find("userId", String.valueOf(me)).get("bsId").getAsString());
		// and the like taken back
		AppLogin.nextClick();
		MatesTab.tap(bob.findViewById(R.id.adapter_my_rank_zan_ll));
		AppLogin.waitUntil(() -> "0".equals(((TextView) bob.findViewById(R.id.adapter_my_rank_zan_tv)).getText().toString()));
		// Taking the like back removes its row, so the lookup finds nothing at all rather than a
		// cleared row.
		assertEquals(null, server.table("battle-student-likes").find("userId", String.valueOf(me)));
	}

	/** The ranking row of the student of the name, or null. */
	private static View row(ListView ranking, String name) {
		// Lays the list out first so its children match the adapter. Only the rows on screen are
		// searched, and a name that is not among them gives null.
		ChatLogin.layout(ranking);
		for (int i = 0; i < ranking.getChildCount(); i++) {
			TextView shown = (TextView) ranking.getChildAt(i).findViewById(R.id.adapter_name_tv);
			if (shown != null && name.equals(shown.getText().toString())) {
				return ranking.getChildAt(i);
			}
		}
		return null;
	}

	/** A view the screen keeps in a field (its list header is attached only when laid out). */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's runtime class, so a field declared in a
		// superclass throws NoSuchFieldException here.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Adds one game to halls and one arena to leitais with the id "lt" plus the row id. Then it
	 * reads scores as (userId, value) pairs, one leitai-students row each. For example, arena(g,
	 * eve, 40, fay, 90) adds two score rows. An odd count of numbers fails at scores[i + 1].
	 */
	private String arena(String game, int... scores) {
		JsonObject g = new JsonObject();
		g.addProperty("id", game);
		g.addProperty("name", game);
		g.addProperty("type", "web");
		int row = server.table("halls").nextId();
		server.table("halls").put(row, g);
		games.add(row);
		StubServer.Table leitais = server.table("leitais");
		int id = leitais.nextId();
		JsonObject arena = new JsonObject();
		arena.addProperty("id", "lt" + id);
		arena.addProperty("productId", game);
		leitais.put(id, arena);
		arenas.add(id);
		for (int i = 0; i < scores.length; i += 2) {
			JsonObject score = new JsonObject();
			score.addProperty("leitaiId", "lt" + id);
			score.addProperty("userId", scores[i]);
			score.addProperty("value", scores[i + 1]);
			server.table("leitai-students").put(server.table("leitai-students").nextId(), score);
		}
		return "lt" + id;
	}

	@Test
	public void arenaRanksTodaysPlayersAndKeepsEarlierWinners() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		server = StubServer.get();
		int me = server.registerUser("dee" + suffix, "pw", 1);
		int eve = server.registerUser("eve" + suffix, "pw", 1);
		int fay = server.registerUser("fay" + suffix, "pw", 1);
		// The earlier arena is the one added first, and fay tops it with 90 against 40.
		String yesterday = arena("Old" + suffix, eve, 40, fay, 90);
		// Scores of 70, 30 and 50 give the expected order of eve, fay, then me, ranked by value
		// from highest.
		arena("New" + suffix, eve, 70, me, 30, fay, 50);

		GameCenterActivity center = center("dee" + suffix);
		View banner = (View) field(center, "mGameHallArenaIcon");
		// The banner is tapped with a touch-down and touch-up at (1, 1), both dispatched to the
		// view.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		ArenaGameActivity today = AppLogin.follow(ArenaGameActivity.class);
		final ListView ranking = (ListView) today.findViewById(R.id.arena_game_listview);
		AppLogin.waitUntil(() -> ranking.getAdapter().getCount() - ranking.getHeaderViewsCount() - ranking.getFooterViewsCount() == 3);
		int first = ranking.getHeaderViewsCount();
		assertEquals(eve, ((ArenaResult) ranking.getAdapter().getItem(first)).getStudent().getUserId());
		assertEquals(fay, ((ArenaResult) ranking.getAdapter().getItem(first + 1)).getStudent().getUserId());
		assertEquals(me, ((ArenaResult) ranking.getAdapter().getItem(first + 2)).getStudent().getUserId());
		// the pupil's own ranking: its avatar opens her profile, and only that
		AppLogin.waitUntil(() -> ((View) field(today, "myArenaRankingRl")).getVisibility() == View.VISIBLE);
		// Clearing the started activities leaves only what the avatar tap starts. The second
		// lookup returning null then shows that exactly one screen was started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MatesTab.tap((View) field(today, "mArenaRankingImg"));
		assertEquals(StudyMateInfoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		AppLogin.nextClick();
		MatesTab.tap((View) field(center, "mHistoryArenaGame"));
		HistoryArenaActivity history = AppLogin.follow(HistoryArenaActivity.class);
		final ListView past = (ListView) history.findViewById(R.id.history_arena_listview);
		AppLogin.waitUntil(() -> past.getAdapter().getCount() > past.getHeaderViewsCount() + past.getFooterViewsCount());
		// The first history item after the headers is the earlier arena, and fay is its winner
		// with 90.
		HistoryArena last = (HistoryArena) past.getAdapter().getItem(past.getHeaderViewsCount());
		assertEquals(yesterday, last.getId());
		assertEquals(fay, last.getLtStudent().getUserId());
	}
}
