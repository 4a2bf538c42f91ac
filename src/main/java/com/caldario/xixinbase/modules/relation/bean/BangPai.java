/*
 * Aggregate record on top of BaseBean. It links a BangPaiRelationShip, a creator and a member list
 * of UserInfo, and a NextLevel, plus strings and many int counters. Fifteen of its twenty-eight
 * fields have setters; the others, such as level, status, creator and members, are read-only to
 * callers. BangPaiRelationShip holds a BangPai of its own, so code that follows both links can
 * come back to the same object.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;
import java.util.List;

public class BangPai extends BaseBean {

    /**
     * Points to a BangPaiRelationShip, which itself holds a BangPai; there is no setter on this
     * side.
     */
    private BangPaiRelationShip bangStudent;
    private int cardJb;
    private UserInfo creator;
    private String desc;
    private String giftId;
    private int giftType;
    private int gxPrize;
    private int gxz;
    private String headImg;
    private String id;
    private int isVerify;
    private int jobCount;
    private int level;
    /**
     * maxCount has a setter while maxGxz, maxPrize and maxValue do not.
     */
    private int maxCount;
    private int maxGxz;
    private int maxPrize;
    private int maxValue;
    /**
     * Kept apart from members and set on its own; nothing here keeps it equal to members.size().
     */
    private int memberCount;
    /**
     * No setter; getMembers returns this same list, so changes made by the caller show up in this
     * object.
     */
    private List<UserInfo> members;
    private String name;
    private NextLevel nextLevel;
    /**
     * pos and position are two separate ints; only position has a setter.
     */
    private int pos;
    private int position;
    private int status;
    private int type;
    private int value;
    private int gotWeek;
    /**
     * Read-only, like sy in Arena.
     */
    private int sy;

    public BangPaiRelationShip getBangStudent() {
        return bangStudent;
    }

    public int getCardJb() {
        return cardJb;
    }

    public UserInfo getCreator() {
        return creator;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGxPrize() {
        return gxPrize;
    }

    public int getGxz() {
        return gxz;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxGxz() {
        return maxGxz;
    }

    public int getMaxPrize() {
        return maxPrize;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never filled.
     */
    public List<UserInfo> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NextLevel getNextLevel() {
        return nextLevel;
    }

    /**
     * Replaces the whole NextLevel reference; its own fields have no setters.
     */
    public void setNextLevel(NextLevel nextLevel) {
        this.nextLevel = nextLevel;
    }

    public int getPos() {
        return pos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getGotWeek() {
        return gotWeek;
    }

    public void setGotWeek(int gotWeek) {
        this.gotWeek = gotWeek;
    }

    public int getSy() {
        return sy;
    }
}
