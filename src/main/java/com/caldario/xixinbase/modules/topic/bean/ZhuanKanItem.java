/*
 * One entry of a ZhuanKan item as serializable data: two booleans, fee and fee type, an int lock,
 * a post id, a timestamp and a title. All of them are read and written directly with no checks.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ZhuanKanItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Booleans default to false, so a fresh item reads check false and down false until set.
     */
    private boolean check;
    private boolean down;
    private int fee;
    private int feeType;
    /**
     * An int, unlike the boolean check and down fields, so it can take any int value rather than
     * two states.
     */
    private int lock;
    private String postId;
    private long timestamp;
    private String title;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
