/*
 * Serializable holder of four order strings, body, outTradeNo, price and subject, each with a
 * getter and setter; price stays text and nothing here checks its format.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

import java.io.Serializable;

public class AlipayOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String body;
    /**
     * Stored as given; nothing in this class checks that it is unique.
     */
    private String outTradeNo;
    private String price;
    private String subject;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
