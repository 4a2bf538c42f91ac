package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.MedalFragment;
import com.caldario.xixin.modules.me.ui.MyPersonalStyleActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 20: personal style, medal tab: buying a medal spends candy; too little candy opens the buy-candy dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalStyleActivityTest {

	@Test
	public void buyingMedalsSpendsCandyAndTooLittleOpensBuyCandyDialog() throws Exception {
		StubServer server = StubSetting.point();
		UserInfo user = AppLogin.login("stylepupil", 1);
		CardWalletRoutes.giveWallet(server, user.getUserId(), 0, 10, 0);
		medal(server, "medal-a", 6);
		medal(server, "medal-b", 7);

		// the medal tab, as the medal wall opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPersonalStyleActivity.class).putExtra("DISCUSSION_LODE_DATE_TYPE", 1);
		final MyPersonalStyleActivity activity = Robolectric.buildActivity(MyPersonalStyleActivity.class, intent).setup().get();
		assertTrue(AppLogin.waitUntil(() -> medalList(activity) != null));
		final ListView list = medalList(activity);
		assertTrue(AppLogin.waitUntil(() -> medals(list) != null && medals(list).getCount() == 1));
		// one row holds both medals: the left one costs 6 of the 10 candies
		adapterRow(list).findViewById(R.id.qipao_details1).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		assertTrue(AppLogin.waitUntil(() -> activity.getString(R.string.medal_buy)
				.equals(((TextView) adapterRow(list).findViewById(R.id.qipao_name_tx1)).getText().toString())));
		assertEquals(4, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());

		// the right one costs 7 of the 4 left: the server refuses with 403
		final Dialog confirm = ShadowDialog.getLatestDialog();
		adapterRow(list).findViewById(R.id.qipao_details2).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)));
		assertTrue(AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog) != null));
		assertEquals(4, server.table("wallets").get(user.getUserId()).get("prize").getAsInt());
		assertTrue(!activity.getString(R.string.medal_buy)
				.equals(((TextView) adapterRow(list).findViewById(R.id.qipao_name_tx2)).getText().toString()));
	}

	private static ListAdapter medals(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View adapterRow(ListView list) {
		return medals(list).getView(0, null, list);
	}

	private static ListView medalList(MyPersonalStyleActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments() == null ? new ArrayList<Fragment>() : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof MedalFragment && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.pull_refresh_list_lv);
			}
		}
		return null;
	}

	private static void medal(StubServer server, String id, int prize) {
		JsonObject medal = new JsonObject();
		medal.addProperty("id", id);
		medal.addProperty("headImg", "");
		medal.addProperty("prize", prize);
		medal.addProperty("vip", 0);
		StubServer.Table medals = server.table("medal-retails");
		medals.put(medals.nextId(), medal);
	}
}
