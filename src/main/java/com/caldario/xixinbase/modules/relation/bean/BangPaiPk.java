package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

/**
 * Pairs two BangPai references, bang and beatenBang, with a UserInfo student, got and lost counts
 * and a timestamp, all read-only through getters.
 */
public class BangPaiPk extends BaseBean {

    private BangPai bang;
    private BangPai beatenBang;
    private int got;
    private int lost;
    private UserInfo student;
    /**
     * A long rather than an int, so values beyond the int range fit.
     */
    private long timestamp;

    public BangPai getBang() {
        return bang;
    }

    public BangPai getBeatenBang() {
        return beatenBang;
    }

    public int getGot() {
        return got;
    }

    public int getLost() {
        return lost;
    }

    public UserInfo getStudent() {
        return student;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
