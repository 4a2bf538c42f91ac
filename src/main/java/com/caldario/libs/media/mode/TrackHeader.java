/*
 * Holds the params of a track file's head and writes them as a Header element of self-closing
 * param tags, one per field, with tag, attribute and param names taken from TrackBase constants.
 * Numbers are written with String.valueOf, the background color as six lowercase hex digits, and a
 * null createTime as an empty value.
 */
package com.caldario.libs.media.mode;

/**
 * Head of a track file: its params as the XML text that CWVideoReader reads back
 * (param name/value pairs; BgColor as RRGGBB hex).
 */
public class TrackHeader {
    private String createTime;
    private float recTime;
    private int width;
    private int height;
    private int bgColor;
    private int totalFrames;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getRecTime() {
        return recTime;
    }

    public void setRecTime(float recTime) {
        this.recTime = recTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }

    /**
     * Fields are written in a fixed order: create time, rec time, width, height, background color,
     * total frames.
     */
    public String format() {
        StringBuilder sb = new StringBuilder("<Header>");
        param(sb, TrackBase.CREATE_TIME, createTime == null ? "" : createTime);
        param(sb, TrackBase.REC_TIME, String.valueOf(recTime));
        param(sb, TrackBase.WIDTH, String.valueOf(width));
        param(sb, TrackBase.HEIGHT, String.valueOf(height));
        // Masking keeps only the low 24 bits and drops alpha, so 0xFF336699 is written as 336699.
        param(sb, TrackBase.BG_COLOR, String.format("%06x", bgColor & 0xffffff));
        param(sb, TrackBase.TOTAL_FRAMES, String.valueOf(totalFrames));
        sb.append("</Header>");
        return sb.toString();
    }

    /**
     * Writes one element as <PARAM_ATTR HEADER_NAME_ATTR="name" HEADER_VALUE="value" />, with each
     * constant replaced by its value.
     */
    private static void param(StringBuilder sb, String name, String value) {
        sb.append("<").append(TrackBase.PARAM_ATTR).append(" ").append(TrackBase.HEADER_NAME_ATTR)
                .append("=\"").append(name).append("\" ").append(TrackBase.HEADER_VALUE).append("=\"")
                .append(value).append("\" />");
    }
}
