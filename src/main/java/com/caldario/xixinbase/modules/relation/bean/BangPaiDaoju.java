package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds amount, headImg, id and prize on top of BaseBean. amount alone has a setter, so it is the
 * one value callers can adjust after the object is filled.
 */
public class BangPaiDaoju extends BaseBean {

    private int amount;
    private String headImg;
    private String id;
    private int prize;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public int getPrize() {
        return prize;
    }
}
