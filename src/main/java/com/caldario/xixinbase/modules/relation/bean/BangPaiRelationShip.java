package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

/**
 * Ties a UserInfo student to a BangPai, with many int counters and a levelName string. The
 * counters cover experience, level, times and values, item counts, position and wait time. Only
 * gotTimes and gotValues have setters. The bang field may hold a BangPai whose bangStudent points
 * back to a record like this one, so code that walks both links needs a stopping point.
 */
public class BangPaiRelationShip extends BaseBean {

    private BangPai bang;
    /**
     * exp and maxExp are stored separately; nothing here keeps exp at or below maxExp.
     */
    private int exp;
    private int got;
    /**
     * One of the only two mutable fields, along with gotValues; callers can update both counts
     * without building a new object.
     */
    private int gotTimes;
    private int gotValues;
    private int gxPrize;
    private int gxValue;
    private int gxz;
    private String id;
    private int isCreator;
    /**
     * itemRocket, itemUseWan, itemWall and itemWan are separate ints; the items field below is not
     * computed from them.
     */
    private int itemRocket;
    private int itemUseWan;
    private int itemWall;
    private int itemWan;
    private int job;
    private int leftTimes;
    private int level;
    /**
     * Stored next to level rather than derived from it, so the two can disagree if the source
     * sends mismatched values.
     */
    private String levelName;
    private int maxExp;
    private int prize;
    private UserInfo student;
    /**
     * todayTimes and todayValues are kept apart from gotTimes and gotValues and have no setters.
     */
    private int todayTimes;
    private int todayValues;
    private int value;
    /**
     * An int with no unit given in this class.
     */
    private int waitTime;
    private int items;
    private int position;

    public BangPai getBang() {
        return bang;
    }

    public int getExp() {
        return exp;
    }

    public int getGot() {
        return got;
    }

    public int getGotTimes() {
        return gotTimes;
    }

    public void setGotTimes(int gotTimes) {
        this.gotTimes = gotTimes;
    }

    public int getGotValues() {
        return gotValues;
    }

    public void setGotValues(int gotValues) {
        this.gotValues = gotValues;
    }

    public int getGxPrize() {
        return gxPrize;
    }

    public int getGxValue() {
        return gxValue;
    }

    public int getGxz() {
        return gxz;
    }

    public String getId() {
        return id;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public int getItemRocket() {
        return itemRocket;
    }

    public int getItemUseWan() {
        return itemUseWan;
    }

    public int getItemWall() {
        return itemWall;
    }

    public int getItemWan() {
        return itemWan;
    }

    public int getJob() {
        return job;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public int getPrize() {
        return prize;
    }

    public UserInfo getStudent() {
        return student;
    }

    public int getTodayTimes() {
        return todayTimes;
    }

    public int getTodayValues() {
        return todayValues;
    }

    public int getValue() {
        return value;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }
}
