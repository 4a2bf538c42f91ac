/*
 * Robolectric tests of the gang game, run through the app's screens while the shared StubServer's
 * tables are read for the expected values. box drives one PK from the my-gang page and records the
 * rival's value beforehand. The first test uses it five times to check the value transfer, the
 * four-a-day limit and the gang task's candy. The second seeds a year-monster boss and a gang
 * game, beats the boss, opens its box and follows the rocket to the rocket-attack list. The third
 * creates a verifying gang through the request API, has two users apply and checks that the
 * creator's approval and refusal land in bang-students. Names carry a nanoTime suffix because
 * gangs and users of other tests stay on the server.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/**
 * A gang PK takes gang value from a rival by the clicks made in it, and a day's four attacks
 * earn the gang task's candy; the gang game's battle page leads the members against their year
 * monster, whose box holds a rocket for the rocket attack; a gang's creator answers applications.
 */
@RunWith(RobolectricTestRunner.class)
public class BangPaiPkTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	private final StubServer server = StubServer.get();
	/**
	 * Ids of gang games added by a test, kept so that tearDown can take them out of the halls
	 * table.
	 */
	private final List<Integer> games = new ArrayList<Integer>();
	/** The gang value the last rival boxed had before. */
	private int rivalValue;

	/**
	 * Runs after every test, including a failed one, so an added game never leaks into another
	 * test's hall.
	 */
	@After
	public void tearDown() {
		// the gang game stays out of the other tests' game lists
		for (int id : games) {
			server.table("halls").remove(id);
		}
	}

	/**
	 * Reads a gang's current value straight from the server by its id string. That number is the
	 * ground truth the PK assertions compare against.
	 */
	private int value(String bangId) {
		return server.table("bangs").find("id", bangId).get("value").getAsInt();
	}

	/** The user pulls the game hall down (the pull's callback): its shown page, my gang, loads again. */
	private static void pullDown(GameHallFragment hall) {
		// The refresh callback is invoked directly with a null view because no real pull gesture
		// is made.
		hall.onRefreshBegin(null);
		AppLogin.nextClick();
	}

	/** Boxes a rival from the my-gang page's "join the PK" with seven clicks; returns the rival's id, or null when refused. */
	private String box(GameHallFragment hall, String mine) throws Exception {
		AppLogin.nextClick();
		MatesTab.tap(((View) GangTest.field(GangTest.page(hall, MyGangFragment.class), "headView")).findViewById(R.id.headview_start_fight));
		BangPaiRivalInfoActivity rival = AppLogin.follow(BangPaiRivalInfoActivity.class);
		TextView rivalName = (TextView) rival.findViewById(R.id.activity_bangpai_r_name_tv);
		// The rival's name arrives after a request, so it is waited for before it is used to look
		// up the rival's id on the server.
		AppLogin.waitUntil(() -> rivalName.getText().length() > 0);
		assertEquals(mine, ((TextView) rival.findViewById(R.id.activity_bangpai_l_name_tv)).getText().toString());
		String rivalId = server.table("bangs").find("name", rivalName.getText().toString()).get("id").getAsString();
		// The rival's value is stored before the fight because the expected transfer depends on
		// it.
		rivalValue = value(rivalId);
		// Clearing toasts first means a toast seen after the click can only be the refusal for
		// this attempt.
		ShadowToast.reset();
		AppLogin.nextClick();
		rival.findViewById(R.id.activity_bangpai_battle_boxing_btn).performClick();
		// Either the rival screen finishes, meaning the PK started, or a toast appears, meaning it
		// was refused. The isFinishing check then decides which one happened.
		AppLogin.waitUntil(() -> rival.isFinishing() || AppLogin.latestToast() != null);
		if (!rival.isFinishing()) {
			return null;
		}
		BangPaiPkActivity pk = AppLogin.follow(BangPaiPkActivity.class);
		for (int i = 0; i < 7; i++) {
			pk.findViewById(R.id.activity_bangpai_pk_hit_iv).performClick();
		}
		// The lost counter must show all seven clicks before the round ends.
		assertEquals("7", ((TextView) pk.findViewById(R.id.activity_bangpai_pk_lost_tv)).getText().toString());
		// the round lasts 13 seconds, then the clicks are sent
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		AppLogin.waitUntil(pk::isFinishing);
		return rivalId;
	}

	@Test
	public void boxingTakesGangValueAndFourAttacksEarnTheTask() throws Exception {
		String n = String.valueOf(System.nanoTime());
		String tigers = GangTest.addBang(server, "Tigers" + n, 50);
		GangTest.addBang(server, "Wolves" + n, 40);
		StudentMainActivity home = AppLogin.studentHome("boxer" + n);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		GangTest.join(hall, "Tigers" + n);
		TextView gangName = (TextView) GangTest.field(GangTest.page(hall, MyGangFragment.class), "mGangName");
		AppLogin.waitUntil(() -> ("Tigers" + n).equals(gangName.getText().toString()));

		// a random other gang (other tests' gangs share the server): seven clicks take seven points, or what it has
		int before = value(tigers);
		String rival = box(hall, "Tigers" + n);
		// A rival can lose no more than it has. For example, a rival at 4 loses 4 and Tigers goes
		// from 50 to 54, while a rival at 30 loses 7 and Tigers reaches 57.
		int taken = Math.min(7, rivalValue);
		assertEquals(before + taken, value(tigers));
		assertEquals(rivalValue - taken, value(rival));

		// the day's four attacks: a fifth is refused, the gang task gives its candy
		for (int i = 1; i < 4; i++) {
			assertTrue(box(hall, "Tigers" + n) != null);
		}
		assertEquals(null, box(hall, "Tigers" + n));
		assertEquals("今日的机会已用完哦~", AppLogin.latestToast());
		UserInfo me = hall.getUserInfo();
		// The wallet is read before claiming, so the assertion checks a gain of exactly 10
		// whatever the balance was.
		long candy = server.table("wallets").get(me.getUserId()).get("prize").getAsLong();
		// The pull reloads the page so that the attack counter reflects the four PKs already
		// fought.
		pullDown(hall);
		View head = (View) GangTest.field(GangTest.page(hall, MyGangFragment.class), "headView");
		TextView attacks = (TextView) head.findViewById(R.id.headview_attack_other_gang_number);
		AppLogin.waitUntil(() -> attacks.getText().toString().endsWith("(4/4)"));
		MatesTab.tap(head.findViewById(R.id.headview_gang_task1));
		GangTaskDetailActivity task = AppLogin.follow(GangTaskDetailActivity.class);
		TextView receive = (TextView) task.findViewById(R.id.activity_gang_task_receive_candy);
		assertEquals("领取糖果", receive.getText().toString());
		AppLogin.nextClick();
		receive.performClick();
		AppLogin.waitUntil(() -> "领取过了".equals(receive.getText().toString()));
		assertEquals(candy + 10, server.table("wallets").get(me.getUserId()).get("prize").getAsLong());
	}

	@Test
	public void membersBeatTheYearMonsterAndItsRocketAttacks() throws Exception {
		String n = String.valueOf(System.nanoTime());
		String lions = GangTest.addBang(server, "Lions" + n, 20);
		JsonObject boss = new JsonObject();
		boss.addProperty("bangId", lions);
		// The boss has 5 of 100 blood left, so a round of six hits can deal only 5.
		boss.addProperty("blood", 5);
		boss.addProperty("maxBlood", 100);
		server.table("bang-bosses").put(server.table("bang-bosses").nextId(), boss);
		// addGangGame returns the hall id, which is recorded here for removal in tearDown.
		games.add(GangTest.addGangGame(server, n));

		StudentMainActivity home = AppLogin.studentHome("hunter" + n);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		GangTest.join(hall, "Lions" + n);
		AppLogin.nextClick();
		hall.findViewById(R.id.activity_game_center_rl).performClick();
		GameCenterActivity center = AppLogin.follow(GameCenterActivity.class);
		LinearLayout recommended = (LinearLayout) GangTest.field(center, "mRecommendGameListLL");
		AppLogin.waitUntil(() -> recommended.getChildCount() > 0);
		AppLogin.nextClick();
		recommended.getChildAt(0).performClick();
		BangPaiBattleInfoActivity battle = AppLogin.follow(BangPaiBattleInfoActivity.class);
		ListView heroes = (ListView) GangTest.field(battle, "mRankLv");
		// The rank list is expected to hold exactly one row, the only member to have joined Lions.
		AppLogin.waitUntil(() -> heroes.getAdapter().getCount() == 1);
		AppLogin.nextClick();
		battle.findViewById(R.id.activity_bangpai_info_btn2).performClick();
		BangPaiRivalInfoActivity rival = AppLogin.follow(BangPaiRivalInfoActivity.class);
		TextView times = (TextView) rival.findViewById(R.id.activity_year_monster_remain_times_boxing_tv);
		// All three attempts must be unused before the fight.
		AppLogin.waitUntil(() -> "3/3".equals(times.getText().toString()));
		AppLogin.nextClick();
		rival.findViewById(R.id.activity_year_monster_boxing_btn).performClick();
		AppLogin.waitUntil(rival::isFinishing);

		// six hits where five are left end the round at once
		AttackYearMonsterActivity attack = AppLogin.follow(AttackYearMonsterActivity.class);
		// The sixth hit exceeds the 5 blood left. The dialog then reports 5 points and the boss's
		// blood on the server is 0.
		for (int i = 0; i < 6; i++) {
			attack.findViewById(R.id.activity_attack_year_monster_anim_iv).performClick();
		}
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attack_year_monster_hurt_value) != null);
		assertEquals("5点", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attack_year_monster_hurt_value)).getText().toString());
		assertEquals(0, server.table("bang-bosses").find("bangId", lions).get("blood").getAsInt());

		// the beaten monster's box holds a rocket
		battle.findViewById(R.id.activity_bangpai_info_btn2).performClick();
		BangPaiRivalInfoActivity again = AppLogin.follow(BangPaiRivalInfoActivity.class);
		View box = again.findViewById(R.id.activity_year_monster_box_btn);
		// The box becomes selectable only after the boss is beaten and the screen has loaded that
		// state.
		AppLogin.waitUntil(box::isSelected);
		AppLogin.nextClick();
		box.performClick();
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_box_candy_value_tv) != null);
		assertEquals("x1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_box_rocket_value_tv)).getText().toString());
		AppLogin.nextClick();
		again.findViewById(R.id.activity_year_monster_boxing_btn).performClick();
		// With the boss at 0 blood, a further attack is refused with a toast instead of a new
		// round.
		assertEquals("年兽已被击败~", AppLogin.latestToast());

		// my page in the gang: the rocket opens the rocket attack on the ranked gangs
		View head = (View) GangTest.field(GangTest.page(hall, MyGangFragment.class), "headView");
		AppLogin.nextClick();
		MatesTab.tap(head.findViewById(R.id.headview_personal_homepage_rl));
		GangPersonalHomePageActivity me = AppLogin.follow(GangPersonalHomePageActivity.class);
		TextView rockets = (TextView) me.findViewById(R.id.activity_personal_rocketgun_value_tv);
		// The one rocket from the box appears as a count on the personal page.
		AppLogin.waitUntil(() -> "1个".equals(rockets.getText().toString()));
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(me.findViewById(R.id.activity_personal_rocketgun_rl), "火箭筒"));
		MatesTab.tap(me.findViewById(R.id.activity_personal_rocketgun_rl));
		GangRocketAttackActivity rocket = AppLogin.follow(GangRocketAttackActivity.class);
		ListView gangs = (ListView) rocket.findViewById(R.id.topic_listview);
		// The attack list must include Lions itself, the gang just ranked.
		AppLogin.waitUntil(() -> GangTest.names(gangs.getAdapter()).contains("Lions" + n));
	}

	/** The pupil finds the gang by its name from the game tab and applies to join it; returns the note shown. */
	private String apply(String pupil, String gang) {
		StudentMainActivity home = AppLogin.studentHome(pupil);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		AppLogin.nextClick();
		// The add button lives on the my-gang page's view, since this applicant belongs to no gang
		// yet.
		MatesTab.tap(GangTest.page(hall, MyGangFragment.class).getView().findViewById(R.id.activity_gang_add_btn));
		AddNewBangPaiActivity add = AppLogin.follow(AddNewBangPaiActivity.class);
		EditText search = (EditText) add.findViewById(R.id.search_panel_search_et);
		search.setText(gang);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) add.findViewById(R.id.activity_bangpai_add_search_lv);
		// The search is expected to match exactly one gang, because the name carries the unique
		// suffix.
		AppLogin.waitUntil(() -> found.getAdapter().getCount() == 1);
		// Toasts are reset so that the returned note belongs to this application only.
		ShadowToast.reset();
		AppLogin.nextClick();
		GangTest.tapJoin(found, gang);
		AppLogin.waitUntil(() -> AppLogin.latestToast() != null);
		return AppLogin.latestToast();
	}

	@Test
	public void theCreatorLetsOneApplicantInAndTurnsTheOtherAway() throws Exception {
		String n = String.valueOf(System.nanoTime());
		// the creator makes a gang that checks who joins, through the app's request
		UserInfo chief = AppLogin.login("chief" + n, 1);
		// The creator gets a wallet before the request, with values as the route helper takes
		// them.
		CardWalletRoutes.giveWallet(server, chief.getUserId(), 0, 2000, 0);
		BangPai made = new BangPai();
		made.setName("Eagles" + n);
		made.setDesc("Eagles");
		made.setIsVerify(1);
		AtomicBoolean created = new AtomicBoolean();
		// Only success is overridden, so the wait below sets no flag on failure and simply times
		// out.
		StudyRequestUtil.createBangPai(made, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				created.set(true);
			}
		});
		AppLogin.waitUntil(created::get);
		String eagles = server.table("bangs").find("name", "Eagles" + n).get("id").getAsString();

		assertEquals("申请发送成功~", apply("ada" + n, "Eagles" + n));
		// The same pupil applying twice is refused with a different note, and no second
		// application is added.
		assertEquals("已经申请过了", apply("ada" + n, "Eagles" + n));
		assertEquals("申请发送成功~", apply("ben" + n, "Eagles" + n));

		// logged in again, the creator sees the gang and the notice button over its applications
		StudentMainActivity home = AppLogin.studentHome("chief" + n);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		TextView gangName = (TextView) GangTest.field(GangTest.page(hall, MyGangFragment.class), "mGangName");
		AppLogin.waitUntil(() -> ("Eagles" + n).equals(gangName.getText().toString()));
		AppLogin.waitUntil(() -> AppLogin.clickText(hall.getWindow().getDecorView(), hall.getString(R.string.notice)));
		BangPaiNotiActivity notices = AppLogin.follow(BangPaiNotiActivity.class);
		ListView applies = (ListView) notices.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> applies.getAdapter().getCount() - applies.getHeaderViewsCount() - applies.getFooterViewsCount() == 2);
		// the newest first: ben's, then ada's; the creator taps the rows' words
		int first = applies.getHeaderViewsCount();
		// getChildAt reads laid-out rows rather than adapter items, so the second row must be
		// drawn before it is read.
		AppLogin.waitUntil(() -> applies.getChildCount() > first + 1);
		View adaRow = applies.getChildAt(first + 1);
		assertEquals("ada" + n, ((TextView) adaRow.findViewById(R.id.adapter_bangpai_invite_name_tv)).getText().toString());
		AppLogin.nextClick();
		assertTrue(AppLogin.clickText(adaRow, "同意"));
		// An answered application leaves the list, so after agreeing only ben's row remains, now
		// at the first position.
		AppLogin.waitUntil(() -> applies.getAdapter().getCount() - applies.getHeaderViewsCount() - applies.getFooterViewsCount() == 1);
		AppLogin.nextClick();
		assertTrue(AppLogin.clickText(applies.getChildAt(first), "拒绝"));
		AppLogin.waitUntil(() -> applies.getAdapter().getCount() - applies.getHeaderViewsCount() - applies.getFooterViewsCount() == 0);
		int ada = server.table("users").find("userName", "ada" + n).get("userId").getAsInt();
		int ben = server.table("users").find("userName", "ben" + n).get("userId").getAsInt();
		// ada's membership row points to Eagles, while ben, being refused, has none.
		assertEquals(eagles, server.table("bang-students").get(ada).get("bangId").getAsString());
		assertEquals(null, server.table("bang-students").get(ben));
		// memberCount is 2: the creator plus ada.
		assertEquals(2, server.table("bangs").find("id", eagles).get("memberCount").getAsInt());
	}
}
