/*
 * Stand-in setup: writes the app's own setting, <external storage>/caldario/config.xml, in the
 * shape com.caldario.libs.utils.LocalConfigUtils.getUrl reads, so that the app (TPAction's HOST
 * and UPGRADE_HOST) talks to the stand-in server on loopback. The IM stand-in adds its keys
 * (TCP_LOGIN_ACTION, TCP_GET_SERVER_LIST, TCP_GET_MACHINE_ROOM) to EXTRA_KEYS before write().
 */
package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppSetting {
	/** Further keys of the setting (the IM stand-in's "host:port" addresses). */
	public static final Map<String, String> EXTRA_KEYS = new LinkedHashMap<String, String>();

	private AppSetting() {
	}

	/**
	 * Writes externalStorage/caldario/config.xml pointing MY_APP_HOST and UPGRADE_HOST at httpBase
	 * (e.g. StubServer.get().baseUrl()), plus EXTRA_KEYS. Returns the file.
	 */
	public static File write(File externalStorage, String httpBase) throws IOException {
		Map<String, String> keys = new LinkedHashMap<String, String>();
		keys.put("MY_APP_HOST", httpBase);
		keys.put("UPGRADE_HOST", httpBase);
		synchronized (EXTRA_KEYS) {
			keys.putAll(EXTRA_KEYS);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config><url><xixin>\n  <open>local</open>\n  <local>\n");
		for (Map.Entry<String, String> e : keys.entrySet()) {
			xml.append("    <item key=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</item>\n");
		}
		xml.append("  </local>\n</xixin></url></config>\n");
		File dir = new File(externalStorage, "caldario");
		dir.mkdirs();
		File file = new File(dir, "config.xml");
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		return file;
	}
}
