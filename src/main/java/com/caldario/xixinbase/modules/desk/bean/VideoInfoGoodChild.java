/*
 * Serializable description of one video: its category, name, intro, source id, cover, play and
 * video addresses, duration and size. Fields are filled through setters and read through getters
 * one by one, except playUrl, which can be set here but has no getter.
 */
package com.caldario.xixinbase.modules.desk.bean;

import java.io.Serializable;

public class VideoInfoGoodChild implements Serializable {
    private static final long serialVersionUID = 1L;
    private int categoryId;
    private String coverUrl;
    private int duration;
    private String playUrl;
    /**
     * size is a long so that large byte counts fit, while duration is an int.
     */
    private long size;
    private String sourceid;
    private String videoIntro;
    private String videoName;
    /**
     * videoUrl and playUrl are separate fields, and this class keeps both without deriving one
     * from the other.
     */
    private String videoUrl;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
