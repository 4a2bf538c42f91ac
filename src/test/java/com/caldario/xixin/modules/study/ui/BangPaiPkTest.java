package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * Job 31: a gang PK takes gang value from a rival by the clicks made in it; from the gang game's
 * battle page a gang's members beat its year monster; a gang's creator answers applications to join.
 */
@RunWith(RobolectricTestRunner.class)
public class BangPaiPkTest {
	private StubServer server;
	private final List<Integer> games = new ArrayList<Integer>();

	@After
	public void tearDown() {
		// the gang game stays out of the other tests' game lists
		for (int id : games) {
			server.table("halls").remove(id);
		}
	}

	private String addBang(String name, int value) {
		StubServer.Table bangs = server.table("bangs");
		int id = bangs.nextId() + 1000;
		JsonObject b = new JsonObject();
		b.addProperty("id", String.valueOf(id));
		b.addProperty("name", name);
		b.addProperty("value", value);
		bangs.put(id, b);
		return String.valueOf(id);
	}

	private int value(String bangId) {
		return server.table("bangs").find("id", bangId).get("value").getAsInt();
	}

	private static MyGangFragment myGang(GameHallFragment hall) {
		if (hall.getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
				if (f instanceof MyGangFragment && f.getView() != null) {
					return (MyGangFragment) f;
				}
			}
		}
		return null;
	}

	/** A view the fragment keeps in a field (its list header is attached only when laid out). */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void boxingTakesGangValueFromTheRival() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		server = StubServer.get();
		UserInfo me = AppLogin.login("boxer" + suffix, 1);
		String tigers = addBang("Tigers" + suffix, 50);
		addBang("Wolves" + suffix, 40);
		addBang("Bears" + suffix, 30);
		JsonObject ship = new JsonObject();
		ship.addProperty("id", String.valueOf(me.getUserId()));
		ship.addProperty("bangId", tigers);
		ship.addProperty("leftTimes", 1);
		server.table("bang-students").put(me.getUserId(), ship);
		// the signed-in user's gang, as joining one leaves it
		Bang mine = new Bang();
		mine.setId(tigers);
		me.setBang(mine);
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(me);

		// "join the PK" on the my-gang page of the game hall
		ActivityController<GameHallFragment> hallController = Robolectric.buildActivity(GameHallFragment.class).setup();
		GameHallFragment hall = hallController.get();
		AppLogin.waitUntil(() -> myGang(hall) != null);
		final TextView gangName = (TextView) field(myGang(hall), "mGangName");
		AppLogin.waitUntil(() -> ("Tigers" + suffix).equals(gangName.getText().toString()));
		AppLogin.nextClick();
		((View) field(myGang(hall), "headView")).findViewById(R.id.headview_start_fight).performClick();
		Intent open = shadowOf(hall).getNextStartedActivity();
		assertEquals(BangPaiRivalInfoActivity.class.getName(), open.getComponent().getClassName());
		hallController.pause().stop().destroy();

		ActivityController<BangPaiRivalInfoActivity> controller = Robolectric.buildActivity(BangPaiRivalInfoActivity.class, open).setup();
		BangPaiRivalInfoActivity rival = controller.get();
		final TextView rivalName = (TextView) rival.findViewById(R.id.activity_bangpai_r_name_tv);
		final TextView tries = (TextView) rival.findViewById(R.id.remain_times_boxing_tv);
		AppLogin.waitUntil(() -> rivalName.getText().length() > 0 && "(还剩1次)".equals(tries.getText().toString()));
		assertEquals("Tigers" + suffix, ((TextView) rival.findViewById(R.id.activity_bangpai_l_name_tv)).getText().toString());
		// a random other gang (other tests' gangs share the server)
		String rivalId = server.table("bangs").find("name", rivalName.getText().toString()).get("id").getAsString();
		assertTrue(!tigers.equals(rivalId));
		int rivalValue = value(rivalId);

		AppLogin.nextClick();
		rival.findViewById(R.id.activity_bangpai_battle_boxing_btn).performClick();
		AppLogin.waitUntil(rival::isFinishing);
		Intent pkIntent = shadowOf(rival).getNextStartedActivity();
		assertEquals(BangPaiPkActivity.class.getName(), pkIntent.getComponent().getClassName());
		controller.pause().stop().destroy();

		ActivityController<BangPaiPkActivity> pkController = Robolectric.buildActivity(BangPaiPkActivity.class, pkIntent).setup();
		BangPaiPkActivity pk = pkController.get();
		for (int i = 0; i < 7; i++) {
			pk.findViewById(R.id.activity_bangpai_pk_hit_iv).performClick();
		}
		assertEquals("7", ((TextView) pk.findViewById(R.id.activity_bangpai_pk_lost_tv)).getText().toString());
		// the round lasts 13 seconds, then the clicks are sent
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		AppLogin.waitUntil(pk::isFinishing);
		// seven clicks take seven points, or what the rival has
		int taken = Math.min(7, rivalValue);
		assertEquals(50 + taken, value(tigers));
		assertEquals(rivalValue - taken, value(rivalId));
		pkController.pause().stop().destroy();

		// the one try of the day is spent: boxing again is refused with a note
		controller = Robolectric.buildActivity(BangPaiRivalInfoActivity.class, open).setup();
		final TextView none = (TextView) controller.get().findViewById(R.id.remain_times_boxing_tv);
		final TextView name = (TextView) controller.get().findViewById(R.id.activity_bangpai_r_name_tv);
		AppLogin.waitUntil(() -> name.getText().length() > 0 && "(还剩0次)".equals(none.getText().toString()));
		AppLogin.nextClick();
		controller.get().findViewById(R.id.activity_bangpai_battle_boxing_btn).performClick();
		assertEquals("今日的机会已用完哦~", AppLogin.latestToast());
		assertEquals(50 + taken, value(tigers));
		controller.pause().stop().destroy();
	}
	@Test
	public void membersBeatTheYearMonsterAndOpenItsBox() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		server = StubServer.get();
		UserInfo me = AppLogin.login("hunter" + suffix, 1);
		String lions = addBang("Lions" + suffix, 20);
		JsonObject ship = new JsonObject();
		ship.addProperty("id", String.valueOf(me.getUserId()));
		ship.addProperty("bangId", lions);
		server.table("bang-students").put(me.getUserId(), ship);
		JsonObject boss = new JsonObject();
		boss.addProperty("bangId", lions);
		boss.addProperty("blood", 5);
		boss.addProperty("maxBlood", 100);
		server.table("bang-bosses").put(server.table("bang-bosses").nextId(), boss);

		// the gang game among the recommended games of the game center opens its battle page
		JsonObject game = new JsonObject();
		game.addProperty("id", "war" + suffix);
		game.addProperty("name", "War" + suffix);
		game.addProperty("type", "bang");
		game.addProperty("playCount", 1000);
		JsonObject desc = new JsonObject();
		desc.addProperty("title", "Gang war");
		game.add("descObj", desc);
		game.add("images", new JsonArray());
		int row = server.table("halls").nextId();
		server.table("halls").put(row, game);
		games.add(row);
		ActivityController<GameCenterActivity> centerController = Robolectric.buildActivity(GameCenterActivity.class).setup();
		final LinearLayout recommended = (LinearLayout) field(centerController.get(), "mRecommendGameListLL");
		AppLogin.waitUntil(() -> recommended.getChildCount() > 0);
		AppLogin.nextClick();
		recommended.getChildAt(0).performClick();
		Intent battleIntent = shadowOf(centerController.get()).getNextStartedActivity();
		assertEquals(BangPaiBattleInfoActivity.class.getName(), battleIntent.getComponent().getClassName());
		centerController.pause().stop().destroy();
		ActivityController<BangPaiBattleInfoActivity> battleController = Robolectric.buildActivity(BangPaiBattleInfoActivity.class, battleIntent).setup();
		final ListView heroes = (ListView) field(battleController.get(), "mRankLv");
		AppLogin.waitUntil(() -> heroes.getAdapter().getCount() == 1);
		AppLogin.nextClick();
		battleController.get().findViewById(R.id.activity_bangpai_info_btn2).performClick();
		Intent open = shadowOf(battleController.get()).getNextStartedActivity();
		assertEquals(lions, open.getStringExtra("INTENT_FLAG_ID"));
		battleController.pause().stop().destroy();

		ActivityController<BangPaiRivalInfoActivity> controller = Robolectric.buildActivity(BangPaiRivalInfoActivity.class, open).setup();
		BangPaiRivalInfoActivity rival = controller.get();
		final TextView times = (TextView) rival.findViewById(R.id.activity_year_monster_remain_times_boxing_tv);
		AppLogin.waitUntil(() -> "3/3".equals(times.getText().toString()));
		AppLogin.nextClick();
		rival.findViewById(R.id.activity_year_monster_boxing_btn).performClick();
		AppLogin.waitUntil(rival::isFinishing);
		Intent attackIntent = shadowOf(rival).getNextStartedActivity();
		assertEquals(AttackYearMonsterActivity.class.getName(), attackIntent.getComponent().getClassName());
		controller.pause().stop().destroy();

		// six hits where five are left end the round at once
		ActivityController<AttackYearMonsterActivity> attackController = Robolectric.buildActivity(AttackYearMonsterActivity.class, attackIntent).setup();
		for (int i = 0; i < 6; i++) {
			attackController.get().findViewById(R.id.activity_attack_year_monster_anim_iv).performClick();
		}
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attack_year_monster_hurt_value) != null);
		assertEquals("5点", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attack_year_monster_hurt_value)).getText().toString());
		assertEquals(0, server.table("bang-bosses").find("bangId", lions).get("blood").getAsInt());
		attackController.pause().stop().destroy();

		controller = Robolectric.buildActivity(BangPaiRivalInfoActivity.class, open).setup();
		rival = controller.get();
		final View box = rival.findViewById(R.id.activity_year_monster_box_btn);
		AppLogin.waitUntil(box::isSelected);
		AppLogin.nextClick();
		box.performClick();
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_box_candy_value_tv) != null);
		assertEquals("x1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_box_rocket_value_tv)).getText().toString());
		assertEquals(1, server.table("bang-students").get(me.getUserId()).get("itemRocket").getAsInt());
		// the beaten monster can't be attacked again
		AppLogin.nextClick();
		rival.findViewById(R.id.activity_year_monster_boxing_btn).performClick();
		assertEquals("年兽已被击败~", AppLogin.latestToast());
		controller.pause().stop().destroy();
	}
	/** The applicant finds the gang by its name and applies to join it; returns the note shown. */
	private String apply(String gang) {
		ShadowToast.reset();
		ActivityController<AddNewBangPaiActivity> controller = Robolectric.buildActivity(AddNewBangPaiActivity.class).setup();
		EditText search = (EditText) controller.get().findViewById(R.id.search_panel_search_et);
		search.setText(gang);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView found = (ListView) controller.get().findViewById(R.id.activity_bangpai_add_search_lv);
		AppLogin.waitUntil(() -> found.getAdapter().getCount() == 1);
		View row = found.getAdapter().getView(0, null, found);
		AppLogin.nextClick();
		row.findViewById(R.id.adapter_add_bangpai_join_btn).performClick();
		AppLogin.waitUntil(() -> AppLogin.latestToast() != null);
		controller.pause().stop().destroy();
		return AppLogin.latestToast();
	}

	@Test
	public void theCreatorLetsOneApplicantInAndTurnsTheOtherAway() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		server = StubServer.get();
		int boss = server.registerUser("chief" + suffix, "pw", 1);
		String eagles = addBang("Eagles" + suffix, 10);
		server.table("bangs").find("id", eagles).addProperty("isVerify", 1);
		JsonObject ship = new JsonObject();
		ship.addProperty("id", String.valueOf(boss));
		ship.addProperty("bangId", eagles);
		ship.addProperty("isCreator", 1);
		server.table("bang-students").put(boss, ship);
		UserInfo ada = AppLogin.login("ada" + suffix, 1);
		assertEquals("申请发送成功~", apply("Eagles" + suffix));
		assertEquals("已经申请过了", apply("Eagles" + suffix));
		UserInfo ben = AppLogin.login("ben" + suffix, 1);
		assertEquals("申请发送成功~", apply("Eagles" + suffix));

		AppLogin.signIn(boss, "chief" + suffix, 1);
		ActivityController<BangPaiNotiActivity> controller = Robolectric.buildActivity(BangPaiNotiActivity.class).setup();
		final ListView applies = (ListView) controller.get().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> applies.getAdapter().getCount() - applies.getHeaderViewsCount() - applies.getFooterViewsCount() == 2);
		// the newest first: ben's, then ada's
		int first = applies.getHeaderViewsCount();
		View benRow = applies.getAdapter().getView(first, null, applies);
		View adaRow = applies.getAdapter().getView(first + 1, null, applies);
		assertEquals("ada" + suffix, ((TextView) adaRow.findViewById(R.id.adapter_bangpai_invite_name_tv)).getText().toString());
		adaRow.findViewById(R.id.adapter_bangpai_invite_recevice_btn).performClick();
		AppLogin.waitUntil(() -> applies.getAdapter().getCount() - applies.getHeaderViewsCount() - applies.getFooterViewsCount() == 1);
		benRow.findViewById(R.id.adapter_bangpai_invite_refuse_btn).performClick();
		AppLogin.waitUntil(() -> applies.getAdapter().getCount() - applies.getHeaderViewsCount() - applies.getFooterViewsCount() == 0);
		assertEquals(eagles, server.table("bang-students").get(ada.getUserId()).get("bangId").getAsString());
		assertEquals(null, server.table("bang-students").get(ben.getUserId()));
		assertEquals(1, server.table("bangs").find("id", eagles).get("memberCount").getAsInt());
		controller.pause().stop().destroy();
	}
}
