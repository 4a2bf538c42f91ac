package com.caldario.libs.media;

/**
 * One sample of the drawing: the track action it belongs to and its text for the track file.
 */
public class RecorderMode {
    public String frame;
    /**
     * One of TrackBase's TRACK_ACTION_ values. CWVideoPallete never sends NORMAL.
     */
    public int action;
}
