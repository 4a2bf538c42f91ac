/*
 * Serializable reply for one pay order. It holds an id, a recharge number, an amount and a type,
 * an int paid value, a nested LuckyMoney, and the strings appid, noncestr, partnerid, prepayid,
 * sign and tn. Most fields have getters only, so reflection-based mapping or deserialization fills
 * them. Serializing the order also writes the nested LuckyMoney and that object's own nested
 * values.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import java.io.Serializable;

public class PayOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appid;
    private String id;
    private LuckyMoney luckMoney;
    private String noncestr;
    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int paid;
    private String partnerid;
    private String prepayid;
    private String rechargeNo;
    private float rechargeamount;
    /**
     * Write-only here: it has a setter but no getter, so callers can set it but cannot read it
     * back through this class.
     */
    private String rechargetype;
    private String sign;
    private long timestamp;
    private String tn;

    public String getAppid() {
        return appid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LuckyMoney getLuckMoney() {
        return luckMoney;
    }

    public void setLuckMoney(LuckyMoney luckMoney) {
        this.luckMoney = luckMoney;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public int getPaid() {
        return paid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public float getRechargeamount() {
        return rechargeamount;
    }

    public void setRechargeamount(float rechargeamount) {
        this.rechargeamount = rechargeamount;
    }

    public void setRechargetype(String rechargetype) {
        this.rechargetype = rechargetype;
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

    public String getTn() {
        return tn;
    }
}
