/*
 * Provides a playback bar with a play/pause icon, current and total time labels, a seek bar and a
 * loading spinner. The caller drives the actual playback: icon taps reach it through
 * IconClickListener, and it pushes times and progress back in. Starting play shows the spinner and
 * disables seeking until the caller reports a time other than "00:00" or a positive progress,
 * which hides the spinner and enables the seek bar again.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;

public class PlayView extends LinearLayout{

    private ImageView ivIcon;
    private TextView tvCurrentime;
    private TextView tvTotaltime;
    private SeekBar seekbar;
    private ProgressBar proBarCenter;

    /**
     * Shared play state: the icon listener toggles it, the setters and start/stop methods set it,
     * and updateIcon renders it.
     */
    private boolean isPlay;
    private int totalTime;

    public PlayView(Context context) {
        super(context);
        initView(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = View.inflate(context, R.layout.play_view,this);

        ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
        tvCurrentime = (TextView)view.findViewById(R.id.tv_currentime);
        tvTotaltime = (TextView)view.findViewById(R.id.tv_totaltime);
        proBarCenter = (ProgressBar)view.findViewById(R.id.pro_bar_center);
        seekbar = (SeekBar)view.findViewById(R.id.seekbar);

    }

    /**
     * Any time other than "00:00" is taken to mean playback has begun, so loading ends and seeking
     * is enabled again.
     */
    public void setCurrenTime(String text){
        if(tvCurrentime != null){
            if(!"00:00".equals(text)){
                if(proBarCenter != null){
                    proBarCenter.setVisibility(GONE);
                    if(seekbar != null){
                        seekbar.setEnabled(true);
                    }
                }
            }
            tvCurrentime.setText(text);
        }
    }

    public void setTotalTime(String total){
        if(tvTotaltime != null){
            tvTotaltime.setText("" + total);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener){
        if(seekbar != null){
            seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }
    }

    /**
     * The state is toggled and the UI updated before the listener runs, so the listener receives
     * the new state; the listener must not be null.
     */
    public void setOnIconClickListener(final IconClickListener listener){

        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlay = !isPlay;
                updateIcon();

                if(isPlay){
                    if(proBarCenter != null){
                        proBarCenter.setVisibility(VISIBLE);

                        if(seekbar != null){
                            seekbar.setEnabled(false);
                        }
                    }
                    startPlay();
                }else {
                    stopPlay();
                    if(proBarCenter != null){
                        proBarCenter.setVisibility(GONE);

                        if(seekbar != null){
                            seekbar.setEnabled(true);
                        }
                    }
                }

                listener.onIconClickListener(isPlay);
            }
        });

    }

    /**
     * Works like setCurrenTime: a progress of 0 leaves the spinner as it is, while any positive
     * value ends loading.
     */
    public void setProgress(int progress){
        if(seekbar != null){
            if(progress > 0){
                if(proBarCenter != null){
                    proBarCenter.setVisibility(GONE);
                    if(seekbar != null){
                        seekbar.setEnabled(true);
                    }
                }
            }
            seekbar.setProgress(progress);
        }
    }

    public void setIsPlay(boolean isPlay){
        this.isPlay = isPlay;
        updateIcon();
    }

    /**
     * Switches the icon image and shows the spinner while playing or hides it when stopped; the
     * seek bar's enabled state is left alone.
     */
    public void updateIcon(){
        if(ivIcon != null){
            if(isPlay){
                ivIcon.setImageResource(R.mipmap.mu_zt);

                if(proBarCenter != null){
                    proBarCenter.setVisibility(VISIBLE);
                }

            }else {
                ivIcon.setImageResource(R.mipmap.mu_bf);

                if(proBarCenter != null){
                    proBarCenter.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Resetting through stopPlay before setting the state leaves the view showing the playing icon
     * with the spinner visible.
     */
    public void startPlay(){
        stopPlay();
        isPlay = true;
        updateIcon();
    }

    public void stopPlay(){
        isPlay = false;
        updateIcon();
    }

    /**
     * Secondary progress only marks the bar and does not touch the spinner or the seek bar's
     * enabled state.
     */
    public void setSecondaryProgress(int progress){
        if(seekbar != null){
            seekbar.setSecondaryProgress(progress);
        }
    }

    public interface IconClickListener{
        public void onIconClickListener(boolean isPlay);
    }

}
