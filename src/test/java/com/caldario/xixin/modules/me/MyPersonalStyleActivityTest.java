/*
 * Seeds one item in each shop table (bubble, head-wear, theme, bang item, medal retail) and gives
 * the pupil 10 candies. It then works through the style screen from the growth tab, one tab at a
 * time. The wallet ties the steps together: a 6-candy bubble leaves 4, a 3-candy head-wear leaves
 * 1, and a 50-candy medal is refused, so 1 remains. list finds a tab's fragment by class and
 * returns its pull-refresh ListView. items unwraps header adapters, and row forces layout and a
 * draw so the first data row exists as a child. Last, a medal naming this pupil is added, and the
 * medal wall reached from the own profile must show it.
 */
package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.BubbleFragment;
import com.caldario.xixin.modules.me.ui.GameToolFragment;
import com.caldario.xixin.modules.me.ui.HeaderWearFragment;
import com.caldario.xixin.modules.me.ui.MedalFragment;
import com.caldario.xixin.modules.me.ui.MedalWallActivity;
import com.caldario.xixin.modules.me.ui.MyPersonalStyleActivity;
import com.caldario.xixin.modules.me.ui.ThemeFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixinbase.modules.person.bean.QiPao;
import com.caldario.xixinbase.modules.setting.bean.MedalGroup;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

/**
 * The personal style from the growth tab: each tab lists what the server offers; a bubble
 * bought with candy is worn; a head-wear bought is labelled as bought; a medal costing more candy than
 * the pupil has opens the buy-candy dialog; the medal wall shows the pupil's medals.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalStyleActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void tabsListTheirItemsAndABoughtBubbleIsWorn() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		put("qipaos", "{\"id\":\"qp" + k + "\",\"name\":\"Cloud\",\"headImg\":\"\",\"prize\":6}");
		put("headwears", "{\"id\":\"hw" + k + "\",\"headImg\":\"\",\"prize\":3}");
		put("themes", "{\"id\":\"th" + k + "\",\"headImg\":\"\",\"prize\":3,\"topColor\":\"#336699\"}");
		put("bang-items", "{\"id\":\"bi" + k + "\",\"headImg\":\"\",\"prize\":2}");
		put("medal-retails", "{\"id\":\"mr" + k + "\",\"headImg\":\"\",\"prize\":50,\"vip\":0}");
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("stylist" + k), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		// Gives the wallet the 10 candies all later sums start from.
		CardWalletRoutes.giveWallet(server, me, 0, 10, 0);
		// The zb view opens the style screen.
		growth.findViewById(R.id.activity_growth_zb_tv).performClick();
		final MyPersonalStyleActivity style = AppLogin.follow(MyPersonalStyleActivity.class);
		// the bubble tab: a bubble bought for 6 of the 10 candies, then worn
		AppLogin.waitUntil(() -> list(style, BubbleFragment.class) != null && items(list(style, BubbleFragment.class)).getCount() > 0);
		// the title names the screen, also once the tab has loaded
		assertEquals("个性装扮", ((TextView) style.findViewById(R.id.title_center)).getText().toString());
		final ListView bubbles = list(style, BubbleFragment.class);
		// the bubble's part reads its price
		assertTrue(ChatLogin.shows(row(bubbles).findViewById(R.id.qipao_details1), "6糖果"));
		// Tapping the price part opens a confirm dialog before the purchase.
		MatesTab.tap(row(bubbles).findViewById(R.id.qipao_details1));
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), style.getString(R.string.confirm)));
		// getItem(0) on the unwrapped adapter is the first real bubble; a non-null qipaoStudent
		// marks it as bought.
		AppLogin.waitUntil(() -> ((QiPao) items(bubbles).getItem(0)).getQipaoStudent() != null);
		// 10 - 6 = 4.
		assertEquals(4, server.table("wallets").get(me).get("prize").getAsInt());
		AppLogin.nextClick();
		// The same part, tapped on a bought bubble, wears it and sets the user's qipao on the
		// server.
		MatesTab.tap(row(bubbles).findViewById(R.id.qipao_details1));
		AppLogin.waitUntil(() -> server.table("users").get(me).has("qipao"));
		assertEquals("qp" + k, server.table("users").get(me).getAsJsonObject("qipao").get("id").getAsString());
		AppLogin.waitUntil(() -> "更换气泡成功".equals(AppLogin.latestToast()));

		// the head-wear tab: a head-wear bought for 3 of the 4 candies left is labelled as bought
		AppLogin.nextClick();
		// Tapping tv_toushi switches to the head-wear tab.
		MatesTab.tap(style.findViewById(R.id.tv_toushi));
		AppLogin.waitUntil(() -> list(style, HeaderWearFragment.class) != null && items(list(style, HeaderWearFragment.class)).getCount() > 0);
		final ListView wears = list(style, HeaderWearFragment.class);
		assertTrue(ChatLogin.shows(row(wears).findViewById(R.id.qipao_details1), "3糖果"));
		MatesTab.tap(row(wears).findViewById(R.id.qipao_details1));
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), style.getString(R.string.confirm)));
		AppLogin.waitUntil(() -> ChatLogin.shows(row(wears).findViewById(R.id.qipao_details1), "已购买"));
		// 4 - 3 = 1.
		assertEquals(1, server.table("wallets").get(me).get("prize").getAsInt());

		// the other tabs, as the pupil taps their titles
		int[] titles = { R.id.tv_zhuti, R.id.tv_daoju, R.id.tv_medal };
		// tabs[i] pairs with titles[i]; each pass waits until that fragment has a view and at
		// least one item.
		Class<?>[] tabs = { ThemeFragment.class, GameToolFragment.class, MedalFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			// A final copy lets the lambda capture the current class.
			final Class<?> tab = tabs[i];
			AppLogin.nextClick();
			style.findViewById(titles[i]).performClick();
			AppLogin.waitUntil(() -> list(style, tab) != null && items(list(style, tab)).getCount() > 0);
		}

		// the medal costs 50 of the 1 left: the server refuses, the app offers to buy candy
		AppLogin.nextClick();
		MatesTab.tap(row(list(style, MedalFragment.class)).findViewById(R.id.qipao_details1));
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), style.getString(R.string.confirm)));
		// Waits for the newest dialog to be showing and to hold tv_content_dialog, which the
		// buy-candy dialog has.
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog) != null);
		// The refused purchase leaves the wallet at 1.
		assertEquals(1, server.table("wallets").get(me).get("prize").getAsInt());

		// the medal wall, from the pupil's own profile (the growth tab's avatar): the medals by type, the pupil's own named
		put("medals", "{\"id\":\"md" + k + "\",\"name\":\"Reader " + k + "\",\"type\":1,\"color\":\"#cc3300\",\"headImg\":\"\",\"studentIds\":[" + me + "]}");
		// Closes the style screen before the avatar click on the growth tab.
		style.finish();
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_growth_avatar_iv).performClick();
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		// The more-medals view may appear only after the profile loads, so the test waits for it.
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_medal_more_tv) != null);
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_medal_more_tv).performClick();
		final View wall = AppLogin.follow(MedalWallActivity.class).getWindow().getDecorView();
		// The type-1 medal's text is MEDAL_TYPE_LEVEL[1] followed by its name. The row lists this
		// pupil's id in studentIds.
		AppLogin.waitUntil(() -> shows(wall, MedalGroup.MEDAL_TYPE_LEVEL[1] + "Reader " + k));
	}

	/**
	 * Searches depth-first for a TextView with exactly this text. isShown also requires every
	 * ancestor to be visible.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return v.isShown() && text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void put(String table, String row) {
		StubServer.get().table(table).put(StubServer.get().table(table).nextId(), new Gson().fromJson(row, JsonObject.class));
	}

	/**
	 * Unwrapping makes getCount and getItem(0) skip headers and footers.
	 */
	private static ListAdapter items(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The first row as the adapter draws it now. */
	/** The list's first item as it shows on the screen (drawn, so a page the tabs slid to has come in). */
	private static View row(ListView list) {
		ChatLogin.layout(list);
		// Drawing the whole tree into a 480×800 bitmap brings in a page the tabs slid to.
		list.getRootView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// The child index is the header count minus the first visible position. With one header
		// and nothing scrolled, that is child 1; with the header scrolled off (first visible 1),
		// child 0.
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static ListView list(MyPersonalStyleActivity activity, Class<?> tab) {
		// getFragments is checked for null. The method returns null until a fragment of the class
		// has a view, which callers wait for.
		if (activity.getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (tab.isInstance(f) && f.getView() != null) {
					// Every tab's list shares the same id, so the search starts from the matching
					// fragment's own view.
					return (ListView) f.getView().findViewById(R.id.pull_refresh_list_lv);
				}
			}
		}
		return null;
	}
}
