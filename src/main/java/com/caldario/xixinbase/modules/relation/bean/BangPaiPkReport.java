package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

/**
 * Carries the same core as BangPaiPk plus an id, a loses array and useRocket. All nine fields are
 * read-only through getters, and both BangPai links may be null when unset.
 */
public class BangPaiPkReport extends BaseBean {

    private BangPai bang;
    private BangPai beatenBang;
    private int got;
    private String id;
    /**
     * An array with no setter. Its length is not checked against lost or any other field here.
     */
    private int[] loses;
    private int lost;
    private UserInfo student;
    private long timestamp;
    private int useRocket;

    public BangPai getBang() {
        return bang;
    }

    public BangPai getBeatenBang() {
        return beatenBang;
    }

    public int getGot() {
        return got;
    }

    public String getId() {
        return id;
    }

    public int[] getLoses() {
        // Returns the stored array itself, so writes by the caller change this report; it is null
        // if never filled.
        return loses;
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

    public int getUseRocket() {
        return useRocket;
    }
}
