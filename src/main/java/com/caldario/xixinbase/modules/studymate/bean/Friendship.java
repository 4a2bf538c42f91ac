/*
 * Holds one friendship record keyed by id and mateId, with a Medal, followed and st flags, value,
 * vipLv, prize, tasks, unlocks and a timestamp. followed, id, mateId, medal, st, value and vipLv
 * have setters; prize, tasks, timestamp and unlocks are read-only here.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.modules.setting.bean.Medal;

public class Friendship extends BaseBean {

    private int followed;
    private String id;
    private String mateId;
    /**
     * Stores the given Medal reference as is, so changes made to that Medal show through this
     * object too.
     */
    private Medal medal;
    private int prize;
    private int st;
    private int tasks;
    private long timestamp;
    private int unlocks;
    private int value;
    private int vipLv;

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMateId() {
        return mateId;
    }

    public void setMateId(String mateId) {
        this.mateId = mateId;
    }

    public Medal getMedal() {
        return medal;
    }

    public void setMedal(Medal medal) {
        this.medal = medal;
    }

    public int getPrize() {
        return prize;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getTasks() {
        return tasks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUnlocks() {
        return unlocks;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getVipLv() {
        return vipLv;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }
}
