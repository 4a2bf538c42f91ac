/*
 * Wraps a single LuckyMoney object, exposed only through a getter, with no setter.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;

public class MissinReward extends BaseBean {

    private LuckyMoney luckyMoney;

    public LuckyMoney getLuckyMoney() {
        return luckyMoney;
    }
}
