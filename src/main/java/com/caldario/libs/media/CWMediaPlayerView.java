/*
 * Plays a recording packed in a zip archive on a SurfaceView. prepare() extracts the archive into
 * a cache directory on a background thread and opens an audio reader and a video reader on the
 * extracted file; when the video reader reports a header, the main-thread handler fits the view to
 * the first surface size. play() starts a DrawThread that fetches frames by index, draws each
 * non-time track on the surface and paces itself against timestamped time tracks, while a Timer
 * posts progress every 500 ms. The unzip callback, the draw thread and the surface callbacks
 * coordinate through the static playAsync monitor and the isPlayAsyncWait and isSurfaceCreated
 * flags.
 */
package com.caldario.libs.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;

import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackCls;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.media.mode.TrackMouse;
import com.caldario.libs.media.mode.TrackTime;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.media.libs.utils.MSys;
import com.caldario.zip.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放
 * 
 */
@SuppressLint("NewApi")
public class CWMediaPlayerView extends SurfaceView implements SurfaceHolder.Callback, CWPlayer, CWTrackVideo {

	/**
	 * PLAY_STOP, PLAYING, PLAY_NORMAL, PLAY_PUASE and PLAY_AUTO_PUASE are DrawThread states;
	 * PLAY_COMPLETE, BUFFER and UPDATE are used only as handler message codes, so equal numbers
	 * across the two sets are never compared with each other.
	 */
	private static final int PLAY_STOP = 1;
	private static final int PLAYING = 4;
	private static final int PLAY_NORMAL = 5;
	private static final int PLAY_PUASE = 2;
	private static final int PLAY_COMPLETE = 3;
	private static final int BUFFER = 4;
	private static final int PLAY_AUTO_PUASE = 6;
	private static final String TAG = "player";
	/**
	 * Set by the video reader callback; supplies video size, background color, record time and
	 * total frame count.
	 */
	TrackHeader header;
	Canvas mCanvas;
	Bitmap bufferBitmap;
	TrackBase mTrackBase;
	DrawThread mThread;
	Paint mPaint;
	CWAudioReader mAudioReader;
	CWVideoReader mVideoReader;
	SurfaceHolder holder;
	Timer mTimer;
	TimerTask mTimerTask;
	String source;
	ScaleAnimation zoomAnim;
	/**
	 * Duration from the audio reader, replaced by the header's record time times 1000 when it
	 * exceeds 1000000.
	 */
	long totalMillis;
	/**
	 * Elapsed play time minus paused time, written by the draw thread and read by the timer when
	 * the audio position is 0.
	 */
	long playMillis;
	/**
	 * startPlayMillis is the wall clock at frame 0; calcMillis is the last progress value posted,
	 * reset to 0 by play(), so progress does not move backward.
	 */
	long startPlayMillis, calcMillis;
	private static final int UPDATE = 2;

	/**
	 * Static, so one monitor is shared by every instance of this view.
	 */
	private static final Object playAsync = new Object();
	/**
	 * isPlayAsyncWait tells notifiers that some thread is blocked in playAsync.wait().
	 */
	boolean isPlayAsyncWait, isSurfaceCreated;
	boolean isUpZipping;

	/**
	 * initWidth/initHeight hold the first measured size; windowWidth/windowHeight hold the fitted
	 * video size used for the offscreen bitmap; initWindowWidth/initWindowHeight hold the first
	 * surface size, used as the fitting bound.
	 */
	int initWidth, initHeight;
	int windowWidth, windowHeight;
	float scale;
	int initWindowWidth, initWindowHeight;
	/**
	 * Extraction directory; it is emptied before each extraction, and its first listed entry is
	 * taken as the video file.
	 */
	File cacheFile;

	public CWMediaPlayerView(Context context) {
		super(context);
		init();
	}

	public CWMediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CWMediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	boolean isPrapared;

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderMediaOverlay(true);
		cacheFile = new File(MSys.getMediaStorePath(), "cache/temp");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		CWLog.i(TAG, "w:" + w + "    h:" + h + "    oldW:" + oldw + "      oldH:" + oldh);
		// Only the first size is kept, so the later resize from setLayoutParams in the handler
		// does not overwrite it; this also wakes the reader callback waiting for a measured view.
		if (initWidth == 0 || initHeight == 0) {
			initWidth = w;
			initHeight = h;
			CWLog.d(TAG, "isPlayAsyncWait:" + isPlayAsyncWait);
			synchronized (playAsync) {
				if (isPlayAsyncWait) {
					playAsync.notify();
					isPlayAsyncWait = false;
				}
			}
		}
	}

	/**
	 * Counts attempts across recursive upZip calls; reset() restores the budget.
	 */
	int upZipCount = 0;

	/**
	 * Retries by recursion; if every attempt fails, the count goes 1, 2, 3 with a retry each time,
	 * and the fourth call raises it to 4, which is over 3, so four attempts are made before false
	 * is returned.
	 */
	private boolean upZip(File outDirectory, File file) {
		boolean success = false;
		try {
			success = ZipUtils.upFile(file, outDirectory.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("debug", "upZipCount:" + upZipCount);
		upZipCount++;
		if (upZipCount > 3) {
			success = false;
		} else if (!success) {
			success = upZip(outDirectory, file);
		}

		return success;
	}

	private void ziping() {
		// Guards against a second extraction starting while one is running.
		if (isUpZipping) {
			return;
		}

		if (source == null || "".equals(source)) {
			CWToast.error(getContext(), "视频文件地址不能为空").show();
			return;
		}
		final File file = new File(source);
		if (!file.exists()) {
			CWToast.error(getContext(), "不存在此视频文件").show();
			return;
		} else {
			isUpZipping = true;
			new Thread() {

				@Override
				public void run() {

					{

						// Up to three passes over one listing of the cache directory; in each pass
						// entries are renamed to cache/temp and deleted, and the pass stops at the
						// first delete that succeeds.
						File[] files = cacheFile.listFiles();
						for (int deleteCount = 0; deleteCount < 3; deleteCount++) {
							if (files != null) {
								for (File f : files) {
									File temp = new File(cacheFile, "temp");
									f.renameTo(temp);
									if (FileUtils.delete(temp)) {
										Log.d("debug", "delete success");
										break;
									}
								}
								Log.d("debug", "deleteCount:" + deleteCount);
							} else {
								break;
							}
						}
					}

					boolean success = upZip(cacheFile, file);

					if (success) {
						// Assumes extraction left the video as the first listed entry.
						File videoFile = cacheFile.listFiles()[0];
						mAudioReader = new CWAudioReader();
						mAudioReader.reset();

						// If the audio reader cannot open the file, message 1 is posted and no
						// video reader is created.
						if (mAudioReader.setData(videoFile.getAbsolutePath())) {

							mVideoReader = new CWVideoReader(new CWVideoReader.CallBack() {

								@Override
								public void callback(TrackHeader mHeader) {
									header = mHeader;
									synchronized (playAsync) {
										// The handler needs a measured view to fit the video, so
										// this waits until onSizeChanged notifies.
										if (initHeight == 0 || initWidth == 0) {
											try {
												isPlayAsyncWait = true;
												playAsync.wait();
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
									CWLog.d(TAG, "ziping");

									Message msg = mHandler.obtainMessage(0);

									msg.sendToTarget();
								}

								@Override
								public void error() {

									Message msg = mHandler.obtainMessage(1);

									msg.sendToTarget();
								}
							});
							mVideoReader.setData(videoFile.getAbsolutePath());
							mVideoReader.start();
						} else {
							Message msg = mHandler.obtainMessage(1);
							msg.sendToTarget();
						}
					} else {
						Message msg = mHandler.obtainMessage(UP_ZIP_ERROR);
						msg.sendToTarget();
					}
					// Cleared once the readers are started or an error is posted, allowing another
					// extraction.
					isUpZipping = false;
				}
			}.start();
		}
	}

	/**
	 * Posted when extraction fails; the handler only shows a toast for it and does not call the
	 * listener.
	 */
	private static final int UP_ZIP_ERROR = 0x08;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Fits the video inside the first surface size while keeping its aspect ratio. For
			// example, a 1600x900 header in an 800x600 window gives scaleX 0.5 and scaleY 0.667;
			// the smaller value, 0.5, yields 800x450, and TrackBase.SCALE becomes 0.5.
			if (msg.what == 0) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.width = header.getWidth();
				lp.height = header.getHeight();

				if (lp.width > initWindowWidth || lp.height > initWindowHeight) {
					float scaleX = 1.0f;
					float scaleY = 1.0f;
					if (lp.width > initWindowWidth) {
						scaleX = (float) initWindowWidth / (float) lp.width;
					}

					if (lp.height > initWindowHeight) {
						scaleY = (float) initWindowHeight / (float) lp.height;
					}
					scale = Math.min(scaleX, scaleY);

					lp.width = (int) (lp.width * scale);
					lp.height = (int) (lp.height * scale);
					TrackBase.SCALE = scale;
				} else {
					TrackBase.SCALE = 1.0f;
				}

				// clear() sizes the offscreen bitmap from these values.
				windowWidth = lp.width;
				windowHeight = lp.height;
				setLayoutParams(lp);
				if (mUpdateListenser != null) {
					mUpdateListenser.init(CWMediaPlayerView.this);
				}
			} else if (msg.what == 1) {
				if (mUpdateListenser != null) {
					mUpdateListenser.zipError();
				}
				CWToast.error(getContext(), "读取视频文件出错,请稍后尝试").show();
			} else if (msg.what == UP_ZIP_ERROR) {
				CWToast.error(getContext(), "解析视频文件出错,请稍后尝试").show();
			} else if (msg.what == UPDATE) {
				if (mUpdateListenser != null) {
					mUpdateListenser.update(msg.arg1, msg.arg2);
				}
			} else if (msg.what == PLAY_COMPLETE) {
				if (mUpdateListenser != null) {
					mUpdateListenser.playComplete();
				}
			} else if (msg.what == BUFFER) {
				if (mUpdateListenser != null) {
					mUpdateListenser.buffering();
				}
			}
		}

	};

	@Override
	public void prepare() {
		// Runs extraction once; reset() clears the flag so prepare() works again.
		if (!isPrapared) {
			isPrapared = true;
			ziping();
		}
	}

	@Override
	public void play() {

		CWLog.d("player", "-----play");

		CWLog.d(TAG, "-----mThread:" + mThread + "       isAlive:" + (mThread == null ? "false" : mThread.isAlive()));
		// Lets the first progress tick after a restart go through.
		calcMillis = 0l;
		// A live thread is stopped through reset() and joined before its shared fields are reused,
		// so two draw loops never drive the same surface.
		if (mThread != null) {
			if (mThread.isAlive()) {
				DrawThread oldThread = mThread;
				reset();
				try {
					oldThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		clear();
		mThread = new DrawThread();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTimer == null) {
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				long total;

				@Override
				public void run() {
					if (mAudioReader == null) {
						return;
					}
					// Computed at the first tick; the 500 added here matches the 500 added to the
					// position, so both values have the same offset. For example, a position of
					// 1200 is posted as 1700.
					if (total == 0) {
						total = totalMillis + 500l;
					}

					int cur = (int) mAudioReader.getCurrentPosition();
					// A position of 0 falls back to the draw thread's elapsed time.
					if (cur == 0) {
						cur = (int) playMillis;
					}
					int temp = cur + 500;
					if (temp >= calcMillis) {
						Message msg = mHandler.obtainMessage(UPDATE);
						msg.arg1 = temp;
						calcMillis = temp;
						msg.arg2 = (int) total;
						msg.sendToTarget();
						CWLog.i(TAG, "arg1:" + msg.arg1 + "     arg2:" + msg.arg2);
					}

				}
			};
		}
		// The timer task is scheduled only at frame 0 inside the draw thread, not here.
		if (mThread != null) {
			mThread.start();
		}
	}

	@Override
	public void resume() {
		if (mThread != null) {
			// Wakes the draw thread if it is waiting in its pause branch and sets it to PLAYING.
			mThread.onResume();
		}
	}

	@Override
	public void puase() {
		if (mThread != null) {
			// The draw thread blocks on playAsync at the end of its current iteration.
			mThread.pause();
		}
	}

	@Override
	public void stop() {
		if (mThread != null) {
			// Stops both readers, sets isStop and wakes any waiter so the draw loop exits.
			mThread.onStop();
		}
	}

	@Override
	public void release() {
		// clear() calls this before allocating a new buffer.
		if (bufferBitmap != null) {
			if (!bufferBitmap.isRecycled()) {
				bufferBitmap.recycle();
				bufferBitmap = null;
			}
		}
	}

	@Override
	public void setData(String path) {
		// Only stores the path and drops the readers; prepare() must be called to open the new
		// source.
		source = path;
		CWLog.d("debug", "----setData");
		if (mAudioReader != null) {
			mAudioReader.release();

		}
		mAudioReader = null;
		if (mVideoReader != null) {
			mVideoReader.release();

		}
		mVideoReader = null;
	}

	@Override
	public int getVideoWidth() {
		return header == null ? 0 : header.getWidth();
	}

	@Override
	public int getVideoHeight() {
		return header == null ? 0 : header.getHeight();
	}

	@Override
	public float getDuration() {
		return mAudioReader == null ? 0 : mAudioReader.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return mAudioReader == null ? false : mAudioReader.isPlaying();
	}

	@Override
	public void reset() {
		// The thread is detached here but keeps running until it sees isStop; play() joins it.
		isPrapared = false;
		upZipCount = 0;
		stop();
		mThread = null;
		CWLog.d(TAG, "------reset");
	}

	@Override
	public void seek(int position) {
	}

	@Override
	public void setUpdateListenser(UpdateListenser listenser) {
		mUpdateListenser = listenser;
	}

	UpdateListenser mUpdateListenser;

	/**
	 * Creates a fresh offscreen bitmap filled with the header background color, or black before a
	 * header exists, and posts it to the surface; nothing happens until the handler has set
	 * windowWidth and windowHeight.
	 */
	public void clear() {
		release();
		int color = 0;
		if (header == null) {
			color = Color.BLACK;
		} else {
			color = header.getBgColor();
		}
		if (windowWidth > 0 && windowHeight > 0) {
			bufferBitmap = Bitmap.createBitmap(windowWidth, windowHeight, Config.ARGB_8888);
			mCanvas = new Canvas(bufferBitmap);
			mCanvas.drawColor(color);
			Canvas canvas = null;
			if (holder != null) {
				canvas = holder.lockCanvas();
			}
			if (canvas != null) {
				canvas.drawBitmap(bufferBitmap, 0, 0, mPaint);
				holder.unlockCanvasAndPost(canvas);
			}

			TrackMouse.clear();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only the first surface size is kept as the fitting bound.
		if (initWindowHeight == 0 && initWindowWidth == 0) {
			initWindowHeight = height;
			initWindowWidth = width;
		}
		CWLog.d("pallete", "2   windowWidth:" + windowWidth + "    windowHeight:" + windowHeight);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Paints white, then the last buffered frame if one exists.
		Canvas canvas = holder.lockCanvas();
		canvas.drawColor(Color.WHITE);
		if (null != bufferBitmap && !bufferBitmap.isRecycled()) {
			canvas.drawBitmap(bufferBitmap, 0, 0, null);
		}
		holder.unlockCanvasAndPost(canvas);
		// Wakes the draw thread waiting for a surface, but only while its status is PLAYING or
		// PLAY_NORMAL.
		if (!isSurfaceCreated) {
			isSurfaceCreated = true;
			synchronized (playAsync) {
				if (isPlayAsyncWait && (mThread.getPlayStatus() == PLAYING || mThread.getPlayStatus() == PLAY_NORMAL)) {
					playAsync.notify();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceCreated = false;
		CWLog.d(TAG, "surfaceDestroyed");
		synchronized (playAsync) {
			if (mThread != null) {
				// Makes the draw loop block in its pause branch until resume() or stop().
				mThread.setPlayStatus(PLAY_PUASE);
			}
		}
	}

	/***
	 * 计算同步等待数
	 */
	private long[] calcWait(long playMillis, long actualMillis, long frameTime) {

		// wait is timestamp minus elapsed time; a positive value is returned as is. When behind,
		// Java truncating division splits it into a negative frame count and a remainder: elapsed
		// 1000, timestamp 955 and frame time 20 give -45, returned as [-2, -5].
		long wait = actualMillis - playMillis;
		long[] retVal = new long[2];
		retVal[0] = wait;
		if (wait < 0) {
			retVal[0] = wait / frameTime;
			retVal[1] = wait % frameTime;
		}
		return retVal;
	}

	@Override
	public Bitmap getCurBitmap() {

		Bitmap curBitmap = null;
		if (bufferBitmap != null) {
			// Returns a mutable copy with the current track flushed onto it; null before clear()
			// has run.
			curBitmap = bufferBitmap.copy(Config.ARGB_8888, true);
			if (mTrackBase != null) {
				Canvas mCanvas = new Canvas(curBitmap);
				mTrackBase.flush(mCanvas);
			}
		}
		return curBitmap;
	}

	@Override
	public boolean isPuase() {
		return mThread == null ? false : mThread.isPause;
	}

	/**
	 * Runs the frame loop; its flags are read and written under playAsync by the view's control
	 * methods.
	 */
	class DrawThread extends Thread {
		int curFrameIndex;
		int playStatus = PLAY_NORMAL;
		boolean isStop;
		boolean isPause;

		public DrawThread() {
			super();
		}

		private void setPlayStatus(int status) {
			playStatus = status;
		}

		private int getPlayStatus() {
			return playStatus;
		}

		private void onStop() {
			playStatus = PLAY_STOP;
			if (mAudioReader != null) {
				mAudioReader.stop();
			}
			if (mVideoReader != null) {
				mVideoReader.stop();
			}
			synchronized (playAsync) {
				isStop = true;
				// Without this notifyAll, a thread waiting in the pause branch or for the surface
				// would never see isStop.
				if (isPause || isPlayAsyncWait) {
					playAsync.notifyAll();
				}
				isPause = false;
			}
		}

		private void pause() {
			synchronized (playAsync) {
				isPause = true;
				playStatus = PLAY_PUASE;
			}
		}

		private void onResume() {
			synchronized (playAsync) {
				if (isPause) {
					playAsync.notify();
				}
				isPause = false;
				playStatus = PLAYING;
			}
		}

		private void draw(List<TrackBase> mTrackBases) {

			synchronized (playAsync) {
				if (isStop) {
					return;
				}
			}

			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				// For each track the background bitmap is first drawn onto the surface canvas; a
				// TrackCls replaces the offscreen bitmap with a cleared one of the same size, and
				// other tracks draw with the offscreen canvas set as the shared target.
				if (mTrackBases != null && bufferBitmap != null) {
					for (TrackBase mTrackBase : mTrackBases) {
						canvas.drawBitmap(bufferBitmap, 0, 0, mPaint);// 绘制外部背景
						if (mTrackBase != null) {
							if (mTrackBase instanceof TrackCls) {
								int width = bufferBitmap.getWidth();
								int height = bufferBitmap.getHeight();
								bufferBitmap.recycle();
								bufferBitmap = null;
								bufferBitmap = ((TrackCls) mTrackBase).clear(width, height, header.getBgColor());
								// Retargets mCanvas so later tracks draw onto the replacement
								// bitmap.
								mCanvas.setBitmap(bufferBitmap);
							} else {
								TrackBase.setCanvas(mCanvas);
								mTrackBase.draw(canvas);
							}
						}
					}
					// The caller reuses this list, so it is emptied after drawing.
					mTrackBases.clear();
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}

		@Override
		public void run() {
			playMillis = 0;
			long puaseMillis = 0;
			long play;
			long puaseStartTime;
			long drawMillis = 20;
			long waitMillis = 0;
			long[] result;
			List<TrackBase> mTrackBases;
			boolean temp = false;
			// Without a header no sizes or colors are known, so the thread ends at once.
			if (header == null) {
				return;
			}
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			synchronized (playAsync) {

				// Blocks drawing until surfaceCreated() wakes it, because lockCanvas() has no
				// surface before that. surfaceCreated() only notifies while the status is PLAYING or
				// PLAY_NORMAL.
				if (!isSurfaceCreated) {
					isSurfaceCreated = false;
					isPlayAsyncWait = true;
					try {
						playAsync.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isPlayAsyncWait = false;
				}
			}
			// Resets the offscreen bitmap to the background before the first frame.
			clear();
			CWLog.d(TAG, "mTimer" + mTimer);
			if (mTimer == null) {
				temp = true;
			}
			if (mAudioReader != null) {
				totalMillis = mAudioReader.getDuration();
				if (totalMillis > 1000000) {
					totalMillis = (long) (header.getRecTime() * 1000);
				}
			}
			mTrackBases = new ArrayList<TrackBase>();
			CWLog.d(TAG, "temp" + temp);
			CWLog.w(TAG, "mCanvas1:" + mCanvas + "     header:" + header);
			// Each pass fetches the frame at curFrameIndex. A null frame at or past the max index
			// means STOP if the reader has finished, otherwise AUTO_PAUSE while data arrives; a
			// null frame before the max means NORMAL, and the same index is retried after a 20 ms
			// sleep.
			while (mVideoReader != null) {
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}
				CWLog.d("debug", "run1");
				mTrackBase = mVideoReader.getFrame(curFrameIndex);
				if (mTrackBase == null) {
					if (curFrameIndex >= mVideoReader.getMaxFrame()) {
						if (mVideoReader.isReaded()) {
							playStatus = PLAY_STOP;
						} else {
							playStatus = PLAY_AUTO_PUASE;
						}
					} else {
						playStatus = PLAY_NORMAL;
					}
				} else {
					playStatus = PLAYING;
				}
				CWLog.d("debug", "run2");
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}
				CWLog.d(TAG, "playStatus:" + playStatus + "     isStop:" + isStop + "    curFrameIndex:" + curFrameIndex);
				CWLog.d("debug", "run3");
				if (playStatus == PLAYING) {
					CWLog.d("debug", "run4");
					// Frame 0 starts the wall clock, clears the canvas, starts the progress timer
					// and starts audio; the loop ends if clear() produced no canvas.
					if (curFrameIndex == 0) {// 播放开始,获取系统时间
						startPlayMillis = System.currentTimeMillis();
						CWLog.w(TAG, "mCanvas2:" + mCanvas + "     header:" + header);
						if (mCanvas == null) {
							break;
						}
						mCanvas.drawColor(header.getBgColor());
						if (mTimer != null) {
							if (mTimerTask != null) {
								mTimer.schedule(mTimerTask, 0, 500);
							}
						}
						mAudioReader.start();
					}

					CWLog.d("debug", "run5");
					waitMillis = 0;
					result = new long[2];
					if (mTrackBase != null) {
						CWLog.d("debug", "run6");

						// Time tracks carry a timestamp compared with elapsed time minus pauses;
						// any other track is drawn immediately.
						if (mTrackBase instanceof TrackTime) {
							play = System.currentTimeMillis() - startPlayMillis - puaseMillis;
							playMillis = play;
							result = calcWait(play, mTrackBase.getTimeSpan(), drawMillis);
							waitMillis = result[0];
							curFrameIndex++;
						} else {
							mTrackBases.clear();
							mTrackBases.add(mTrackBase);
							draw(mTrackBases);
							curFrameIndex++;
						}
						CWLog.d("debug", "run7");

						// Ahead of time: sleep wait plus 20, replaced by 20 when over 50. For
						// example, a wait of 25 sleeps 45, but a wait of 40 becomes 60 and so
						// sleeps 20.
						if (waitMillis > 0) {
							// 音频与图片异步,防止非正常情况下休眠过长
							waitMillis += drawMillis;
							if (waitMillis > 50) {
								waitMillis = drawMillis;
							}
						} else if (waitMillis != 0) {
							// 绘制跳过帧
							int count = 0;
							mTrackBases.clear();

							CWLog.d("debug", "run8");
							// Behind: result[0] is minus the number of frames to catch up, so -2
							// gathers the next two frames and draws them in one batch. The sleep
							// then becomes 20 plus the remainder, so -5 gives 15.
							while (count < -waitMillis) {// 异步偏差计算出的跳帧数
								mTrackBase = mVideoReader.getFrame(curFrameIndex);
								if (curFrameIndex > mVideoReader.getMaxFrame() || mTrackBase == null) {
									if (mVideoReader.isReaded()) {
										playStatus = PLAY_STOP;
										CWLog.i("debug", "playStatus play stop");
									} else {
										playStatus = PLAY_AUTO_PUASE;
									}
									break;
								} else {
									mTrackBases.add(mTrackBase);
								}
								count++;
								curFrameIndex++;
							}
							CWLog.d("debug", "run9");
							draw(mTrackBases);
							waitMillis = drawMillis + result[1];
						} else {
							waitMillis = drawMillis;
						}

						// A remainder larger than one frame time would make the sleep negative.
						if (waitMillis < 0) {
							waitMillis = 0;
						}
					} else {
						playStatus = PLAY_NORMAL;
						curFrameIndex++;
					}
				}
				CWLog.d("debug", "run10");
				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}
				if (playStatus == PLAYING) {
					SystemClock.sleep(waitMillis);
				}
				CWLog.d("debug", "run11");
				try {
					// Keeps audio in step with the state: it is paused on any pause, restarted
					// when playing resumes, and the loop ends on STOP. An exception from the audio
					// reader also ends the loop.
					if ((playStatus == PLAY_AUTO_PUASE || playStatus == PLAY_PUASE) && mAudioReader.isPlaying()) {
						// 播放异常
						mAudioReader.puase();
						CWLog.d(TAG, "mAudioReader puase");
					} else {
						if (playStatus == PLAYING && mAudioReader != null && !mAudioReader.isPlaying()) {
							mAudioReader.start();
						} else {
							// 播放结束
							if (playStatus == PLAY_STOP) {
								CWLog.d(TAG, "------ mAudioReader stop");
								break;
							} else if (playStatus != PLAYING) {
								// 播放中断但继续读取视频数据
								SystemClock.sleep(drawMillis);
							}
						}
					}
				} catch (Exception e) {
					CWLog.d("debug", "run12");
					break;
				}
				CWLog.d("debug", "run13");
				synchronized (playAsync) {
					// A user pause blocks until onResume or onStop, and its length is added to
					// puaseMillis so time-track sync skips it; an automatic pause sleeps 1 second
					// and adds 1000.
					if (playStatus == PLAY_PUASE) {
						try {
							CWLog.i(TAG, "PLAY_AUTO_PUASE");
							puaseStartTime = System.currentTimeMillis();
							playAsync.wait();
							puaseMillis += (System.currentTimeMillis() - puaseStartTime);
							CWLog.d("debug", "run14");

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (playStatus == PLAY_AUTO_PUASE) {
						SystemClock.sleep(1000);
						puaseMillis += 1000;
					}
					CWLog.d("debug", "run15");
				}

				CWLog.d(TAG, "isStop:" + isStop + "    run16");

				synchronized (playAsync) {
					if (isStop) {
						break;
					}
				}

			}

			// Draws frames gathered by a catch-up batch that the loop left before drawing.
			if (mTrackBases != null && !mTrackBases.isEmpty()) {// 清除缓存

				draw(mTrackBases);
			}
			isStop = false;
			CWLog.i(TAG, "curFrameIndex:" + curFrameIndex);
			CWLog.w(TAG, "mCanvas3:" + mCanvas + "     header:" + header);
			// Rewinds the audio reader onto the extracted file so a later play() can start it
			// again.
			if (mAudioReader != null) {
				try {
					if (mAudioReader.isPlaying()) {
						mAudioReader.stop();
					}
					mAudioReader.reset();
					mAudioReader.setData(cacheFile.listFiles()[0].getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mVideoReader != null) {
				mVideoReader.stop();
			}

			// play() creates a new Timer each time.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			try {
				// Reposts the last offscreen frame so the surface keeps the final image.
				Canvas canvas = holder.lockCanvas();
				canvas.drawBitmap(bufferBitmap, 0, 0, null);
				holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}

			synchronized (playAsync) {
				if (isPlayAsyncWait) {
					playAsync.notify();
				}
			}
			mCanvas = null;
			// Detaches the thread so isPuase() and the control methods no longer reach it.
			mThread = null;
			// Completion is reported only if every header frame was reached; an earlier stop posts
			// nothing.
			if (curFrameIndex >= header.getTotalFrames()) {
				mHandler.obtainMessage(PLAY_COMPLETE).sendToTarget();
			}
		}
	}

}
