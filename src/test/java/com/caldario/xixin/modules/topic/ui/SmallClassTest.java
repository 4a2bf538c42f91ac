/*
 * Exercises creating a small class and then using its page. The first test checks how a fee
 * written with cents is stored. The second builds a class with a 5-candy fee and has a second user
 * join it by a direct request. It then drives the class page: check-in, member ranking, check-in
 * ranking, pinning a post, turning on chat approval, and a third user's application. The page's
 * tabs slide a ViewPager, so the test lays out and draws the window onto an off-screen 480×800
 * canvas until the pager's scroll offset reaches the wanted page. The fragments behind each page
 * are found by type among the activity's support fragments.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.modules.chat.ui.ChatQunDetailActivity;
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
 * A VIP pupil makes a small class in a discussion joined, from the messages tab's 小班 page:
 * the discussion picked, an icon picked and cropped, a name, a sign-up fee, a recruiting post with a picture;
 * the class is then among the pupil's, and its page takes the daily check-in once and ranks each
 * member once, by contribution and by check-ins; its card names its creator, who pins a post of the
 * class, and whose 进入群聊 reaches the class's chat, where approval (验证) is turned on; another
 * pupil's 报名 is then an application, listed among the class's sign-ups.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the crop frame (320dp) fits above the crop screen's buttons
@Config(qualifiers = "w360dp-h640dp")
public class SmallClassTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void aFeeInChangeKeepsItsCents() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		// a sign-up fee of 0.53 yuan in change is kept as 53 fen
		JsonObject made = TopicPosts.createSmallClass(AppLogin.studentHome("abacus" + n), "珠算社" + n, 0, "0.53");
		assertEquals(2, made.get("feeType").getAsInt());
		// 0.53 yuan × 100 = 53 fen; feeType 2 goes with a fee given in cents.
		assertEquals(53, made.get("fee").getAsInt());
	}

	@Test
	public void createdClassIsListedAndTakesACheckIn() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity home = AppLogin.studentHome("founder" + n);
		// its sign-up fee, 5 candies, set through the form's fee row
		JsonObject made = TopicPosts.createSmallClass(home, "书法家族" + n, 5);
		// The 小班 page is opened once here and reused later through classes.screen for the 我的 list.
		TopicPosts.SmallClassPage classes = TopicPosts.SmallClassPage.open(home);
		assertEquals("书法家族" + n, made.get("name").getAsString());
		// The icon picked and cropped on the form was uploaded: its URL holds the server's /oss/
		// path.
		assertTrue(made.get("icon").getAsString().contains("/oss/"));
		assertEquals(5, made.get("fee").getAsInt());

		// another pupil signs up from their phone and pays the fee
		int joiner = StubServer.get().registerUser("joiner" + n, "pw", 1);
		CardWalletRoutes.giveWallet(StubServer.get(), joiner, 0, 5, 0);
		// The join request goes straight to the server as another user, without a second activity.
		AppLogin.otherPhone(joiner, "POST", "/v3/topic/smallclasses/students", "{\"xbId\":\"" + made.get("id").getAsString() + "\"}");
		// The joiner had exactly 5 candies and the fee is 5, so 0 are left.
		assertEquals(0, StubServer.get().table("wallets").get(joiner).get("prize").getAsInt());

		// 我的, pulled down, lists it; its page takes the check-in once a day
		AppLogin.nextClick();
		classes.screen.findViewById(R.id.tv_my).performClick();
		AppLogin.nextClick();
		// Only the pager's visible page is searched for topic_listview, because every page of the
		// pager has one.
		ListView mine = (ListView) TopicPosts.shown(classes.screen.findViewById(R.id.fragment_small_class_view_pager), R.id.topic_listview);
		// Pulling refreshes the list, so it fetches the class created after the page opened.
		TopicPosts.pull(mine);
		AppLogin.waitUntil(() -> TopicPosts.tapRow(mine, "书法家族" + n));
		SmallClassDetailsActivity page = AppLogin.follow(SmallClassDetailsActivity.class);
		TextView sign = (TextView) page.findViewById(R.id.tv_post_sign);
		AppLogin.waitUntil(() -> "每日打卡".equals(sign.getText().toString()));
		// 2 members, the founder and the joiner, and 0 posts so far.
		assertEquals("成员：2  帖子：0", ((TextView) page.findViewById(R.id.tv_discuss_title)).getText().toString());
		sign.performClick();
		AppLogin.waitUntil(() -> "已打卡".equals(sign.getText().toString()));
		AppLogin.nextClick();
		sign.performClick();
		// A second click on the same day is refused with a toast and does not count again.
		assertEquals("今日已打卡", AppLogin.latestToast());
		JsonObject member = StubServer.get().table("topic_small_class_students").find("xbId", made.get("id").getAsString());
		// signs stays at 1 despite the two clicks.
		assertEquals(1, member.get("signs").getAsInt());

		// its 成员 page ranks each member once, the newest first
		AppLogin.nextClick();
		MatesTab.tap(TopicPosts.shown(page.findViewById(R.id.growth_navig_tab), "成员"));
		ViewPager pages = (ViewPager) page.findViewById(R.id.view_pager_growth);
		// Drawing the decor view onto this bitmap is what runs the pager's scroll animation frames
		// on this host.
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		AppLogin.waitUntil(() -> {
			ChatLogin.layout(pages);
			// the frames drawn slide the pager to 成员
			page.getWindow().getDecorView().draw(screen);
			// Each page is one pager width, so a scroll of 3 × width means the fourth page, 成员, is
			// fully showing.
			return pages.getScrollX() == 3 * pages.getWidth();
		});
		// The member list belongs to the CardDetailsFragment. findFirst().get() fails the test
		// with an exception if no such fragment was created.
		ListView members = (ListView) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CardDetailsFragment).findFirst().get().getView().findViewById(R.id.topic_listview);
		// The adapter's count includes header and footer views, so these are subtracted to count
		// only members.
		AppLogin.waitUntil(() -> members.getAdapter().getCount() - members.getHeaderViewsCount() - members.getFooterViewsCount() == 2);
		String names = "";
		// Only data positions are visited, from after the headers to before the footers.
		for (int i = members.getHeaderViewsCount(); i < members.getAdapter().getCount() - members.getFooterViewsCount(); i++) {
			names += ((SmallClassRanking) members.getAdapter().getItem(i)).getStudent().getUserName() + " ";
		}
		// The joiner joined after the founder created the class, so the joiner comes first; each
		// name carries a trailing space.
		assertEquals("joiner" + n + " founder" + n + " ", names);
		// its card names the founder its 创建者
		ViewGroup admins = (ViewGroup) members.findViewById(R.id.ll_moderator_list);
		AppLogin.waitUntil(() -> admins.getChildCount() == 1);
		assertEquals("founder" + n, ((TextView) admins.getChildAt(0).findViewById(R.id.study_name)).getText().toString());
		assertEquals("创建者", ((TextView) admins.getChildAt(0).findViewById(R.id.account_tx)).getText().toString());

		// its 签到榜 ranks the members by their longest run of daily check-ins: the founder's one day first
		AppLogin.nextClick();
		MatesTab.tap(members.findViewById(R.id.tv_card));
		// The items become XbStudent once the check-in ranking has replaced the contribution
		// ranking.
		AppLogin.waitUntil(() -> members.getAdapter().getItem(members.getHeaderViewsCount()) instanceof XbStudent);
		// The first row is built directly from the adapter, so it is checked even if it is not on
		// screen.
		View first = members.getAdapter().getView(members.getHeaderViewsCount(), null, members);
		assertEquals("founder" + n, ((TextView) first.findViewById(R.id.study_name)).getText().toString());
		// The founder checked in once; the joiner never did.
		assertEquals("打卡1次", ((TextView) first.findViewById(R.id.account_tx)).getText().toString());

		// the founder writes a post in the class and, from the class's 管理员 page, pins it (置顶)
		AppLogin.nextClick();
		// the page's own write button, over its pages (which have theirs)
		ViewGroup over = (ViewGroup) pages.getParent();
		// The page's own write button is the last child added to the pager's parent, which puts it
		// on top of the pages.
		MatesTab.tap(over.getChildAt(over.getChildCount() - 1));
		JsonObject post = TopicPosts.send(AppLogin.follow(WriteTopicDiscussPostActivity.class), "topic_posts", "临帖" + n, "兰亭序", null);
		AppLogin.nextClick();
		MatesTab.tap(TopicPosts.shown(page.findViewById(R.id.growth_navig_tab), "管理员"));
		AppLogin.waitUntil(() -> {
			ChatLogin.layout(pages);
			page.getWindow().getDecorView().draw(screen);
			// A scroll equal to one width means the second page, 管理员.
			return pages.getScrollX() == pages.getWidth();
		});
		ListView leads = (ListView) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DiscussNewListFragment).findFirst().get().getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> {
			TopicPosts.pull(leads);
			// The list is pulled on every poll until the new post appears, and the same poll taps
			// it.
			return TopicPosts.tapRow(leads, "临帖" + n);
		});
		// none of its posts is pinned yet
		ViewGroup pinned = (ViewGroup) leads.findViewById(R.id.ll_top_list);
		assertEquals(0, pinned.getChildCount());
		TopicPostDetailActivity detail = AppLogin.follow(TopicPostDetailActivity.class);
		TextView pin = (TextView) detail.findViewById(R.id.topic_post_mange_top_bt);
		AppLogin.waitUntil(pin::isShown);
		MatesTab.tap(pin);
		AppLogin.waitUntil(() -> "置顶成功".equals(AppLogin.latestToast()));
		// After pinning, the button offers the opposite action, cancelling the pin.
		assertEquals(detail.getString(R.string.topic_post_mange_top_canel), pin.getText().toString());
		// xbTop 1 marks the post as pinned within the class.
		assertEquals(1, StubServer.get().table("topic_posts").find("id", post.get("id").getAsString()).get("xbTop").getAsInt());
		detail.finish();

		// 进入群聊 opens the class's chat; on its details the founder turns on 验证
		TextView join = (TextView) page.findViewById(R.id.tv_join);
		assertEquals("进入群聊", join.getText().toString());
		// the row of 进入群聊 and 每日打卡, clicked as the check-in above (the page's tabs cover it on this host's fonts)
		AppLogin.nextClick();
		join.performClick();
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		// The chat's right button opens the group details.
		MatesTab.tap(chat.findViewById(R.id.button_right));
		ChatQunDetailActivity details = AppLogin.follow(ChatQunDetailActivity.class);
		// the class's name shows once its details have come (the layout shows their rows before)
		AppLogin.waitUntil(() -> TopicPosts.shown(details.getWindow().getDecorView(), "书法家族" + n) != null);
		MatesTab.tap(details.findViewById(R.id.iv_verify));
		// needYz 1 on the class record is how the server stores approval being on.
		AppLogin.waitUntil(() -> StubServer.get().table("topic_small_classes").find("id", made.get("id").getAsString()).get("needYz").getAsInt() == 1);

		// another pupil's 报名 is then an application, listed among the class's sign-ups
		SmallClassPostDetailActivity recruit = TopicPosts.openSmallClass(AppLogin.studentHome("applicant" + n), "书法家族" + n + "招人");
		TextView state = (TextView) recruit.findViewById(R.id.tv_small_class_state);
		AppLogin.waitUntil(() -> state.getText().length() > 0);
		MatesTab.tap(state);
		// With approval on, the same 报名 tap that made a member in SmallClassSignUpTest now only
		// sends an application.
		AppLogin.waitUntil(() -> "申请已发送，等待验证".equals(AppLogin.latestToast()));
		MatesTab.tap(recruit.findViewById(R.id.rl_small_class_applys));
		ApplysDetailsActivity applys = AppLogin.follow(ApplysDetailsActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.shown(applys.getWindow().getDecorView(), "applicant" + n) != null);
	}
}
