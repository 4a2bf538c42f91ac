/*
 * compressedWidth writes a plain JPEG of the given size into the photo album folder and asks
 * LGImgCompressorIntentService to compress it into the topic folder with the same parameters
 * WriteTopicService uses. Robolectric does not run started services on its own, so the test takes
 * the service's intent from the started-services queue, builds and starts the service by hand, and
 * waits until the service stops itself. Only the output's bounds are then decoded, and its width
 * shows whether the picture was shrunk.
 */
package com.caldario.xixinbase.util.lgimagecomprseeor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.util.CWSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.AppLogin;

/**
 * The compression a post's pictures get before their upload (WriteTopicService asks for 800 by
 * 4090, 2048 KB): a wider picture is shrunk to the width, a smaller one keeps its size.
 * (WriteTopicDiscussPostActivityTest runs it as a post is sent.)
 */
@RunWith(RobolectricTestRunner.class)
public class LGImgCompressorIntentServiceTest {

	@Test
	public void widerPicturesAreShrunkToTheWidth() throws Exception {
		// A 1600 px picture is wider than the 800 px limit, so it must come out 800 wide.
		assertEquals(800, compressedWidth("spring", 1600, 1200));
		// At 400 px the picture is under the limit, so its width must stay 400.
		assertEquals(400, compressedWidth("river", 400, 300));
	}

	/** Compresses the picture as WriteTopicService does and gives the width of the copy. */
	private static int compressedWidth(String name, int width, int height) throws Exception {
		File file = new File(CWSystem.getPhotoAlbumPath(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		File copy = new File(CWSystem.getTopicPath(), name);
		Application app = RuntimeEnvironment.getApplication();
		LGImgCompressorIntentService.startActionCompress(app, ChatDao.getCompressParam(800, 4090, 2048, file.getPath(), copy.getPath(), ""));
		Intent started;
		// the app also starts ChatService
		while (!LGImgCompressorIntentService.class.getName().equals((started = shadowOf(app).getNextStartedService()).getComponent().getClassName())) {
		}
		// startCommand(0, 1) delivers the intent with no flags and start id 1.
		LGImgCompressorIntentService service = Robolectric.buildService(LGImgCompressorIntentService.class, started).create().startCommand(0, 1).get();
		// it compresses on its own thread, then stops
		AppLogin.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills in only the output's dimensions and
		// decodes no pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(copy.getPath(), bounds);
		return bounds.outWidth;
	}
}
