package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: a discussion's page lists its posts; a pupil joins it, checks in, and the check-in ranking lists the pupil. */
@RunWith(RobolectricTestRunner.class)
public class TopicDiscussDetailsActivityTest {

	@Test
	public void joinCheckInAndRanking() throws Exception {
		String suffix = Long.toString(System.nanoTime(), 36);
		AppLogin.login("painter" + suffix, 1);
		String discussId = "discuss-" + suffix;
		JsonObject discuss = new JsonObject();
		discuss.addProperty("id", discussId);
		discuss.addProperty("name", "画画基地");
		discuss.addProperty("desc", "一起画画");
		discuss.addProperty("isPublic", 1);
		StubServer.get().table("topic_discusses").put(StubServer.get().table("topic_discusses").nextId(), discuss);
		post(discussId, "水彩", "画了一朵花");
		post(discussId, "素描", "画了一只猫");

		Discuss given = new Discuss();
		given.setId(discussId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussDetailsActivity.class);
		intent.putExtra("discuss_data", given);
		ActivityController<TopicDiscussDetailsActivity> controller = Robolectric.buildActivity(TopicDiscussDetailsActivity.class, intent).setup();
		final TopicDiscussDetailsActivity activity = controller.get();
		final TextView join = (TextView) activity.findViewById(R.id.tv_join);
		AppLogin.waitUntil(() -> "立即加入".equals(join.getText().toString()) && posts(activity) == 2);

		// a pupil who has not joined may not write here
		activity.findViewById(R.id.write_topic_iv).performClick();
		assertEquals("你还没加入该基地哦", AppLogin.latestToast());

		AppLogin.nextClick();
		join.performClick();
		AppLogin.waitUntil(() -> "打卡0天".equals(join.getText().toString()));
		AppLogin.nextClick();
		join.performClick();
		AppLogin.waitUntil(() -> "打卡1天，明天再来".equals(join.getText().toString()));

		// the name card's ranking lists the member and the check-in
		AppLogin.nextClick();
		activity.findViewById(R.id.rl_avatar).performClick();
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
		ActivityController<CardDetailsActivity> ranking = Robolectric.buildActivity(CardDetailsActivity.class, card).setup();
		final ListView list = (ListView) ranking.get().findViewById(R.id.topic_listview);
		AppLogin.waitUntil(() -> rows(list) == 1);
		ranking.pause().stop().destroy();
		controller.pause().stop().destroy();
	}

	private static int posts(TopicDiscussDetailsActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager_growth);
		if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
			return -1;
		}
		android.support.v4.app.Fragment all = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		return all.getView() == null ? -1 : rows((ListView) all.getView().findViewById(R.id.pull_refresh_list_lv));
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	private static void post(String discussId, String title, String content) {
		TopicPost post = new TopicPost();
		post.setDiscussId(discussId);
		post.setTitle(title);
		post.setContent(content);
		TopicPosts.add(post);
	}
}
