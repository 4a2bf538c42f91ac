/*
 * Serializable record of one take: amount text, an id, a UserInfo and a long timestamp, all
 * settable. Serializing it also writes the UserInfo, which must therefore be Serializable.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class LuckyMoneyTakeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Text rather than a number, unlike LuckyMoney's Float amount, so the two can only be compared
     * after parsing.
     */
    private String amount;
    private String id;
    private UserInfo student;
    private long timestamp;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
