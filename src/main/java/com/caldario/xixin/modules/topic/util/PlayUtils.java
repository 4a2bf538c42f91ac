/*
 * Plays a short voice attachment inline, animating an ImageView and writing times into a TextView.
 * play(...) records the row's views. When a remote URL has no local copy, loadAudio downloads it
 * while showing a progress bar, and on completion calls play again, which now finds the file and
 * starts AudioPlayer. mPlayState goes from INIT to DOWNLOAD, back to INIT, then PLAYING, and
 * returns to INIT on stop, error or stopAction. mLastClickTag records which attachment owns that
 * state.
 */
package com.caldario.xixin.modules.topic.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;

import java.io.File;

public class PlayUtils {
	private static PlayUtils playUtils = new PlayUtils();
	/**
	 * Attachment whose playback or download is in progress; some checks compare it by reference
	 * and others by equals.
	 */
	private Attachment mLastClickTag;
	private AudioPlayer mCWAudioReader;
	private Context context;

	/**
	 * The TextView that receives time updates from the player listener; playAnim sets it.
	 */
	private TextView mCurrentTextView;
	private AnimationDrawable mCurrentAnimationDrawable;
	private TextView mTextView;
	private ImageView mImageview;
	private Attachment attachment;
	private ProgressBar downloadVoiceBar;
	private boolean isDestroy;

	/**
	 * Divisor that converts the attachment's millisecond duration to seconds for display.
	 */
	private final int conversionInterval = 1000;

	private final static int PLAY_STATE_INIT = 0;
	private final static int PLAY_STATE_DOWNLOAD = 1;
	private final static int PLAY_STATE_PLAYING = 2;

	private int mPlayState = PLAY_STATE_INIT;

	private PlayUtils() {

	}

	public static PlayUtils getInstanst() {
		return playUtils;
	}

	/**
	 * Acts only when the same instance is playing, which restarts the animation, or downloading,
	 * which restores the progress bar; in every other case it does nothing.
	 */
	public void play(Attachment attachment) {
		if (mLastClickTag == attachment && mPlayState == PLAY_STATE_PLAYING) {
			playAnim();
		} else if (mLastClickTag == attachment
				&& mPlayState == PLAY_STATE_DOWNLOAD) {
			if (downloadVoiceBar != null) {
				downloadVoiceBar.setVisibility(View.VISIBLE);
			}
			mImageview.setVisibility(View.GONE);
		}
	}

	public void play(final Context context, Attachment attachment,
			final ImageView mImageview, final TextView mTextView,
			ProgressBar downloadVoiceBar, boolean isDestroy) {
		// Stops before the view fields are overwritten, so the previous row's icon and text are
		// the ones reset.
		if(!attachment.equals(mLastClickTag) || mPlayState == PLAY_STATE_INIT) {
			stopAction();
		}
		this.context = context;
		this.attachment = attachment;
		this.mImageview = mImageview;
		this.mTextView = mTextView;
		this.downloadVoiceBar = downloadVoiceBar;
		this.isDestroy = isDestroy;
		// With isDestroy set, the views are stored but nothing starts.
		if(isDestroy)
			return;
		// When the same attachment is already active: a new TextView moves the animation onto it,
		// and the same TextView means a second tap, which stops playback; while downloading
		// nothing happens.
		if (attachment.equals(mLastClickTag) && mPlayState != PLAY_STATE_INIT) {
			if (mPlayState == PLAY_STATE_PLAYING
					&& attachment.equals(mLastClickTag)
					&& mCurrentTextView != mTextView) {// 更换TextView
				mCurrentTextView = mTextView;
				this.mImageview = mImageview;
				playAnim();
			} else if (mPlayState == PLAY_STATE_PLAYING
					&& attachment.equals(mLastClickTag)) {
				stopAction();
			}

			return;
		}
		stopAction();
		mLastClickTag = attachment;

		String path = attachment.getUrl();
		if (path == null || "".equals(path)) {
			path = attachment.getUrl();
		}
		// With no URL, mLastClickTag is already set to this attachment and the state stays INIT.
		if (path == null || "".equals(path)) {
			CWToast.alert(context, "语音不存在").show();
			return;
		}

		// remote audio is cached locally under the md5 of its url
		if ((URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path))) {
			path = CWSystem.getAudioRecordPath() + File.separator
					+ com.caldario.libs.utils.StringUtils.md5(attachment.getUrl());
		}
		// A non-HTTP path is used as given; a missing file leads to loadAudio.
		File f = new File(path);
		if (!f.exists()) {
			if (!isDestroy) {
				loadAudio();
			}
		} else {
			mCWAudioReader = AudioPlayer.getInstance();
			// The callbacks write into mCurrentTextView and mCurrentAnimationDrawable, which
			// playAnim assigns just before play is called below; stop returns the row to its idle
			// icon and the stored duration.
			mCWAudioReader.setOnPlayListener(new OnPlayListener() {

				@Override
				public void onReadPlayer(int currentTime, Object tag) {
				}

				@Override
				public void onPlaying(int currentTime, int totalTime) {
					mCurrentTextView.setText(Utils
							.showTime(totalTime / 1000));
				}

				@Override
				public void onPlayStart(Object tag) {
				}

				@Override
				public void onError(int code, Object tag) {
					mCurrentTextView.setText(Utils
							.showTime((int) mLastClickTag
									.getDuration() / 1000));
				}

				@Override
				public void onBuffer(Object tag, long downSize,
						long totalSize) {
				}

				@Override
				public void stop(Object tag) {
					mPlayState = PLAY_STATE_INIT;
					mCurrentAnimationDrawable.stop();
					mImageview.setImageResource(R.mipmap.tiezi_video3);
					mCurrentTextView.setText(Utils
							.showTime((int) mLastClickTag
									.getDuration() / 1000));
				}

			});
			try {
				// The state becomes PLAYING only if play does not throw; on failure a toast is
				// shown and the state stays INIT.
				playAnim();
				mCWAudioReader.play("file://" + path);
				mPlayState = PLAY_STATE_PLAYING;
			} catch (Exception e) {
				e.printStackTrace();
				CWToast toast = CWToast.makeText_2(context,
						context.getString(R.string.play_failed),
						Toast.LENGTH_SHORT);
				toast.setToastType(0);
				toast.show();
			}
		}
	}
	
	/**
	 * The file is saved under the md5 of the raw URL, matching the path play checks, while only
	 * the download URL has its spaces encoded as %20.
	 */
	private void loadAudio() {
		mPlayState = PLAY_STATE_DOWNLOAD;
		if (downloadVoiceBar != null) {
			downloadVoiceBar.setVisibility(View.VISIBLE);
		}
		mImageview.setVisibility(View.GONE);
		if (URLUtil.isHttpUrl(attachment.getUrl())
				|| URLUtil.isHttpsUrl(attachment.getUrl())) {
			AsyncDownload download = AsyncDownload.getInstance();
			String path = CWSystem.getAudioRecordPath() + File.separator
					+ com.caldario.libs.utils.StringUtils.md5(attachment.getUrl());
			download.addTask(attachment.getUrl().replace(" ", "%20"), null,
					path, new AsyncDownload.OnProgressUpdate() {

						@Override
						public void progressUpdate(long total, long progress,
								Object tag) {
						}

						@Override
						public void error(int errorType,
								AsyncDownload.DownloadTask task) {
							// Inside these callbacks, attachment is the field, so the check
							// compares the current fields rather than the attachment this download
							// started with.
							if (mLastClickTag == attachment) {
								mPlayState = PLAY_STATE_INIT;
								if (downloadVoiceBar != null) {
									downloadVoiceBar.setVisibility(View.GONE);
								}
								mImageview.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void completed(AsyncDownload.DownloadTask task) {
							// Resets to INIT so that the call to play below passes the stop check
							// and proceeds to play the file that is now present.
							if(!isDestroy && mLastClickTag == attachment) {
								mPlayState = PLAY_STATE_INIT;
								play(context, attachment, mImageview, mTextView,
										downloadVoiceBar, isDestroy);
							} 
						}

						@Override
						public void complete(long total, Object tag) {
							if(!isDestroy && mLastClickTag == attachment) {
								mPlayState = PLAY_STATE_INIT;
								play(context, attachment, mImageview, mTextView,
										downloadVoiceBar, isDestroy);
							} 
						}

					}, attachment);
		}
	}

	/**
	 * Returns early until both an ImageView and a current TextView exist, that is, before the
	 * first playAnim. Audio is stopped, and the icon and duration text restored, only when the
	 * player reports it is playing.
	 */
	public void stopAction() {
		  if(mImageview == null || mCurrentTextView == null)
			  return;
		mPlayState = PLAY_STATE_INIT;
		if (downloadVoiceBar != null) {
			downloadVoiceBar.setVisibility(View.GONE);
		}
		mImageview.setVisibility(View.VISIBLE);
		if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
			mCWAudioReader.stop();
			mCWAudioReader = null;
			if (mCurrentAnimationDrawable != null
					&& mCurrentAnimationDrawable.isRunning()) {
				mCurrentAnimationDrawable.stop();
			}
			if (mImageview != null) {
				mImageview.setImageResource(R.mipmap.tiezi_video3);
			}
			if (mCurrentTextView != null) {
				if (mLastClickTag != null) {
					mCurrentTextView.setText(Utils.showTime((int) mLastClickTag
							.getDuration() / conversionInterval));
				}
			}
		}
	}

	/**
	 * The cast relies on that drawable resource being an AnimationDrawable; the drawable and
	 * mTextView are kept so that stop and stopAction can undo the animation.
	 */
	private void playAnim() {
		if (downloadVoiceBar != null) {
			downloadVoiceBar.setVisibility(View.GONE);
		}
		mImageview.setVisibility(View.VISIBLE);
		mImageview.setImageResource(R.drawable.topic_post_audio_ply_dictation);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageview
				.getDrawable();
		mImageview.clearAnimation();
		mAnimationDrawable.start();
		mCurrentTextView = mTextView;
		mCurrentAnimationDrawable = mAnimationDrawable;
	}
}
