package com.netcompss.ffmpeg4android;

import android.content.Context;

/**
 * Stand-in for the ffmpeg4android licence check. There is no licence here and none is made:
 * isLicenseValid always answers NO_VALID_LICENSE.
 */
public class GeneralUtils {
    private static final int NO_VALID_LICENSE = -1;

    public static int isLicenseValid(Context context, String workFolder) {
        return NO_VALID_LICENSE;
    }
}
