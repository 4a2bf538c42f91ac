/*
 * Shows an attached voice clip as a duration label, a speaker icon and a delete button, and plays
 * the clip from a local file through the shared AudioPlayer. setAttachment must come before play,
 * because play returns at once when no attachment is set. play works as a toggle: a repeat call
 * for the same attachment while it is playing stops it. Any other call stops the current playback
 * and starts the file, animating the icon. The player's callbacks and stopAction use the views
 * that playAnim recorded to reset the icon and label. A tap on the delete icon is only passed on
 * to MyClickListener.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.Utils;

import java.io.File;

/**
 * 功能 ：添加语音附件后，展示的View UI
 */

public class VoiceView extends LinearLayout {


    private TextView voicename;
    private TextView voicetime;
    private ImageView deletevoice;

    private ImageView imageView;
    private Context context;
    /**
     * Only PLAY_STATE_INIT (0, idle) and mPlayStatePlaying (2) are ever assigned.
     */
    private int mPlayState = PLAY_STATE_INIT;
    private static final int PLAY_STATE_INIT = 0;
    private final int mPlayStatePlaying = 2;
    private AnimationDrawable mCurrentAnimationDrawable;
    /**
     * Compared by reference in play, so passing in a different Attachment object, even one with
     * equal fields, counts as a new clip and restarts playback.
     */
    private Attachment mLastClickTag;
    private ImageView mCurrentImageview;
    private AudioPlayer mCWAudioReader;
    private TextView mCurrentTextView;
    /**
     * Durations and playback times are divided by this before Utils.showTime, so 15000 becomes 15.
     */
    private static final int conversionInterval = 1000;
    private Attachment mAttachment;
    public MyClickListener mClickListener;


    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setMyClickListener(MyClickListener listener) {
        mClickListener = listener;
    }

    private void init() {
        // Holds the shared player instance; stopAction sets this field to null, which is why play
        // fetches the instance again.
        mCWAudioReader = AudioPlayer.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.publishpost_voice_view, VoiceView.this);
        //findById
        voicename = (TextView) view.findViewById(R.id.tex_list_item_audio_name);
        voicetime = (TextView) view.findViewById(R.id.tex_list_item_audio_time);
        imageView = (ImageView) view.findViewById(R.id.image_list_item_audio_animation);
        imageView.setImageResource(R.mipmap.broadcast_audio_3);
        deletevoice = (ImageView) view.findViewById(R.id.img_list_item_del);

        //delete voice
        deletevoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.click();
                }
            }
        });
    }

    //set voice name
    public void setVoiceName(String voicename) {
        // A null or empty name leaves the previous text in place.
        if (voicename != null && !TextUtils.isEmpty(voicename)) {
            this.voicename.setText(voicename);
        }
    }

    //set voice time
    public void setVoiceTime(String voicetime) {
        if (voicetime != null && !TextUtils.isEmpty(voicetime)) {
            this.voicetime.setText(voicetime);
        }

    }

    /**
     * The attachment must be non-null because getDuration is called on it. The name label is
     * always blanked. The duration is divided by 1000 with long integer division, so 15999 becomes
     * 15, before Utils.scaleMath and Utils.showTime.
     */
    public void setAttachment(Attachment attachment) {
        this.mAttachment = attachment;
        String name = "";
        long duration = attachment.getDuration();
        voicename.setText(name); // 不显示语音名称
        voicetime.setText(Utils.showTime(Utils.scaleMath(duration / conversionInterval, 0)));
    }

    public void play() {
        if (mAttachment == null) {
            return;
        }
        // On a repeat call for the same attachment, a playing clip is stopped and an idle one
        // falls through and restarts. Because the tag is set before the path and file checks, a
        // missing file leaves the state idle, so the next call tries again.
        if (mLastClickTag == mAttachment && mPlayState != PLAY_STATE_INIT) {
            if (mPlayState == mPlayStatePlaying && mLastClickTag == mAttachment) {
                stopAction();
            }
            return;
        }
        stopAction();
        mLastClickTag = mAttachment;

        final String path = mAttachment.getUrl();
        if (null == path) {
            return;
        }
        // Only local files can be played; a missing file returns without any message.
        File audioFile = new File(path);
        if (!audioFile.exists()) {
            return;
        }

        mCWAudioReader = AudioPlayer.getInstance();
        // The listener is set again on every play, and its callbacks reach only this view's state.
        // stop and onError use mCurrentTextView and mLastClickTag, which playAnim and the earlier
        // assignment set up beforehand.
        mCWAudioReader.setOnPlayListener(new OnPlayListener() {

			@Override
			public void stop(Object obj) {
                mPlayState = PLAY_STATE_INIT;
                mCurrentAnimationDrawable.stop();
                mCurrentImageview.setImageResource(R.mipmap.broadcast_audio_3);
                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getDuration() / conversionInterval));
            }
            @Override
            public void onPlaying(int percent,int totalTime) {
            	// Shows totalTime scaled by 1000 rather than progress, so the label stays on the
            	// full length during playback.
            	mCurrentTextView.setText(Utils.showTime(totalTime / conversionInterval));
            }
            @Override
            public void onError(int code, Object obj) {
                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getDuration() / conversionInterval));
            }

            @Override
            public void onReadPlayer(int suffixNameType,Object obj) {
            }

            @Override
            public void onPlayStart(Object obj) {
            }
            
            @Override
            public void onBuffer(Object obj,long totalSize,long readSize) {

			}
        });
        try {
            // playAnim runs before play so that the recorded image and text views exist before any
            // player callback fires.
            playAnim(imageView, voicetime);
            mCWAudioReader.play("file://" + path);
            mPlayState = mPlayStatePlaying;
        } catch (Exception e) {
            e.printStackTrace();
            CWToast toast = CWToast.makeText_2(context, context.getString(R.string.play_failed), Toast.LENGTH_SHORT);
            toast.setToastType(0);
            toast.show();
        }
    }


    /**
     * The state is always reset, but the icon, animation and label are restored only when the
     * player reports it is playing. The field is set to null, so the next play fetches the
     * instance again.
     */
    public void stopAction() {
        mPlayState = PLAY_STATE_INIT;
        if (null != mCWAudioReader && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mCWAudioReader = null;
            if (mCurrentAnimationDrawable != null) {
                if (mCurrentAnimationDrawable.isRunning()) {
                    mCurrentAnimationDrawable.stop();

                }
            }
            if (mCurrentImageview != null) {
                mCurrentImageview.setImageResource(R.mipmap.broadcast_audio_3);
            }
            if (mCurrentTextView != null && mLastClickTag != null) {
                // The cast applies to getDuration before the division, so a duration of 15999
                // shows 15.
                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getDuration() / conversionInterval));
            }
        }
    }

    public void playAnim(ImageView iv, TextView tv) {
        // The drawable resource must be an animation list, or the cast on the next line fails.
        iv.setImageResource(R.drawable.broadcast_ply_dictation);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        iv.clearAnimation();
        animationDrawable.start();
        mCurrentImageview = iv;
        mCurrentTextView = tv;
        mCurrentAnimationDrawable = animationDrawable;
    }

    //点击删除监听接口
    public interface MyClickListener {
        void click();
    }
}
