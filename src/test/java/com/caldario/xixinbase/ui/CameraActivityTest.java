package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.util.CWCamera;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.CameraPreview;
import com.caldario.xixinbase.widget.ToucheFocusCameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.AppLogin;
import stubserver.StubSetting;

/** Job 75 (take a photo): the album's camera entry opens the camera; the photo taken joins the album's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.PictureCamera.class)
public class CameraActivityTest {

	@Test
	public void photoTakenJoinsTheAlbum() throws Exception {
		StubSetting.point();
		AppLogin.login("photographer", 1);
		final String older = picture("older");
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SelectPhotoActivityTest.DeviceMedia(Arrays.asList(older)));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		PictureCamera.picture = jpeg.toByteArray();

		SelectPhotoActivity album = Robolectric.buildActivity(SelectPhotoActivity.class,
				new Intent().putExtra(SelectPhotoActivity.SELECT_MAX_IMAGE, 3)).setup().get();
		final GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		AppLogin.waitUntil(() -> grid.getChildCount() == 2);
		grid.getChildAt(0).findViewById(R.id.iv_item_image).performClick();
		Intent toCamera = shadowOf(album).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());

		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, toCamera).setup();
		CameraActivity camera = controller.get();
		// the device makes the preview surface
		final CameraPreview preview = ((ToucheFocusCameraPreview) camera.findViewById(R.id.camera_camera)).getCameraPreview();
		AppLogin.waitUntil(() -> preview.getWidth() > 0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
		}
		AppLogin.waitUntil(() -> CWCamera.instance().isInit());
		camera.findViewById(R.id.camera_take_photo).performClick();
		AppLogin.waitUntil(camera::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		String taken = shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.PAHT_FLAG_PATH);
		assertTrue(new File(taken).length() > 0);
		controller.pause().stop().destroy();
		CWCamera.instance().release();

		shadowOf(album).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		AppLogin.waitUntil(() -> grid.getChildCount() == 3);
		// after the camera entry, ahead of the older picture
		assertEquals(taken, grid.getAdapter().getItem(1));
		assertEquals(older, grid.getAdapter().getItem(2));
	}

	private static String picture(String name) throws Exception {
		File file = new File(CWSystem.getPhotoAlbumPath(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/** The device's camera: a picture taken is the JPEG the test gives. */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		static byte[] picture;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(picture, null);
			}
		}
	}
}
