package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 45: my posts, newest first, and the writer ranking by recommended posts. */
@RunWith(RobolectricTestRunner.class)
public class StudyDynamicPersonActivityTest {

	@Test
	public void listsMyPostsAndRanksWritersByRecommendedPosts() throws Exception {
		UserInfo ann = AppLogin.login("ann45", 1);
		recommend(post("第一篇"));
		recommend(post("第二篇"));
		post("第三篇");
		UserInfo bob = AppLogin.login("bob45", 1);
		recommend(post("鲍勃的帖子"));
		AppLogin.signIn(ann.getUserId(), "ann45", 1);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToStudyDynamicPersonActivity(host, ann, R.string.space);
		StudyDynamicPersonActivity mine = Robolectric.buildActivity(StudyDynamicPersonActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		final ListAdapter posts = adapter(mine.findViewById(R.id.topic_listview));
		AppLogin.waitUntil(() -> posts.getCount() == 3);
		assertEquals("第三篇", ((TopicPost) posts.getItem(0)).getTitle());
		assertEquals("第一篇", ((TopicPost) posts.getItem(2)).getTitle());

		TopicJumpManager.jumpToRecommendRankingActivity(host, R.string.space);
		RecommendRankingActivity ranking = Robolectric.buildActivity(RecommendRankingActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		final ListAdapter writers = adapter(ranking.findViewById(R.id.topic_listview));
		AppLogin.waitUntil(() -> names(writers).contains("bob45") && names(writers).contains("ann45"));
		assertTrue(names(writers).indexOf("ann45") < names(writers).indexOf("bob45"));
		assertEquals(2, Integer.parseInt(((UserInfo) writers.getItem(names(writers).indexOf("ann45"))).getTopic().getRecommend()));
		AppLogin.waitUntil(() -> "ann45".equals(((TextView) ranking.findViewById(R.id.tv_name)).getText().toString()));
	}

	private static List<String> names(ListAdapter writers) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < writers.getCount(); i++) {
			out.add(((UserInfo) writers.getItem(i)).getUserName());
		}
		return out;
	}

	private static ListAdapter adapter(android.view.View list) {
		ListAdapter adapter = ((ListView) list).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String post(String title) {
		TopicPost post = new TopicPost();
		post.setTitle(title);
		post.setContent(title);
		return TopicPosts.add(post);
	}

	private static void recommend(String postId) {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		TopicRequestUtil.updateTopicPostRecommend(postId, 1, false, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				got.set("ok");
			}

			@Override
			public void failed(int code, Object data) {
				got.set("failed " + code);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
		assertEquals("ok", got.get());
	}
}
