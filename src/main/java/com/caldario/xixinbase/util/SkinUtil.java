/*
 * Builds theme and chat-bubble drawables from image files on disk, optionally caching each decoded
 * bitmap by path in one of two maps. init must run before any loading: it stores the Context and
 * creates both maps, which the cache lookups lock on. The load methods compose a StateListDrawable
 * from up to four sources, mapped by index as default, selected, pressed and checked. Each image
 * is decoded through getBitmap or getLargeBitmap, then wrapped as a NinePatchDrawable when the
 * bitmap carries a nine-patch chunk, or as a BitmapDrawable otherwise. clearCache recycles and
 * empties one map.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 外观换肤工具类
 */
public class SkinUtil {
    public SkinUtil(){}
    /**
     * Shared instance returned by getInstance; the constructor is public, so separate instances
     * with their own caches can also exist.
     */
    private static SkinUtil instance = null;

    private final String TAG = "SkinUtil";
    private final int OUT_OF_FREE_ERRCODE = 1;
    private final int UNCOMPRESS_ERRCODE = 2;
    private final int DOWNLOAD_ERRCODE = 3;
    private final int bg = 1;
    private final int selected = 2;
    private final int pressed = 3;
    private final int checked = 4;

    public static class DrawableType {
        public final static int DRAWABLE_TYPE_COLOR = 1;
        public final static int DRAWABLE_TYPE_PIC = 2;
    }

    public static class BitmapCacheType {
        /**
         * 聊天气泡缓存
         */
        public final static int BITMAP_CACHE_TYPE_QIPAO = 1;
        /**
         * 自定义主题缓存
         */
        public final static int BITMAP_CACHE_TYPE_THEM = 2;
    }

    public static SkinUtil getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if(instance == null) {
            synchronized (SkinUtil.class) {
                if(instance == null) {
                    instance = new SkinUtil();
                }
            }
        }
        return instance;
    }

    private Context mContext;
    private HashMap<String, Bitmap> bitmapQipaoCache;
    private HashMap<String, Bitmap> bitmapThemCache;
    /**
     * When false, addCache stores nothing and every load decodes the file again.
     */
    private boolean cacheDrawable;
    public void init(Context cont,boolean cacheBit) {
        mContext = cont;
        bitmapQipaoCache = new HashMap<String, Bitmap>();
        bitmapThemCache = new HashMap<String, Bitmap>();
        this.cacheDrawable = cacheBit;
    }

    /**
     * A StateListDrawable picks the first state set that matches, so the specific states are added
     * before the empty set, which matches anything and must come last to act as the fallback.
     * Paths map as resId[0] default, [1] selected, [2] pressed, [3] checked; with two paths, only
     * selected and default are added.
     */
    public Drawable loadThemDrawable(String... resId) {
        StateListDrawable sd = new StateListDrawable();

        if (resId.length >= 4)
            sd.addState(new int[] { android.R.attr.state_checked },
                    getDrawable(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, resId[3]));

        if (resId.length >= 2) {
            sd.addState(new int[] { android.R.attr.state_selected },
                    getDrawable(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, resId[1]));
        }
        if (resId.length >= 3) {
            sd.addState(new int[] { android.R.attr.state_pressed },
                    getDrawable(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, resId[2]));
        }

        if (resId.length >= 1) {
            sd.addState(new int[] {}, getDrawable(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, resId[0]));
        }

        return sd;
    }

    /**
     * Same index mapping as the String version, but pressed is added before selected, so a view
     * that is both pressed and selected shows dds[2] here and resId[1] there.
     */
    public Drawable loadThemDrawable(DrawableDes ... dds) {
        StateListDrawable sd = new StateListDrawable();
        DrawableDes des;
        if(dds.length >= 4) {
            des = dds[3];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, sd, des, android.R.attr.state_checked);
        }

        if(dds.length >= 3) {
            des = dds[2];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, sd, des, android.R.attr.state_pressed);
        }

        if(dds.length >= 2) {
            des = dds[1];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, sd, des, android.R.attr.state_selected);
        }

        if(dds.length >= 1) {
            des = dds[0];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_THEM, sd, des, -1);
        }

        return sd;
    }

    /**
     * Identical to the DrawableDes theme loader except that bitmaps go through the chat-bubble
     * cache.
     */
    public Drawable loadQipaoDrawable(DrawableDes ... dds) {
        StateListDrawable sd = new StateListDrawable();
        DrawableDes des;
        if(dds.length >= 4) {
            des = dds[3];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_QIPAO, sd, des, android.R.attr.state_checked);
        }

        if(dds.length >= 3) {
            des = dds[2];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_QIPAO, sd, des, android.R.attr.state_pressed);
        }

        if(dds.length >= 2) {
            des = dds[1];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_QIPAO, sd, des, android.R.attr.state_selected);
        }

        if(dds.length >= 1) {
            des = dds[0];
            addDrawableState(BitmapCacheType.BITMAP_CACHE_TYPE_QIPAO, sd, des, -1);
        }

        return sd;
    }

    /**
     * A state of -1 means the entry has no state and becomes the catch-all. For the color type the
     * name is parsed by Color.parseColor, which throws IllegalArgumentException on an unknown
     * color string. A type other than color or picture adds nothing.
     */
    private void addDrawableState(int caceTypen,StateListDrawable sd, DrawableDes des, int state) {
        if(des.getType() == DrawableType.DRAWABLE_TYPE_COLOR) {
            int[] stateSet = state != -1 ? new int[] { state } : new int[] {};
            sd.addState(stateSet,new ColorDrawable(Color.parseColor(des.getName())));
        } else if(des.getType() == DrawableType.DRAWABLE_TYPE_PIC) {
            if(state != -1) {
                sd.addState(new int[] { state }, getDrawable(caceTypen, des));
            } else {
                sd.addState(new int[] {}, getDrawable(caceTypen, des));
            }
        }
    }

    /**
     * Uses the descriptor's padding for a nine-patch. If the file is missing, the bitmap is null
     * and the result is a BitmapDrawable with no bitmap rather than an exception.
     */
    public Drawable getDrawable(int caceTypen,DrawableDes des) {
        Drawable drawable;
        String path = des.getName();
        Bitmap bitmap = getBitmap(caceTypen,path);
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            // Plain images carry no chunk and fall through to the BitmapDrawable below.
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                drawable = new NinePatchDrawable(bitmap,chunk,des.getPadding(),null);
                drawable.setCallback(null);
                return drawable;
            }
        }
        drawable = new BitmapDrawable(bitmap);
        drawable.setCallback(null);
        return drawable;
    }

    public Drawable getDrawable(int caceTypen,String path) {
        // A fresh empty Rect means zero nine-patch padding.
        return getDrawable(caceTypen, path, new Rect());
    }

    public Drawable getDrawable(int caceTypen,String path, Rect mRect) {
        Drawable drawable;
        Bitmap bitmap = getBitmap(caceTypen, path);

        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                // Unlike the DrawableDes variant, this passes the context's Resources so the
                // drawable takes their density; it needs init to have set mContext.
                drawable = new NinePatchDrawable(mContext.getResources(), bitmap,chunk, mRect,null);
                drawable.setCallback(null);
                return drawable;
            }
        }
        drawable = new BitmapDrawable(bitmap);
        drawable.setCallback(null);
        return drawable;
    }

    /**
     * A cache hit returns the stored bitmap; a miss decodes the file and stores the result. A
     * missing file is logged and yields null. A null decode result is stored too, but it reads
     * back as a miss, so the file is tried again on the next call.
     */
    private Bitmap getBitmap(int caceTypen,String path) {
        Bitmap bitmap = null;
        try {
            if(getBitmpByCache(caceTypen, path) != null) {
                bitmap = getBitmpByCache(caceTypen,path);
            } else {
                bitmap = BitmapFactory
                        .decodeStream(new FileInputStream(new File(path)));
                addCache(caceTypen, path, bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 通过路径获取大图
     */
    public Drawable getLargeDrawable(int caceType,String path) {
        // Same wrapping as getDrawable, with zero nine-patch padding and no Resources.
        Bitmap bitmap = getLargeBitmap(caceType, path);
        Drawable drawable;
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                drawable = new NinePatchDrawable(bitmap,chunk,new Rect(), null);
                drawable.setCallback(null);
                return drawable;
            }
        }
        drawable = new BitmapDrawable(bitmap);
        drawable.setCallback(null);
        return drawable;
    }

    /**
     * 获取大图
     */
    private Bitmap getLargeBitmap(int caceType, String path) {
        Bitmap bitmap = null;
        try {
            // Both decoders share the same cache key space, so if a path was first loaded through
            // getBitmap, this returns that full-color bitmap instead of an RGB_565 one.
            if(getBitmpByCache(caceType, path) != null) {
                bitmap = getBitmpByCache(caceType, path);
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; a 1000x1000 image
                // takes about 2 MB rather than 4 MB.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inInputShareable = true;
                // 设置System.gc()可以回收
                opt.inPurgeable = true;
                bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null,opt);
                addCache(caceType, path, bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only types 1 and 2 are stored; any other value is ignored. A second put for the same path
     * replaces the earlier bitmap without recycling it.
     */
    private void addCache(int caceType,String path,Bitmap bit) {
        if(cacheDrawable) {
            if(caceType == BitmapCacheType.BITMAP_CACHE_TYPE_QIPAO) {
                synchronized (bitmapQipaoCache) {
                    bitmapQipaoCache.put(path, bit);
                }
            } else if(caceType == BitmapCacheType.BITMAP_CACHE_TYPE_THEM) {
                synchronized (bitmapThemCache) {
                    bitmapThemCache.put(path, bit);
                }
            }
        }
    }

    /**
     * Logs the map size on each lookup; an unknown type returns null, which callers treat as a
     * miss.
     */
    private Bitmap getBitmpByCache(int type,String path) {
        Bitmap mp = null;
        if(type == BitmapCacheType.BITMAP_CACHE_TYPE_QIPAO) {
            synchronized (bitmapQipaoCache) {
                CWLog.d(TAG, "bitmapQipaoCache.size=" + bitmapQipaoCache.size());
                mp = bitmapQipaoCache.get(path);
            }
        } else if(type == BitmapCacheType.BITMAP_CACHE_TYPE_THEM) {
            synchronized (bitmapThemCache) {
                CWLog.d(TAG, "bitmapThemCache.size=" + bitmapThemCache.size());
                mp = bitmapThemCache.get(path);
            }
        }
        return mp;
    }

    public void clearCache(int caceType) {
        // The literals 1 and 2 match BITMAP_CACHE_TYPE_QIPAO and BITMAP_CACHE_TYPE_THEM.
        if(caceType == 1) {
            synchronized (bitmapQipaoCache) {
                Iterator<Map.Entry<String, Bitmap>> iter = bitmapQipaoCache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    Bitmap bit = entry.getValue();
                    if (bit != null && !bit.isRecycled()) {
                        // Recycling frees pixel memory right away, so any drawable still built on
                        // one of these bitmaps can no longer be drawn once this runs.
                        bit.recycle();
                    }
                }
                bitmapQipaoCache.clear();
            }
        } else if(caceType == 2) {
            synchronized (bitmapThemCache) {
                Iterator<Map.Entry<String, Bitmap>> iter = bitmapThemCache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    Bitmap bit = entry.getValue();
                    if (bit != null && !bit.isRecycled()) {
                        bit.recycle();
                    }
                }
                bitmapThemCache.clear();
            }
        }
    }

    /**
     * Describes one state source: name is a file path for the picture type or a color string for
     * the color type. The type defaults to picture, padding defaults to an empty Rect used as
     * nine-patch padding, and target width and height default to -1.
     */
    public static class DrawableDes {
        private String name;
        private int type = DrawableType.DRAWABLE_TYPE_PIC;
        private int tarWidth = -1;
        private int tarHeight = -1;
        private Rect padding = new Rect();

        public Rect getPadding() {
            return padding;
        }

        public void setPadding(Rect padding) {
            this.padding = padding;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTarWidth() {
            return tarWidth;
        }

        public void setTarWidth(int tarWidth) {
            this.tarWidth = tarWidth;
        }

        public int getTarHeight() {
            return tarHeight;
        }

        public void setTarHeight(int tarHeight) {
            this.tarHeight = tarHeight;
        }
    }
}
