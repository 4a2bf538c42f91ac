package com.caldario.xixin.modules.topic.ui;

import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import stubserver.AppLogin;

/** Job 33: search the posts from the talk tab's search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchListsTheMatchingPosts() throws Exception {
		AppLogin.login("kiteflyer", 1);
		post("放风筝", "周末去放风筝");
		post("风筝比赛", "我得了第一");
		post("下雨", "在家看书");

		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.topic_listview);
		search(activity, "风筝");
		AppLogin.waitUntil(() -> posts(list) == 2);

		// nothing matches: the list empties and the screen says so
		search(activity, "滑雪");
		AppLogin.waitUntil(() -> posts(list) == 0);
		// CWToast shows its text in a TextView of its own
		assertEquals("没有搜到相关帖子", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	private static void search(SearchActivity activity, String words) {
		((EditText) activity.findViewById(R.id.et_search)).setText(words);
		activity.findViewById(R.id.tv_search).performClick();
		// the search button ignores a second click within its repeat guard
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static int posts(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	private static void post(String title, String content) throws Exception {
		TopicPost post = new TopicPost();
		post.setTitle(title);
		post.setContent(content);
		TopicPosts.add(post);
	}
}
