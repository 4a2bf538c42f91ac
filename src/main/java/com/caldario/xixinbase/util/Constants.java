/*
 * Holds fixed image-loader target sizes, builds display options with placeholders and Fresco
 * hierarchies and controllers for avatars, and makes settings keys that end with the signed-in
 * user id. setUserId must run before the key getters; until then keys end with 0. Each options or
 * hierarchy call builds a new object.
 */
package com.caldario.xixinbase.util;

import android.content.res.Resources;
import android.net.Uri;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Image sizes and display options shared by the lists, and the keys of the per-user
 * notification settings.
 */
public class Constants
{
    /** Folder (below the app's images) for discussion faces. */
    public static final String FACE_DIR = "face";

    /**
     * Width 100, height 100, the same as AVATAR_IMA_SIZE.
     */
    public static final ImageSize headImageSize = new ImageSize(100, 100);

    public static final ImageSize AVATAR_IMA_SIZE = new ImageSize(100, 100);

    public static final ImageSize ADPATER_IMA_SIZE = new ImageSize(300, 300);

    public static final ImageSize MIX_IMA_SIZE = new ImageSize(60, 60);

    public static final ImageSize CONTEST_IMA_SIZE = new ImageSize(200, 200);

    /**
     * Shared by all key getters, so changing users changes every key returned afterwards.
     */
    private static int userId;

    public static void setUserId(int id)
    {
        userId = id;
    }

    // keys of the settings, per signed-in user
    public static String getPREPFLAGSETTINGVOICE()
    {
        // With user 15 this gives "PREP_FLAG_SETTING_VOICE15", so each user keeps separate
        // settings.
        return "PREP_FLAG_SETTING_VOICE" + userId;
    }

    public static String getPREPFLAGSETTINGVERB()
    {
        return "PREP_FLAG_SETTING_VERB" + userId;
    }

    public static String getPREPFLAGSETTINGNOTIFY()
    {
        return "PREP_FLAG_SETTING_NOTIFY" + userId;
    }

    public static String getPREPFLAGSETTINGGROUP()
    {
        return "PREP_FLAG_SETTING_GROUP" + userId;
    }

    public static String getPREPFLAGSETTINGPROXY()
    {
        return "PREP_FLAG_SETTING_PROXY" + userId;
    }

    /**
     * The same placeholder is shown while loading, for an empty address and on failure, and loaded
     * pictures are cached in memory and on disc.
     */
    private static DisplayImageOptions options(int placeholder)
    {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    public static DisplayImageOptions getImgOptions()
    {
        // The three picture getters give options with the same default picture.
        return options(R.drawable.default_img);
    }

    public static DisplayImageOptions getFCOptions()
    {
        return options(R.drawable.default_img);
    }

    public static DisplayImageOptions getLinkShareOptions()
    {
        return options(R.drawable.default_img);
    }

    public static DisplayImageOptions getUserFaceOptions()
    {
        // The three face getters share the default avatar.
        return options(R.drawable.avater_default);
    }

    public static DisplayImageOptions getRectUserFaceOptions()
    {
        return options(R.drawable.avater_default);
    }

    public static DisplayImageOptions getDiscussUserFaceOptions()
    {
        return options(R.drawable.avater_default);
    }

    /** Round avatar with the default avatar until the picture comes. */
    public static GenericDraweeHierarchy getFrescoAvatarHierarchy(Resources res)
    {
        // The avatar is cut to a circle, with the default avatar as placeholder and on failure.
        return new GenericDraweeHierarchyBuilder(res).setPlaceholderImage(res.getDrawable(R.drawable.avater_default))
                .setFailureImage(res.getDrawable(R.drawable.avater_default))
                .setRoundingParams(RoundingParams.asCircle()).build();
    }

    /** Head picture with rounded corners. */
    public static GenericDraweeHierarchy getFrescoTouxHierarchy(Resources res)
    {
        // Corners are rounded by 10, and the default avatar is shown as placeholder and on
        // failure.
        return new GenericDraweeHierarchyBuilder(res).setPlaceholderImage(res.getDrawable(R.drawable.avater_default))
                .setFailureImage(res.getDrawable(R.drawable.avater_default))
                .setRoundingParams(RoundingParams.fromCornersRadius(10f)).build();
    }

    public static DraweeController getAvatarImageRequest(String url)
    {
        // Uri.parse throws on null, so a null url gives a controller with no address.
        return Fresco.newDraweeControllerBuilder().setUri(url == null ? null : Uri.parse(url)).build();
    }
}
