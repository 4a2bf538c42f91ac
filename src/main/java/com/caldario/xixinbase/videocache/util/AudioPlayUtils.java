/*
 * Plays audio through one shared MediaPlayer and routes each track through the app's caching HTTP
 * proxy. The player reads the proxy URL, and caching progress comes back through onCacheAvailable.
 * A singleton holds a playlist of URLs and titles ordered by a caller-given position, plus the
 * current index used by next and previous. init must store a Context before getInstants, because
 * every proxy lookup goes through that context's application. start prepares a track
 * asynchronously, while nextMusic and preMusic prepare synchronously.
 */
package com.caldario.xixinbase.videocache.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.application.XiXinApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayUtils implements CacheListener {

  /**
   * Static and public, so all callers share it; onDestroy replaces it with a fresh player after
   * release.
   */
  public static MediaPlayer mMediaPlayer = new MediaPlayer();
  private static AudioPlayUtils audioPlayUtils = new AudioPlayUtils();
  private static Context mContext;
  private String url;
  private String title;
  private OnCacheListener onCacheListener;

  /**
   * Set false when start begins and true once the player reports prepared; getDuration returns 0
   * until then.
   */
  private boolean isCache;
  /**
   * musicDir and listPosition each receive an insert at the index addPosition returns, so both
   * stay sorted by ascending position.
   */
  private List<String> musicDir = new ArrayList<String>();
  private List<String> musicTitle = new ArrayList<String>();
  private List<Integer> listPosition = new ArrayList<Integer>();

  /**
   * Index into musicDir of the current track.
   */
  private int musicIndex;

  private AudioPlayUtils(){
    musicIndex=0;
  }

  /**
   * Throws until init has stored a Context.
   */
  public static AudioPlayUtils getInstants(){
    if (mContext==null){
      throw new RuntimeException("请先注册AudioPlayUtils Context");
    }
    return audioPlayUtils;
  }

  @Override
  public void onCacheAvailable(File cacheFile, String url, int percentsAvailable){
    if(this.onCacheListener!=null){
      this.onCacheListener.onCacheProgress(percentsAvailable);
    }
  }

  public interface OnCacheListener{
    public void onCacheProgress(int percents);
  }
  public static void init(Context mContext){
    AudioPlayUtils.mContext =mContext;
  }

  public void setOnCacheListener(OnCacheListener onCacheListener){
    this.onCacheListener=onCacheListener;
  }

  // 主动触发缓存验证
  private void checkCachedStateonCacheProgress(String url, Context mContext){
    if ( checkCachedState(url,mContext)&&this.onCacheListener!=null){
      onCacheListener.onCacheProgress( 100);
    }
  }

  // 主动查看媒体文件有没有缓存文件
  public boolean checkCachedState(String url, Context mContext){
    // Gets the proxy from the application object, so the context's application must be a
    // XiXinApplication or the cast throws.
    HttpProxyCacheServer proxy = XiXinApplication.getProxy((XiXinApplication)mContext.getApplicationContext());
    return proxy.isCached(url);
  }

  /**
   * Uses the URL that start, nextMusic or preMusic set most recently.
   */
  public boolean checkCachedState(){
    return checkCachedState(url,mContext);
  }

  public  void playOrPause(){
    if ( mMediaPlayer.isPlaying()){
      mMediaPlayer.pause();
    }else{
      mMediaPlayer.start();
    }
  }

  /**
   * Stops, prepares and rewinds, then resets; after reset the player needs a new data source
   * before it can play again.
   */
  public void stop(){
    if ( mMediaPlayer != null){

      if ( mMediaPlayer.isPlaying()){
        mMediaPlayer.stop();
      }
      try{
        mMediaPlayer.prepare(); // 在调用stop后如果需要再次通过start进行播放,需要重新prepare()
        mMediaPlayer.seekTo( 0);
      }catch ( Exception  e){
        e.printStackTrace();
      }
      mMediaPlayer.reset();

    }
  }

  /**
   * Moves only when a track exists after musicIndex: with three tracks, index 1 goes to 2, and at
   * index 2 the check 2 < 2 fails and false is returned. A failure before the index update leaves
   * musicIndex unchanged.
   */
  public boolean nextMusic(){
    if (mMediaPlayer!=null&&musicIndex<musicDir.size()-1){
      mMediaPlayer.stop();
      try{
        // reset puts the stopped player back into the idle state so that a new data source can be
        // set.
        mMediaPlayer.reset();
        HttpProxyCacheServer proxy = XiXinApplication.getProxy((XiXinApplication)mContext.getApplicationContext());
        proxy.registerCacheListener( this,musicDir.get( musicIndex +1));
        // Plays the proxy URL rather than the remote one, so the data passes through the cache.
        mMediaPlayer.setDataSource(proxy.getProxyUrl(musicDir.get( musicIndex +1)));
        url =musicDir.get( musicIndex +1);
        title =musicTitle.get( musicIndex +1);
        musicIndex++;
        // prepare here is synchronous and blocks the calling thread until the proxy stream is
        // ready.
        mMediaPlayer.prepare(); // 在调用stop后如果需要再次通过start进行播放,需要重新prepare()
        mMediaPlayer.seekTo( 0);
        mMediaPlayer.start();
        return true;
      }catch ( Exception  e){
        CWLog.d( "hint","can't jump next music");
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Mirror of nextMusic that steps back one track; it returns false at index 0.
   */
  public boolean preMusic(){
    if (mMediaPlayer!=null&&musicIndex>0){
      mMediaPlayer.stop();
      try{
        mMediaPlayer.reset();
        title =musicTitle.get( musicIndex -1);
        HttpProxyCacheServer proxy = XiXinApplication.getProxy((XiXinApplication)mContext.getApplicationContext());
        proxy.registerCacheListener( this,musicDir.get( musicIndex -1));
        mMediaPlayer.setDataSource(proxy.getProxyUrl(musicDir.get( musicIndex -1)));
        url =musicDir.get( musicIndex -1);
        musicIndex--;
        mMediaPlayer.prepare(); // 在调用stop后如果需要再次通过start进行播放,需要重新prepare()
        mMediaPlayer.seekTo( 0);
        mMediaPlayer.start();
        return true;
      }catch ( Exception  e){
        CWLog.d( "hint","can't jump pre music");
        e.printStackTrace();
      }
    }
    return false;
  }

  public boolean isPreMusic(){
    return musicIndex >0;
  }

  public boolean isNextMusic(){
    // With an empty playlist, size minus 1 is -1, so this returns false.
    return musicIndex <musicDir.size()-1;
  }

  /**
   * Releases the player and removes this object as a cache listener; the playlist is kept.
   */
  public  void onDestroy(){
    if ( mMediaPlayer != null){
      mMediaPlayer.stop();
      // A released player cannot be used again, so a new one takes its place for later calls.
      mMediaPlayer.release();
      mMediaPlayer = new MediaPlayer();
      HttpProxyCacheServer proxy = XiXinApplication.getProxy((XiXinApplication)mContext.getApplicationContext());
      proxy.unregisterCacheListener( this);
    }
  }

  /**
   * Expects an idle player, because setDataSource runs without a reset first; any exception is
   * caught and logged.
   */
  public void start(String url){
    try{
      isCache =false;
      this.url =url;
      // Checks the cache first, so a fully cached URL reports 100 before playback starts.
      checkCachedStateonCacheProgress(url,mContext);
      HttpProxyCacheServer proxy = XiXinApplication.getProxy((XiXinApplication)mContext.getApplicationContext());
      proxy.registerCacheListener( this,url);

      String proxyUrl = proxy.getProxyUrl(url);
      mMediaPlayer.setDataSource(proxyUrl);
      // prepareAsync returns at once; playback begins in onPrepared.
      mMediaPlayer.prepareAsync();
      mMediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mMediaPlayer) {
          // Marks the player as prepared so that getDuration reads the real length.
          isCache =true;
          mMediaPlayer.start();
        }
      });
      // A URL missing from musicDir gives -1, and musicTitle.get(-1) then throws; the catch logs
      // it while the preparation already started goes on.
      musicIndex =musicDir.indexOf(url);
      title =musicTitle.get( musicIndex );
    }catch ( Exception  e){
      CWLog.d( "hint","can't get to the song");
      e.printStackTrace();
    }
  }

  public String getCurrentUrl(){
    return url;
  }

  public boolean isPlaying(){
    return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false ;
  }

  public int getCurrentPosition(){
    return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0 ;
  }

  public int getDuration(){
    return mMediaPlayer != null && isCache ? mMediaPlayer.getDuration() : 0 ; // 只在播放器准备完成后读取时长
  }

  public void setSeekTo(int position){
    if ( mMediaPlayer != null){
      mMediaPlayer.seekTo(position);
    }
  }

  public void reset(){
    if ( mMediaPlayer != null){
      mMediaPlayer.reset();
    }
  }

  /**
   * Empties the playlist and resets the index, but leaves the player, url and title as they are.
   */
  public void clearCacheUrl() {
    if ( musicDir !=null)
    {
      musicDir.clear();
    }
    if ( listPosition !=null)
    {
      listPosition.clear();
    }
    if ( musicTitle !=null)
    {
      musicTitle.clear();
    }

    musicIndex =0;
  }

  // 按位置有序插入, 返回插入的下标
  private int addPosition(int position){
    for( int i=0;i<listPosition.size();i++){
      int ti = listPosition.get(i);
      if (ti>position){
        listPosition.add(i,position);
        return i;
      }
      // Appending on the last pass returns the end index; without it, the fall-through add would
      // return 0.
      if (i==listPosition.size()- 1) {
        listPosition.add(position);
        return i + 1;
      }
    }
    listPosition.add(position);
    return 0;
  }

  public void addPlayList(String url, int position){
    // A URL already present is skipped and keeps its first position; this overload adds no title
    // entry.
    if(!musicDir.contains(url)){
      int i=addPosition(position);
      musicDir.add(i,url);
    }
  }

  /**
   * Inserts the URL and the title at the same index.
   */
  public void addPlayList(String url, String title, int position){
    if(!musicDir.contains(url)){
      int i=addPosition(position);
      musicDir.add(i,url);
      musicTitle.add(i,title);
    }
  }
  public String getTitle(){
    return title;
  }


}
