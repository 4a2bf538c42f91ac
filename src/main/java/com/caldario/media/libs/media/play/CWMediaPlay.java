/*
 * Contract for a player that loads a data path, runs the play, pause, resume and stop cycle,
 * reports to an OnPlayListener and exposes video size and the current frame.
 */
package com.caldario.media.libs.media.play;

import android.graphics.Bitmap;

import com.caldario.media.libs.media.i.OnPlayListener;

public interface CWMediaPlay {
	void setData(String path);

	void prepare();

	void setOnPlayListener(OnPlayListener listener);

	void start();

	void reStart();

	void pause();

	void resume();

	void stop();
	
	void release();
	
	void reset();
	
	int getVideoWidth();
	
	int getVideoHeight();
	
	boolean isPlaying();
	
	Bitmap getCurBitmap();
	
	boolean isPausing();

}
