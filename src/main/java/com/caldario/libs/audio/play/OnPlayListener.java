/*
 * Callbacks through which AudioPlayer, and the PCM thread it hands the listener to, report
 * buffering, errors, start, position ticks, preparation and stop.
 */
package com.caldario.libs.audio.play;

public abstract interface OnPlayListener
{
  public abstract void onBuffer(Object tag, long progress, long total);

  public abstract void onError(int errorType, Object tag);

  public abstract void onPlayStart(Object tag);

  public abstract void onPlaying(int duration, int position);

  public abstract void onReadPlayer(int duration, Object tag);

  public abstract void stop(Object tag);
}
