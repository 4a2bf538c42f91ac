/*
 * Serializable data holder with an id, a name, image strings, an integer prize, a counter, an int
 * timestamp and one QiPaoStudent, exposed through plain getters and setters. No method validates
 * or derives anything, and each setter only replaces its field. Unset strings and the QiPaoStudent
 * stay null, and the ints stay 0.
 */
package com.caldario.xixinbase.modules.person.bean;

import java.io.Serializable;

public class QiPao implements Serializable {
    /**
     * Fixed serialization version; changing it breaks reading of instances serialized earlier.
     */
    private static final long serialVersionUID = -1303902659316414645L;
    private String id;
    private String name; // 泡泡名
    private String headImg;
    private int prize;// 红包数额
    private String dotPng; // 小点图片
    private String dot9; // 设置云图片皮肤下载地址
    /**
     * This field and dot9Right form a second image pair alongside dotPng and dot9, with their own
     * getters and setters.
     */
    private String dotPngRight; // 小点图片
    private String dot9Right; // 设置云图片皮肤下载地址
    /**
     * Exposed as getmCount and setmCount, so the property name keeps the m prefix.
     */
    private int mCount; // 泡泡标记,只记录泡泡的红包数量
    /**
     * Kept as an int, unlike Dynamic's long timeline, so values beyond the int range cannot be
     * stored.
     */
    private int timestamp;
    private QiPaoStudent qipaoStudent; // 领取的人员

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getDotPng() {
        return dotPng;
    }

    public void setDotPng(String dotPng) {
        this.dotPng = dotPng;
    }

    public String getDot9() {
        return dot9;
    }

    public void setDot9(String dot9) {
        this.dot9 = dot9;
    }

    public String getDotPngRight() {
        return dotPngRight;
    }

    public void setDotPngRight(String dotPngRight) {
        this.dotPngRight = dotPngRight;
    }

    public String getDot9Right() {
        return dot9Right;
    }

    public void setDot9Right(String dot9Right) {
        this.dot9Right = dot9Right;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public QiPaoStudent getQipaoStudent() {
        return qipaoStudent;
    }

    public void setQipaoStudent(QiPaoStudent qipaoStudent) {
        this.qipaoStudent = qipaoStudent;
    }

}
