package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Plain data holder on top of BaseBean: a BangPai reference, a student's id, name and head image,
 * and a set of int counters. Only leftMills, leftTimes and value have setters, so these are the
 * three values callers can change after the object is filled.
 */
public class Arena extends BaseBean {

    /**
     * The same BangPai type that BangPaiInvite and the PK records refer to; it is null until
     * assigned.
     */
    private BangPai bang;
    private int bj;
    private int fy;
    private int xy;
    private int hasZb;
    /**
     * A String id, separate from the int studentId below; the two are not tied together here.
     */
    private String id;
    private int jb;
    private int leftMills;
    private int leftTimes;
    private int maxTimes;
    private int pos;
    private String studentHeadImg;
    private int studentId;
    private String studentName;
    private int sy;
    private int value;

    public BangPai getBang() {
        return bang;
    }

    public int getBj() {
        return bj;
    }

    public int getFy() {
        return fy;
    }

    public int getXy() {
        return xy;
    }

    public int getHasZb() {
        return hasZb;
    }

    public String getId() {
        return id;
    }

    public int getJb() {
        return jb;
    }

    public int getLeftMills() {
        return leftMills;
    }

    /**
     * Replaces the stored value only; nothing here recomputes any other field from it.
     */
    public void setLeftMills(int leftMills) {
        this.leftMills = leftMills;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public int getPos() {
        return pos;
    }

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getSy() {
        return sy;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
