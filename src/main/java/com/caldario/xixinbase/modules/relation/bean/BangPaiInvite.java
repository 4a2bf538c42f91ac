package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

/**
 * Links a BangPai and a sending UserInfo with an id, an int read counter and an accepted value,
 * all read-only.
 */
public class BangPaiInvite extends BaseBean {

    /**
     * A String, not a number, so callers compare it as text.
     */
    private String accepted;
    private BangPai bang;
    private String id;
    private int read;
    private UserInfo sender;

    public String getAccepted() {
        return accepted;
    }

    public BangPai getBang() {
        return bang;
    }

    public String getId() {
        return id;
    }

    public int getRead() {
        return read;
    }

    public UserInfo getSender() {
        return sender;
    }
}
