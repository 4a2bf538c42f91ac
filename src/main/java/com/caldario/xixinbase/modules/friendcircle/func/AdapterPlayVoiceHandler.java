/*
 * Drives voice-message playback for list rows whose data type T gives each clip a key, and tracks
 * which key is downloading, requested and playing so the rows can redraw. A tap goes through
 * dealWithVoiceMsg, which records the requested key and view and hands a VoiceInfo to the base
 * class, which plays a cached file or starts a download. The download listener plays a finished
 * clip if it is still the requested one. The play listener moves the requested key and view into
 * the current slots on start and sets views to STOP on stop or error.
 */
package com.caldario.xixinbase.modules.friendcircle.func;

import android.app.Activity;
import android.widget.Toast;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.friendcircle.bean.VoiceInfo;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import com.caldario.xixinbase.modules.friendcircle.widget.PlayVoiceView;

import java.util.HashSet;
import java.util.Set;

public abstract class AdapterPlayVoiceHandler<T> extends BasePlayVoiceHandler {
    /**
     * Keys with a download in progress: added when a download is queued and removed on completion
     * or error, so rows can show a loading state.
     */
    protected Set<String> mDownLoadVoiceKeySet = new HashSet<String>();
    /**
     * Key of the clip now playing, set to invalidKey after its stop or a failure.
     */
    private String mCurrentVoiceKey = "";
    /**
     * Key of the clip last asked for; it becomes current when playback starts, and a finished
     * download plays only if its key still matches.
     */
    private String mPrepareVoiceKey = "";
    private String invalidKey = "-1";
    private AudioPlayer mAudioReader;
    /**
     * Clip length in seconds from the caller, used to cap and round the displayed time.
     */
    private int misOnService = 0;
    /**
     * View that last entered PLAY; it is set back to STOP when the next clip starts.
     */
    private PlayVoiceView mPrePlayViewView;
    private PlayVoiceView mCurrentPlayVoiceView;
    private PlayVoiceView mPreparePlayVoiceView;
    public AdapterPlayVoiceHandler(Activity context) {
        // Field initializers run after super(context) returns, so both listeners below already
        // exist when they are handed to the base class here.
        super(context);
        super.setOnPlayListener(mOnPlayListener);
        super.setOnProgressUpdate(mOnProgressUpdate);
    }

    public Set<String> getDownLoadVoiceKeySet() {
        return mDownLoadVoiceKeySet;
    }

    public String getCurrentVoiceKey() {
        return mCurrentVoiceKey;
    }

    @Override
    protected void loadVoiceByNet(VoiceInfo vinfo) {
        mDownLoadVoiceKeySet.add(vinfo.getKey());
        super.loadVoiceByNet(vinfo);
        notifyDataSetChanged();
    }

    protected abstract String getVoiceKey(T data);

    private OnPlayListener mOnPlayListener = new OnPlayListener() {

        // VoiceInfo of the last start whose tag was a VoiceInfo; the other callbacks compare its
        // key with mCurrentVoiceKey.
        VoiceInfo voiceInfo;

        @Override
        public void stop(Object arg0) {
            if (null == voiceInfo) {
                return;
            }
            // Only the current clip is reset, so a stop reported for an older clip leaves the
            // playing row alone.
            if (mCurrentVoiceKey.equals(voiceInfo.getKey())) {
                mCurrentVoiceKey = invalidKey;
                if (currentCickVoicePositionIsShow(voiceInfo
                        .getPosition())) {
                    int resultMis = getResultMis(
                            mAudioReader.getDuration(),misOnService);
                    ((PlayVoiceView) mCurrentPlayVoiceView)
                            .setTime(resultMis + "\"");
                }
                mCurrentPlayVoiceView.setState(PlayVoiceView.State.STOP);
            }
        }

        @Override
        public void onReadPlayer(int arg0, Object arg1) {
            CWLog.d("play", "onReadPlayer");
        }

        @Override
        public void onPlaying(int arg0, int arg1) {
            CWLog.d("play", "arg0 = " + arg0 + " arg1 = "+arg1);
            if (null == voiceInfo) {
                return;
            }

            // Ticks that arrive after a stop or an error are ignored.
            if(mCurrentVoiceKey.equals(invalidKey))
            {
                return;
            }
            if (voiceInfo.getKey().equals(mCurrentVoiceKey)) {
                // Rows that are no longer shown are skipped. The shown value is arg0 - arg1 capped
                // at misOnService seconds in milliseconds: mis 5, arg0 8000 and arg1 1000 give
                // min(5000, 7000) = 5000 for FCUtil.getTime.
                if (!currentCickVoicePositionIsShow(voiceInfo
                        .getPosition()))
                    return;

                ((PlayVoiceView) mCurrentPlayVoiceView)
                        .setTime(FCUtil
                                .getTime((Math.min(misOnService * 1000,
                                        arg0 - arg1))));
            }
        }

        @Override
        public void onPlayStart(Object arg0) {
            CWLog.d("play", "onPlayStart ");
            // The requested key and view become current only now that the player has started.
            mCurrentVoiceKey = mPrepareVoiceKey;

            if (isYouNeedObj(arg0)) {
                voiceInfo = (VoiceInfo) arg0;
            }
            // The previous view is stopped before the new one is set to PLAY, so when both are the
            // same view it ends in PLAY.
            if(mPrePlayViewView!=null)
            {
                mPrePlayViewView.setState(PlayVoiceView.State.STOP);
            }

            mCurrentPlayVoiceView = mPreparePlayVoiceView;
            mCurrentPlayVoiceView.setState(PlayVoiceView.State.PLAY);

            mPrePlayViewView = mCurrentPlayVoiceView;
            
        }

        @Override
        public void onError(int arg0, Object arg1) {
            CWLog.d("play", "onError ");
            // The current and previous views are both reset, so no row is left showing PLAY after
            // a failure.
            mCurrentVoiceKey = invalidKey;
            if(mCurrentPlayVoiceView!=null)
            {
                mCurrentPlayVoiceView.setState(PlayVoiceView.State.STOP);
            }
            if(mPrePlayViewView!=null)
            {
                mPrePlayViewView.setState(PlayVoiceView.State.STOP);
            }
        }

        @Override
        public void onBuffer(Object arg0, long arg1, long arg2) {
            CWLog.d("play", "onBuffer ");
            
        }
    };

    private AsyncDownload.OnProgressUpdate mOnProgressUpdate = new AsyncDownload.OnProgressUpdate() {

        @Override
        public void progressUpdate(long total, long current, Object tag) {

        }

        @Override
        public void complete(long total, Object tag) {
            super.complete(total, tag);
            if (isYouNeedObj(tag)) {
                VoiceInfo info = (VoiceInfo) tag;
                mDownLoadVoiceKeySet.remove(info.getKey());
                // Plays only if this clip is still the one last requested, so a download that
                // finishes after the user taps another row stays silent.
                if(info.getKey().equals(mPrepareVoiceKey))
                {
                    playLocalVoice(info);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void error(int errcode, AsyncDownload.DownloadTask task) {
            Object tag = task.getTag();
            if (isYouNeedObj(tag)) {
                VoiceInfo info = (VoiceInfo) tag;
                mDownLoadVoiceKeySet.remove(info.getKey());
                // A failed clip that is current is reset; the toast and redraw happen for every
                // failure, whatever the tag.
                if(mCurrentVoiceKey.equals(info.getKey()))
                {
                    mCurrentVoiceKey=invalidKey;
                }
            }
            CWToast.makeText(mContext, R.string.content_is_error,
                    Toast.LENGTH_LONG).setToastType(0).show();

            notifyDataSetChanged();
        }

        @Override
        public void completed(AsyncDownload.DownloadTask task) {
        }

    };

    /**
     * True only for a non-null VoiceInfo, the tag type this handler attaches to downloads and
     * playback.
     */
    private boolean isYouNeedObj(Object obj) {
        if (obj != null && obj instanceof VoiceInfo) {
            return true;
        }
        return false;
    }

    protected abstract void notifyDataSetChanged();

    protected abstract boolean currentCickVoicePositionIsShow(
            int currentCickVoicePosition);

  
    /**
     * Entry point for a row tap. mis is the clip length in seconds used for display, position lets
     * the callbacks check that the row is still shown, and pv is the row's view.
     */
    public void dealWithVoiceMsg(String voiceUrl, T data, int position,
            int mis, PlayVoiceView pv) {
        mPreparePlayVoiceView = pv;
        mPrepareVoiceKey = getVoiceKey(data);
        // A missing key or view ends the request with a toast, before any player or download work.
        if (mPrepareVoiceKey == null||mPreparePlayVoiceView==null) {
            CWToast toast = CWToast.makeText(
                    mContext, mContext.getString(R.string.voice_not_found),
                    Toast.LENGTH_SHORT);
            toast.setToastType(0);
            toast.show();
            return;
        }
        misOnService = mis;
        mAudioReader = AudioPlayer.getInstance();
        // The shared AudioPlayer gets this handler's listener here, and again in playLocalVoice.
        mAudioReader.setOnPlayListener(mOnPlayListener);
        VoiceInfo vinfo = new VoiceInfo(mPrepareVoiceKey, voiceUrl, mis);
        vinfo.setPosition(position);
        dealWithVoiceMsg(vinfo);
    }
    
    public void clearDownLoadKey()
    {
        // Only the tracking set is emptied; no download is cancelled here.
        mDownLoadVoiceKeySet.clear();
    }


}
