/*
 * Mutable holder for a text value qn and a boolean result flag, read and written through plain
 * getters and setters.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

/**
 * 银联支付接口返回的数据
 */
public class UnionPayResult {

    private String qn;
    private boolean result;

    public String getQn() {
        return qn;
    }

    public void setQn(String qn) {
        this.qn = qn;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
