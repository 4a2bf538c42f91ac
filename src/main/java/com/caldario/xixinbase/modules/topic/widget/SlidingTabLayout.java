/*
 * Builds one equal-width TextView tab per adapter page in a horizontal LinearLayout and draws a
 * 2dp bar under the current tab. setViewPager installs the private PageListener on the pager. As
 * the pager scrolls, that listener writes currentPosition and currentPositionOffset. onDraw reads
 * those two fields to slide the bar between neighbouring tabs, and onPageSelected recolours the
 * titles and scrolls the row to centre the chosen tab. Callers that also need page events must
 * register through setOnPageChangeListener here, since every event is forwarded to that delegate.
 */
package com.caldario.xixinbase.modules.topic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager: one tab per page (its page title), the selected one
 * underlined. Tapping a tab shows its page and tells the OnTabItemListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Told of every tab tap, also of a tap on the tab already shown.
     */
    public interface OnTabItemListener {
        void onItemClick(int position);
    }

    /**
     * Sole child of the scroll view; tab i is child i, so child indices line up with pager
     * positions.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * 2dp in pixels after the int cast, e.g. 6px on a 3.0 density screen; the bar fills the bottom
     * indicatorHeight pixels of this view.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabItemListener mOnTabItemListener;
    /**
     * Left page of the pair being shown; shared by the page listener, onDraw and updateTabStyles,
     * which uses it to pick the selected title colour.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way toward page currentPosition + 1; set back to 0 when a page
     * is selected.
     */
    private float currentPositionOffset;
    /**
     * ARGB colours; the selected one is also the indicator paint's colour, set once in the
     * constructor, so changing it later would not recolour the bar.
     */
    private int selectedColor = 0xFFFF7F00;
    private int normalColor = 0xFF666666;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to this view's width, so the weight-1 tabs share
        // it evenly.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(selectedColor);
    }

    public void setmOnTabItemListener(OnTabItemListener listener) {
        this.mOnTabItemListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Must run before notifyDataSetChanged, which reads pager; the pager's adapter must already be
     * set or this throws.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces whatever listener the pager had, which is why other observers go through the
        // delegate.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter; call again after the adapter's count or titles change.
     * A null title becomes empty tab text.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem leads to onPageSelected, which does the restyling and scrolling,
                // so the click itself only moves the pager.
                pager.setCurrentItem(position);
                if (mOnTabItemListener != null) {
                    mOnTabItemListener.onItemClick(position);
                }
            }
        });
        // Zero width with weight 1 gives each tab an equal share, e.g. three tabs in a 360px row
        // get 120px each.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == currentPosition ? selectedColor : normalColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to underline without tabs; edit mode skips drawing in the layout preview.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Mid-swipe the bar interpolates toward the next tab: with the current tab at 0..100, the
        // next at 100..200 and offset 0.25, the bar spans 25..125. The last tab has no neighbour,
        // so it is not interpolated.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab: with tab left 300, tab width 100 and view width 400 this
                // scrolls to 150; HorizontalScrollView clamps targets past either end.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
