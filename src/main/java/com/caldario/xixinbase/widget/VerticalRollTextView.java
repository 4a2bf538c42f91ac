/*
 * Rotates a list of strings in a TextSwitcher, moving to the next one every 4 seconds with the
 * vertical in/out animations. A Timer thread only posts a message, and the Handler advances the
 * index and calls setText, so every text change runs on the Handler's looper. A click reports the
 * index currently shown. The timer starts in init, stops on detach and starts again on a later
 * attach.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.caldario.xixinbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * vertical roll textview. <br>
 */
public class VerticalRollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	/** 遍历集合的索引  **/
	private int index = 0;

	/**
	 * May be replaced by null through setData; every reader checks for null and empty first.
	 */
	private List<String> mReArrayList = new ArrayList<String>();

	/**
	 * Message code posted by the timer task and matched in the Handler.
	 */
	private static final int UPDATA_TEXTSWITCHER = 1;

	private Context mContext;

	/** 定时器 **/
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * 自定义控件的监听器
	 */
	private VerticalClickListener verticalClickListener;

	public VerticalRollTextView(Context context) {
		super(context, null);
	}

	public VerticalRollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * set data <br>
	 * 
	 * @param reArrayList
	 *            String list
	 */
	public void setData(List<String> reArrayList) {
		// The list is stored, not copied. A null or empty list keeps the old index, but ticks and
		// clicks then do nothing.
		mReArrayList = reArrayList;
		if (mReArrayList != null && mReArrayList.size() > 0) {
			setText(mReArrayList.get(0));
			index = 0;
		}
	}

	/**
	 * update text return:If index>reArrayList size,index=0<br>
	 */
	private void updateTextSwitcher() {
		if (mReArrayList != null && mReArrayList.size() > 0) {
			index++;
			// Wraps to the start; with 3 items, index 2 becomes 3, which is past size - 1, so it
			// resets to 0.
			if (index > mReArrayList.size() - 1) {
				index = 0;
			}
			setText(mReArrayList.get(index));
		}
	}

	/**
	 * init <br>
	 */
	private void init() {
		// setFactory uses makeView to create the TextViews the switcher alternates between, so it
		// must come before any setText.
		setFactory(this);
		// 设置textswitcher切换动画
		setInAnimation(getContext(), R.anim.vcertical_in);
		setOutAnimation(getContext(), R.anim.vcertical_out);

		// The first tick comes after 4000 ms, so setData called right after construction shows
		// item 0 for a full period.
		startTimer();

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalClickListener != null && mReArrayList != null && mReArrayList.size() > 0) {
					// Reports the position of the text on screen, because index only changes
					// together with setText.
					verticalClickListener.clickListener(index);
				}
			}
		});
	}

	// 处理句柄
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_TEXTSWITCHER:
				updateTextSwitcher();
				break;

			}
		}

	};

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine(true);
		// Single line with marquee ellipsizing, scrolled once, so long entries do not wrap.
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setMarqueeRepeatLimit(1);
		textView.setTextColor(Color.parseColor("#ea3c43"));
		// Text size in sp and padding in pixels.
		textView.setTextSize(13);

		textView.setPadding(10, 10, 10, 10);
		return textView;
	}

	private void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = UPDATA_TEXTSWITCHER;
				handler.sendMessage(message);
			}

		};

		timer = new Timer();
		// 设置切换频率
		timer.schedule(timerTask, 4000, 4000);
	}

	/**
	 * Both are nulled so onAttachedToWindow can tell that a new timer is needed.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer after a detach; mContext is only set when init ran.
		if (timer == null && mContext != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		// Drops a tick already queued by the timer so no text changes after detach.
		handler.removeMessages(UPDATA_TEXTSWITCHER);
		super.onDetachedFromWindow();
	}

	public interface VerticalClickListener {
		void clickListener(int position);
	}

	public void setOnVerticalClickListener(VerticalClickListener verticalClickListeners) {
		this.verticalClickListener = verticalClickListeners;
	}

}
