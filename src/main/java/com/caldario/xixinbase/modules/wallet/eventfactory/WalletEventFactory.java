/*
 * Declares the event types used to tell wallet screens to refresh: a payload-free candy refresh
 * signal, carriers for a new balance total or prize count, and a VIP purchase result that holds an
 * error message and a VIP user. Each is a BaseEvent subclass with plain mutable fields, so a
 * sender fills the field with its setter before posting and receivers read it back with the
 * getter.
 */
package com.caldario.xixinbase.modules.wallet.eventfactory;

import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.wallet.bean.AmountCandy;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;

/**
 * 钱包界面刷新事件
 */
public class WalletEventFactory {
    /**
     * 刷新奖品
     */
    public static class RefreshCandyMoney extends BaseEvent {

    }

    /**
     * 修改钱包的余额事件
     */
    public static class ModifyMoneyEvent extends BaseEvent {
        private AmountTotal mMoneyTotal;

        public AmountTotal getmMoneyTotal() {
            return mMoneyTotal;
        }

        public void setmMoneyTotal(AmountTotal mMoneyTotal) {
            this.mMoneyTotal = mMoneyTotal;
        }
    }

    /**
     * 修改奖品的数量事件
     */
    public static class ModifyPrizeEvent extends BaseEvent {
        private AmountCandy mPrizeTotal;

        public AmountCandy getmPrizeTotal() {
            return mPrizeTotal;
        }

        public void setmPrizeTotal(AmountCandy mPrizeTotal) {
            this.mPrizeTotal = mPrizeTotal;
        }
    }

    /**
     * 购买VIP的事件
     */
    public static class BuyVipEvent extends BaseEvent {
        /**
         * Both fields start null, and the event carries whichever of them the sender sets.
         */
        private String errMsg;
        private VipUser vipUser;

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public VipUser getVipUser() {
            return vipUser;
        }

        public void setVipUser(VipUser vipUser) {
            this.vipUser = vipUser;
        }
    }

}
