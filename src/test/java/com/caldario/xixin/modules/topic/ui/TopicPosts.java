package com.caldario.xixin.modules.topic.ui;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.service.WriteTopicService;
import com.caldario.xixin.ui.InterestGuideActivity;
import com.caldario.xixinbase.ui.SelectPhotoActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/** For the topic tests: a post written as a pupil writes one, from the write button of the talk tab or a discussion. */
final class TopicPosts {
	private TopicPosts() {
	}

	/**
	 * Taps the screen's write button and 发帖 in the sheet it shows, picks the discussion by name in
	 * the app's picker (DiscussChooseActivity; the tags screen follows for a real one), types the
	 * title and body, picks the picture in the album if one is named, sends, and lets
	 * WriteTopicService upload it. Returns the post the server keeps.
	 */
	static JsonObject write(Activity from, String discuss, String title, String body, String picture) throws Exception {
		AppLogin.nextClick();
		from.findViewById(R.id.write_topic_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1).performClick();
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		if (discuss != null) {
			writer.findViewById(R.id.disscu_name).performClick();
			DiscussChooseActivity picker = AppLogin.follow(DiscussChooseActivity.class);
			ListView list = (ListView) picker.findViewById(R.id.topic_listview);
			AppLogin.waitUntil(() -> tapRow(list, discuss));
			if (picker.isFinishing()) {
				AppLogin.returnResult(writer, picker);
			} else {
				DiscussChooseTagActivity tags = AppLogin.follow(DiscussChooseTagActivity.class);
				AppLogin.nextClick();
				tags.findViewById(R.id.button_right).performClick();
			}
		}
		return send(writer, "topic_posts", title, body, picture);
	}

	/** On the writer: picks the picture in the album if one is named, types the title and body, sends, and lets WriteTopicService upload; returns the row of the stand-in's table with the title. */
	static JsonObject send(WriteTopicDiscussPostActivity writer, String table, String title, String body, String picture) throws Exception {
		if (picture != null) {
			AppLogin.nextClick();
			writer.findViewById(R.id.broadcast_camera_iv).performClick();
			SelectPhotoActivity album = pick(picture, true);
			AppLogin.returnResult(writer, album);
		}
		((EditText) writer.findViewById(R.id.mobile_broadcast_title)).setText(title);
		((EditText) writer.findViewById(R.id.mobile_broadcast_body)).setText(body);
		AppLogin.nextClick();
		writer.findViewById(R.id.img_right).performClick();
		return upload(table, title);
	}

	/** Adds the post as the signed-in user through the app's request; returns its id. (Leaves once every topic test writes through the screens.) */
	static String add(com.caldario.xixinbase.modules.topic.bean.TopicPost post) {
		final java.util.concurrent.atomic.AtomicReference<Object> got = new java.util.concurrent.atomic.AtomicReference<Object>();
		com.caldario.xixinbase.modules.topic.net.TopicRequestUtil.addTopicPost(null, post, new com.caldario.xixinbase.dao.BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				got.set(data);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
		return ((com.caldario.xixinbase.modules.topic.bean.TopicPost) got.get()).getId();
	}

	/**
	 * Joins the discussion as a pupil with none does: the join button of the strip over the talk
	 * tab's 动态 feed, 添加 on the pupil's discussions, the discussion among the groups, 完成.
	 * Returns the pupil's discussions screen.
	 */
	static MyTopicDiscussActivity join(Activity talk, String discuss) {
		ViewGroup strip = (ViewGroup) talk.findViewById(R.id.ll_discuss_group);
		AppLogin.waitUntil(() -> strip.getChildCount() == 1);
		AppLogin.nextClick();
		strip.getChildAt(0).performClick();
		MyTopicDiscussActivity mine = AppLogin.follow(MyTopicDiscussActivity.class);
		AppLogin.nextClick();
		mine.findViewById(R.id.iv_add_discuss).performClick();
		InterestGuideActivity guide = AppLogin.follow(InterestGuideActivity.class);
		AppLogin.waitUntil(() -> {
			GridView group = (GridView) guide.findViewById(R.id.interest_guide_group_lv).findViewById(R.id.activity_disgroup_gv);
			return group != null && tapRow(group, discuss);
		});
		AppLogin.nextClick();
		guide.findViewById(R.id.button_right).performClick();
		closed(guide);
		return mine;
	}

	/** Searches the posts from the talk tab's search button; returns the search screen once its list shows the title. */
	static SearchActivity search(Activity talk, String words, String title) {
		AppLogin.nextClick();
		talk.findViewById(R.id.rl_search).performClick();
		SearchActivity search = AppLogin.follow(SearchActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText(words);
		search.findViewById(R.id.tv_search).performClick();
		AppLogin.waitUntil(() -> row(search.findViewById(R.id.topic_listview), title) != null);
		return search;
	}

	/** Finds the post by its title through the talk tab's search and opens it. */
	static TopicPostDetailActivity open(Activity talk, String title) {
		SearchActivity search = search(talk, title, title);
		tapRow((ListView) search.findViewById(R.id.topic_listview), title);
		return AppLogin.follow(TopicPostDetailActivity.class);
	}

	/** Taps the shown text under root where a finger would: on its nearest clickable ancestor. */
	static boolean tap(View root, String text) {
		View v = shown(root, text);
		while (v != null && !v.isClickable()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v != null && (v.performClick() || true);
	}

	/** Once the screen has finished itself, takes it through pause, stop and destroy, as the system does. */
	static void closed(Activity screen) {
		AppLogin.waitUntil(screen::isFinishing);
		android.app.Instrumentation system = new android.app.Instrumentation();
		system.callActivityOnPause(screen);
		system.callActivityOnStop(screen);
		system.callActivityOnDestroy(screen);
		AppLogin.waitUntil(() -> true);
	}

	/** Pulls the list down from its top with a finger and lets go: a pull-to-refresh list refreshes. */
	static void pull(ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 420, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** The user id the stand-in gave the name. */
	static int userId(String name) {
		return StubServer.get().table("users").find("userName", name).get("userId").getAsInt();
	}

	/** Runs the upload the writer started (its pictures compressed first); returns the row of the stand-in's table stored with the title. */
	static JsonObject upload(String table, String title) {
		ServiceController<WriteTopicService> service = Robolectric.buildService(WriteTopicService.class, started(WriteTopicService.class)).create().startCommand(0, 1);
		Intent compress;
		while ((compress = started(LGImgCompressorIntentService.class)) != null) {
			Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, 1);
		}
		StubServer.Table posts = StubServer.get().table(table);
		AppLogin.waitUntil(() -> posts.find("title", title) != null);
		service.destroy();
		return posts.find("title", title);
	}

	/** Puts a picture in the device's album, follows the album the app opens and picks it there (and taps 完成 where the album takes several). */
	static SelectPhotoActivity pick(String name, boolean several) throws Exception {
		File file = new File(CWSystem.getPhotoAlbumPath(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Album(file.getPath()));
		SelectPhotoActivity album = AppLogin.follow(SelectPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_gridView);
		// the camera entry and the picture
		AppLogin.waitUntil(() -> grid.getChildCount() == 2);
		grid.getChildAt(1).findViewById(R.id.iv_item_image).performClick();
		if (several) {
			AppLogin.nextClick();
			album.findViewById(R.id.button_right).performClick();
		}
		return album;
	}

	/** The shown view under root with the text, or null. */
	static TextView shown(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown view under root with the id (of several pages, the one on screen), or null. */
	static View shown(View root, int id) {
		if (root.getId() == id && root.isShown() && root.getWidth() > 0) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shown(((ViewGroup) root).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list row under root that shows the text, or null. */
	static View row(View root, String text) {
		View v = shown(root, text);
		while (v != null && !(v.getParent() instanceof AbsListView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	/** Taps the list's row that shows the text, as a finger does; false while there is none. */
	static boolean tapRow(AbsListView list, String text) {
		View row = row(list, text);
		int position = row == null ? -1 : list.getPositionForView(row);
		return position >= 0 && list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The next started service of the class (the app also starts ChatService), or null. */
	private static Intent started(Class<?> service) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** The device's media store holding one picture. */
	private static final class Album extends ContentProvider {
		private final String path;

		Album(String path) {
			this.path = path;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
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
