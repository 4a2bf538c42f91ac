/*
 * Serializable prize record holding a string id, an int amount, a description, a free-text type, a
 * numeric studentId and a long timestamp, each with a plain getter and setter.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class Prize implements Serializable {
    /**
     * Fixed at 1L. Java serialization rejects stored objects whose value differs, so changing it
     * makes saved instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * amount is an int, so it holds whole values up to 2,147,483,647 and reads 0 when unset;
     * unlike AwardPost's string amount, it needs no parsing.
     */
    private int amount;
    private String description;
    private String id;
    private int studentId;
    private long timestamp;
    /**
     * type is free text; this class does not limit it to any set of values.
     */
    private String type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
