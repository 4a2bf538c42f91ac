/*
 * Plays the Track.mp3 found in a given folder through one MediaPlayer. The completion listener and
 * stop() share the isStop flag under the object's lock, so the player is stopped only once.
 * setData or prepare clears the flag, and start() does nothing while the flag is set.
 */
package com.caldario.media.libs.media.play;

import android.media.MediaPlayer;

import com.caldario.libs.utils.CWLog;

import java.io.IOException;

public class CWAudioReader {

	private MediaPlayer mAudioPlayer = null;
	private static final String TAG = "audio_reader";

	private boolean isStop = false;

	public CWAudioReader() {
		mAudioPlayer = new MediaPlayer();
		mAudioPlayer.setLooping(false);
		// When playback ends, the player is stopped and the flag is set, so later start() calls
		// are ignored until setData or prepare runs again.
		mAudioPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						synchronized (CWAudioReader.this) {
							if (!isStop) {
								mAudioPlayer.stop();
								isStop = true;
							}
						}
					}

				});
	}

	public boolean setData(String path) {
		boolean result = false;
		try {
			isStop = false;
			// The argument is a folder: with "rec" as the path, the player reads "rec/Track.mp3".
			mAudioPlayer.setDataSource(path + "/Track.mp3");
			mAudioPlayer.prepare();
			result = true;
		} catch (IOException e) {
			CWLog.d(TAG, e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean prepare(){
		boolean result = false;
		isStop = false;
		try {
			mAudioPlayer.prepare();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void start() {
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

	public void release() {
		mAudioPlayer.release();

	}
	
	public void reset(){
		mAudioPlayer.reset();
	}
	
	public void seekTo(int msec ){
		mAudioPlayer.seekTo(msec);
	}
	
	public boolean isPlaying(){
		boolean result = false;
		// Any exception the player throws is swallowed and reported as not playing.
		try {
			result = mAudioPlayer.isPlaying();
		} catch (Exception e) {
		}
		return result;
	}
	
	public long getDuration(){
		return mAudioPlayer.getDuration();
	}
	
	public long getCurrentPosition(){
		return mAudioPlayer.getCurrentPosition();
	}
}
