package stubserver;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * For Robolectric tests: mounts one external storage folder for the whole run, writes the app's
 * setting there (caldario/config.xml pointing at the stand-in server) and returns the server. Call
 * it first in every test that reaches the app's network code, before TPAction or LocalConfigUtils
 * load, since both read the setting once.
 */
public final class StubSetting {
	private static File externalStorage;

	private StubSetting() {
	}

	/**
	 * Synchronized, so that concurrent first calls make only one folder.
	 */
	public static synchronized StubServer point() throws IOException {
		StubServer server = StubServer.get();
		// Made once per run; later calls reuse the folder and do not rewrite the setting.
		if (externalStorage == null) {
			externalStorage = Files.createTempDirectory("stub-external").toFile();
			AppSetting.write(externalStorage, server.baseUrl());
		}
		// Set on every call, because Robolectric resets the shadow environment between tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(externalStorage.toPath());
		return server;
	}
}
