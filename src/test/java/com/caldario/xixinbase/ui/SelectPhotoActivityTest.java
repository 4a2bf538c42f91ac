/*
 * Tests the avatar flow under Robolectric with two test-supplied device parts. PictureCamera hands
 * CameraActivity whatever JPEG bytes the static field holds, and DeviceMedia answers MediaStore
 * queries with a fixed list of paths. The test opens the album from the profile editor and takes
 * one shot that fails and one that succeeds. It then picks the new photo, crops it and confirms,
 * and expects the avatar URL on the server to serve a decodable image. camera() and picture()
 * prepare the camera surface and the album's files.
 */
package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.util.CWCamera;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.CameraPreview;
import com.caldario.xixinbase.widget.ToucheFocusCameraPreview;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * Photos: from the own profile's editor, the avatar's album takes a photo with the camera;
 * the photo joins the album's pictures, is picked there, cropped and uploaded as the user's avatar.
 * A shot the camera fails adds nothing to the album.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the crop frame (320 dp square) and the crop's buttons fit on it
@Config(qualifiers = "w360dp-h640dp", shadows = SelectPhotoActivityTest.PictureCamera.class)
public class SelectPhotoActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void photoTakenIsPickedCroppedAndUploaded() throws Exception {
		StudentMainActivity home = AppLogin.studentHome("picker" + System.nanoTime() % 100000);
		// A 40 x 30 JPEG written into the album path exists before the album opens, so the album
		// has one picture beforehand.
		final String older = picture("older");
		// Registers DeviceMedia under MediaStore.AUTHORITY, so media queries return only the older
		// path.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia(Arrays.asList(older)));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The camera's shot is a 64 x 48 JPEG, held as bytes the PictureCamera shadow returns.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		PictureCamera.picture = jpeg.toByteArray();

		// the growth tab's avatar opens the own profile, whose edit button opens the editor
		AppLogin.tab(home, R.id.student_main_growth_tv).findViewById(R.id.activity_growth_avatar_iv).performClick();
		StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_edit_btn).performClick();
		EditPersonalInfoActivity editor = AppLogin.follow(EditPersonalInfoActivity.class);
		editor.findViewById(R.id.activity_me_student_avatar_iv).performClick();
		SelectPhotoActivity album = AppLogin.follow(SelectPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		// the camera entry and the older picture
		AppLogin.waitUntil(() -> grid.getChildCount() == 2);

		// a first shot that the camera fails: its tip closes the camera and the album stays as it was
		PictureCamera.picture = null;
		// Position 0 of the grid is the camera entry.
		grid.getChildAt(0).findViewById(R.id.iv_item_image).performClick();
		CameraActivity failed = camera();
		// With picture set to null, the JPEG callback receives null bytes.
		failed.findViewById(R.id.camera_take_photo).performClick();
		AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
		// The tip shown for that shot carries no_camera_permission as its message.
		assertEquals(failed.getString(R.string.no_camera_permission), ((ShadowAlertDialog) Shadow.extract(tip)).getMessage().toString());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppLogin.waitUntil(failed::isFinishing);
		// The shared CWCamera instance is released before the next camera screen, which camera()
		// waits on through isInit().
		CWCamera.instance().release();
		AppLogin.returnResult(album, failed);
		// The grid's count is still 2, so the failed shot added nothing.
		assertEquals(2, grid.getAdapter().getCount());
		PictureCamera.picture = jpeg.toByteArray();

		AppLogin.nextClick();
		grid.getChildAt(0).findViewById(R.id.iv_item_image).performClick();
		CameraActivity camera = camera();
		camera.findViewById(R.id.camera_take_photo).performClick();
		AppLogin.waitUntil(camera::isFinishing);
		CWCamera.instance().release();
		AppLogin.returnResult(album, camera);
		// the photo stands after the camera entry, ahead of the older picture
		AppLogin.waitUntil(() -> grid.getChildCount() == 3);
		// The new photo's path is at position 1, between the camera entry and the older picture.
		String taken = (String) grid.getAdapter().getItem(1);
		assertEquals(older, grid.getAdapter().getItem(2));
		grid.getChildAt(1).findViewById(R.id.iv_item_image).performClick();
		AppLogin.returnResult(editor, album);

		CropImgActivity crop = AppLogin.follow(CropImgActivity.class);
		// The crop screen receives exactly that path through INTENT_IMAGE_PATH.
		assertEquals(taken, crop.getIntent().getStringExtra(CropImgActivity.INTENT_IMAGE_PATH));
		AppLogin.nextClick();
		crop.findViewById(R.id.corp_ok).performClick();
		AppLogin.waitUntil(crop::isFinishing);
		AppLogin.returnResult(editor, crop);

		// confirm: the cropped picture is uploaded and becomes the avatar
		AppLogin.nextClick();
		editor.findViewById(R.id.button_right).performClick();
		JsonObject me = StubServer.get().table("users").get(home.getUserInfo().getUserId());
		// Polls the live users row until headImg is present and non-empty.
		AppLogin.waitUntil(() -> me.has("headImg") && !me.get("headImg").getAsString().isEmpty());
		// The URL is fetched and decoded, and a positive width proves it served a real image.
		Bitmap avatar = BitmapFactory.decodeStream(new URL(me.get("headImg").getAsString()).openStream());
		assertTrue(avatar.getWidth() > 0);
	}

	/** Opens the camera screen the album started, once the device has made its preview surface. */
	private static CameraActivity camera() {
		// Follows the camera screen the album started and waits until the preview has a measured
		// width.
		CameraActivity camera = AppLogin.follow(CameraActivity.class);
		CameraPreview preview = ((ToucheFocusCameraPreview) camera.findViewById(R.id.camera_camera)).getCameraPreview();
		AppLogin.waitUntil(() -> preview.getWidth() > 0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		// Each registered holder callback is called the way a real surface would call it, first
		// created, then changed with the preview's measured size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
		}
		// Returns only once CWCamera reports itself initialised.
		AppLogin.waitUntil(() -> CWCamera.instance().isInit());
		return camera;
	}

	/**
	 * Writes a 40 x 30 JPEG named after the argument into the album path and returns that file's
	 * path.
	 */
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
		/**
		 * This static field is shared by the test and the shadow. Setting it to null before a shot
		 * makes the camera deliver no picture.
		 */
		static byte[] picture;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// The shutter callback runs before the JPEG callback, and the raw callback is never
			// called.
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				// The Camera argument passed to onPictureTaken is null.
				jpeg.onPictureTaken(picture, null);
			}
		}
	}

	/** The device's media store: the pictures it holds, newest first (GangTest uses it too). */
	public static final class DeviceMedia extends ContentProvider {
		private final List<String> paths;

		public DeviceMedia(List<String> paths) {
			// The list is copied, so later changes to the caller's list do not reach query
			// results.
			this.paths = new ArrayList<String>(paths);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only the DATA column exists. Projection, selection and sort order are ignored, so
			// rows come back in the list's own order.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports image/jpeg.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Insert stores nothing and returns null. Delete and update likewise report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
