/*
 * Runs one pupil through a discussion from joining to ranking. The pupil joins one discussion,
 * picks and then unpicks a second one in the interest guide, opens the joined discussion through
 * 我的, and checks in. Next, a post with two test pictures is written from the discussion page and
 * found again on its 热门 page. That post's picture and text are opened, and the pictures' laid-out
 * sizes are checked against their shapes. Last, the avatar opens the card, whose ranking must list
 * the pupil. Each screen reached is kept in a local variable for later taps, so the order of steps
 * matters.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.Album;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.InterestGuideActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixin.widget.frescozoomlong.ZoomableLongImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.TopicRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the talk tab's join button a pupil picks a discussion among the groups and joins it;
 * its page then takes the daily check-in, a post written there is listed on it and counted on the
 * pupil's card, its two pictures drawn one under the other on its page, and the name card's
 * ranking lists the pupil.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDiscussDetailsActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void joinCheckInWriteAndRanking() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		// Two discussions are created in the same group: one to join, and one to pick by mistake
		// and put back.
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", "画画基地" + n, "一起画画");
		TopicRoutes.addDiscuss(StubServer.get(), "兴趣", "雕塑基地" + n, "一起雕塑");
		StudentMainActivity home = AppLogin.studentHome("painter" + n);
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);

		MyTopicDiscussActivity mine = TopicPosts.join(talk, "画画基地" + n);
		// one picked among the groups by mistake is put back with a tap on it among the picked
		AppLogin.nextClick();
		mine.findViewById(R.id.iv_add_discuss).performClick();
		InterestGuideActivity guide = AppLogin.follow(InterestGuideActivity.class);
		ListView groups = (ListView) guide.findViewById(R.id.interest_guide_group_lv);
		View picked = guide.findViewById(R.id.interest_guide_my_gv);
		// A one-element array works as a counter the lambda can change, since a captured local
		// must stay effectively final.
		int[] next = { 0 };
		AppLogin.waitUntil(() -> {
			if (TopicPosts.tapRow(groups, "雕塑基地" + n)) {
				return true;
			}
			// Each failed try scrolls to the next position, wrapping by the row count, so an
			// off-screen 雕塑基地 row is reached in turn. The max with 1 avoids a modulo by zero while
			// the list is still empty.
			groups.setSelection(next[0]++ % Math.max(1, groups.getCount()));
			return false;
		});
		AppLogin.waitUntil(() -> TopicPosts.shown(picked, "雕塑基地" + n) != null);
		AppLogin.nextClick();
		TopicPosts.shown(picked, "雕塑基地" + n).performClick();
		// Tapping the picked entry removes it, so the guide's picked area no longer shows 雕塑基地.
		AppLogin.waitUntil(() -> TopicPosts.shown(picked, "雕塑基地" + n) == null);
		guide.finish();
		// The guide is finished and waited on before the list behind it is tapped again.
		TopicPosts.closed(guide);
		ListView discusses = (ListView) mine.findViewById(R.id.pull_refresh_list_lv);
		// 我的 lists the discussions joined once it is picked again
		AppLogin.waitUntil(() -> TopicPosts.tap(discusses, "兴趣"));
		TopicPosts.tap(discusses, "我的");
		AppLogin.waitUntil(() -> TopicPosts.tap(discusses, "画画基地" + n));
		TopicDiscussDetailsActivity page = AppLogin.follow(TopicDiscussDetailsActivity.class);
		TextView join = (TextView) page.findViewById(R.id.tv_join);
		// A fresh member starts at 打卡0天. One tap makes it 打卡1天 and the button then says to come
		// back tomorrow.
		AppLogin.waitUntil(() -> "打卡0天".equals(join.getText().toString()));
		AppLogin.nextClick();
		join.performClick();
		AppLogin.waitUntil(() -> "打卡1天，明天再来".equals(join.getText().toString()));

		// a post with two pictures, a tall 红 and a wide 绿, each picked in the album, written from the page's write button goes to the discussion: opened again, it lists it
		Album.add("红" + n, new BufferedImage(40, 160, BufferedImage.TYPE_INT_RGB));
		Album.add("绿" + n, new BufferedImage(160, 40, BufferedImage.TYPE_INT_RGB));
		AppLogin.nextClick();
		page.findViewById(R.id.write_topic_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1).performClick();
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		for (String name : new String[] { "红" + n, "绿" + n }) {
			AppLogin.nextClick();
			MatesTab.tap(writer.findViewById(R.id.broadcast_camera_iv));
			Album.pick(writer, name);
		}
		TopicPosts.send(writer, "topic_posts", "水彩" + n, "画了一朵花", null);
		// The post is stored under the discussion whose page opened the writer, not under 学习动态.
		assertEquals("画画基地" + n, StubServer.get().table("topic_posts").find("title", "水彩" + n).get("discussName").getAsString());
		page.finish();
		TopicPosts.closed(page);
		AppLogin.nextClick();
		TopicPosts.tap(discusses, "画画基地" + n);
		TopicDiscussDetailsActivity again = AppLogin.follow(TopicDiscussDetailsActivity.class);
		// 热门 lists the newest (全部, the first, lists the recommended), past the page's head
		AppLogin.nextClick();
		AppLogin.waitUntil(() -> TopicPosts.shown(again.findViewById(R.id.growth_navig_tab), "热门") != null);
		MatesTab.tap(TopicPosts.shown(again.findViewById(R.id.growth_navig_tab), "热门"));
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) again.findViewById(R.id.view_pager_growth);
		assertEquals(1, pages.getCurrentItem());
		// The canvas is 480 pixels wide, which matches the 480 width expected for the pictures
		// further down.
		android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
		AppLogin.waitUntil(() -> {
			ChatLogin.layout(pages);
			// the frames drawn slide the pager to 热门
			again.getWindow().getDecorView().draw(screen);
			ListView hot = (ListView) TopicPosts.shown(pages, R.id.pull_refresh_list_lv);
			hot.setSelection(hot.getHeaderViewsCount());
			// A scroll offset equal to one pager width means page 1, 热门, is really in place, not
			// just selected.
			return pages.getScrollX() == pages.getWidth() && TopicPosts.row(hot, "水彩" + n) != null;
		});
		// a finger on its picture shows the picture
		View row = TopicPosts.row(TopicPosts.shown(pages, R.id.pull_refresh_list_lv), "水彩" + n);
		AppLogin.nextClick();
		// (the grid's cells are made as it is laid out)
		ChatLogin.layout(row);
		MatesTab.tap(((ViewGroup) row.findViewById(R.id.item_gridview)).getChildAt(0));
		AppLogin.follow(ZoomableLongImageActivity.class).finish();
		// the post, opened there by a finger on its text, shows its author's posts and check-ins in the discussion
		AppLogin.nextClick();
		MatesTab.tap(TopicPosts.shown(row, "画了一朵花"));
		TopicPostDetailActivity post = AppLogin.follow(TopicPostDetailActivity.class);
		// The card counts this pupil's one post and one check-in in the discussion.
		AppLogin.waitUntil(() -> "发帖1 签到1".equals(((TextView) post.findViewById(R.id.tv_posts_card)).getText().toString()));
		// both pictures are drawn the page's full width at their own shape, the green one under the red one
		ViewGroup pictures = (ViewGroup) post.findViewById(R.id.topic_post_pic_ll);
		AppLogin.waitUntil(() -> pictures.getChildCount() == 2);
		ChatLogin.layout(pictures);
		View red = pictures.getChildAt(0);
		View green = pictures.getChildAt(1);
		// Both pictures are drawn at the full 480 width. Red's height is 480 × (160 / 40) = 1920,
		// and green's is 480 × (40 / 160) = 120.
		assertEquals(480, red.getWidth());
		assertEquals(480, green.getWidth());
		assertEquals(480 * 4, red.getHeight());
		assertEquals(480 / 4, green.getHeight());
		// Green's top at or below red's bottom means the pictures are stacked rather than drawn
		// side by side.
		assertTrue(green.getTop() >= red.getBottom());
		post.finish();

		AppLogin.nextClick();
		// The avatar on the discussion page opens the card whose ranking is checked last.
		MatesTab.tap(again.findViewById(R.id.rl_avatar));
		CardDetailsActivity card = AppLogin.follow(CardDetailsActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.row(card.findViewById(R.id.topic_listview), "painter" + n) != null);
	}
}
