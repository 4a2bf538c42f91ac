package com.caldario.xixin.modules.wallet.ui;

import static stubserver.AppLogin.loginThroughDao;
import static stubserver.AppLogin.nextClick;
import static stubserver.AppLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.ui.PayMainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 71: a recharge goes to the pay screen; the payment stand-in leaves the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeMoneyActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
		server.registerUser("rechargeparent", "pw", 4);
		loginThroughDao("rechargeparent", "pw");
	}

	@Test
	public void rechargeOrderStaysUnpaid() {
		RechargeMoneyActivity recharge = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EditText amount = (EditText) recharge.findViewById(R.id.send_lucky_money_amount);

		// under one yuan is refused on the screen
		amount.setText("0.5");
		recharge.findViewById(R.id.send_lucky_money_send).performClick();
		assertNull(shadowOf(recharge).getNextStartedActivity());

		amount.setText("25.5");
		nextClick();
		recharge.findViewById(R.id.send_lucky_money_union_container).performClick();
		nextClick();
		recharge.findViewById(R.id.send_lucky_money_send).performClick();
		Intent toPay = shadowOf(recharge).getNextStartedActivity();
		assertEquals(PayMainActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals(25.5f, ((PayOrder) toPay.getSerializableExtra("PAY_DETAIL")).getRechargeamount(), 0.001f);

		int before = server.table("payOrders").all().size();
		PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, toPay).setup().get();
		waitUntil(pay::isFinishing);
		List<JsonObject> orders = server.table("payOrders").all();
		assertEquals(before + 1, orders.size());
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals(25.5, order.get("rechargeamount").getAsDouble(), 0.001);
		assertEquals(0, order.get("paid").getAsInt());
		assertNotEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}
}
