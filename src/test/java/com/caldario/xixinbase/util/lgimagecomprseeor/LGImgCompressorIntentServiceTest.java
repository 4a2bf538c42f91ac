package com.caldario.xixinbase.util.lgimagecomprseeor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.service.WriteTopicService;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.util.CWSystem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 76 (background post upload): WriteTopicService has each picture compressed, uploads the copies, then adds the post. */
@RunWith(RobolectricTestRunner.class)
public class LGImgCompressorIntentServiceTest {

	@Test
	public void picturesAreCompressedUploadedAndThePostAdded() throws Exception {
		final StubServer server = StubSetting.point();
		AppLogin.login("uploader", 1);
		Application app = RuntimeEnvironment.getApplication();
		TopicPost post = new TopicPost();
		post.setTitle("春游照片");
		post.setContent("春游");
		List<Attachment> pictures = new ArrayList<Attachment>();
		pictures.add(picture("spring", 1600, 1200));
		pictures.add(picture("river", 400, 300));
		post.setAttachments(pictures);

		TopicJumpManager.jumpToWriteTopicService(app, R.string.space, post);
		Intent started = next(app, WriteTopicService.class);
		ServiceController<WriteTopicService> service = Robolectric.buildService(WriteTopicService.class, started).create().startCommand(0, 1);
		// the host runs the compressions the service asked for
		Intent compress;
		int compressions = 0;
		while ((compress = next(app, LGImgCompressorIntentService.class)) != null) {
			Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, ++compressions);
		}
		assertEquals(2, compressions);
		AppLogin.waitUntil(() -> server.table("topic_posts").find("title", "春游照片") != null);
		service.destroy();

		JsonObject added = server.table("topic_posts").find("title", "春游照片");
		JsonArray sent = added.getAsJsonArray("attachments");
		assertEquals(2, sent.size());
		for (int i = 0; i < 2; i++) {
			String url = sent.get(i).getAsJsonObject().get("url").getAsString();
			assertTrue(url, stored(server, url));
		}
		// the larger picture went up shrunk to the post width, the smaller one as it was
		assertEquals(800, sent.get(0).getAsJsonObject().get("width").getAsInt());
		assertEquals(400, sent.get(1).getAsJsonObject().get("width").getAsInt());
	}

	/** Whether the file store holds the upload at the address. */
	private static boolean stored(StubServer server, String url) {
		for (JsonObject file : server.table("oss_files").all()) {
			if (url.endsWith(file.get("key").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static Attachment picture(String name, int width, int height) throws Exception {
		File file = new File(CWSystem.getPhotoAlbumPath(), name + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Attachment attachment = new Attachment();
		attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
		attachment.setFormat("jpg");
		attachment.setUrl(file.getPath());
		return attachment;
	}

	/** The next started service of the given class, or null (the app starts others too). */
	private static Intent next(Application app, Class<?> service) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}
}
