/*
 * Records camera video with MediaRecorder into a file on external storage named by the current
 * time in milliseconds. A caller takes the singleton, fills a Build (often starting from
 * getDefaultConfig) with a camera, a SurfaceView and encoder settings, calls build() to install
 * it, sets a RecorderInterface, and then calls startRecord and stopRecord. startRecord applies the
 * Build in prepareVideoRecorder, starts recording and starts a one-second Timer that reports
 * elapsed seconds. A stop call, reaching the maximum duration, or an error cancels the timer,
 * releases the recorder and relocks the camera. It then reports recorderFinish with the file path
 * or recorderError. The recorder, the timer, the active Build and the isRecording flag are shared
 * across all these paths.
 */
package com.caldario.xixinbase.util;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceView;

import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class VideoRecorderTool
{
    private final String TAG = VideoRecorderTool.class.getSimpleName();
    private MediaRecorder mMediaRecorder;
    private static VideoRecorderTool videoRecorderTool;
    /**
     * Elapsed seconds of the current recording: reset to 0 in startTimer and incremented on each
     * timer tick.
     */
    private int mCurrentTime;
    private Timer mTimer;
    private RecorderInterface mRecorderInterface;
    private String mMediaRecorderLocalPath;
    private boolean isRecording = false;
    /**
     * The active configuration. It must be installed through build() or setBuild, with a
     * SurfaceView, before startRecord; releaseMediaRecorder also reads it.
     */
    private Build mBuild;
    private String mSuffix = Suffix.mp4;

    public static interface RecorderInterface
    {
        public void recording(int mCurrentTime);

        public void recorderFinish(String localPath);

        public void recorderError();
    }

    /**
     * This Timer is replaced by a new one in startTimer. The recorder made here is nulled by any
     * release and recreated on demand.
     */
    private VideoRecorderTool()
    {
        if (mMediaRecorder == null)
        {
            mMediaRecorder = new MediaRecorder();
            mTimer = new Timer();
        }
    }

    /**
     * Creates the instance on the first call; later calls return the same object, so all callers
     * share the Build, the listener and the recorder state.
     */
    public static VideoRecorderTool getInstence()
    {
        if (videoRecorderTool == null)
        {
            videoRecorderTool = new VideoRecorderTool();
        }
        return videoRecorderTool;
    }

    /**
     * A null build is ignored and the previous configuration is kept. The recorder is recreated if
     * an earlier release had nulled it.
     */
    public void setBuild(Build build)
    {
        if (build != null)
        {
            this.mBuild = build;
            if (mMediaRecorder == null)
            {
                mMediaRecorder = new MediaRecorder();
            }
        }
    }

    public void startRecord()
    {
        // Precondition: without a Build and a SurfaceView the preview surface cannot be set, so
        // the call fails fast with a RuntimeException.
        if (mBuild == null || mBuild.sv == null)
        {
            throw new RuntimeException("请先配置相关参数或者需要设置一个surfaceview");
        }

        // For example, the storage root, a separator, 1234567 and ".mp4" give ".../1234567.mp4",
        // so each recording goes to a new file.
        mMediaRecorderLocalPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis()
                + mSuffix;
        try
        {
            File file = new File(mMediaRecorderLocalPath);
            // A leftover file with the same name is removed so the recorder writes a fresh file.
            if (file.exists())
            {
                file.delete();
            }

            // After a previous recording the recorder was released and set to null, so a new one
            // is needed.
            if (mMediaRecorder == null)
            {
                mMediaRecorder = new MediaRecorder();
            }

            // The path is stored in the Build because prepareVideoRecorder reads the output file
            // from there.
            mBuild.setOutputpath(file.getAbsolutePath());

            // If preparation fails, the recorder is released and recorderError() is reported,
            // as it is for an exception.
            if (prepareVideoRecorder())
            {
                // Runtime errors from the recorder stop the timer, release the recorder (which
                // relocks the camera) and clear the flag before recorderError is reported.
                mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
                {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra)
                    {
                        stopTimer();
                        releaseMediaRecorder();
                        isRecording = false;
                        mRecorderInterface.recorderError();

                        CWLog.d(TAG, "录制发生错误");
                    }
                });
                mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
                {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra)
                    {
                        CWLog.d("videorecorder", "what =" + what + " extra=" + extra);
                        // When the setMaxDuration limit is hit, this goes through stopRecord, so
                        // the caller gets recorderFinish with the path just as for a manual stop.
                        // That happens only when a listener is set.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                        {
                            if (mRecorderInterface != null)
                            {
                                stopRecord();
                            }
                        }
                    }
                });
                mMediaRecorder.start();
                // The flag is set only after start() returns; if start() throws, the catch below
                // leaves it false.
                isRecording = true;
                CWLog.d(TAG, "开始录制");
                // The timer starts after recording does, so the first recording() callback reports
                // 0.
                startTimer();
            }
            else
            {
                // prepareVideoRecorder has already released the recorder on a prepare failure, and
                // since the field is then null this second release does nothing.
                releaseMediaRecorder();
                if (mRecorderInterface != null)
                {
                    mRecorderInterface.recorderError();
                }
            }

        }
        catch (Exception e)
        {
            // This also catches exceptions from the setter calls in prepareVideoRecorder and from
            // start(), which that method does not catch itself.
            e.printStackTrace();
            stopTimer();
            releaseMediaRecorder();
            isRecording = false;
            if (mRecorderInterface != null)
            {
                mRecorderInterface.recorderError();
            }
        }
    }

    public boolean isRecording()
    {
        return isRecording;
    }

    /**
     * Does nothing unless recording, so a second stop, such as a manual stop after the maximum
     * duration, has no effect.
     */
    public void stopRecord()
    {
        if (isRecording)
        {
            try
            {
                // stop recording and release camera
                mMediaRecorder.stop(); // stop the recording
                // The timer is cancelled and the recorder released before recorderFinish, so the
                // listener gets a finished file and no further ticks.
                stopTimer();
                releaseMediaRecorder(); // release the MediaRecorder object

                if (mRecorderInterface != null)
                {
                    mRecorderInterface.recorderFinish(mMediaRecorderLocalPath);
                }
                // On a RuntimeException the recorder is released and the flag is cleared in the catch.
                isRecording = false;
                CWLog.d(TAG, "录制结束");
            }
            catch (RuntimeException e)
            {
                // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded,
                // for example when stopped right after start. The partial recording is then
                // reported as recorderError instead of recorderFinish.
                e.printStackTrace();
                stopTimer();
                releaseMediaRecorder();
                isRecording = false;
                if (mRecorderInterface != null)
                {
                    mRecorderInterface.recorderError();
                }
            }
        }
    }

    /**
     * Final teardown. It releases the recorder without a reset, then unlocks and releases the
     * Build's camera. It does nothing once the recorder is null, as after any finished or failed
     * recording.
     */
    public void recycleResouce()
    {
        if (mMediaRecorder != null)
        {
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mBuild.camera != null)
            {
                mBuild.camera.unlock();
                mBuild.camera.release();
            }
        }
    }

    private void startTimer()
    {
        mCurrentTime = 0;
        // A cancelled java.util.Timer cannot schedule new tasks, so each recording gets a fresh
        // Timer.
        mTimer = new Timer();
        // No initial delay and a 1000 ms period give ticks at 0 s, 1 s, 2 s and so on.
        mTimer.schedule(new MyTimerTask(), 0, 1000);
    }

    private void stopTimer()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread, so recording() is called off the main thread.
     */
    private class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if (mRecorderInterface != null)
            {
                mRecorderInterface.recording(mCurrentTime);
            }
            // The count goes up after it is reported. The first call therefore gets 0, and the
            // call made three seconds in gets 3.
            mCurrentTime++;
        }
    }

    /**
     * An inner, non-static class, because build() writes the outer tool's mBuild. Its
     * package-private fields are read directly by prepareVideoRecorder and releaseMediaRecorder,
     * and each setter returns this so calls can be chained.
     */
    public class Build
    {
        SurfaceView sv;
        Camera camera;
        /**
         * Overwritten by startRecord with the new file path on every recording.
         */
        String outPutPath = "";
        /**
         * Milliseconds, passed to MediaRecorder.setMaxDuration.
         */
        int maxDuration;
        int audio_source;
        int video_source;
        int output_format;
        int audio_encoder;
        int video_encoder;
        /**
         * Passed to setOrientationHint, which rotates the recorded video in playback.
         */
        int degrees;
        int rate;

        public Build setAudioSource(int audio_source)
        {
            this.audio_source = audio_source;
            return this;
        }

        public Build setVideoSource(int video_source)
        {
            this.video_source = video_source;
            return this;
        }

        public Build setOutputFormat(int output_format)
        {
            this.output_format = output_format;
            return this;
        }

        public Build setAudioEncoder(int audio_encoder)
        {
            this.audio_encoder = audio_encoder;
            return this;
        }

        public Build setVideoEncoder(int video_encoder)
        {
            this.video_encoder = video_encoder;
            return this;
        }

        public Build setVideoFrameRate(int rate)
        {
            this.rate = rate;
            return this;
        }

        public Build setSurfaceView(SurfaceView sv)
        {
            this.sv = sv;
            return this;
        }

        public Build setCamera(Camera camera)
        {
            this.camera = camera;
            return this;
        }

        public Build setOutputpath(String outPutPath)
        {
            this.outPutPath = outPutPath;
            return this;
        }

        public Build setDegress(int degress)
        {
            this.degrees = degress;
            return this;
        }

        public Build setmaxDuration(int maxDuration)
        {
            this.maxDuration = maxDuration;
            return this;
        }

        /**
         * Installs this configuration as the tool's active one and makes sure a recorder exists.
         */
        public void build()
        {
            mBuild = this;
            if (mMediaRecorder == null)
            {
                mMediaRecorder = new MediaRecorder();
            }
            setBuild(mBuild);
        }
    }

    /**
     * File extensions for the output name; mp4 is the default.
     */
    public static class Suffix
    {
        public static final String mp4 = ".mp4";
        public static final String gp3 = ".3gp";
    }

    /**
     * Returns a new Build without installing it. It records mic audio and camera video into an
     * MPEG-4 container, with the default audio encoder and MPEG-4 SP video. It uses 5 fps, a 90
     * degree rotation and a limit of 60 * 1000 = 60000 ms, which is 60 s. The camera and the
     * SurfaceView are left unset, so the caller must add them and call build().
     */
    public Build getDefaultConfig()
    {
        Build mBuild = new Build();
        mBuild.setAudioSource(MediaRecorder.AudioSource.MIC).setVideoSource(MediaRecorder.VideoSource.CAMERA)
                .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4).setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                .setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP).setVideoFrameRate(5).setDegress(90)
                .setmaxDuration(60 * 1000);
        return mBuild;

    }

    /**
     * Returns true only when prepare() succeeds; on a prepare failure it releases the recorder
     * itself. Exceptions thrown by the setter calls are not caught here and propagate to
     * startRecord's catch.
     */
    private boolean prepareVideoRecorder()
    {

        boolean prepared = false;

        // Step 1: Unlock and set camera to MediaRecorder
        if (mBuild.camera != null)
        {
            // On Android the app must unlock the Camera before MediaRecorder can use it.
            // releaseMediaRecorder locks it again afterwards.
            mBuild.camera.unlock();
            mMediaRecorder.setCamera(mBuild.camera);
        }

        // Step 2: Set sources
        mMediaRecorder.setAudioSource(mBuild.audio_source);
        mMediaRecorder.setVideoSource(mBuild.video_source);
        mMediaRecorder.setOutputFile(mBuild.outPutPath);

        // Set formats and encoders
        mMediaRecorder.setOutputFormat(mBuild.output_format);
        mMediaRecorder.setAudioEncoder(mBuild.audio_encoder);
        mMediaRecorder.setVideoEncoder(mBuild.video_encoder);
        // The video size is fixed at 720x1280 whatever the Build holds. The bit rate is 5 * 1024 *
        // 1024 = 5242880 bits per second.
        mMediaRecorder.setVideoSize(720, 1280);
        mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        // Reaching this limit raises MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which the info
        // listener in startRecord turns into stopRecord.
        mMediaRecorder.setMaxDuration(mBuild.maxDuration);
        mMediaRecorder.setVideoFrameRate(mBuild.rate);
        mMediaRecorder.setOrientationHint(mBuild.degrees);
        // Step 6: Set preview output
        mMediaRecorder.setPreviewDisplay(mBuild.sv.getHolder().getSurface());

        // Step 7: Prepare configured MediaRecorder
        try
        {
            mMediaRecorder.prepare();
            prepared = true;
        }
        catch (IllegalStateException e)
        {
            CWLog.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
        }
        catch (IOException e)
        {
            CWLog.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
        }
        return prepared;
    }

    /**
     * Resets, releases and nulls the recorder, so repeated calls do nothing and startRecord
     * creates a new one. It relocks the camera so the app can use it again. It reads
     * mBuild.camera, so a Build must have been installed first.
     */
    public void releaseMediaRecorder()
    {
        if (mMediaRecorder != null)
        {
            mMediaRecorder.reset(); // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            if (mBuild.camera != null)
            {
                mBuild.camera.lock(); // lock camera for later use
            }
        }
    }

    public void releaseCamera()
    {
        // Release is handed to CWCamera.instance() rather than done on the Build's camera
        // directly, and only when the Build has a camera.
        if (mBuild.camera != null)
        {
            CWCamera.instance().release();
        }
    }

    /**
     * The listener is optional on the paths that check it for null, but the recorder's error
     * listener calls it without a check.
     */
    public void setRecorderInterface(RecorderInterface recorderInterface)
    {
        this.mRecorderInterface = recorderInterface;
    }
}
