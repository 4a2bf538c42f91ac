package com.caldario.libs.media;

import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the native MP3 voice recorder (the LAME encoder library is not available): it
 * keeps the recorder's state and creates the track's MP3 file, which stays empty because no
 * microphone data is encoded.
 */
public class CWAudioRecorderMp3 {
    private final String path;
    private boolean recording;
    private boolean paused;

    public CWAudioRecorderMp3(String path, int sampleRate, Handler handler) {
        this.path = path;
    }

    public void start() throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
        recording = true;
        paused = false;
    }

    public void puase() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
