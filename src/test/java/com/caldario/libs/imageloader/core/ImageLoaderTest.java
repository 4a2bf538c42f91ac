/*
 * Exercises the ImageLoader singleton under Robolectric. The first test writes a PNG to the cache
 * directory, displays it asynchronously into an ImageView, then gets the same Bitmap back
 * synchronously from the memory cache on a second request. The second test checks that each view
 * keeps its own load animation. Results come back to the main looper, which the tests drain by
 * idling inside bounded polling loops.
 */
package com.caldario.libs.imageloader.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

	@After
	public void tearDown() {
		// The loader is a shared singleton that each test initialises, so it is torn down after
		// every test.
		ImageLoader.getInstance().destroy();
	}

	/** A local picture is decoded in the background, shown in its view and then served from memory. */
	@Test
	public void displaysFileAndCachesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(file);
		// A 40x30 PNG, the same size as the ImageSize requested below.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		ImageView view = new ImageView(app);
		ImageSize size = new ImageSize(40, 30);

		// Nothing is cached yet, so displayImage returns null and the view is filled later, off
		// the calling thread.
		assertNull(ImageLoader.getInstance().displayImage("file://" + file, new ImageViewAware(view), size, options, null));
		// Polls at most 500 rounds of 10 ms, about 5 s. Each sleep gives the worker time to
		// decode, and idle() runs the main-looper tasks that set the drawable.
		for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();

		ImageView other = new ImageView(app);
		// With cacheInMemory(true) and the same URI and size, the call returns the Bitmap
		// directly. assertSame proves it is the instance already shown, not a fresh decode.
		Bitmap cached = ImageLoader.getInstance().displayImage("file://" + file, new ImageViewAware(other), size, options, null);
		assertNotNull(cached);
		assertSame(shown, cached);
	}

	/** Two rows loading with one options object each keep their loading animation until their own load ends. */
	@Test
	public void eachViewKeepsItsLoadingAnimation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
		DisplayImageOptions options = new DisplayImageOptions.Builder().showLoadAnim(true).build();
		ImageView first = new ImageView(app);
		ImageView second = new ImageView(app);
		ImageSize size = new ImageSize(40, 30);

		// Both paths point at files that don't exist, so both loads end without a picture. Only
		// the animation's start and end per view matter.
		ImageLoader.getInstance().displayImage("file:///nowhere/a.png", new ImageViewAware(first), size, options, null);
		ImageLoader.getInstance().displayImage("file:///nowhere/b.png", new ImageViewAware(second), size, options, null);
		assertNotNull(first.getAnimation());
		assertNotNull(second.getAnimation());
		// Keeps polling while either view still animates, with the same 500 x 10 ms bound.
		for (int i = 0; i < 500 && (first.getAnimation() != null || second.getAnimation() != null); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(first.getAnimation());
		assertNull(second.getAnimation());
	}
}
