/*
 * Plays one video named by intent extras, which may be a local file, an HTTP URL or a TCP-format
 * file reference. Remote sources are first downloaded to a cache path built from the MD5 of the
 * URL, then handed to the player view. The OnPlayListener drives the time labels and progress bar.
 * The play button's view tag holds a Boolean meaning "playing", and isAutoPause decides whether
 * onPause and onResume may touch the player. The screen also handles a volume bar, sliding title
 * and control panels, favorites, and returning a captured frame to the caller.
 */
package com.caldario.xixin.modules.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.media.libs.media.i.OnPlayListener;
import com.caldario.media.libs.media.play.CWMediaPlay;
import com.caldario.media.libs.media.play.CWMediaPlayerView;
import com.caldario.msgcloud.file.FileDownloadService;
import com.caldario.xixinbase.bean.Favorite;
import com.caldario.xixinbase.db.db.FavoriteDB;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;

import java.io.File;

public class VideoPlayActivity extends BaseActivity implements OnClickListener,
        OnSeekBarChangeListener {
    /**
     * When this extra is true or absent, init hides the answer button; callers must pass false to
     * show it.
     */
    public static final String FLAG_IS_SELF = "FLAG_IS_SELF";
    /**
     * Remote source; it is also stored as the favorite's file URL and re-read when a failed
     * download is retried.
     */
    public static final String FLAG_PATH_URL = "FLAG_PATH_URL";
    /**
     * Local path; when non-empty it takes precedence over FLAG_PATH_URL in initPlay and
     * getCollectPath.
     */
    public static final String FLAG_PATH_PATH = "FLAG_PATH_PATH";
    /**
     * Read as a long and stored, cast to int, in the favorite's file size field.
     */
    public static final String FLAG_VIDEO_DURATION = "FLAG_VIDEO_DURATION";
    public static final String FLAG_JUMP_TYPE = "FLAG_JUMP_TYPE";
    public static final int JUMP_TYPE_CHAT = 1;
    /**
     * Put into the result intent as "p1p_type" by jumpToPat.
     */
    public static final int JUMP_TYPE_P1P = 2;

    private CWMediaPlayerView playPanel;
    private SeekBar mVideoVoice;
    private ViewGroup mTitlePanel;
    private ViewGroup mControlPanel;
    private SeekBar mSeekbarProgress;
    private View mViewProgress;
    private ImageButton mPlayOrPause;
    private TextView mPlayerTime;
    private TextView mTvProgress;
    private TextView mTvTotal;
    private ImageView mBack;
    private TextView mBtnAnswer;
    private ImageButton mIbCollect;
    private ViewGroup mMainPanel;
    private ImageView mVoiceIndicate;
    private AudioManager mAudioMa;
    private Animation mVoiceAnimation;
    private Animation mVoiceOutAnimation;;
    private WakeLock mWakeLock;

    private CWMediaPlay mPlayer;
    /**
     * The four slide sets are loaded lazily by showPanel, each the first time its direction is
     * needed, and then reused.
     */
    private AnimationSet mSlideDownBottom;
    private AnimationSet mSlideDownTop;
    private AnimationSet mSlideUpBottom;
    private AnimationSet mSlideUpTop;
    final private String mConstantTag = "VideoPlayActivity";
    /**
     * Key of the current download, which is the source URL; onDestroy uses it to cancel the
     * AsyncDownload task.
     */
    private String mTag;
    /**
     * Set only for TCP downloads, so onDestroy can cancel that transfer.
     */
    private FileDownloadService.DownloadInfo mInfo;
    /**
     * Stays true unless the user paused by hand; onResume and onPause act on the player only while
     * it is true.
     */
    private boolean isAutoPause = true;
    /**
     * Set by either error callback; once set, the play button only shows the decode error toast.
     */
    private boolean initFailure = false;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.cw_media_play;
    }

    @Override
    protected void findViews() {
        playPanel = (CWMediaPlayerView) findViewById(R.id.playPanel);
        mVideoVoice = (SeekBar) findViewById(R.id.videoVoice);
        mSeekbarProgress = (SeekBar) findViewById(R.id.seekbarProgress);
        mTitlePanel = (ViewGroup) findViewById(R.id.titlePanel);
        mControlPanel = (ViewGroup) findViewById(R.id.controlPanel);
        mPlayOrPause = (ImageButton) findViewById(R.id.playOrPause);
        mPlayerTime = (TextView) findViewById(R.id.playerTime);
        mViewProgress = findViewById(R.id.media_player_pro);
        mTvProgress = (TextView) findViewById(R.id.media_player_text);
        mTvTotal = (TextView) findViewById(R.id.totalTime);
        mBack = (ImageView) findViewById(R.id.back);
        mBtnAnswer = (TextView) findViewById(R.id.recordButton);
        mIbCollect = (ImageButton) findViewById(R.id.collect);
        mMainPanel = (ViewGroup) findViewById(R.id.mainPanel);
        mVoiceIndicate = (ImageView) findViewById(R.id.voiceIndicate);

    }

    @Override
    protected void initEvent() {
        mVideoVoice.setOnSeekBarChangeListener(this);
        mSeekbarProgress.setOnSeekBarChangeListener(this);
        mMainPanel.setOnClickListener(this);
        mPlayOrPause.setOnClickListener(this);
        mTitlePanel.setOnClickListener(this);
        mControlPanel.setOnClickListener(this);
        mBtnAnswer.setOnClickListener(this);
        mVoiceIndicate.setOnClickListener(this);
        mIbCollect.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // init relies on the views bound in findViews.
        super.setFlingFinish(false);
        super.setIsShowNetRl(false);
        hideTitleBar();
        // Gives collectVideo a Boolean tag to parse from the start; true means the video is
        // already a favorite.
        mIbCollect.setTag(false);
        // Stays disabled until the listener's init callback reports that the player is ready.
        mPlayOrPause.setEnabled(false);
        if (getIntent().getBooleanExtra(FLAG_IS_SELF, true)) {
            mBtnAnswer.setVisibility(View.GONE);
        }
        mBack.setOnClickListener(this);
        // Acquired in onResume and released in onPause, so the screen stays on only while this
        // activity is in front.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE,
                        getPackageName());
        mVoiceAnimation = AnimationUtils.loadAnimation(this,
                R.anim.player_voice_in);
        mVoiceOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.player_voice_out);
        // the progress bar only displays the position, touches are swallowed
        mSeekbarProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mPlayer = playPanel;
        mPlayer.setOnPlayListener(myOnPlayListener);
        mAudioMa = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar's max equals the music stream's max, so each bar step is one volume step;
        // for example max 15 and current 7 put the thumb at 7 of 15.
        int max = mAudioMa.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioMa.getStreamVolume(AudioManager.STREAM_MUSIC);

        mVideoVoice.setMax(max);
        mVideoVoice.setProgress(current);
        if (current > 0) {
            mVoiceIndicate.setImageResource(R.drawable.video_voice);
        } else {
            mVoiceIndicate.setImageResource(R.drawable.voice_mute);
        }
        // Looks the video up in FavoriteDB by getCollectPath, so a favorited local or cached file
        // shows the filled icon.
        if (isVideoCollect()) {
            mIbCollect.setBackgroundResource(R.drawable.more1);
            mIbCollect.setTag(true);
        }
    }

    @Override
    protected void loadData() {
        initPlay();
    }

    /**
     * Used by onClick when the player is not pausing; the tag and icon switch to the playing
     * state.
     */
    private void reStart() {
        mPlayer.reStart();
        mPlayOrPause.setTag(true);
        mPlayOrPause.setBackgroundResource(R.drawable.video_pause_selector);

    }

    /**
     * Starts playback after setPlayerData has loaded a source and marks the button as playing.
     */
    private void play() {
        mPlayer.reset();
        mPlayer.start();
        mPlayOrPause.setTag(true);
        mPlayOrPause.setBackgroundResource(R.drawable.video_pause_selector);
    }

    private void resume() {
        mPlayer.resume();
        mPlayOrPause.setBackgroundResource(R.drawable.video_pause_selector);
        mPlayOrPause.setTag(true);
    }

    /**
     * A manual pause leaves the player pausing, so the next press takes the resume branch in
     * onClick.
     */
    private void pause() {
        mPlayer.pause();
        mPlayOrPause.setBackgroundResource(R.drawable.video_player_selector);
        mPlayOrPause.setTag(false);

    }

    /**
     * Called after completion or an error; the button returns to the play icon with tag false.
     */
    private void stop() {
        mPlayer.stop();
        mPlayOrPause.setBackgroundResource(R.drawable.video_player_selector);
        mPlayOrPause.setTag(false);
    }

    /**
     * Resets the player, sets its data and prepares it; does nothing when the player is null.
     */
    private void initPlay(String path) {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.setData(path);
            mPlayer.prepare();
        }

    }

    /**
     * The URL extra is read first and a non-empty local path then overrides it; for example, with
     * both extras set, the local path is used. The chosen path is downloaded over HTTP, downloaded
     * over TCP, or played directly if the file exists. With neither extra set, nothing happens.
     */
    private void initPlay() {

        Intent mIntent = getIntent();
        String url = mIntent.getStringExtra(FLAG_PATH_URL);

        String path = null;
        if (url != null && !"".equals(url)) {
            path = url;
        }

        String loacalPath = mIntent.getStringExtra(FLAG_PATH_PATH);
        if (loacalPath != null && !"".equals(loacalPath)) {
            path = loacalPath;
        }
        if (path != null) {
            if (URLUtil.isHttpUrl(path)) {
                downVideoFromNet(path);
            } else if (Utils.isTCPFileFormat(path)) {
                downloadFromNetByTCP(path);
            } else {
                File mCacheFile = new File(path);
                if (mCacheFile.exists()) {
                    setPlayerData(path);
                } else {
                    CWToast.makeText_3(VideoPlayActivity.this,
                            R.string.vedio_path_wrong, 0).show();
                }
            }
        }
    }

    /**
     * Loads and starts a playable file; both download paths use this as their final step.
     */
    private void setPlayerData(String path) {
        if (mPlayer != null) {
            initPlay(path);
            play();
        }
    }

    /**
     * Formats whole seconds as HH:MM:SS; for example 3725 gives 1 hour, 2 minutes and 5 seconds,
     * so "01:02:05". Hours are not capped, so 100 hours or more print three digits.
     */
    private String convert(int currentSeconds) {
        int hours = currentSeconds / 3600;
        int minutes = (currentSeconds % 3600) / 60;
        int seconds = currentSeconds % 60;
        String result = add0(hours) + ":" + add0(minutes) + ":"
                + add0(seconds);
        return result;

    }

    /**
     * Pads only single digits: 7 gives "07" and 42 stays "42".
     */
    private String add0(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return value + "";
    }

    /**
     * Player callbacks; they update views directly.
     */
    private OnPlayListener myOnPlayListener = new OnPlayListener() {
        // Both positions are kept in whole seconds for the time labels.
        private int curPosition;
        private int totalPosition;

        public void buffering(CWMediaPlay cwMediaPlay) {
        }

        @Override
        public void init(CWMediaPlay cwMediaPlay) {
            mPlayOrPause.setEnabled(true);
        }

        @Override
        public void progressUpdate(long total, long cur) {
            // Adding 500 before dividing rounds to the nearest second: 1499 ms gives 1 and 1500 ms
            // gives 2.
            curPosition = (int) ((cur + 500) / 1000);

            totalPosition = (int) ((total + 500) / 1000);

            mPlayerTime.setText(convert(curPosition));
            mTvTotal.setText(convert(totalPosition));

            // The progress bar works in milliseconds, unlike the labels.
            mSeekbarProgress.setProgress((int) cur);
            mSeekbarProgress.setMax((int) total);
        }

        @Override
        public void playComplete(CWMediaPlay currentPlay) {
            // Forces the display to the full length, since the last progress update may fall short
            // of the end.
            curPosition = totalPosition;
            mPlayerTime.setText(convert(curPosition));
            mSeekbarProgress.setProgress(mSeekbarProgress.getMax());
            stop();
        }

        @Override
        public void initFailure(CWMediaPlay currentPlay) {
            // Decoding and playback failures are handled the same way: flag, toast, log, stop.
            initFailure = true;
            CWToast.error(VideoPlayActivity.this, R.string.vidoe_decode_error)
            .show();
            CWLog.e("debug", "initFailure");
            stop();
        }

        @Override
        public void playError(CWMediaPlay currentPlay) {
            initFailure = true;
            CWToast.error(VideoPlayActivity.this, R.string.vidoe_decode_error)
            .show();
            CWLog.e("debug", "playError");
            stop();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // A video the user paused by hand stays paused, and the screen may sleep, when the
        // activity returns.
        if (isAutoPause) {
            mWakeLock.acquire();
            if (mPlayer.isPausing())
                mPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any lock still held since onResume is released here, even if the user paused by hand
        // in between.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Only playback that was running is paused here; onResume resumes it because isAutoPause
        // is still true.
        if (isAutoPause) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player, then cancels any download still running for this screen.
        mPlayer.stop();
        mPlayer.release();
        deleteUnCompleteFile();
        System.gc();
    }

    /**
     * The title and control panels are registered here but match no branch, so clicks on them do
     * nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mainPanel) {
            // The main panel's tag holds whether the panels are shown; each tap animates them the
            // other way and flips the tag.
            boolean isShow = Boolean.parseBoolean(mMainPanel.getTag()
                    .toString());
            showPanel(!isShow);
            mMainPanel.setTag(!isShow);
        } else if (id == R.id.playOrPause) {

            if (initFailure) {
                CWToast.error(VideoPlayActivity.this,
                        R.string.vidoe_decode_error).show();
                return;
            }
            // A true tag means playing, so a press pauses; otherwise it resumes a paused player or
            // restarts one that has stopped.
            boolean isPlay = Boolean.parseBoolean(mPlayOrPause.getTag()
                    .toString());
            if (isPlay) {
                pause();
                // Marks the pause as manual so onResume will not resume it.
                isAutoPause = false;
            } else {
                isAutoPause = true;
                if (mPlayer.isPausing()) {
                    resume();
                } else {
                    reStart();
                }
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.recordButton) {
            jumpToPat();
        } else if (id == R.id.voiceIndicate) {
            showVoice();
        } else if (id == R.id.collect) {
            collectVideo();
            // Reports RESULT_OK to the caller after each favorite toggle, whether it was added or
            // removed.
            setResult(RESULT_OK);
        }
    }

    /**
     * Captures the current frame, saves it as "answertmp" under the image path, and frees the
     * bitmap once saved. It then stops playback and returns the path with JUMP_TYPE_P1P as the
     * result. The intent names P1PActivity but is only returned as result data, not started. With
     * no frame, it shows an error toast and keeps playing.
     */
    private void jumpToPat() {
        Bitmap curBitmap = mPlayer.getCurBitmap();
        if (curBitmap != null) {
            String path = CWSystem.getImagePath() + "/answertmp";

            ImageUtils.saveBitmap(curBitmap, path);
            curBitmap.recycle();
            stop();
            Intent intent = new Intent(this, P1PActivity.class);
            intent.putExtra("p1p_type",
                    VideoPlayActivity.JUMP_TYPE_P1P);
            intent.putExtra("p1p_path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToastError(R.string.cut_screen_error);
        }
    }

    /**
     * Toggles the volume bar. While the bar is shown, the play button is INVISIBLE so the layout
     * keeps its space.
     */
    private void showVoice() {
        if (mVideoVoice.getVisibility() == View.GONE) {
            mVideoVoice.setVisibility(View.VISIBLE);
            mVideoVoice.startAnimation(mVoiceAnimation);
            mPlayOrPause.setVisibility(View.INVISIBLE);
        } else {

            mVideoVoice.startAnimation(mVoiceOutAnimation);
            // Hiding waits 250 ms so the out animation can play before the bar goes GONE.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mVideoVoice.setVisibility(View.GONE);
                    mPlayOrPause.setVisibility(View.VISIBLE);
                }
            }, 250);
        }
    }

    /**
     * After a hardware volume key, syncs the volume bar with the stream's new level.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean rs = super.onKeyUp(keyCode, event);
        int valume = mAudioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mVideoVoice.setProgress(valume);
        }
        return rs;
    }

    /**
     * Only the two sets needed for the requested direction are loaded. Both panels are made
     * VISIBLE and any running animation is cleared first, so a show animation is seen and a
     * half-finished one is cut off. Hiding ends with GONE through CWAnimListener.
     */
    private void showPanel(boolean isShow) {
        if (mSlideDownBottom == null && !isShow) {
            mSlideDownBottom = loadAnim(R.anim.slide_down_bottom);
            mSlideDownBottom.setAnimationListener(new CWAnimListener(
                    mControlPanel, false));
        }
        if (mSlideDownTop == null && isShow) {
            mSlideDownTop = loadAnim(R.anim.slide_down_top);
            mSlideDownTop.setAnimationListener(new CWAnimListener(mTitlePanel,
                    true));
        }
        if (mSlideUpBottom == null && isShow) {
            mSlideUpBottom = loadAnim(R.anim.slide_up_bottom);
            mSlideUpBottom.setAnimationListener(new CWAnimListener(
                    mControlPanel, true));
        }
        if (mSlideUpTop == null && !isShow) {
            mSlideUpTop = loadAnim(R.anim.slide_up_top);
            mSlideUpTop.setAnimationListener(new CWAnimListener(mTitlePanel,
                    false));
        }
        mTitlePanel.clearAnimation();
        mTitlePanel.setVisibility(View.VISIBLE);
        mControlPanel.setVisibility(View.VISIBLE);
        mControlPanel.clearAnimation();
        if (isShow) {
            mTitlePanel.startAnimation(mSlideDownTop);
            mControlPanel.startAnimation(mSlideUpBottom);
        } else {
            mTitlePanel.startAnimation(mSlideUpTop);
            mControlPanel.startAnimation(mSlideDownBottom);
        }
    }

    /**
     * The cast requires the resource's root element to be a set.
     */
    private AnimationSet loadAnim(int animResid) {
        AnimationSet alpha = (AnimationSet) AnimationUtils.loadAnimation(this,
                animResid);
        return alpha;
    }

    /**
     * Sets its view GONE when a hide animation ends; show animations leave visibility as set in
     * showPanel.
     */
    public class CWAnimListener implements AnimationListener {
        private View mView;
        private boolean isShow;

        public CWAnimListener(View view, boolean show) {
            mView = view;
            isShow = show;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isShow) {
                mView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    /**
     * Only user drags on the volume bar change the volume, one step per callback toward the thumb.
     * For example, with volume 5 and the thumb moved to 8, this raises it to 6. Reaching 0 sets
     * the stream straight to mute. The icon follows the thumb position, not the stream level.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (fromUser && seekBar == mVideoVoice) {
            int valume = mAudioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (progress > valume) {
                mAudioMa.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, 0);
            } else if (progress < valume) {
                if (progress <= 0) {
                    mAudioMa.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    mAudioMa.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, 0);
                }
            }

            if (progress > 0) {
                mVoiceIndicate.setImageResource(R.drawable.video_voice);
            } else {
                mVoiceIndicate.setImageResource(R.drawable.voice_mute);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Releasing the volume bar hides it again, since showVoice sees it visible.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == mVideoVoice) {
            showVoice();
        }

    }

    /**
     * Cancels the HTTP task by its key and the TCP transfer by its info, whichever was started.
     */
    private void deleteUnCompleteFile() {
        if (mTag != null) {
            AsyncDownload.getInstance().cancel(mTag, true);
        }
        if (mInfo != null) {
            TCPCommand.getInstance().cancelDownload(mInfo);
        }
    }

    /**
     * If the cache file for this URL already exists, it plays at once. Otherwise the progress view
     * is shown and the file downloads to that same path, so a later open of the URL skips the
     * download.
     */
    private void downVideoFromNet(String url) {

        final String path = getVideoCollectPathByUrl(url);
        File file = new File(path);
        if (file.exists()) {
            setPlayerData(path);
        } else {
            mTag = url;
            showProgressBar();
            AsyncDownload download = AsyncDownload.getInstance();
            download.addTask(url, null, path,
                    new AsyncDownload.OnProgressUpdate() {
                        @Override
                        public void progressUpdate(long total, long progress,
                                Object tag) {
                            CWLog.d(mConstantTag, "total:" + total
                                    + ";progress:" + progress);
                            // Guards the division; for example 256 of 1024 bytes shows "25%".
                            if (total != 0)
                                mTvProgress
                                .setText((int) (progress * 100 / total)
                                        + "%");
                        }

                        public void error(int errorType,
                                AsyncDownload.DownloadTask task) {
                            dealError();

                        }

                        // Both completion callbacks lead to dealSuccess.
                        public void completed(AsyncDownload.DownloadTask task) {
                            dealSuccess(path);
                        }

                        @Override
                        public void complete(long total, Object tag) {
                            super.complete(total, tag);
                            dealSuccess(path);
                        }

                    }, mTag, 1);
        }
    }

    /**
     * Uses the same MD5 cache path as HTTP downloads and plays an existing file directly.
     */
    private void downloadFromNetByTCP(String url) {
        final String path = getVideoCollectPathByUrl(url);
        synchronized ("FILE_ASYNC_TAG") {
            File file = new File(path);
            if (file.exists()) {
                setPlayerData(path);
                return;
            }
        }

        // The favorite button stays disabled during the transfer and is enabled again only on
        // success.
        mIbCollect.setEnabled(false);
        showProgressBar();
        mTag = url;
        mInfo = new FileDownloadService.DownloadInfo(
                url,
                TCPCommand.getInstance().getApplyInfo().getTermType(),
                2,
                0,
                0,
                2001,
                path,
                "xixin",
                new FileDownloadService.DownloadCallback() {

                    @Override
                    public void success(Object tag) {
                        mIbCollect.setEnabled(true);
                        dealSuccess(path);
                    }

                    @Override
                    public void progress(long cur, long total, Object tag) {
                        if (total != 0)
                            mTvProgress.setText((int) (cur * 100 / total) + "%");
                    }

                    @Override
                    public void error(int errCode, Object tag) {
                        dealError();
                    }
                });
        TCPCommand.getInstance().downloadFile(mInfo);
    }

    /**
     * Shows the failure tip and hides the progress view. The text after the first comma gets an
     * underline and a set color; with no comma, indexOf gives -1, so the span starts at 0 and
     * covers the whole text. The span's own click does nothing. A tap on the TextView hides the
     * tip and retries from FLAG_PATH_URL only, choosing HTTP or TCP as initPlay does.
     */
    private void dealError() {
        String text = getString(R.string.download_failed);
        SpannableString ss = new SpannableString(text);
        TextView tv = (TextView) findViewById(R.id.media_player_download_tip);
        tv.setClickable(true);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.media_player_download_failed).setVisibility(
                        View.GONE);

                String url = getIntent().getStringExtra(FLAG_PATH_URL);
                if (URLUtil.isHttpUrl(url)) {
                    downVideoFromNet(url);
                } else if (Utils.isTCPFileFormat(url)) {
                    downloadFromNetByTCP(url);
                }
            }
        });
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setARGB(0xff, 0x00, 0x47, 0x70);
            }
        }, text.indexOf(",") + 1, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        findViewById(R.id.media_player_download_failed).setVisibility(
                View.VISIBLE);
        tv.setText(ss);
        mViewProgress.setVisibility(View.GONE);
    }

    /**
     * Skipped while finishing, so a download that ends after the user left does not start
     * playback.
     */
    private void dealSuccess(String path) {
        if (!isFinishing()) {
            setPlayerData(path);
            mViewProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Any OK result from a child activity is passed on unchanged and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Resets the percentage before it becomes visible, so a retry does not show the previous
     * value.
     */
    private void showProgressBar() {
        mTvProgress.setText("0%");
        mViewProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CWLog.e("", " ");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            CWLog.e("", " ");
        }
    }

    /**
     * True when FavoriteDB has an entry for this video's local or cache path.
     */
    private boolean isVideoCollect() {
        return FavoriteDB.checkFavoriteExistByPath(getCollectPath());
    }

    private void collectVideo() {

        // Removes or adds a favorite based on the collect button's Boolean tag, then updates the
        // icon and tag.
        if (Boolean.parseBoolean(mIbCollect.getTag().toString())) {
            FavoriteDB.deleteFavoriteByPath(getCollectPath());
            mIbCollect.setBackgroundResource(R.drawable.more);
            mIbCollect.setTag(false);
            showToastSuccess(R.string.discollect_success);
        } else {

            String path = getCollectPath();
            Favorite mFavorite = new Favorite();
            // Content type 3 is stored, with the file name formatted from the creation time in
            // milliseconds.
            mFavorite.setcContentType(3);
            mFavorite.setDwCreateTime(System.currentTimeMillis());
            mFavorite
            .setFileName(StringFomat.formatYearDateAll(mFavorite
                    .getDwCreateTime()));
            mFavorite.setFilePath(path);
            mFavorite.setFileUrl(getIntent().getStringExtra(FLAG_PATH_URL));
            mFavorite.setFileSize((int) getIntent().getLongExtra(
                    FLAG_VIDEO_DURATION, 0));

            // The local path extra is passed on its own, besides the path stored in the favorite.
            FavoriteDB.insertFavorite(mFavorite,
                    getIntent().getStringExtra(FLAG_PATH_PATH));
            mIbCollect.setBackgroundResource(R.drawable.more1);
            mIbCollect.setTag(true);
            showToastSuccess(R.string.collect_success);

        }

    }

    /**
     * Prefers a non-empty local path; otherwise it uses the cache path for the URL, where
     * downloads are written.
     */
    private String getCollectPath() {
        Intent mIntent = getIntent();
        String path = null;
        String loacalPath = mIntent.getStringExtra(FLAG_PATH_PATH);
        if (loacalPath != null && !"".equals(loacalPath)) {
            path = loacalPath;
        } else {
            path = getVideoCollectPathByUrl(mIntent
                    .getStringExtra(FLAG_PATH_URL));
        }
        return path;
    }



    /**
     * Every source URL maps to one file name, the MD5 of the URL, under the video record
     * directory.
     */
    public static String getVideoCollectPathByUrl(String url) {
        return CWSystem.getVedioRecordPath() + File.separator
                + StringUtils.md5(url);
    }
}
