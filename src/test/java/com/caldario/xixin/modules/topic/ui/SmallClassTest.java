package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.service.WriteTopicService;
import com.caldario.xixin.ui.MessageAndMateFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: a pupil creates a small class; the small-class page lists the pupil's classes; a class's page opens from it and takes the daily check-in once. */
@RunWith(RobolectricTestRunner.class)
public class SmallClassTest {

	@Test
	public void myClassesAreListedAndOpenToACheckIn() throws Exception {
		String suffix = Long.toString(System.nanoTime(), 36);
		AppLogin.login("other" + suffix, 1);
		create("足球队");
		UserInfo me = AppLogin.login("founder" + suffix, 1);
		createThroughTheScreens("书法家族", suffix);
		create("围棋社");

		ActivityController<MessageAndMateFragment> controller = Robolectric.buildActivity(MessageAndMateFragment.class,
				ActivityJumpManager.getBaseIntent(0, RuntimeEnvironment.getApplication(), MessageAndMateFragment.class)).setup();
		MessageAndMateFragment host = controller.get();
		// the pagers get their pages 100 ms after they start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		host.setmViewPager(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ViewPager pager = (ViewPager) host.findViewById(R.id.fragment_small_class_view_pager);
		Fragment mine = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		final ListView list = (ListView) mine.getView().findViewById(R.id.topic_listview);
		AppLogin.waitUntil(() -> rows(list) == 2);

		// the newest first: open it
		list.performItemClick(new View(host), list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(SmallClassDetailsActivity.class.getName(), detail.getComponent().getClassName());
		ActivityController<SmallClassDetailsActivity> details = Robolectric.buildActivity(SmallClassDetailsActivity.class, detail).setup();
		SmallClassDetailsActivity page = details.get();
		final TextView sign = (TextView) page.findViewById(R.id.tv_post_sign);
		AppLogin.waitUntil(() -> "每日打卡".equals(sign.getText().toString()));
		assertEquals("成员：1  帖子：0", ((TextView) page.findViewById(R.id.tv_discuss_title)).getText().toString());
		sign.performClick();
		AppLogin.waitUntil(() -> "已打卡".equals(sign.getText().toString()));
		// a second check-in the same day is refused on the screen
		AppLogin.nextClick();
		sign.performClick();
		assertEquals("今日已打卡", AppLogin.latestToast());
		String opened = ((SmallClass) detail.getSerializableExtra("small_class_data")).getId();
		assertEquals("围棋社", StubServer.get().table("topic_small_classes").find("id", opened).get("name").getAsString());
		JsonObject member = StubServer.get().table("topic_small_class_students").find("xbId", opened);
		assertEquals(me.getUserId(), member.get("studentId").getAsInt());
		assertEquals(1, member.get("signs").getAsInt());
		details.pause().stop().destroy();
		controller.pause().stop().destroy();
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	/**
	 * Creates a class as a pupil does: icon and name on CreateSmallClassActivity, a recruiting post
	 * with a picture on WriteTopicDiscussPostActivity, then WriteTopicService compresses and uploads
	 * both pictures and creates the class.
	 */
	private static void createThroughTheScreens(String name, String suffix) throws Exception {
		Discuss discuss = new Discuss();
		discuss.setId("discuss-" + suffix);
		discuss.setName("书法");
		ActivityController<CreateSmallClassActivity> createController = Robolectric.buildActivity(CreateSmallClassActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateSmallClassActivity.class).putExtra("discuss_data", discuss)).setup();
		CreateSmallClassActivity create = createController.get();
		// no icon yet: refused on the screen
		create.findViewById(R.id.button_right).performClick();
		assertEquals("请选择小班头像", AppLogin.latestToast());
		AppLogin.nextClick();
		create.findViewById(R.id.iv_class_logo).performClick();
		answer(create, new Intent().putExtra("INTENT_SELETER_IMAGE_PATH", picture("icon")));
		answer(create, new Intent().putExtra("cropedImagePath", picture("icon-cropped")));
		((EditText) create.findViewById(R.id.et_class_name)).setText(name);
		create.findViewById(R.id.button_right).performClick();
		Intent write = shadowOf(create).getNextStartedActivityForResult().intent;
		ActivityController<WriteTopicDiscussPostActivity> writeController = Robolectric.buildActivity(WriteTopicDiscussPostActivity.class, write).setup();
		WriteTopicDiscussPostActivity post = writeController.get();
		post.findViewById(R.id.broadcast_camera_iv).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ArrayList<String> pictures = new ArrayList<String>();
		pictures.add(picture("photo"));
		answer(post, new Intent().putStringArrayListExtra("path_list", pictures));
		((EditText) post.findViewById(R.id.mobile_broadcast_title)).setText(name + "招人");
		((EditText) post.findViewById(R.id.mobile_broadcast_body)).setText("每周六练字");
		AppLogin.nextClick();
		post.findViewById(R.id.img_right).performClick();
		final StubServer.Table classes = StubServer.get().table("topic_small_classes");
		final int before = classes.all().size();
		ServiceController<WriteTopicService> service = Robolectric.buildService(WriteTopicService.class, started(WriteTopicService.class)).create().startCommand(0, 1);
		Intent compress;
		while ((compress = started(LGImgCompressorIntentService.class)) != null) {
			Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, 1);
		}
		AppLogin.waitUntil(() -> classes.all().size() == before + 1);
		service.destroy();
		writeController.pause().stop().destroy();
		createController.pause().stop().destroy();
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

	/** Answers the activity's last startActivityForResult with RESULT_OK and data. */
	private static void answer(Activity activity, Intent data) {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	private static String picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** Creates a class as WriteTopicService does once the icon is uploaded. */
	private static void create(String name) {
		SmallClass smallClass = new SmallClass();
		smallClass.setName(name);
		smallClass.setType(1);
		smallClass.setTitle(name + "招人");
		// the icon as WriteTopicService leaves it: the uploaded file's address
		smallClass.setIcon(StubServer.get().baseUrl() + "/oss/xb/" + name.hashCode() + ".png");
		final AtomicReference<Object> got = new AtomicReference<Object>();
		TopicRequestUtil.createSmallClass(smallClass, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				got.set(data);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
	}
}
