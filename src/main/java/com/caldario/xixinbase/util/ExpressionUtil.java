/*
 * Turns chat and friend-circle text into spans. Matches of the expression regex from
 * R.string.zhengze become ImageSpans, with images taken from a name-to-resource map built by
 * pairing R.array.expNames with Expressions.expImgs by index. Two fixed sending-status markers
 * become status icons, and in chat text URLs and phone numbers become click spans. The regexes,
 * the map and a drawable cache are lazy static state shared by every method; clearTempData drops
 * the map and cache, and the next call rebuilds them. The animated path fills caches owned by the
 * caller and delivers its result through a Handler message rather than a return value.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.chat.util.PhoneClickSpan;
import com.caldario.xixinbase.modules.friendcircle.span.ImageSpanAlignCenter;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import com.caldario.xixinbase.widget.TextViewForSpan;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil
{
    /**
     * Compiled from R.string.zhengze by getExpressionPatten or dealExpressionFC; it is a separate
     * instance from patten, though both use the same string and flags.
     */
    public static Pattern expressionPatten;
    private static Pattern patternPhone;
    private static String zhengze;
    private static Pattern patten;
    /**
     * Maps expression text to a drawable resource id; an id of 0 makes the matching methods skip
     * that match.
     */
    private static Map<String, Integer> map;
    /**
     * Keyed by matched text and used only by dealExpressionMsg; a cached Drawable is the same
     * instance for every span and keeps the bounds set when it was first loaded.
     */
    private static Map<String, Drawable> mDrawableCache;
    private static String[] expNames;
    /**
     * The 11-digit alternative matches anywhere in the text. The ^...$ alternative covers 7 to 8
     * digit numbers with an optional 3 to 4 digit area prefix and a 1 to 4 digit extension, joined
     * by dashes, and matches only when the whole text is that number. E.g. in "call 13800000000"
     * the 11 digits get a span, "tel 010-12345678" gets none, and "010-12345678" alone does.
     */
    private static final String PHONE_ZHENGZE_STRING = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";

    /**
     * CASE_INSENSITIVE, so expression names match regardless of letter case.
     */
    public static Pattern getExpressionPatten(Context c)
    {
        if (null == expressionPatten)
        {
            expressionPatten = Pattern.compile(
                    c.getString(R.string.zhengze), Pattern.CASE_INSENSITIVE);
        }
        return expressionPatten;
    }

    public static SpannableStringBuilder getExpressionString(Context context,
            String str, int width, int height)
    {
        // Both timestamps are only logged, to time the lazy pattern setup in between.
        long curTime = System.currentTimeMillis();
        CWLog.i("chatQQ_spannableString", "" + curTime);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        if (zhengze == null)
        {
            zhengze = context.getResources().getString(R.string.zhengze);
        }
        if (patten == null)
        {
            patten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        }
        long curTime1 = System.currentTimeMillis();
        CWLog.i("chatQQ_spannableString", "" + curTime1);
        // Any exception from matching is printed and swallowed, so the builder comes back with
        // whatever spans were set before it.
        try
        {
            dealExpressionMsg(context, spannableString, patten, 0, width,
                    height);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static void dealExpressionMsg(Context context,
            SpannableStringBuilder spannableString, Pattern patten, int start,
            int width, int height) throws Exception
    {
        // expNames and map are built once and paired by index, so R.array.expNames needs at least
        // as many entries as Expressions.expImgs; a repeated name keeps the later id.
        if (expNames == null)
        {
            expNames = context.getResources().getStringArray(R.array.expNames);
        }
        int[] expImgs = Expressions.expImgs;
        if (map == null)
        {
            map = new HashMap<String, Integer>();
            for (int i = 0; i < expImgs.length; i++)
                map.put(expNames[i], expImgs[i]);
        }
        if (mDrawableCache == null)
        {
            mDrawableCache = new HashMap<String, Drawable>();
        }

        // setSpan does not change the characters, so match offsets stay valid while spans are
        // added inside the loop.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find())
        {
            String key = null;
            // A pattern without groups yields the whole match as key; otherwise only group 1 is
            // looked up, so the names in map must equal that group's text.
            if (matcher.groupCount() == 0)
            {
                key = matcher.group();
            } else
            {
                key = matcher.group(1);
            }
            Drawable drawable = null;
            // A cached drawable is used even when the match begins before start; start only
            // filters matches whose drawable still has to be loaded.
            if (mDrawableCache.containsKey(key)
                    && mDrawableCache.get(key) != null)
            {
                drawable = mDrawableCache.get(key);
            } else
            {
                if (matcher.start() < start)
                {
                    continue;
                }
                int resId = map.get(key);
                if (resId != 0)
                {
                    drawable = context.getResources().getDrawable(resId);
                    // Bounds are set only when both sizes are nonzero; otherwise they stay as
                    // getDrawable returned them.
                    if (width != 0 && height != 0)
                    {
                        drawable.setBounds(0, 0, width, height);
                    }
                    mDrawableCache.put(key, drawable);
                }

            }
            if (drawable != null)
            {
                ImageSpan span = new ImageSpan(drawable,
                        ImageSpan.ALIGN_BOTTOM);
                int mstart = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(span, mstart, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static SpannableStringBuilder getSendingExpression(Context context,
            String str, int width, int height)
    {
        // Alternation of two literal markers with no groups, so key is always the whole match and
        // is one of the two strings compared below.
        String zhengze = "" + "/" + "正在发送" + "|" + "/" + "发送失败";

        SpannableStringBuilder spannableString = null;
        String now_sending, failed_sending;
        now_sending = "/" + "正在发送";
        failed_sending = "/" + "发送失败";
        // A null input gives an empty builder with no spans.
        if (str == null)
        {
            spannableString = new SpannableStringBuilder("");
        } else
        {
            spannableString = new SpannableStringBuilder(str);
            Matcher matcher = Pattern.compile(zhengze,
                    Pattern.CASE_INSENSITIVE).matcher(spannableString);
            while (matcher.find())
            {
                String key = null;
                if (matcher.groupCount() == 0)
                {
                    key = matcher.group();
                } else
                {
                    key = matcher.group(1);
                }
                Drawable drawable = null;
                if (now_sending.equals(key))
                {
                    drawable = context.getResources().getDrawable(
                            R.drawable.send_now);
                } else if (failed_sending.equals(key))
                {
                    drawable = context.getResources().getDrawable(
                            R.drawable.send_failed);
                }
                if (width != 0 && height != 0)
                {
                    drawable.setBounds(0, 0, width, height);
                }
                if (drawable != null)
                {
                    ImageSpan span = new ImageSpan(drawable,
                            ImageSpan.ALIGN_BOTTOM);
                    int mstart = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(span, mstart, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    public static boolean dealExpressionFC(Context context,
            Spannable spannableString, int startIndex, int endIndex,
            int width, int height)
    {
        boolean hasSpan = false;
        // getExpressionPatten itself compiles when the field is null, so this check only skips the
        // call.
        if (expressionPatten == null)
        {
            expressionPatten = getExpressionPatten(context);
        }
        // Names are read fresh on each call but only used when map is still null.
        String[] expNames = context.getResources().getStringArray(R.array.expNames);
        int[] expImgs = Expressions.expImgs;
        if (map == null)
        {
            CWLog.d("debug", "map == null");
            map = new HashMap<String, Integer>();
            for (int i = 0; i < expImgs.length; i++)
                map.put(expNames[i], expImgs[i]);
        }

        Matcher expressionMatcher = expressionPatten.matcher(spannableString);
        while (expressionMatcher.find())
        {
            String key = null;
            if (expressionMatcher.groupCount() == 0)
            {
                key = expressionMatcher.group();

            } else
            {
                key = expressionMatcher.group(1);
            }
            // Only matches starting within startIndex..endIndex inclusive are spanned; e.g. with
            // 5..10, a match at 10 is kept and one at 11 skipped.
            if (expressionMatcher.start() < startIndex
                    || expressionMatcher.start() > endIndex)
            {
                continue;
            }
            // Set for every in-range match, even one whose resource id is 0 and therefore gets no
            // span.
            hasSpan = true;
            int resId = map.get(key);
            if (resId != 0)
            {
                // Each span gets a newly loaded drawable; nothing is cached here.
                Drawable drawable = context.getResources().getDrawable(resId);
                if (width != 0 && height != 0)
                {
                    drawable.setBounds(0, 0, width, height);
                }
                ImageSpanAlignCenter imageSpan = new ImageSpanAlignCenter(
                        drawable);
                int mstart = expressionMatcher.start();
                int end = expressionMatcher.end();

                spannableString.setSpan(imageSpan, mstart, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return hasSpan;
    }

    /**
     * Compiles a fresh pattern on each call and hands the finished SpannableString to handler
     * instead of returning it. If dealExpression throws, the exception is printed and no message
     * is sent.
     */
    public static void getExpressionString(Context context, String str,
            Hashtable<Integer, GifDrawalbe> cache,
            Vector<GifDrawalbe> drawables, TextViewForSpan textViewForSpan,
            Handler handler, boolean markToLink)
    {
        String zhengze = context.getResources().getString(R.string.zhengze);
        SpannableString spannableString = new SpannableString(str);
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try
        {
            // 替换表情
            dealExpression(context, spannableString, sinaPatten, 0, cache,
                    drawables, handler, markToLink);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void dealExpression(Context context,
            SpannableString spannableString, Pattern patten, int start,
            Hashtable<Integer, GifDrawalbe> cache,
            Vector<GifDrawalbe> drawables, Handler handler, boolean markToLink)
            throws Exception
    {
        // Obtained up front with handler as target, and sent only after all spans, including link
        // spans, are set.
        Message msg = Message.obtain(handler);
        String[] expNames = context.getResources().getStringArray(R.array.expNames);
        int[] expImgs = Expressions.expImgs;
        // Rebuilt when null or empty, pairing names and images by index as in dealExpressionMsg.
        if (map == null || map.size() == 0)
        {
            map = new HashMap<String, Integer>();
            for (int i = 0; i < expImgs.length; i++)
                map.put(expNames[i], expImgs[i]);
        }

        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find())
        {
            // Unlike the other methods, this always uses the whole match, whatever groups the
            // pattern has.
            String key = matcher.group();
            if (matcher.start() < start)
            {
                continue;
            }
            int resId = map.get(key);
            if (resId != 0)
            {
                GifDrawalbe mSmile;
                // Instances are shared per resource id through the caller's cache, so every
                // occurrence of an expression uses the same animation object, resized here to 24dp
                // square.
                if (cache.containsKey(resId))
                {
                    mSmile = cache.get(resId);
                } else
                {
                    mSmile = new GifDrawalbe(context, resId);
                    cache.put(resId, mSmile);
                }
                mSmile.setBounds(0, 0, DeviceUtils.dip2px(24),
                        DeviceUtils.dip2px(24));
                ImageSpan span = new ImageSpan(mSmile, ImageSpan.ALIGN_BOTTOM);
                int mstart = matcher.start();
                // Equal to matcher.end(), since key is the whole match.
                int end = mstart + key.length();
                spannableString.setSpan(span, mstart, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // drawables holds each animation once, however many spans use it.
                if (!drawables.contains(mSmile))
                {
                    drawables.add(mSmile);
                }
            }
        }
        // context must be an Activity when markToLink is true, or the cast throws after the
        // expression spans are set and before the message is sent.
        if (markToLink)
        {
            dealChatSpan((Activity) context, spannableString);
        }
        msg.obj = spannableString;
        msg.sendToTarget();
    }

    /**
     * URL spans are set first, then phone spans over the same text; overlapping ranges are not
     * checked, so a digit run inside a URL can get a phone span as well.
     */
    public static void dealChatSpan(Activity activity,
            Spannable spannableString)
    {
        FCUtil.dealUrl(activity, spannableString);
        dealPhoneSpan(activity, spannableString);
    }

    private static void dealPhoneSpan(Activity context,
            Spannable spannableString)
    {
        if (null != spannableString)
        {
            if (patternPhone == null)
            {
                patternPhone = Pattern.compile(PHONE_ZHENGZE_STRING,
                        Pattern.CASE_INSENSITIVE);
            }
            Matcher phoneMatcher = patternPhone.matcher(spannableString);
            while (phoneMatcher.find())
            {
                if (phoneMatcher.start() < 0)
                    continue;

                // The full match, dashes included, is the number handed to PhoneClickSpan.
                String key = phoneMatcher.group(0);
                int mstart = phoneMatcher.start();
                int end = phoneMatcher.end();
                PhoneClickSpan urlSpan = new PhoneClickSpan(key, context);
                spannableString.setSpan(urlSpan, mstart, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Only map and the drawable cache are reset; the compiled patterns, zhengze and expNames stay.
     */
    public static void clearTempData()
    {
        if (map != null)
        {
            map.clear();
        }
        if (mDrawableCache != null)
        {
            mDrawableCache.clear();
        }
        // Nulling rather than only clearing makes the null checks in dealExpressionMsg and
        // dealExpressionFC rebuild them on the next call.
        map = null;
        mDrawableCache = null;

    }
}
