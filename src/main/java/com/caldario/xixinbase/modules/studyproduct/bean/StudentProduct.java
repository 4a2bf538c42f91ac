/*
 * Data holder for one student's record on one product. It holds the product and student ids, the
 * student's UserInfo, a value, a history record, a last position, got and prize counts, and a
 * timestamp.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

public class StudentProduct extends BaseBean {
    private String id;
    private String productId;
    private long timestamp;
    /**
     * The student is kept both as an int id and as a full UserInfo. Each setter updates only its
     * own field, so keeping the two in step is up to the caller.
     */
    private int studentId;
    private UserInfo studentInfo;
    private int value;
    private int historyRecord;
    /**
     * value, got and prize also appear on GameStudent, but the two classes share no code.
     */
    private int lastPosition;
    private int got;
    private int prize;

    public String getProductId() {
        return productId;
    }

    public int getStudentId() {
        return studentId;
    }

    public int getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(UserInfo studentInfo) {
        this.studentInfo = studentInfo;
    }

    public int getHistoryRecord() {
        return historyRecord;
    }

    public void setHistoryRecord(int historyRecord) {
        this.historyRecord = historyRecord;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
