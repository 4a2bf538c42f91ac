/*
 * Stand-in server routes for the shared parts: the app's update check (CWUpdate, TPAction
 * UPGRADE_MOBILE_URL and its siblings under UPGRADE_HOST /appstore/update/xmls/<name>.xml), in the
 * XML shape xixinbase/xml/UpdateXmlHandler reads. A published version is a row of the "apkUpdates"
 * table (fields xml, versionCode, minVersionCode, versionName, fileName, downloadUrl and the array
 * updateInfo), put there by whoever publishes it; the newest row of an xml is the one served. The
 * package itself (UpdateVersion.startDownload fetches downloadUrl) is a row of "apkFiles" (name,
 * data in Base64) under /appstore/<name>.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import stubserver.StubServer.Reply;

final class SharedRoutes implements StubServer.Module {
	static final String APK_UPDATES = "apkUpdates";
	static final String APK_FILES = "apkFiles";

	@Override
	public void register(final StubServer s) {
		s.route("GET", "/appstore/update/xmls/{xml}", false, req -> {
			// the newest publication of that file
			JsonObject row = null;
			for (JsonObject published : s.table(APK_UPDATES).all()) {
				if (req.path("xml").equals(published.get("xml").getAsString())) {
					row = published;
				}
			}
			if (row == null) {
				return Reply.status(404);
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>");
			for (String name : new String[] { "versionCode", "minVersionCode", "versionName", "fileName", "downloadUrl" }) {
				if (row.has(name)) {
					element(xml, name, row.get(name).getAsString());
				}
			}
			if (row.has("updateInfo")) {
				for (JsonElement line : row.getAsJsonArray("updateInfo")) {
					element(xml, "updateInfo", line.getAsString());
				}
			}
			return Reply.xml(xml.append("</update>").toString());
		});
		s.route("GET", "/appstore/{name}", false, req -> {
			JsonObject row = s.table(APK_FILES).find("name", req.path("name"));
			return row == null ? Reply.status(404)
					: Reply.bytes(Base64.getDecoder().decode(row.get("data").getAsString()), "application/vnd.android.package-archive");
		});
	}

	private static void element(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>')
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(name).append('>');
	}
}
