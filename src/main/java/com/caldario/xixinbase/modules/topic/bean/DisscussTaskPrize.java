/*
 * Serializable record of a prize for a discussion task, keyed by a task id and a student id. The
 * level, prize, vip and timestamp ints are set through plain accessors.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DisscussTaskPrize implements Serializable{
    private String dtId;
    /**
     * The student id is a String here, unlike the int studentId in DisscussTask.
     */
    private String studentId;
    private int level;
    private int prize;
    private int vip;
    private int timestamp;
    
    public String getDtId() {
        return dtId;
    }
    public void setDtId(String dtId) {
        this.dtId = dtId;
    }
    public String getStudentId() {
        return studentId;
    }
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public int getPrize() {
        return prize;
    }
    public void setPrize(int prize) {
        this.prize = prize;
    }
    public int getVip() {
        return vip;
    }
    public void setVip(int vip) {
        this.vip = vip;
    }
    public int getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
    
    
}
