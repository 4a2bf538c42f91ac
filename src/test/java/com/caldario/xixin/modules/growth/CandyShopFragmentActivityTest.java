/*
 * Exercises the candy shop reached from the growth tab, with commodities and sub-channels written
 * straight into the stub server's tables before the pupil signs in. The first test checks which
 * pager page and category list each commodity appears on, and where the mall link points. The
 * second walks a purchase: a refused try with no address, saving an address, paying with candy
 * plus change, then finding the order. The third checks that a downward flick in the middle of the
 * list leaves the header hidden. The helpers find views by exact text, open the shop and drive the
 * buy dialog.
 */
package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.CandyShopFragmentActivity;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.CreditActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.study.ui.CommodityAddressActivity;
import com.caldario.xixin.modules.study.ui.CommodityCategoryActivity;
import com.caldario.xixin.modules.study.ui.CommodityDetailActivity;
import com.caldario.xixin.modules.study.ui.CommodityMoneyActivity;
import com.caldario.xixin.modules.study.ui.MyOrderActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/** The candy shop from the growth tab: its channels and categories, the address step, buying with candy and the orders. */
@RunWith(RobolectricTestRunner.class)
public class CandyShopFragmentActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void channelsAndCategoriesListTheirCommodities() throws Exception {
		// Base-36 nanoTime keeps titles, ids and pupil names unique to this run.
		String k = Long.toString(System.nanoTime(), 36);
		// Tags decide placement, and the test expects "lw" on page 0 and "sd" on page 1. The
		// cscnId ties the pencil to the sub-channel added below.
		commodity("Pencil " + k, "{\"tags\":[\"lw\",\"pens\"],\"cscnId\":\"sc" + k + "\"}");
		commodity("Novel " + k, "{\"tags\":[\"sd\"]}");
		// The sub-channel's id must equal the pencil's cscnId, and its tags list "pens", the tag
		// clicked later.
		StubServer.get().table("commodity-sub-channels").put(StubServer.get().table("commodity-sub-channels").nextId(),
				new Gson().fromJson("{\"id\":\"sc" + k + "\",\"name\":\"Stationery " + k + "\",\"channelType\":\"4\",\"tags\":[\"pens\"]}", JsonObject.class));
		CandyShopFragmentActivity shop = shop(growth("channels" + k));
		final ViewPager pager = (ViewPager) shop.findViewById(R.id.view_pager_game);
		// the gift tab and the book tab list their own channel's commodities
		AppLogin.waitUntil(() -> pager.getAdapter() != null && hasText(page(pager, 0), "Pencil " + k) && hasText(page(pager, 1), "Novel " + k));
		// Each page must hold only its own channel's commodity.
		assertFalse(hasText(page(pager, 0), "Novel " + k));
		assertFalse(hasText(page(pager, 1), "Pencil " + k));

		// the gift category lists its sub-channels and their commodities by tag
		shop.findViewById(R.id.head_view_gift_rl).performClick();
		final View category = AppLogin.follow(CommodityCategoryActivity.class).getWindow().getDecorView();
		AppLogin.waitUntil(() -> hasText(category, "Stationery " + k) && hasText(category, "Pencil " + k));
		AppLogin.nextClick();
		// clickText returns false when no view shows "pens", which fails the test at once.
		assertTrue(AppLogin.clickText(category, "pens"));
		AppLogin.waitUntil(() -> hasText(category, "Pencil " + k));

		// the candy mall opens on the pupil's own link
		AppLogin.nextClick();
		shop.findViewById(R.id.head_view_exchange_rl).performClick();
		// The link must end in the signed-in pupil's user id.
		assertTrue(AppLogin.follow(CreditActivity.class).getIntent().getStringExtra("url")
				.endsWith("/duiba/index?uid=" + shop.getXiXinApplication().getUserInfo().getUserId()));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp") // the screen the taps lay out, which the code sizes the pictures for
	public void addressStepLetsThePupilBuyAndTheOrderShows() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		// with three pictures, 440 px wide (the screen less its edges) and 220, 440 and 660 high
		String pictures = "";
		for (int h = 220; h <= 660; h += 220) {
			pictures += ",{\"type\":\"picture\",\"url\":\"" + server.baseUrl() + "/oss/kite" + h + k + ".png\",\"width\":440,\"height\":" + h + "}";
		}
		// Prize 30, extraMoney 150, money 1000 and discount 20 feed later checks: the wallet loses
		// 30 candies and 150 fen, and the dialog shows 8.00.
		commodity("Kite " + k, "{\"tags\":[\"lw\"],\"prize\":30,\"extraMoney\":150,\"money\":1000,\"discount\":20,\"kc\":5,\"post\":{\"attachments\":[" + pictures.substring(1) + "]}}");
		GrowthFragment growth = growth("buyer" + k);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		// The checks below read 500 as fen and 100 as candies, which fall to 350 and 70 after
		// paying.
		CardWalletRoutes.giveWallet(server, me, 500, 100, 0);
		// the candy came while the pupil was away: back in the app, the tab reads the wallet
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(growth.getParent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(growth.getParent());
		AppLogin.waitUntil(() -> growth.getXiXinApplication().getUserInfo().getPrize() != null && growth.getXiXinApplication().getUserInfo().getPrize().getAmount() == 100);
		CandyShopFragmentActivity shop = shop(growth);
		final View root = shop.getWindow().getDecorView();
		AppLogin.waitUntil(() -> hasText(root, "Kite " + k));
		// The title's parent row is tapped rather than the text itself.
		MatesTab.tap((View) find(root, "Kite " + k).getParent());
		CommodityDetailActivity detail = AppLogin.follow(CommodityDetailActivity.class);
		final TextView address = (TextView) detail.findViewById(R.id.activity_commodity_address_name_phone_tv);

		// no address yet: the pay screen refuses
		CommodityMoneyActivity refused = buy(detail);
		// buy returns with the pay screen still open when this toast shows, and no order may exist
		// for this pupil.
		assertEquals("请设置收货地址", AppLogin.latestToast());
		assertEquals(0, server.table("commodity-orders").all().stream().filter(o -> o.get("userId").getAsInt() == me).count());
		// The refused pay screen stays open, so it is finished by hand before going on.
		refused.finish();

		// the address step
		AppLogin.nextClick();
		View addressRow = detail.findViewById(R.id.activity_commodity_address_ll);
		assertTrue(ChatLogin.shows(addressRow, detail.getString(R.string.good_address)));
		MatesTab.tap(addressRow);
		CommodityAddressActivity step = AppLogin.follow(CommodityAddressActivity.class);
		((EditText) step.findViewById(R.id.activity_commodity_name_et)).setText("Mum");
		((EditText) step.findViewById(R.id.activity_commodity_phone_et)).setText("13800000000");
		((EditText) step.findViewById(R.id.activity_commodity_address_desc_et)).setText("1 Park Road");
		MatesTab.tap(step.findViewById(R.id.activity_commodity_address_select_rl));
		// Confirm takes whatever the region wheel shows first, so the test picks no region.
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_chooser_confirm).performClick();
		AppLogin.nextClick();
		step.findViewById(R.id.activity_commodity_save_address_btn).performClick();
		AppLogin.waitUntil(step::isFinishing);
		// The address row joins name and phone with two spaces.
		assertEquals("Mum  13800000000", address.getText().toString());
		// The server keys student-addresses by user id.
		assertEquals("1 Park Road", server.table("student-addresses").get(me).get("address").getAsString());

		// a finger drags the page up to the last picture: it shows whole, between the screen's edges of 20
		View last = ((ViewGroup) detail.findViewById(R.id.topic_post_pic_ll)).getChildAt(2);
		// Each drag moves the finger 600 px up, and two of them bring the third picture, 660 high,
		// into view.
		MatesTab.drag(detail.getWindow().getDecorView(), 240, 700, 240, 100);
		MatesTab.drag(detail.getWindow().getDecorView(), 240, 700, 240, 100);
		ChatLogin.layout(last);
		int[] at = new int[2];
		last.getLocationInWindow(at);
		// A 440-wide picture on a 480-wide screen leaves 20 on each side.
		assertEquals(20, at[0]);
		// The top must be at or below 0 and the bottom at or above 800, so the whole picture is on
		// screen.
		assertTrue(at[1] >= 0 && at[1] + last.getHeight() <= 800);
		// bought with 30 candies and 1.50 of change: the order shows in "my orders"
		final CommodityMoneyActivity paid = buy(detail);
		// Finishing the pay screen is buy's success signal, as opposed to the refusal toast.
		AppLogin.waitUntil(paid::isFinishing);
		// 100 - 30 = 70 candies and 500 - 150 = 350 fen.
		assertEquals(70, server.table("wallets").get(me).get("prize").getAsInt());
		assertEquals(350, server.table("wallets").get(me).get("fen").getAsInt());
		AppLogin.nextClick();
		shop.findViewById(R.id.head_view_my_order_ll).performClick();
		final View orders = AppLogin.follow(MyOrderActivity.class).getWindow().getDecorView();
		AppLogin.waitUntil(() -> hasText(orders, "Kite " + k));
		// The order's paid line shows the 150 fen as 1.50.
		assertTrue(hasText(orders, "实际支付1.50零钱"));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aQuickFlickDownTheListKeepsTheHeaderAway() throws Exception {
		String k = Long.toString(System.nanoTime(), 36);
		// Ten commodities tagged "hd" make the list longer than the screen.
		for (int i = 0; i < 10; i++) {
			commodity("Event " + i + " " + k, "{\"tags\":[\"hd\"]}");
		}
		CandyShopFragmentActivity shop = shop(growth("flick" + k));
		final View root = shop.getWindow().getDecorView();
		final ViewPager pager = (ViewPager) shop.findViewById(R.id.view_pager_game);
		// Waits for the tab strip to show the tab text that leads to page 4 before tapping it.
		AppLogin.waitUntil(() -> pager.getAdapter() != null && find(shop.findViewById(R.id.navig_tab), "活动") != null);
		MatesTab.tap(find(shop.findViewById(R.id.navig_tab), "活动"));
		// Page 4 must be current, its view created and its list filled before the page is
		// scrolled.
		AppLogin.waitUntil(() -> pager.getCurrentItem() == 4 && page(pager, 4) != null
				&& ((ListView) page(pager, 4).findViewById(R.id.pull_refresh_list_lv)).getCount() >= 7); // ten, two a row
		ListView list = (ListView) page(pager, 4).findViewById(R.id.pull_refresh_list_lv);
		draw(root); // the page the tabs slid to has come in
		View header = shop.findViewById(R.id.head_view_gift_rl);
		// a finger drags the page up: the header goes, then the list moves on
		MatesTab.drag(root, 240, 700, 240, 100);
		MatesTab.drag(root, 240, 700, 240, 100);
		// The list has left its top, which makes the following downward flick a mid-list one.
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertFalse(header.getGlobalVisibleRect(new Rect()));

		// a quick flick down while the list is not at its top: the header stays away
		long t = SystemClock.uptimeMillis();
		// Five moves of 40 px, one every 10 ms, take the finger from 300 to 500 in 50 ms.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 300, 0));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 240, 300 + 40 * i, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 500, 0));
		// the clock passes and the screen is drawn
		AppLogin.nextClick();
		draw(root);
		// getGlobalVisibleRect returns false when no part of the header is on screen.
		assertFalse(header.getGlobalVisibleRect(new Rect()));
	}

	/** The screen as drawn now, laid out at 480x800 (a scroll on its way moves on). */
	private static void draw(View root) {
		ChatLogin.layout(root);
		root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	private static GrowthFragment growth(String pupil) {
		return (GrowthFragment) AppLogin.tab(AppLogin.studentHome(pupil), R.id.student_main_growth_tv);
	}

	/** The growth tab's candy shop entry. */
	private static CandyShopFragmentActivity shop(GrowthFragment growth) {
		// The tab's task entry opens the shop, as the follow on the next line requires.
		growth.findViewById(R.id.activity_growth_task_tv).performClick();
		return AppLogin.follow(CandyShopFragmentActivity.class);
	}

	/** Buy, then buy with candy in the dialog, then send on the pay screen the app opens. */
	private static CommodityMoneyActivity buy(CommodityDetailActivity detail) {
		// Both the title and the pupil's candy must be loaded before Buy is clicked, so both are
		// awaited.
		AppLogin.waitUntil(() -> ((TextView) detail.findViewById(R.id.activity_commodity_title)).getText().length() > 0
				&& detail.getXiXinApplication().getUserInfo().getPrize() != null);
		AppLogin.nextClick();
		detail.findViewById(R.id.activity_commodity_buy_btn).performClick();
		// + and - set how many, from 1
		TextView number = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commodity_number_tv);
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commodity_add_number_iv));
		assertEquals("2", number.getText().toString());
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commodity_reduce_number_iv));
		assertEquals("1", number.getText().toString());
		// 10.00 less the 20 % discount
		assertEquals("零钱支付￥8.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commodity_money_buy_btn)).getText().toString());
		// Only the candy button is tapped, and it opens the pay screen. The change button is read
		// for its price alone.
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commodity_candy_buy_btn));
		final CommodityMoneyActivity money = AppLogin.follow(CommodityMoneyActivity.class);
		final TextView candy = (TextView) money.findViewById(R.id.my_candy_tv);
		AppLogin.waitUntil(() -> candy.getText().length() > 0);
		money.findViewById(R.id.send_lucky_money_send).performClick();
		// Send either finishes the screen or shows the missing-address toast. Waiting for either
		// lets the refused and the paid paths share this helper.
		AppLogin.waitUntil(() -> money.isFinishing() || "请设置收货地址".equals(AppLogin.latestToast()));
		return money;
	}

	private static void commodity(String title, String fields) {
		JsonObject c = new Gson().fromJson(fields, JsonObject.class);
		// The id is the title with spaces turned to hyphens, so "Kite 1a2b" becomes "Kite-1a2b".
		c.addProperty("id", title.replace(' ', '-'));
		c.addProperty("title", title);
		// Keyed by the table's next id.
		StubServer.get().table("commodities").put(StubServer.get().table("commodities").nextId(), c);
	}

	private static View page(ViewPager pager, int i) {
		// Returns the page fragment's view, which is null until that page has been created.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private static boolean hasText(View root, String text) {
		return find(root, text) != null;
	}

	private static View find(View root, String text) {
		if (root instanceof TextView) {
			// A TextView ends its branch: it matches on exact text or gives null.
			return text.equals(((TextView) root).getText().toString()) ? root : null;
		}
		if (root instanceof ViewGroup) {
			// Children are searched in order, depth first, and the first match wins.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
