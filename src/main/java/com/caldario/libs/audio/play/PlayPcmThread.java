/*
 * Streams a PCM file from disk into an AudioTrack on this thread, one buffer at a time, while
 * other threads steer it through two volatile flags. stopPlay and resumePlay set their flag and
 * call notifyAll on this object, so a paused loop wakes and rechecks. pausePlay only sets its
 * flag, which the loop reads before its next write. The listener hears onPlayStart once the track
 * plays, stop when the file ends or a stop is asked, and onError with the init code on an
 * IOException.
 */
package com.caldario.libs.audio.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a raw PCM file (16 bit mono, 8000 Hz, as the recorder takes it) through an AudioTrack on
 * its own thread; it can be paused, resumed and stopped.
 */
public class PlayPcmThread extends Thread {
	private static final int SAMPLE_RATE = 8000;

	private final String pcmPath;
	private final Object tag;
	private OnPlayListener mOnPlayListener;
	/**
	 * Set by stopPlay and checked both before each read and inside the pause wait, so a stop also
	 * ends a pause.
	 */
	private volatile boolean isStop;
	private volatile boolean isPause;

	public PlayPcmThread(String pcmPath, Object tag) {
		this.pcmPath = pcmPath;
		this.tag = tag;
	}

	public void setOnPlayerListener(OnPlayListener listener) {
		this.mOnPlayListener = listener;
	}

	public void stopPlay() {
		isStop = true;
		synchronized (this) {
			notifyAll();
		}
	}

	public void pausePlay() {
		isPause = true;
	}

	public void resumePlay() {
		isPause = false;
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	public void run() {
		int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code for an unsupported format; 8000 bytes
		// then serve, half a second of 16-bit mono at 8000 Hz.
		if (bufferSize <= 0) {
			bufferSize = SAMPLE_RATE;
		}
		AudioTrack track = null;
		InputStream in = null;
		try {
			in = new FileInputStream(pcmPath);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);
			track.play();
			if (mOnPlayListener != null) {
				mOnPlayListener.onPlayStart(tag);
			}
			byte[] buffer = new byte[bufferSize];
			int len;
			// Reads up to bufferSize bytes per pass; -1 at end of file ends the loop, and a stop
			// set between passes ends it before the next read.
			while (!isStop && (len = in.read(buffer)) != -1) {
				// Waits on this object's monitor, the one stopPlay and resumePlay notify; both
				// flags are checked again after each wake.
				synchronized (this) {
					while (isPause && !isStop) {
						wait();
					}
				}
				track.write(buffer, 0, len);
			}
			if (mOnPlayListener != null) {
				mOnPlayListener.stop(tag);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mOnPlayListener != null) {
				mOnPlayListener.onError(AudioPlayer.PLAY_ERROR_INIT, tag);
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the thread then leaves through finally without a stop
			// callback.
			Thread.currentThread().interrupt();
		} finally {
			// track stays null if the file could not be opened, so only a created track is stopped
			// and released.
			if (track != null) {
				track.stop();
				track.release();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
