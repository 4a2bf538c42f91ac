/*
 * Plays a voice clip through the shared AudioPlayer from a local cache file, first downloading the
 * file with AsyncDownload when no cached copy exists. dealWithVoiceMsg maps the clip's URL to a
 * cache path, then calls playLocalVoice or loadVoiceByNet. Each download carries its VoiceInfo as
 * tag so the progress listener can match it. Subclasses set the play and progress listeners, which
 * this class hands to the player and the downloader.
 */
package com.caldario.xixinbase.modules.friendcircle.func;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.friendcircle.bean.VoiceInfo;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixinbase.util.Utils;

import java.io.File;

public abstract class BasePlayVoiceHandler {

    /**
     * Activity used for toasts and string resources.
     */
    protected Activity mContext;

    private OnPlayListener mOnPlayListener;
    private AsyncDownload.OnProgressUpdate mOnProgressUpdate;

    private boolean isAlreadySetOnPlayInterface = false;

    public BasePlayVoiceHandler(OnPlayListener mOnPlayListener, AsyncDownload.OnProgressUpdate mOnProgressUpdate, BaseActivity context) {
        super();
        this.mOnPlayListener = mOnPlayListener;
        this.mOnProgressUpdate = mOnProgressUpdate;
        this.mContext = context;
    }

    public BasePlayVoiceHandler(Activity context) {
        super();
        this.mContext = context;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.mOnPlayListener = listener;
    }
    
    public void setOnProgressUpdate(AsyncDownload.OnProgressUpdate listener) {
        this.mOnProgressUpdate = listener;
    }


    /**
     * 播放本地文件，每次播放时设置播放监听；正在播放时则停止播放
     * 
     * @param vinfo
     *            音频信息
     */
    public final void playLocalVoice(VoiceInfo vinfo) {

        // A call while anything is playing only stops that playback, so a repeated tap toggles;
        // the new clip is not started in that case.
        if (vinfo != null && !TextUtils.isEmpty(vinfo.getLocalUrl())) {
            String filePath = vinfo.getLocalUrl();
            AudioPlayer anim = AudioPlayer.getInstance();
            if (anim != null && anim.isPlaying()) {
                anim.stop();
            } else {
                // The listener is set on every play, since the player is shared between handlers.
                if (mOnPlayListener != null) {
                    anim.setOnPlayListener(mOnPlayListener);
                    isAlreadySetOnPlayInterface = true;
                }
                try {
                    // With a network URL, the VoiceInfo is passed as the tag the listeners
                    // receive; without one, the player is called with true instead.
                    if(!TextUtils.isEmpty(vinfo.getNetUrl()))
                        anim.play("file://" + filePath, vinfo);
                    else anim.play("file://" + filePath, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    CWToast toast = CWToast.makeText(mContext, mContext
                            .getString(R.string.play_failed), Toast.LENGTH_SHORT);
                    toast.setToastType(0);
                    toast.show();
                }
            }

        }
    }

    /**
     * 停止正在播放的录音
     */
    public final void stopPlay() {
        AudioPlayer anim = AudioPlayer.getInstance();
        // Does nothing when the player is idle.
        if (anim != null) {
            if (anim.isPlaying()) {
                anim.stop();
            }
        }
    }

    /**
     * 从网络加载播放的音频文件
     * 
     * @param vinfo
     */
    protected void loadVoiceByNet(VoiceInfo vinfo) {

        // A local path is required because it is the download's destination.
        if (vinfo == null || TextUtils.isEmpty(vinfo.getLocalUrl())) {
            return;
        }
        String netUrl = vinfo.getNetUrl();
        String localUrl = vinfo.getLocalUrl();
        AsyncDownload ad = AsyncDownload.getInstance();
        // The rewritten URL is stored back on vinfo, so later callbacks see the URL that was
        // actually fetched.
        String tempUrl = TPRequestUtil.handlerPicUrl(netUrl);
        vinfo.setNetUrl(tempUrl);
        ad.addTask(tempUrl, null, localUrl, mOnProgressUpdate, vinfo);
    }

    /**
     * Returns referenceMis when the player's duration in whole seconds, from Utils.scaleMath, is
     * within 2 of it; otherwise returns that whole-second value. A reference of 10 with 11 gives
     * 10, and with 13 gives 13.
     */
    int getResultMis(long realMis, int referenceMis) {
        int ttmis = Utils.scaleMath(realMis / 1000f, 0);
        int resultMis;
        if (Math.abs(ttmis - referenceMis) < 2) { // 2秒的误差
            resultMis = referenceMis;
        } else {
            resultMis = ttmis;
        }
        return resultMis;
    }

    public void dealWithVoiceMsg(VoiceInfo voiceInfo) {
        if (voiceInfo == null || TextUtils.isEmpty(voiceInfo.getNetUrl())) {
            return;
        }
        String netUrl = voiceInfo.getNetUrl();
        if (!TextUtils.isEmpty(netUrl)) {
            String filePath = netUrl;
            // Only URLs that start with http are mapped to the audio record directory plus the MD5
            // of the URL; any other value is used as a file path as it is.
            if (netUrl.indexOf("http") == 0) {
                filePath = CWSystem.getAudioRecordPath() + File.separator + StringUtils.md5(netUrl);
            }
            File f = new File(filePath);
            // The local path is set before either branch, since both playback and download read
            // it.
            voiceInfo.setLocalUrl(filePath);
            if (f.exists()) {// 本地有缓存的音频文件 则直接播放本地文件
                playLocalVoice(voiceInfo);
            } else { // 没有缓存直接去网络下载音频文件
                loadVoiceByNet(voiceInfo);
            }
        } else { // 直接播放本地文件
            playLocalVoice(voiceInfo);
        }
    }
    
    /**
     * Returns 0 when the source cannot be read; the MediaPlayer is released before returning.
     */
    public static long getDuration(String localUrl) {
    	long duration  = 0 ;         
        MediaPlayer md = new MediaPlayer() ;  
        
        try
        {
	        md.setDataSource(localUrl);  
	        md.prepare();  
	        // The value is in milliseconds, as MediaPlayer reports it once prepare has succeeded.
	        duration = md.getDuration();        
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
        	md.release();
        }
        return duration ;       
}  
}
