/*
 * Envelope that pairs a message payload with a target code and a callback stub. The class is a
 * plain holder: the setters store values without checks, and the getters return what was stored.
 */
package com.caldario.sdk.openapi;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixin.sdk.XixinCallback;

public class Msg {

    private XixinCallback.Stub callback;
    private BaseInfo info;
    /**
     * Defaults to 0, which equals TargetType.CHAT if setTarget is never called.
     */
    private int target;

    /**
     * Allowed values for target; setTarget stores any int without comparing it to these, so 5
     * would be kept as is.
     */
    public static class TargetType {
        public static final int CHAT = 0;
        public static final int FRIENED_CIRCLE = 1;
        public static final int CLASS_CIRCLE = 2;
    }

    public Msg() {
    }

    public void setCallback(XixinCallback.Stub callback) {
        this.callback = callback;
    }

    public XixinCallback.Stub getCallback() {
        return callback;
    }

    public BaseInfo getInfo() {
        return info;
    }

    public void setInfo(BaseInfo info) {
        this.info = info;
    }

    public int getTarget() {
        return target;
    }

    /**
     * @param target
     *            the target to set
     */
    public void setTarget(int target) {
        this.target = target;
    }

}
