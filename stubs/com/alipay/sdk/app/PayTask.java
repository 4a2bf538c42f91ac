package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay app or account here: pay() answers as
 * cancelled by the user (resultStatus 6001) and checkAccountIfExist() answers false. The answer has
 * the SDK's form, resultStatus={..};memo={..};result={..}. Only a test may make pay() answer
 * another status (such as 9000, paid), through setResultStatusForTest.
 */
public class PayTask {
    private static final String STATUS_CANCELLED = "6001";

    private static volatile String sResultStatusForTest;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status pay() answers from now on; null goes back to cancelled.
     */
    public static void setResultStatusForTest(String resultStatus) {
        sResultStatusForTest = resultStatus;
    }

    public String pay(String orderInfo) {
        String status = sResultStatusForTest;
        if (status == null) {
            return "resultStatus={" + STATUS_CANCELLED + "};memo={cancelled};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
