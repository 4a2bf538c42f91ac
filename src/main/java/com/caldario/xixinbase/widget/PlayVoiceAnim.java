/*
 * A compound view that shows the state of a voice message with three overlaid children: a pause
 * icon, a frame-animated playing icon and a download progress bar. Callers switch states through
 * setmPause, setmDowning and setPlaying. Each of these sets the visibility of all three children,
 * so only one of them is shown at a time. setPlaying starts the shared animationDrawable and
 * setmPause stops it.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldario.xixinbase.R;

/**
 * 
 * 这个是播放语音的效果
 * 
 * 
 */
public class PlayVoiceAnim extends RelativeLayout {
    /**
     * This stays null until the first setPlaying call, which is why setmPause checks for null
     * before stopping it.
     */
    private AnimationDrawable animationDrawable;

    private ImageView mPause;
    private ImageView mPlaying;
    private ProgressBar mDowning;

    public PlayVoiceAnim(Context context) {
        super(context);
        init();
    }

    public PlayVoiceAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayVoiceAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * inflate returns this view as the root, so the lookups search the freshly attached
     * play_voice_anim children.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.play_voice_anim, this);
        mPause = (ImageView) view.findViewById(R.id.pause);
        mPlaying = (ImageView) view.findViewById(R.id.playing);
        mDowning = (ProgressBar) view.findViewById(R.id.downing);
    }

    public void setmPause() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        mPause.setVisibility(View.VISIBLE);
        mPlaying.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout while it is
        // hidden.
        mDowning.setVisibility(View.INVISIBLE);
    }

    public void setmDowning() {
        mPause.setVisibility(View.GONE);
        mPlaying.setVisibility(View.GONE);
        mDowning.setVisibility(View.VISIBLE);
    }

    public void setPlaying() {
        mPause.setVisibility(View.GONE);
        mDowning.setVisibility(View.INVISIBLE);
        mPlaying.setVisibility(View.VISIBLE);
        // The drawable is reset on every call, and the cast below requires play_voice_anim to be
        // an AnimationDrawable. Otherwise getDrawable throws ClassCastException.
        mPlaying.setImageResource(R.drawable.play_voice_anim);
        animationDrawable = (AnimationDrawable) mPlaying.getDrawable();
        mPlaying.clearAnimation();
        // clearAnimation only drops a view Animation on the icon. The frame animation itself is
        // run by the drawable's start.
        animationDrawable.start();
    }
}
