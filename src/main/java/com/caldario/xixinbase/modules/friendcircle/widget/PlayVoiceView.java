/*
 * Shows a voice clip's playback state with a looping speaker animation, a duration label, a
 * download spinner and a failure icon, in either a rectangular or a round variant of voice_layout.
 * The constructors inflate the layout and bind the rectangular views. setRoundImage, if called,
 * switches to the round variant and rebinds the icon views. setState then toggles visibility and
 * starts or stops the animation, so it must come after setRoundImage to act on the right views.
 */
package com.caldario.xixinbase.modules.friendcircle.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.xixinbase.R;

/**
 * 播放语音的View
 */
public class PlayVoiceView extends LinearLayout {

	public enum State {
		PLAY, STOP, DOWNLOADING, FAIL
	};

	private ImageView mIvVoiceAnim;
	private TextView mTvVoiceTimeout;
	private ProgressBar mProDownloadVoice;
	private ImageView mIvDownloadFailed;
	
	private ImageView proImageViewBg;
	
	public PlayVoiceView(Context context) {
		super(context);
		init(context);
	}

	public PlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		
		inflate(context, R.layout.voice_layout, this);
		findView(); //加载findView()
	}

	private void findView() {
		mIvVoiceAnim = (ImageView) findViewById(R.id.iv_voice_anim);
		mTvVoiceTimeout = (TextView) findViewById(R.id.tv_voice_timeout);
		mProDownloadVoice = (ProgressBar) findViewById(R.id.download_voice);
		mIvDownloadFailed = (ImageView) findViewById(R.id.iv_download_failed);
	}
	
	/**
	 * Set only by setRoundImage; while false, proImageViewBg is never touched and may be null.
	 */
	private boolean isRoundView ;
	
	public void setRoundImage() {
		View roundView = findViewById(R.id.round_playview_layout);
		findViewById(R.id.rectangle_playview_layout).setVisibility(View.GONE);
		roundView.setVisibility(View.VISIBLE);
		
		// The duration label is not rebound, so setTime still writes to the view found in
		// findView.
		mIvVoiceAnim = (ImageView) findViewById(R.id.round_iv_voice_anim);
		mProDownloadVoice = (ProgressBar) findViewById(R.id.round_download_voice);
		mIvDownloadFailed = (ImageView) findViewById(R.id.round_iv_download_failed);
		
		proImageViewBg = (ImageView) findViewById(R.id.round_iv_voice_anim_bg); 
	 
		
		isRoundView = true;
	}

	public void setTime(String time) {
		mTvVoiceTimeout.setText(time);
	}

	public void setState(State state) {
		if (state == State.PLAY) {
			changemIvVoiceAnim(false);
			mIvVoiceAnim.setVisibility(View.VISIBLE);
			playLoadAnim(mIvVoiceAnim, true);
			mProDownloadVoice.setVisibility(View.INVISIBLE);
			mIvDownloadFailed.setVisibility(View.INVISIBLE);
		} else if (state == State.STOP) {
			changemIvVoiceAnim(false);
			mIvVoiceAnim.setVisibility(View.VISIBLE);
			playLoadAnim(mIvVoiceAnim, false);
			mProDownloadVoice.setVisibility(View.INVISIBLE);
			mIvDownloadFailed.setVisibility(View.INVISIBLE);
		} else if (state == State.DOWNLOADING) {
			// In round mode the animation icon is swapped for its background image; in rectangular
			// mode the icon keeps its current visibility and is only stopped.
			changemIvVoiceAnim(true);
			mProDownloadVoice.setVisibility(View.VISIBLE);
			playLoadAnim(mIvVoiceAnim, false);
			mIvDownloadFailed.setVisibility(View.INVISIBLE);
		} else if (state == State.FAIL) {
			mIvVoiceAnim.setVisibility(View.GONE);
			mIvDownloadFailed.setVisibility(View.VISIBLE);
			mProDownloadVoice.setVisibility(View.INVISIBLE);
			playLoadAnim(mIvVoiceAnim, false);
		}
	}
	
	private void changemIvVoiceAnim(boolean isProgressState) {
		// Only the round variant has the background image, so rectangular mode changes nothing
		// here.
		if (isRoundView) {
			if (isProgressState) {
				mIvVoiceAnim.setVisibility(View.GONE);
				proImageViewBg.setVisibility(View.VISIBLE);
			} else  {
				mIvVoiceAnim.setVisibility(View.VISIBLE);
				proImageViewBg.setVisibility(View.GONE);
			}
		}
	}	
	

	public void playLoadAnim(ImageView iv, boolean setPlay) {
		if (iv != null) {
			// iv only gates the null check; the frames always come from mIvVoiceAnim, whose
			// drawable must be an AnimationDrawable or the cast throws.
			AnimationDrawable anim = (AnimationDrawable) mIvVoiceAnim
					.getDrawable();
			// Loop the frames instead of playing them once.
			anim.setOneShot(false);
			if (setPlay) {
				if (!anim.isRunning()) {
					anim.start();
				}
			} else {
				if (anim.isRunning()) {
					anim.stop();
					// Rewind to the first frame so a stopped icon shows its resting image.
					anim.selectDrawable(0);
				}
			}
		}
	}
}
