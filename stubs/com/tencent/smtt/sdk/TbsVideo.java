package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the X5 (TBS) video player. There is no TBS player here, so canUseTbsPlayer answers
 * false; openVideo hands the video to whatever app on the device plays video (the player options in
 * the Bundle have nothing to steer).
 */
public class TbsVideo {

    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String videoUrl, Bundle extraData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        context.startActivity(intent);
    }
}
