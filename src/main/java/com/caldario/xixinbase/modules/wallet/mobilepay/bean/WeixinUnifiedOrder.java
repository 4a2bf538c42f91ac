/*
 * Serializable holder of appid, noncestr, partnerid, prepayid, sign and a long timestamp; only
 * timestamp has a setter, so the five strings come from reflection-based mapping or
 * deserialization.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

import java.io.Serializable;

public class WeixinUnifiedOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    /**
     * A long, while the other five values are kept as text.
     */
    private long timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
