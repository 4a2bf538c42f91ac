/*
 * Drives the app's screens under Robolectric the way a pupil's finger would, to write posts, join
 * discussions, search, make small classes and columns, and tap splash ads, then reads the outcome
 * back from StubServer tables. The larger helpers chain the smaller ones. join adds a discussion
 * to the pupil, and choose picks it in the picker. pick writes a JPEG into the album and registers
 * a media provider that returns it. send fills in and sends the writer, and upload runs the queued
 * services by hand until the post's row appears. Views are found through shown, row and tapRow,
 * which walk the view tree for visible text and click the enclosing list row. Throughout, a tap
 * that should open a screen has AppLogin.nextClick before it and AppLogin.follow after it.
 */
package com.caldario.xixin.modules.topic.ui;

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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.SplashActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.topic.service.WriteTopicService;
import com.caldario.xixin.ui.InterestGuideActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.ui.CropImgActivity;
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
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.TopicRoutes;

/** For the topic tests: a post written as a pupil writes one, from the write button of the talk tab or a discussion. */
public final class TopicPosts {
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
		// The write button shows a dialog sheet, and iv_write_type1 is the choice that leads to
		// WriteTopicDiscussPostActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1).performClick();
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		// With a null discuss, no picker is opened and the writer keeps the discussion it started
		// with.
		if (discuss != null) {
			choose(writer, discuss);
		}
		// Ordinary posts are read back from topic_posts; createSmallClass passes
		// topic_small_classes to send instead.
		return send(writer, "topic_posts", title, body, picture);
	}

	/** On the writer: picks the discussion by name in the app's picker (the tags screen follows for a real one). */
	static void choose(WriteTopicDiscussPostActivity writer, String discuss) {
		// the 基地 row under the bar of icons, tapped with a finger
		AppLogin.nextClick();
		MatesTab.tap(writer.findViewById(R.id.disscu_name));
		DiscussChooseActivity picker = AppLogin.follow(DiscussChooseActivity.class);
		// The tap is retried on each poll until the picker's list has loaded a row showing the
		// name.
		AppLogin.waitUntil(() -> tapRow(picker.findViewById(R.id.topic_listview), discuss));
		// A picker that finished itself on the tap has its result handed straight back to the
		// writer. Otherwise a tag screen was opened for the discussion, and its right button
		// confirms it.
		if (picker.isFinishing()) {
			AppLogin.returnResult(writer, picker);
		} else {
			DiscussChooseTagActivity tags = AppLogin.follow(DiscussChooseTagActivity.class);
			AppLogin.nextClick();
			tags.findViewById(R.id.button_right).performClick();
		}
	}

	/** On the writer: picks the picture in the album if one is named, types the title and body, sends, and lets WriteTopicService upload; returns the row of the stand-in's table with the title. */
	static JsonObject send(WriteTopicDiscussPostActivity writer, String table, String title, String body, String picture) throws Exception {
		// The picture is chosen before the text is typed. pick is told the album takes several
		// pictures, so it also taps 完成 there.
		if (picture != null) {
			AppLogin.nextClick();
			MatesTab.tap(writer.findViewById(R.id.broadcast_camera_iv));
			SelectPhotoActivity album = pick(picture, true);
			AppLogin.returnResult(writer, album);
		}
		((EditText) writer.findViewById(R.id.mobile_broadcast_title)).setText(title);
		((EditText) writer.findViewById(R.id.mobile_broadcast_body)).setText(body);
		AppLogin.nextClick();
		// img_right is the send button in the writer's title bar.
		MatesTab.tap(writer.findViewById(R.id.img_right));
		// The row is found by title alone, so titles must be unique on the server; the test below
		// appends a number to each.
		return upload(table, title);
	}

	/**
	 * Joins the discussion as a pupil with none does: the join button of the strip over the talk
	 * tab's 动态 feed, 添加 on the pupil's discussions, the discussion among the groups, 完成.
	 * Returns the pupil's discussions screen.
	 */
	static MyTopicDiscussActivity join(Activity talk, String discuss) {
		ViewGroup strip = (ViewGroup) talk.findViewById(R.id.ll_discuss_group);
		// The method only goes on once the strip holds exactly one child, the join button shown to
		// a pupil without discussions.
		AppLogin.waitUntil(() -> strip.getChildCount() == 1);
		AppLogin.nextClick();
		strip.getChildAt(0).performClick();
		MyTopicDiscussActivity mine = AppLogin.follow(MyTopicDiscussActivity.class);
		AppLogin.nextClick();
		mine.findViewById(R.id.iv_add_discuss).performClick();
		InterestGuideActivity guide = AppLogin.follow(InterestGuideActivity.class);
		// the groups' list is scrolled group by group until the discussion shows (other tests add groups)
		ListView groups = (ListView) guide.findViewById(R.id.interest_guide_group_lv);
		// A one-element array lets the lambda move the index forward between polls.
		int[] next = { 0 };
		AppLogin.waitUntil(() -> {
			if (tapRow(groups, discuss)) {
				return true;
			}
			// Each failed poll selects the next position, wrapping at the list's count; Math.max
			// keeps the divisor at least 1 for an empty list. With 4 rows the selections run 0, 1,
			// 2, 3, 0, and so on.
			groups.setSelection(next[0]++ % Math.max(1, groups.getCount()));
			return false;
		});
		AppLogin.nextClick();
		guide.findViewById(R.id.button_right).performClick();
		// closed waits until 完成 has finished the guide and runs its pause, stop and destroy before
		// the discussions screen is handed back.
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
		// row skips the list's header views, so a hot word equal to the title is not taken for a
		// hit.
		AppLogin.waitUntil(() -> row(search.findViewById(R.id.topic_listview), title) != null);
		return search;
	}

	/** Finds the post by its title through the talk tab's search and opens it. */
	static TopicPostDetailActivity open(Activity talk, String title) {
		// The title serves both as the search words and as the row to wait for and tap.
		SearchActivity search = search(talk, title, title);
		tapRow((ListView) search.findViewById(R.id.topic_listview), title);
		return AppLogin.follow(TopicPostDetailActivity.class);
	}

	/** Taps the shown text under root where a finger would: on its nearest clickable ancestor. */
	static boolean tap(View root, String text) {
		View v = shown(root, text);
		// Text inside a row layout is often not clickable itself, so the walk climbs parents until
		// one is.
		while (v != null && !v.isClickable()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		// performClick's own result is ignored. The method is false only when no shown view has
		// the text or none of its ancestors is clickable.
		return v != null && (v.performClick() || true);
	}

	/** Once the screen has finished itself, takes it through pause, stop and destroy, as the system does. */
	static void closed(Activity screen) {
		// The lifecycle calls start only after the screen has called finish; a fresh
		// Instrumentation is used just to invoke the callbacks directly.
		AppLogin.waitUntil(screen::isFinishing);
		android.app.Instrumentation system = new android.app.Instrumentation();
		system.callActivityOnPause(screen);
		system.callActivityOnStop(screen);
		system.callActivityOnDestroy(screen);
		// An always-true condition, giving AppLogin.waitUntil one pass after destroy before
		// returning.
		AppLogin.waitUntil(() -> true);
	}

	/** Pulls the list down from its top with a finger and lets go: a pull-to-refresh list refreshes. */
	static void pull(ListView list) {
		// All events share down time t, and their event times rise with y, so the gesture reads as
		// one steady drag.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The moves run from y = 30 to y = 390 in steps of 20, which makes 19 moves, all at x =
		// 10. The finger then lifts at y = 400 at t + 420.
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 420, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Signs in again, on the login screen, as a pupil studentHome registered; returns the home it opens. */
	static StudentMainActivity signInAgain(String name) {
		// The login screen is built and set up directly rather than reached through the app. The
		// password "pw" matches the one tapSplashAd registers pupils with.
		Activity login = Robolectric.buildActivity(com.caldario.xixin.ui.LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();
		return AppLogin.follow(StudentMainActivity.class);
	}

	/**
	 * Opens the pupil's home with a welcome ad of the action on the server (an ad is the server's
	 * own data), and taps the ad on the splash the home starts. The ad is the newest: the splash
	 * shows the one after the one it showed last, so that place is set to the one before.
	 */
	static StudentMainActivity tapSplashAd(String pupil, int action) {
		StubServer server = StubServer.get();
		// The pupil is registered before studentHome, so that the ad can reuse the new user's
		// avatar as its image URL.
		int userId = server.registerUser(pupil, "pw", 1);
		JsonObject ad = new JsonObject();
		ad.addProperty("type", "welcome");
		ad.addProperty("action", action);
		ad.add("imgUrl", server.table("users").get(userId).get("avatar"));
		ad.add("iurls", new com.google.gson.JsonArray());
		ad.add("curls", new com.google.gson.JsonArray());
		// The ad is stored under the table's next key, and that key removes it again once the
		// splash has shown it.
		int key = server.table("guanggaos").nextId();
		server.table("guanggaos").put(key, ad);
		// The count includes the new ad. With three welcome ads, welcome is 3 and the stored
		// position becomes 1, so the splash moves on to the third, the newest.
		int welcome = 0;
		for (JsonObject a : server.table("guanggaos").all()) {
			welcome += a.has("type") && "welcome".equals(a.get("type").getAsString()) ? 1 : 0;
		}
		com.caldario.libs.utils.CWSys.setSharedInt(SplashActivity.SPLASH_AD_POSITION, welcome - 2);
		StudentMainActivity home = AppLogin.studentHome(pupil);
		SplashActivity splash = AppLogin.follow(SplashActivity.class);
		// The ad image is only tapped once the skip label reads 跳过…
		AppLogin.waitUntil(() -> ((TextView) splash.findViewById(R.id.jumpto_main)).getText().toString().startsWith("跳过"));
		// The row is removed before the tap, after the splash has already displayed the ad, so
		// later logins do not meet it.
		server.table("guanggaos").remove(key);
		AppLogin.nextClick();
		splash.findViewById(R.id.activity_splash_ad_img).performClick();
		// The home is returned, not whatever screen the ad's action opens; callers follow that
		// screen themselves.
		return home;
	}

	/** The user id the stand-in gave the name. */
	public static int userId(String name) {
		return StubServer.get().table("users").find("userName", name).get("userId").getAsInt();
	}

	/** Runs the upload the writer started (its pictures compressed first); returns the row of the stand-in's table stored with the title. */
	static JsonObject upload(String table, String title) {
		// The writer's start of WriteTopicService is taken from the application's started-service
		// queue and replayed on a built service with start id 1.
		ServiceController<WriteTopicService> service = Robolectric.buildService(WriteTopicService.class, started(WriteTopicService.class)).create().startCommand(0, 1);
		Intent compress;
		// started reads the queue in order and discards intents of other services as it searches.
		// So only compressor starts queued after the write service's start are run here.
		while ((compress = started(LGImgCompressorIntentService.class)) != null) {
			Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, 1);
		}
		StubServer.Table posts = StubServer.get().table(table);
		// The upload may complete after startCommand returns, so the table is polled until a row
		// with the title exists.
		AppLogin.waitUntil(() -> posts.find("title", title) != null);
		service.destroy();
		return posts.find("title", title);
	}

	/** Puts a picture in the device's album, follows the album the app opens and picks it there (and taps 完成 where the album takes several). */
	static SelectPhotoActivity pick(String name, boolean several) throws Exception {
		// A blank 40×30 bitmap is saved as JPEG at quality 90 under name.jpg in the album path; a
		// file of that name already there is overwritten.
		File file = new File(CWSystem.getPhotoAlbumPath(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// With Album registered for the media authority, every media query returns this one path.
		// This is why the grid ends up holding just the camera entry and the picture.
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
		// A match needs exact text equality and isShown, so hidden copies such as views on a gone
		// page are passed over. The search is depth-first and returns the first hit in child
		// order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		// The ViewGroup test sits in the loop condition, so a plain view runs no iterations and
		// yields null.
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
		// Besides isShown, the view must have a visible area on screen. A pager's off-screen pages
		// hold views with the same id, and this check picks the one actually displayed.
		if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) {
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

	/** The list row under root that shows the text, or null; of a list, a row of its items (not of its head, which may show hot words). */
	static View row(View root, String text) {
		// For a ListView root, only its children are searched, one by one below. Any other root
		// has its whole subtree searched.
		View v = root instanceof ListView ? null : shown(root, text);
		ListView list = root instanceof ListView ? (ListView) root : null;
		for (int i = 0; list != null && v == null && i < list.getChildCount(); i++) {
			// getFirstVisiblePosition() + i is child i's adapter position, and positions below the
			// header count are header views and skipped. With one header and the list at its top,
			// child 0 is skipped.
			v = list.getFirstVisiblePosition() + i < list.getHeaderViewsCount() ? null : shown(list.getChildAt(i), text);
		}
		// The climb stops at the view whose parent is an AbsListView, which is the row itself. The
		// result is null if the text sits in no list.
		while (v != null && !(v.getParent() instanceof AbsListView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	/** Taps the row of a list under root that shows the text, as a finger does; false while there is none. */
	static boolean tapRow(View root, String text) {
		View row = row(root, text);
		AbsListView list = row == null ? null : (AbsListView) row.getParent();
		// getPositionForView maps the row back to its adapter position and gives −1 when it is no
		// longer a child of the list.
		int position = row == null ? -1 : list.getPositionForView(row);
		// performItemClick's result is passed on, so a caller waiting on tapRow keeps polling
		// until the click is handled.
		return position >= 0 && list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The next started service of the class (the app also starts ChatService), or null. */
	static Intent started(Class<?> service) {
		Intent intent;
		// Each call consumes queued intents up to and including the match. Intents of other
		// services met on the way are not seen by later calls.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** The device's media store holding one picture. */
	private static final class Album extends ContentProvider {
		/**
		 * Absolute path of the JPEG the query reports.
		 */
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
			// Every query, whatever its uri, projection, selection or order, gets a one-row cursor
			// whose only column, DATA, holds the path.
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
			// Writes change nothing: insert gives null, and delete and update report zero rows.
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

	/**
	 * Makes a small class as a VIP pupil does (the VIP and 1000 candies are given, and read again by
	 * the growth tab): a discussion joined from the talk tab, 全部's create button on the 小班 page,
	 * the discussion picked, an icon picked and cropped, the name, the fee in candies if any, a
	 * recruiting post with a picture. Returns the class the server keeps.
	 */
	public static JsonObject createSmallClass(StudentMainActivity home, String name, int candies) throws Exception {
		// A null yuan means the fee is set in candies, or not set at all when candies is 0.
		return createSmallClass(home, name, candies, null);
	}

	/** As above; with yuan, the fee is set in change (零钱) instead, as typed, e.g. "0.53". */
	public static JsonObject createSmallClass(StudentMainActivity home, String name, int candies, String yuan) throws Exception {
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", name + "基地", "一起练");
		join(AppLogin.tab(home, R.id.student_main_talk_after_tv), name + "基地").finish();
		// The founder is found by the signed-in user's name, and the VIP object and wallet are
		// written on the server before the growth tab is opened.
		int founder = StubServer.get().table("users").find("userName", home.getXiXinApplication().getUserInfo().getUserName()).get("userId").getAsInt();
		JsonObject vip = new JsonObject();
		vip.addProperty("expired", 0);
		StubServer.get().table("users").get(founder).add("vip", vip);
		CardWalletRoutes.giveWallet(StubServer.get(), founder, 0, 1000, 0);
		AppLogin.tab(home, R.id.student_main_growth_tv);

		SmallClassPage classes = SmallClassPage.open(home);
		AppLogin.nextClick();
		MatesTab.tap(classes.screen.findViewById(R.id.tv_all));
		// The create button is waited for after 全部 is tapped, since it has to be both present and
		// shown.
		AppLogin.waitUntil(() -> classes.screen.findViewById(R.id.iv_small_class_gz) != null && classes.screen.findViewById(R.id.iv_small_class_gz).isShown());
		AppLogin.nextClick();
		MatesTab.tap(classes.screen.findViewById(R.id.iv_small_class_gz));
		CreateSmallClassChooseDiscussActivity choose = AppLogin.follow(CreateSmallClassChooseDiscussActivity.class);
		AppLogin.waitUntil(() -> tapRow((ListView) choose.findViewById(R.id.topic_listview), name + "基地"));
		CreateSmallClassActivity create = AppLogin.follow(CreateSmallClassActivity.class);
		// no icon yet: refused on the screen
		MatesTab.tap(create.findViewById(R.id.button_right));
		assertEquals("请选择小班头像", AppLogin.latestToast());
		AppLogin.nextClick();
		MatesTab.tap(create.findViewById(R.id.iv_class_logo));
		// The icon album takes a single picture, so pick taps no 完成.
		SelectPhotoActivity album = pick(name + "icon", false);
		AppLogin.returnResult(create, album);
		// The picked icon goes on to CropImgActivity, and the crop's result reaches the create
		// screen only after the crop has finished.
		CropImgActivity crop = AppLogin.follow(CropImgActivity.class);
		AppLogin.nextClick();
		MatesTab.tap(crop.findViewById(R.id.corp_ok));
		AppLogin.waitUntil(crop::isFinishing);
		AppLogin.returnResult(create, crop);
		((EditText) create.findViewById(R.id.et_class_name)).setText(name);
		// The fee screen opens when either candies is above 0 or yuan is given. yuan wins when
		// both are: with candies 5 and yuan "0.53", iv_money is tapped and "0.53" typed.
		if (candies > 0 || yuan != null) {
			AppLogin.nextClick();
			MatesTab.tap(create.findViewById(R.id.tv_cose_value));
			SettingCopyrightActivity fee = AppLogin.follow(SettingCopyrightActivity.class);
			AppLogin.nextClick();
			MatesTab.tap(fee.findViewById(yuan != null ? R.id.iv_money : R.id.iv_sweet));
			((EditText) fee.findViewById(R.id.et_number)).setText(yuan != null ? yuan : String.valueOf(candies));
			AppLogin.nextClick();
			MatesTab.tap(fee.findViewById(R.id.tv_ok));
		}
		AppLogin.nextClick();
		// This second tap, now with icon and name set, leads on to the writer for the recruiting
		// post.
		MatesTab.tap(create.findViewById(R.id.button_right));
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		// The recruiting post is titled name + 招人, carries a picture named name + photo, and is
		// read back from topic_small_classes.
		return send(writer, "topic_small_classes", name + "招人", "每周六练", name + "photo");
	}

	/** The messages tab's 小班 page (the third, picked in the title bar). */
	public static final class SmallClassPage {
		/**
		 * The messages tab's activity, holding the pager whose third page is the 小班 page.
		 */
		public final Activity screen;

		private SmallClassPage(Activity screen) {
			this.screen = screen;
		}

		public static SmallClassPage open(StudentMainActivity home) {
			Activity messages = AppLogin.tab(home, R.id.student_main_message_tv);
			// The title is only tapped once the pager has an adapter.
			AppLogin.waitUntil(() -> ((ViewPager) messages.findViewById(R.id.message_and_mate_view_pager)).getAdapter() != null);
			AppLogin.nextClick();
			// The whole decor view is searched for the small_class1 text, and its clickable
			// ancestor is tapped.
			tap(messages.getWindow().getDecorView(), messages.getString(R.string.small_class1));
			AppLogin.waitUntil(() -> messages.findViewById(R.id.tv_all) != null && messages.findViewById(R.id.tv_all).isShown());
			return new SmallClassPage(messages);
		}
	}

	/** Opens a small class's recruiting post from all classes on the messages tab's 小班 page. */
	public static SmallClassPostDetailActivity openSmallClass(StudentMainActivity home, String title) {
		SmallClassPage classes = SmallClassPage.open(home);
		AppLogin.nextClick();
		classes.screen.findViewById(R.id.tv_all).performClick();
		AppLogin.nextClick();
		AppLogin.waitUntil(() -> {
			// Several of the pager's pages hold a list with this id; looking it up by shown id
			// gets the page on screen.
			ListView all = (ListView) shown(classes.screen.findViewById(R.id.fragment_small_class_view_pager), R.id.pull_refresh_list_lv);
			if (all != null && !tapRow(all, title)) {
				// not among the rows yet: pulled down to refresh, then scrolled to the newest, listed last
				pull(all);
				all.setSelection(all.getCount() - 1);
				return false;
			}
			// A null list means the page is not laid out yet, so the wait polls again; a
			// successful tap ends it.
			return all != null;
		});
		return AppLogin.follow(SmallClassPostDetailActivity.class);
	}

	/**
	 * Makes a column as a pupil does: a discussion joined from the talk tab, 专刊 in the write
	 * button's sheet, 新建, the cover picked in the album, the discussion in the picker, title and
	 * intro; the writer the app then opens takes the first chapter, and each further chapter is
	 * written from the column's row in 我的专刊. Returns the column the server keeps.
	 */
	public static JsonObject createColumn(StudentMainActivity home, String title, String... chapters) throws Exception {
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", title + "基地", "一起读");
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		join(talk, title + "基地").finish();
		AppLogin.nextClick();
		talk.findViewById(R.id.write_topic_iv).performClick();
		// iv_write_type2 is the sheet's 专刊 choice, which opens the pupil's column list.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type2).performClick();
		MySpecialListActivity mine = AppLogin.follow(MySpecialListActivity.class);
		AppLogin.nextClick();
		mine.findViewById(R.id.button_right).performClick();
		CreateSpecialActivity create = AppLogin.follow(CreateSpecialActivity.class);
		// no cover yet: refused on the screen
		create.findViewById(R.id.button_right).performClick();
		assertEquals("请选择专刊封面", AppLogin.latestToast());
		AppLogin.nextClick();
		create.findViewById(R.id.iv_special_logo).performClick();
		AppLogin.returnResult(create, pick(title + "cover", false));
		AppLogin.nextClick();
		MatesTab.tap(create.findViewById(R.id.disscu_name));
		DiscussChooseActivity picker = AppLogin.follow(DiscussChooseActivity.class);
		AppLogin.waitUntil(() -> tapRow((ListView) picker.findViewById(R.id.topic_listview), title + "基地"));
		// Unlike choose, this picker's result always goes straight back to the create screen, with
		// no tag screen handled.
		AppLogin.returnResult(create, picker);
		((EditText) create.findViewById(R.id.et_title_special)).setText(title);
		((EditText) create.findViewById(R.id.et_desc_special)).setText(title + "的简介");
		AppLogin.nextClick();
		create.findViewById(R.id.button_right).performClick();
		Intent compress;
		// Creating the column starts the compressor for its cover. nextClick is repeated until
		// that start reaches the queue, and other services' starts met while searching are
		// discarded.
		while ((compress = started(LGImgCompressorIntentService.class)) == null) {
			AppLogin.nextClick();
		}
		// Only the cover's compression is run here; chapter posts go through send and upload.
		Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, 1);
		for (int i = 0; i < chapters.length; i++) {
			if (i > 0) {
				AppLogin.nextClick();
				AppLogin.waitUntil(() -> tapRow((ListView) mine.findViewById(R.id.pull_refresh_list_lv), title));
			}
			// Each chapter becomes a post in topic_posts, titled by the chapter, with body chapter
			// + 的内容 and no picture.
			send(AppLogin.follow(WriteTopicDiscussPostActivity.class), "topic_posts", chapters[i], chapters[i] + "的内容", null);
		}
		// With no chapters, the column is still created, and its row is returned.
		return StubServer.get().table("topic_zhuankans").find("title", title);
	}
}
