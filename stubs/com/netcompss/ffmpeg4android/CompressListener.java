package com.netcompss.ffmpeg4android;

/**
 * Stand-in for the ffmpeg4android compression listener; the stand-in VideoCompressorUtils answers
 * through it.
 */
public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
