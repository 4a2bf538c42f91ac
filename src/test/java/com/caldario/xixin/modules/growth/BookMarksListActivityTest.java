package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.BookMarkActivity;
import com.caldario.xixin.modules.growth.ui.BookMarksListActivity;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.util.CWSystem;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.AppLogin;
import stubserver.StubServer;

/** The bookmark history lists the server's bookmarks newest first; sharing one gives its candy once, and it saves to the album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the screen the taps lay out, which the code sizes the pictures for
public class BookMarksListActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void historyListsBookmarksNewestFirstAndOpensOne() throws Exception {
		String k = Long.toString(System.nanoTime(), 36);
		for (int i = 1; i <= 3; i++) {
			mark("mark-" + i + k, 0, 100);
		}
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("markpupil" + k), R.id.student_main_growth_tv);
		growth.findViewById(R.id.activity_growth_book_iv).performClick();
		BookMarksListActivity history = AppLogin.follow(BookMarksListActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.pull_refresh_list_lv);
		final int headers = list.getHeaderViewsCount();
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() >= 3);
		assertEquals("mark-3" + k, ((Huodong) list.getAdapter().getItem(headers)).getId());
		assertEquals("mark-2" + k, ((Huodong) list.getAdapter().getItem(headers + 1)).getId());
		// each row's picture spans the screen but for its edges (the screen's width less 16), at its own shape
		ChatLogin.layout(list);
		for (int i = headers; i < headers + 3; i++) {
			View picture = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.adapter_activities_iv);
			assertEquals(480 - 16, picture.getWidth());
			assertEquals((480 - 16) * 100 / 300, picture.getHeight());
		}
		list.performItemClick(null, headers + 1, 0);
		assertEquals("mark-2" + k, ((Huodong) AppLogin.follow(BookMarkActivity.class).getIntent().getSerializableExtra("INTENT_FLAG_OBJ")).getId());
	}

	@Test
	public void sharedBookmarkGivesCandyOnceAndSavesToAlbum() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		mark("today" + k, 5, 450);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("sharer" + k), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		// today's bookmark, sized to its shape, spans the tab but for its edges (the screen's width less 16)
		View today = growth.findViewById(R.id.activity_growth_book_sdv);
		int width = growth.getWindowManager().getDefaultDisplay().getWidth() - 16;
		AppLogin.waitUntil(() -> today.getLayoutParams().height == width * 450 / 300);
		ChatLogin.layout(today);
		assertEquals(480 - 16, today.getWidth());
		AppLogin.nextClick();
		// the tall bookmark reaches below the screen: a finger drags the tab up to it
		MatesTab.drag(today.getRootView(), 240, 700, 240, 300);
		MatesTab.tap(today);
		BookMarkActivity mark = AppLogin.follow(BookMarkActivity.class);
		// the picture spans the screen but for its edges (the screen's width less 16)
		View picture = mark.findViewById(R.id.adapter_activities_iv);
		ChatLogin.layout(picture);
		assertEquals(480 - 16, picture.getWidth());
		assertEquals((480 - 16) * 450 / 300, picture.getHeight());
		// its rows below it reach the screen's foot and beyond: a finger drags the screen up to them
		MatesTab.drag(mark.getWindow().getDecorView(), 240, 700, 240, 300);
		assertTrue(ChatLogin.shows(mark.findViewById(R.id.activity_book_mark_wechat_ll), "分享到朋友圈"));
		MatesTab.tap(mark.findViewById(R.id.activity_book_mark_wechat_ll));
		AppLogin.waitUntil(() -> server.table("wallets").get(me) != null && server.table("wallets").get(me).get("prize").getAsInt() == 5);
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(mark.findViewById(R.id.activity_book_mark_qzone_ll), "分享到QQ空间"));
		MatesTab.tap(mark.findViewById(R.id.activity_book_mark_qzone_ll));
		AppLogin.waitUntil(() -> server.table("bookmark-prizes").all().size() > 0);
		AppLogin.nextClick();
		assertEquals(5, server.table("wallets").get(me).get("prize").getAsInt());

		assertTrue(ChatLogin.shows(mark.findViewById(R.id.activity_book_mark_ablum_ll), "保存到相册"));
		MatesTab.tap(mark.findViewById(R.id.activity_book_mark_ablum_ll));
		// the album holds the picture, as a file of its own and in the media store
		AppLogin.waitUntil(() -> {
			try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
				return c.moveToLast() && RuntimeEnvironment.getApplication().getContentResolver()
						.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndex("_id")))).read() >= 0;
			} catch (FileNotFoundException e) {
				// the saving thread has put the row in but not yet its bytes
				return false;
			}
		});
		assertTrue(new File(CWSystem.getPhotoAlbumPath()).list().length > 0);
	}

	@Test
	public void bookmarkWithoutItsPictureIsNotSavedToAlbum() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		// a bookmark whose picture the server's file store doesn't hold, so it never loads
		JsonObject lost = new JsonObject();
		lost.addProperty("id", "lost" + k);
		lost.addProperty("url", server.baseUrl() + "/oss/bookmarks/lost" + k + ".png");
		lost.addProperty("width", 300);
		lost.addProperty("height", 100);
		lost.addProperty("prize", 0);
		int row = server.table("bookmarks").nextId();
		server.table("bookmarks").put(row, lost);
		try {
			GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("lostmark" + k), R.id.student_main_growth_tv);
			growth.findViewById(R.id.activity_growth_book_iv).performClick();
			BookMarksListActivity history = AppLogin.follow(BookMarksListActivity.class);
			final ListView list = (ListView) history.findViewById(R.id.pull_refresh_list_lv);
			final int headers = list.getHeaderViewsCount();
			AppLogin.waitUntil(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() >= 1);
			list.performItemClick(null, headers, 0);
			BookMarkActivity mark = AppLogin.follow(BookMarkActivity.class);
			int before = albumRows();
			ShadowToast.reset();
			MatesTab.tap(mark.findViewById(R.id.activity_book_mark_ablum_ll));
			AppLogin.waitUntil(() -> AppLogin.latestToast() != null);
			assertEquals("保存失败", AppLogin.latestToast());
			assertEquals(before, albumRows());
		} finally {
			server.table("bookmarks").remove(row);
		}
	}

	private static int albumRows() {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** A bookmark of the server (its picture in the server's file store), 300 wide, worth prize candies for sharing. */
	private static void mark(String id, int prize, int height) throws Exception {
		StubServer server = StubServer.get();
		BufferedImage image = new BufferedImage(30, height / 10, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		String url = server.baseUrl() + "/oss/bookmarks/" + id + ".png";
		HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write(png.toByteArray());
		}
		assertEquals(200, put.getResponseCode());
		JsonObject mark = new JsonObject();
		mark.addProperty("id", id);
		mark.addProperty("url", url);
		mark.addProperty("width", 300);
		mark.addProperty("height", height);
		mark.addProperty("prize", prize);
		server.table("bookmarks").put(server.table("bookmarks").nextId(), mark);
	}
}
