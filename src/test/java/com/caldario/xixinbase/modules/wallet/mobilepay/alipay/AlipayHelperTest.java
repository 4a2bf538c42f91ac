package com.caldario.xixinbase.modules.wallet.mobilepay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Alipay result string decides which listener call a recharge gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlipayHelperTest {

    private final String[] calls = new String[2];

    private final AlipayListener listener = new AlipayListener() {
        @Override
        public void onAliPaySucc(String msg) {
            calls[0] = "succ";
            calls[1] = msg;
        }

        @Override
        public void onAliPayErr(int code, String msg) {
            calls[0] = "err";
            calls[1] = msg;
        }

        @Override
        public void onAliPaying(String msg) {
            calls[0] = "paying";
            calls[1] = msg;
        }

        @Override
        public void onAliPayFailure(String msg) {
            calls[0] = "failure";
            calls[1] = msg;
        }
    };

    @After
    public void tearDown() {
        PayTask.setResultStatusForTest(null);
    }

    private void payAndWait() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AlipayHelper(activity, listener).payAction("out_trade_no=\"7\"");
        for (int i = 0; i < 100 && calls[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cancelledPayIsReportedAsFailure() throws InterruptedException {
        payAndWait();

        assertEquals("failure", calls[0]);
        assertTrue(calls[1].startsWith("您取消了支付!"));
    }

    @Test
    public void paidResultPassesTheResultOn() throws InterruptedException {
        PayTask.setResultStatusForTest(AlipayHelper.AliPayErrCode.ALIPAY_SUCC);

        payAndWait();

        assertEquals("succ", calls[0]);
        assertEquals("out_trade_no=\"7\"", calls[1]);
    }
}
