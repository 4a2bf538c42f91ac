package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Four read-only ints, got, prize, rocket and wan, on top of BaseBean; with no setters or
 * constructor, only the class itself or reflective access can fill them.
 */
public class BangPaiAwards extends BaseBean {

    private int got;
    private int prize;
    private int rocket;
    private int wan;

    public int getGot() {
        return got;
    }

    public int getPrize() {
        return prize;
    }

    public int getRocket() {
        return rocket;
    }

    public int getWan() {
        return wan;
    }
}
