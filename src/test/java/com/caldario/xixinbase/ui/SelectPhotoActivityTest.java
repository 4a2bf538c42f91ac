package com.caldario.xixinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/** Job 75 (pick a photo): the profile's avatar is picked from the device's pictures, cropped and uploaded as the user's avatar. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the crop frame (320 dp square) and the crop's buttons fit on it
@Config(qualifiers = "w360dp-h640dp")
public class SelectPhotoActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void pickedAvatarIsCroppedAndUploaded() throws Exception {
		String name = "picker" + System.nanoTime() % 100000;
		StudentMainActivity home = AppLogin.studentHome(name);
		final List<String> pictures = Arrays.asList(picture("beach"), picture("hill"), picture("lake"));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia(pictures));

		// the profile's editor (the growth tab's avatar opens the own profile, StudyMateInfoActivity, whose edit button opens it)
		MeJumpManager.jumpToEditPersonalInfo(home);
		EditPersonalInfoActivity editor = AppLogin.follow(EditPersonalInfoActivity.class);
		editor.findViewById(R.id.activity_me_student_avatar_iv).performClick();
		SelectPhotoActivity album = AppLogin.follow(SelectPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		// the camera entry and the three pictures
		AppLogin.waitUntil(() -> grid.getChildCount() == 4);
		grid.getChildAt(2).findViewById(R.id.iv_item_image).performClick();
		AppLogin.returnResult(editor, album);

		CropImgActivity crop = AppLogin.follow(CropImgActivity.class);
		assertEquals(pictures.get(1), crop.getIntent().getStringExtra(CropImgActivity.INTENT_IMAGE_PATH));
		AppLogin.nextClick();
		crop.findViewById(R.id.corp_ok).performClick();
		AppLogin.waitUntil(crop::isFinishing);
		AppLogin.returnResult(editor, crop);

		// confirm: the cropped picture is uploaded and becomes the avatar
		AppLogin.nextClick();
		editor.findViewById(R.id.button_right).performClick();
		StubServer server = StubServer.get();
		JsonObject me = server.table("users").get(home.getUserInfo().getUserId());
		AppLogin.waitUntil(() -> me.has("headImg") && !me.get("headImg").getAsString().isEmpty());
		Bitmap avatar = BitmapFactory.decodeStream(new URL(me.get("headImg").getAsString()).openStream());
		assertTrue(avatar.getWidth() > 0);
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
