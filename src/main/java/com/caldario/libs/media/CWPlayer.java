/*
 * Playback contract for a recorded video. A source is passed to setData, and the player is then
 * prepared, played, paused, resumed, sought or stopped. It reports back through an UpdateListenser
 * registered with setUpdateListenser.
 */
package com.caldario.libs.media;

import android.graphics.Bitmap;

public interface CWPlayer {

	/** 准备 */
	public void prepare();

	/** 释放动态链接库 */
	public void release();

	/** 重置当前播放器 */
	public void reset();

	/** 停止播放 */
	public void stop();

	/** 播放 */
	public void play();

	/** 暂停 */
	public void puase();
	
	/** 是否暂停 */
	public boolean isPuase();

	/** 重新播放 */
	public void resume();

	/** 设置数据源 */
	public void setData(String sourcePath);

	/** 获取总时长 */
	public float getDuration();

	/** 获得当前视频的宽 */
	public int getVideoWidth();

	/** 获得当前视频的高 */
	public int getVideoHeight();

	/** 是否正在播放 */
	public boolean isPlaying();

	/** 跳转到某帧 */
	public void seek(int second);

	/** 更新当前进度 */
	public static interface UpdateListenser {

		public void update(int curSecond, int fps);

		public void zipError();

		public void buffering();

		public void playComplete();

		/**
		 * Passes the listener the player it is registered with, so its callbacks can query that
		 * player.
		 */
		public void init(CWPlayer player);
	}

	/** 设置更新监听器 */
	public void setUpdateListenser(UpdateListenser listenser);

	/** 获取一帧的图像 */
	public Bitmap getCurBitmap();

}
