/*
 * Builds its single centred TextView in code and changes its text from the PtrUIHandler callbacks
 * that the frame calls as the header is pulled, released and refreshed. The pull text is shown at
 * construction, on reset and on prepare; release, refreshing and complete each have their own
 * string.
 */
package com.caldario.xixin.modules.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a line of text that follows the pull state of the PtrFrameLayout it is
 * set on (pull, release, refreshing, done).
 */
public class LoadingHeader extends FrameLayout implements PtrUIHandler {

    private TextView mTitle;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        // 15dp in pixels: at density 2 the padding is 30 px at the top and the bottom.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(0, padding, 0, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitle.setText(R.string.loading_header_pull);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText(R.string.loading_header_pull);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitle.setText(R.string.loading_header_pull);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitle.setText(R.string.loading_header_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitle.setText(R.string.loading_header_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Position decides the text only while the finger is down in the prepare state. During a
        // refresh or an automatic scroll, the text set by the callbacks stays.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offset = frame.getOffsetToRefresh();
        int current = ptrIndicator.getCurrentPosY();
        // With a refresh offset of 120, a current position of 130 shows the release text and a
        // position of 100 shows the pull text.
        mTitle.setText(current >= offset ? R.string.loading_header_release : R.string.loading_header_pull);
    }
}
