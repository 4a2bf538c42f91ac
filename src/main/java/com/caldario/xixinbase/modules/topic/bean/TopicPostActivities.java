/*
 * Describes one activity entry as serializable data: a title, a head image, a URL, an int type and
 * start and end times held as longs. All fields have plain getters and setters with no checks.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class TopicPostActivities implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No ordering is enforced against startTime. For example, setStartTime(200) and
     * setEndTime(100) are both kept as given, so consumers must check the range themselves.
     */
    private long endTime;
    private String headImg;
    private long startTime;
    private String title;
    private int type;
    private String url;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
