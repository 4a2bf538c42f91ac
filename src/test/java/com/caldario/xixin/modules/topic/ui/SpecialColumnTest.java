package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 38: a pupil creates a column from "my columns" (cover uploaded), writes chapters, and the column's page lists them. */
@RunWith(RobolectricTestRunner.class)
public class SpecialColumnTest {

	@Test
	public void createdColumnIsListedAndShowsItsChapters() throws Exception {
		String suffix = Long.toString(System.nanoTime(), 36);
		AppLogin.login("author" + suffix, 1);
		ActivityController<MySpecialListActivity> listController = Robolectric.buildActivity(MySpecialListActivity.class).setup();
		MySpecialListActivity list = listController.get();
		list.findViewById(R.id.button_right).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(CreateSpecialActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<CreateSpecialActivity> createController = Robolectric.buildActivity(CreateSpecialActivity.class, started).setup();
		CreateSpecialActivity create = createController.get();

		// no cover yet: refused on the screen
		create.findViewById(R.id.button_right).performClick();
		assertEquals("请选择专刊封面", AppLogin.latestToast());

		// the cover from the album, the discussion from the picker
		AppLogin.nextClick();
		create.findViewById(R.id.iv_special_logo).performClick();
		Intent album = new Intent().putExtra("INTENT_SELETER_IMAGE_PATH", cover());
		answer(create, album);
		AppLogin.nextClick();
		create.findViewById(R.id.disscu_name).performClick();
		Discuss discuss = new Discuss();
		discuss.setId("discuss-" + suffix);
		discuss.setName("读书");
		answer(create, new Intent().putExtra("discuss_data", discuss));
		((EditText) create.findViewById(R.id.et_title_special)).setText("小王子读后感");
		((EditText) create.findViewById(R.id.et_desc_special)).setText("每周一篇");
		AppLogin.nextClick();
		create.findViewById(R.id.button_right).performClick();
		// the cover is compressed in the background, then uploaded, then the column is made
		Intent compress;
		// (the app also starts ChatService)
		do {
			compress = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!LGImgCompressorIntentService.class.getName().equals(compress.getComponent().getClassName()));
		Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, 1);
		final StubServer.Table columns = StubServer.get().table("topic_zhuankans");
		AppLogin.waitUntil(() -> columns.find("title", "小王子读后感") != null);
		JsonObject stored = columns.find("title", "小王子读后感");
		assertEquals("discuss-" + suffix, stored.get("discussId").getAsString());
		// the cover as uploaded to the file store
		assertTrue(stored.get("icon").getAsString().startsWith(StubServer.get().baseUrl()));
		// the new column shows at the top of "my columns" at once
		final ListView myColumns = (ListView) list.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> myColumns.getAdapter().getCount() - myColumns.getHeaderViewsCount() - myColumns.getFooterViewsCount() == 1);

		ZhuanKan column = new ZhuanKan();
		column.setId(stored.get("id").getAsString());
		chapter(column.getId(), "第一章", "沙漠里的飞行员");
		chapter(column.getId(), "第二章", "B612 号小行星");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class).putExtra("zhuan_kan_data", column);
		ActivityController<SpecialDetailActivity> detailController = Robolectric.buildActivity(SpecialDetailActivity.class, open).setup();
		SpecialDetailActivity detail = detailController.get();
		final LinearLayout chapters = (LinearLayout) detail.findViewById(R.id.ll_mulu_list);
		AppLogin.waitUntil(() -> chapters.getChildCount() == 2);
		assertEquals("（1）第一章", ((TextView) chapters.getChildAt(0)).getText().toString().split("    ")[0]);
		detailController.pause().stop().destroy();
		createController.pause().stop().destroy();
		listController.pause().stop().destroy();
	}

	/** Answers the activity's last startActivityForResult with RESULT_OK and data. */
	private static void answer(Activity activity, Intent data) {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	private static String cover() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** A chapter: a post written with the column's id, as WriteTopicService sends it. */
	private static void chapter(String zkId, String title, String content) {
		TopicPost post = new TopicPost();
		post.setZkId(zkId);
		post.setTitle(title);
		post.setContent(content);
		TopicPosts.add(post);
	}
}
