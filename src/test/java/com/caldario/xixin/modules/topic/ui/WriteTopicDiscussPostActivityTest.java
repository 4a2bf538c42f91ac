package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.TopicRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pupil writes a post with a picture from the talk tab's write button; WriteTopicService uploads it and the study-dynamic feed shows it with its picture. */
@RunWith(RobolectricTestRunner.class)
public class WriteTopicDiscussPostActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void postWithAPictureIsUploadedAndListed() throws Exception {
		// a title of its own: the stand-in is shared, and other tests' posts are titled 春游 too
		String title = "春游" + System.nanoTime() % 100000;
		StudentMainActivity home = AppLogin.studentHome("writer" + System.nanoTime() % 100000);
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		// the picker's own entry 学习动态: a post of the pupil's study dynamic
		JsonObject post = TopicPosts.write(talk, "学习动态", title, "去公园", "park");
		assertEquals(1, post.getAsJsonArray("attachments").size());
		String url = post.getAsJsonArray("attachments").get(0).getAsJsonObject().get("url").getAsString();
		assertTrue(url, url.contains("/oss/"));

		// the feed of the tab it opens on, 动态, shows it first, with its picture
		AppLogin.waitUntil(() -> TopicPosts.row(talk.getWindow().getDecorView(), title) != null);
		GridView pictures = (GridView) TopicPosts.row(talk.getWindow().getDecorView(), title).findViewById(R.id.item_gridview);
		AppLogin.waitUntil(() -> pictures.getChildCount() == 1);
	}

	/** The writer's task hint opens the tasks given to the pupil: ten are listed once, also after 查看更多. */
	@Test
	public void tenTasksGivenAreListedOnceAfterLoadingMore() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity home = AppLogin.studentHome("player" + n);
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		int player = TopicPosts.userId("player" + n);
		int giver = StubServer.get().registerUser("giver" + n, "pw", 1);
		for (int i = 0; i < 10; i++) {
			AppLogin.otherPhone(giver, "POST", "/v3/topic/zhuankan-tasks/direct", "{\"type\":1,\"amount\":10,\"limitPeople\":1,\"days\":3,\"desc\":\"打谱" + i + "x" + n + "\",\"directUserId\":" + player + "}");
		}
		AppLogin.nextClick();
		talk.findViewById(R.id.write_topic_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1).performClick();
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);

		AppLogin.waitUntil(() -> writer.findViewById(R.id.rl_task_hint).isShown());
		MatesTab.tap(writer.findViewById(R.id.rl_task_hint));
		MyTaskListActivity tasks = AppLogin.follow(MyTaskListActivity.class);
		assertEquals(10, rowsAfterLoadingMore((ListView) tasks.findViewById(R.id.topic_listview)));
	}

	/** 关联帮团 on the writer, the discussion picked, lists the pupil's ten classes of it once, also after 查看更多. */
	@Test
	public void tenClassesOfTheDiscussionAreListedOnceAfterLoadingMore() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		String base = "围棋" + n + "基地";
		String discussId = TopicRoutes.addDiscuss(StubServer.get(), "兴趣", base, "一起下棋");
		StudentMainActivity home = AppLogin.studentHome("player" + n);
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		TopicPosts.join(talk, base).finish();
		int player = TopicPosts.userId("player" + n);
		String icon = StubServer.get().table("users").find("userName", "player" + n).get("avatar").getAsString();
		for (int i = 0; i < 10; i++) {
			// ten classes the pupil made in the discussion on another phone, each with its icon on the store
			AppLogin.otherPhone(player, "POST", "/v3/topic/discusses/smallclasses", "{\"name\":\"围棋班" + i + "x" + n + "\",\"discussId\":\"" + discussId + "\",\"icon\":\"" + icon + "\"}");
		}
		try {
			AppLogin.nextClick();
			talk.findViewById(R.id.write_topic_iv).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1).performClick();
			WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
			TopicPosts.choose(writer, base);

			MatesTab.tap(writer.findViewById(R.id.rb_add_bang_tuan));
			MySmallClassActivity classes = AppLogin.follow(MySmallClassActivity.class);
			assertEquals(10, rowsAfterLoadingMore((ListView) classes.findViewById(R.id.topic_listview)));
		} finally {
			// the ten classes leave the stand-in, so the shared lists of all classes that other tests page through stay short
			StubServer.Table all = StubServer.get().table("topic_small_classes");
			for (JsonObject xb : all.all()) {
				if (discussId.equals(xb.get("discussId").getAsString())) {
					all.remove(xb.get("key").getAsInt());
				}
			}
		}
	}

	/** Once the list shows ten rows, taps its footer (查看更多) and lets the load finish; returns the rows then. */
	private static int rowsAfterLoadingMore(ListView list) {
		AppLogin.waitUntil(() -> rows(list) == 10);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		TextView hint = (TextView) footer.findViewById(R.id.libs_listview_footer_hint_textview);
		footer.performClick();
		AppLogin.waitUntil(() -> "查看更多".equals(hint.getText().toString()));
		return rows(list);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
