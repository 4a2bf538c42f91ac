/*
 * Runs two wallet flows through the app's screens against the server's tables. The first test
 * funds a user with money, candy and income and gives her a dream so withdrawal opens. It then
 * binds a WeChat account and withdraws twice through withDraw, one request refused after the
 * server lowers her income and one accepted, before reading the money records. The second test has
 * a reader reward her post with props from another phone, lists the props she got, and exchanges
 * them for candy on the first page of DaojuRechargeFragmentActivity, then reads its records page.
 * page finds a pager's fragment list, and rows counts data rows without headers or footers.
 */
package com.caldario.xixin.modules.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppLogin.follow;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.widget.PswInputView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * The growth tab's wallet, titled so, shows the server's balances; income is withdrawn to a WeChat
 * account with the password (a refusal shows why) and the money records list it; props got as a
 * post's reward are listed and exchanged for candy.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void showsBalancesWithdrawsIncomeAndListsIt() throws Exception {
		StubServer server = StubSetting.point();
		String name = "walletpupil" + System.nanoTime() % 100000;
		// The password 135790 is the one withDraw types on the pad, so the two must match.
		int userId = server.registerUser(name, "135790", 1);
		// 12345 fen of money, 30 candy and 8000 fen of income, which should show as 123.45元, 30个
		// and 80.00元.
		CardWalletRoutes.giveWallet(server, userId, 12345, 30, 8000);
		// withdrawal is open to a user with a dream (MyWalletActivity)
		JsonObject dream = new JsonObject();
		dream.addProperty("title", "scientist");
		// The dream is written into the stored user row before login, so it is already there when
		// the app loads the user.
		server.table("users").get(userId).add("dream", dream);

		StudentMainActivity home = AppLogin.studentHome(name, "135790");
		MatesTab.tap(AppLogin.tab(home, R.id.student_main_growth_tv).findViewById(R.id.activity_growth_wallet_tv));
		MyWalletActivity wallet = follow(MyWalletActivity.class);
		TextView income = (TextView) wallet.findViewById(R.id.tv_income_count);
		// Waiting on the income label first lets the money and candy labels be asserted without a
		// wait of their own.
		waitUntil(() -> "80.00元".equals(income.getText().toString()));
		// the page is titled the wallet
		assertTrue(ChatLogin.shows(wallet.findViewById(R.id.title_center), "我的钱包"));
		assertEquals("123.45元", ((TextView) wallet.findViewById(R.id.tv_money_count)).getText().toString());
		assertEquals("30个", ((TextView) wallet.findViewById(R.id.tv_tangguo_count)).getText().toString());

		wallet.findViewById(R.id.tv_money_with_draw).performClick();
		WithDrawActivity withDraw = follow(WithDrawActivity.class);
		// The WeChat option is tapped again, each time after nextClick, until the latest dialog is
		// showing.
		waitUntil(() -> {
			nextClick();
			withDraw.findViewById(R.id.activity_with_draw_wx_tv).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.dialog_weixin_et)).setText("wx-pupil");
		bind.findViewById(R.id.cw_dialog_button_ok).performClick();

		// meanwhile the income was spent down to 55 yuan elsewhere: the server refuses 60 and says why
		CardWalletRoutes.giveWallet(server, userId, 12345, 30, 5500);
		assertEquals(Activity.RESULT_CANCELED, withDraw(withDraw, "60"));
		assertEquals("收入余额不足", AppLogin.latestToast());
		// Still 5500 fen: the refused request took nothing.
		assertEquals(5500, server.table("wallets").get(userId).get("incomeFen").getAsLong());

		assertEquals(Activity.RESULT_OK, withDraw(withDraw, "50"));
		// 5500 − 5000 = 500 fen, which the wallet shows below as 5.00元.
		assertEquals(500, server.table("wallets").get(userId).get("incomeFen").getAsLong());
		waitUntil(() -> "5.00元".equals(income.getText().toString()));

		// the money records list the withdrawal
		nextClick();
		wallet.findViewById(R.id.tv_money_mingxi).performClick();
		MyChangePurseDetailActivity records = follow(MyChangePurseDetailActivity.class);
		ListView list = (ListView) records.findViewById(R.id.wallet_hand_red_envelopes_listview);
		// The count leaves out header and footer views. Only the accepted withdrawal is listed.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// Position getHeaderViewsCount() is the first data row in the full adapter's numbering.
		TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_money_recorders_description_tv);
		// The description ends with the bound account, wx-pupil.
		assertEquals("提现到微信wx-pupil", row.getText().toString());
	}

	@Test
	public void propsGotAreListedAndExchangedForCandy() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime() % 100000;
		int userId = server.registerUser("propowner" + tag, "pw", 1);
		int reader = server.registerUser("propgiver" + tag, "pw", 1);
		// The reader gets 50 candies, and the reward below spends all 50.
		CardWalletRoutes.giveWallet(server, reader, 0, 50, 0);
		// The flower prop is priced at 10. This price and the 80% rate give the candy worked out
		// further down.
		String flower = CardWalletRoutes.addPostDaoju(server, "鲜花", 10, 1);
		// her post, from her other phone; a reader rewards it with 5 flowers from his
		String post = new JsonParser().parse(AppLogin.otherPhone(userId, "POST", "/v3/topic/posts", "{\"title\":\"春游\",\"content\":\"公园\"}"))
				.getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
		AppLogin.otherPhone(reader, "POST", "/v3/studymate/post-awards",
				"{\"postId\":\"" + post + "\",\"type\":\"prize\",\"amount\":50,\"daojuId\":\"" + flower + "\",\"daojuAmount\":5}");

		AppLogin.tab(AppLogin.studentHome("propowner" + tag, "pw"), R.id.student_main_growth_tv).findViewById(R.id.activity_growth_wallet_tv).performClick();
		MyWalletActivity wallet = follow(MyWalletActivity.class);
		wallet.findViewById(R.id.tv_daoju_mingxi).performClick();
		ListView got = (ListView) follow(MyDaojuDetailActivity.class).findViewById(R.id.wallet_hand_red_envelopes_listview);
		// One row, whose description is the giver's name followed by 打赏.
		waitUntil(() -> rows(got) == 1);
		View row = got.getAdapter().getView(got.getHeaderViewsCount(), null, got);
		assertEquals("propgiver" + tag + "打赏", ((TextView) row.findViewById(R.id.item_money_recorders_description_tv)).getText().toString());
		assertEquals("5个鲜花", ((TextView) row.findViewById(R.id.item_money_recorders_amount_tv)).getText().toString());

		// the exchange's candy page: the 5 flowers give 80% of their price in candy
		nextClick();
		wallet.findViewById(R.id.tv_daoju_goumai).performClick();
		DaojuRechargeFragmentActivity exchange = follow(DaojuRechargeFragmentActivity.class);
		ListView held = page(exchange, DaojuRechargeFragment.class);
		waitUntil(() -> rows(held) == 1);
		View cell = held.getAdapter().getView(held.getHeaderViewsCount(), null, held);
		assertEquals("5个", ((TextView) cell.findViewById(R.id.candy_member_1)).getText().toString());
		// The cell's first buy button starts the exchange, and the confirm dialog's OK button
		// sends it.
		cell.findViewById(R.id.candy_buy_money_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cw_dialog_button_ok).performClick();
		// 5 flowers × 10 × 80% = 40 candies. She was given no candy beforehand, so her prize
		// reaches exactly 40.
		waitUntil(() -> server.table("wallets").get(userId).get("prize").getAsLong() == 40);
		// The held list empties, because all 5 flowers were exchanged.
		waitUntil(() -> rows(held) == 0);

		// the exchange's records (its pages load as it opens: it is opened again)
		exchange.finish();
		nextClick();
		wallet.findViewById(R.id.tv_daoju_goumai).performClick();
		DaojuRechargeFragmentActivity again = follow(DaojuRechargeFragmentActivity.class);
		again.findViewById(R.id.fragment_daoju_recharge_detail).performClick();
		// Tapping the detail tab makes the pager create the records page that page then waits for.
		ListView orders = page(again, DaojuRechargeDetailFragment.class);
		waitUntil(() -> rows(orders) == 1);
		// The order records the 40 candies the exchange gave.
		assertEquals("40糖果", ((TextView) orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders)
				.findViewById(R.id.item_money_recorders_amount_tv)).getText().toString());
	}

	/** The list of the exchange's first page of the class, once the pager has made it. */
	private static ListView page(DaojuRechargeFragmentActivity exchange, Class<?> kind) {
		// A one-slot array lets the lambda hand back its find, since a lambda may only capture
		// effectively final locals.
		Fragment[] found = new Fragment[1];
		waitUntil(() -> {
			// getFragments() can be null before any fragment is added, so an empty list is
			// iterated in that case.
			for (Fragment f : exchange.getSupportFragmentManager().getFragments() == null ? new java.util.ArrayList<Fragment>() : exchange.getSupportFragmentManager().getFragments()) {
				// Keeps the first fragment of the class whose view exists; later matches do not
				// replace it.
				found[0] = found[0] == null && kind.isInstance(f) && f.getView() != null ? f : found[0];
			}
			return found[0] != null;
		});
		return (ListView) found[0].getView().findViewById(R.id.pull_refresh_list_lv);
	}

	private static int rows(ListView list) {
		// No adapter counts as zero rows, so a wait can start before the list is set up.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Enters the amount, taps withdraw and types the password on the dialog it opens; gives the dialog's result. */
	private static int withDraw(WithDrawActivity withDraw, String amount) {
		((EditText) withDraw.findViewById(R.id.activity_with_draw_money_et)).setText(amount);
		nextClick();
		withDraw.findViewById(R.id.activity_with_draw_btn).performClick();
		WithDrawPswDialog dialog = follow(WithDrawPswDialog.class);
		PswInputView input = (PswInputView) dialog.findViewById(R.id.dialog_with_draw_psw_input);
		// Each digit is sent as a key-down of KEYCODE_0 plus its value; for example, '7' gives
		// KEYCODE_7.
		for (char ch : "135790".toCharArray()) {
			input.onKeyDown(KeyEvent.KEYCODE_0 + (ch - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (ch - '0')));
		}
		dialog.findViewById(R.id.dialog_with_draw_yes).performClick();
		waitUntil(dialog::isFinishing);
		// The result code is read off the finished dialog before returnResult hands it back to the
		// withdraw screen.
		int result = shadowOf(dialog).getResultCode();
		AppLogin.returnResult(withDraw, dialog);
		return result;
	}
}
