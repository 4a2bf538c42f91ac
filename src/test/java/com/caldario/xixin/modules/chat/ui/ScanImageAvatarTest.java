package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.ScanImageActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.CWSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import stubserver.AppLogin;
import stubserver.StubServer;

/** Job 59: a picture opened in the image viewer is cropped and becomes the user's avatar on the server. */
@RunWith(RobolectricTestRunner.class)
public class ScanImageAvatarTest {

	@Test
	public void croppedPictureBecomesTheAvatar() throws Exception {
		UserInfo me = AppLogin.login("si_me" + System.nanoTime() % 100000, 1);
		ArrayList<String> pictures = new ArrayList<String>();
		pictures.add(picture("first", Color.RED, 60, 40));
		pictures.add(picture("second", Color.BLUE, 80, 80));

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		XiXinJumpActivityManager.jumpToScanImage(host, R.string.space, pictures, 1, 1, 9);
		ActivityController<ScanImageActivity> viewer = Robolectric.buildActivity(ScanImageActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		ScanImageActivity scan = viewer.get();
		assertEquals("2/2", ((TextView) scan.findViewById(R.id.scan_img_tip)).getText().toString());

		scan.findViewById(R.id.set_img_avatar).performClick();
		Intent toCrop = shadowOf(scan).getNextStartedActivity();
		assertEquals(pictures.get(1), toCrop.getStringExtra("imagePath"));
		// the crop screen answers with the part of the picture the user kept
		shadowOf(scan).receiveResult(toCrop, Activity.RESULT_OK, new Intent().putExtra("cropedImagePath", pictures.get(1)));

		AppLogin.waitUntil(() -> scan.getUserInfo().getAvatar() != null);
		String avatar = scan.getUserInfo().getAvatar();
		assertEquals(avatar, StubServer.get().table("users").get(me.getUserId()).get("headImg").getAsString());
		HttpURLConnection get = (HttpURLConnection) new URL(avatar).openConnection();
		assertEquals(200, get.getResponseCode());
		assertTrue(get.getContentLength() > 0);
		get.disconnect();
		viewer.pause().stop().destroy();
	}

	private static String picture(String name, int color, int w, int h) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(CWSystem.getImagePath(), name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
