/*
 * Records audio while a single button is held down. A long press starts an Mp3Recorder writing to
 * a new file. Dragging the finger well above the button marks the recording as cancelled, and
 * lifting or cancelling the touch stops it and hands the file path and length in seconds to the
 * registered CallBack. The touch listener acts only after the long press has set
 * mIsBtnSayOnLongClick, which joins the two listeners into one gesture. The recorder reports
 * volume and completion back through mLabaHandler, which swaps the microphone image by level and
 * may make the button clickable again.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.recorder.Mp3Recorder;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;

import java.io.File;

public class RecordHandler {
    private boolean isCancel;
    private ImageView ivCancel;
    private TextView tvSayPlease;
    private boolean mIsBtnSayOnLongClick;
    private Button mBtnSay;
    private ImageView mIvMicroState;
    private CallBack mCallback;
    private Context mContext;
    /**
     * Lower bounds of the volume bands that choose one of eight microphone images: below 25 shows
     * voice_laba0 and 55 or more shows voice_laba7.
     */
    public static final int LEVELONE = 25;
    public static final int LEVELTWO = 31;
    public static final int LEVELTHREE = 35;
    public static final int LEVELFOUR = 39;
    public static final int LEVELFIVE = 45;
    public static final int LEVELSIX = 50;
    public static final int LEVELSEVEN = 55;
    private AudioPlayer mAudioPlayer;
    /**
     * 开始录音时间
     */
    private long recordStartTime;
    /**
     * 录音路径
     */
    private String mRecorderPath;
    private Mp3Recorder mMp3Recorder;
    /**
     * Guards startRecorde against a second start and gates MSG_DB handling, so level reports that
     * arrive after stopping are ignored.
     */
    private boolean mIsRecord = false;
    /**
     * 语音媒体时间，以秒[s]为单位
     */
    private int mStrMediaTime = 0;
    private FrameLayout mContain;

    public RecordHandler(Context c, Button mBtnSay, ImageView mIvMicroState) {
        this.mContext = c;
        this.mBtnSay = mBtnSay;
        this.mIvMicroState = mIvMicroState;
        initEvent();
    }

    /**
     * Does nothing while a recording runs; otherwise it resets the length and the cancel flag
     * first, so state from the previous gesture does not carry over.
     */
    private void startRecorde() {
        if (!mIsRecord) {
            mStrMediaTime = 0;
            mIsBtnSayOnLongClick = true;
            mIsRecord = true;
            isCancel = false;
            // The file name is the current time in milliseconds, giving each recording its own
            // file in the record directory.
            mRecorderPath = CWSystem.getAudioRecordPath() + File.separator + System.currentTimeMillis();
            mMp3Recorder = new Mp3Recorder(mRecorderPath, 8000, mLabaHandler);
            mMp3Recorder.start();
            if (mCallback != null) {
                mCallback.startRecord();
            }
            recordStartTime = SystemClock.elapsedRealtime();
            CWLog.e("time", recordStartTime + " ");
        }
    }

    /**
     * Expects startRecorde to have run first, since mMp3Recorder and recordStartTime are set
     * there.
     */
    public void completeRecorde() {
        CWLog.e("time", SystemClock.elapsedRealtime() + " ");
        // Elapsed milliseconds become float seconds before Utils.scaleMath turns them into the
        // stored int; e.g. 2400 ms gives 2.4.
        mStrMediaTime = Utils.scaleMath((SystemClock.elapsedRealtime() - recordStartTime) / (float) (1000), 0);
        CWLog.e("time", mStrMediaTime + " ");

        // stopRecord receives the path even when isCancel is set, so the callback side can use
        // isCancel() to tell a dropped recording apart.
        if (mCallback != null) {
            mCallback.stopRecord(mRecorderPath, mStrMediaTime);
            mBtnSay.setClickable(true);
            // Clearing the path here means a later MSG_COMPLETE finds it null and leaves the
            // button's clickable state alone.
            mRecorderPath = null;
        }
        mMp3Recorder.stop();
        mIsBtnSayOnLongClick = false;
        mIsRecord = false;
        // Under one second only shows a warning and leaves the button clickable; otherwise the
        // button is disabled until an MSG_COMPLETE message re-enables it.
        if (mStrMediaTime < 1) {
            CWToast.makeText_3(mContext, R.string.record_short, Toast.LENGTH_SHORT).show();
        } else {
            mBtnSay.setClickable(false);
        }
        mLabaHandler.removeMessages(9);
    }

    private void initEvent() {
        mBtnSay.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startRecorde();
                if (mCallback != null) {
                    mCallback.onStateMic();
                }
                mBtnSay.setText(R.string.finish_dictation);
                return false;
            }
        });
        mBtnSay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches before the long press fires are ignored, so a short tap does not reach
                // onTouchUp.
                if (mIsBtnSayOnLongClick) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            onTouchUp();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // getY is measured from the button's top, so a value below minus its
                            // height means the finger is more than one button height above it;
                            // e.g. with a 120 px button, y = -130 sets cancel and y = -100 clears
                            // it.
                            float y = event.getY();
                            if (y < -mBtnSay.getMeasuredHeight()) {
                                if (mCallback != null) {
                                    mCallback.onStateDel();
                                }
                                isCancel = true;
                            } else {
                                if (mCallback != null) {
                                    mCallback.onStateMic();
                                }
                                isCancel = false;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Public so callers can end the gesture themselves; it notifies the callback first, then stops
     * the recording and changes the label.
     */
    public void onTouchUp() {
        if(mCallback != null) {
        	mCallback.onTouchUp();
        }
        completeRecorde();
        mBtnSay.setText(R.string.send_dictation);
    }


    /**
     * Created with no Looper argument, so it binds to the constructing thread, which must have a
     * Looper; the recorder posts levels (MSG_DB) and completion (MSG_COMPLETE) here.
     */
    private Handler mLabaHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == Mp3Recorder.MSG_DB) {
                // Once mIsRecord is cleared, a late level report cannot change the image.
                if (mIsRecord) {
                    double db = msg.getData().getDouble("db");
                    // Bands are half-open; e.g. db 33 is at least 31 and below 35, so voice_laba2
                    // is shown.
                    if (db < LEVELONE) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba0);
                    } else if (db >= LEVELONE && db < LEVELTWO) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba1);
                    } else if (db >= LEVELTWO && db < LEVELTHREE) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba2);
                    } else if (db >= LEVELTHREE && db < LEVELFOUR) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba3);
                    } else if (db >= LEVELFOUR && db < LEVELFIVE) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba4);
                    } else if (db >= LEVELFIVE && db < LEVELSIX) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba5);
                    } else if (db >= LEVELSIX && db < LEVELSEVEN) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba6);
                    } else if (db >= LEVELSEVEN) {
                        mIvMicroState.setBackgroundResource(R.drawable.voice_laba7);
                    }
                }
            }else if(msg.what == Mp3Recorder.MSG_COMPLETE){
                // Makes the button clickable again only while the path is still set, the length is
                // at least one second and the gesture was not cancelled.
                if (mRecorderPath != null && mStrMediaTime >= 1) {
                    if (!isCancel) {
                        mBtnSay.setClickable(true);
                        mRecorderPath = null;
                    }
                }
            }
        };
    };
    
    public boolean isCancel() {
		return isCancel;
	}
	/**
	 * Replaces any earlier callback; with null, completeRecorde skips the stopRecord notification
	 * and the path clearing.
	 */
	public void setCallBack(CallBack callBack){
        this.mCallback = callBack;
    }
    public interface CallBack{
        void onStateMic();
        void onStateDel();
        void stopRecord(String recorderPath, int strMediaTime);
        void startRecord();
        void onTouchUp();
    }
}
