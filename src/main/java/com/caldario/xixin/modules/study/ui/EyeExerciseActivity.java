/*
 * Plays a fixed eye-exercise audio clip and runs a six-second countdown from controls in a list
 * header, under an auto-playing animated image. Tapping the audio row builds or reuses one
 * Attachment and hands it to play. play stops the clip if that same clip is playing, plays a
 * cached local file when one exists, and otherwise downloads it through loadAudio, whose
 * completion calls play again. mPlayState, mLastClickTag and mCurrentAnimationDrawable are shared
 * by play, stopAction and the player callbacks. The start button drives a Timer whose ticks go to
 * a main-thread Handler that updates the remaining-time text.
 */
package com.caldario.xixin.modules.study.ui;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.study.adapter.EyeExerciseAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaResult;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 眼保健操
 */
public class EyeExerciseActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private List<ArenaResult> studentList = new ArrayList<>();
    private EyeExerciseAdapter mAdapter;
    private PullRefreshListView mListView;
    private View headView;
    private SimpleDraweeView mHeadViewGif;
    private TextView mHeadViewResultTime;
    private Button mHeadViewStart;
    private LinearLayout mAudioLayout;
    private ImageView mAudioAnimation;
    private ProgressBar mAudioDownloadPb;
    private TextView mAudioTime;

    private static final int PLAY_STATE_INIT = 0;
    private static final int PLAY_STATE_DOWNLOAD = 1;
    private static final int PLAY_STATE_PLAYING = 2;
    /**
     * Moves from INIT to DOWNLOAD in loadAudio and to PLAYING after a successful play call. It
     * returns to INIT through stopAction, the player's stop callback, or a finished or failed
     * download.
     */
    private int mPlayState = PLAY_STATE_INIT;

    // 本地播放器
    private AudioPlayer mCWAudioReader;
    private AnimationDrawable mCurrentAnimationDrawable;
    /**
     * Attachment of the last click, compared by reference; the audio-row handler reuses it so that
     * repeat clicks count as the same clip.
     */
    private Attachment mLastClickTag;
    /**
     * Seconds left in the countdown, decremented once per handler tick.
     */
    private int waitTime;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Timer period in milliseconds, giving one countdown step per second.
     */
    private final int conversionInterval = 1000;

    @Override
    protected int setView() {
        return R.layout.activity_eye_exercise;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.activity_eye_exercise_listview);
        findHeadView();
    }

    private void findHeadView() {
        // Inflated against the list with attachToRoot false, so it gets list layout params without
        // being added; initEvent later adds it as the header.
        headView = LayoutInflater.from(this).inflate(R.layout.headview_eye_exercise, mListView, false);
        mAudioLayout = (LinearLayout) headView.findViewById(R.id.activity_eye_exercise_audio_layout);
        mAudioAnimation = (ImageView) headView.findViewById(R.id.activity_eye_exercise_audio_animation);
        mAudioDownloadPb = (ProgressBar) headView.findViewById(R.id.activity_eye_exercise_audio_download);
        mAudioTime = (TextView) headView.findViewById(R.id.activity_eye_exercise_audio_time);
        mHeadViewGif = (SimpleDraweeView) headView.findViewById(R.id.headview_eye_exercise_gif);
        mHeadViewStart = (Button) headView.findViewById(R.id.headview_eye_exercise_start);
        mHeadViewResultTime = (TextView) headView.findViewById(R.id.activity_eye_exercise_result_time);

        Uri gifUri = Uri
                .parse("http://img.huofar.com/data/jiankangrenwu/shizi.gif");
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(gifUri)
                .setAutoPlayAnimations(true) //自动播放gif动画
                .build();
        mHeadViewGif.setController(controller);
        // Width-to-height ratio, so the view's height is its width divided by 1.33.
        mHeadViewGif.setAspectRatio(1.33f);
    }

    @Override
    protected void init() {
        setTitleText("眼保健操");
    }

    @Override
    protected void initEvent() {
        // The header is added before setAdapter, and from then on every tap position is offset by
        // getHeaderViewsCount.
        mListView.addHeaderView(headView);
        mAdapter = new EyeExerciseAdapter(this, studentList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.stopLoadMore(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by the header count and checked against both ends of
                // studentList before indexing.
                if ((position - mListView.getHeaderViewsCount()) < studentList.size() && (position - mListView.getHeaderViewsCount()) >= 0) {
                    ArenaResult student = studentList.get(position - mListView.getHeaderViewsCount());
                }
            }
        });
        mAudioLayout.setOnClickListener(clickListener);
        mHeadViewStart.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        mAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
        // Idle icon and time label shown before anything is played.
        mAudioTime.setText("00:06");
    }

    @Override
    public void recycleResource() {
        // The listener is removed before stopping, so no player callback touches views during
        // teardown; pending countdown messages are then dropped from the handler.
        if (mCWAudioReader != null) {
            mCWAudioReader.setOnPlayListener(null);
        }
        stopAction();
        stopTimer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void play(Attachment attachment) {
        // A repeat click on the current clip stops it only while it is playing; while it is still
        // downloading, the click is ignored and no second download is queued.
        if (mLastClickTag == attachment && mPlayState != PLAY_STATE_INIT) {
            if (mPlayState == PLAY_STATE_PLAYING && mLastClickTag == attachment) {
                stopAction();
            }
        } else {
            // A new clip first stops whatever is playing, then becomes mLastClickTag before its
            // file is looked up.
            stopAction();
            mLastClickTag = attachment;
            String path = attachment.getUrl();
            if (path != null) {
                // Remote URLs map to a cache file named by the MD5 of the URL; loadAudio saves to
                // the same name, so after a download this lookup finds the file.
                if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
                    path = CWSystem.getAudioRecordPath() + File.separator + StringUtils.md5(attachment.getUrl());
                }

                File f = new File(path);
                if (f.exists()) {
                    mCWAudioReader = AudioPlayer.getInstance();
                    mCWAudioReader.setOnPlayListener(new OnPlayListener() {

                        @Override
                        public void stop(Object tag) {
                            // On a natural end or stop, this resets the state, halts the animation
                            // started by playAnim and shows the clip's full length; getDuration is
                            // in milliseconds, so 7000 shows 7 seconds.
                            mPlayState = PLAY_STATE_INIT;
                            mCurrentAnimationDrawable.stop();
                            mAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
                            mAudioTime.setText(Utils.showTime((int) mLastClickTag.getDuration() / 1000));
                        }

                        @Override
                        public void onReadPlayer(int duration, Object tag) {
                        }

                        @Override
                        public void onPlaying(int duration, int position) {
                            // Shows elapsed playback in whole seconds, e.g. a position of 3500 ms
                            // shows 3.
                            mAudioTime.setText(Utils.showTime(position / 1000));
                        }

                        @Override
                        public void onPlayStart(Object tag) {
                        }

                        @Override
                        public void onError(int errorType, Object tag) {
                            // On error the label returns to the full length, while mPlayState is
                            // left unchanged.
                            mAudioTime.setText(Utils.showTime((int) mLastClickTag.getDuration() / 1000));
                        }

                        @Override
                        public void onBuffer(Object b, long progress, long total) {
                        }
                    });

                    try {
                        // playAnim runs before play so that mCurrentAnimationDrawable is already
                        // set when any stop callback uses it.
                        playAnim();
                        mCWAudioReader.play("file://" + path);
                        // The state becomes PLAYING only if play returns without throwing;
                        // otherwise it stays at INIT, as stopAction left it.
                        mPlayState = PLAY_STATE_PLAYING;
                    } catch (Exception e) {
                        e.printStackTrace();
                        CWToast toast = CWToast.makeText_2(this, getString(R.string.play_failed), Toast.LENGTH_SHORT);
                        toast.setToastType(0);
                        toast.show();
                    }
                } else {
                    loadAudio(attachment);
                }
            }
        }
    }

    public void playAnim() {
        mAudioDownloadPb.setVisibility(View.GONE);
        mAudioAnimation.setVisibility(View.VISIBLE);
        mAudioAnimation.setImageResource(R.drawable.topic_post_audio_ply_dictation);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mAudioAnimation.getDrawable();
        mAudioAnimation.clearAnimation();
        mAnimationDrawable.start();
        // Kept so that stopAction and the stop callback can halt this animation later.
        mCurrentAnimationDrawable = mAnimationDrawable;
    }

    public void stopAction() {
        mPlayState = PLAY_STATE_INIT;
        // The player is stopped and released only while it is playing; the label reset below runs
        // even when nothing is playing, as long as a clip has been clicked.
        if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mCWAudioReader = null;
            if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.stop();
            }
            mAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
        }
        if (null != mAudioTime && null != mLastClickTag) {
            mAudioTime.setText(Utils.showTime((int) mLastClickTag.getDuration() / 1000));
        }
    }

    private void loadAudio(final Attachment attachment) {
        // DOWNLOAD makes play ignore repeat clicks on the same clip until a download callback
        // resets it.
        mPlayState = PLAY_STATE_DOWNLOAD;
        if (mAudioDownloadPb != null) {
            mAudioDownloadPb.setVisibility(View.GONE);
        }
        if (mAudioAnimation != null) {
            mAudioAnimation.setVisibility(View.VISIBLE);
        }
        // The progress bar replaces the audio icon while the file downloads, and playAnim swaps
        // them back.
        mAudioDownloadPb.setVisibility(View.VISIBLE);
        mAudioAnimation.setVisibility(View.GONE);

        if (URLUtil.isHttpUrl(attachment.getUrl()) || URLUtil.isHttpsUrl(attachment.getUrl())) {
            AsyncDownload download = AsyncDownload.getInstance();
            String savePath = CWSystem.getAudioRecordPath() + File.separator + StringUtils.md5(attachment.getUrl());
            // Spaces become %20 only in the request URL; the save path still uses the MD5 of the
            // unmodified URL, matching the lookup in play.
            download.addTask(attachment.getUrl().replace(" ", "%20"), null, savePath,
                    new AsyncDownload.OnProgressUpdate() {

                        @Override
                        public void progressUpdate(long pos, long completeSize, Object tag1) {
                        }

                        @Override
                        public void error(int error, AsyncDownload.DownloadTask downloadTask) {
                            // A failed download lets the next click on the same clip try again.
                            if (mLastClickTag == attachment) {
                                mPlayState = PLAY_STATE_INIT;
                            }
                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask downloadTask) {
                            // Replays only if no other clip was clicked in the meantime. Resetting
                            // to INIT first sends play down its new-clip path, which now finds the
                            // saved file.
                            if (mLastClickTag == attachment) {
                                mPlayState = PLAY_STATE_INIT;
                                play(attachment);
                            }
                        }

                        @Override
                        public void complete(long completeSize, Object tag) {
                            // Same replay step as in completed.
                            if (mLastClickTag == attachment) {
                                mPlayState = PLAY_STATE_INIT;
                                play(attachment);
                            }
                        }
                    }, attachment);
        }
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                // Each press restarts the countdown at 6 seconds, shown as 0:0:6 before the first
                // tick.
                case R.id.headview_eye_exercise_start://点击开始
                    //倒计时
                    waitTime = 6;
                    if (waitTime > 0) {
                        mHeadViewResultTime.setText("还剩:" + getHourMinSecond(waitTime));
                        createTimerSchedule();
                    }
                    break;
                case R.id.activity_eye_exercise_audio_layout://点击播放音乐声音
                    // Reusing mLastClickTag keeps the same object on later clicks, which play
                    // needs in order to treat them as the same clip.
                    Attachment attachment = mLastClickTag != null ? mLastClickTag : new Attachment();
                    // Duration is in milliseconds and only feeds the time label.
                    attachment.setDuration(7000L);
                    attachment.setIsImageEdited(false);
                    attachment.setType("audio");
                    attachment.setUrl("http://files.example/topic/c736351f4645aa8460d24959206c9f561483605219538.mp3");
                    play(attachment);
                    break;
                default:
                    break;
            }
        }
    };

    public void createTimerSchedule() {
        // Any running countdown is cancelled first, so pressing start twice restarts it instead of
        // doubling the tick rate; a cancelled Timer cannot be rescheduled, hence the new
        // instances.
        stopTimer();
        if (null == timer) {
            timer = new Timer();
        }
        if (null == timerTask) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so each tick is passed to
                    // the handler, which updates views on the main thread.
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // The first tick fires immediately, then one more fires each second.
        if (null != timer && null != timerTask)
            timer.schedule(timerTask, 0, conversionInterval);
    }

    private void stopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the countdown has reached zero the timer is cancelled and the reset text is shown.
            if (waitTime > 0) {
                // Starting from 6, the immediate first tick shows 5 and later ticks count down. At
                // 0, getHourMinSecond returns an empty string, so only the prefix shows until the
                // next tick stops the timer.
                waitTime -= 1;
                mHeadViewResultTime.setText("还剩:" + getHourMinSecond(waitTime));
            } else {
                stopTimer();
                mHeadViewResultTime.setText("倒计时:00:06");
            }
        }
    };

    //根据时间 返回时分秒
    public String getHourMinSecond(int time) {
        String str = "";
        int second = 0;
        int minute = 0;
        int hour = 0;
        // Returns unpadded hour:minute:second, e.g. 3725 gives 1:2:5 and 6 gives 0:0:6; zero or
        // negative input gives an empty string.
        if (time > 0) {
            hour = time / 3600;
            minute = time % 3600 / 60;
            second = time % 60;

            str = hour + ":" + minute + ":" + second;
        }
        return str;
    }
}
