/*
 * Plays the "Track.mp3" file inside a given directory through a single MediaPlayer. setData sets
 * the source and prepares it, and start then plays. An explicit stop() and the end of playback
 * both go through the isStop flag under the instance lock, so the player's stop is issued once per
 * preparation. setData and prepare clear that flag again.
 */
package com.caldario.libs.media;

import android.media.MediaPlayer;

import com.caldario.libs.utils.CWLog;

import java.io.IOException;

public class CWAudioReader {
	private static final String TAG = "audio_reader";
	private MediaPlayer mAudioPlayer;
	/**
	 * False after setData or prepare, and true once the player has been stopped. While it is true,
	 * start does nothing.
	 */
	private boolean isStop;

	public CWAudioReader() {
		mAudioPlayer = new MediaPlayer();
		mAudioPlayer.setLooping(false);
		mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The same lock that stop() takes, so playback ending and an explicit stop cannot
				// both call mAudioPlayer.stop().
				synchronized (CWAudioReader.this) {
					if (!isStop) {
						mAudioPlayer.stop();
						isStop = true;
					}
				}
			}
		});
	}



	public boolean setData(String dataPath) {
		CWLog.d(TAG, dataPath);
		try {
			isStop = false;
			// dataPath must name the directory that holds Track.mp3.
			mAudioPlayer.setDataSource(dataPath + "/Track.mp3");
			if (!prepare()) {
				return false;
			}
		} catch (IOException e) {
			CWLog.d(TAG, e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean prepare() {
		boolean isPrepare = false;
		isStop = false;
		try {
			mAudioPlayer.prepare();
			isPrepare = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isPrepare;
	}

	public void start() {
		// A stopped MediaPlayer must be prepared again before it can start, so this guard skips
		// start until setData or prepare runs.
		if (!isStop) {
			mAudioPlayer.start();
		}
	}

	public void puase() {
		mAudioPlayer.pause();
	}

	public void resume() {
		mAudioPlayer.start();
	}

	public void stop() {
		synchronized (this) {
			if (!isStop) {
				mAudioPlayer.stop();
				isStop = true;
			}
		}
	}

	public void reset() {
		mAudioPlayer.reset();
	}

	public void release() {
		mAudioPlayer.release();
	}

	public void seekTo(int to) {
		mAudioPlayer.seekTo(to);
	}

	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			// Any exception, such as one from a released player, is swallowed and reported as not
			// playing.
			isPlaying = mAudioPlayer.isPlaying();
		} catch (Exception e) {
		}
		return isPlaying;
	}

	public long getDuration() {
		return mAudioPlayer.getDuration();
	}

	public long getCurrentPosition() {
		return mAudioPlayer.getCurrentPosition();
	}
}
