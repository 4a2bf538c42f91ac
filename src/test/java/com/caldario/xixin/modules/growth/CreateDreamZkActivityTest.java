/*
 * Drives the app under Robolectric against a stub server whose tables the test fills with JSON
 * rows: discussion groups, wish commodities, share backgrounds, score records, topic notices and
 * discussion duties. The first test goes from a topic notice into the create screen, fills each
 * picker by following the screen it starts and handing its result back, then checks the row the
 * server kept, the share screen's failed album save and background choice, and the plan's score
 * details and decoration page. The second removes a duty row while the plan is paused and checks
 * that the list drops it on resume. The helpers lay screens out at 480x800 so that lists build
 * their rows, and search a view tree for exact text.
 */
package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.CardCollectFragment;
import com.caldario.xixin.modules.cardgame.ui.CardGuardFragment;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.CreateDreamZkActivity;
import com.caldario.xixin.modules.growth.ui.DreamPlanListActivity;
import com.caldario.xixin.modules.growth.ui.DreamZkAblumActivity;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.growth.ui.SelectDiscussActivity;
import com.caldario.xixin.modules.growth.ui.ShareDreamZkActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.study.ui.CommodityCategoryActivity;
import com.caldario.xixin.modules.topic.ui.DreamScoreDetailActivity;
import com.caldario.xixin.modules.topic.ui.TopicMsgActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * From the server's "createDream" notice in the topic messages (nothing in the growth tab
 * opens the plain create), a pupil files a dream column under a discussion with a wish from the wish
 * picker and an album cover, shares it on a background, and finds it in the dream plan of the card
 * tab's guard with the score records; the plan's decoration page sets the dream background.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDreamZkActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void dreamColumnWithAWishIsFiledSharedAndPlanned() throws Exception {
		StubServer server = StubServer.get();
		// A base-36 timestamp makes every name and id in this run distinct from rows that earlier
		// tests left in the shared server tables.
		String k = Long.toString(System.nanoTime(), 36);
		// The group holds two discussions and the test later picks the second, so the discussId
		// check below shows that the picked row was kept, not just the first one.
		put("discuss-groups", "{\"name\":\"Study\",\"discusses\":[{\"id\":\"read" + k + "\",\"name\":\"Reading\"},{\"id\":\"draw" + k + "\",\"name\":\"Drawing\"}]}");
		// the wishes: channel 3's sub-channels and their commodities
		put("commodity-sub-channels", "{\"id\":\"w" + k + "\",\"name\":\"Toys " + k + "\",\"channelType\":\"3\"}");
		put("commodities", "{\"id\":\"bike" + k + "\",\"title\":\"Bike " + k + "\",\"dreamPrize\":500,\"cscnId\":\"w" + k + "\"}");
		put("zhuankan-images", "{\"img\":\"http://127.0.0.1:1/bg1.png\"}");
		put("zhuankan-images", "{\"img\":\"http://127.0.0.1:1/bg2.png\"}");
		Album.add("cover" + k);

		StudentMainActivity home = AppLogin.studentHome("dreamer" + k);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		// This row is keyed to the pupil's id, which exists only after studentHome has logged in,
		// so it cannot be put with the other rows above.
		put("zhuankan-score-orders", "{\"studentId\":" + me + ",\"desc\":\"Dream started " + k + "\",\"score\":20,\"timestamp\":1}");
		// the plain "create a dream" opens from the server's notice in the topic messages (the talk tab's write button)
		put("topic_notices", "{\"userId\":" + me + ",\"feed\":\"mine\",\"type\":\"createDream\",\"postTitle\":\"Dream big " + k + "\",\"timestamp\":1,"
				+ "\"sender\":{\"userId\":0,\"userName\":\"课后帮\"}}");
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		AppLogin.nextClick();
		talk.findViewById(R.id.write_topic_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type3).performClick();
		final View messages = AppLogin.follow(TopicMsgActivity.class).getWindow().getDecorView();
		// laidOut is called inside the wait so that each poll measures and lays the screen out;
		// without that the list never makes the notice's row and find would keep returning null.
		AppLogin.waitUntil(() -> find(laidOut(messages), "Dream big " + k) != null);
		View row = find(messages, "Dream big " + k);
		// Climbs from the matched TextView up to the list's direct child, because
		// getPositionForView and performItemClick need the row view itself, not a view nested
		// inside it.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView rows = (ListView) row.getParent();
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		CreateDreamZkActivity create = AppLogin.follow(CreateDreamZkActivity.class);
		// the pickers and the create button read what they do
		assertTrue(ChatLogin.shows(create.findViewById(R.id.activity_create_dream_zk_discuss_tv), "选择分类"));
		assertTrue(ChatLogin.shows(create.findViewById(R.id.activity_create_dream_wish_ll), "选择愿望"));
		assertTrue(ChatLogin.shows(create.findViewById(R.id.activity_create_dream_zk_next_tv), "创建梦想专刊"));
		MatesTab.tap(create.findViewById(R.id.activity_create_dream_zk_next_tv));
		// With no discussion picked, tapping create only shows this toast and the screen stays
		// open.
		assertEquals("请先选择分类哟~", AppLogin.latestToast());

		AppLogin.nextClick();
		MatesTab.tap(create.findViewById(R.id.activity_create_dream_zk_discuss_tv));
		SelectDiscussActivity discusses = AppLogin.follow(SelectDiscussActivity.class);
		final ListView list = (ListView) discusses.findViewById(R.id.pull_refresh_list_lv);
		// position counts adapter items with headers included, so the index it returns is the one
		// performItemClick expects.
		AppLogin.waitUntil(() -> position(list, "draw" + k) >= 0);
		list.performItemClick(null, position(list, "draw" + k), 0);
		AppLogin.returnResult(create, discusses);
		assertEquals("Drawing", ((TextView) create.findViewById(R.id.activity_create_dream_zk_discuss_tv)).getText().toString());

		// the wish picker: the wish categories and their commodities
		AppLogin.nextClick();
		MatesTab.tap(create.findViewById(R.id.activity_create_dream_wish_tv));
		CommodityCategoryActivity wishes = AppLogin.follow(CommodityCategoryActivity.class);
		final View wishRoot = wishes.getWindow().getDecorView();
		AppLogin.waitUntil(() -> find(wishRoot, "Toys " + k) != null && find(wishRoot, "Bike " + k) != null);
		// The commodity's title can sit in either of the row's two slots; the title's id tells
		// which slot it is in, and that slot's container is clicked.
		View bike = find(wishRoot, "Bike " + k);
		((View) bike.getParent()).findViewById(bike.getId() == R.id.adapter_commodity_title1_tv
				? R.id.adapter_headview_commodity1_ll : R.id.adapter_headview_commodity2_ll).performClick();
		AppLogin.returnResult(create, wishes);
		assertEquals("Bike " + k, ((TextView) create.findViewById(R.id.activity_create_dream_wish_tv)).getText().toString());

		AppLogin.nextClick();
		create.findViewById(R.id.activity_create_dream_change_bg_tv).performClick();
		Album.pick(create);
		((EditText) create.findViewById(R.id.activity_create_dream_zk_name_et)).setText("Ride to school " + k);
		((EditText) create.findViewById(R.id.activity_create_dream_zk_desc_et)).setText("Save candy for a bike");
		AppLogin.nextClick();
		MatesTab.tap(create.findViewById(R.id.activity_create_dream_zk_next_tv));
		// The screen finishes only after the create goes through, so the server row can then be
		// looked up by its unique title.
		AppLogin.waitUntil(create::isFinishing);
		JsonObject kept = server.table("topic_zhuankans").find("title", "Ride to school " + k);
		assertEquals("draw" + k, kept.get("discussId").getAsString());
		assertEquals("bike" + k, kept.get("commodityId").getAsString());
		// 500 is the bike's dreamPrize, so the picked wish's price is carried into the column as
		// its target.
		assertEquals(500, kept.get("targetPrize").getAsInt());
		// The cover's icon must point into the server's file store, which shows the album picture
		// was uploaded rather than kept as a local path.
		assertTrue(kept.get("icon").getAsString().startsWith(server.baseUrl()));

		// shared on the second background
		ShareDreamZkActivity share = AppLogin.follow(ShareDreamZkActivity.class);
		assertEquals("Ride to school " + k, ((TextView) share.findViewById(R.id.activity_share_dream_name_tv)).getText().toString());
		// saved to the album where its folder can't be made (a file has its name): the screen says it failed
		File album = new File(Environment.getExternalStorageDirectory(), "ablum");
		album.createNewFile();
		// Resetting first means the wait below sees only the toast from this tap, not the earlier
		// "请先选择分类哟~".
		ShadowToast.reset();
		MatesTab.tap(share.findViewById(R.id.activity_share_dream_ablum_ll));
		AppLogin.waitUntil(() -> AppLogin.latestToast() != null);
		assertEquals("保存失败", AppLogin.latestToast());
		// The blocking file is removed at once so that later album saves in this run are not hit
		// by it.
		album.delete();
		assertTrue(ChatLogin.shows(share.findViewById(R.id.activity_share_dream_bg_ll), "更换背景"));
		MatesTab.tap(share.findViewById(R.id.activity_share_dream_bg_ll));
		final DreamZkAblumActivity backgrounds = AppLogin.follow(DreamZkAblumActivity.class);
		// The backgrounds load from the server, so the second picture may not exist or be shown
		// right after the screen opens.
		AppLogin.waitUntil(() -> backgrounds.findViewById(R.id.album_avatar_iv2) != null && backgrounds.findViewById(R.id.album_avatar_iv2).isShown());
		backgrounds.findViewById(R.id.album_avatar_iv2).performClick();
		// The chosen URL is read straight from the pending result, so the share screen never needs
		// to be resumed.
		assertEquals("http://127.0.0.1:1/bg2.png", org.robolectric.Shadows.shadowOf(backgrounds).getResultIntent().getStringExtra("INTENT_FLAG_NAME"));

		// the dream plan, from the card tab's guard, lists it, and its score details the records
		DreamPlanListActivity plan = plan(home);
		final View planRoot = plan.getWindow().getDecorView();
		AppLogin.waitUntil(() -> find(planRoot, "Ride to school " + k) != null);
		AppLogin.nextClick();
		plan.findViewById(R.id.button_right).performClick();
		final View scores = AppLogin.follow(DreamScoreDetailActivity.class).getWindow().getDecorView();
		AppLogin.waitUntil(() -> find(scores, "Dream started " + k) != null);

		// the plan's third page (首页装饰): 青铜 becomes the pupil's dream background, kept on the server
		MatesTab.tap(find(laidOut(planRoot), "首页装饰"));
		ViewPager pages = (ViewPager) plan.findViewById(R.id.view_pager_game);
		// The canvas matches laidOut's 480x800; drawing into it each poll runs the pager's scroll,
		// which otherwise would not move.
		Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// the frames drawn slide the pager to its third page
		AppLogin.waitUntil(() -> {
			laidOut(planRoot).draw(frame);
			// Page 2 is at a scroll of twice the page width, e.g. 960 when the pager is 480 wide.
			return pages.getScrollX() == 2 * pages.getWidth();
		});
		MatesTab.tap(plan.findViewById(R.id.activity_dream_score_qingtong_iv));
		final TextView bronze = (TextView) plan.findViewById(R.id.activity_dream_current_qingtong_tv);
		AppLogin.waitUntil(() -> "当前".equals(bronze.getText().toString()));
		// 当前 stands on 青铜's row, beside its picture
		View bronzeIv = plan.findViewById(R.id.activity_dream_score_qingtong_iv);
		int[] label = new int[2];
		int[] picture = new int[2];
		laidOut(planRoot);
		bronze.getLocationInWindow(label);
		bronzeIv.getLocationInWindow(picture);
		// The label must start at or right of the picture's right edge, and the two vertical
		// centres may differ by at most one pixel; e.g. a 60-high picture at y=100 has its centre
		// at 130, so a 20-high label must sit with its top between 119 and 121.
		assertTrue(label[0] >= picture[0] + bronzeIv.getWidth() && Math.abs(label[1] + bronze.getHeight() / 2 - picture[1] - bronzeIv.getHeight() / 2) <= 1);
		// The server keeps the chosen background as an index; picking 青铜 must store "1".
		assertEquals("1", server.table("users").get(me).get("khsBgIndex").getAsString());
	}

	@Test
	public void endedDreamTaskLeavesThePlanOnReturn() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		StudentMainActivity home = AppLogin.studentHome("tasker" + k);
		int me = home.getXiXinApplication().getUserInfo().getUserId();
		// the pupil's dream task in a discussion (the stand-in's part)
		int duty = server.table("discuss-duties").nextId();
		server.table("discuss-duties").put(duty, new Gson().fromJson("{\"id\":\"duty" + duty + "\",\"studentId\":" + me
				+ ",\"discussId\":\"r" + k + "\",\"discussName\":\"Reading " + k + "\"}", JsonObject.class));
		try {
			DreamPlanListActivity plan = plan(home);
			final View planRoot = plan.getWindow().getDecorView();
			AppLogin.waitUntil(() -> find(laidOut(planRoot), "Reading " + k) != null);
			// the task ends on the stand-in; back from the score details, the plan lists it no more
			server.table("discuss-duties").remove(duty);
			// Pausing, opening the score details and resuming again mirror leaving the plan and
			// coming back; the list must reload on resume to drop the removed duty.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(plan);
			AppLogin.nextClick();
			plan.findViewById(R.id.button_right).performClick();
			AppLogin.follow(DreamScoreDetailActivity.class).finish();
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(plan);
			AppLogin.waitUntil(() -> find(laidOut(planRoot), "Reading " + k) == null);
		} finally {
			// Removing again in finally leaves no duty row behind if an assertion fails before the
			// removal above.
			server.table("discuss-duties").remove(duty);
		}
	}

	/** The dream plan, from the card tab's guard. */
	private static DreamPlanListActivity plan(StudentMainActivity home) {
		CardCollectFragment cards = (CardCollectFragment) AppLogin.tab(home, R.id.student_main_card_tv);
		// The guard fragment appears in the tab's fragment manager later than the tab itself, so
		// the wait polls until one with a view exists.
		AppLogin.waitUntil(() -> guard(cards) != null);
		// Laying out the home screen first gives the guard's header a size and a place, so the tap
		// below lands on it.
		laidOut(home.getWindow().getDecorView());
		AppLogin.nextClick();
		MatesTab.tap(guard(cards).getView().findViewById(R.id.headview_card_guard_rl));
		return AppLogin.follow(DreamPlanListActivity.class);
	}

	private static CardGuardFragment guard(CardCollectFragment tab) {
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			// A guard without a view yet is skipped, since its header could not be found or
			// tapped.
			if (f instanceof CardGuardFragment && f.getView() != null) {
				return (CardGuardFragment) f;
			}
		}
		return null;
	}

	/** The screen measured and laid out at 480x800, as a device shows it: its lists make their rows. */
	private static View laidOut(View screen) {
		// EXACTLY specs force the root to exactly 480x800, whatever size the views ask for, so
		// every run gets the same layout.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		return screen;
	}

	private static void put(String table, String row) {
		// Each row is parsed from JSON and stored under the table's next id, so repeated puts to
		// one table add rows rather than replacing one.
		StubServer.get().table(table).put(StubServer.get().table(table).nextId(), new Gson().fromJson(row, JsonObject.class));
	}

	private static int position(ListView list, String discussId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Discuss && discussId.equals(((Discuss) item).getId())) {
				return i;
			}
		}
		// -1 when no Discuss item has the id yet, which keeps the wait above polling.
		return -1;
	}

	/**
	 * Depth-first in child order, returning the first view whose whole text equals the given one;
	 * any TextView subclass matches, and a TextView that does not match ends that branch with
	 * null.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString()) ? v : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
