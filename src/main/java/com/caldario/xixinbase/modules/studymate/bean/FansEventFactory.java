/*
 * Holds event classes that extend BaseEvent. The one nested event carries a Fans object and an int
 * together, so a single posted object delivers both.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.event.BaseEvent;

/**
 * 粉丝和关注用户相关操作事件工厂
 */
public class FansEventFactory {

    /**
     * The lowercase class name is kept as it stands. Its fields are package-private, so code in
     * this package can set them directly as well as through the setters.
     */
    public static class modifyAttentionUser extends BaseEvent {
        Fans fan;
        int fs;

        public Fans getFan() {
            return fan;
        }

        public void setFan(Fans fan) {
            this.fan = fan;
        }

        public int getFs() {
            return fs;
        }

        public void setFs(int fs) {
            this.fs = fs;
        }
    }

}
