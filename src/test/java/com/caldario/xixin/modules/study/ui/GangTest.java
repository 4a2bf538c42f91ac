/*
 * Drives the student app's game-hall tab and gang screens under Robolectric against a stub server,
 * seeding its tables first and reading them back after each step. Static helpers put gangs into
 * the "bangs" table and the gang game into "halls", wait for a hall page to get its view, read
 * views that screens keep in private fields, and tap a gang's join button in the add list. Each
 * test adds a System.nanoTime() suffix to its names so that its rows stand apart from other tests'
 * rows on the same server. The one hall row a test adds is kept in gangGame so that tearDown can
 * remove it.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.chat.ui.ChatQunDetailActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.ui.CropImgActivity;
import com.caldario.xixinbase.ui.SelectPhotoActivity;
import com.caldario.xixinbase.ui.SelectPhotoActivityTest;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** The game-hall tab (my gang, the gang ranking, past rankings) and gangs (joining, creating, their pages, the gang chat's details). */
@RunWith(RobolectricTestRunner.class)
public class GangTest {
	/**
	 * JUnit applies this rule around every test in the class.
	 */
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	/**
	 * The stub server whose tables the tests seed and whose rows the assertions read.
	 */
	private final StubServer server = StubServer.get();
	/** The gang game's row in the game hall, out of the other tests' game lists after. */
	private int gangGame;

	/**
	 * Runs after every test. In a test that never sets gangGame, the field keeps Java's default of
	 * 0, and remove is called with 0.
	 */
	@After
	public void tearDown() {
		server.table("halls").remove(gangGame);
	}

	/** The gang game, first among the recommended games of the game center; returns its row in the game hall. */
	static int addGangGame(StubServer server, String n) {
		// The game is built as the JSON row the stub serves. The tests then find it through the
		// game center's recommended list, where the test below taps child 0.
		JsonObject game = new JsonObject();
		game.addProperty("id", "war" + n);
		game.addProperty("name", "War" + n);
		// The type "bang" is the only field that marks this game as the gang game. The rest are
		// display data.
		game.addProperty("type", "bang");
		game.addProperty("playerCount", 100000);
		// The nested descObj is the part that aGangGameWithoutDescriptionKeepsMyGangPage strips
		// from the row after it is added.
		JsonObject desc = new JsonObject();
		desc.addProperty("title", "Gang war");
		game.add("descObj", desc);
		game.add("images", new JsonArray());
		// nextId is read before put, so the returned row is the key the game was stored under, and
		// tearDown removes that same key.
		int row = server.table("halls").nextId();
		server.table("halls").put(row, game);
		return row;
	}

	/** Another pupil's gang. */
	static String addBang(StubServer server, String name, int value) {
		StubServer.Table bangs = server.table("bangs");
		// The 1000 offset keeps gang ids apart from small row numbers. For example, a nextId of 7
		// gives the key 1007 and the string "1007", which the tests compare with JSON ids and with
		// the gang home's id text.
		int id = bangs.nextId() + 1000;
		JsonObject b = new JsonObject();
		b.addProperty("id", String.valueOf(id));
		b.addProperty("name", name);
		b.addProperty("value", value);
		// memberCount 3 out of maxCount 50 is the base the tests count from: one join makes Bears
		// 4, and 47 more members fill Tigers.
		b.addProperty("memberCount", 3);
		b.addProperty("maxCount", 50);
		bangs.put(id, b);
		return String.valueOf(id);
	}

	/**
	 * Collects the display names of the BangPai items in adapter order. A null adapter (a list not
	 * yet loaded) gives an empty list, and header or other non-BangPai items are skipped. In the
	 * past ranking, season rows also come out as BangPai, so a season's name is followed by the
	 * names of its gangs.
	 */
	static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof BangPai) {
				out.add(((BangPai) adapter.getItem(i)).getName());
			}
		}
		return out;
	}

	/** The game hall's page of the class, once it has its view. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(GameHallFragment hall, Class<T> type) {
		// The wait needs both the fragment and its view, because callers call getView() on the
		// result at once.
		AppLogin.waitUntil(() -> {
			for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					return true;
				}
			}
			return false;
		});
		// Returns the first fragment of the type that the manager lists, or null if none is there
		// after the wait.
		for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** A view a screen keeps in a field (a list header is attached only when laid out). */
	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException here.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		// Needed because the fields read this way are private to the screen.
		f.setAccessible(true);
		return f.get(owner);
	}

	/** From the game tab's my-gang page, the pupil joins the gang of the name in the list the add button opens. */
	static void join(GameHallFragment hall, String gang) {
		AppLogin.nextClick();
		MatesTab.tap(page(hall, MyGangFragment.class).getView().findViewById(R.id.activity_gang_add_btn));
		// follow hands back the activity that the tap started, so the add list can be searched.
		AddNewBangPaiActivity add = AppLogin.follow(AddNewBangPaiActivity.class);
		ListView lv = (ListView) add.findViewById(R.id.activity_bangpai_add_lv);
		// The list fills in after a server call, so tapping before the gang's row arrives would
		// fail in tapJoin.
		AppLogin.waitUntil(() -> names(lv.getAdapter()).contains(gang));
		tapJoin(lv, gang);
		// Joining closes the add screen, so waiting for it to finish is the sign that the join
		// went through.
		AppLogin.waitUntil(add::isFinishing);
	}

	/** Taps 加入帮派 in the row of the gang, as the list shows it. */
	static void tapJoin(ListView lv, String gang) {
		// Adapter positions count header rows, so the gang's index among the names is shifted by
		// the header count. For example, the third gang (index 2) below one header is position 3.
		// Callers wait until the gang is listed, because indexOf would otherwise give -1.
		lv.setSelection(names(lv.getAdapter()).indexOf(gang) + lv.getHeaderViewsCount());
		// Laying the list out after setSelection builds the child views for the rows now in view.
		// The scan below looks only at those children.
		ChatLogin.layout(lv);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView name = (TextView) lv.getChildAt(i).findViewById(R.id.adapter_add_bangpai_name_tv);
			if (name != null && gang.equals(name.getText().toString())) {
				TextView join = (TextView) lv.getChildAt(i).findViewById(R.id.adapter_add_bangpai_join_btn);
				// Checks the button's label before tapping it, so a row already showing another
				// state fails here rather than later.
				assertEquals("加入帮派", join.getText().toString());
				MatesTab.tap(join);
				return;
			}
		}
		// Reached only when no visible row carries the name, even after the scroll.
		throw new AssertionError(gang + " is not shown");
	}

	@Test
	public void gameTabRanksGangsAndShowsTheOneJoined() throws Exception {
		// Every name in this test ends in n, so these rows are told apart from those of other
		// tests and runs.
		String n = String.valueOf(System.nanoTime());
		// The fight values 5, 90 and 40 give the expected ranking Wolves (90), then Bears (40),
		// then Owls (5), whatever order the gangs were added in.
		addBang(server, "Owls" + n, 5);
		addBang(server, "Wolves" + n, 90);
		String bears = addBang(server, "Bears" + n, 40);
		// a gang whose 50 places others have taken
		String tigers = addBang(server, "Tigers" + n, 1);
		// The gang starts at 3 members, and i from 3 through 49 adds 47 users, each joining from
		// their own phone. That gives 3 + 47 = 50, which is its maxCount.
		for (int i = 3; i < 50; i++) {
			AppLogin.otherPhone(server.registerUser("tiger" + i + "_" + n, "pw", 1), "POST", "/v3/studymate/bang-students", "{\"bang\":{\"id\":\"" + tigers + "\"}}");
		}
		gangGame = addGangGame(server, n);
		JsonObject season = new JsonObject();
		season.addProperty("name", "Spring" + n);
		JsonArray ranked = new JsonArray();
		// A deep copy is stored in the season, so later changes to the live Bears row (its
		// memberCount going to 4) leave the past ranking's entry as it was.
		ranked.add(server.table("bangs").find("id", bears).deepCopy());
		season.add("bangs", ranked);
		server.table("bang-ranks").put(server.table("bang-ranks").nextId(), season);

		StudentMainActivity home = AppLogin.studentHome("hall" + n);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		ListView rank = (ListView) page(hall, GangRankFragment.class).getView().findViewById(R.id.pull_refresh_list_lv);
		// The wait is on Owls, the lowest-ranked gang, before reading the order of all three.
		AppLogin.waitUntil(() -> names(rank.getAdapter()).contains("Owls" + n));
		List<String> order = names(rank.getAdapter());
		assertTrue(order.toString(), order.indexOf("Wolves" + n) < order.indexOf("Bears" + n) && order.indexOf("Bears" + n) < order.indexOf("Owls" + n));
		ListView past = (ListView) page(hall, HistoryGangRankFragment.class).getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> names(past.getAdapter()).contains("Spring" + n));
		// In the past list a season's gangs follow its name, so the row right after "Spring" must
		// be Bears.
		assertEquals("Bears" + n, names(past.getAdapter()).get(names(past.getAdapter()).indexOf("Spring" + n) + 1));

		// the add screen is open when the pupil joins Bears on another phone: joining Owls here is refused with a word
		AppLogin.nextClick();
		// With no gang yet, the my-gang page offers 加入帮派. clickText returns whether a view with
		// that text was found and clicked.
		assertTrue(AppLogin.clickText(page(hall, MyGangFragment.class).getView(), "加入帮派"));
		AddNewBangPaiActivity add = AppLogin.follow(AddNewBangPaiActivity.class);
		ListView lv = (ListView) add.findViewById(R.id.activity_bangpai_add_lv);
		AppLogin.waitUntil(() -> names(lv.getAdapter()).contains("Owls" + n));
		// the full gang refuses the pupil with a word
		AppLogin.nextClick();
		tapJoin(lv, "Tigers" + n);
		// Tigers is full at 50 of 50, so the server refuses the join and the app shows the refusal
		// as a toast.
		AppLogin.waitUntil(() -> "帮派人数已满".equals(AppLogin.latestToast()));
		// Joins Bears as this same pupil through a direct server call while the add screen stays
		// open. The list on screen still offers Owls, but the server now refuses it.
		AppLogin.otherPhone(home.getUserInfo().getUserId(), "POST", "/v3/studymate/bang-students", "{\"bang\":{\"id\":\"" + bears + "\"}}");
		AppLogin.nextClick();
		tapJoin(lv, "Owls" + n);
		AppLogin.waitUntil(() -> "你已经加入帮派了".equals(AppLogin.latestToast()));
		// started again, the app shows the gang joined
		add.finish();
		// A new home for the same login reloads the pupil's data, so the gang joined elsewhere
		// shows on the my-gang page.
		GameHallFragment again = (GameHallFragment) AppLogin.tab(AppLogin.studentHome("hall" + n), R.id.student_main_game_tv);
		TextView gangName = (TextView) field(page(again, MyGangFragment.class), "mGangName");
		AppLogin.waitUntil(() -> ("Bears" + n).equals(gangName.getText().toString()));
		// Bears was seeded with 3 members, and the pupil's join makes 4.
		assertEquals(4, server.table("bangs").find("id", bears).get("memberCount").getAsInt());

		// the gang game's page, its chat, the chat's details: the welfare row opens the week's welfare
		AppLogin.nextClick();
		MatesTab.tap(again.findViewById(R.id.activity_game_center_rl));
		GameCenterActivity center = AppLogin.follow(GameCenterActivity.class);
		LinearLayout recommended = (LinearLayout) field(center, "mRecommendGameListLL");
		AppLogin.waitUntil(() -> recommended.getChildCount() > 0);
		AppLogin.nextClick();
		// Child 0 is the gang game that addGangGame placed first among the recommended games.
		MatesTab.tap(recommended.getChildAt(0));
		BangPaiBattleInfoActivity battle = AppLogin.follow(BangPaiBattleInfoActivity.class);
		AppLogin.nextClick();
		MatesTab.tap(battle.findViewById(R.id.activity_bangpai_info_btn1));
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		AppLogin.nextClick();
		MatesTab.tap(chat.findViewById(R.id.button_right));
		ChatQunDetailActivity details = AppLogin.follow(ChatQunDetailActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(details.getWindow().getDecorView(), "Bears" + n));
		// the level row names what the code gives it: the gang's places (maxCount)
		assertEquals("帮派人数上限 50", ((TextView) details.findViewById(R.id.tx_level_name)).getText().toString());
		AppLogin.nextClick();
		MatesTab.tap(details.findViewById(R.id.rl_prize_desc));
		GangWelfareReceiveActivity welfare = AppLogin.follow(GangWelfareReceiveActivity.class);
		TextView candy = (TextView) welfare.findViewById(R.id.activity_gang_welfare_candy_value_tv);
		// The welfare value loads after the screen opens, hence the wait for "x10".
		AppLogin.waitUntil(() -> "x10".equals(candy.getText().toString()));
	}

	@Test
	public void aMembersPagesShowTheGang() throws Exception {
		String n = String.valueOf(System.nanoTime());
		String pandas = addBang(server, "Pandas" + n, 10);
		StudentMainActivity home = AppLogin.studentHome("member" + n);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		// join leaves the add screen only once it has finished, so the my-gang page below is back
		// in front.
		join(hall, "Pandas" + n);
		MyGangFragment mine = page(hall, MyGangFragment.class);
		TextView gangName = (TextView) field(mine, "mGangName");
		AppLogin.waitUntil(() -> ("Pandas" + n).equals(gangName.getText().toString()));
		// headView is read from its field because, as a list header, it is attached only when the
		// list is laid out.
		android.view.View head = (android.view.View) field(mine, "headView");

		// my page in the gang: level and post
		AppLogin.nextClick();
		MatesTab.tap(head.findViewById(R.id.headview_personal_homepage_rl));
		GangPersonalHomePageActivity me = AppLogin.follow(GangPersonalHomePageActivity.class);
		TextView level = (TextView) me.findViewById(R.id.activity_gang_personal_homepage_level_tv);
		// A newly joined member shows level 1级, and the next line checks the post 帮众.
		AppLogin.waitUntil(() -> "1级".equals(level.getText().toString()));
		assertEquals("帮众", ((TextView) me.findViewById(R.id.activity_gang_personal_homepage_staff_tv)).getText().toString());

		// the gang's home page
		AppLogin.nextClick();
		MatesTab.tap(head.findViewById(R.id.headview_gang_homepage_rl));
		GangHomePageActivity gang = AppLogin.follow(GangHomePageActivity.class);
		TextView id = (TextView) field(gang, "mGangId");
		// The home page shows the gang's id, which is the key addBang returned, such as "1007".
		AppLogin.waitUntil(() -> pandas.equals(id.getText().toString()));
		assertEquals("D级帮派", ((TextView) field(gang, "mGangLevel")).getText().toString());

		// the day's gang task: no attack yet
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(head.findViewById(R.id.headview_gang_task1), "参加帮战"));
		MatesTab.tap(head.findViewById(R.id.headview_gang_task1));
		GangTaskDetailActivity task = AppLogin.follow(GangTaskDetailActivity.class);
		assertEquals("未完成", ((TextView) task.findViewById(R.id.activity_gang_task_receive_candy)).getText().toString());

		// the game center's my-gang screen has the hall's three tabs
		AppLogin.nextClick();
		hall.findViewById(R.id.activity_game_center_rl).performClick();
		GameCenterActivity center = AppLogin.follow(GameCenterActivity.class);
		AppLogin.nextClick();
		MatesTab.tap(center.findViewById(R.id.activity_game_hall_mygang_ll));
		MyGangActivity tabs = AppLogin.follow(MyGangActivity.class);
		// The screen's three tabs are the hall's pages, so the wait is for all three fragments.
		AppLogin.waitUntil(() -> tabs.getSupportFragmentManager().getFragments().size() == 3);
		MyGangFragment again = null;
		// Keeps the last MyGangFragment the manager lists, so the name is read from that one.
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			again = f instanceof MyGangFragment ? (MyGangFragment) f : again;
		}
		TextView name = (TextView) field(again, "mGangName");
		AppLogin.waitUntil(() -> ("Pandas" + n).equals(name.getText().toString()));
	}

	@Test
	public void aGangGameWithoutDescriptionKeepsMyGangPage() throws Exception {
		String n = String.valueOf(System.nanoTime());
		addBang(server, "Foxes" + n, 10);
		gangGame = addGangGame(server, n);
		// Removes only the description object from the stored row. Every other field of the game
		// stays as addGangGame made it.
		server.table("halls").get(gangGame).remove("descObj");
		StudentMainActivity home = AppLogin.studentHome("plain" + n);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		MyGangFragment mine = page(hall, MyGangFragment.class);
		// mProductTopic being set shows that the page has handled the game's introduction, which
		// now has no description, before the join is tried.
		AppLogin.waitUntil(() -> field(mine, "mProductTopic") != null);
		// the introduction without its description leaves the page working: the pupil still joins a gang
		join(hall, "Foxes" + n);
		TextView gangName = (TextView) field(mine, "mGangName");
		AppLogin.waitUntil(() -> ("Foxes" + n).equals(gangName.getText().toString()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the crop frame (320dp) fits
	public void createsAGangContributesCandyAndRaisesItsLevel() throws Exception {
		String n = String.valueOf(System.nanoTime());
		StudentMainActivity home = AppLogin.studentHome("founder" + n);
		int me = home.getUserInfo().getUserId();
		// The fourth argument sets the wallet's "prize", the candy the later asserts read. Here it
		// is 1000.
		CardWalletRoutes.giveWallet(server, me, 0, 1000, 0);
		GameHallFragment hall = (GameHallFragment) AppLogin.tab(home, R.id.student_main_game_tv);
		android.view.View addButton = page(hall, MyGangFragment.class).getView().findViewById(R.id.activity_gang_add_btn);

		// 1000 candy is too little for a gang
		AppLogin.nextClick();
		MatesTab.tap(addButton);
		AddNewBangPaiActivity add = AppLogin.follow(AddNewBangPaiActivity.class);
		// createForm retries until the screen has the pupil's candy, so the refusal below comes
		// from the amount and not from loading.
		android.app.Dialog form = createForm(add);
		AppLogin.clickText(form.getWindow().getDecorView(), add.getString(R.string.confirm));
		// 1000 candy is below what creating a gang takes, so confirm gives this toast and no gang
		// is made.
		assertEquals(add.getString(R.string.err_null_candy_count), AppLogin.latestToast());
		form.dismiss();
		add.finish();

		// with 3000 the form takes a name, a description and a cropped picture
		CardWalletRoutes.giveWallet(server, me, 0, 3000, 0);
		// A small real JPEG written into the album directory, so the album and cropper have a file
		// they can decode.
		File picture = new File(CWSystem.getPhotoAlbumPath(), "crest" + n + ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The MediaStore provider is replaced by one that lists only this picture, so the album
		// grid holds it as its single picture.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SelectPhotoActivityTest.DeviceMedia(Arrays.asList(picture.getPath())));
		AppLogin.nextClick();
		MatesTab.tap(addButton);
		add = AppLogin.follow(AddNewBangPaiActivity.class);
		form = createForm(add);
		((EditText) form.findViewById(R.id.activity_add_bangpai_edit_name_et)).setText("Falcons" + n);
		((EditText) form.findViewById(R.id.activity_add_bangpai_edit_desc_et)).setText("We fly");
		AppLogin.nextClick();
		form.findViewById(R.id.activity_add_bangpai_avatar_iv).performClick();
		SelectPhotoActivity album = AppLogin.follow(SelectPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		// The grid has two cells, and the picture is in the second, hence index 1 below.
		AppLogin.waitUntil(() -> grid.getChildCount() == 2);
		grid.getChildAt(1).findViewById(R.id.iv_item_image).performClick();
		// Hands the album's result back to the add screen, which then opens the cropper for the
		// chosen picture.
		AppLogin.returnResult(add, album);
		CropImgActivity crop = AppLogin.follow(CropImgActivity.class);
		AppLogin.nextClick();
		crop.findViewById(R.id.corp_ok).performClick();
		AppLogin.waitUntil(crop::isFinishing);
		// The cropped result goes back to the add screen the same way, setting the form's picture
		// before confirm.
		AppLogin.returnResult(add, crop);
		AppLogin.nextClick();
		AppLogin.clickText(form.getWindow().getDecorView(), add.getString(R.string.confirm));
		// The gang row appears on the server only after the form is confirmed and the request
		// finishes.
		AppLogin.waitUntil(() -> server.table("bangs").find("name", "Falcons" + n) != null);
		JsonObject falcons = server.table("bangs").find("name", "Falcons" + n);
		assertTrue(falcons.get("headImg").getAsString().length() > 0);
		// 3000 less the 1500 that this creation took in the stub leaves 1500, the amount shown
		// later on the contribute screen.
		assertEquals(1500, server.table("wallets").get(me).get("prize").getAsLong());
		TextView gangName = (TextView) field(page(hall, MyGangFragment.class), "mGangName");
		AppLogin.waitUntil(() -> ("Falcons" + n).equals(gangName.getText().toString()));
		// the new gang's fight value heads the gang ranking
		TextView fight = (TextView) field(page(hall, GangRankFragment.class), "mHeadViewGangRankFightValue");
		// A new gang has fight value 0, and the ranking's head view shows it there.
		AppLogin.waitUntil(() -> "0".equals(fight.getText().toString()));

		// the gang's home: 1000 candy given raise it from D to C
		AppLogin.nextClick();
		MatesTab.tap(((android.view.View) field(page(hall, MyGangFragment.class), "headView")).findViewById(R.id.headview_gang_homepage_rl));
		GangHomePageActivity gang = AppLogin.follow(GangHomePageActivity.class);
		TextView level = (TextView) field(gang, "mGangLevel");
		// A new gang starts at level D, and the upgrade below is compared with this.
		AppLogin.waitUntil(() -> "D级帮派".equals(level.getText().toString()));
		AppLogin.nextClick();
		((android.view.View) field(gang, "mGangTribute")).performClick();
		GangContributeCandyActivity give = AppLogin.follow(GangContributeCandyActivity.class);
		// the pupil's 1500 candies show before the contribution is checked against them
		AppLogin.waitUntil(() -> "1500个".equals(((TextView) give.findViewById(R.id.my_candy_number_tv)).getText().toString()));
		AppLogin.nextClick();
		((EditText) give.findViewById(R.id.activity_contribution_number_et)).setText("1000");
		give.findViewById(R.id.activity_contribution_btn).performClick();
		AppLogin.waitUntil(() -> ("贡献1000糖果成功!").equals(AppLogin.latestToast()));
		// 1500 less the 1000 given leaves 500 in the wallet.
		assertEquals(500, server.table("wallets").get(me).get("prize").getAsLong());
		// The 1000 given is recorded as the gang's gxPrize, which the upgrade that follows draws
		// on.
		assertEquals(1000, falcons.get("gxPrize").getAsInt());
		AppLogin.nextClick();
		((android.view.View) field(gang, "mGangUpgrade")).performClick();
		AppLogin.waitUntil(() -> "C级帮派".equals(level.getText().toString()));
	}

	/** The add screen's create form, once the screen knows the pupil's candy. */
	private static android.app.Dialog createForm(AddNewBangPaiActivity add) {
		// Each try clears the toasts and taps the add button. A try that raises a toast (the
		// screen does not yet know the candy) is repeated, and a silent tap means the form dialog
		// has opened.
		AppLogin.waitUntil(() -> {
			AppLogin.nextClick();
			ShadowToast.reset();
			add.findViewById(R.id.activity_bangpai_add_btn).performClick();
			return AppLogin.latestToast() == null;
		});
		// The form is the dialog the last silent tap opened.
		return ShadowDialog.getLatestDialog();
	}
}
