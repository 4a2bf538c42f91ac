/*
 * Compound view that inflates a progress layout into itself and shows a "current/max" label beside
 * the bar. Both setters clamp their input, store it in currentPs or maxPs, and then call
 * refreshUI, so the label and the bar always show the same pair.
 */
package com.caldario.xixin.modules.cardgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;

public class PKProgressBar extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView tvZdNum;
    private ImageView ivTag;
    private int maxPs = 100;
    private int currentPs = 0;

    public PKProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public PKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PKProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout as children of this RelativeLayout, so
        // the lookups below find the child views inside it.
        View v = View.inflate(context, R.layout.view_pk_progress, this);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        tvZdNum = (TextView) v.findViewById(R.id.tv_zd_num);
        ivTag = (ImageView) v.findViewById(R.id.iv_tag);
    }

    /**
     * Negative values become 0, but values above the max are kept as given. For example, 150 with
     * a max of 100 makes the label read "150/100".
     */
    public void setCurrentProgress(int ps) {
        if (ps >= 0) {
            this.currentPs = ps;
        } else {
            this.currentPs = 0;
        }
        refreshUI();
    }

    public int getCurrentProgress() {
        return this.currentPs;
    }

    /**
     * Zero or negative values are ignored, so the previous max (100 by default) stays, but the UI
     * is still refreshed.
     */
    public void setMaxProgress(int ps) {
        if (ps > 0)
            this.maxPs = ps;
        refreshUI();
    }

    private void refreshUI() {
        tvZdNum.setText(currentPs + "/" + this.maxPs);
        // The max is set before the progress, so the new progress is applied against the new max.
        progressBar.setMax(maxPs);
        progressBar.setProgress(currentPs);
    }

    public void setIvTagRes(int res) {
        if (ivTag != null) {
            ivTag.setImageResource(res);
        }
    }

}
