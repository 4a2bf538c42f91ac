/*
 * Checks the sticker pack flow from a chat: packs are seeded with pictures uploaded to the stub
 * server's file store, a pupil with one mate opens that mate's chat, goes from its face picker to
 * the pack shop, opens a pack, adds it, then checks that its zip was saved and unpacked one file
 * per face. addPack relies on store for every picture url, and indexOf finds a pack in the shop's
 * adapter by name. Packs are never removed from face-packs, so their ids and names carry a
 * nanoTime suffix to stay apart from other runs. statusAt then checks that removing the pack from
 * the shop list sticks when the list binds again.
 */
package com.caldario.xixin.modules.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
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

/** From a chat's faces the sticker shop lists the packs; a pack opened is added, its zip downloaded from the server and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
	/**
	 * One server instance per test object, taken at construction.
	 */
	private final StubServer server = StubServer.get();

	/** A pack of the given faces, their pictures in the server's file store. */
	private void addPack(String id, String name, int faces) throws Exception {
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("name", name);
		p.addProperty("des", name + " faces");
		p.addProperty("value", 0);
		JsonArray list = new JsonArray();
		// Face names are the pack name plus an index, and picture keys the pack id plus that
		// index; a Dogs pack of 3 faces gives Dogs…0 to Dogs…2, and the test later looks for
		// Dogs…0.png among the unpacked files.
		for (int i = 0; i < faces; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("name", name + i);
			f.addProperty("type", "png");
			f.addProperty("url", store("/oss/face/" + id + i + ".png"));
			list.add(f);
		}
		p.add("faces", list);
		// The icon is stored under the bare pack id, so its key differs from every face key.
		p.addProperty("icon", store("/oss/face/" + id + ".png"));
		server.table("face-packs").put(server.table("face-packs").nextId(), p);
	}

	/** Puts a small picture in the server's file store; returns its url. */
	private String store(String key) throws Exception {
		// An 8 by 8 blank bitmap compressed to PNG gives a small but valid image body.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The picture is sent by HTTP PUT to the same path the returned url names; getResponseCode
		// sends the request and reads the reply, which must be 200.
		HttpURLConnection put = (HttpURLConnection) new URL(server.baseUrl() + key).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write(png.toByteArray());
		}
		assertEquals(200, put.getResponseCode());
		return server.baseUrl() + key;
	}

	private static int indexOf(ListAdapter adapter, String name) {
		// A null adapter counts as empty, so this can be polled before the list has one; gives -1
		// when no ExpressionPak has the name.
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
		RelationRoutes.befriend(server, me, server.registerUser("pal" + n, "pw", 1));
		StudentMainActivity home = AppLogin.studentHome("sticker" + n);

		// a mate's chat, its faces, the shop at the head of the packs
		StudyMateFragment mates = MatesTab.open(home);
		// The refresh is triggered directly, then waited on until exactly the one mate is listed.
		mates.onRefresh();
		AppLogin.waitUntil(() -> mates.studymateInfoList.size() == 1);
		ListView friends = (ListView) mates.getView().findViewById(R.id.studymate_lv);
		ChatLogin.tapRow(friends, friends.getHeaderViewsCount());
		StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		Button start = (Button) profile.findViewById(R.id.activity_study_mate_btn);
		// The button is waited on until it is shown with the start_chat label before it is
		// clicked.
		AppLogin.waitUntil(() -> start.isShown() && profile.getString(R.string.start_chat).equals(start.getText().toString()));
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_btn).performClick();
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		AppLogin.nextClick();
		chat.findViewById(R.id.chat_faces).performClick();
		AdapterView<?> packs = (AdapterView<?>) chat.findViewById(R.id.chat_choose_exps);
		AppLogin.waitUntil(() -> packs.getAdapter() != null && packs.getAdapter().getCount() > 0);
		packs.performItemClick(null, 0, 0);
		ExpressionListActivity shop = AppLogin.follow(ExpressionListActivity.class);

		final ListView lv = (ListView) shop.findViewById(R.id.pull_refresh_list_lv);
		// Both packs must be listed before Dogs's position is taken, so the position doesn't shift
		// as more items arrive.
		AppLogin.waitUntil(() -> indexOf(lv.getAdapter(), "Cats" + n) >= 0 && indexOf(lv.getAdapter(), "Dogs" + n) >= 0);
		int pos = indexOf(lv.getAdapter(), "Dogs" + n);
		lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
		ExpressionInfoActivity info = AppLogin.follow(ExpressionInfoActivity.class);
		final GridView grid = (GridView) info.findViewById(R.id.activity_expression_info_gv);
		// Three grid cells, one per face of the Dogs pack.
		AppLogin.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals("Dogs" + n, ((TextView) info.findViewById(R.id.activity_expression_info_name_tv)).getText().toString());

		// added: the zip comes from the server and is unpacked, a picture a face
		Button add = (Button) info.findViewById(R.id.activity_expression_info_btn2);
		// Before adding, the button shows added_expression; after the add completes it shows
		// added_.
		assertEquals(info.getString(R.string.added_expression), add.getText().toString());
		AppLogin.nextClick();
		add.performClick();
		AppLogin.waitUntil(() -> info.getString(R.string.added_).equals(add.getText().toString()));
		// The saved zip path is derived from the zip url, server base plus /face-packs/<id>.zip,
		// while the unpacked folder comes from the pack id and holds a subfolder named by that id.
		String zip = server.baseUrl() + "/face-packs/dogs" + n + ".zip";
		assertTrue(new File(ExpressionPak.getPackageSavePath(zip)).length() > 0);
		File unpacked = new File(ExpressionPak.getPackageUnpackagePath("dogs" + n), "dogs" + n);
		// Three files, one per face.
		assertEquals(3, unpacked.listFiles().length);
		assertTrue(new File(unpacked, "Dogs" + n + "0.png").length() > 0);

		// back in the shop, the pack removed there stays removed when the list binds anew
		info.onBackPressed();
		// The same adapter position is read again after returning, so the shop list must still
		// hold Dogs there.
		AppLogin.waitUntil(() -> shop.getString(R.string.added_).equals(statusAt(lv, pos).getText().toString()));
		AppLogin.nextClick();
		statusAt(lv, pos).performClick();
		AppLogin.waitUntil(() -> true);
		assertEquals(shop.getString(R.string.added_expression), statusAt(lv, pos).getText().toString());
	}

	/** The add button of the list's row at an adapter position, the screen laid out. */
	private static TextView statusAt(ListView lv, int pos) {
		// Lays out, scrolls the position to the top, and lays out again so its row exists; the
		// child index is pos minus the first visible position, so with pos 5 scrolled to the top
		// it is child 0.
		ChatLogin.layout(lv);
		lv.setSelectionFromTop(pos, 0);
		ChatLogin.layout(lv);
		return (TextView) lv.getChildAt(pos - lv.getFirstVisiblePosition()).findViewById(R.id.adapter_expression_status_tv);
	}
}
