/*
 * Serializable description of one attachment: url, compressUrl, preview and web strings, width,
 * height, duration, expire, format and a type string. A Bitmap can be kept alongside but is
 * transient. equals and hashCode use only url, so two attachments with the same url count as one
 * in lists and hash sets whatever their other fields hold.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import android.graphics.Bitmap;
import java.io.Serializable;

public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String compressUrl;
    private long duration;
    private long expire;
    private String format;
    private int height;
    /**
     * Skipped by Java serialization, so a deserialized Attachment has image null.
     */
    private transient Bitmap image;
    private boolean isImageEdited;
    private String preview;
    private String type;
    private String url;
    private String web;
    private int width;

    public String getCompressUrl() {
        return compressUrl;
    }

    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setIsImageEdited(boolean isImageEdited) {
        this.isImageEdited = isImageEdited;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Changing url on an object already in a hash set or used as a map key changes its hash, so it
     * can no longer be found there.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * String constants for type values; type is a plain String, so setType accepts any other value
     * too.
     */
    public static class AttachmentType {
        public static final String TYPE_NO = "no";
        public static final String TYPE_OUTSIDE = "outside";
        public static final String TYPE_PICTURE = "picture";
        public static final String TYPE_URL = "url";
        public static final String TYPE_VIDEO = "video";
        public static final String TYPE_VOICE = "voice";
    }

    /** The same picture when the address is (the image lists find one by a new Attachment of its url). */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this is true for the same object, or for another Attachment
        // with an equal non-null url. Two new Attachments with null url are not equal, though each
        // equals itself.
        return o == this || o instanceof Attachment && url != null && url.equals(((Attachment) o).url);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal objects share url; a null url gives 0, and such objects
        // only equal themselves.
        return url == null ? 0 : url.hashCode();
    }
}
