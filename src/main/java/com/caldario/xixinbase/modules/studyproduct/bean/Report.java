/*
 * Data holder for one exam result of a student. It holds the exam type, the subject id, the score
 * and maximum score, the date split into year, month and day, and a timestamp.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Report extends BaseBean {
    private String id;
    private int studentId;
    private String typeOfExam;
    /**
     * Year, month and day are separate ints with no checks, so nothing here makes sure they form a
     * real date or agree with the timestamp.
     */
    private int month;
    private int year;
    private int day;
    private String subjectId;
    /**
     * The score is a float and maxScore is a long, so a ratio needs floating division. For
     * example, 90f / 120 gives 0.75.
     */
    private float score;
    private long maxScore;
    private long timestamp;

    public String getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getTypeOfExam() {
        return typeOfExam;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getDay() {
        return day;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public float getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTypeOfExam(String typeOfExam) {
        this.typeOfExam = typeOfExam;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(long maxScore) {
        this.maxScore = maxScore;
    }
}
