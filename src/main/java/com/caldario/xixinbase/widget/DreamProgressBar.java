/*
 * Shows a progress bar with a percentage label that slides along with the progress. setMaxProgress
 * stores the divisor that setProgress uses both for the label text and for the label's left
 * margin, so it is set first.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

import java.text.DecimalFormat;

public class DreamProgressBar extends RelativeLayout {

    private TextView mProTv;
    private RelativeLayout mRl;
    private int proWidth;
    private int maxProgress;

    public DreamProgressBar(Context context) {
        super(context);
        init();
    }

    public DreamProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private ProgressBar progressBar;

	private void init() {

		inflate(getContext(), R.layout.dream_progressbar, this);
		progressBar = (ProgressBar) findViewById(R.id.dream_progress_pb);

		mProTv = (TextView) findViewById(R.id.dream_progress_tv);
		mRl = (RelativeLayout) findViewById(R.id.dream_progress_rl);

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mRl.measure(w, h);
		proWidth = mRl.getMeasuredWidth();

		DisplayMetrics dm = DeviceUtils.getDisPlayMetrics();
		// The label's travel width is the screen width minus 65 dp, which replaces the measured
		// width of the container.
		proWidth = dm.widthPixels - DeviceUtils.dip2px(65);

	}

    /**
     * 
     * @Title: setMaxProgress
     * @Description: 设置百分比的最大值
     * @param max
     */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
        maxProgress = max;
    }

    /**
     * 
     * @Title: setProgress
     * @Description: 设置当前的百分比数值
     * @param progress
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        double p = ((double) progress / (double) maxProgress) * 100;
        // Any nonzero share under 1% is shown as 1% rather than 0%; for example 3 of 400 gives
        // 0.75, printed as 1%.
        if (p > 0 && p < 1) {
            p = 1;
        }
        DecimalFormat myformat = new DecimalFormat("0"); // 创建对象,表示整数
        String str = myformat.format(p) + "%";

        mProTv.setText(str);
        LayoutParams lp = new LayoutParams(mProTv.getLayoutParams());

        // The left margin grows linearly with progress: with proWidth 600 and a progress of 50 of
        // 200, the label moves 150 px.
        p = proWidth * ((float) progress / (float) maxProgress);

        lp.setMargins((int) p, 0, 0, 0);

        mProTv.setLayoutParams(lp);

    }

}
