/*
 * Serializable record of one ZhuanKan task. It holds counts, a reward and amount, people limits,
 * contact and student details, undo fields, a timestamp and related lists of attachments, head
 * image strings and TaskAndStudentRelation entries. Two constructors let callers start empty or
 * with only the id filled in. All other values go through setters or stay at Java defaults. No
 * method checks one field against another, so totals, limits and lists stay consistent only if the
 * caller keeps them so.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class ZhuanKanTask implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> acceptHeadImgs;
    private int amount;
    private List<Attachment> attachments;
    private int commentsCount;
    private int days;
    /**
     * Neither demandNum nor finishNum is checked against the other or against limitPeople; values
     * such as finishNum 12 with demandNum 10 are kept as given.
     */
    private int demandNum;
    private String desc;
    private int directUserId;
    private String discussId;
    private String discussName;
    private int finishNum;
    private String id;
    private int limitPeople;
    private String name;
    /**
     * Any String is accepted with no format check, including null or empty.
     */
    private String phone;
    private int reward;
    private String source;
    private String stId;
    private int status;
    private String studentHeadImg;
    /**
     * An int id stored separately from studentName and studentHeadImg; setting it does not fill or
     * clear those fields.
     */
    private int studentId;
    private String studentName;
    private int taskNo;
    private long timestamp;
    private int type;
    private int undo;
    private int undoSt;
    private int views;
    private String zhuankanId;
    /**
     * May be null; nothing ties its size to finishNum, limitPeople or acceptHeadImgs.
     */
    private List<TaskAndStudentRelation> ztStudents;

    /**
     * Needed alongside the id constructor so that code creating instances without arguments, such
     * as bean frameworks, can still do so; every field starts null or 0.
     */
    public ZhuanKanTask() {
    }

    /**
     * Sets only id; every other field keeps its default, for example status 0 and attachments
     * null.
     */
    public ZhuanKanTask(String id) {
        this.id = id;
    }

    public List<String> getAcceptHeadImgs() {
        return acceptHeadImgs;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getAttachments.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDemandNum() {
        return demandNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirectUserId(int directUserId) {
        this.directUserId = directUserId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLimitPeople() {
        return limitPeople;
    }

    public void setLimitPeople(int limitPeople) {
        this.limitPeople = limitPeople;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getReward() {
        return reward;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStId() {
        return stId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(int taskNo) {
        this.taskNo = taskNo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUndo() {
        return undo;
    }

    public int getUndoSt() {
        return undoSt;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setZhuankanId(String zhuankanId) {
        this.zhuankanId = zhuankanId;
    }

    public List<TaskAndStudentRelation> getZtStudents() {
        return ztStudents;
    }
}
