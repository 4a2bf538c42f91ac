package com.caldario.xixin.modules.topic.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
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
import stubserver.CardWalletRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: a VIP pupil makes a small class in a discussion joined, from the messages tab's 小班 page:
 * the discussion picked, an icon picked and cropped, a name, a sign-up fee, a recruiting post with a picture;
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
		// its sign-up fee, 5 candies, set through the form's fee row
		JsonObject made = TopicPosts.createSmallClass(home, "书法家族" + n, 5);
		TopicPosts.SmallClassPage classes = TopicPosts.SmallClassPage.open(home);
		assertEquals("书法家族" + n, made.get("name").getAsString());
		assertTrue(made.get("icon").getAsString().contains("/oss/"));
		assertEquals(5, made.get("fee").getAsInt());

		// another pupil signs up from their phone and pays the fee
		int joiner = StubServer.get().registerUser("joiner" + n, "pw", 1);
		CardWalletRoutes.giveWallet(StubServer.get(), joiner, 0, 5, 0);
		AppLogin.otherPhone(joiner, "POST", "/v3/topic/smallclasses/students", "{\"xbId\":\"" + made.get("id").getAsString() + "\"}");
		assertEquals(0, StubServer.get().table("wallets").get(joiner).get("prize").getAsInt());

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
		MatesTab.tap(TopicPosts.shown(page.findViewById(R.id.growth_navig_tab), "成员"));
		ViewPager pages = (ViewPager) page.findViewById(R.id.view_pager_growth);
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		AppLogin.waitUntil(() -> {
			ChatLogin.layout(pages);
			// the frames drawn slide the pager to 成员
			page.getWindow().getDecorView().draw(screen);
			return pages.getScrollX() == 3 * pages.getWidth();
		});
		ListView members = (ListView) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CardDetailsFragment).findFirst().get().getView().findViewById(R.id.topic_listview);
		AppLogin.waitUntil(() -> members.getAdapter().getCount() - members.getHeaderViewsCount() - members.getFooterViewsCount() == 2);
		String names = "";
		for (int i = members.getHeaderViewsCount(); i < members.getAdapter().getCount() - members.getFooterViewsCount(); i++) {
			names += ((SmallClassRanking) members.getAdapter().getItem(i)).getStudent().getUserName() + " ";
		}
		assertEquals("joiner" + n + " founder" + n + " ", names);

		// its 签到榜 ranks the members by their longest run of daily check-ins: the founder's one day first
		AppLogin.nextClick();
		MatesTab.tap(members.findViewById(R.id.tv_card));
		AppLogin.waitUntil(() -> members.getAdapter().getItem(members.getHeaderViewsCount()) instanceof XbStudent);
		View first = members.getAdapter().getView(members.getHeaderViewsCount(), null, members);
		assertEquals("founder" + n, ((TextView) first.findViewById(R.id.study_name)).getText().toString());
		assertEquals("打卡1次", ((TextView) first.findViewById(R.id.account_tx)).getText().toString());
	}
}
