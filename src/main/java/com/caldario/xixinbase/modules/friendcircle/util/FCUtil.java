package com.caldario.xixinbase.modules.friendcircle.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Patterns;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.bean.Url;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.modules.friendcircle.span.LinkClickSpan;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Helpers of the friend circle: picture sizes, voice lengths, links in texts, and turning a post
 * being written (ShuoShuo) into a friend-circle message.
 */
public class FCUtil {

    /** 图片的宽高（像素） */
    public static class BitmapSize implements Serializable {
        public int width;
        public int height;
    }

    /**
     * Reads the size of a local picture without decoding it; an unreadable file gives 0 x 0.
     */
    public static BitmapSize getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so decodeFile returns null and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        BitmapSize size = new BitmapSize();
        // decodeFile leaves the sizes at -1 when the file cannot be read. Clamping turns that into
        // 0, which checkBitmapSize reports as unknown.
        size.width = Math.max(options.outWidth, 0);
        size.height = Math.max(options.outHeight, 0);
        return size;
    }

    /**
     * @return whether the size is known (both sides above 0)
     */
    public static boolean checkBitmapSize(BitmapSize size) {
        return size != null && size.width > 0 && size.height > 0;
    }

    /**
     * The addresses of a message's resource: for type 1 the pictures themselves, otherwise their
     * thumbnails. Null when the resource has none.
     */
    public static String[] getResourceUrl(int type, Resource resource) {
        if (resource == null || resource.getUrlList() == null) {
            return null;
        }
        // Sized from the list. A Url without the chosen address leaves a null entry in the array.
        String[] urls = new String[resource.getUrlList().size()];
        for (int i = 0; i < urls.length; i++) {
            Url url = resource.getUrlList().get(i);
            urls[i] = type == 1 ? url.getUrl() : url.getThumbnail();
        }
        return urls;
    }

    /**
     * Adds the picture's size to its url, so a receiver can lay the picture out before loading it.
     */
    public static String getFcBitmapThumbnailUrlJoin(String url, BitmapSize size) {
        if (url == null || size == null) {
            return url;
        }
        // A url x.jpg with a size of 640 x 480 gives x.jpg?width=640&height=480. A url that
        // already holds a ? gets &width= instead.
        return url + (url.contains("?") ? "&" : "?") + "width=" + size.width + "&height=" + size.height;
    }

    /**
     * 语音时长：毫秒转成秒数，例如 5300 显示为 5"
     */
    /**
     * Options that show the given picture while loading, for an empty url and on failure, cached
     * in memory and on disk.
     */
    public static DisplayImageOptions.Builder getImageOptions(int imageRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(imageRes).showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes).cacheInMemory(true).cacheOnDisk(true);
    }

    public static String getTime(int millis) {
        // Integer division truncates, so 999 gives 0". A negative length also gives 0".
        return Math.max(millis, 0) / 1000 + "\"";
    }

    /**
     * Makes every web address in the text a link that opens in the app's browser.
     */
    public static void dealUrl(Activity activity, Spannable spannable) {
        dealUrl(activity, spannable, 0);
    }

    /**
     * As dealUrl(Activity, Spannable), for the part of the text from baseIndex on.
     */
    public static void dealUrl(Activity activity, Spannable spannable, int baseIndex) {
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        int start = Math.max(baseIndex, 0);
        // find(start) resets the matcher and searches from start, and moving start to the previous
        // end keeps matches from overlapping. The length check skips a baseIndex past the end,
        // which find would reject with an exception.
        while (start < spannable.length() && matcher.find(start)) {
            // The span is exclusive at both ends, so text typed at either edge of the link does
            // not join it.
            spannable.setSpan(new LinkClickSpan(matcher.group(), activity), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = matcher.end();
        }
    }

    /**
     * A post written by the user as a main friend-circle message (type 1): its text, and its
     * pictures (resource type 1) or voice (resource type 2) still as local paths, to be uploaded.
     */
    public static FriendGroupMsg friendGroupMsgFromShoushou(ShuoShuo shuoShuo, Activity activity) {
        FriendGroupMsg fgm = new FriendGroupMsg();
        // seq, messageID, sendState and the counts keep their defaults here.
        fgm.setType(1);
        fgm.setContent(shuoShuo.getTxt());
        fgm.setUserID(shuoShuo.getUid());
        fgm.setTime(shuoShuo.getCreateDate());
        // An empty picture array counts as no pictures, so audio is checked next. With neither,
        // the message has no resource.
        if (shuoShuo.getPictures() != null && shuoShuo.getPictures().length > 0) {
            Resource resource = new Resource();
            resource.setType(1);
            fgm.setResource(resource);
            fgm.setPath(shuoShuo.getPictures());
        } else if (shuoShuo.getAudio() != null) {
            Resource resource = new Resource();
            resource.setType(2);
            fgm.setResource(resource);
            fgm.setResourceUrl(shuoShuo.getAudio());
        }
        return fgm;
    }

    /**
     * @return the message of the list with this message id, or null
     */
    public static FriendGroupMsg seachMsgToMsgId(List<FriendGroupMsg> list, String messageId) {
        if (list == null || messageId == null) {
            return null;
        }
        for (FriendGroupMsg msg : list) {
            // Calling equals on messageId, which is known to be non-null, skips messages without
            // an id instead of failing.
            if (messageId.equals(msg.getMessageID())) {
                return msg;
            }
        }
        return null;
    }
}
