package com.caldario.xixin.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.MyQrCodeActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.ui.CaptureActivityImp;
import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 22: my QR code screen opens the scanner; scanned pictures open a mate's card or join a class. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeActivityTest {

	@Test
	public void scanOpensMateAndJoinsClass() throws Exception {
		StubServer server = StubSetting.point();
		String k = "" + System.nanoTime() % 100000;
		UserInfo user = AppLogin.login("qrpupil" + k, 1);
		int mate = server.registerUser("qrmate" + k, "pw", 1);
		JsonObject room = new JsonObject();
		room.addProperty("id", "room" + k);
		room.addProperty("groupName", "Class 3");
		server.table("classrooms").put(server.table("classrooms").nextId(), room);

		MyQrCodeActivity mine = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
		assertEquals("qrpupil" + k, ((TextView) mine.findViewById(R.id.activity_qr_code_name_iv)).getText().toString());
		mine.findViewById(R.id.activity_qr_code_sao_iv).performClick();
		Intent scan = shadowOf(mine).getNextStartedActivity();
		assertEquals(CaptureActivityImp.class.getName(), scan.getComponent().getClassName());

		CaptureActivityImp capture = Robolectric.buildActivity(CaptureActivityImp.class, scan).setup().get();
		// a picture without a code
		pick(capture, picture(null));
		assertEquals(capture.getString(R.string.capture_no_code), AppLogin.latestToast());
		// a mate's card opens the mate
		pick(capture, picture("{\"type\":\"0\",\"values\":{\"id\":\"" + mate + "\"}}"));
		Intent card = shadowOf(capture).getNextStartedActivity();
		assertEquals(StudyMateInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(mate, ((UserInfo) card.getSerializableExtra("INTENT_FLAG_USER_INFO")).getUserId());
		// a class code joins the class
		pick(capture, picture("{\"type\":\"7\",\"values\":{\"id\":\"room" + k + "\"}}"));
		AppLogin.waitUntil(capture::isFinishing);
		assertEquals("成功加入Class 3", AppLogin.latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertTrue(room.getAsJsonArray("memberIds").contains(new JsonPrimitive(user.getUserId())));
	}

	/** Picks the file in the album the scanner opens. */
	private static void pick(CaptureActivityImp capture, String path) {
		AppLogin.nextClick();
		capture.findViewById(R.id.capture_album_tv).performClick();
		Intent album = shadowOf(capture).getNextStartedActivity();
		Intent result = new Intent().putStringArrayListExtra("path_list", new ArrayList<String>(Collections.singletonList(path)));
		shadowOf(capture).receiveResult(album, Activity.RESULT_OK, result);
	}

	/** A PNG holding the text as a QR code that zxing reads back, or a blank one. */
	private static String picture(String text) throws Exception {
		int size = 200;
		int[] pixels = new int[size * size];
		java.util.Arrays.fill(pixels, 0xFFFFFFFF);
		while (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			pixels = new int[size * size];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = m.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
			}
			try {
				new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))),
						Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
				break;
			} catch (NotFoundException e) {
				// some sizes of some codes don't read back: take the next size
				size += 10;
			}
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, size, size, pixels, 0, size);
		File file = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		ImageIO.write(image, "png", file);
		return file.getPath();
	}
}
