/*
 * Plays a recorded track stream packed in a zip archive onto a SurfaceView, with its audio track.
 * The caller must call setData, then prepare, then start: prepare unzips the archive on a
 * background thread and starts a CWVideoReader. The reader's header callback waits for the
 * surface, sizes the canvas and bitmaps, and posts READ_SUCCESS to the handler, which wakes the
 * Draw thread. start then runs the Draw thread, which paces tracks against their timestamps and
 * draws them into bitmaps, plus a loop that composites those bitmaps onto the surface about every
 * 30 ms and a 500 ms progress timer. All threads share the PlayerView fields; playStatus ends
 * their loops, and pause and resume go through wait/notifyAll on the drawThread object.
 */
package com.caldario.media.libs.media.play;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.media.libs.media.i.OnPlayListener;
import com.caldario.media.libs.media.mode.Timestamp;
import com.caldario.media.libs.media.mode.TrackBase;
import com.caldario.media.libs.media.mode.TrackCls;
import com.caldario.media.libs.media.mode.TrackHeader;
import com.caldario.media.libs.media.mode.TrackNone;
import com.caldario.media.libs.utils.MSys;
import com.caldario.zip.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器视图
 */
public class CWMediaPlayerView extends FrameLayout implements CWMediaPlay,Runnable {

    /**
     * Inner surface view holding all decoding and drawing state; the outer view only sizes it and
     * forwards control calls to it.
     */
    private PlayerView mPlayer;

    /**
     * Scale applied to the surface canvas in surfaceDraw, so bitmaps of initCanvasWidth x
     * initCanvasHeight fill the scaled layout; sizeChange sets it.
     */
    private Matrix matrix = new Matrix();

    /**
     * Guard so reStart schedules only one restart; the Draw thread clears it when its playback
     * loop ends.
     */
    private boolean reStart = false;

    /**
     * Set only when onSizeChanged paused playback itself, so the delayed resize resumes only that
     * pause and not one the user made.
     */
    private boolean autoPause;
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

    /**
     * The child fills this frame and is centered; the identity scale holds until a header gives
     * the canvas size.
     */
    private void init() {
        mPlayer = new PlayerView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mPlayer.setLayoutParams(lp);
        addView(mPlayer);
        matrix.setScale(1, 1);
    }

    /**
     * 按初始画布尺寸缩放播放视图，使其适应给定宽高
     */
    private void sizeChange(int w, int h) {
        // Example: canvas 800x600 in a 400x400 view gives min(0.5, 0.667) = 0.5, so the layout
        // becomes 400x300 and the surface matrix scales by 0.5; scale never exceeds 1, so small
        // content is not enlarged.
        LayoutParams lp = (LayoutParams) mPlayer.getLayoutParams();
        float scale = mPlayer.scale(w, h, mPlayer.initCanvasWidth, mPlayer.initCanvasHeight);
        lp.width = (int) (mPlayer.initCanvasWidth * scale);
        lp.height = (int) (mPlayer.initCanvasHeight * scale);
        matrix.setScale(scale, scale);
        mPlayer.setLayoutParams(lp);
        getParent().requestLayout();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Nothing to scale until the header has set the canvas size. Playback pauses during the
        // resize so the Draw and composite loops block, then resumes 200 ms later only if this
        // code made the pause.
        if (mPlayer.initCanvasHeight != 0 || mPlayer.initCanvasWidth != 0) {
            if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PLAYING) {
                pause();
                autoPause = true;
            }
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    sizeChange(w, h);
                    if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PAUSE && autoPause) {
                        resume();
                        autoPause = false;
                    }
                }
            }, 200);
        }
        CWLog.d("debug", "onSizeChanged");
    }

    @Override
    public void setData(String dataPath) {
        // Only stored; prepare checks it and ziping opens it.
        mPlayer.dataPath = dataPath;
    }

    @Override
    public void setOnPlayListener(OnPlayListener listener) {
        mPlayer.mOnPlayListener = listener;
    }

    @Override
    public int getVideoWidth() {
        // Zero until the reader has delivered the header.
        return mPlayer.header==null?0:mPlayer.header.getWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.header==null?0:mPlayer.header.getHeight();
    }

    @Override
    public void reStart() {
        // Clears both buffers and passes a TrackNone through onDraw, which acts only while
        // playing. drawThread is dropped so start builds a fresh Draw, and isRePlay makes
        // READ_SUCCESS skip listener init. After 500 ms, reset stops the old loops and returns to
        // NORMAL, then the reader is restarted and playback begins again.
        if (!reStart) {
            reStart = true;
            mPlayer.resetBackBufferBitmap();
            mPlayer.resetBufferBitmap();
            // A list of its own, as the draw thread may still be filling and drawing tracks.
            List<TrackBase> temps = new ArrayList<TrackBase>();
            temps.add(new TrackNone());
            mPlayer.onDraw(temps);
            mPlayer.drawThread = null;
            mPlayer.isRePlay = true;
            new Thread() {

                @Override
                public void run() {
                    SystemClock.sleep(500);
                    reset();
                    mPlayer.mVideoReader.start();
                    CWMediaPlayerView.this.start();
                }

            }.start();
        }
    }

    @Override
    public void start() {
        // The static flag is set on every call, even when the status below rejects the start.
        TrackBase.isPlaying = true;
        // Acts only from NORMAL; calls while playing, paused or stopped do nothing, so a stopped
        // player needs reset first.
        if (mPlayer.playStatus == mPlayer.PLAY_STATUS_NORMAL) {
            mPlayer.playStatus = mPlayer.PLAY_STATUS_PLAYING;
            
            // prepare already made this thread; it is null after reStart or once a Draw run has
            // finished.
            if (mPlayer.drawThread == null) {
                mPlayer.drawThread = new Thread(new Draw());
            }
            mPlayer.drawThread.start();

            // Every 500 ms this posts UPDATE_PROGRESS to the main handler, only while playing and
            // once reader, listener and header all exist.
            mPlayer.updateTimer = new Timer();
            mPlayer.updateTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mPlayer.mVideoReader != null && mPlayer.mOnPlayListener != null && mPlayer.header != null
                            && mPlayer.playStatus == mPlayer.PLAY_STATUS_PLAYING) {
                        mPlayer.mHandler.obtainMessage(mPlayer.UPDATE_PROGRESS).sendToTarget();
                    }
                }
            }, 0, 500);
            // Starts this view's own run loop, which copies the buffers to the surface; the Draw
            // thread only fills the buffers.
            new Thread(this).start();
        }
    }

    @Override
    public void prepare() {
        // Clears the flags so the new Draw thread waits until READ_SUCCESS marks the data as
        // prepared; a missing path throws before any thread is made.
        mPlayer.isPrepared = false;
        mPlayer.isRePlay = false;
        if (mPlayer.dataPath == null) {
            throw new NullPointerException("调用prepare前必须先要设置文件路径，setData(String)");
        }
        mPlayer.drawThread = new Thread(new Draw());
        // Asynchronous: success or failure arrives later as a handler message.
        mPlayer.ziping();
    }

    @Override
    public void resume() {
        // Only a paused player resumes; notifyAll wakes both the Draw thread and the composite
        // loop, since both wait on the drawThread monitor.
        if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PAUSE) {
            mPlayer.playStatus = mPlayer.PLAY_STATUS_PLAYING;
            if (mPlayer.drawThread != null) {
                synchronized (mPlayer.drawThread) {
                    mPlayer.drawThread.notifyAll();
                }
            }
        }
    }

    @Override
    public void pause() {
        // Only the status changes; each loop sees it on its next pass and blocks on the drawThread
        // monitor.
        if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PLAYING) {
            mPlayer.playStatus = mPlayer.PLAY_STATUS_PAUSE;
        }
    }

    @Override
    public void stop() {
        if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PAUSE || mPlayer.playStatus == mPlayer.PLAY_STATUS_PLAYING) {
            // Waiting threads are woken first so they see STOP and leave their loops; updateTimer
            // exists here because only start leads to PLAYING.
            resume();
            mPlayer.updateTimer.cancel();
            mPlayer.playStatus = mPlayer.PLAY_STATUS_STOP;
        }
        if (mPlayer.mVideoReader != null) {
            mPlayer.mVideoReader.stop();
        }
        CWLog.d("debug", "------mPlayer.playStatus:" + mPlayer.playStatus);
    }
    @Override
    public void release() {
        
    }
    @Override
    public void reset() {
        // After stopping, the status goes back to NORMAL, which also ends both loops. The play
        // clock, unzip retry count and merged track are cleared so the next start begins fresh.
        stop();
        mPlayer.playStatus = mPlayer.PLAY_STATUS_NORMAL;
        mPlayer.playTime = 0;
        mPlayer.upZipCount = 0;
        mPlayer.pausePlayTime = 0;
        mPlayer.drawTrack = null;
    }
    @Override
    public boolean isPlaying() {
        return mPlayer.playStatus == mPlayer.PLAY_STATUS_PLAYING;
    }

    @Override
    public boolean isPausing() {
        return mPlayer.playStatus == mPlayer.PLAY_STATUS_PAUSE;
    }

    /**
     * Surface that owns the reader, buffers, status and message handler; its fields are read and
     * written from the main, reader, Draw, composite and timer threads.
     */
    class PlayerView extends SurfaceView implements SurfaceHolder.Callback {

        /**
         * Header video size scaled to fit the orientation-adjusted view; both stay zero until the
         * header arrives.
         */
        public int initCanvasWidth;
        public int initCanvasHeight;
        /**
         * NORMAL holds before start and after reset; STOP holds after stop or once the last frame
         * is drawn.
         */
        private static final int PLAY_STATUS_NORMAL = 0x0;
        private static final int PLAY_STATUS_PLAYING = 0x1;
        private static final int PLAY_STATUS_PAUSE = 0x2;
        private static final int PLAY_STATUS_STOP = 0x3;

        private static final int READ_SUCCESS = 0x0;
        private static final int READ_ERROR = 0x1;
        private static final int PLAY_COMPLETE = 0x3;
        private static final int UPDATE_PROGRESS = 0x2;
        private static final int ZIP_ERROR = 0x8;

        /**
         * Built with the no-argument Handler, so messages from the reader, timer and Draw threads
         * run on the thread that created the view.
         */
        private Handler mHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case READ_SUCCESS:
                    // Skipped on a replay, where isPrepared stays true from the first prepare.
                    // Otherwise the listener is told, the view is sized, and isPrepared is set
                    // under the drawThread monitor, waking the Draw thread if it already waits.
                    if (!isRePlay) {
                        if (mOnPlayListener != null) {
                            mOnPlayListener.init(CWMediaPlayerView.this);
                        }
                        sizeChange(CWMediaPlayerView.this.getWidth(), CWMediaPlayerView.this.getHeight());
                        synchronized (drawThread) {
                            isPrepared = true;
                            if (isDrawWait) {
                                drawThread.notifyAll();
                            }
                        }
                    }
                    CWLog.d("debug", "notify");
                    break;
                case READ_ERROR:
                case ZIP_ERROR:
                    if (mOnPlayListener != null) {
                        mOnPlayListener.initFailure(CWMediaPlayerView.this);
                    }
                    break;
                case PLAY_COMPLETE:
                    if (mOnPlayListener != null) {
                        mOnPlayListener.playComplete(CWMediaPlayerView.this);
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (mOnPlayListener != null) {
                        // Duration converts recTime from seconds to ms (12.5 gives 12500);
                        // playTime is elapsed ms without pauses.
                        mOnPlayListener.progressUpdate((long) (header.getRecTime() * 1000), playTime);
                    }
                    break;
                }
            }
        };

        public SurfaceHolder holder;
        /**
         * Bitmap behind mCanvas, the canvas each merged drawTrack is bound to; backBufferBitmap
         * receives tracks once they are drawn.
         */
        public Bitmap bufferBitmap;
        private Canvas mCanvas;
        public Bitmap backBufferBitmap;
        private OnPlayListener mOnPlayListener;
        public TrackHeader header;
        private int playStatus = PLAY_STATUS_NORMAL;
        public Thread drawThread;
        /**
         * Elapsed ms since startPlayTime minus pausePlayTime, updated on each Draw pass.
         */
        private long playTime;
        private boolean isDrawWait;
        private Timer updateTimer;
        private boolean isPrepared;
        private long startPlayTime;
        private long startPausePlayTime;
        /**
         * Sums the time spent paused and the 100 ms waits for frames not yet read, so the clock
         * does not run ahead of the data.
         */
        private long pausePlayTime;
        private boolean isRePlay;
        /**
         * True while the reader thread waits on the PlayerView monitor for surfaceCreated.
         */
        private boolean isWiatSurfaceViewCreated;
        private boolean isSurfaceViewCreated;

        public TrackBase drawTrack;
        private List<TrackBase> tracks;

        private CWAudioReader mAudioReader;
        private String videoFilePath;
        private CWVideoReader mVideoReader;
        /**
         * Counts unzip attempts; only reset clears it, so a later prepare keeps counting from the
         * earlier total.
         */
        private int upZipCount = 0;
        /**
         * Directory the archive is unpacked into; its first entry is read as the video.
         */
        private File cacheFile;
        private String dataPath;
        private boolean isUpZipping;

        public PlayerView(Context context) {
            super(context);
            init();
        }

        public PlayerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public PlayerView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        /**
         * Registers for surface callbacks and uses an RGB_565 surface; setWillNotDraw(false) keeps
         * view drawing enabled.
         */
        private void init() {
            cacheFile = MSys.getVideoPlayTempFile();
            holder = getHolder();
            holder.addCallback(this);
            tracks = new ArrayList<TrackBase>();
            holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
            holder.setFormat(PixelFormat.RGB_565);
            setWillNotCacheDrawing(false);
            setWillNotDraw(false);

        }

        /**
         * Each call counts one attempt and recurses on failure. Example from zero: attempts 1 to 3
         * may succeed, and a fourth call runs the unpack but returns false anyway.
         */
        private boolean upZip(File outDirectory, File file) {
            boolean success = false;
            try {
                success = ZipUtils.upFile(file, outDirectory.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            upZipCount++;
            if (upZipCount > 3) {
                success = false;
            } else if (!success) {
                success = upZip(outDirectory, file);
            }
            return success;
        }

        /**
         * Ignored while an unpack runs; an empty or missing path only shows a toast and sends no
         * message to the listener.
         */
        private void ziping() {
            if (!isUpZipping) {
                if (dataPath == null || "".equals(dataPath)) {
                    CWToast.error(getContext(), "不存在此视频文件").show();
                    return;
                }
                final File file = new File(dataPath);
                if (!file.exists()) {
                    CWToast.error(getContext(), "不存在此视频文件").show();
                    return;
                }
                isUpZipping = true;
                new Thread() {

                    @Override
                    public void run() {

                        // Clears the cache by renaming an entry to "temp" and deleting it. Setting
                        // i to 4 ends the outer loop once one delete succeeds; otherwise up to
                        // three passes are made.
                        File[] files = cacheFile.listFiles();
                        for (int i = 0; i < 3 && files != null; i++) {
                            for (File f : files) {
                                File temp = new File(cacheFile, "temp");
                                f.renameTo(temp);
                                if (FileUtils.delete(temp)) {
                                    CWLog.d("debug", "delete success");
                                    i = 4;
                                    break;
                                }
                            }
                        }
                        boolean success = upZip(cacheFile, file);
                        if (success) {
                            // If stop came during the unpack, no reader is started.
                            if (mPlayer.playStatus == mPlayer.PLAY_STATUS_STOP) {
                                isUpZipping = false;
                                return;
                            }
                            // The first entry of the cache directory is taken as the video file.
                            final File videoFile = cacheFile.listFiles()[0];
                            mAudioReader = new CWAudioReader();
                            videoFilePath = videoFile.getAbsolutePath();
                            Log.d("debug", "-------start reader");
                            mVideoReader = new CWVideoReader(new CWVideoReader.OnReaderListener() {

                                @Override
                                public void readHeader(TrackHeader mHeader) {
                                    // Blocks until surfaceCreated notifies the PlayerView monitor,
                                    // so no bitmap or canvas is made before the surface exists.
                                    synchronized (PlayerView.this) {
                                        CWLog.d("debug", "------isSurfaceViewCreated:" + isSurfaceViewCreated);
                                        if (!isSurfaceViewCreated) {

                                            while (true) {
                                                try {
                                                    isWiatSurfaceViewCreated = true;
                                                    PlayerView.this.wait();
                                                    break;
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                    // The version is stored statically for all tracks. Size and
                                    // buffers are set before READ_SUCCESS is posted, so the main
                                    // thread's sizeChange sees the final canvas size.
                                    header = mHeader;
                                    TrackBase.version = header.getVersion();
                                    CWLog.d("debug", "------recTime:" + header.getRecTime());
                                    calcCanvasWH(CWMediaPlayerView.this.getMeasuredWidth(),
                                            CWMediaPlayerView.this.getMeasuredHeight());
                                    resetBackBufferBitmap();
                                    resetBufferBitmap();
                                    // A list of its own: on a replay the draw thread already
                                    // fills and draws tracks.
                                    List<TrackBase> temps = new ArrayList<TrackBase>();
                                    temps.add(new TrackNone());
                                    Message msg = mHandler.obtainMessage(READ_SUCCESS);
                                    msg.sendToTarget();
                                    onDraw(temps);
                                    isWiatSurfaceViewCreated = false;
                                }

                                @Override
                                public void error() {
                                    Message msg = mHandler.obtainMessage(READ_ERROR);
                                    msg.sendToTarget();
                                    CWLog.d("debug", "------error2");
                                }
                            });
                            mVideoReader.setData(videoFile.getAbsolutePath());
                            mVideoReader.start();
                        } else {
                            Message msg = mHandler.obtainMessage(ZIP_ERROR);
                            msg.sendToTarget();
                        }
                        isUpZipping = false;
                    };
                }.start();
            }
        }

        /**
         * Fits targetW x targetH inside w x h, keeping the aspect ratio and never enlarging.
         * Example: 1920x1080 into 1280x720 gives 0.667; 640x360 into 1280x720 gives 2, capped to
         * 1.
         */
        public float scale(int w, int h, int targetW, int targetH) {

            float scaleW = (float) w / (float) targetW;
            float scaleH = (float) h / (float) targetH;
            float scale =  Math.min(scaleH, scaleW);
            if (scale > 1) {
                scale = 1;
            }
            return scale;
        }

        private void calcCanvasWH(int w, int h) {
            // In portrait the measured size is swapped, so the canvas is fitted as if landscape:
            // 720x1280 is treated as 1280x720.
            Configuration config = getContext().getResources().getConfiguration();
            switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                int temp = w;
                w = h;
                h = temp;
                break;
            }
            float scale = scale(w, h,
                    CWMediaPlayerView.this.getVideoWidth(),
                    CWMediaPlayerView.this.getVideoHeight());
            // The scale is stored statically, so every track draws at this factor.
            TrackBase.SCALE = scale;
            initCanvasWidth = (int) (CWMediaPlayerView.this.getVideoWidth() * scale);
            initCanvasHeight = (int) (CWMediaPlayerView.this.getVideoHeight() * scale);
            CWLog.e("debug", "-----initCanvasWidth:" + initCanvasWidth + "      initCanvasHeight:" + initCanvasHeight
                    + "     scale:" + scale);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            CWLog.d("debug", "surfaceCreated   initCanvasHeight:" + initCanvasHeight + "    initCanvasHeight:"
                    + initCanvasHeight);
            // Both branches mark the surface created and wake a waiting reader.
            if (initCanvasHeight == 0 || initCanvasHeight == 0) {
                synchronized (this) {
                    if (isWiatSurfaceViewCreated) {
                        this.notify();
                    }
                    isSurfaceViewCreated = true;
                }
            } else {
                synchronized (this) {
                    if (isWiatSurfaceViewCreated) {
                        this.notify();
                    }
                    isSurfaceViewCreated = true;
                }

                // On a surface recreated after the canvas exists, the status is forced to PLAYING
                // just long enough for onDraw to handle a TrackNone, then restored.
                int temp = playStatus;
                List<TrackBase> temps = new ArrayList<TrackBase>();
                temps.add(new TrackNone());
                playStatus = PLAY_STATUS_PLAYING;
                onDraw(temps);
                playStatus = temp;

            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            CWLog.d("debug", "surfaceChanged");
            // While playing, the composite loop redraws; otherwise one frame is drawn here with a
            // null paint, and exceptions such as a missing header are caught.
            if (playStatus == PLAY_STATUS_PLAYING) {
                return;
            }
            Canvas mCanvas = null;
            try {
                mCanvas = holder.lockCanvas();
                surfaceDraw(mCanvas, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCanvas != null) {
                    holder.unlockCanvasAndPost(mCanvas);
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // A later readHeader will wait again for the next surfaceCreated.
            isSurfaceViewCreated = false;
        }

        private void releaseBackBufferBitmap() {
            if (backBufferBitmap != null && !backBufferBitmap.isRecycled()) {
                backBufferBitmap.recycle();
                backBufferBitmap = null;
            }
        }

        private void resetBackBufferBitmap() {
            releaseBackBufferBitmap();
            // Recycling first frees the old pixels; the new bitmap has the current canvas size.
            backBufferBitmap = Bitmap.createBitmap(initCanvasWidth, initCanvasHeight, Bitmap.Config.ARGB_8888);
        }

        private void releaseBufferBitmap() {
            if (bufferBitmap != null && !bufferBitmap.isRecycled()) {
                bufferBitmap.recycle();
                bufferBitmap = null;
            }
        }

        private void resetBufferBitmap() {
            releaseBufferBitmap();
            bufferBitmap = Bitmap.createBitmap(initCanvasWidth, initCanvasHeight, Bitmap.Config.ARGB_8888);
            CWLog.i("debug", "------initCanvasWidth:" + initCanvasWidth);
            // mCanvas is replaced with the bitmap; surfaceDraw locks on it, and newly merged
            // tracks are bound to it.
            mCanvas = null;
            mCanvas = new Canvas(bufferBitmap);
        }

        private void clearScreen() {
            // Blank bitmaps replace both buffers.
            resetBackBufferBitmap();
            resetBufferBitmap();
        }

        private void onDraw(List<TrackBase> tracks) {
            // Ignored unless playing, which is why surfaceCreated forces the status briefly.
            if (playStatus != PLAY_STATUS_PLAYING) {
                return;
            }
            for (TrackBase track : tracks) {
                if (track == null) {
                    continue;
                }
                if (track.canMerge()) {
                    // A mergeable track joins the current drawTrack; if there is none or the merge
                    // is refused, a clone becomes the new drawTrack bound to the buffer canvas.
                    if (drawTrack == null || !drawTrack.merge(track)) {
                        drawTrack = track.clone();
                        if (drawTrack == null) {
                            continue;
                        }
                        drawTrack.setCanvas(mCanvas);
                    }
                }
                if (track.needDraw() && bufferBitmap != null && !bufferBitmap.isRecycled()) {
                    // A clear track wipes both buffers and draws nothing; without a drawTrack the
                    // rest of the list is skipped.
                    if (track instanceof TrackCls) {
                        clearScreen();
                        continue;
                    }
                    if (drawTrack != null) {
                        if (backBufferBitmap != null && !backBufferBitmap.isRecycled()) {
                            drawTrack.draw(backBufferBitmap);
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        long start = 0;
        long sleepMs = 0;
        boolean needSleep = false;
        Canvas surfaceCanvas = null;
        while (true) {
            try {
                if (mPlayer.playStatus == mPlayer.PLAY_STATUS_STOP) {
                    break;
                } else if (mPlayer.playStatus == mPlayer.PLAY_STATUS_NORMAL) {
                    break;
                }else if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PAUSE) {
                    synchronized (mPlayer.drawThread) {
                        while (true) {
                            try {
                                mPlayer.drawThread.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                continue;
                            }
                            break;
                        }
                    }
                }
                start = System.currentTimeMillis();
                surfaceCanvas = mPlayer.holder.lockCanvas();
                // With no surface or header yet, the pass retries after 100 ms.
                if (surfaceCanvas == null || mPlayer.header == null) {
                    needSleep = true;
                } else {
                    needSleep = false;
                    surfaceDraw(surfaceCanvas, mPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (surfaceCanvas != null) {
                    mPlayer.holder.unlockCanvasAndPost(surfaceCanvas);
                    surfaceCanvas = null;
                }
            }
            // Targets about 30 ms a frame: a 12 ms draw sleeps 18 ms, a 35 ms draw does not sleep.
            sleepMs = needSleep ? 100 : (30 - (System.currentTimeMillis() - start));
            if (sleepMs > 0) {
                SystemClock.sleep(sleepMs);
            }
        }
    }

    private void surfaceDraw(Canvas surfaceCanvas, Paint mPaint) {
        // Paints the background, scales by matrix, then draws the back buffer, the buffer and the
        // live drawTrack. The last two are drawn holding the mCanvas monitor.
        surfaceCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int backgroundColor = mPlayer.header.getBgColor();
        surfaceCanvas.drawColor(backgroundColor);
        surfaceCanvas.save();
        surfaceCanvas.setMatrix(matrix);
        if (mPlayer.backBufferBitmap != null && !mPlayer.backBufferBitmap.isRecycled()) {
            surfaceCanvas.drawBitmap(mPlayer.backBufferBitmap, 0, 0, mPaint);
        }
        synchronized (mPlayer.mCanvas) {
            surfaceCanvas.drawBitmap(mPlayer.bufferBitmap, 0, 0, mPaint);
            if (mPlayer.drawTrack != null) {
                mPlayer.drawTrack.draw(surfaceCanvas);
            }
        }
        surfaceCanvas.restore();
    }

    /**
     * Pacing thread: reads tracks by index, compares timestamps with the play clock, and hands
     * batches to onDraw while keeping audio in step.
     */
    private class Draw implements Runnable {
        private int drawCount;
        /**
         * frameIndex is the next reader index; drawCount is how many drawable tracks this pass
         * takes; deltaT is the lateness from the last timestamp.
         */
        private int frameIndex;
        private int index = 0;
        private long deltaT;
        private int avgSleepMs;
        private long drawExpendMs;
        private long startDraw;

        @Override
        public void run() {

            synchronized (mPlayer.drawThread) {

                // Waits until READ_SUCCESS sets isPrepared; isDrawWait tells the handler to
                // notify.
                if (!mPlayer.isPrepared) {
                    while (true) {
                        try {
                            mPlayer.isDrawWait = true;
                            mPlayer.drawThread.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                        break;
                    }
                }

            }

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            
            mPlayer.startPlayTime = System.currentTimeMillis();
            // Integer frame interval: a FRAME of 25 gives 40 ms.
            avgSleepMs = 1000 / TrackBase.FRAME;
            // The loop runs only when ziping created the audio reader, which happens together with
            // the video reader.
            if (mPlayer.mAudioReader != null) {
                mPlayer.mAudioReader.reset();
                mPlayer.mAudioReader.setData(mPlayer.videoFilePath);
                mPlayer.mAudioReader.start();
                long lastSleepMs = 0;
                while (true) {
                    CWLog.d("debug", "----mPlayer.playStatus:"+mPlayer.playStatus);
                    if (mPlayer.playStatus == mPlayer.PLAY_STATUS_STOP) {
                        break;
                    } else if (mPlayer.playStatus == mPlayer.PLAY_STATUS_NORMAL) {
                        break;
                    }
                    if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PAUSE) {
                        // The pause start is recorded and audio paused; after the wake, the paused
                        // span is added to pausePlayTime so playTime excludes it.
                        mPlayer.startPausePlayTime = System.currentTimeMillis();
                        if (mPlayer.mAudioReader.isPlaying()) {
                            mPlayer.mAudioReader.puase();
                        }
                        synchronized (mPlayer.drawThread) {
                            while (true) {
                                try {
                                    mPlayer.drawThread.wait();
                                    mPlayer.pausePlayTime += (System.currentTimeMillis() - mPlayer.startPausePlayTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                    if (mPlayer.playStatus == mPlayer.PLAY_STATUS_PLAYING) {
                        if (!mPlayer.mAudioReader.isPlaying()) {
                            mPlayer.mAudioReader.start();
                        }
                    }

                    CWLog.d("debug", "-----frameIndex:" + frameIndex+"      maxFrame:"+mPlayer.mVideoReader.getMaxFrame()+"     isReaded:"+mPlayer.mVideoReader.isReaded());
                    // Once every frame is consumed and the reader has finished, the status becomes
                    // STOP and the next pass leaves the loop.
                    if (frameIndex >= mPlayer.mVideoReader.getMaxFrame() && mPlayer.mVideoReader.isReaded()) {
                        mPlayer.playStatus = mPlayer.PLAY_STATUS_STOP;
                        continue;
                    }
                    mPlayer.playTime = System.currentTimeMillis() - mPlayer.startPlayTime - mPlayer.pausePlayTime;
                    TrackBase track = mPlayer.mVideoReader.getFrame(frameIndex);
                    mPlayer.tracks.clear();
                    CWLog.d("debug", "----track:"+track);
                    // A frame not yet read costs 100 ms, counted as paused so the clock waits for
                    // the data.
                    if (track == null) {
                        SystemClock.sleep(100);
                        mPlayer.pausePlayTime += 100;
                        continue;
                    }
                    drawCount = 1;
                    index = 0;
                    deltaT = 0;

                    if (track instanceof Timestamp) {
                        Timestamp t = (Timestamp) track;
                        // Example with 40 ms frames: playTime 1000 and timestamp 880 give deltaT
                        // 120, so four tracks are drawn to catch up. If ahead, as with -30, deltaT
                        // stays negative and lengthens the sleep below.
                        deltaT = (mPlayer.playTime - t.getTimestamp() - lastSleepMs);
                        lastSleepMs=0;
                        CWLog.d("debug", "-------time deltaT:" + deltaT+"   playTime:"+mPlayer.playTime+"   timestamp:"+t.getTimestamp());
                        if (deltaT > 0) {
                            drawCount += (deltaT / avgSleepMs);
                            deltaT = 0;
                        }
                        frameIndex++;
                        track=null;
                    }
                    CWLog.d("debug", "-------time drawCount:" + drawCount);
                    startDraw = System.currentTimeMillis();
                    // Collects drawCount drawable tracks, skipping timestamps, and stops early if
                    // the next frame is not read yet.
                    for (; index < drawCount;) {
                        if (track == null) {
                            track = mPlayer.mVideoReader.getFrame(frameIndex);
                        }
                        if (track == null) {
                            break;
                        }
                        if (!(track instanceof Timestamp)) {
                            mPlayer.tracks.add(track);
                            index ++;
                        }
                        track = null;
                        frameIndex++;
                    }

                    mPlayer.onDraw(mPlayer.tracks);
                    drawExpendMs = (System.currentTimeMillis() - startDraw);
                    // Example: 40 ms interval, 5 ms draw and deltaT -30 sleep 65 ms. A negative
                    // result is kept in lastSleepMs instead of sleeping and enters the next sleep
                    // and the next timestamp comparison, which resets it.
                    long sleepMs = avgSleepMs - drawExpendMs - deltaT +lastSleepMs;
                    CWLog.d("debug", "-------time drawExpendMs:" + drawExpendMs + "   avgSleepMs:" + avgSleepMs
                            + "    sleepMs:" + sleepMs);

                    if (sleepMs > 0) {
                        try {
                            Thread.sleep(sleepMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        lastSleepMs = sleepMs;
                    }

                }
                // Reached on stop, reset or the end of frames: audio and video stop and
                // PLAY_COMPLETE is posted. drawThread is dropped so start makes a new one, and the
                // reStart guard clears.
                synchronized (mPlayer.mAudioReader) {
                    if (mPlayer.mAudioReader.isPlaying()) {
                        mPlayer.mAudioReader.stop();
                    }
                }
                mPlayer.mVideoReader.stop();
                CWLog.d("debug", "----complete");
                mPlayer.mHandler.obtainMessage(mPlayer.PLAY_COMPLETE).sendToTarget();
                mPlayer.drawThread = null;
                if (mPlayer.updateTimer != null) {
                    mPlayer.updateTimer.cancel();
                }
                reStart = false;
            }
        }
    }
    @Override
    public Bitmap getCurBitmap() {
        Bitmap mBitmap = null;
        if (mPlayer != null && mPlayer.bufferBitmap != null) {
            mBitmap = Bitmap.createBitmap(mPlayer.bufferBitmap);
            if (mPlayer.drawTrack != null) {
                Canvas mCanvas = new Canvas(mBitmap);
                int backgroundColor = mPlayer.header.getBgColor();
                mCanvas.drawColor(backgroundColor);
                if (TrackBase.version != 0x1000001) {
                    mCanvas.drawBitmap(mPlayer.backBufferBitmap, 0, 0, null);
                }
                mCanvas.drawBitmap(mPlayer.bufferBitmap, 0, 0, null);
                mPlayer.drawTrack.flush(mCanvas);
            }
        }
        return mBitmap;
    }
}
