package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: read a post, comment on it and like it; the comments and the like are read back. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostDetailActivityTest {

	@Test
	public void commentsAndLikeAreKeptAndReadBack() throws Exception {
		AppLogin.login("author", 1);
		final String postId = post("春游", "去公园");
		AppLogin.login("reader", 1);
		StubServer.Table comments = StubSetting.point().table("topic_comments");

		TopicPostDetailActivity activity = open(postId);
		comment(activity, "写得好");
		AppLogin.waitUntil(() -> comments.all().size() == 1);
		comment(activity, "我也想去");
		AppLogin.waitUntil(() -> comments.all().size() == 2);
		// an empty comment is refused on the screen
		comment(activity, "  ");
		activity.findViewById(R.id.topic_post_like_iv).performClick();
		final JsonObject stored = StubSetting.point().table("topic_posts").find("id", postId);
		AppLogin.waitUntil(() -> stored.get("likesCount").getAsInt() == 1);
		assertEquals(2, stored.get("commentsCount").getAsInt());
		assertEquals(2, comments.all().size());

		final TopicPostDetailActivity again = open(postId);
		AppLogin.waitUntil(() -> again.topicPostCommentList.size() == 2);
		// newest first
		assertEquals("我也想去", again.topicPostCommentList.get(0).getContent());
		assertEquals("写得好", again.topicPostCommentList.get(1).getContent());
		assertEquals("reader", again.topicPostCommentList.get(1).getStudent().getUserName());
	}

	private static String post(String title, String content) throws Exception {
		TopicPost post = new TopicPost();
		post.setTitle(title);
		post.setContent(content);
		return TopicPosts.add(post);
	}

	private static TopicPostDetailActivity open(String postId) {
		TopicPost post = new TopicPost();
		post.setId(postId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPostDetailActivity.class);
		intent.putExtra("topic_post_data", post);
		return Robolectric.buildActivity(TopicPostDetailActivity.class, intent).setup().get();
	}

	private static void comment(TopicPostDetailActivity activity, String text) {
		((EditText) activity.findViewById(R.id.et_comment)).setText(text);
		activity.findViewById(R.id.tv_comment_send).performClick();
		// the send button ignores a second click within its repeat guard
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
