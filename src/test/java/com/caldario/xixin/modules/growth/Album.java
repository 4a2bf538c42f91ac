package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixinbase.ui.SelectPhotoActivity;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import stubserver.AppLogin;

/** For the growth tests: a picture in the device's album, picked in the app's album screen. */
public final class Album {
	/**
	 * Grows with each add, so pictures added within the same second still get later and later
	 * modified times.
	 */
	private static long added;

	private Album() {
	}

	/** Puts a blank picture in the device's media store. */
	public static void add(String name) throws Exception {
		add(name, new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
	}

	/** Puts the picture in the device's media store, as its newest. */
	public static void add(String name, BufferedImage image) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// In seconds: two adds in the same second get +1 and +2, so the one added last is the
		// newest.
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000 + ++added);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			ImageIO.write(image, "png", out);
		} catch (RuntimeException e) {
			// closing the device's file descriptor is not open to Robolectric on this JDK; the bytes are written
		}
	}

	/** Follows the album screen the opener starts, taps its newest picture and hands it back. */
	public static void pick(Activity opener) {
		pick(opener, null);
	}

	/** Follows the album screen the opener starts, taps the picture of that name (or the newest) and hands it back. */
	public static void pick(Activity opener, String name) {
		SelectPhotoActivity album = AppLogin.follow(SelectPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		// the camera entry, then the pictures
		AppLogin.waitUntil(() -> grid.getChildCount() > 1);
		// four thumbnails to a row, each a quarter of the screen wide: the first picture stands right of the camera entry
		ChatLogin.layout(grid);
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
		// These checks hold only on a screen 480 pixels wide, where each thumbnail is 120.
		assertEquals(480 / 4, grid.getChildAt(1).getLeft());
		assertEquals(480 / 4, grid.getChildAt(1).getWidth());
		// The default is 1, the newest picture. When several items contain the name, the last of
		// them is picked.
		int at = 1;
		for (int i = 1; name != null && i < grid.getAdapter().getCount(); i++) {
			at = String.valueOf(grid.getAdapter().getItem(i)).contains(name) ? i : at;
		}
		// Subtracting the first visible position turns the list position into a child index.
		MatesTab.tap(grid.getChildAt(at - grid.getFirstVisiblePosition()).findViewById(R.id.iv_item_image));
		// A single pick ends the album screen by itself; only in multi-pick mode does it stay
		// open.
		if (!album.isFinishing()) {
			// picking several: "complete"
			AppLogin.nextClick();
			album.findViewById(R.id.button_right).performClick();
		}
		AppLogin.returnResult(opener, album);
	}
}
