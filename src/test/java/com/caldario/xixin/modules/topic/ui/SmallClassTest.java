package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.ui.CropImgActivity;
import com.caldario.xixinbase.ui.SelectPhotoActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.TopicRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: a VIP pupil makes a small class in a discussion joined, from the messages tab's 小班 page:
 * the discussion picked, an icon picked and cropped, a name, a recruiting post with a picture;
 * the class is then among the pupil's, and its page takes the daily check-in once.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the crop frame (320dp) fits above the crop screen's buttons
@Config(qualifiers = "w360dp-h640dp")
public class SmallClassTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void createdClassIsListedAndTakesACheckIn() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity home = AppLogin.studentHome("founder" + n);
		JsonObject made = create(home, "书法家族" + n, 0);
		SmallClassPage classes = SmallClassPage.open(home);
		assertEquals("书法家族" + n, made.get("name").getAsString());
		assertTrue(made.get("icon").getAsString().contains("/oss/"));

		// 我的, pulled down, lists it; its page takes the check-in once a day
		AppLogin.nextClick();
		classes.screen.findViewById(R.id.tv_my).performClick();
		AppLogin.nextClick();
		ListView mine = (ListView) TopicPosts.shown(classes.screen.findViewById(R.id.fragment_small_class_view_pager), R.id.topic_listview);
		TopicPosts.pull(mine);
		AppLogin.waitUntil(() -> TopicPosts.tapRow(mine, "书法家族" + n));
		SmallClassDetailsActivity page = AppLogin.follow(SmallClassDetailsActivity.class);
		TextView sign = (TextView) page.findViewById(R.id.tv_post_sign);
		AppLogin.waitUntil(() -> "每日打卡".equals(sign.getText().toString()));
		assertEquals("成员：1  帖子：0", ((TextView) page.findViewById(R.id.tv_discuss_title)).getText().toString());
		sign.performClick();
		AppLogin.waitUntil(() -> "已打卡".equals(sign.getText().toString()));
		AppLogin.nextClick();
		sign.performClick();
		assertEquals("今日已打卡", AppLogin.latestToast());
		JsonObject member = StubServer.get().table("topic_small_class_students").find("xbId", made.get("id").getAsString());
		assertEquals(1, member.get("signs").getAsInt());
	}

	/**
	 * Makes a small class as a VIP pupil does (the VIP and 1000 candies are given, and read again by
	 * the growth tab): a discussion joined from the talk tab, 全部's create button on the 小班 page,
	 * the discussion picked, an icon picked and cropped, the name, the fee in candies if any, a
	 * recruiting post with a picture. Returns the class the server keeps.
	 */
	static JsonObject create(StudentMainActivity home, String name, int candies) throws Exception {
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", name + "基地", "一起练");
		TopicPosts.join(AppLogin.tab(home, R.id.student_main_talk_after_tv), name + "基地").finish();
		int founder = StubServer.get().table("users").find("userName", home.getXiXinApplication().getUserInfo().getUserName()).get("userId").getAsInt();
		JsonObject vip = new JsonObject();
		vip.addProperty("expired", 0);
		StubServer.get().table("users").get(founder).add("vip", vip);
		CardWalletRoutes.giveWallet(StubServer.get(), founder, 0, 1000, 0);
		AppLogin.tab(home, R.id.student_main_growth_tv);

		SmallClassPage classes = SmallClassPage.open(home);
		AppLogin.nextClick();
		classes.screen.findViewById(R.id.tv_all).performClick();
		AppLogin.waitUntil(() -> classes.screen.findViewById(R.id.iv_small_class_gz) != null && classes.screen.findViewById(R.id.iv_small_class_gz).isShown());
		AppLogin.nextClick();
		classes.screen.findViewById(R.id.iv_small_class_gz).performClick();
		CreateSmallClassChooseDiscussActivity choose = AppLogin.follow(CreateSmallClassChooseDiscussActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.tapRow((ListView) choose.findViewById(R.id.topic_listview), name + "基地"));
		CreateSmallClassActivity create = AppLogin.follow(CreateSmallClassActivity.class);
		// no icon yet: refused on the screen
		create.findViewById(R.id.button_right).performClick();
		assertEquals("请选择小班头像", AppLogin.latestToast());
		AppLogin.nextClick();
		create.findViewById(R.id.iv_class_logo).performClick();
		SelectPhotoActivity album = TopicPosts.pick(name + "icon", false);
		AppLogin.returnResult(create, album);
		CropImgActivity crop = AppLogin.follow(CropImgActivity.class);
		AppLogin.nextClick();
		crop.findViewById(R.id.corp_ok).performClick();
		AppLogin.waitUntil(crop::isFinishing);
		AppLogin.returnResult(create, crop);
		((EditText) create.findViewById(R.id.et_class_name)).setText(name);
		if (candies > 0) {
			AppLogin.nextClick();
			create.findViewById(R.id.tv_cose_value).performClick();
			SettingCopyrightActivity fee = AppLogin.follow(SettingCopyrightActivity.class);
			AppLogin.nextClick();
			fee.findViewById(R.id.iv_sweet).performClick();
			((EditText) fee.findViewById(R.id.et_number)).setText(String.valueOf(candies));
			AppLogin.nextClick();
			fee.findViewById(R.id.tv_ok).performClick();
		}
		AppLogin.nextClick();
		create.findViewById(R.id.button_right).performClick();
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		return TopicPosts.send(writer, "topic_small_classes", name + "招人", "每周六练", name + "photo");
	}

	/** The messages tab's 小班 page (the third, picked in the title bar). */
	static final class SmallClassPage {
		final Activity screen;

		private SmallClassPage(Activity screen) {
			this.screen = screen;
		}

		static SmallClassPage open(StudentMainActivity home) {
			Activity messages = AppLogin.tab(home, R.id.student_main_message_tv);
			AppLogin.waitUntil(() -> ((ViewPager) messages.findViewById(R.id.message_and_mate_view_pager)).getAdapter() != null);
			AppLogin.nextClick();
			TopicPosts.tap(messages.getWindow().getDecorView(), messages.getString(R.string.small_class1));
			AppLogin.waitUntil(() -> messages.findViewById(R.id.tv_all) != null && messages.findViewById(R.id.tv_all).isShown());
			return new SmallClassPage(messages);
		}
	}
}
