package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixinbase.util.CWSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubSetting;

/** Job 75 (pick a photo): the album lists the device's pictures; a picked one goes on to be cropped, and no more than the limit can be picked. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

	@Test
	public void pickedAvatarGoesToCropAndLimitHolds() throws Exception {
		StubSetting.point();
		AppLogin.login("picker", 1);
		final List<String> pictures = Arrays.asList(picture("beach"), picture("hill"), picture("lake"));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia(pictures));

		// the profile's avatar: pick one picture, it is handed to the crop screen
		ActivityController<EditPersonalInfoActivity> editor = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup();
		editor.get().findViewById(R.id.activity_me_student_avatar_iv).performClick();
		Intent toAlbum = shadowOf(editor.get()).getNextStartedActivity();
		SelectPhotoActivity album = open(toAlbum);
		tap(album, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		shadowOf(editor.get()).receiveResult(toAlbum, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		Intent toCrop = shadowOf(editor.get()).getNextStartedActivity();
		assertEquals(CropImgActivity.class.getName(), toCrop.getComponent().getClassName());
		assertEquals(pictures.get(1), toCrop.getStringExtra(CropImgActivity.INTENT_IMAGE_PATH));
		editor.pause().stop().destroy();

		// several pictures, at most two: the third tap is refused, "complete" returns the two
		Intent several = new Intent(editor.get(), SelectPhotoActivity.class);
		several.putExtra(SelectPhotoActivity.SELECT_MAX_IMAGE, 2);
		album = open(several);
		tap(album, 1);
		tap(album, 3);
		tap(album, 2);
		assertEquals(album.getString(R.string.toast_mostly_pictures, "2"), AppLogin.latestToast());
		AppLogin.nextClick();
		album.findViewById(R.id.button_right).performClick();
		assertEquals(Arrays.asList(pictures.get(0), pictures.get(2)),
				shadowOf(album).getResultIntent().getStringArrayListExtra(SelectPhotoActivity.PATH_LIST));
	}

	private static SelectPhotoActivity open(Intent intent) {
		final SelectPhotoActivity album = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
		final GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		// the camera entry and the three pictures
		AppLogin.waitUntil(() -> grid.getChildCount() == 4);
		return album;
	}

	private static void tap(SelectPhotoActivity album, int position) {
		GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		grid.getChildAt(position).findViewById(R.id.iv_item_image).performClick();
	}

	private static String picture(String name) throws Exception {
		File file = new File(CWSystem.getPhotoAlbumPath(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/** The device's media store: the pictures it holds, newest first (CameraActivityTest uses it too). */
	public static final class DeviceMedia extends ContentProvider {
		private final List<String> paths;

		public DeviceMedia(List<String> paths) {
			this.paths = new ArrayList<String>(paths);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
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
