/*
 * Bean holding a user id and the int exitNewMsg, both only readable here.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class QueryNewMsg extends BaseBean {

    private int exitNewMsg;
    private long userID;

    public int getExitNewMsg() {
        return exitNewMsg;
    }

    public long getUserID() {
        return userID;
    }
}
