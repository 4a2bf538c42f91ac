/*
 * Records voice into an MP3 file, plays it back and returns it to the calling screen as a
 * MediaInfo result, in one of three modes chosen by an int intent extra. Mp3Recorder does the
 * recording and reports volume and completion to a main-looper Handler. That handler drives the
 * WaveView and, on completion, measures the file by loading it into the shared AudioPlayer before
 * building the MediaInfo. Two chronometers count while recording and show position while playing,
 * and the dealShow methods swap the visible buttons for each state. Playback uses a local path
 * first, then a cached copy named by the MD5 of the URL, which is downloaded when absent. In
 * reading-aloud mode the user first picks a topic post in another screen; its content is shown
 * above the controls and returned with the audio.
 */
package com.caldario.xixin.modules.chat.broadcast.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.audio.recorder.Mp3Recorder;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.broadcast.widget.WaveView;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BroadcastAudioRecorderActivity extends BaseActivity
{
    private Button startRecord;
    private Button stopRecord;
    private Button playRecord;
    private Button pauseRecord;
    private Button sendRecord;
    private Button deleteRecord;
    private WaveView myWaveView;
    private Chronometer chronometer;
    /**
     * True from startRecorde until completeRecorde; onPause uses it to end a recording in
     * progress, and startRecorde creates a new recorder only while it is false.
     */
    private boolean mIsRecord = false;

    /**
     * Counts chronometer ticks while recording and ends the recording at 500. completeRecorde then
     * replaces it with elapsed wall-clock seconds, and saveVoice replaces that with the player's
     * rounded duration, which becomes the MediaInfo duration.
     */
    private long mStrMediaTime;

    /**
     * Same tick counting for chronometer1, the timer shown in reading-aloud mode; it reaches 500
     * on its own and also ends the recording.
     */
    private long mStrMediaTime1;

    /**
     * Created anew for each recording; completeRecorde calls stop on it without a null check, so
     * it must exist whenever completeRecorde runs.
     */
    private Mp3Recorder mAudioRecorder;
    /**
     * Audio handed back to the caller: read from the intent in chat and play modes, replaced by
     * saveVoice after a recording, and set to null when a recording is under one second.
     */
    private MediaInfo mediaInfo;

    private static final int PLAY_STATE_INIT = 0;
    private static final int PLAY_STATE_DOWNLOAD = 1;
    private final int mPlayStatePlaying = 2;
    /**
     * Set to the playing value when play() starts a file, and back to PLAY_STATE_INIT by the
     * player's stop and progress callbacks.
     */
    private int mPlayState = PLAY_STATE_INIT;
    /**
     * Set by onPause when it interrupts playback, so onResume calls play() again and then clears
     * it.
     */
    private boolean mResumePlay;

    /**
     * Shared player from AudioPlayer.getInstance(); saveVoice and play() each install their own
     * listener through setOnPlayListener before playing.
     */
    private AudioPlayer mCWAudioReader;
    /**
     * Target file for the current recording: the audio record directory plus the start time in
     * milliseconds, with no extension. saveVoice clears it after wrapping it in a MediaInfo.
     */
    private String mRecorderPath;
    /**
     * Intent key used both for the MediaInfo passed in and for the one returned in the result.
     */
    public static final String MEDIAINFO_DATA = "MediaInfo";
    /**
     * Wave heights for the WaveView. MINWAVE is the idle height set in init and the base of the
     * volume mapping in the handler; MAXWAVE minus MINWAVE is that mapping's scale factor.
     */
    private final int MINWAVE = 25;
    private final int MAXWAVE = 200;
    /**
     * 录音类型--录音消息
     */
    public static final int RECORDE_TYPE_RECORDE_CHAT = 1;
    /**
     * 录音类型--录音广播
     */
    public static final int RECORDE_TYPE_RECORDE_BROADCAST = 2;
    /**
     * 录音类型--播放广播
     */
    public static final int RECORDE_TYPE_PLAY_BROADCAST = 3;
    /**
     * Intent extra key that selects the mode; when it is absent, init falls back to broadcast
     * recording.
     */
    public static final String RECORDE_TYPE_RECORDE = "recordeDirectly";
    /**
     * One of the three RECORDE_TYPE values; set only in init.
     */
    private int recordeType;
    private LinearLayout mRecordLl;
    private LinearLayout mSendLl;
    private LinearLayout record_operation_layout;
    private final int conversionInterval = 1000;
    private long recordStartTime;
    private TextView textRecord;
    /**
     * Reset to false on each new recording; saveVoice skips all work while it is true.
     */
    private boolean isCancel;
    private ProgressBar mPb;
    /**
     * Set when loading the new recording throws or the player reports an error. It blocks the
     * result in dealChooseAudio and, outside chat mode, makes dealDiffTypeFinish disable
     * recording.
     */
    private boolean isError;
    /**
     * Marks that the user started over on a broadcast opened for playback, so the back key returns
     * the cleared MediaInfo as a result.
     */
    private boolean isRecordChange = false;
    /**
     * Result of a zero-length AudioRecord read taken in init, or -3 forced after a failed
     * recording. -3 is AudioRecord.ERROR_INVALID_OPERATION, and while it holds, startRecorde only
     * shows the warning dialog.
     */
    private int audiorecordInvalidOperation;
    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private CWDialog dialog;
    private TextView mFreeTv;
    private TextView mReadTv;
    private TextView mReadSelectTv;
    /**
     * True in reading-aloud mode. There, recording needs a chosen topic post, chronometer1
     * replaces the status text, and the post goes back with the result.
     */
    private boolean isRead;
    private LinearLayout mReadSelectLl;
    private ImageView mFreeIv;
    private ImageView mReadIv;
    /**
     * One Timer shared by every WaveView start and stop call.
     */
    private Timer timer;
    private ScrollView mTopicSv;
    private TextView mTopicTitleTv;
    private TextView mTopicDescTv;
    private LinearLayout mTopicContentLl;
    private TopicPost mTopicPost;
    /**
     * Filtered attachments of the chosen post; picture click handlers index into it, so it is
     * rebuilt together with the views.
     */
    private List<Attachment> topicPostPicList = new ArrayList<Attachment>();
    private TopicPostFavorites topicPostFavorites;
    private Chronometer chronometer1;
    private LinearLayout mRecordOperationLl;
    /**
     * Request code for the post picker launched from the select text, matched in onActivityResult.
     */
    private static final int TOPIC_REQUEST_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setView() {
        return R.layout.activity_broadcast_audio_recorder;
    }

    @Override
    protected void findViews() {
        chronometer = (Chronometer) findViewById(R.id.record_chronometer);
        this.startRecord = (Button) this
                .findViewById(R.id.record_start);
        this.stopRecord = (Button) this
                .findViewById(R.id.record_stop);
        this.playRecord = (Button) this
                .findViewById(R.id.record_play);
        this.pauseRecord = (Button) this
                .findViewById(R.id.record_pause);
        this.sendRecord = (Button) this
                .findViewById(R.id.record_send);
        this.deleteRecord = (Button) this
                .findViewById(R.id.record_delete);
        this.myWaveView = (WaveView) this
                .findViewById(R.id.record_animation);
        record_operation_layout = (LinearLayout) this
                .findViewById(R.id.record_operation_layout);
        textRecord = (TextView) this
                .findViewById(R.id.record_text);
        mPb = (ProgressBar) this
                .findViewById(R.id.down_voice_pb);
        mFreeTv = (TextView) this
                .findViewById(R.id.record_operation_free_tv);
        mReadTv = (TextView) this
                .findViewById(R.id.record_operation_read_tv);
        mReadSelectTv = (TextView) this
                .findViewById(R.id.record_operation_read_select_tv);
        mFreeIv = (ImageView) this
                .findViewById(R.id.record_operation_free_iv);
        mReadIv = (ImageView) this
                .findViewById(R.id.record_operation_read_iv);
        mReadSelectLl = (LinearLayout) this
                .findViewById(R.id.record_operation_read_select_ll);
        mTopicSv = (ScrollView) this
                .findViewById(R.id.topic_sv);
        mTopicTitleTv = (TextView) this
                .findViewById(R.id.topic_title_tv);
        mTopicDescTv = (TextView) this
                .findViewById(R.id.topic_desc_tv);
        mTopicContentLl = (LinearLayout) this
                .findViewById(R.id.topic_content_ll);
        mRecordLl = (LinearLayout) this
                .findViewById(R.id.record_delete_ll);
        mSendLl = (LinearLayout) this
                .findViewById(R.id.record_send_ll);
        chronometer1 = (Chronometer) findViewById(R.id.record_chronometer1);
        mRecordOperationLl = (LinearLayout) this
                .findViewById(R.id.record_operation_type_layout);
    }

    @Override
    protected void initEvent() {
        this.startRecord.setOnClickListener(onClickListener);
        this.stopRecord.setOnClickListener(onClickListener);
        this.playRecord.setOnClickListener(onClickListener);
        this.pauseRecord.setOnClickListener(onClickListener);
        this.sendRecord.setOnClickListener(onClickListener);
        this.deleteRecord.setOnClickListener(onClickListener);
        this.mReadSelectTv.setOnClickListener(onClickListener);
        this.mFreeTv.setOnClickListener(onClickListener);
        this.mReadTv.setOnClickListener(onClickListener);

    }

    /**
     * Prepares the shared timer, the idle wave and the player, reads the mode, then probes the
     * microphone before dealDiffType may start recording.
     */
    @Override
    protected void init() {
        timer = new Timer();
        myWaveView.setWave(MINWAVE);
        mCWAudioReader = AudioPlayer.getInstance();

        this.recordeType = this.getIntent()
                .getIntExtra(RECORDE_TYPE_RECORDE,
                        RECORDE_TYPE_RECORDE_BROADCAST);
        // Chat mode puts a close icon on the delete button and hides the free/reading switch.
        if (recordeType == RECORDE_TYPE_RECORDE_CHAT) {
            deleteRecord.setBackgroundResource(R.mipmap.video_close);
            mRecordOperationLl.setVisibility(View.GONE);
        }
        // The probe opens a mono 16-bit AudioRecord at 8000 Hz with twice the minimum buffer and
        // reads zero bytes. It keeps the returned code and releases the recorder at once, so
        // startRecorde can refuse to record when the read reported -3.
        int bufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 2);
        audiorecordInvalidOperation = audioRecord.read(new byte[0], 0, 0);
        audioRecord.release();
        // Runs last because chat mode starts recording here, and that needs the probe result.
        dealDiffType();
    }

    @Override
    protected void loadData() {
        this.setTitleText(R.string.free_record);
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Leaving the screen ends a recording in progress and shows the finished controls; the
     * handler's completion branch then saves it. Playback is instead stopped and flagged for
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mIsRecord) {
            completeRecorde();
            dealShowFinishRecorde();
        } else if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mResumePlay = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mResumePlay) {
            mResumePlay = false;
            play();
        }
    }

    /**
     * Drops the recorder reference without stopping it; onPause runs before onDestroy and has
     * already completed any active recording.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAudioRecorder = null;
    }

    /**
     * Chat mode reads the incoming MediaInfo and clicks start at once. Play mode reads it, shows
     * its duration on both chronometers and goes straight to the play controls. Broadcast
     * recording needs no setup here.
     */
    private void dealDiffType() {
        if (recordeType == RECORDE_TYPE_RECORDE_CHAT) {
            this.mediaInfo = (MediaInfo) this.getIntent().getSerializableExtra(
                    MEDIAINFO_DATA);
            startRecord.performClick();
        } else if (recordeType == RECORDE_TYPE_PLAY_BROADCAST) {
            this.mediaInfo = (MediaInfo) this.getIntent().getSerializableExtra(
                    MEDIAINFO_DATA);
            if (mediaInfo != null) {
                chronometer.setText(Utils.showTime((int) mediaInfo
                        .getMediaDuration()));
                 chronometer1.setText(Utils.showTime((int) mediaInfo
                        .getMediaDuration()));
            }
            dealShowFinishRecorde();

        }
    }

    /**
     * Starts a recording unless the microphone probe reported -3; in that case only the warning
     * dialog appears.
     */
    private void startRecorde() {
        if (-3 != audiorecordInvalidOperation) {
            // Any earlier recorder is stopped first, and the wave and recording controls are shown
            // before the mIsRecord check.
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
            myWaveView.start(timer);
            dealShowRecording();
            // A new file, recorder and pair of chronometers are set up only when mIsRecord is
            // false.
            if (!mIsRecord) {
                mStrMediaTime = 0;
                mIsRecord = true;
                isCancel = false;
                // The file name is the current time in milliseconds under the audio record
                // directory.
                mRecorderPath = CWSystem.getAudioRecordPath()
                        + File.separator + System.currentTimeMillis();
                // 8000 matches the probe's sample rate; volume and completion messages go to
                // handler on the main thread.
                mAudioRecorder = new Mp3Recorder(mRecorderPath, 8000, handler);
                // Both chronometers start from now and add one per tick. At 500 ticks either one
                // calls completeRecorde, which caps a recording at about 500 seconds with the
                // usual one-second tick.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer
                        .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                            @Override
                            public void onChronometerTick(
                                    Chronometer chronometer) {

                                mStrMediaTime = mStrMediaTime + 1;
                                if (mStrMediaTime >= 500) {
                                    completeRecorde();
                                }
                            }
                        });
                chronometer.start();
                mStrMediaTime1 = 0;
                chronometer1.setBase(SystemClock.elapsedRealtime());
                chronometer1
                        .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                            @Override
                            public void onChronometerTick(
                                    Chronometer chronometer) {

                                mStrMediaTime1 = mStrMediaTime1 + 1;
                                if (mStrMediaTime1 >= 500) {
                                    completeRecorde();
                                }
                            }
                        });
                chronometer1.start();
                mAudioRecorder.start();
                // Taken after start() so completeRecorde can derive the length from wall-clock
                // time; for example, 12,400 ms later gives 12 after integer division.
                recordStartTime = System.currentTimeMillis();
            }
        } else {
            showDialog();
        }
        // In reading mode the status text gives way to chronometer1, whether or not recording
        // began.
        if (isRead) {
            textRecord.setVisibility(View.GONE);
            chronometer1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops both timers and the recorder, and replaces the tick counts with whole seconds since
     * recordStartTime. It saves nothing itself; saving happens in the handler's completion branch.
     */
    private void completeRecorde() {
        chronometer.stop();
        chronometer1.stop();
        mStrMediaTime = (System.currentTimeMillis() - recordStartTime) / 1000;
        mStrMediaTime1 = (System.currentTimeMillis() - recordStartTime) / 1000;
        mAudioRecorder.stop();
        mIsRecord = false;
    }

    /**
     * Measures the new recording by loading it into the shared player, then wraps it in a
     * MediaInfo. If loading throws, it resets both times, sets isError and shows the too-short
     * toast. An onError callback also sets isError, which is checked right after the play call.
     */
    private void saveVoice() {
        if (!isCancel) {
            try {
                mCWAudioReader
                        .setOnPlayListener(new com.caldario.libs.audio.play.OnPlayListener() {

                            @Override
                            public void stop(Object tag) {
                            }

                            @Override
                            public void onReadPlayer(int currentPosition,
                                                     Object object) {

                            }

                            @Override
                            public void onPlaying(int currentPosition, int total) {

                            }

                            @Override
                            public void onPlayStart(Object object) {

                            }

                            @Override
                            public void onError(int errorCode, Object tag) {
                                isError = true;
                            }

                            @Override
                            public void onBuffer(Object object, long position,
                                                 long duration) {
                            }
                        });

                mCWAudioReader.play("file://" + mRecorderPath, false);
            } catch (Exception e) {
                mStrMediaTime = 0;
                mStrMediaTime1 = 0;
                isError = true;
                CWToast.makeText_3(this, R.string.record_short,
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            if (isError) {
                CWToast.makeText_3(this, R.string.record_short,
                        Toast.LENGTH_SHORT).show();
            } else {

                // The stored duration is the player's length rounded to whole seconds, not the
                // recording timer. Under 1 second, the toast is shown and mediaInfo is cleared.
                mStrMediaTime = Utils.scaleMath(
                        mCWAudioReader.getDuration() / 1000f, 0);
                if (mStrMediaTime < 1) {
                    CWToast.makeText_3(this, R.string.record_short,
                            Toast.LENGTH_SHORT).show();
                    mediaInfo = null;
                }
                // Only a recording of at least one second becomes mediaInfo. The path is then
                // cleared, so a later call cannot wrap the same file again.
                if (null != mRecorderPath && mStrMediaTime >= 1 && !isCancel) {
                    mediaInfo = getMediaInfoAudio(mRecorderPath, mStrMediaTime);
                    mRecorderPath = null;
                }
            }
        }
    }

    /**
     * Installs a listener that drives the wave and both chronometers, then plays mediaInfo. It
     * tries the local path, then the cached download, and otherwise downloads the file first. Any
     * exception, including the one a null mediaInfo causes, ends in the play-failed toast.
     */
    private void play() {
        mCWAudioReader
                .setOnPlayListener(new com.caldario.libs.audio.play.OnPlayListener() {

                    @Override
                    public void stop(Object tag) {
                        // When playback stops, both timers reset to zero and the finished controls
                        // return.
                        mPlayState = PLAY_STATE_INIT;
                        myWaveView.stop(timer);
                        chronometer.setText(Utils.showTime(0));
                        chronometer1.setText(Utils.showTime(0));
                        dealShowFinishRecorde();
                    }

                    @Override
                    public void onReadPlayer(int currentPosition, Object object) {

                    }

                    @Override
                    public void onPlaying(int state, int mediaTime) {
                        // Progress arrives in milliseconds and is cut to whole seconds for both
                        // timers; for example, 7,900 passes 7 to showTime.
                        chronometer.setText(Utils.showTime(mediaTime / 1000));
                        chronometer1.setText(Utils.showTime(mediaTime / 1000));
                        mPlayState = PLAY_STATE_INIT;
                    }

                    @Override
                    public void onPlayStart(Object object) {
                        myWaveView.start(timer);
                    }

                    @Override
                    public void onError(int errorCode, Object tag) {
                        myWaveView.stop(timer);
                    }

                    @Override
                    public void onBuffer(Object object, long position,
                                         long duration) {

                    }
                });
        try {
            // A non-empty local path wins. Clearing it, as dealShowStartRecorde and the back key
            // do, sends playback down the URL branch.
            if (mediaInfo.getLocalPath() != null
                    && !"".equals(mediaInfo.getLocalPath())) {
                mCWAudioReader.play("file://" + mediaInfo.getLocalPath());
                dealShowPlayAudio();
                mPlayState = mPlayStatePlaying;
            } else {

                String path = mediaInfo.getMediaUrl();
                // An http or https URL maps to its cache file: the MD5 of the URL in the audio
                // record directory, the same name downVoice writes. Any other value is used
                // directly as a file path.
                if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
                    path = CWSystem.getAudioRecordPath() + File.separator
                            + StringUtils.md5(mediaInfo.getMediaUrl());
                }
                File f = new File(path);
                if (f.exists()) {
                    mCWAudioReader.play("file://" + path);
                    mPlayState = mPlayStatePlaying;
                    dealShowPlayAudio();
                } else {
                    // A missing file is fetched; the download's complete callback calls play()
                    // again, which then looks for the cached file.
                    downVoice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CWToast toast = CWToast.makeText_2(this,
                    getString(R.string.play_failed), Toast.LENGTH_SHORT);
            toast.setToastType(0);
            toast.show();
        }
    }

    /**
     * Shows the downloading state and queues the URL, with spaces escaped as %20, for the same
     * cache path that play() checks. A non-http URL gets only the downloading state.
     */
    private void downVoice() {
        dealDowning();
        if (URLUtil.isHttpUrl(mediaInfo.getMediaUrl())
                || URLUtil.isHttpsUrl(mediaInfo.getMediaUrl())) {
            AsyncDownload d = AsyncDownload.getInstance();
            String path = CWSystem.getAudioRecordPath() + File.separator
                    + StringUtils.md5(mediaInfo.getMediaUrl());
            d.addTask(mediaInfo.getMediaUrl().replace(" ", "%20"), null, path,
                    new AsyncDownload.OnProgressUpdate() {

                        @Override
                        public void progressUpdate(long progressSize,
                                                   long totalSize, Object object) {
                        }

                        @Override
                        public void error(int errorType, AsyncDownload.DownloadTask data) {
                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask data) {
                        }

                        @Override
                        public void complete(long position, Object object) {
                            play();
                        }
                    }, mediaInfo);
        }
    }

    /**
     * Stops the player and zeroes both timers; the pause handler calls it after restoring the
     * finished controls.
     */
    private void stopPlay() {
        mCWAudioReader.stop();
        chronometer.setText(Utils.showTime(0));
        chronometer1.setText(Utils.showTime(0));
    }

    /**
     * Returns to the idle start controls. For a broadcast opened for playback it also empties the
     * local path and sets isRecordChange, so a later back press returns the edited MediaInfo.
     */
    private void dealShowStartRecorde() {
        if (recordeType == RECORDE_TYPE_PLAY_BROADCAST && mediaInfo != null) {
            mediaInfo.setLocalPath("");
            isRecordChange = true;
        }
        textRecord.setText(R.string.record_start);
        mSendLl.setVisibility(View.INVISIBLE);
        mRecordLl.setVisibility(View.INVISIBLE);
        startRecord.setVisibility(View.VISIBLE);
        stopRecord.setVisibility(View.GONE);
        playRecord.setVisibility(View.GONE);
        pauseRecord.setVisibility(View.GONE);
        mPb.setVisibility(View.GONE);
    }

    /**
     * Shows only the stop button. In chat mode stop wears the send icon and the close button stays
     * visible, because finishing a chat recording sends it.
     */
    private void dealShowRecording() {
        textRecord.setText(R.string.record_stop);
        mSendLl.setVisibility(View.INVISIBLE);
        mRecordLl.setVisibility(View.INVISIBLE);
        startRecord.setVisibility(View.GONE);
        stopRecord.setVisibility(View.VISIBLE);
        playRecord.setVisibility(View.GONE);
        pauseRecord.setVisibility(View.GONE);
        mPb.setVisibility(View.GONE);
        if (recordeType == RECORDE_TYPE_RECORDE_CHAT) {
            textRecord.setText(R.string.click_send);
            stopRecord.setBackgroundResource(R.mipmap.video_send);
            mRecordLl.setVisibility(View.VISIBLE);
            deleteRecord.setBackgroundResource(R.mipmap.video_close);
        }
    }

    /**
     * Shows play, send and delete. Chat mode skips all of this because a finished chat recording
     * leaves the screen instead.
     */
    private void dealShowFinishRecorde() {
        if (recordeType != RECORDE_TYPE_RECORDE_CHAT) {
            textRecord.setText(R.string.audio_play);
            mSendLl.setVisibility(View.VISIBLE);
            mRecordLl.setVisibility(View.VISIBLE);
            startRecord.setVisibility(View.GONE);
            stopRecord.setVisibility(View.GONE);
            playRecord.setVisibility(View.VISIBLE);
            pauseRecord.setVisibility(View.GONE);
            mPb.setVisibility(View.GONE);
            if (isRead) {
                textRecord.setVisibility(View.GONE);
                chronometer1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * While audio downloads, shows the progress bar and hides every action button; the send and
     * delete rows stay visible.
     */
    private void dealDowning() {
        textRecord.setText("音频下载中");
        mPb.setVisibility(View.VISIBLE);
        mSendLl.setVisibility(View.VISIBLE);
        mRecordLl.setVisibility(View.VISIBLE);
        startRecord.setVisibility(View.GONE);
        stopRecord.setVisibility(View.GONE);
        playRecord.setVisibility(View.GONE);
        pauseRecord.setVisibility(View.GONE);
    }

    /**
     * Runs after saveVoice when the completion message arrives. Chat mode returns the audio at
     * once. Other modes show the play controls, or, after an error, set the probe code to -3 so
     * later starts only show the dialog, and reset to the start controls.
     */
    private void dealDiffTypeFinish() {
        if (recordeType == RECORDE_TYPE_RECORDE_CHAT) {
            dealChooseAudio(mediaInfo);
        } else {
            if (isError) {
                audiorecordInvalidOperation = -3;
                showDialog();
                myWaveView.stop(timer);
                completeRecorde();
                dealShowStartRecorde();
            } else {
                dealShowFinishRecorde();
            }
        }
    }

    /**
     * Sets RESULT_OK with the audio only when no error occurred and there is audio. The activity
     * finishes in every case, so a too-short chat recording closes without a result.
     */
    private void dealChooseAudio(MediaInfo mMediaInfo) {
        if (!isError && mMediaInfo != null) {
            Intent intent = new Intent();
            intent.putExtra(MEDIAINFO_DATA, mMediaInfo);
            if (isRead) {
                intent.putExtra("INTENT_FLAG_OBJ",
                        mTopicPost);
            }
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Playback state: only pause is shown, and the send and delete rows are hidden.
     */
    private void dealShowPlayAudio() {
        textRecord.setText(R.string.audio_pause);
        mSendLl.setVisibility(View.INVISIBLE);
        mRecordLl.setVisibility(View.INVISIBLE);
        startRecord.setVisibility(View.GONE);
        stopRecord.setVisibility(View.GONE);
        playRecord.setVisibility(View.GONE);
        pauseRecord.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
    }

    /**
     * A first back press on a changed playback broadcast returns the MediaInfo with its local path
     * cleared, then normal back handling runs. Repeats and other keys go straight to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            boolean b = true;
            if (recordeType == RECORDE_TYPE_PLAY_BROADCAST
                    && isRecordChange && mediaInfo != null) {
                mediaInfo.setLocalPath("");
                dealChooseAudio(mediaInfo);
            }
            if (b) {
                b = super.onKeyDown(keyCode, event);
            }
            return b;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static final int LEVELONE = 25;
    public static final int LEVELTWO = 31;
    public static final int LEVELTHREE = 35;
    public static final int LEVELFOUR = 39;
    public static final int LEVELFIVE = 45;
    public static final int LEVELSIX = 50;
    public static final int LEVELSEVEN = 55;
    public static final int LEVELEIGHT = 60;
    public static final int LEVELNINE = 65;

    /**
     * Sets setCancelable(false) on the first call and reuses the same dialog after that; the
     * neutral button's listener does nothing of its own.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new CWDialog(this);
            dialog.setTitle(getString(R.string.invalid_operation));
            dialog.setTitleTextColor(Color.BLACK);
            dialog.setMessage(getString(
                    R.string.audio_record_error_invalid_operation));
            dialog.setNeutralButton(R.string.i_konw,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Builds the message content for factory type 2 and casts it to MediaInfo. The local file path
     * also fills the media URL field, and the format is fixed to mp3.
     */
    public static MediaInfo getMediaInfoAudio(String path, long duration) {
        MediaInfo bmi = (MediaInfo) MsgContentFactory
                .productMsgContent(2);
        bmi.setLocalPath(path);
        bmi.setMediaUrl(path);
        bmi.setMediaDuration(duration);
        bmi.setMediaFormat("mp3");
        return bmi;
    }

    /**
     * Bound to the main looper, so recorder messages can update views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            // 9: volume level update from the recorder
            if (msg.what == Mp3Recorder.MSG_DB) {
                double d = msg.getData().getDouble("db");
                // Maps the decibel value to a wave height: sqrt((d-25)^2/2) equals |d-25|/√2,
                // which is scaled by 175/40 and added to 25. A reading of 25 gives 25, 15 gives
                // 55, 65 gives 148, and 100 gives 257, since nothing limits the result to MAXWAVE.
                d = MINWAVE
                        + (MAXWAVE - MINWAVE)
                        * Math.sqrt((d - 25d) * (d - 25d) / 2d) / (75d - 35d);
                myWaveView.setWave((int) d);
            } else if (msg.what == Mp3Recorder.MSG_COMPLETE) {
                saveVoice();
                dealDiffTypeFinish();
            }
        }
    };
    /**
     * One listener serves every control, dispatched by view id.
     */
    private XixinOnClickListener onClickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.record_start:
                    // Reading mode requires a chosen post; the topic scroll view becomes visible
                    // only in initTopicUi, after a post comes back.
                    if (isRead
                            && mTopicSv.getVisibility() == View.GONE) {
                        showToastError("请从我的帖子或收藏贴中选择文章内容");
                    } else {
                        startRecorde();
                    }

                    break;
                case R.id.record_stop:
                    // Stopping ends the recording and shows the play controls at once; the saved
                    // MediaInfo follows when the completion message arrives.
                    myWaveView.stop(timer);
                    completeRecorde();
                    dealShowFinishRecorde();
                    break;
                case R.id.record_play:
                    play();
                    break;
                case R.id.record_pause:
                    myWaveView.stop(timer);
                    dealShowFinishRecorde();
                    stopPlay();
                    break;
                case R.id.record_send:
                    // Sends whatever mediaInfo holds; with none, or after an error, the activity
                    // just closes.
                    dealChooseAudio(mediaInfo);
                    break;
                case R.id.record_delete:
                    // Delete leaves the screen in chat mode. Elsewhere it only returns to the
                    // start controls, and the previous mediaInfo stays until a new recording
                    // replaces it.
                    if (recordeType == RECORDE_TYPE_RECORDE_CHAT) {
                        finish();
                    } else {
                        dealShowStartRecorde();
                    }
                    break;
                case R.id.record_operation_read_select_tv:
                    // Opens the post picker for a result under TOPIC_REQUEST_CODE.
                    TopicJumpManager.jumpToStudyDynamicPersonActivity(
                            BroadcastAudioRecorderActivity.this,
                            getUserInfo(), R.string.space,
                            1,
                            TOPIC_REQUEST_CODE);
                    break;
                case R.id.record_operation_free_tv:
                    // Free mode: green label, with the wave and main chronometer visible and the
                    // post area hidden.
                    isRead = false;
                    mFreeTv.setTextColor(getResources().getColor(
                            R.color.app_nar_green));
                    mReadTv.setTextColor(getResources().getColor(
                            R.color.gray666));
                    mFreeIv.setVisibility(View.VISIBLE);
                    chronometer.setVisibility(View.VISIBLE);
                    myWaveView.setVisibility(View.VISIBLE);
                    mReadSelectLl.setVisibility(View.GONE);
                    mReadIv.setVisibility(View.GONE);
                    mTopicSv.setVisibility(View.GONE);
                    setTitleText(R.string.free_record);
                    textRecord.setVisibility(View.VISIBLE);
                    chronometer1.setVisibility(View.GONE);
                    break;
                case R.id.record_operation_read_tv:
                    // Reading mode shows the select row and hides the post until one is picked,
                    // along with the wave and the main chronometer.
                    isRead = true;
                    mReadTv.setTextColor(getResources().getColor(
                            R.color.app_nar_green));
                    mFreeTv.setTextColor(getResources().getColor(
                            R.color.gray666));
                    mReadIv.setVisibility(View.VISIBLE);
                    mReadSelectLl.setVisibility(View.VISIBLE);
                    mTopicSv.setVisibility(View.GONE);
                    mFreeIv.setVisibility(View.GONE);
                    chronometer.setVisibility(View.GONE);
                    myWaveView.setVisibility(View.GONE);
                    setTitleText(R.string.reading_aloud);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Shows the chosen post in place of the select row. A post with isHp equal to 1 shows its
     * title alone; others also show their content. Attachments are rendered last.
     */
    private void initTopicUi() {
        mTopicSv.setVisibility(View.VISIBLE);
        mReadSelectLl.setVisibility(View.GONE);
        if (mTopicPost.getIsHp() == 1) {
            mTopicDescTv.setVisibility(View.GONE);
            mTopicTitleTv.setText(mTopicPost.getTitle());
        } else {
            mTopicDescTv.setVisibility(View.VISIBLE);
            mTopicTitleTv.setText(mTopicPost.getTitle());
            mTopicDescTv.setText(mTopicPost.getContent());
        }
        setTopicPostPictureListviewURI(mTopicPost.getAttachments());
    }

    /***
     * 加载图片
     */
    private void setTopicPostPictureListviewURI(List<Attachment> uris) {

        // The list is rebuilt before any view is added, so each click handler's captured index
        // points at the matching entry.
        topicPostPicList.clear();
        topicPostPicList.addAll(TopicUtils.getAttachmentsPictureAndText(uris));
        mTopicContentLl.removeAllViews();
        for (int i = 0; i < topicPostPicList.size(); i++) {
            Attachment item = topicPostPicList.get(i);
            // Null entries, and types other than picture and TYPE_NO, add no view but still keep
            // their index.
            if (item != null)
                if (Attachment.AttachmentType.TYPE_PICTURE.equals(item
                        .getType())) {
                    SimpleDraweeView mSimpleDraweeView = TopicUtils
                            .getSimpleDraweeView(this, mTopicContentLl,
                                    item);
                    // Captured per item; scanImage receives the full list and this index, which
                    // counts text items too.
                    final int position = i;
                    mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicUtils.scanImage(
                                    BroadcastAudioRecorderActivity.this,
                                    topicPostPicList, position);
                        }
                    });
                    mTopicContentLl.addView(mSimpleDraweeView);
                } else if (Attachment.AttachmentType.TYPE_NO.equals(item
                        .getType())) {
                    // A TYPE_NO entry is shown as a text view holding the attachment's URL string.
                    TextView textView = (TextView) LayoutInflater.from(this)
                            .inflate(R.layout.adapter_post_item_text_uri,
                                    mTopicContentLl, false);
                    textView.setText(item.getUrl());
                    mTopicContentLl.addView(textView);
                }
        }
    }

    /**
     * Handles only an OK result with data from the post picker. Type 0 carries a TopicPost; any
     * other type carries a favorites wrapper, whose post is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == TOPIC_REQUEST_CODE) {

                int infoType = data.getIntExtra(
                        "INTENT_FLAG_TYPE", 0);
                if (infoType == 0) {
                    mTopicPost = (TopicPost) data.getSerializableExtra("INTENT_FLAG_INFO_OBJ");
                } else {
                    topicPostFavorites = (TopicPostFavorites) data.getSerializableExtra("INTENT_FLAG_INFO_OBJ");
                    mTopicPost = topicPostFavorites.getPost();
                }
                initTopicUi();
            }
        }
    }
}
