/*
 * Plays one audio attachment at a time through the shared AudioPlayer, tracking its stage in
 * mPlayState. setResources must come first: it maps a remote URL to a cached file in the audio
 * record directory named by the URL's MD5 and queues a download when that file is missing. play
 * then starts playback, waits for the download, or resumes, and the download callbacks start a
 * waiting playback. A bound PlayView receives button, time and progress updates, and playStatuType
 * is posted on EventBus with statu 0 on start or resume, 1 on stop and 2 on pause.
 */
package com.caldario.xixin.modules.topic.util;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 新语音播放控制
 */
public class NewPlayUtils {

    /**
     * Eagerly created singleton; every caller shares the same attachment, path, view and state.
     */
    private static NewPlayUtils playUtils = new NewPlayUtils();
    private Context context;
    private Attachment attachment;

    private NewPlayUtils() {
    }

    public static NewPlayUtils getInstanst() {
        return playUtils;
    }

    public void setPlayStatuType(TopicEventFactory.PlayStatuType playStatuType) {
        this.playStatuType = playStatuType;
    }

    /**
     * States move INIT, DOWNLOAD, optionally WAIT_PLAY, DOWNLOAD_OK, PLAYING, PAUSE; stopAction,
     * the player's stop callback and a failed download return to INIT, and pause turns WAIT_PLAY
     * back into DOWNLOAD.
     */
    public static final int PLAY_STATE_INIT = 0;
    public static final int PLAY_STATE_DOWNLOAD = 1;
    public static final int PLAY_STATE_DOWNLOAD_OK = 2;
    public static final int PLAY_STATE_PLAYING = 3;
    public static final int PLAY_STATE_PAUSE = 4;
    public static final int PLAY_STATE_WAIT_PLAY = 5;
    private String currentPath;
    private int mPlayState = PLAY_STATE_INIT;
    public int getPlaystate() {
        return mPlayState;
    }

    private PlayView playView;

    /**
     * Positions and durations are divided by this before Utils.showTime.
     */
    private final int conversionInterval = 1000;//时间和进度转换区间
    /**
     * Upper end of the progress scale used by setSeekTo and onPlaying.
     */
    private final int progressTotal = 1000;//进度总精度
    private TopicEventFactory.PlayStatuType playStatuType;

    public void setResources(Context context,Attachment attachment) {
        if (attachment.equals(mLastClickTag) && mPlayState==PLAY_STATE_INIT) {

        }
        this.context = context;
        this.attachment = attachment;
        // Choosing the same attachment again while it is downloading, playing or paused keeps its
        // path and state; otherwise the state resets to INIT and the path is worked out afresh.
        if (attachment.equals(mLastClickTag) && mPlayState!=PLAY_STATE_INIT) {
            //如果两次播放同一个资源，直接 使用
        } else {

            mLastClickTag = attachment;
            String fileName = attachment.getUrl();
            mPlayState = PLAY_STATE_INIT;
            if (null == fileName || "".equals(fileName)) {
                fileName = attachment.getUrl();
            }
            if (fileName != null && !"".equals(fileName)) {
                // Remote audio is cached under the MD5 of its URL, so the same URL always maps to
                // the same file and a finished download is reused on later calls.
                if (URLUtil.isHttpUrl(fileName) || URLUtil.isHttpsUrl(fileName)) {
                    fileName = CWSystem.getAudioRecordPath() + File.separator + com
                            .caldario.libs.utils.StringUtils.md5(attachment.getUrl());
                }
                File f = new File(fileName);
                // A missing file triggers loadAudio, which also sets currentPath to the download
                // target.
                if (!f.exists()) {
                    loadAudio();
                } else {
                    currentPath = fileName;
                }
            } else {
                CWToast.alert(context, "语音不存在").show();
            }

        }
        // The player is fetched lazily and kept for later calls.
        if (mCWAudioReader == null) {
            mCWAudioReader = AudioPlayer.getInstance();
        }

    }

    private AudioPlayer mCWAudioReader;
    private Attachment mLastClickTag;

    private void loadAudio() {
        // The state becomes DOWNLOAD before the URL check; a download task is queued only for http
        // and https URLs.
        mPlayState = PLAY_STATE_DOWNLOAD;//下载中
        if (URLUtil.isHttpUrl(attachment.getUrl()) || URLUtil.isHttpsUrl(attachment.getUrl())) {
            AsyncDownload download = AsyncDownload.getInstance();
            currentPath = CWSystem.getAudioRecordPath() + File.separator + com
                    .caldario.libs.utils.StringUtils.md5(attachment.getUrl());
            // Spaces are sent as %20; the attachment is the task tag, so each callback can tell
            // whether the finished task still belongs to the current attachment.
            download.addTask(attachment.getUrl().replace(" ", "%20"), null, currentPath,
                    new AsyncDownload.OnProgressUpdate() {
                        @Override
                        public void progressUpdate(long max, long progress, Object o) {

                        }

                        @Override
                        public void error(int maxDepth, AsyncDownload.DownloadTask task) {
                            // A failed download of the current audio ends the wait and says so.
                            if (attachment.equals(task.getTag())) {
                                mPlayState = PLAY_STATE_INIT;
                                CWToast.alert(context, context.getString(R.string.play_failed)).show();
                            }
                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask task) {
                            // Only the current audio's download counts. If play was requested
                            // while downloading, playback starts now; the state is set to
                            // DOWNLOAD_OK first, so play sets PLAYING over it.
                            if (attachment.equals(task.getTag())) {
                                if (mPlayState == PLAY_STATE_WAIT_PLAY) {
                                    mPlayState = PLAY_STATE_DOWNLOAD_OK;
                                    play();
                                } else {
                                    mPlayState = PLAY_STATE_DOWNLOAD_OK;
                                }
                            }
                        }

                        // Same handling as completed, for the callback that reports the tag
                        // directly.
                        @Override
                        public void complete(long completed, Object tag) {
                            //判断下是否当前的主动播放
                            if (attachment.equals(tag)) {
                                if (mPlayState == PLAY_STATE_WAIT_PLAY) {
                                    mPlayState = PLAY_STATE_DOWNLOAD_OK;
                                    play();
                                } else {
                                    mPlayState = PLAY_STATE_DOWNLOAD_OK;
                                }
                            }
                        }
                    }, attachment);
        }
    }
    /**
     * 关闭
     */
    public void stopAction() {
        // The state is reset before the player stops; the player is stopped only if it is playing,
        // and the bound view is reset to time 0 and the attachment's full duration.
        this.mPlayState = PLAY_STATE_INIT;
        if (mCWAudioReader != null) {
            if (mCWAudioReader.isPlaying()) {
                mCWAudioReader.stop();
            }
        }
        if (this.playView != null) {
            //恢复播放按钮、进度条、时长
            playView.setIsPlay(false);
            playView.setCurrenTime(Utils.showTime(0));
            playView.setTotalTime(Utils.showTime((int)attachment.getDuration() / conversionInterval));
        }
    }

    /**
     * progress runs 0 to progressTotal. While the player is playing this attachment its own
     * duration is used, else the attachment's: progress 250 of a 60000 duration gives 15000. The
     * player seeks only when it is on this attachment, but the view's time is updated either way,
     * so playView must be set.
     */
    public void setSeekTo(int progress) {
        String palyPath = "";
        if (mCWAudioReader != null) {
            palyPath = (String) mCWAudioReader.getCurrentPlayMp3();
        }

        int currt = 0;
        if (mCWAudioReader != null && mCWAudioReader.getDuration() > 0 && mCWAudioReader.isPlaying
                () && currentPath != null && (("file://" + currentPath).equals(palyPath))) {
            currt = mCWAudioReader.getDuration() * progress / progressTotal;
        } else if (attachment != null) {
            currt = (int) (progress * attachment.getDuration() / progressTotal);
        }
        if (currentPath != null && ("file://" + currentPath).equals(palyPath)) {
            mCWAudioReader.seekTo(currt);
        }
        playView.setCurrenTime(Utils.showTime(currt / conversionInterval));
    }

    public void setPlayView(PlayView playView) {
        this.playView = playView;
        String palyPath = "";
        if (mCWAudioReader != null) {
            palyPath = (String) mCWAudioReader.getCurrentPlayMp3();
        }
        // The player's actual state sets the button first; a PLAYING or PAUSE state then overrides
        // it.
        if (currentPath != null && mCWAudioReader != null && ("file://" + currentPath).equals
                (palyPath) && mCWAudioReader.isPlaying()) {
            playView.setIsPlay(true);
        } else {
            playView.setIsPlay(false);
        }
        if (mPlayState == PLAY_STATE_PLAYING) {
            playView.setIsPlay(true);
        } else if (mPlayState == PLAY_STATE_PAUSE) {
            playView.setIsPlay(false);
        }
    }

    /**
     * 暂停播放，播放暂停
     */
    public void pause() {
        if (mPlayState == PLAY_STATE_DOWNLOAD) {
        }
        // Pausing while waiting for a download cancels the deferred start, so the completed
        // callback will not begin playback.
        if (mPlayState == PLAY_STATE_WAIT_PLAY) {
            mPlayState = PLAY_STATE_DOWNLOAD;
        }
        if (mPlayState == PLAY_STATE_PLAYING) {
            mPlayState = PLAY_STATE_PAUSE;
        }
        // The player is paused whichever source it holds, and the view and listeners are told of
        // the pause in every state.
        if (mCWAudioReader != null) {
            mCWAudioReader.pause();
        }
        if (null != playView) {
            playView.setIsPlay(false);
        }
        if (playStatuType != null) {
            playStatuType.setPlayStatu(2);
            EventBus.getDefault().post(playStatuType);
        }
    }

    public void resume() {
        /**
         * 判断当前播放是不是请求恢复的资源
         */
        String palyPath = (String) mCWAudioReader.getCurrentPlayMp3();
        // If the player is still on this file it resumes from where it stopped; otherwise the
        // state is reset so play() takes its fresh-start branch.
        if (currentPath != null && ("file://" + currentPath).equals(palyPath)) {
            mPlayState = PLAY_STATE_PLAYING;
            if (mCWAudioReader != null) {
                mCWAudioReader.resume();
            }
        } else {
            //这个是播放的别的资源，需要重新去播放
            mPlayState = PLAY_STATE_INIT;
            this.play();
        }
        if (null != playView) {
            playView.setIsPlay(true);
        }
        if (playStatuType != null) {
            playStatuType.setPlayStatu(0);
            EventBus.getDefault().post(playStatuType);
        }

    }


    public void play() {
        if (mPlayState == PLAY_STATE_DOWNLOAD) {
            // Playback is deferred until the download completes; the other audio is stopped first,
            // since stopAction resets the state to INIT.
            if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
                this.stopAction();
            }
            mPlayState = PLAY_STATE_WAIT_PLAY;//当前是下载状态
        } else if (mPlayState == PLAY_STATE_PAUSE) {
            this.resume();
        } else {
            // Playing again while playing stops the current playback first, so it restarts from
            // the beginning.
            if (mPlayState == PLAY_STATE_PLAYING) {
                this.stopAction();
            }

            // currentPath is set only by setResources or loadAudio, so play without them throws.
            if (null == currentPath || "".equals(currentPath)) {
                throw new RuntimeException("请先设置播放资源setResources");
            }
            if (mCWAudioReader == null) {
                mCWAudioReader = AudioPlayer.getInstance();
            }
            //重新设置监听器
            mCWAudioReader.setOnPlayListener(new OnPlayListener() {
                @Override
                public void onReadPlayer(int readIndex, Object tag) {

                }

                // The listener is set again on each fresh start and reads the singleton's current
                // fields, so callbacks reflect whatever attachment and view are bound at that
                // moment.
                @Override
                public void onPlaying(int time, int position) {
                    String palyPath = (String) mCWAudioReader.getCurrentPlayMp3();
                    // Progress is drawn only when the player is on this file; position 45000 of
                    // 90000 gives progress 45000 * 1000 / 90000 = 500 and the time shows 45000 /
                    // 1000 = 45.
                    if (currentPath != null && ("file://" + currentPath).equals(palyPath)) {
                        if (null != playView) {//设置播放进度
                            playView.setCurrenTime(Utils.showTime(position / conversionInterval));
                            playView.setProgress((position * progressTotal)
                                    / mCWAudioReader.getDuration());
                        }
                    }
                }

                @Override
                public void onPlayStart(Object tag) {
                    if (playStatuType != null) {
                        playStatuType.setPlayStatu(0);
                        EventBus.getDefault().post(playStatuType);
                    }
                    if (null != playView) {
                        playView.startPlay();
                    }
                }

                @Override
                public void onBuffer(Object tag, long curPosition, long total) {
                    // The total time comes from the buffer callback's total, divided by
                    // conversionInterval.
                    playView.setTotalTime(Utils.showTime((int) (total / conversionInterval)));
                }


                @Override
                public void stop(Object tag) {
                    // A stop reported by the player returns to INIT, so the next play starts
                    // fresh.
                    mPlayState = PLAY_STATE_INIT;
                    if (playStatuType != null) {
                        playStatuType.setPlayStatu(1);
                        EventBus.getDefault().post(playStatuType);
                    }
                    if (null != playView) {
                        playView.stopPlay();
                    }
                }

                @Override
                public void onError(int i, Object o) {

                }
            });
            try {
                mCWAudioReader.play("file://" + currentPath);
                // PLAYING is set only when play did not throw; on failure the state is left as it
                // was and a short toast reports it.
                mPlayState = PLAY_STATE_PLAYING;
            } catch (Exception e) {
                e.printStackTrace();
                CWToast toast = CWToast.makeText_2(context, context.getString(R.string
                        .play_failed), Toast.LENGTH_SHORT);
                toast.setToastType(0);
                toast.show();
            }
        }
    }
}
