/*
 * Serializable record of amounts and timing. It holds amount, gold and totalGold, a cardAmount
 * beside maxCardAmount, a got value, and an event type with its user's id and name. It also has
 * leftMills, a long startTmp and a long timestamp. Fields are independent, and nothing here keeps
 * them consistent with each other.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class Bag implements Serializable {
    private static final long serialVersionUID = 1L;
    private int amount;
    /**
     * cardAmount and maxCardAmount are independent, so nothing here keeps cardAmount at or below
     * maxCardAmount.
     */
    private int cardAmount;
    private String desc;
    private int eventType;
    private int eventUserId;
    private String eventUserName;
    /**
     * gold and totalGold are separate ints; setting gold does not change totalGold.
     */
    private int gold;
    private int got;
    /**
     * leftMills is an int while startTmp and timestamp are long. It holds at most 2,147,483,647,
     * and assigning a larger long to it needs a cast that wraps.
     */
    private int leftMills;
    private int maxCardAmount;
    private long startTmp;
    private long timestamp;
    private int totalGold;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCardAmount() {
        return cardAmount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventUserId() {
        return eventUserId;
    }

    public String getEventUserName() {
        return eventUserName;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    public int getLeftMills() {
        return leftMills;
    }

    public void setLeftMills(int leftMills) {
        this.leftMills = leftMills;
    }

    public int getMaxCardAmount() {
        return maxCardAmount;
    }

    public long getStartTmp() {
        return startTmp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTotalGold() {
        return totalGold;
    }
}
