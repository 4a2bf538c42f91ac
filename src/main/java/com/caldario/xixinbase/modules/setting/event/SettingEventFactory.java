package com.caldario.xixinbase.modules.setting.event;

import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.event.BaseEvent;

/**
 * Events that the setting module posts on EventBus; data, error and result code are kept in BaseEvent.
 */
public class SettingEventFactory {

    public static class BuyMedalSuc extends BaseEvent {
    }

    public static class ChangeHeaderWearSuc extends BaseEvent {
    }

    public static class ChangeThemeSuc extends BaseEvent {
    }

    /**
     * Unlike the three events above, this one carries a Vip, which stays null until setVip is
     * called.
     */
    public static class VipUpgrade extends BaseEvent {

        private Vip vip;

        public Vip getVip() {
            return vip;
        }

        public void setVip(Vip vip) {
            this.vip = vip;
        }
    }
}
