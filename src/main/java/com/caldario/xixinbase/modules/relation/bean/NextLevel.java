package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Three read-only ints, amount, numbers and prize, on top of BaseBean; BangPai holds one through
 * its nextLevel field.
 */
public class NextLevel extends BaseBean {

    private int amount;
    private int numbers;
    private int prize;

    public int getAmount() {
        return amount;
    }

    public int getNumbers() {
        return numbers;
    }

    public int getPrize() {
        return prize;
    }
}
