/*
 * Covers dream challenges and dream tasks end to end against the stub server. The first test seeds
 * a discussion pool and two challenges, one of them with an award, and opens the list from a
 * splash ad. It checks that a reused row view drops the award, then follows the detail into
 * creating a dream. The second test has one pupil post and another give that poster a paid task
 * with two pictures, then signs in again as the poster to list the task, open it, comment on it
 * and see its status label cleared.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.CardCollectFragment;
import com.caldario.xixin.modules.cardgame.ui.CardCollectFragmentTest;
import com.caldario.xixin.modules.growth.ui.CreateDreamZkActivity;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.Album;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.TopicMoreRoutes;
import stubserver.TopicRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Dream challenges (list, detail, take one up) and dream tasks (give a mate a task, the mate lists it, opens it and comments on it). */
@RunWith(RobolectricTestRunner.class)
public class DreamChallengeAndTaskTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	/** In this version the challenge list's one opener is a welcome ad (action 7) on the splash that the home starts. */
	@Test
	public void challengeListLeadsToItsDetailAndToADream() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		// Seven days ahead in milliseconds (604,800,000 ms from now), so both challenges are still
		// running.
		long end = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
		String pool = TopicRoutes.addDiscuss(StubServer.get(), "兴趣", "游泳基地" + n, "一起游泳");
		String books = TopicMoreRoutes.addChallenge(StubServer.get(), pool, "读完十本书" + n, "一个月读完十本书", "每天读一小时", "书虫", end);
		TopicMoreRoutes.addChallenge(StubServer.get(), pool, "学会游泳" + n, "暑假学会游泳", "每天游五百米", "小小游泳家", end);
		// the books' challenge gives an award, the swimming one none
		JsonObject award = new JsonObject();
		award.addProperty("name", "书签" + n);
		award.addProperty("peopleNum", 3);
		JsonArray awards = new JsonArray();
		awards.add(award);
		// The award is added onto the stored challenge row after it is created, so only the books
		// challenge carries awardsInfo.
		StubServer.get().table("topic_challenges").find("id", books).add("awardsInfo", awards);
		TopicPosts.tapSplashAd("dreamer" + n, 7);
		ChallengeListActivity list = AppLogin.follow(ChallengeListActivity.class);
		// a row that showed the award, scrolled on to the challenge without one, shows no award
		ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> TopicPosts.row(rows, "读完十本书" + n) != null && TopicPosts.row(rows, "学会游泳" + n) != null);
		// Passing null builds a new row view for the books challenge, so it shows its award name.
		View row = rows.getAdapter().getView(rows.getPositionForView(TopicPosts.row(rows, "读完十本书" + n)), null, rows);
		assertEquals("书签" + n, ((TextView) row.findViewById(R.id.tv_award_name)).getText().toString());
		// The same view is passed back as convertView for the swimming challenge, checking that a
		// reused row drops the award it showed before.
		row = rows.getAdapter().getView(rows.getPositionForView(TopicPosts.row(rows, "学会游泳" + n)), row, rows);
		assertEquals("学会游泳" + n, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_award_name)).getText().toString());
		AppLogin.waitUntil(() -> TopicPosts.tapRow(list.findViewById(R.id.pull_refresh_list_lv), "学会游泳" + n));

		ChallengeDetailActivity detail = AppLogin.follow(ChallengeDetailActivity.class);
		// The detail loads its data, so the wait is for the challenge button's label.
		AppLogin.waitUntil(() -> "我要挑战".equals(((TextView) detail.findViewById(R.id.tv_challenge)).getText().toString()));
		assertEquals("暑假学会游泳", ((TextView) detail.findViewById(R.id.topic_post_content)).getText().toString());
		assertEquals("任务要求：\n每天游五百米", ((TextView) detail.findViewById(R.id.topic_post_yao_qiu)).getText().toString());
		assertEquals("梦想标题：小小游泳家", ((TextView) detail.findViewById(R.id.topic_post_challenge_title)).getText().toString());
		assertEquals("梦想基地：游泳基地" + n, ((TextView) detail.findViewById(R.id.topic_post_discuss_name)).getText().toString());
		AppLogin.nextClick();
		detail.findViewById(R.id.tv_challenge).performClick();
		CreateDreamZkActivity dream = AppLogin.follow(CreateDreamZkActivity.class);
		// Taking up the challenge fills the new dream's name and pool from the challenge.
		assertEquals("学会游泳" + n, ((EditText) dream.findViewById(R.id.activity_create_dream_zk_name_et)).getText().toString());
		assertEquals("游泳基地" + n, ((TextView) dream.findViewById(R.id.activity_create_dream_zk_discuss_tv)).getText().toString());
	}

	/** The giver opens the mate's page from the mate's post; the mate finds the task from the card tab's 我接受的 tasks, opens it, comments on it and goes to do it. */
	@Test
	public void aTaskGivenToAMateCostsCandyAndIsListedForTheMate() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		// The mate writes a post first, so that the giver can reach the mate's page through the
		// post's avatar.
		TopicPosts.write(AppLogin.tab(AppLogin.studentHome("mate" + n), R.id.student_main_talk_after_tv), "学习动态", "古诗" + n, "我爱古诗", null);
		TopicPostDetailActivity post = TopicPosts.open(AppLogin.tab(AppLogin.studentHome("giver" + n), R.id.student_main_talk_after_tv), "古诗" + n);
		// 200 candy covers the 150 reward, and 200 - 150 = 50 is asserted after the task is made.
		CardWalletRoutes.giveWallet(StubServer.get(), TopicPosts.userId("giver" + n), 0, 200, 0);
		AppLogin.nextClick();
		post.findViewById(R.id.study_avatar).performClick();
		StudyMateInfoActivity mate = AppLogin.follow(StudyMateInfoActivity.class);
		// the task row, once the page's loading layer over it is gone
		AppLogin.waitUntil(() -> mate.findViewById(R.id.activity_study_mate_task_ll) != null && mate.findViewById(R.id.activity_study_mate_task_ll).isShown()
				&& !mate.findViewById(R.id.activity_base_loading_rl).isShown());
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(mate.findViewById(R.id.activity_study_mate_task_ll), "创建任务"));
		MatesTab.tap(mate.findViewById(R.id.activity_study_mate_task_ll));
		CreateTaskActivity create = AppLogin.follow(CreateTaskActivity.class);
		((EditText) create.findViewById(R.id.et_task_desc)).setText("背会三首古诗" + n);
		// with two pictures picked in the album, each four times as wide as high
		for (String name : new String[] { "诗" + n, "词" + n }) {
			// 40 by 10 pixels gives the 4:1 shape that the detail page's picture sizes are checked
			// against.
			Album.add(name, new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB));
			AppLogin.nextClick();
			MatesTab.tap(create.findViewById(R.id.tv_select_img));
			Album.pick(create, name);
		}
		((EditText) create.findViewById(R.id.et_days)).setText("3");
		// a reward under 100 candies is refused
		((EditText) create.findViewById(R.id.et_total_count)).setText("50");
		// Refused on the screen with a toast, so the screen stays open for the second try.
		create.findViewById(R.id.tv_create_task).performClick();
		assertEquals("任务奖励最低100糖果", AppLogin.latestToast());
		AppLogin.nextClick();

		((EditText) create.findViewById(R.id.et_total_count)).setText("150");
		create.findViewById(R.id.tv_create_task).performClick();
		// Creating asks for confirmation in a dialog, and its OK button sends the task.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// the host runs the pictures' compressions the app starts
		Intent compress;
		// Each compression intent the app started is run in a service here until none is left. The
		// task is sent only after its pictures are done.
		while ((compress = TopicPosts.started(LGImgCompressorIntentService.class)) != null) {
			Robolectric.buildService(LGImgCompressorIntentService.class, compress).create().startCommand(0, 1);
		}
		AppLogin.waitUntil(create::isFinishing);
		assertEquals(50, StubServer.get().table("wallets").get(TopicPosts.userId("giver" + n)).get("prize").getAsLong());

		// Signs in again as the mate, whose card tab lists the tasks given to them.
		CardCollectFragment cards = CardCollectFragmentTest.cardTab(TopicPosts.signInAgain("mate" + n));
		AppLogin.nextClick();
		cards.findViewById(R.id.headview_fragment_task_more_ll).performClick();
		Activity tasks = AppLogin.follow(DreamTaskListActivity.class);
		AppLogin.nextClick();
		tasks.findViewById(R.id.tv_task_my).performClick();
		// the row, shown with its pictures, opens by a finger on its text
		View pages = tasks.findViewById(R.id.my_viewpage);
		// An off-screen 480 by 800 canvas that the window is drawn onto on each try.
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		AppLogin.waitUntil(() -> {
			ChatLogin.layout(pages);
			// the frames drawn slide the pager to 我的任务
			tasks.getWindow().getDecorView().draw(screen);
			// A scroll equal to the pager's width means it has moved one page along, to 我的任务, and
			// the wait also needs the task's row to be in view.
			return pages.getScrollX() == pages.getWidth() && TopicPosts.shown(pages, "背会三首古诗" + n) != null;
		});
		MatesTab.tap(TopicPosts.shown(pages, "背会三首古诗" + n));
		TaskDetailActivity detail = AppLogin.follow(TaskDetailActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(detail.getWindow().getDecorView(), "背会三首古诗" + n));
		assertTrue(ChatLogin.shows(detail.getWindow().getDecorView(), "去完成"));
		assertTrue(ChatLogin.shows(detail.getWindow().getDecorView(), "奖励150糖果，限1人"));
		// its two pictures are drawn the page's full width at their shape, one under the other
		ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.topic_post_pic_ll);
		assertEquals(2, pictures.getChildCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(480, pictures.getChildAt(i).getWidth());
			// At the page's full width of 480, a 4:1 picture is 480 / 4 = 120 high.
			assertEquals(480 / 4, pictures.getChildAt(i).getHeight());
		}
		assertTrue(pictures.getChildAt(1).getTop() >= pictures.getChildAt(0).getBottom());
		// Opening the task counts one view on the server row.
		AppLogin.waitUntil(() -> StubServer.get().table("topic_zhuankan_tasks").find("desc", "背会三首古诗" + n).get("views").getAsInt() == 1);
		AppLogin.nextClick();
		MatesTab.tap(detail.findViewById(R.id.topic_post_comment_tv));
		((EditText) detail.findViewById(R.id.et_comment)).setText("我来试试");
		AppLogin.nextClick();
		MatesTab.tap(detail.findViewById(R.id.tv_comment_send));
		// sent: the input is emptied and closed, and the comment is listed
		AppLogin.waitUntil(() -> ((EditText) detail.findViewById(R.id.et_comment)).length() == 0 && ChatLogin.shows(detail.getWindow().getDecorView(), "我来试试"));
		AppLogin.nextClick();
		MatesTab.tap(detail.findViewById(R.id.tv_statu));
		// 去完成 leads to writing a discussion post.
		AppLogin.follow(WriteTopicDiscussPostActivity.class);

		// later the task has a status the list names not (7): its row, refreshed, keeps no earlier label
		StubServer.get().table("topic_zhuankan_tasks").find("desc", "背会三首古诗" + n).addProperty("status", 7);
		TopicPosts.pull((ListView) TopicPosts.row(pages, "背会三首古诗" + n).getParent());
		AppLogin.waitUntil(() -> ((TextView) TopicPosts.row(pages, "背会三首古诗" + n).findViewById(R.id.tv_statu)).length() == 0);
	}
}
