package com.caldario.libs.audio.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.StringUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayer
{
  public static final int PLAY_ERROR = 6;
  public static final int PLAY_ERROR_DOWNLOAD = 4;
  public static final int PLAY_ERROR_FILE_NOT_EXISTS = 2;
  public static final int PLAY_ERROR_INIT = 5;
  public static final int PLAY_ERROR_MP3 = 0;
  public static final int PLAY_ERROR_NOT_SUPORT_SCHEMA = 3;
  private static final String TAG = "AudioPlayer";
  private static AudioPlayer mAudioPlayer;
  /**
   * Default cache root, an "audio" folder under the SD card folder. getDefAudioSaveFolder creates
   * it on demand.
   */
  private static final String DEF_SAVE_PATH = CWSys.getSDCardFolder()
			.getAbsolutePath() + File.separator + "audio";
  /**
   * bufferPath and bufferTag remember the last finished download, so resume can start it if
   * bufferPlay shows it was never played.
   */
  private String bufferPath;
  private boolean bufferPlay;
  private Object bufferTag;
  private boolean isBuffering;
  private boolean isError;
  private boolean isPasue;
  private boolean isStop;
  private OnPlayListener mOnPlayListener;
  private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
  private PlayPcmThread pcmPlay;
  private Object tag;
  private List<String> mMusicList = new ArrayList();
  /**
   * Index into mMusicList of the track now playing. It is only used while isLoopPlay is set.
   */
  private int currentListItme = 0;
  private boolean isLoopPlay = false;
  /**
   * Pending seek in milliseconds. playLocal or resume applies it and then sets it back to 0.
   */
  private int seektoTime = 0;
  /**
   * Progress polling from playListener is posted on the main looper.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private String mp3CacheFolder = getDefAudioSavePath();
  /**
   * When false, the next playLocal prepares the track without starting it and then sets this back
   * to true.
   */
  private boolean autoPlayer = true;
  private MediaPlayer mediaPlayer = new MediaPlayer();

  private AudioPlayer()
  {
  }

  /**
   * The listener is bound to callbackTag. In list mode, finishing the last entry clears the list
   * and reports stop; any other entry moves on to the next one. Example: with three entries and
   * currentListItme 2, 1+2 equals 3, so playback stops.
   */
  private void setOnCompletionListener(final Object callbackTag)
  {
    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      public void onCompletion(MediaPlayer mp)
      {
        CWLog.d("AudioPlayer", "play finish islooping=" + AudioPlayer.this.isLoopPlay + " currentListItme=" + AudioPlayer.this.currentListItme + " size=" + AudioPlayer.this.mMusicList.size());
        if (AudioPlayer.this.isLoopPlay)
        {
          if (1 + AudioPlayer.this.currentListItme == AudioPlayer.this.mMusicList.size())
          {
            AudioPlayer.this.isLoopPlay = false;
            AudioPlayer.this.currentListItme = 0;
            AudioPlayer.this.mMusicList.clear();
            if (AudioPlayer.this.mOnPlayListener != null)
              AudioPlayer.this.mOnPlayListener.stop(callbackTag);
          }
          else
          {
            AudioPlayer.this.nextMusic();
          }
        }
        else if (AudioPlayer.this.mOnPlayListener != null)
        {
          AudioPlayer.this.mOnPlayListener.stop(callbackTag);
        }
      }
    });
  }

  /**
   * Reports duration and position every 200 ms for as long as the player is playing. Once playback
   * has ended without a pause, it sends one last tick with the position set to the duration.
   */
  private void playListener()
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
    {
      if (this.mOnPlayListener != null)
        this.mOnPlayListener.onPlaying(this.mediaPlayer.getDuration(), this.mediaPlayer.getCurrentPosition());
      this.mHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          AudioPlayer.this.playListener();
        }
      }
      , 200L);
    }
    else if ((this.mOnPlayListener != null) && (!this.isPasue))
    {
      this.mOnPlayListener.onPlaying(this.mediaPlayer.getDuration(), this.mediaPlayer.getDuration());
    }
  }

  public AudioPlayer setOnPlayListener(OnPlayListener listener)
  {
    this.mOnPlayListener = listener;
    return this;
  }

  public AudioPlayer setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
  {
    this.mediaPlayer.setOnSeekCompleteListener(listener);
    return this;
  }

  /**
   * Setting isStop stops download callbacks from starting playback later. The stop callback fires
   * only when the MediaPlayer was actually playing; otherwise any PCM thread is stopped.
   */
  public AudioPlayer stop()
  {
    this.isLoopPlay = false;
    this.currentListItme = 0;
    this.mMusicList.clear();
    this.isStop = true;
    this.isBuffering = false;
    CWLog.i("AudioPlayer", "-----------stop");
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
    {
      this.mediaPlayer.stop();
      if (this.mOnPlayListener != null)
        this.mOnPlayListener.stop(this.tag);
    }
    else if (this.pcmPlay != null)
    {
      this.pcmPlay.stopPlay();
    }
    return this;
  }

  /**
   * Pending poll callbacks are removed before the player is released. Clearing mAudioPlayer makes
   * the next getInstance build a new player, because this instance's MediaPlayer can no longer be
   * used.
   */
  public AudioPlayer release()
  {
    CWLog.i("AudioPlayer", "-----------release");
    if (this.mediaPlayer != null)
    {
      this.mHandler.removeCallbacksAndMessages(null);
      this.mediaPlayer.stop();
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      mAudioPlayer = null;
    }
    return this;
  }

  private AudioPlayer playLocal(String local, Object callbackTag)
  {
    if (this.mediaPlayer != null)
    {
      if (this.mediaPlayer.isPlaying())
        this.mediaPlayer.stop();
      if (this.pcmPlay != null)
        this.pcmPlay.stopPlay();
      setOnCompletionListener(callbackTag);
      this.tag = callbackTag;
      this.mediaPlayer.reset();
      try
      {
        CWLog.d("AudioPlayer", "local:" + local);
        File file = new File(local.substring(7));
        FileInputStream fis = new FileInputStream(file);
        this.mediaPlayer.setDataSource(fis.getFD());
        this.mediaPlayer.prepare();
        if (this.seektoTime > 0)
          this.mediaPlayer.seekTo(this.seektoTime);
        if (this.autoPlayer)
        {
          this.mediaPlayer.start();
          playListener();
        }
        else
        {
          this.autoPlayer = true;
        }
        this.seektoTime = 0;
        this.bufferPlay = true;
        if (this.mOnPlayListener != null)
          this.mOnPlayListener.onReadPlayer(this.mediaPlayer.getDuration(), callbackTag);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        if (this.mOnPlayListener != null)
          this.mOnPlayListener.onError(5, callbackTag);
      }
    }
    return this;
  }

  private void startPlay(final Object callbackTag)
  {
    if (this.mOnPlayListener != null)
      this.mOnPlayListener.onPlayStart(callbackTag);
  }

  private AudioPlayer playHttp(final String url, final Object callbackTag)
  {
    String file = StringUtils.md5(url);
    // finished downloads are cached under the md5 of "<md5(url)>_complete"
    final File temp = new File(this.mp3CacheFolder, StringUtils.md5(file + "_complete"));
    if (temp.exists())
    {
      // The cached file is complete, so it plays at once without touching the downloader.
      startPlay(callbackTag);
      playLocal("file://" + temp.getAbsolutePath(), callbackTag);
    }
    else
    {
      String savePath = new File(this.mp3CacheFolder, file).getAbsolutePath();
      AsyncDownload download = AsyncDownload.getInstance();
      // While isBuffering is set, pause and resume leave the MediaPlayer alone.
      this.isBuffering = true;
      CWLog.i("AudioPlayer", "isBuffering");
      download.addTask(url, null, savePath, new AsyncDownload.OnProgressUpdate()
      {
        public void progressUpdate(long total, long progress, Object taskTag)
        {
          // After stop, progress is no longer reported and autoPlayer is reset to true.
          if (!AudioPlayer.this.isStop)
          {
            if (AudioPlayer.this.mOnPlayListener != null)
              AudioPlayer.this.mOnPlayListener.onBuffer(url, progress, total);
          }
          else
            AudioPlayer.this.autoPlayer = true;
        }

        public void error(int errorType, AsyncDownload.DownloadTask task)
        {
          // The partial file named by the task's tag is deleted. The error is only reported if
          // playback was neither stopped nor paused.
          String str = task.getTag().toString();
          FileUtils.delete(str);
          AudioPlayer.this.isBuffering = false;
          AudioPlayer.this.autoPlayer = true;
          CWLog.i("AudioPlayer", "isStop:" + AudioPlayer.this.isStop + "    isPasue:" + AudioPlayer.this.isPasue);
          if ((!AudioPlayer.this.isStop) && (!AudioPlayer.this.isPasue) && (AudioPlayer.this.mOnPlayListener != null))
            AudioPlayer.this.mOnPlayListener.onError(4, callbackTag);
          CWLog.d("AudioPlayer", "------error:" + str + "     errorType:" + errorType);
        }

        public void complete(AsyncDownload.DownloadTask task)
        {
          AudioPlayer.this.isBuffering = false;
          String str = task.getTag().toString();
          File src = new File(str);
          // Renaming to the "_complete" name marks the cache entry as finished for later plays and
          // for downloadMusic. When stopped or paused, the file is only recorded in bufferPath for
          // resume. The tag passed on is the URL, not the caller's callbackTag.
          src.renameTo(temp);
          CWLog.i("AudioPlayer", "url:" + temp.getAbsolutePath());
          AudioPlayer.this.bufferPath = "file://" + temp.getAbsolutePath();
          AudioPlayer.this.bufferTag = url;
          if ((!AudioPlayer.this.isStop) && (!AudioPlayer.this.isPasue))
          {
            AudioPlayer.this.playLocal(AudioPlayer.this.bufferPath, url);
            AudioPlayer.this.startPlay(url);
          }
          else
          {
            AudioPlayer.this.autoPlayer = true;
          }
        }

        public void completed(AsyncDownload.DownloadTask task)
        {
          AudioPlayer.this.isBuffering = false;
          String str = task.getTag().toString();
          File src = new File(str);
          src.renameTo(temp);
          AudioPlayer.this.bufferPath = "file://" + temp.getAbsolutePath();
          AudioPlayer.this.bufferTag = url;
          if ((!AudioPlayer.this.isStop) && (!AudioPlayer.this.isPasue))
          {
            AudioPlayer.this.playLocal(AudioPlayer.this.bufferPath, url);
            CWLog.d("AudioPlayer", "------completed:" + str);
            AudioPlayer.this.startPlay(url);
          }
          else
          {
            AudioPlayer.this.autoPlayer = true;
          }
        }
      }
      , savePath, 1);
    }
    return this;
  }

  public AudioPlayer playPcm(String pcmPath, Object callbackTag)
  {
    if (this.pcmPlay != null)
      this.pcmPlay.stopPlay();
    // The new thread gets the listener that is set at the time of this call.
    this.pcmPlay = new PlayPcmThread(pcmPath, callbackTag);
    this.pcmPlay.setOnPlayerListener(this.mOnPlayListener);
    this.pcmPlay.start();
    return this;
  }

  public AudioPlayer play(int rawResId, Context context, Object callbackTag)
  {
    this.isStop = false;
    // A zero resource id reports error 0, but the method still goes on and tries to create the
    // player.
    if ((rawResId == 0) && (this.mOnPlayListener != null))
      this.mOnPlayListener.onError(0, callbackTag);
    if (this.mediaPlayer != null)
    {
      if (this.mediaPlayer.isPlaying())
        this.mediaPlayer.stop();
      else if (this.pcmPlay != null)
        this.pcmPlay.stopPlay();
      this.mediaPlayer.reset();
      // MediaPlayer.create returns a new player, so the one that was reset is released and
      // replaced.
      MediaPlayer player = MediaPlayer.create(context, rawResId);
      // If creation fails, the method returns with the old player already reset.
      if (player == null)
        return this;
      this.mediaPlayer.release();
      this.mediaPlayer = player;
      setOnCompletionListener(callbackTag);
      this.tag = callbackTag;
      this.mediaPlayer.start();
    }
    return this;
  }

  public AudioPlayer play(FileDescriptor mp3FileDesc, String callbackTag)
  {
    this.isStop = false;
    // A null descriptor reports error 0 but is still passed on. An IOException here is only
    // printed, not reported to the listener.
    if ((mp3FileDesc == null) && (this.mOnPlayListener != null))
      this.mOnPlayListener.onError(0, callbackTag);
    if (this.mediaPlayer != null)
    {
      if (this.mediaPlayer.isPlaying())
        this.mediaPlayer.stop();
      setOnCompletionListener(callbackTag);
      this.tag = callbackTag;
      this.mediaPlayer.reset();
      try
      {
        this.mediaPlayer.setDataSource(mp3FileDesc);
        this.mediaPlayer.prepare();
        this.mediaPlayer.start();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return this;
  }

  public AudioPlayer play(String mp3)
  {
    play(mp3, mp3);
    return this;
  }

  /**
   * Passing false prepares a local or cached file without starting it. For a download, the track
   * is prepared once the download finishes.
   */
  public AudioPlayer play(String mp3, boolean autoPlayer)
  {
    this.autoPlayer = autoPlayer;
    play(mp3, mp3);
    return this;
  }

  public AudioPlayer play(String mp3, Object callbackTag)
  {
    CWLog.d("AudioPlayer", "mp3=" + mp3);
    this.isStop = false;
    this.isError = false;
    this.isPasue = false;
    this.bufferPlay = false;
    if (((mp3 == null) || ("".equals(mp3))) && (this.mOnPlayListener != null))
      this.mOnPlayListener.onError(0, mp3);
    if (mp3 == null)
      return this;
    this.tag = callbackTag;
    if (mp3.startsWith("http://"))
    {
      playHttp(mp3, callbackTag);
    }
    else if (mp3.startsWith("file://"))
    {
      startPlay(callbackTag);
      playLocal(mp3, callbackTag);
    }
    else if (this.mOnPlayListener != null)
    {
      this.mOnPlayListener.onError(3, mp3);
    }
    return this;
  }

  public AudioPlayer play(String[] urls)
  {
    if (((urls == null) || (urls.length == 0)) && (this.mOnPlayListener != null))
      this.mOnPlayListener.onError(0, urls);
    if ((urls == null) || (urls.length == 0))
      return this;
    // The open-ended loop first queues every URL and its download. When j reaches length, it
    // switches on list mode and plays the first entry through play(url, url).
    int length = urls.length;
    this.mMusicList.clear();
    this.currentListItme = 0;
    AsyncDownload download = AsyncDownload.getInstance();
    for (int j = 0; ; j++)
    {
      if (j < length)
      {
        this.mMusicList.add(urls[j]);
        downloadMusic(urls[j], download);
        continue;
      }
      this.isLoopPlay = true;
      this.isBuffering = false;
      String url = urls[this.currentListItme];
      play(url, url);
      return this;
    }
  }

  /**
   * Uses the same cache naming as playHttp. No progress listener is given, so these downloads only
   * fill the cache; nextMusic later finds the finished file through playHttp.
   */
  private void downloadMusic(String url, AsyncDownload download)
  {
    String file = StringUtils.md5(url);
    File temp = new File(this.mp3CacheFolder, StringUtils.md5(file + "_complete"));
    if (!temp.exists())
    {
      String savePath = new File(this.mp3CacheFolder, file).getAbsolutePath();
      this.isBuffering = true;
      CWLog.i("AudioPlayer", "isBuffering");
      download.addTask(url, null, savePath, null, savePath, 1);
    }
  }

  /**
   * Advances the index and plays the entry only while it is still inside the list.
   */
  private void nextMusic()
  {
    if ((this.mMusicList != null) && (!this.mMusicList.isEmpty()))
    {
      this.currentListItme = (1 + this.currentListItme);
      if (this.currentListItme < this.mMusicList.size())
      {
        String url = this.mMusicList.get(this.currentListItme);
        play(url, url);
      }
    }
  }

  /**
   * When the player is idle and nothing is buffering, it applies any pending seek, starts, and
   * restarts progress polling. Otherwise, a finished download that was never played is started
   * from bufferPath. The PCM thread is resumed in every case.
   */
  public void resume()
  {
    if ((this.mediaPlayer != null) && (!this.mediaPlayer.isPlaying()) && (!this.isBuffering))
    {
      if (this.seektoTime > 0)
        this.mediaPlayer.seekTo(this.seektoTime);
      this.mediaPlayer.start();
      this.seektoTime = 0;
      playListener();
    }
    else if ((!this.bufferPlay) && (!this.isBuffering) && (this.bufferPath != null))
    {
      playLocal(this.bufferPath, this.bufferTag);
    }
    if (this.pcmPlay != null)
      this.pcmPlay.resumePlay();
    this.isPasue = false;
  }

  /**
   * The MediaPlayer is paused only while it is playing and not buffering; otherwise the PCM thread
   * is paused. A pending seek is dropped.
   */
  public void pause()
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()) && (!this.isBuffering))
      this.mediaPlayer.pause();
    else if (this.pcmPlay != null)
      this.pcmPlay.pausePlay();
    this.seektoTime = 0;
    this.isPasue = true;
  }

  /**
   * While playing, the seek happens at once. Otherwise it is stored and applied by the next
   * playLocal or resume.
   */
  public AudioPlayer seekTo(int msec)
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
    {
      this.mediaPlayer.seekTo(msec);
      this.mediaPlayer.start();
    }
    else
    {
      this.seektoTime = msec;
    }
    return this;
  }

  public boolean isPlaying()
  {
    CWLog.i("AudioPlayer", "----------isPlaying");
    return (!this.isStop) && (this.mediaPlayer != null) && (this.mediaPlayer.isPlaying());
  }

  public boolean isPause()
  {
    return this.isPasue;
  }

  public boolean isBuffering()
  {
    return this.mediaPlayer == null ? false : this.isBuffering;
  }

  public boolean isError()
  {
    return this.isError;
  }

  public Object getCurrentPlayMp3()
  {
    return this.tag;
  }

  private String getDefAudioSavePath()
  {
    File folder = getDefAudioSaveFolder();
    return folder == null ? null : folder.getAbsolutePath();
  }

  public int getCurrentPosition()
  {
    return this.mediaPlayer == null ? 0 : this.mediaPlayer.getCurrentPosition();
  }

  public int getDuration()
  {
    return this.mediaPlayer == null ? 0 : this.mediaPlayer.getDuration();
  }

  /**
   * Returns null when the folder is missing and cannot be created.
   */
  private File getDefAudioSaveFolder()
  {
    File folder = new File(DEF_SAVE_PATH);
    if ((!folder.exists()) && (!folder.mkdirs()))
      folder = null;
    return folder;
  }

  /**
   * Creates the shared instance lazily. After release() clears it, the next call builds a fresh
   * player.
   */
  public static AudioPlayer getInstance()
  {
    if (mAudioPlayer == null)
    {
      synchronized (AudioPlayer.class)
      {
        if (mAudioPlayer == null)
        {
          mAudioPlayer = new AudioPlayer();
        }
      }
    }
    return mAudioPlayer;
  }
}
