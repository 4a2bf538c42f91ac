/*
 * Wraps a ViewGroup that shows an adapter's items as tags flowing left to right in rows. Setting
 * an adapter registers a data observer, and each change discards all children and asks the adapter
 * for fresh views. Taps are forwarded to the listener with the item's position. Measuring and
 * layout walk the children with the same wrap rule, so the height found in onMeasure matches the
 * rows placed in onLayout.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Holder of the tag cloud used by the tag filters (discussions, outside reading, tasks, cards).
 */
public class TagCloudGroup {

    /**
     * Lays out one view per adapter item left to right, wrapping to a new line when a row is full.
     * It rebuilds when the adapter's data changes and reports a tapped tag by its position.
     */
    public static class TagCloudLayout extends ViewGroup {

        public interface TagItemClickListener {
            void itemClick(int position);
        }

        private BaseAdapter mAdapter;
        private TagItemClickListener mListener;
        /**
         * Gap in pixels between tags on a row and between rows, set to 8dp in the constructor.
         */
        private int mSpacing;

        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                bindViews();
            }

            @Override
            public void onInvalidated() {
                bindViews();
            }
        };

        public TagCloudLayout(Context context) {
            this(context, null);
        }

        public TagCloudLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
        }

        public void setAdapter(BaseAdapter adapter) {
            if (mAdapter != null) {
                // The old adapter is detached first so its later changes no longer rebuild this
                // layout.
                mAdapter.unregisterDataSetObserver(mObserver);
            }
            mAdapter = adapter;
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(mObserver);
            }
            // Children are built at once, so passing null empties the layout.
            bindViews();
        }

        public void setItemClickListener(TagItemClickListener listener) {
            mListener = listener;
        }

        private void bindViews() {
            removeAllViews();
            if (mAdapter == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getCount(); i++) {
                final int position = i;
                // A null convertView means every rebuild creates new views; nothing is recycled.
                View child = mAdapter.getView(i, null, this);
                // Each listener captures its own position and reads mListener at tap time, so a
                // listener set after binding still works.
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.itemClick(position);
                        }
                    }
                });
                addView(child);
            }
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            // Children added without layout params get wrap-content, which measureChild then uses.
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // With no width limit nothing wraps, and all tags sit on one line.
            boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
            int x = 0;
            int lineHeight = 0;
            int height = 0;
            int widest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int w = child.getMeasuredWidth();
                // Example with maxWidth 300, spacing 16 and three tags 120 wide: the first ends at
                // x 136, and the second fits (256 ≤ 300) and ends at 272. The third would reach
                // 392, so it starts a new line. The x > 0 test lets a tag wider than the line sit
                // alone on it.
                if (!unbounded && x > 0 && x + w > maxWidth) {
                    height += lineHeight + mSpacing;
                    x = 0;
                    lineHeight = 0;
                }
                x += w + mSpacing;
                // x already includes the trailing gap, so the gap is subtracted to get the real
                // row width.
                widest = Math.max(widest, x - mSpacing);
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            height += lineHeight + getPaddingTop() + getPaddingBottom();
            // A bounded width takes the whole given size; only the unbounded case shrinks to the
            // widest row.
            int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxRight = r - l - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // Same wrap test as in onMeasure, shifted by the left padding, so rows break at
                // the same tags.
                if (x > getPaddingLeft() && x + w > maxRight) {
                    x = getPaddingLeft();
                    y += lineHeight + mSpacing;
                    lineHeight = 0;
                }
                child.layout(x, y, x + w, y + h);
                x += w + mSpacing;
                lineHeight = Math.max(lineHeight, h);
            }
        }
    }
}
