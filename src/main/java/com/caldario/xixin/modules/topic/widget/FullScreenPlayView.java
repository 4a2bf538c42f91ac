/*
 * Full-screen audio player controls: a play/pause button, previous and next buttons, a seek bar,
 * current and total time labels and a title. The view keeps only the isPlay flag and its icon;
 * user actions go out through one OnPlayViewChangeListener, which also receives the seek bar
 * events. The host drives progress, buffer, times and title through the setters, and uses
 * setIsPlay to sync the icon without a callback.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.i.XixinOnClickListener;

public class FullScreenPlayView extends LinearLayout {
    private ImageView ivPlay;
    private ImageView ivUp;
    private ImageView ivDown;
    private SeekBar seekbar;
    private TextView tvCurrentime;
    private TextView tvTotaltime;
    private boolean isPlay;

    private FullScreenPlayView.OnPlayViewChangeListener listener;
    private TextView titleTv;

    public FullScreenPlayView(Context context) {
        super(context);
        initView(context);
    }

    public FullScreenPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullScreenPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView (Context context){
        View view = View.inflate(context, R.layout.view_full_screen_play_view,this);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivUp = (ImageView) view.findViewById(R.id.iv_up);
        ivDown = (ImageView) view.findViewById(R.id.iv_down);
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        tvCurrentime = (TextView) view.findViewById(R.id.tv_currentime);
        tvTotaltime = (TextView) view.findViewById(R.id.tv_totaltime);
        titleTv = (TextView) view.findViewById(R.id.audio_title_tv);
        ivPlay.setOnClickListener(clickListener);
        ivUp.setOnClickListener(clickListener);
        ivDown.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * exists by the time initView attaches it to the three buttons.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()){
                case R.id.iv_play:
                    onPlay();
                    break;
                case R.id.iv_up:
                    if (listener != null) {
                        listener.onPre();
                    }
                    break;
                case R.id.iv_down:
                    if (listener != null) {
                        listener.onNext();
                    }
                    break;
            }
        }
    };


    public void setOnPlayViewChangeListener(FullScreenPlayView.OnPlayViewChangeListener listener){
        this.listener = listener;
        // Because the interface extends SeekBar.OnSeekBarChangeListener, the same object also
        // receives seek bar drags.
        if (seekbar != null){
            seekbar.setOnSeekBarChangeListener(listener);
        }
    }

    private void onPlay(){
        // Toggles the flag, then startPlay or stopPlay sets the same value again and redraws the
        // icon; only this user-driven path calls onPlayOrPause with the new state.
        isPlay = !isPlay;
        updateIcon();
        if (isPlay){
            startPlay();
        }else {
            stopPlay();
        }
        if (listener != null) {
            listener.onPlayOrPause(isPlay);
        }
    }

    public void updateIcon(){
        if (ivPlay != null){
            if (isPlay){
                // b_zt is shown while playing and b_play while paused.
                ivPlay.setImageResource(R.mipmap.b_zt);
            }else {
                ivPlay.setImageResource(R.mipmap.b_play);
            }
        }
    }


    public void startPlay(){
        // Going through stopPlay first resets the state before it is set to true, so the icon ends
        // in the playing form either way; neither method notifies the listener.
        stopPlay();
        isPlay = true;
        updateIcon();
    }

    public void stopPlay(){
        isPlay = false;
        updateIcon();
    }

    /**
     * Secondary progress is the seek bar's buffered track, measured against the same max as
     * setProgress.
     */
    public void setSecondaryProgress(int bufferPosition){
        if (seekbar != null){
            seekbar.setSecondaryProgress(bufferPosition);
        }
    }

    public void setCurrenTime(String currenTime){
        if (tvCurrentime != null){
            if ("00:00" .equals(currenTime)){
            }
            tvCurrentime.setText(currenTime);
        }
    }

    public void setIsPlay(boolean isPlay){
        this.isPlay = isPlay;
        updateIcon();
    }

    public void setProgress(int progress){
        if (seekbar != null){
            seekbar.setProgress(progress);
        }
    }

    public void setTotalTime(String totalTime){
        if (tvTotaltime != null){
            tvTotaltime.setText(totalTime+"");
        }
    }


    public void setAudioTitle(String str){
        titleTv.setText(str);
    }

    public interface OnPlayViewChangeListener extends SeekBar.OnSeekBarChangeListener{
        void onPre();
        void onPlayOrPause(boolean isPlay);
        void onNext();
    }
}
