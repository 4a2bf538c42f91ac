package com.caldario.libs.audio.recorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the device's microphone and MP3 encoder: start creates the (empty) output file
 * and reports a silent level (message 9, "db") every 100 ms until stop, which reports the end
 * (message 1). The sample rate is taken for the real recorder's sake and not used.
 */
public class Mp3Recorder {
	public static final int MSG_DB = 9;
	public static final int MSG_COMPLETE = 1;
	private static final int LEVEL_INTERVAL = 100;

	private final String filePath;
	private final Handler handler;
	private volatile boolean isRecording;

	public Mp3Recorder(String filePath, int sampleRate, Handler handler) {
		this.filePath = filePath;
		this.handler = handler;
	}

	public void start() {
		// A second start while recording does nothing, so only one level thread runs.
		if (isRecording) {
			return;
		}
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// An existing file is left as it is. A failure is only printed, and recording still
			// starts.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		isRecording = true;
		new Thread("Mp3Recorder") {
			@Override
			public void run() {
				// stop is seen within one interval, so it takes up to 100 ms.
				while (isRecording) {
					Message msg = handler.obtainMessage(MSG_DB);
					Bundle data = new Bundle();
					data.putDouble("db", 0);
					msg.setData(data);
					handler.sendMessage(msg);
					try {
						Thread.sleep(LEVEL_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
				// This is sent after a stop and also after an interrupt, from the worker thread.
				handler.sendEmptyMessage(MSG_COMPLETE);
			}
		}.start();
	}

	public void stop() {
		isRecording = false;
	}
}
