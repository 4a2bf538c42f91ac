/*
 * Callbacks that receive a CWMediaPlay on init, init failure, buffering, completion and error,
 * plus progress reports with realTime and totalTime values.
 */
package com.caldario.media.libs.media.i;

import com.caldario.media.libs.media.play.CWMediaPlay;

public interface OnPlayListener {
    public void init(CWMediaPlay cwMediaPlay);

    public void initFailure(CWMediaPlay cwMediaPlay);

    public void buffering(CWMediaPlay cwMediaPlay);

    public void playComplete(CWMediaPlay cwMediaPlay);

    public void playError(CWMediaPlay cwMediaPlay);

    public void progressUpdate(long realTime, long totalTime);
}
