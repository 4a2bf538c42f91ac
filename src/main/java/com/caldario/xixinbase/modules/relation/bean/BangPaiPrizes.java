package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds a single read-only int prize on top of BaseBean.
 */
public class BangPaiPrizes extends BaseBean {

    private int prize;

    public int getPrize() {
        return prize;
    }
}
