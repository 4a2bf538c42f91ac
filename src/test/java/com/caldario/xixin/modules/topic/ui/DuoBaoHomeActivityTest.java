package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.wallet.ui.DuoBaoMoneyActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;
import stubserver.TopicMoreRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 44: pick a treasure hunt, buy shares with candy; more than the limit is refused. */
@RunWith(RobolectricTestRunner.class)
public class DuoBaoHomeActivityTest {

	@Test
	public void buysSharesOfTheChosenTreasureHunt() throws Exception {
		StubServer server = StubSetting.point();
		int shop = server.registerUser("shop44", "pw", 1);
		String bike = TopicMoreRoutes.addDuoBao(server, shop, "自行车44", 10, 20, 3);
		TopicMoreRoutes.addDuoBao(server, shop, "台灯44", 5, 10, 2);
		UserInfo buyer = AppLogin.login("buyer44", 1);
		CardWalletRoutes.giveWallet(server, buyer.getUserId(), 0, 100, 0);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToDuoBaoHomeActivity(host, R.string.space);
		ActivityController<DuoBaoHomeActivity> home = Robolectric.buildActivity(DuoBaoHomeActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		AppLogin.waitUntil(() -> position(home.get(), "自行车44") >= 0 && position(home.get(), "台灯44") >= 0);
		ListView list = (ListView) list(home.get()).getView().findViewById(R.id.topic_listview);
		int row = position(home.get(), "自行车44") + list.getHeaderViewsCount();
		list.performItemClick(null, row, row);

		ActivityController<DuoBaoDetailActivity> detail = Robolectric.buildActivity(DuoBaoDetailActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		detail.get().findViewById(R.id.totle_times_price).performClick();
		Intent buy = shadowOf(detail.get()).getNextStartedActivity();
		DuoBaoMoneyActivity money = Robolectric.buildActivity(DuoBaoMoneyActivity.class, buy).setup().get();
		// candy is chosen and the balance is loaded before paying
		AppLogin.nextClick();
		AppLogin.waitUntil(() -> money.getSupportFragmentManager().findFragmentById(R.id.pay_money_container) != null
				&& ((com.caldario.xixin.modules.wallet.ui.SelectPayTypeFragment) money.getSupportFragmentManager()
						.findFragmentById(R.id.pay_money_container)).getmCandyAmountTotal() != null);

		// more shares than one pupil may have
		((EditText) money.findViewById(R.id.send_lucky_money_count)).setText("4");
		money.findViewById(R.id.send_lucky_money_send).performClick();
		assertEquals("您最多还能购买3次", AppLogin.latestToast());
		AppLogin.nextClick();

		((EditText) money.findViewById(R.id.send_lucky_money_count)).setText("2");
		money.findViewById(R.id.send_lucky_money_send).performClick();
		AppLogin.waitUntil(money::isFinishing);
		assertEquals(80, server.table("wallets").get(buyer.getUserId()).get("prize").getAsLong());
		assertEquals(2, server.table("topic_duobaos").find("id", bike).get("numbers").getAsInt());
		// the detail screen shows the order at once
		AppLogin.waitUntil(() -> orders(detail.get()) == 1);
		home.pause().stop().destroy();
		detail.pause().stop().destroy();
	}

	private static int orders(DuoBaoDetailActivity detail) {
		ListAdapter adapter = ((ListView) detail.findViewById(R.id.topic_post_comment_listview)).getAdapter();
		adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			n += adapter.getItem(i) instanceof DuoBaoOrder ? 1 : 0;
		}
		return n;
	}

	private static Fragment list(DuoBaoHomeActivity activity) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
			if (f instanceof DuoBaoListFragment && f.getView() != null) {
				return f;
			}
		}
		return null;
	}

	private static int position(DuoBaoHomeActivity activity, String title) {
		Fragment f = list(activity);
		if (f == null) {
			return -1;
		}
		ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.topic_listview)).getAdapter();
		adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (title.equals(((DuoBao) adapter.getItem(i)).getTitle())) {
				return i;
			}
		}
		return -1;
	}
}
