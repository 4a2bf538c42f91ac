package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.CreateDreamZkActivity;
import com.caldario.xixin.modules.growth.ui.DreamPlanListActivity;
import com.caldario.xixin.modules.growth.ui.DreamZkAblumActivity;
import com.caldario.xixin.modules.growth.ui.SelectDiscussActivity;
import com.caldario.xixin.modules.growth.ui.ShareDreamZkActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 18: a pupil files a dream column under a discussion with a wish and a cover, finds it in the dream plan and shares it on a background. */
@RunWith(RobolectricTestRunner.class)
public class CreateDreamZkActivityTest {

	@Test
	public void createAndShareDreamColumn() throws Exception {
		StubServer server = StubSetting.point();
		String k = "" + System.nanoTime() % 100000;
		UserInfo user = AppLogin.login("dreamer" + k, 1);
		server.table("discuss-groups").put(server.table("discuss-groups").nextId(), new Gson().fromJson(
				"{\"name\":\"Study\",\"discusses\":[{\"id\":\"read" + k + "\",\"name\":\"Reading\"},{\"id\":\"draw" + k + "\",\"name\":\"Drawing\"}]}", JsonObject.class));
		for (String img : new String[] { "http://127.0.0.1/bg1.png", "http://127.0.0.1/bg2.png" }) {
			JsonObject bg = new JsonObject();
			bg.addProperty("img", img);
			server.table("zhuankan-images").put(server.table("zhuankan-images").nextId(), bg);
		}

		ActivityController<CreateDreamZkActivity> controller = Robolectric.buildActivity(CreateDreamZkActivity.class).setup();
		CreateDreamZkActivity create = controller.get();
		// no discussion picked yet
		create.findViewById(R.id.activity_create_dream_zk_next_tv).performClick();
		assertEquals("请先选择分类哟~", AppLogin.latestToast());

		create.findViewById(R.id.activity_create_dream_zk_discuss_tv).performClick();
		Intent select = shadowOf(create).getNextStartedActivity();
		SelectDiscussActivity discusses = Robolectric.buildActivity(SelectDiscussActivity.class, select).setup().get();
		final ListView list = (ListView) discusses.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> position(list, "draw" + k) >= 0);
		list.performItemClick(null, position(list, "draw" + k), 0);
		shadowOf(create).receiveResult(select, Activity.RESULT_OK, shadowOf(discusses).getResultIntent());
		assertEquals("Drawing", ((TextView) create.findViewById(R.id.activity_create_dream_zk_discuss_tv)).getText().toString());

		// the wish: a commodity from the candy shop's picker
		AppLogin.nextClick();
		create.findViewById(R.id.activity_create_dream_wish_tv).performClick();
		Commodity bike = new Gson().fromJson("{\"id\":\"bike" + k + "\",\"title\":\"Bike\",\"dreamPrize\":500}", Commodity.class);
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("INTENT_FLAG_OBJ", bike));
		// the cover: a picture from the album
		File cover = File.createTempFile("cover", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		Files.write(cover.toPath(), new byte[] { 1, 2, 3 });
		AppLogin.nextClick();
		create.findViewById(R.id.activity_create_dream_change_bg_tv).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("INTENT_SELETER_IMAGE_PATH", cover.getPath()));
		((EditText) create.findViewById(R.id.activity_create_dream_zk_name_et)).setText("Ride to school");
		((EditText) create.findViewById(R.id.activity_create_dream_zk_desc_et)).setText("Save candy for a bike");
		AppLogin.nextClick();
		create.findViewById(R.id.activity_create_dream_zk_next_tv).performClick();
		AppLogin.waitUntil(create::isFinishing);
		controller.pause().stop().destroy();

		JsonObject kept = server.table("topic_zhuankans").find("title", "Ride to school");
		assertEquals("draw" + k, kept.get("discussId").getAsString());
		assertEquals("bike" + k, kept.get("commodityId").getAsString());
		assertEquals(500, kept.get("targetPrize").getAsInt());
		assertTrue(kept.get("icon").getAsString().startsWith("http"));
		assertEquals(user.getUserId(), kept.getAsJsonObject("student").get("userId").getAsInt());

		// the plan's "my columns" tab lists it
		ActivityController<DreamPlanListActivity> plan = Robolectric.buildActivity(DreamPlanListActivity.class).setup();
		final View planRoot = plan.get().getWindow().getDecorView();
		AppLogin.waitUntil(() -> hasText(planRoot, "Ride to school"));
		plan.pause().stop().destroy();

		Intent share = shadowOf(create).getNextStartedActivity();
		assertEquals(ShareDreamZkActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(kept.get("id").getAsString(), ((ZhuanKan) share.getSerializableExtra("INTENT_FLAG_OBJ")).getId());
		ShareDreamZkActivity shareActivity = Robolectric.buildActivity(ShareDreamZkActivity.class, share).setup().get();
		assertEquals("Ride to school", ((TextView) shareActivity.findViewById(R.id.activity_share_dream_name_tv)).getText().toString());
		shareActivity.findViewById(R.id.activity_share_dream_bg_ll).performClick();
		Intent album = shadowOf(shareActivity).getNextStartedActivity();
		assertEquals(DreamZkAblumActivity.class.getName(), album.getComponent().getClassName());
		final DreamZkAblumActivity backgrounds = Robolectric.buildActivity(DreamZkAblumActivity.class, album).setup().get();
		AppLogin.waitUntil(() -> backgrounds.findViewById(R.id.album_avatar_iv2) != null
				&& backgrounds.findViewById(R.id.album_avatar_iv2).isShown());
		backgrounds.findViewById(R.id.album_avatar_iv2).performClick();
		assertTrue(backgrounds.isFinishing());
		assertEquals("http://127.0.0.1/bg2.png", shadowOf(backgrounds).getResultIntent().getStringExtra("INTENT_FLAG_NAME"));
	}

	private static int position(ListView list, String discussId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Discuss && discussId.equals(((Discuss) item).getId())) {
				return i;
			}
		}
		return -1;
	}

	private static boolean hasText(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
