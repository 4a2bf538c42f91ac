/*
 * Serializable record of one order: a UserInfo student, an int amount and a long timestamp, all
 * with plain accessors.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class DuoBaoOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private int amount;
    /**
     * student may be null, and Java serialization of the order needs the UserInfo to be
     * serializable.
     */
    private UserInfo student;
    private long timestamp;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
