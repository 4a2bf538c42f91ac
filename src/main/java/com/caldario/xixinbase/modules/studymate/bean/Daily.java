/*
 * A serializable holder for four pieces of state: an int notify value, a registration timestamp, a
 * count and a signed flag. It has plain getters and setters, with no checks and no derived values.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import java.io.Serializable;

/**
 * 消息提醒
 */
public class Daily implements Serializable{

    private int notify;
    private long registerTmp;
    private int times;
    /**
     * Because this is a boolean, its getter is named isSigned rather than getSigned, as JavaBean
     * naming expects.
     */
    private boolean signed;

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public long getRegisterTmp() {
        return registerTmp;
    }

    public void setRegisterTmp(long registerTmp) {
        this.registerTmp = registerTmp;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
