/*
 * Draws a vertical strip of index letters (or an online label) built from a user list, maps
 * touches on the strip to a letter, and lets a ListView jump to the first row carrying that
 * letter. setList turns users into letters on a worker thread and hands them to setData on the UI
 * thread, which removes duplicates and records each letter's first position. onDraw and
 * getTouchIndex share the same slot geometry from the active IndexCalculator, so drawing and
 * hit-testing stay aligned. A touch goes through dispatchTouchEvent to touch(), which calls the
 * external listener if one is set, or else the default one. The default listener scrolls the list
 * and shows a centred overlay TextView, which a Handler hides 500 ms after the last touch.
 */
package com.caldario.xixinbase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.PingYinUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LetterSideBar extends View {
    private final String onLineStr = "在线";
    private int defaultTextSize = 14;
    private int onLineSize = 12;

    private Activity activity;
    /**
     * Index of the highlighted letter in indexList; touch() writes 100 for a touch outside the
     * letters and -100 for one just above them, so neither value matches a letter in onDraw.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView overlay;
    private OnTouchingLetterChangedListener tempListener;
    private OnTouchingLetterChangedListener defaultListener;
    private ListView tempListView;

    /**
     * Letters without duplicates, in first-seen order; stays null until setData gets a non-empty
     * list, which onDraw and dispatchTouchEvent check for.
     */
    private List<String> indexList;
    /**
     * Maps each letter to the position of the first input entry that produced it; this is used as
     * the ListView position before header rows are added.
     */
    private HashMap<String, Integer> alphaIndexMap;

    private boolean showOverlay = true;
    private boolean showMagnifier = false;// 设置是否需要放大镜
    private boolean showOnLine = false;

    /**
     * Pixels left empty above and below the strip; subtracted in getIndexItemHeight and
     * getTouchIndex and added in getItemPosY.
     */
    private int padding = 0; // 索引条的上下留白

    private IndexCalculator magnifierCalculator = new WithMagnifierCalculator();
    private IndexCalculator normalCalculator = new WithOutMagnifierCalculator();
    /**
     * Active slot layout; it starts as the 28-slot magnifier layout and is replaced only by
     * setShowMagnifier.
     */
    private IndexCalculator mCalculator = magnifierCalculator;

    /**
     * Splits the height into 28 slots and places the first letter two slots past the first centred
     * slot, leaving room for the icon; the two index methods are inverses, e.g. letter 3 sits at
     * item 5 and item 5 maps back to letter 3.
     */
    private class WithMagnifierCalculator implements IndexCalculator {
        @Override
        public int getIndexListLength() {
            return 28;
        }

        @Override
        public int getTextRealIndex(int index) {
            return index - 2;
        }

        @Override
        public int getItemRealIndex(int index) {
            return index + 2;
        }
    }

    /**
     * Same scheme with 27 slots and a one-slot offset, so letter 0 lands at item 1.
     */
    private class WithOutMagnifierCalculator implements IndexCalculator {
        @Override
        public int getIndexListLength() {
            return 27;
        }

        @Override
        public int getTextRealIndex(int index) {
            return index - 1;
        }

        @Override
        public int getItemRealIndex(int index) {
            return index + 1;
        }
    }

    /**
     * Message codes posted to handler; handleMessage acts only on hide_Overlay.
     */
    private final int show_Self = 1;
    private final int hide_Self = 2;
    private final int hide_Overlay = 4;
    /**
     * Delays in milliseconds before the overlay hides and before the scroll listener posts
     * hide_Self.
     */
    private final int hideOverlayDelay = 500;
    private final int hideSelfDalay = 2500;

    private boolean actionDown;

    /**
     * ARGB colours for the translucent white fill and the grey outline of the rounded background;
     * the two paddings extend it above the top item and below the last letter.
     */
    private final int mRoundBgRectColor = 0x99ffffff;
    private final int mRoundStrokeRectColor = 0xff868d95;
    private final int mMaginfierPadding = 20;
    private final int mNoMaginfierPadding = 30;

    /**
     * True once the slide-in has finished and false once the slide-out has finished; animEnd is
     * false while either slide runs, and the scroll listener checks both flags.
     */
    private boolean hasShown; // 是否已经从右边飞出来了
    private boolean animEnd = true;// 动画标记默认设置为true

    /**
     * Bound to the looper of the thread that creates the view; a hide_Overlay message makes the
     * overlay invisible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hide_Overlay:
                    overlay.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    private class Position {
        private float posX;
        private float posY;

        public Position(float posX, float posY) {
            this.posX = posX;
            this.posY = posY;
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }
    }

    /**
     * Each constructor casts the context to Activity, so the view must be created with an Activity
     * context; sp2px also inflates the overlay along the way.
     */
    public LetterSideBar(Context context) {
        super(context);
        this.activity = (Activity) context;
        defaultTextSize = sp2px(context, 11);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        defaultTextSize = sp2px(context, 11);
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        defaultTextSize = sp2px(context, 11);
    }

    /**
     * 将sp值转换为px值
     */
    public int sp2px(Context context, float spValue) {
        // Each call replaces the overlay field with a new hidden TextView and registers another
        // layout listener to attach it.
        initOverlay();
        // Rounds to the nearest pixel, e.g. 11 sp at scaledDensity 3.0 gives 33.5, which truncates
        // to 33.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public void showFromRight() {
        // Slides from one full width to the right into place over 500 ms; visibility becomes
        // VISIBLE as the slide starts, so the view is on screen while it moves.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animEnd = false;
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animEnd = true;
                hasShown = true;
            }
        });
        // Stops any slide still attached before starting this one.
        clearAnimation();
        startAnimation(showAnimation);
    }

    public void hideIntoRight() {
        // Reverse slide; GONE and hasShown false are set only when it ends, so the strip stays
        // visible while it slides out.
        TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animEnd = true;
                setVisibility(View.GONE);
                hasShown = false;
            }
        });
        clearAnimation();
        startAnimation(hideAnimation);
    }

    /**
     * 给ListView设置滚动时，拼音集合的隐藏和显示
     */
    private void setListViewScrollListener() {
        tempListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle schedules hide_Self 2.5 s later and drops earlier ones, so only the last
                // idle counts; a fling posts show_Self if the strip is hidden and not animating,
                // and otherwise cancels the pending hide; touch scrolling cancels the pending hide
                // while shown.
                if (scrollState == SCROLL_STATE_IDLE) {
                    handler.removeMessages(hide_Self);
                    handler.sendEmptyMessageDelayed(hide_Self, hideSelfDalay);
                } else if (scrollState == SCROLL_STATE_FLING) {
                    if (!hasShown && animEnd) {
                        handler.removeMessages(show_Self);
                        handler.sendEmptyMessage(show_Self);
                    } else {
                        handler.removeMessages(hide_Self);
                    }
                } else {
                    if (hasShown) {
                        handler.removeMessages(hide_Self);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /** 给ListView设置对应的选择项 */
    private void setListViewSelection(String letter) {
        // Falls back to position 0 when no map exists; the lookup is unboxed, so callers pass only
        // letters present in the map, as the default listener checks.
        int position = 0;
        if (alphaIndexMap != null) {
            position = alphaIndexMap.get(letter);
        }

        if (tempListView != null) {
            // Header rows come before data rows in ListView positions, so their count is added to
            // the data position.
            int realPosition = position + tempListView.getHeaderViewsCount();
            tempListView.setSelection(realPosition);
        }
    }

    private void hideOverlay() {
        // Drops any pending hide before posting a new one, so repeated calls keep pushing the hide
        // to 500 ms after the latest call.
        handler.removeMessages(hide_Overlay);
        handler.sendEmptyMessageDelayed(hide_Overlay, hideOverlayDelay);
    }

    private void showOverlay(String letter) {
        // 设置在线标志字体大小
        if (onLineStr.equals(letter)) {
            overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        }

        overlay.setText(letter); // 设置索引条拖动时的显示的文字信息
        overlay.setVisibility(View.VISIBLE);
    }

    private Bitmap getMagnifierBitmap() {
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.side_bar_search);
    }

    /**
     * Scales the icon so its width and height both equal the width of "W" in the current paint,
     * giving a square about one glyph wide.
     */
    private Bitmap getMagnifier(Bitmap bitmap) {
        Rect rect = new Rect();
        paint.getTextBounds("W", 0, 1, rect);
        float textWidth = rect.width();

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(textWidth / bitmapWidth, textWidth / bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // 这是自定义索引条拖动时的显示效果第一个字母
    private void initOverlay() {
        // Inflated without a parent so setShowPosition can attach it to the Activity content later
        // with its own layout params.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        overlay = (TextView) inflater.inflate(R.layout.list_position, null);
        overlay.setVisibility(View.INVISIBLE);
        // Waits for a layout pass because the parent's location and size are zero before then; the
        // listener removes itself, so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeObser(this);
                setShowPosition();
            }
        });
    }

    private void removeObser(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16; below 14 the old method is called
        // directly, and otherwise reflection looks up the new one and falls back to the old one if
        // the lookup or the call throws.
        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            try {
                Method removeMethod = getViewTreeObserver().getClass().getMethod("removeOnGlobalLayoutListener", ViewTreeObserver.OnGlobalLayoutListener.class);
                if (removeMethod != null) {
                    removeMethod.invoke(getViewTreeObserver(), listener);
                }
            } catch (Exception e) {
                getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                e.printStackTrace();
            }
        }
    }

    private void setShowPosition() {
        // Centres a 60 dp square over the parent in window coordinates; e.g. a parent at (0, 200)
        // sized 1080×1600 with a 180 px icon gives margins 450 and 910.
        ViewGroup parent = (ViewGroup) getParent();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int iconWidth = DeviceUtils.dip2px(60);
        int iconHeight = DeviceUtils.dip2px(60);
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        params.leftMargin = location[0] + (parentWidth - iconWidth) / 2;
        params.topMargin = location[1] + (parentHeight - iconHeight) / 2;
        // Adds the overlay only if it has no parent; an overlay already attached keeps its
        // position.
        if (overlay.getParent() == null) {
            activity.getWindow().addContentView(overlay, params);
        }
    }

    /**
     * Bounds of the letter at a slot index, converted back to its indexList position; the result
     * depends on the paint's current text size.
     */
    private Rect getTextSize(int index) {
        Rect rect = new Rect();
        String text = indexList.get(getTextRealIndex(index));
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private Position getMagnifierPosition(Bitmap magnifier) {
        // Centred horizontally; vertically the bitmap's bottom edge lands where getItemPosY(1)
        // would be, so the icon sits in the first centred slot.
        float posX = getIndexItemWidth() / 2 - magnifier.getWidth() / 2;
        float posY = getItemPosY(0) + (getIndexItemHeight() - magnifier.getHeight());
        return new Position(posX, posY);
    }

    private Position getAlphaPosition(int index) {
        return new Position(getAlphaItemPosX(index), getItemPosY(index));
    }

    private float getAlphaItemPosX(int index) {
        return getIndexItemWidth() / 2 - getTextSize(index).width() / 2;
    }

    private float getItemPosY(int index) {
        int singleHeight = getIndexItemHeight();
        // The slot number, counted from the centring offset, times the slot height, raised by half
        // the text size to serve as the text baseline; e.g. 560 px, no padding and 28 slots give
        // 20 px slots, and 20 letters give first index 4, so letter 0 (item 2) with 33 px text
        // sits at 6×20−16 = 104.
        float posY = (getFirstIndex() + index) * singleHeight - defaultTextSize / 2;
        return posY + padding;
    }

    private int getIndexItemWidth() {
        return getWidth();
    }

    private int getIndexItemHeight() {
        int height = getHeight();
        // Integer division; pixels left over after the division stay unused below the last slot.
        return (height - padding * 2) / mCalculator.getIndexListLength();
    }

    // 此方法得到的下标，可以经过Text和IndexItem的转换，得到TextItem在所有的Item list中的下标
    private int getItemRealIndex(int index) {
        return mCalculator.getItemRealIndex(index);
    }

    private int getTextRealIndex(int index) {
        return mCalculator.getTextRealIndex(index);
    }

    private int getFirstIndex() {
        // Centres the letters among the slots; with 27 slots and 26 letters this is 0, because
        // integer division drops the odd slot.
        return (mCalculator.getIndexListLength() - indexList.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexList == null || indexList.size() == 0) {
            return;
        }

        // In magnifier mode the background runs from the icon's top to the last letter, otherwise
        // from the first letter to the last; either way it is padded and outlined with a 1 px
        // stroke.
        if (showMagnifier) {
            Bitmap magnifier = getMagnifier(getMagnifierBitmap());
            Position magnifierPosition = getMagnifierPosition(magnifier);
            float posX = magnifierPosition.getPosX();
            float posY = magnifierPosition.getPosY();

            Position lastAlphaPosition = getAlphaPosition(getItemRealIndex(indexList.size() - 1));
            float posY2 = lastAlphaPosition.getPosY();
            paint.setAntiAlias(true);
            paint.setColor(mRoundBgRectColor);
            RectF rectF = new RectF(0, posY - mMaginfierPadding, this.getMeasuredWidth(), posY2 + mMaginfierPadding);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mRoundStrokeRectColor);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            // reset clears style, colour and antialiasing so the text loop starts from default
            // paint settings.
            paint.reset();

            canvas.drawBitmap(magnifier, posX, posY, paint);
        } else {
            Position firstAlphaPosition = getAlphaPosition(getItemRealIndex(0));
            float posX = firstAlphaPosition.getPosX();
            float posY = firstAlphaPosition.getPosY();
            Position lastAlphaPosition = getAlphaPosition(getItemRealIndex(indexList.size() - 1));
            float posY2 = lastAlphaPosition.getPosY();

            paint.setAntiAlias(true);
            paint.setColor(mRoundBgRectColor);
            RectF rectF = new RectF(0, posY - mNoMaginfierPadding, this.getMeasuredWidth(), posY2 + mNoMaginfierPadding);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mRoundStrokeRectColor);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            paint.reset();
        }

        // setData初始化之后，drawText可以真正开始画字母
        for (int i = 0; i < indexList.size(); i++) {
            String ss = indexList.get(i);
            if (onLineStr.equals(ss)) {
                // Each letter starts from the settings left by the previous reset; the chosen
                // letter turns blue and bold only while a finger is down.
                paint.setTextSize(onLineSize);
            } else {
                paint.setTextSize(defaultTextSize);// 此处设置的字体大小将影响Rect的计算
            }
            paint.setColor(Color.parseColor("#868d95"));// 普通字体颜色
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置为粗体
            paint.setAntiAlias(true); // 抗锯齿
            if (i == choose && actionDown) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }

            Position alphaPosition = getAlphaPosition(getItemRealIndex(i));
            float x = alphaPosition.getPosX();
            float y = alphaPosition.getPosY();
            canvas.drawText(ss, x, y, paint);
            paint.reset();
        }
    }

    /**
     * 触发对应位置的事件
     * 
     * @param c
     *            要触发的位置
     * @param action
     *            事件类型
     */
    private void touch(int c, int action) {
        // For a touch in range, the letter is highlighted and redrawn; down or move notifies the
        // listener with the letter, and any other action clears the pressed state and schedules
        // the overlay hide.
        if (c >= 0 && c < indexList.size()) {
            choose = c;
            invalidate();

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                actionDown = true;
                // In magnifier mode, index 0 also schedules the hide; the listener still runs
                // after it.
                if (c == 0 && showMagnifier) {
                    hideOverlay();
                }

                // 触发事件監聽
                getOnTouchingLetterChangedListener().onTouchingLetterChanged(indexList.get(c));
            } else {
                actionDown = false;
                hideOverlay();
            }
        } else {
            // Outside the letters nothing is highlighted, and the redraw clears the old highlight.
            choose = 100;
            hideOverlay();
            invalidate();
        }

        // 表示鼠标点到顶部的空白区域
        if (c == -1) {
            // Only a result of exactly -1 scrolls to the top; in the magnifier layout that is the
            // slot just above the first letter.
            choose = -100;
            // Touching above the first letter scrolls the list to the top, if a list was set.
            if (tempListView != null) {
                tempListView.setSelection(0);
            }
        }
    }

    // 根据当前触屏的位置确定在字母列表中的位置
    private int getTouchIndex(float y) {
        // Truncates y to a slot after adding the text size and removing padding, then converts it
        // to a letter index; a second truncation half a slot lower bumps the result when y is in
        // the lower half of the slot. With 20 px slots, first index 4, 33 px text and the
        // magnifier layout, y=110 gives 7 and 7, so letter 7−4−2=1; y=118 gives 7 and 8, so letter
        // 2.
        int halfHeight = getIndexItemHeight() / 2;
        int firstPos = (int) ((y + defaultTextSize - padding) / (getIndexItemHeight()));
        int secondPos = (int) ((y + defaultTextSize - padding + halfHeight) / getIndexItemHeight());

        int touchIndex = getTextRealIndex(firstPos - getFirstIndex());
        if (secondPos - firstPos > 0) {
            touchIndex = touchIndex + 1;
        }
        return (touchIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every event, even before letters exist, so touches never reach views below;
        // touch runs only once letters are set.
        if (indexList != null) {
            final float y = event.getY();
            final int c = getTouchIndex(y);
            final int action = event.getAction();

            // 触发对应的事件
            touch(c, action);
        }
        return true;
    }

    /** 对外提供的方法，设置远程的事件监听 */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.tempListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    // 如果没有设置远程事件回调了，就返回默认的
    private OnTouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        // An external listener takes priority, so setting one replaces the list scrolling and the
        // overlay.
        if (tempListener == null) {
            return defaultListener;
        } else {
            return tempListener;
        }
    }

    /** 默认的事件监听，设置对应ListView的选择项 */
    {
        // The instance initializer runs before the constructor bodies, so the default listener
        // exists before the first touch.
        defaultListener = new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String touchedLetter) {
                // Letters with no map entry are ignored. When showOverlay is false, the default
                // listener still moves the list but shows no overlay.
                if (alphaIndexMap != null && alphaIndexMap.get(touchedLetter) != null) {
                    setListViewSelection(touchedLetter);
                    if (showOverlay) {
                        showOverlay(touchedLetter);
                    }
                }
            }
        };
    }

    public void setListView(ListView listView) {
        // null is ignored, so the previously set list stays in place.
        if (listView != null) {
            this.tempListView = listView;
        }
    }

    private void setData(List<String> indexList) {
        // A null or empty list keeps the previous letters and map.
        if (indexList == null || indexList.isEmpty()) {
            return;
        }

        this.alphaIndexMap = new HashMap<String, Integer>();
        this.indexList = new ArrayList<String>();

        String[] alphas = new String[indexList.size()];

        for (int i = 0; i < indexList.size(); i++) {
            String currentAlpha = indexList.get(i);
            // Keeps the first occurrence: ["A","A","B","C"] gives letters A, B, C mapped to 0, 2
            // and 3.
            if (!this.indexList.contains(currentAlpha)) {
                this.indexList.add(currentAlpha);
                this.alphaIndexMap.put(currentAlpha, i);

                alphas[i] = currentAlpha;
            }
        }
        invalidate();
    }

    /**
     * Returns immediately; the letters appear once the worker thread finishes and setData runs on
     * the UI thread.
     */
    public void setList(List<UserInfo> users) {
        fillSideBarLetter(users);
    }

    public void setShowOnLine(boolean showOnLine) {
        this.showOnLine = showOnLine;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        // Enabling the overlay inflates a new one through initOverlay.
        if (this.showOverlay) {
            initOverlay();
        }
    }

    public void setShowMagnifier(boolean showMagnifier) {
        // Switches the slot layout only; no redraw is requested here.
        this.showMagnifier = showMagnifier;
        if (showMagnifier) {
            this.mCalculator = magnifierCalculator;
        } else {
            this.mCalculator = normalCalculator;
        }
    }

    // 根据用户列表生成对应的索引字母列表
    private List<String> getLetterList(List<UserInfo> users) {
        // Produces one entry per user in the same order, so each map position equals that user's
        // list position; null users give null, which setData ignores.
        List<String> indexList = null;
        if (users == null) {
            return null;
        }

        indexList = new ArrayList<String>();
        for (UserInfo userInfo : users) {
            if (showOnLine) {
                // With showOnLine set, status 1 maps to the online label instead of a letter.
                switch (userInfo.getCstatus()) {
                case 1:
                    // 当前状态为在线时，增加一栏 “在线”
                    indexList.add(onLineStr);
                    break;
                default:
                    String catalog = getCatalog(userInfo);
                    indexList.add(catalog);
                    break;
                }
            } else {
                String catalog = getCatalog(userInfo);
                indexList.add(catalog);
            }
        }
        return indexList;
    }

    private void fillSideBarLetter(final List<UserInfo> users) {
        // Computes the letters off the UI thread; only the posted setData touches view state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> indexList = getLetterList(users);
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setData(indexList);
                    }
                });
            }
        }).start();

    }

    private String getCatalog(UserInfo userInfo) {
        // Empty when the user has no pinyin; otherwise it is the letter PingYinUtil returns for
        // the first character.
        String catalog = "";
        String pingyin = userInfo.getPingYin();
        if (pingyin != null && !"".equals(pingyin)) {
            catalog = PingYinUtil.getLetter(pingyin.substring(0, 1));
        }
        return catalog;
    }

    /**
     * Defines the slot count and the mapping between letter index and slot index; getItemRealIndex
     * and getTextRealIndex must remain inverses for hit-testing to match drawing.
     */
    public interface IndexCalculator {
        int getIndexListLength();

        int getItemRealIndex(int index);

        int getTextRealIndex(int index);
    }
}
