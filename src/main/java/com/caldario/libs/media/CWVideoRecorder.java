/*
 * Records a drawing session into a directory as Track.mp3 audio and a Track.cwdt track file
 * written through CWMedia. A Timer task runs every 20 ms. It asks the callback for the current
 * RecorderMode, adds periodic elapsed-time stamps, and queues both on recorderModes. A writer
 * thread (run) waits on that list, groups consecutive modes of one action into <n> nodes, and
 * writes one <Frame> element per 50 non-timestamp modes. Callers set a data source, call start,
 * may pause and resume, then call save(TrackHeader), which stops both threads, waits for the
 * writer and writes the header again before closing the file.
 */
package com.caldario.libs.media;

import android.os.Handler;
import android.os.Process;

import com.caldario.libs.jni.CWMedia;
import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.caldario.libs.media.mode.TrackBase.CLEAR_NODE;
import static com.caldario.libs.media.mode.TrackBase.FRAME;
import static com.caldario.libs.media.mode.TrackBase.MOUSE_NODE;
import static com.caldario.libs.media.mode.TrackBase.PHOTO_NODE;
import static com.caldario.libs.media.mode.TrackBase.TIME_NODE;
import static com.caldario.libs.media.mode.TrackBase.TRACK_ACTION_CLS;
import static com.caldario.libs.media.mode.TrackBase.TRACK_ACTION_EASER;
import static com.caldario.libs.media.mode.TrackBase.TRACK_ACTION_MOUSE;
import static com.caldario.libs.media.mode.TrackBase.TRACK_ACTION_PHOTO;
import static com.caldario.libs.media.mode.TrackBase.TRACK_ACTION_TIME_STAMP;

public class CWVideoRecorder implements Runnable {
    private static final String TAG = "video";
    private String dataSource;
    private boolean isSave;
    private CWAudioRecorderMp3 mAudioRecord;
    private Object async = new Object();
    /**
     * puase is read and written under the async lock. isWait is set by the writer under the
     * recorderModes lock, so the timer calls notify only when the writer is actually waiting.
     */
    private boolean puase, stop, isWait;
    private int frameIndex;
    /**
     * puaseTime is the total paused milliseconds subtracted from time stamps. puaseStartTime is
     * when the current pause was first seen, and 0 when none is pending.
     */
    private long puaseTime, puaseStartTime;
    private Thread recordThread;
    private CWVideoRecorderCallback mVideoRecorder;
    private TrackHeader mHeader;
    private StringBuilder frame;
    private StringBuilder frames;
    private long handle;
    private List<RecorderMode> recorderModes;
    /**
     * Action of the node currently open in frames; Integer.MIN_VALUE means no node is open, so no
     * closing tag is due.
     */
    private int lastTrackAction = Integer.MIN_VALUE;
    private Timer recorderTimer;
    private int FRAME_TIME_STAMP = 12;
    /**
     * Tick counter that wraps to 0 at FRAME (50). With FRAME_TIME_STAMP 12 and a 20 ms period,
     * stamps fall on ticks 12, 24, 36 and 48 of each cycle, about every 240 ms, with a 14-tick gap
     * across the wrap.
     */
    private int recFrame = 0;
    private long startTime;
    private int simpleRate;
    private boolean isSaved;

    public CWVideoRecorder(CWVideoRecorderCallback recorderCallback,
                           TrackHeader header) {
        mVideoRecorder = recorderCallback;
        mHeader = header;
        frames = new StringBuilder();
        frame = new StringBuilder();
        recorderModes = new ArrayList<RecorderMode>();
        recorderTimer = new Timer();
        recorderTask = new RecordTask();
    }

    public CWVideoRecorder(CWVideoRecorderCallback recorderCallback,
                           TrackHeader header, String destPath) {
        this(recorderCallback, header);
        setDataSource(destPath);
    }

    public void setVideoRecorder(CWVideoRecorderCallback recorderCallback) {
        mVideoRecorder = recorderCallback;
    }

    /**
     * Treats dataSource as a directory and creates it with its parents if absent; Track.mp3 and
     * Track.cwdt are later opened inside it.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        File dir = new File(dataSource);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private TimerTask recorderTask;

    /**
     * Runs on the Timer thread every 20 ms once run has scheduled it, and is the only code that
     * adds to recorderModes.
     */
    class RecordTask extends TimerTask {
        boolean isFisrt = true;

        @Override
        public void run() {
            if (!isFisrt) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                isFisrt = true;
            }
            boolean temp;
            synchronized (async) {
                temp = puase;
            }
            // While paused nothing is queued, and only the first paused tick records
            // puaseStartTime. The span from that tick to the next stamp tick after resume is added
            // to puaseTime. Example: the pause is first seen at 1000 ms and the next stamp tick is
            // at 4000 ms, so 3000 ms is subtracted from every later stamp.
            if (!temp) {
                RecorderMode mRecorderMode = mVideoRecorder.getCurAction();
                synchronized (recorderModes) {
                    recorderModes.add(mRecorderMode);
                }
                recFrame++;
                if (recFrame % FRAME_TIME_STAMP == 0) {
                    long currerntTime = System.currentTimeMillis();
                    if (puaseStartTime > 0) {
                        puaseTime += currerntTime - puaseStartTime;
                        puaseStartTime = 0;
                    }
                    RecorderMode mRecorderMode2 = new RecorderMode();
                    // Stamp value is milliseconds since startTime minus paused time. Example: now
                    // is startTime + 5000 with 3000 ms paused, which gives "2000".
                    mRecorderMode2.frame = String.valueOf(currerntTime
                            - startTime - puaseTime);
                    mRecorderMode2.action = TRACK_ACTION_TIME_STAMP;
                    synchronized (recorderModes) {
                        recorderModes.add(mRecorderMode2);
                    }
                }
                if (recFrame == FRAME) {
                    recFrame = 0;
                }
                synchronized (recorderModes) {
                    if (isWait) {
                        isWait = false;
                        recorderModes.notify();
                    }
                }
            } else if (puaseStartTime <= 0) {
                puaseStartTime = System.currentTimeMillis() ;
            }
        }

    }

    /**
     * Must run before puase, resume or save, since they use mAudioRecord; a simpleRate of 0 means
     * 44100 Hz. A second call creates a new audio recorder but starts a new writer thread only if
     * the previous one has ended.
     */
    public void start(final Handler mHandler) {
        mAudioRecord = new CWAudioRecorderMp3(dataSource + "/Track.mp3", simpleRate == 0 ? 44100 : simpleRate, mHandler);
        if (recordThread == null || !recordThread.isAlive()) {
            recordThread = new Thread(this);
            recordThread.start();
        }
    }

    public void start(final Handler mHandler, int simpleRate) {
        this.simpleRate = simpleRate;
        start(mHandler);
    }

    public void puase() {
        synchronized (async) {
            puase = true;
            mAudioRecord.puase();
        }
    }

    public void resume() {
        synchronized (async) {
            puase = false;
            mAudioRecord.resume();
        }
    }

    /**
     * Cancelling the timer stops new modes; the notify lets a waiting writer return so its loop
     * sees stop.
     */
    public void stop() {
        stop = true;
        if (mAudioRecord != null && mAudioRecord.isRecording()) {
            mAudioRecord.stop();
        }
        recorderTimer.cancel();
        synchronized (recorderModes) {
            recorderModes.notify();
        }
    }

    public boolean isRecording() {
        return mAudioRecord == null ? false : mAudioRecord.isRecording();
    }

    /**
     * Joins the writer so its final flush and save finish before this returns; the isSaved check
     * then covers the case where the writer did not save. When called on the writer thread itself,
     * the join is skipped.
     */
    public void save(TrackHeader header) {
        mHeader = header;
        isSave = true;
        stop();
        Thread writer = recordThread;
        if (writer != null && writer != Thread.currentThread()) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!isSaved) {
            save();
        }
    }

    /**
     * Rewrites the shared frame builder into an open node tag, e.g. MOUSE_NODE gives <n n="M" v="
     * . Callers append its contents at once, because the next call clears it.
     */
    private StringBuilder getFrameByTrackAction(String action) {
        frame.delete(0, frame.length());
        frame.append("<");
        frame.append(TrackBase.NODE);
        frame.append(" ");
        frame.append(TrackBase.NAME_ATTR);
        frame.append("=\"");
        frame.append(action + "\" ");
        frame.append(TrackBase.VALUE);
        frame.append("=\"");
        return frame;
    }

    @Override
    public void run() {
        // If save was called before this thread ran, nothing is opened or recorded.
        if (!isSave) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // The header is written before audio and the timer start, so frames follow it; any
                // failure in this block ends the thread without recording.
                handle = CWMedia.openCwdt(dataSource + "/Track.cwdt",
                        false);
                CWMedia.writeCwdtHead(handle, mHeader.format());
                mAudioRecord.start();
                recorderTimer.schedule(recorderTask, 0, 20);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            startTime = System.currentTimeMillis();
            RecorderMode mRecorderMode;
            while (!stop) {
                // Checks the size under the lock; the wait may still return with nothing queued,
                // and the isEmpty check that follows covers that case.
                boolean queued;
                synchronized (recorderModes) {
                    if (recorderModes.isEmpty() && !stop) {
                        isWait = true;
                        try {
                            recorderModes.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    queued = !recorderModes.isEmpty();
                    mRecorderMode = queued ? recorderModes.remove(0) : null;
                }
                if (queued) {
                    if (mRecorderMode != null) {
                        // On an action change the open node is closed, dropping its trailing ';',
                        // and a node for the new action is opened. Example: modes M a, M b, T 240,
                        // M c give <n n="M" v="a;b" /><n n="T" v="240" /><n n="M" v="c;
                        if (lastTrackAction != mRecorderMode.action) {
                            if (lastTrackAction != Integer.MIN_VALUE) {
                                int len = frames.length();
                                if (frames.lastIndexOf(";") == len - 1) {
                                    frames.delete(len - 1, len);
                                }
                                frames.append("\" />");
                            }
                            int action = mRecorderMode.action;
                            switch (action) {
                                case TRACK_ACTION_MOUSE:
                                case TRACK_ACTION_EASER:
                                    frames.append(getFrameByTrackAction(MOUSE_NODE));
                                    break;
                                case TRACK_ACTION_PHOTO:
                                    frames.append(getFrameByTrackAction(PHOTO_NODE));
                                    break;
                                case TRACK_ACTION_CLS:
                                    frames.append(getFrameByTrackAction(CLEAR_NODE));
                                    break;
                                case TRACK_ACTION_TIME_STAMP:
                                    frames.append(getFrameByTrackAction(TIME_NODE));
                                    break;
                            }
                            lastTrackAction = mRecorderMode.action;
                        }
                        if (mRecorderMode.action != TRACK_ACTION_TIME_STAMP) {
                            frameIndex++;
                        }
                        // The 50th counted mode closes the frame. Its value goes in without ';',
                        // the node is closed, the buffer is wrapped in <Frame> and written as one
                        // CWDT frame, and lastTrackAction is cleared so the next frame opens a
                        // fresh node.
                        if (frameIndex == FRAME) {
                            frames.append(mRecorderMode.frame);
                            frames.append("\" />");
                            frames.append("</" + TrackBase.XML_ROOT + ">");
                            frames.insert(0, "<" + TrackBase.XML_ROOT + ">");
                            CWLog.w(TAG, frames.toString());
                            CWMedia.writeCwdtFrame(handle, frames.toString());
                            lastTrackAction = Integer.MIN_VALUE;
                            frames.delete(0, frames.length());
                            frameIndex = 0;
                        } else {
                            frames.append(mRecorderMode.frame + ";");
                            if (lastTrackAction == TRACK_ACTION_PHOTO) {
                                CWLog.e(TAG, "photo:" + frames.toString());
                            }
                        }
                    }
                }
            }
            flush();
            if (!isSaved && isSave) {
                save();
            }
        }
    }

    /**
     * Writes a partial frame: drops the trailing ';' left after the last value, closes the open
     * node and wraps the buffer in <Frame> like a full frame.
     */
    private void flush() {
        if (frames.length() > 0) {
            int len = frames.length();
            frames.delete(len - 1, len);
            frames.append("\" />");
            frames.append("</Frame>");
            frames.insert(0, "<Frame>");
            CWLog.d(TAG, "flush:" + frames.toString());
            CWMedia.writeCwdtFrame(handle, frames.toString());
        }

    }

    /**
     * Writes the current mHeader, which save(TrackHeader) may have replaced, then closes the
     * handle. isSaved keeps the writer and save(TrackHeader) from both doing this.
     */
    private void save() {
        CWLog.dOut(TAG, "record header:" + mHeader.format());
        CWLog.d(TAG, "record header:" + mHeader.format());
        CWMedia.writeCwdtHead(handle, mHeader.format());
        CWMedia.closeCwdt(handle);
        isSaved = true;
        recorderTimer.cancel();
    }

}
