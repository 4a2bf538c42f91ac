package com.netcompss.ffmpeg4android;

import android.content.Context;

/**
 * Stand-in for the ffmpeg4android video compressor (a native codec). It has neither the codec nor
 * a valid licence (see GeneralUtils), so it compresses nothing: it answers onExecFail at once and
 * the caller keeps the original video.
 */
public class VideoCompressorUtils {

    public static void startVideoCompressor(Context context, String inputPath, String outputPath,
            CompressListener listener) {
        listener.onExecFail("no valid licence: " + inputPath + " not compressed");
    }
}
