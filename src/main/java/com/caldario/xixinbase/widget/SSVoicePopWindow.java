/*
 * Shows a voice-recording popup whose say button and microphone image are driven by a
 * RecordHandler. The handler reports finger movement, start and stop back through the CallBack
 * methods here, which switch the tip text and icons. A Chronometer shows the elapsed time, and its
 * tick count ends recording once max_time is reached. stopRecord either keeps the path and
 * duration for the caller and closes the popup, or discards them when the recording was cancelled.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.RecordHandler;

import java.io.File;

public class SSVoicePopWindow extends PopupWindow implements View.OnClickListener, RecordHandler.CallBack {
	private Context mContext;
	private View mParent;
	private Button mBtnSay;
	private ImageView mIvCancel;
	private ImageView mIvMicroState;
	private TextView mTvVoiceTip;
	private String mRecorderPath;
	/**
	 * Duration passed in by the handler's stopRecord; reset to 0 when the recording is cancelled.
	 */
	private int mStrMediaTime;
	private RecordHandler mRecordHandler;
	private Chronometer mChronometer;
	private int max_time = 60;// 录音最长时间
	/**
	 * Counts chronometer ticks since recording started and is compared against max_time; reset on
	 * every start, stop and show.
	 */
	private int mTickCount = 0;
	private View mllContent;

	/**
	 * Both constructors call initData before initEvent because the tick listener is attached to
	 * the Chronometer that findViewAndInit looks up.
	 */
	public SSVoicePopWindow(View popView, Context context, int width, int height) {
		super(popView, width, height);
		this.mParent = popView;
		initData(context);
		initEvent();
	}

	public SSVoicePopWindow(View popView, Context context) {
		super(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.mParent = popView;
		initData(context);
		initEvent();
	}

	private void findViewAndInit(View parent) {
		parent.findViewById(R.id.iv_close_pop).setOnClickListener(this);
		mllContent = parent.findViewById(R.id.ll_content);
		mBtnSay = (Button) parent.findViewById(R.id.btn_say);
		mChronometer = (Chronometer) parent.findViewById(R.id.chronometer);
		mIvMicroState = (ImageView) parent.findViewById(R.id.iv_micro_state);
		mIvCancel = (ImageView) parent.findViewById(R.id.iv_del_state);
		mTvVoiceTip = (TextView) parent.findViewById(R.id.tv_voice_tip);

		// The handler gets the say button and microphone image and has this popup registered as
		// its CallBack, so every state change below comes from it.
		mRecordHandler = new RecordHandler(mContext, mBtnSay, mIvMicroState);
		mRecordHandler.setCallBack(this);

	}
	
	public void setContentWidth(int width) {
		// The cast requires ll_content to sit inside a LinearLayout; any other parent throws
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mllContent.getLayoutParams();
		params.width = width;
		mllContent.setLayoutParams(params);
	}

	private void initData(Context context) {
		this.mContext = context;
		setFocusable(true);
		findViewAndInit(mParent);
		setContentView(mParent);
	}

	public void setRecordMaxTime(int recordMaxTime) {
		// Values of 5 or less are ignored and the previous limit is kept; for example, 5 leaves 60
		// while 6 sets 6.
		if (recordMaxTime > 5) {
			this.max_time = recordMaxTime;
		}
	}

	private void initEvent() {
		if (mChronometer != null) {
			mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

				@Override
				public void onChronometerTick(Chronometer chronometer) {
					// Each tick is about one second, so with max_time 60 the handler's onTouchUp
					// is reached on the 60th tick; ticks arrive only while the chronometer runs.
					mTickCount++;
					// 达到最长录音时间时自动结束录音
					if (mTickCount >= max_time){
					  mRecordHandler.onTouchUp();
					}
					CWLog.d("time", chronometer.getText().toString());
				}
			});
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		if (!mIvMicroState.isShown())
			mIvMicroState.setVisibility(View.VISIBLE);
		mIvMicroState.setBackgroundResource(R.drawable.voice_laba0);
		// Each showing clears the previous session: the text returns to 00:00 and the count
		// restarts, while the real base is set again only in startRecord.
		mChronometer.stop();// 重置
		mChronometer.setText("00:00");
		mTickCount = 0;// 重置
		CWLog.d("ssvoice", mChronometer.getText().toString()+"  | "+mTickCount);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.iv_close_pop) {

			dismiss();

		}

	}

	public String getRecorderPath() {
		return mRecorderPath;
	}

	public int getStrMediaTime() {
		return mStrMediaTime;
	}

	public void setRecorderPath(String recorderPath) {
		this.mRecorderPath = recorderPath;
	}

	public void setStrMediaTime(int strMediaTime) {
		this.mStrMediaTime = strMediaTime;
	}

	/**
	 * 手指上滑，取消发送
	 */
	@Override
	public void onStateDel() {
		mIvMicroState.setVisibility(View.GONE);
		mTvVoiceTip.setText(R.string.cancel_dictation);
		mIvCancel.setVisibility(View.VISIBLE);
		mIvCancel.setImageResource(R.drawable.state_delete);
	}

	/**
	 * 手指回到麦克风界面，增加提示
	 */
	@Override
	public void onStateMic() {
		mIvMicroState.setVisibility(View.VISIBLE);
		mTvVoiceTip.setText(R.string.move_cancel);
		mIvCancel.setVisibility(View.GONE);
	}

	/**
	 * 手指放开，重置状态
	 */
	@Override
	public void onTouchUp() {
		mIvMicroState.setVisibility(View.VISIBLE);
		mIvCancel.setImageResource(R.drawable.voice_laba0);
		mTvVoiceTip.setText(R.string.send_dictation);

	}

	@Override
	public void startRecord() {
		// The base is set to now so the display counts from 00:00, and the tick count restarts so
		// the limit is measured from this start.
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
		mTickCount = 0;
	}

	@Override
	public void stopRecord(String recorderPath, int strMediaTime) {
		mChronometer.stop();//停止计时
		this.mRecorderPath = recorderPath;
		this.mStrMediaTime = strMediaTime;
		mTickCount = 0;// 重置
		
		
		mTvVoiceTip.setText(R.string.move_cancel);
		mIvMicroState.setBackgroundResource(R.drawable.laba0);		

		// On cancel the stored path and duration are cleared so the getters return null and 0, the
		// file is removed and the popup stays open for another try. Otherwise it closes with both
		// values kept. recorderPath must not be null here, since new File(null) throws.
		if (mRecordHandler.isCancel()) {
			this.mRecorderPath = null;
			this.mStrMediaTime = 0;
			File recodeFile = new File(recorderPath);
			if (recodeFile.exists()) {
				recodeFile.delete();
			}
			mChronometer.setBase(SystemClock.elapsedRealtime());//清零
		} else {
			this.dismiss();
		}

	}

}
