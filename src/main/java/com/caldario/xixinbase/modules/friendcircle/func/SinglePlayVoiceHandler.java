/*
 * Plays one voice clip at a time and reports its progress to a PlayCallback as strings, using the
 * base class for caching and download. The listener set in the constructor turns player events
 * into callback calls. mIsStopPlay keeps progress ticks that arrive after a stop from reaching the
 * callback until the next start.
 */
package com.caldario.xixinbase.modules.friendcircle.func;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.xixinbase.modules.friendcircle.util.FCUtil;
import com.caldario.xixinbase.ui.BaseActivity;

public class SinglePlayVoiceHandler extends BasePlayVoiceHandler {

    private PlayCallback mPlayCallback;
    private boolean mIsStopPlay = false;

    public SinglePlayVoiceHandler(BaseActivity context, PlayCallback callback) {
        super(context);
        this.mPlayCallback = callback;
        setOnPlayListener(new SinglePlayListener());
    }

    /**
     * Clip length in seconds, from setReferenceMis, used to round the duration reported on stop.
     */
    private int mReferenceMis;

    class SinglePlayListener implements OnPlayListener {

        @Override
        public void stop(Object tag) {
            mIsStopPlay = true;
            AudioPlayer anim = AudioPlayer.getInstance();
            if (anim != null) {
                // The callback gets getResultMis of the player's duration as a plain number
                // string, such as "10".
                int resultMis = getResultMis(anim.getDuration(), mReferenceMis);
                if (mPlayCallback != null)
                    mPlayCallback.onPlayStop(resultMis + "");
            }
        }

        @Override
        public void onReadPlayer(int duration, Object tag) {

        }

        @Override
        public void onPlaying(int duration, int position) {
            if (mIsStopPlay)
                return;
            if (mPlayCallback != null)
                mPlayCallback.onPlayIng(FCUtil
                        .getTime(((duration - position))));

        }

        @Override
        public void onPlayStart(Object tag) {
             mIsStopPlay = false;
            if (mPlayCallback != null)
                mPlayCallback.onPlayStart();
        }

        @Override
        public void onError(int errorType, Object tag) {
            if (mPlayCallback != null)
                mPlayCallback.onPlayError();
        }

        @Override
        public void onBuffer(Object tag, long progress, long total) {

        }
    }

    public void setReferenceMis(int mis) {
        this.mReferenceMis = mis;
    }

    public void setPlayCallback(PlayCallback mPlayCallback) {
        this.mPlayCallback = mPlayCallback;
    }

    public interface PlayCallback {
        public void onPlayIng(String time);

        public void onPlayStart();

        public void onPlayStop(String mis);

        public void onPlayError();
    }
}
