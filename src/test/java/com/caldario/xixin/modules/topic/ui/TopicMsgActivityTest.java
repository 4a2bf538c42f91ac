package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: the topic messages list the comments others left on my posts, and opening them marks them read. */
@RunWith(RobolectricTestRunner.class)
public class TopicMsgActivityTest {

	@Test
	public void listsCommentsOnMyPostsAndMarksThemRead() throws Exception {
		UserInfo author = AppLogin.login("author40", 1);
		String kite = post("放风筝");
		String rain = post("下雨天");
		AppLogin.login("reader40", 1);
		comment(kite, "真好看");
		comment(rain, "带伞了吗");
		AppLogin.signIn(author.getUserId(), "author40", 1);
		// the author's own comment is no news to the author
		comment(kite, "谢谢");

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToTopicMsgActivity(host, R.string.space);
		Intent intent = shadowOf(host).getNextStartedActivity();
		ActivityController<TopicMsgActivity> controller = Robolectric.buildActivity(TopicMsgActivity.class, intent).setup();
		final TopicMsgActivity activity = controller.get();

		AppLogin.waitUntil(() -> mine(activity) != null && count(mine(activity)) == 2);
		ListAdapter adapter = ((ListView) mine(activity).getView().findViewById(R.id.topic_listview)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// newest first
		assertEquals("带伞了吗", ((TopicMsg) adapter.getItem(0)).getComment().getContent());
		assertEquals("放风筝", ((TopicMsg) adapter.getItem(1)).getPostTitle());
		final JsonObject read = StubSetting.point().table("topic_news_read").get(author.getUserId());
		AppLogin.waitUntil(() -> read != null && read.has("mine") && read.get("mine").getAsInt() == 2);
		controller.pause().stop().destroy();
	}

	private static Fragment mine(TopicMsgActivity activity) {
		java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? java.util.Collections.<Fragment>emptyList() : fragments) {
			if (f instanceof MsgMyTopicFragment && f.getView() != null) {
				return f;
			}
		}
		return null;
	}

	private static int count(Fragment f) {
		ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.topic_listview)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	private static String post(String title) {
		TopicPost post = new TopicPost();
		post.setTitle(title);
		post.setContent(title);
		return TopicPosts.add(post);
	}

	private static void comment(String postId, String text) {
		Comment comment = new Comment();
		comment.setPostId(postId);
		comment.setContent(text);
		final AtomicReference<Object> got = new AtomicReference<Object>();
		TopicRequestUtil.addTopicPostComment(null, comment, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				got.set(data);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
	}
}
