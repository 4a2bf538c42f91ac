/*
 * Holds a video message payload of seven string fields, namely name, URL, size, duration, format,
 * thumbnail URL and local path, and copies them to and from an Android Bundle under fixed keys.
 * serialize and unserialize use the same seven keys, so adding a field means updating both.
 * getMsgType reports 3 as the type code. Size and duration are kept as strings, so nothing here
 * parses or checks them as numbers.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 视频实体类
 */
public class XixinVideoObject extends BaseInfo {

    /**
     * Only the local path is set; every other field stays null until a setter or unserialize fills
     * it.
     */
    public XixinVideoObject(String localPath) {
        this.localPath = localPath;
    }

    public XixinVideoObject() {

    }

    /**
     * Renaming a key means Bundles written with the old name read back as null for that field.
     */
    private static final String VIDEOOBJECT_VIDEONAME = "VIDEOOBJECT_VIDEONAME";
    private static final String VIDEOOBJECT_VIDEOURL = "VIDEOOBJECT_VIDEOURL";
    private static final String VIDEOOBJECT_VIDEOSIZE = "VIDEOOBJECT_VIDEOSIZE";
    private static final String VIDEOOBJECT_VIDEODURATION = "VIDEOOBJECT_VIDEODURATION";
    private static final String VIDEOOBJECT_VIDEOFORMAT = "VIDEOOBJECT_VIDEOFORMAT";
    private static final String VIDEOOBJECT_THUMBVIDEOURL = "VIDEOOBJECT_THUMBVIDEOURL";
    private static final String VIDEOOBJECT_LOCALPATH = "VIDEOOBJECT_LOCALPATH";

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

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getThumbVideoUrl() {
        return thumbVideoUrl;
    }

    public void setThumbVideoUrl(String thumbVideoUrl) {
        this.thumbVideoUrl = thumbVideoUrl;
    }

    private String videoName;
    private String videoUrl;
    private String videoSize;
    private String videoDuration;
    private String videoFormat;
    private String thumbVideoUrl;
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int getMsgType() {
        // Fixed type code for video payloads, distinct from text (0) and location (6).
        return 3;
    }

    @Override
    public void serialize(Bundle bundle) {
        // Bundle entries are keyed, so the order of these puts does not matter to unserialize.
        bundle.putString(VIDEOOBJECT_VIDEONAME, videoName);
        bundle.putString(VIDEOOBJECT_VIDEOURL, videoUrl);
        bundle.putString(VIDEOOBJECT_VIDEOSIZE, videoSize);
        bundle.putString(VIDEOOBJECT_VIDEODURATION, videoDuration);
        bundle.putString(VIDEOOBJECT_VIDEOFORMAT, videoFormat);
        bundle.putString(VIDEOOBJECT_THUMBVIDEOURL, thumbVideoUrl);
        bundle.putString(VIDEOOBJECT_LOCALPATH, localPath);
    }

    @Override
    public void unserialize(Bundle bundle) {
        // Bundle.getString returns null for an absent key, so a partial Bundle leaves the missing
        // fields null.
        videoName = bundle.getString(VIDEOOBJECT_VIDEONAME);
        videoUrl = bundle.getString(VIDEOOBJECT_VIDEOURL);
        videoSize = bundle.getString(VIDEOOBJECT_VIDEOSIZE);
        videoDuration = bundle.getString(VIDEOOBJECT_VIDEODURATION);
        videoFormat = bundle.getString(VIDEOOBJECT_VIDEOFORMAT);
        thumbVideoUrl = bundle.getString(VIDEOOBJECT_THUMBVIDEOURL);
        localPath = bundle.getString(VIDEOOBJECT_LOCALPATH);
        localPath = bundle.getString(VIDEOOBJECT_LOCALPATH);
    }

}
