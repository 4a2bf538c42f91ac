package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: a VIP pupil makes a small class in a discussion joined, from the messages tab's 小班 page:
 * the discussion picked, an icon picked and cropped, a name, a recruiting post with a picture;
 * the class is then among the pupil's, and its page takes the daily check-in once and ranks each
 * member once, by contribution and by check-ins.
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
		JsonObject made = TopicPosts.createSmallClass(home, "书法家族" + n, 0);
		TopicPosts.SmallClassPage classes = TopicPosts.SmallClassPage.open(home);
		assertEquals("书法家族" + n, made.get("name").getAsString());
		assertTrue(made.get("icon").getAsString().contains("/oss/"));

		// another pupil signs up from their phone
		int joiner = StubServer.get().registerUser("joiner" + n, "pw", 1);
		AppLogin.otherPhone(joiner, "POST", "/v3/topic/smallclasses/students", "{\"xbId\":\"" + made.get("id").getAsString() + "\"}");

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
		assertEquals("成员：2  帖子：0", ((TextView) page.findViewById(R.id.tv_discuss_title)).getText().toString());
		sign.performClick();
		AppLogin.waitUntil(() -> "已打卡".equals(sign.getText().toString()));
		AppLogin.nextClick();
		sign.performClick();
		assertEquals("今日已打卡", AppLogin.latestToast());
		JsonObject member = StubServer.get().table("topic_small_class_students").find("xbId", made.get("id").getAsString());
		assertEquals(1, member.get("signs").getAsInt());

		// its 成员 page ranks each member once, the newest first
		AppLogin.nextClick();
		TopicPosts.tap(page.findViewById(R.id.growth_navig_tab), "成员");
		ListView members = (ListView) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CardDetailsFragment).findFirst().get().getView().findViewById(R.id.topic_listview);
		AppLogin.waitUntil(() -> members.getAdapter().getCount() - members.getHeaderViewsCount() - members.getFooterViewsCount() == 2);
		String names = "";
		for (int i = members.getHeaderViewsCount(); i < members.getAdapter().getCount() - members.getFooterViewsCount(); i++) {
			names += ((SmallClassRanking) members.getAdapter().getItem(i)).getStudent().getUserName() + " ";
		}
		assertEquals("joiner" + n + " founder" + n + " ", names);

		// its 签到榜 ranks the members by their longest run of daily check-ins: the founder's one day first
		AppLogin.nextClick();
		members.findViewById(R.id.tv_card).performClick();
		AppLogin.waitUntil(() -> members.getAdapter().getItem(members.getHeaderViewsCount()) instanceof XbStudent);
		View first = members.getAdapter().getView(members.getHeaderViewsCount(), null, members);
		assertEquals("founder" + n, ((TextView) first.findViewById(R.id.study_name)).getText().toString());
		assertEquals("打卡1次", ((TextView) first.findViewById(R.id.account_tx)).getText().toString());
	}
}
