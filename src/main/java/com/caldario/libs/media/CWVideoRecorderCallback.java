package com.caldario.libs.media;

/**
 * What CWVideoRecorder samples on each tick: the drawing's current action.
 */
public interface CWVideoRecorderCallback {
    /**
     * Called once per recorder tick; CWVideoPallete builds a new RecorderMode on every call.
     */
    RecorderMode getCurAction();
}
