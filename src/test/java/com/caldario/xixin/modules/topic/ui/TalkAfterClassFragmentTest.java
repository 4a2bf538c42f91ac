package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The talk tab opens on 动态, the pupil's and mates' posts (a stranger's is not among them),
 * 热门 holds the recommended ones, 排行 opens on its dream ranking with the pupil's dream score and
 * its fans tab shows the pupil's place among the fans ranking (whose first three may have no
 * picture), and the search
 * finds any pupil's post.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkAfterClassFragmentTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void tabsAndSearch() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		StudentMainActivity other = AppLogin.studentHome("kiteflyer" + n);
		Activity otherTalk = AppLogin.tab(other, R.id.student_main_talk_after_tv);
		TopicPosts.write(otherTalk, "学习动态", "放风筝" + n, "周末去放风筝", null);

		// kiteflyer has set no picture and is followed by three pupils: among the ranking's first three
		int kite = TopicPosts.userId("kiteflyer" + n);
		JsonElement picture = StubServer.get().table("users").get(kite).remove("avatar");
		for (int i = 0; i < 3; i++) {
			AppLogin.otherPhone(StubServer.get().registerUser("fan" + i + "x" + n, "pw", 1), "POST", "/v3/studymate/fans", "{\"starId\":" + kite + "}");
		}

		StudentMainActivity home = AppLogin.studentHome("talker" + n);
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		ViewPager pager = (ViewPager) talk.findViewById(R.id.view_pager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(talk.findViewById(R.id.tab_chat_post).isSelected());
		TopicPosts.write(talk, "学习动态", "下雨" + n, "在家看书", null);
		AppLogin.waitUntil(() -> TopicPosts.row(talk.getWindow().getDecorView(), "下雨" + n) != null);
		assertNull(TopicPosts.row(talk.getWindow().getDecorView(), "放风筝" + n));

		AppLogin.nextClick();
		MatesTab.tap(talk.findViewById(R.id.tab_hot_tv));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(talk.findViewById(R.id.tab_hot_tv).isSelected());
		MatesTab.tap(talk.findViewById(R.id.tv_results));
		AppLogin.waitUntil(() -> onScreen(talk, "梦想分：0"));
		AppLogin.nextClick();
		MatesTab.tap(talk.findViewById(R.id.tv_fans_ranking));
		AppLogin.waitUntil(() -> onScreen(talk, "粉丝：0")
				&& TopicPosts.shown(talk.getWindow().getDecorView(), "暂无排名") != null
				&& TopicPosts.shown(talk.getWindow().getDecorView(), "kiteflyer" + n) != null);
		// (the picture back for the other tests' lists)
		StubServer.get().table("users").get(kite).add("avatar", picture);

		SearchActivity search = TopicPosts.search(talk, "风筝", "放风筝" + n);
		((EditText) search.findViewById(R.id.et_search)).setText("滑雪" + n);
		AppLogin.nextClick();
		search.findViewById(R.id.tv_search).performClick();
		AppLogin.waitUntil(() -> "没有搜到相关帖子".equals(AppLogin.latestToast()));
		assertNull(TopicPosts.row(search.findViewById(R.id.topic_listview), "放风筝" + n));
	}

	/** The window, laid out as the screen draws it, shows the text on the screen (of a pager's pages, on the one shown). */
	private static boolean onScreen(Activity screen, String text) {
		ChatLogin.layout(screen.getWindow().getDecorView());
		View v = TopicPosts.shown(screen.getWindow().getDecorView(), text);
		return v != null && v.getGlobalVisibleRect(new Rect());
	}
}
