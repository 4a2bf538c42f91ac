package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.CandyShopFragmentActivity;
import com.caldario.xixin.modules.me.ui.CreditActivity;
import com.caldario.xixin.modules.study.ui.CommodityDetailActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 17: the candy shop lists the server's commodities, a tap opens the commodity's detail, and the mall opens for the pupil. */
@RunWith(RobolectricTestRunner.class)
public class CandyShopFragmentActivityTest {

	@Test
	public void shopListsCommoditiesAndOpensOne() throws Exception {
		StubServer server = StubSetting.point();
		final String k = "" + System.nanoTime() % 100000;
		UserInfo user = AppLogin.login("candyshop" + k, 1);
		addCommodity(server, "shop-c1" + k, "Pencil " + k, 30);
		addCommodity(server, "shop-c2" + k, "Kite " + k, 80);

		ActivityController<CandyShopFragmentActivity> controller = Robolectric.buildActivity(CandyShopFragmentActivity.class).setup();
		final CandyShopFragmentActivity activity = controller.get();
		final View root = activity.getWindow().getDecorView();
		AppLogin.waitUntil(() -> find(root, "Kite " + k) != null);
		// a row holds two commodities: the cell of the pencil's side takes the tap
		View title = find(root, "Pencil " + k);
		((View) title.getParent()).findViewById(title.getId() == R.id.adapter_commodity_title1_tv
				? R.id.adapter_headview_commodity1_ll : R.id.adapter_headview_commodity2_ll).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("shop-c1" + k, ((Commodity) detail.getSerializableExtra("INTENT_FLAG_OBJ")).getId());

		// the candy mall opens on the pupil's own link
		activity.findViewById(R.id.head_view_exchange_rl).performClick();
		AppLogin.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent mall = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
		assertTrue(mall.getStringExtra("url").endsWith("/duiba/index?uid=" + user.getUserId()));
		controller.pause().stop().destroy();
	}

	private static void addCommodity(StubServer server, String id, String title, int prize) {
		JsonObject c = new JsonObject();
		c.addProperty("id", id);
		c.addProperty("title", title);
		c.addProperty("prize", prize);
		server.table("commodities").put(server.table("commodities").nextId(), c);
	}

	private static View find(View root, String text) {
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString()) && root.isShown() ? root : null;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
