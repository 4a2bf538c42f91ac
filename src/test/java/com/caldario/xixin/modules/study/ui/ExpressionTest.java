/*
 * Drives the sticker flow against the stub server. addPack seeds face-packs, uploading a small PNG
 * through store() for every face and the icon. shop() reaches the sticker shop through the mates
 * tab, a mate's profile, the chat and its faces panel. The tests check the pack screen, the
 * downloaded and unpacked zip, and the download list's open action. statusAt and row scroll a list
 * to an adapter position and lay it out again, so the wanted row exists as a child view.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.ui.DownLoadActivity;
import com.caldario.xixinbase.ui.XixinBrowserActivity;
import com.tencent.smtt.sdk.WebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/** From a chat's faces the sticker shop lists the packs; a pack opened is added, its zip downloaded from the server and unpacked; a pack added from the list is done in the download list, whose 打开 opens its file. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	/**
	 * Taken once per test instance; every pack, file and user here goes into this one server.
	 */
	private final StubServer server = StubServer.get();

	/** A pack of the given faces, their pictures in the server's file store. */
	private void addPack(String id, String name, int faces) throws Exception {
		// A pack of n faces uploads n + 1 files: faces name0 to name(n-1), then the icon. value is
		// 0 for every pack.
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("name", name);
		p.addProperty("des", name + " faces");
		p.addProperty("value", 0);
		JsonArray list = new JsonArray();
		for (int i = 0; i < faces; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("name", name + i);
			f.addProperty("type", "png");
			f.addProperty("url", store("/oss/face/" + id + i + ".png"));
			list.add(f);
		}
		p.add("faces", list);
		p.addProperty("icon", store("/oss/face/" + id + ".png"));
		server.table("face-packs").put(server.table("face-packs").nextId(), p);
	}

	/** Puts a small picture in the server's file store; returns its url. */
	private String store(String key) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 ARGB bitmap compressed to PNG gives a small non-empty body for the PUT.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpURLConnection put = (HttpURLConnection) new URL(server.baseUrl() + key).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write(png.toByteArray());
		}
		// A failed upload stops the test here, not later where the pictures are shown.
		assertEquals(200, put.getResponseCode());
		return server.baseUrl() + key;
	}

	private static int indexOf(ListAdapter adapter, String name) {
		// A null adapter gives -1, because the condition is checked on each pass. Only
		// ExpressionPak items are matched, by exact name.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ExpressionPak && name.equals(((ExpressionPak) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aPackFromTheShopIsAddedWithItsZip() throws Exception {
		String n = String.valueOf(System.nanoTime());
		addPack("cats" + n, "Cats" + n, 2);
		addPack("dogs" + n, "Dogs" + n, 3);
		// a pupil with a mate
		int me = server.registerUser("sticker" + n, "pw", 1);
		// Giving the pupil one mate lets shop() wait for a mates list of exactly one.
		RelationRoutes.befriend(server, me, server.registerUser("pal" + n, "pw", 1));
		StudentMainActivity home = AppLogin.studentHome("sticker" + n);
		ExpressionListActivity shop = shop(home);

		final ListView lv = (ListView) shop.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> indexOf(lv.getAdapter(), "Cats" + n) >= 0 && indexOf(lv.getAdapter(), "Dogs" + n) >= 0);
		int pos = indexOf(lv.getAdapter(), "Dogs" + n);
		// The item click passes no view, only the position and its adapter id.
		lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
		ExpressionInfoActivity info = AppLogin.follow(ExpressionInfoActivity.class);
		final GridView grid = (GridView) info.findViewById(R.id.activity_expression_info_gv);
		AppLogin.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals("Dogs" + n, ((TextView) info.findViewById(R.id.activity_expression_info_name_tv)).getText().toString());

		// added: the zip comes from the server and is unpacked, a picture a face
		Button add = (Button) info.findViewById(R.id.activity_expression_info_btn2);
		// Before adding, the button shows the added_expression text; after adding, it switches to
		// added_.
		assertEquals(info.getString(R.string.added_expression), add.getText().toString());
		AppLogin.nextClick();
		add.performClick();
		AppLogin.waitUntil(() -> info.getString(R.string.added_).equals(add.getText().toString()));
		// The zip's url is the server base plus /face-packs/, the pack id and .zip; ExpressionPak
		// maps that url to its local save path.
		String zip = server.baseUrl() + "/face-packs/dogs" + n + ".zip";
		assertTrue(new File(ExpressionPak.getPackageSavePath(zip)).length() > 0);
		File unpacked = new File(ExpressionPak.getPackageUnpackagePath("dogs" + n), "dogs" + n);
		// One file per face, three for the dogs pack, each named after the face's name plus .png.
		assertEquals(3, unpacked.listFiles().length);
		assertTrue(new File(unpacked, "Dogs" + n + "0.png").length() > 0);

		// back in the shop, the pack removed there stays removed when the list binds anew
		info.onBackPressed();
		// pos stays valid because the shop's list is the same one that was indexed before opening
		// the pack.
		AppLogin.waitUntil(() -> shop.getString(R.string.added_).equals(statusAt(lv, pos).getText().toString()));
		AppLogin.nextClick();
		statusAt(lv, pos).performClick();
		AppLogin.waitUntil(() -> true);
		assertEquals(shop.getString(R.string.added_expression), statusAt(lv, pos).getText().toString());
	}

	@Test
	public void aPackAddedInTheShopOpensFromTheDownloadList() throws Exception {
		String n = String.valueOf(System.nanoTime());
		addPack("owls" + n, "Owls" + n, 1);
		int me = server.registerUser("owner" + n, "pw", 1);
		RelationRoutes.befriend(server, me, server.registerUser("owlpal" + n, "pw", 1));
		StudentMainActivity home = AppLogin.studentHome("owner" + n);
		ExpressionListActivity shop = shop(home);
		final ListView lv = (ListView) shop.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> indexOf(lv.getAdapter(), "Owls" + n) >= 0);
		int pos = indexOf(lv.getAdapter(), "Owls" + n);
		AppLogin.nextClick();
		statusAt(lv, pos).performClick();
		AppLogin.waitUntil(() -> shop.getString(R.string.added_).equals(statusAt(lv, pos).getText().toString()));

		// the download list, opened from the feedback page's Flash link: the pack's row is done, and its 打开 opens the file
		AppLogin.tab(home, R.id.student_main_growth_tv).findViewById(R.id.button_right).performClick();
		AppLogin.follow(SetActivity.class).findViewById(R.id.activity_set_feedback_rl).performClick();
		XixinBrowserActivity browser = AppLogin.follow(XixinBrowserActivity.class);
		// The browser's first child is cast to an android.webkit.WebView, so the Robolectric
		// shadow can reach its client and its JavaScript interfaces.
		android.webkit.WebView page = (android.webkit.WebView) ((WebView) browser.findViewById(R.id.pay_webview)).getChildAt(0);
		shadowOf(page).getWebViewClient().onPageStarted(page, "https://www.wenjuan.com/s/intro.swf", null);
		Object bridge = shadowOf(page).getJavascriptInterface("android");
		// getMethod finds only public methods, so goMarket must be public on the bridge's class.
		java.lang.reflect.Method goMarket = bridge.getClass().getMethod("goMarket");
		goMarket.setAccessible(true);
		goMarket.invoke(bridge);
		ListView downloads = (ListView) AppLogin.follow(DownLoadActivity.class).findViewById(R.id.app_down_lv);
		AppLogin.waitUntil(() -> row(downloads, "Owls" + n) != null);
		AppLogin.nextClick();
		TextView open = (TextView) row(downloads, "Owls" + n).findViewById(R.id.app_down_install);
		assertEquals(shop.getString(R.string.app_down_open), open.getText().toString());
		open.performClick();
		Uri file = Uri.fromFile(new File(ExpressionPak.getPackageSavePath(server.baseUrl() + "/face-packs/owls" + n + ".zip")));
		boolean opened = false;
		// Drains every started activity and ORs whether any is ACTION_VIEW for the zip file's uri,
		// so the intent counts wherever it falls in the queue.
		for (Intent next; (next = shadowOf(shop.getApplication()).getNextStartedActivity()) != null;) {
			opened |= Intent.ACTION_VIEW.equals(next.getAction()) && file.equals(next.getData());
		}
		assertTrue(opened);
	}

	/** The download list's row, laid out, of the download of that name; null while the list has none. */
	private static View row(ListView list, String name) {
		// A null adapter gives null, as it does for a list with no matching download.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DownLoadDetailInfo && name.equals(((DownLoadDetailInfo) item).getFileName())) {
				// Laying out before scrolling gives the list children; laying out after places row
				// i at the top, so child i minus the first visible position is that row.
				ChatLogin.layout(list);
				list.setSelectionFromTop(i, 0);
				ChatLogin.layout(list);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	/** A mate's chat, its faces, the shop at the head of the packs. */
	private static ExpressionListActivity shop(StudentMainActivity home) {
		StudyMateFragment mates = MatesTab.open(home);
		// Refreshing loads the mates from the server; the wait expects exactly the one mate the
		// test made.
		mates.onRefresh();
		AppLogin.waitUntil(() -> mates.studymateInfoList.size() == 1);
		ListView friends = (ListView) mates.getView().findViewById(R.id.studymate_lv);
		ChatLogin.tapRow(friends, friends.getHeaderViewsCount());
		StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		Button start = (Button) profile.findViewById(R.id.activity_study_mate_btn);
		// The start button is tapped only once it shows and reads start_chat, that is, after the
		// profile has loaded.
		AppLogin.waitUntil(() -> start.isShown() && profile.getString(R.string.start_chat).equals(start.getText().toString()));
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_btn).performClick();
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		AppLogin.nextClick();
		chat.findViewById(R.id.chat_faces).performClick();
		AdapterView<?> packs = (AdapterView<?>) chat.findViewById(R.id.chat_choose_exps);
		AppLogin.waitUntil(() -> packs.getAdapter() != null && packs.getAdapter().getCount() > 0);
		// Item 0 of the faces panel's pack chooser is tapped with no view.
		packs.performItemClick(null, 0, 0);
		return AppLogin.follow(ExpressionListActivity.class);
	}

	/** The add button of the list's row at an adapter position, the screen laid out. */
	private static TextView statusAt(ListView lv, int pos) {
		// Lays out, scrolls the position to the top, and lays out again, so the child at pos minus
		// the first visible position is the row for pos.
		ChatLogin.layout(lv);
		lv.setSelectionFromTop(pos, 0);
		ChatLogin.layout(lv);
		return (TextView) lv.getChildAt(pos - lv.getFirstVisiblePosition()).findViewById(R.id.adapter_expression_status_tv);
	}
}
