/*
 * Renders a white page, then an optional photo fitted into a centred rectangle, then an offscreen
 * ARGB layer that holds the strokes. Touch events build a smoothed path and draw it into that
 * layer with either the pen paint or the clearing eraser paint. The recorder created by start
 * polls getCurAction, which reports trackAction and the last touch point. insertPhoto, confirmPic,
 * clsScreen and each touch-down switch trackAction so the samples mark those steps. save detaches
 * the recorder, writes a header carrying the measured duration and zips the recording directory on
 * a worker thread, then reports on the main looper through Callback. The layer exists only after
 * the first non-zero size, so touches are refused until measured() has fired.
 */
package com.caldario.libs.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Drawing board for graffiti: a photo laid on a white page, pen strokes and an eraser on top.
 * While recording, CWVideoRecorder samples the current action every tick into Track.cwdt beside
 * the voice track; save packs the recording directory into "path.cwpk".
 */
public class CWVideoPallete extends View implements CWVideoRecorderCallback {

    /** What the screen hears from the board; each step does nothing unless overridden. */
    public static class Callback {
        public void saveComplete() {
        }

        public void saveError() {
        }

        public void measured() {
        }

        public void showPanel() {
        }
    }

    /**
     * Stroke layer, created once at the first non-zero size and drawn above the photo; erasing
     * makes its pixels transparent, so the photo or the white page shows through.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Its colour never shows: the CLEAR transfer mode set in the constructor turns touched pixels
     * of mBitmap transparent instead of painting white.
     */
    private final Paint mEaserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Path mPath = new Path();
    private boolean isEaser;
    /**
     * Previous touch point, updated after every event; it is the control point of the next curve
     * and the x,y reported in each sample.
     */
    private float lastX, lastY;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; reported as the first field of every
     * sample.
     */
    private boolean down;
    private Bitmap mPhoto;
    private Rect mPhotoRect;
    /**
     * Starts as NORMAL, which getCurAction reports as MOUSE; PHOTO and CLS stay set until a
     * touch-down or confirmPic replaces them.
     */
    private int trackAction = TrackBase.TRACK_ACTION_NORMAL;
    private Callback mCallback = new Callback();
    private CWVideoRecorder mRecorder;
    private String mRecordDir;
    /**
     * Set by start; duration is computed from it only when save runs, so getDuration stays 0 while
     * recording.
     */
    private long startTime;
    private long duration;

    public CWVideoPallete(Context context) {
        this(context, null);
    }

    public CWVideoPallete(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(mPenPaint, Color.RED, 6);
        initPaint(mEaserPaint, Color.WHITE, 20);
        mEaserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private static void initPaint(Paint paint, int color, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
    }

    public void setCallback(Callback callback) {
        mCallback = callback == null ? new Callback() : callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only while no layer exists: later size changes neither resize the existing layer
        // nor call measured again, and after relase the next size change builds a fresh one.
        if (w > 0 && h > 0 && mBitmap == null) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCallback.measured();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: page, photo, strokes. The eraser only clears the stroke layer, so it can
        // never remove the photo.
        canvas.drawColor(Color.WHITE);
        if (mPhoto != null && !mPhoto.isRecycled()) {
            canvas.drawBitmap(mPhoto, null, mPhotoRect, mBitmapPaint);
        }
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a layer there is nowhere to draw, so the gesture is left unconsumed and later
        // events of it are not delivered here.
        if (mCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                down = true;
                trackAction = isEaser ? TrackBase.TRACK_ACTION_EASER : TrackBase.TRACK_ACTION_MOUSE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint between the last and current points, using the last point
                // as the control. For example, last (10,10) and now (20,30) gives control (10,10)
                // and end (15,20). The whole path since touch-down is redrawn each time with the
                // current paint.
                mPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                mCanvas.drawPath(mPath, isEaser ? mEaserPaint : mPenPaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finishes with a straight segment to the lift point, so the stroke reaches where
                // the finger left even though moves only reach midpoints.
                mPath.lineTo(x, y);
                mCanvas.drawPath(mPath, isEaser ? mEaserPaint : mPenPaint);
                mPath.reset();
                down = false;
                // Fires after every stroke, including cancelled ones.
                mCallback.showPanel();
                break;
            default:
                break;
        }
        // Also stored on ACTION_DOWN, so the first move curves from the touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * The sample CWVideoRecorder writes, in the form TrackMouse reads back:
     * "(down,colorIndex,widthIndex,pan,x,y)", pan 0 for the eraser and 1 for the pen.
     */
    @Override
    public RecorderMode getCurAction() {
        RecorderMode mode = new RecorderMode();
        // Before any touch the board reports MOUSE, not NORMAL.
        mode.action = trackAction == TrackBase.TRACK_ACTION_NORMAL ? TrackBase.TRACK_ACTION_MOUSE : trackAction;
        Paint paint = isEaser ? mEaserPaint : mPenPaint;
        // The colour index always comes from the pen paint, even in eraser mode, while the width
        // index comes from the active paint. Coordinates are truncated: a pen touch held at
        // (120.7, 45.2) gives "(1,c,w,1,120,45)", with c and w from the TrackBase conversions.
        mode.frame = "(" + (down ? 1 : 0) + "," + TrackBase.convertColorIndexByColor(mPenPaint.getColor()) + ","
                + TrackBase.convertWidthIndexByWidth((int) paint.getStrokeWidth()) + "," + (isEaser ? 0 : 1) + ","
                + (int) lastX + "," + (int) lastY + ")";
        return mode;
    }

    public void setColor(int color) {
        mPenPaint.setColor(color);
    }

    public int getPenColor() {
        return mPenPaint.getColor();
    }

    public void setWidth(int width) {
        // Affects the next drawn segment; because the whole path is redrawn, a width change in
        // mid-stroke also repaints the earlier part of that stroke at the new width.
        mPenPaint.setStrokeWidth(width);
    }

    public void setEaserWidth(int width) {
        mEaserPaint.setStrokeWidth(width);
    }

    public void setPaint() {
        isEaser = false;
    }

    public void setEaser() {
        isEaser = true;
    }

    public void setTrackAction(int action) {
        trackAction = action;
    }

    /** Lays the photo under the strokes, fitted to the board when scale is set, else centred as it is. */
    public void insertPhoto(Bitmap photo, boolean scale) {
        // Before layout the view size is 0, so the call is ignored and the photo is not kept.
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mPhoto = photo;
        int w = photo.getWidth();
        int h = photo.getHeight();
        if (scale) {
            // Example: board 1080x1920 and photo 2000x1000 give ratio min(0.54, 1.92) = 0.54, so
            // the photo becomes 1080x540 at left 0, top (1920-540)/2 = 690. Unscaled, a photo
            // larger than the board gets a negative origin and is cropped by the view.
            float ratio = Math.min((float) getWidth() / w, (float) getHeight() / h);
            w = (int) (w * ratio);
            h = (int) (h * ratio);
        }
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        mPhotoRect = new Rect(left, top, left + w, top + h);
        // Samples report PHOTO until confirmPic or the next touch-down.
        trackAction = TrackBase.TRACK_ACTION_PHOTO;
        invalidate();
    }

    /** Ends placing the photo; the next samples are strokes again. */
    public void confirmPic() {
        if (trackAction == TrackBase.TRACK_ACTION_PHOTO) {
            trackAction = isEaser ? TrackBase.TRACK_ACTION_EASER : TrackBase.TRACK_ACTION_MOUSE;
        }
    }

    /** Wipes the strokes. */
    public void clsScreen() {
        if (mCanvas != null) {
            // Clearing with transparent wipes the stroke layer only; the photo stays, and samples
            // report CLS until the next touch-down.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        trackAction = TrackBase.TRACK_ACTION_CLS;
        invalidate();
    }

    /** Takes the photo away. */
    public void clearContent() {
        // Strokes stay; only the photo layer goes.
        mPhoto = null;
        mPhotoRect = null;
        invalidate();
    }

    /** The strokes and the photo as one picture. */
    public Bitmap getBitmap() {
        // draw runs the full view drawing, onDraw included, so the result has the white page,
        // photo and strokes. The size floor of 1 keeps createBitmap from rejecting a zero size
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void start(Handler handler, int simpleRate) {
        // A new directory under the cache dir for each recording, named with the current time; its
        // folder name becomes the prefix of every entry in the packed file.
        mRecordDir = getContext().getCacheDir() + File.separator + "p1p_" + System.currentTimeMillis();
        // The header given at start has recTime 0; save builds the header with the real duration.
        mRecorder = new CWVideoRecorder(this, getHeader(0), mRecordDir);
        mRecorder.start(handler, simpleRate);
        startTime = System.currentTimeMillis();
        duration = 0;
    }

    public boolean isRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }

    /** Milliseconds recorded by the last recording. */
    public long getDuration() {
        return duration;
    }

    /**
     * Leaves mRecorder set, so save still works after stop; the duration is taken when save runs
     * and so includes any gap after stop.
     */
    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
    }

    /** Ends the recording and packs it into path + ".cwpk" off the UI thread. */
    public void save(final String path, boolean showPro) {
        // Never started, already saved, reset or destroyed: the failure is reported at once on the
        // caller's thread.
        if (mRecorder == null) {
            mCallback.saveError();
            return;
        }
        duration = System.currentTimeMillis() - startTime;
        final CWVideoRecorder recorder = mRecorder;
        final String dir = mRecordDir;
        final TrackHeader header = getHeader(duration);
        // Cleared before the worker starts, so a second save reports an error instead of packing
        // twice, and isRecording turns false immediately.
        mRecorder = null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    recorder.save(header);
                    pack(new File(dir), new File(path + ".cwpk"));
                    ok = true;
                } catch (Throwable e) {
                    ok = false;
                }
                final boolean success = ok;
                // Callbacks are posted to the main looper, so Callback methods always run on the
                // UI thread; mCallback is read at that moment, not at save time.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            mCallback.saveComplete();
                        } else {
                            mCallback.saveError();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Built on the caller's thread from the current view size. recTime is converted to seconds:
     * 12345 ms gives 12.345.
     */
    private TrackHeader getHeader(long recTime) {
        TrackHeader header = new TrackHeader();
        header.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        header.setRecTime(recTime / 1000f);
        header.setWidth(getWidth());
        header.setHeight(getHeight());
        header.setBgColor(Color.WHITE);
        return header;
    }

    private static void pack(File dir, File dest) throws IOException {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                byte[] buf = new byte[8192];
                for (File f : files) {
                    out.putNextEntry(new ZipEntry(dir.getName() + "/" + f.getName()));
                    FileInputStream in = new FileInputStream(f);
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            }
        } finally {
            // Closing writes the archive's central directory; it also runs when copying fails.
            out.close();
        }
    }

    /** Starts the board over: no recording, pen mode. */
    public void reset() {
        // Keeps the strokes, the photo and the layer; only recording state and the tool go back to
        // the start.
        stop();
        mRecorder = null;
        duration = 0;
        isEaser = false;
        trackAction = TrackBase.TRACK_ACTION_NORMAL;
    }

    /** Drops a recording in progress. */
    public void destory() {
        // Unlike reset, keeps duration, tool and trackAction.
        stop();
        mRecorder = null;
    }

    /** Frees the board's bitmap. */
    public void relase() {
        // After this, touches are refused and onDraw draws no strokes until a size change creates
        // a new layer.
        stop();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        mCanvas = null;
    }
}
