package com.caldario.xixin.modules.topic.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 35, small classes: another pupil finds a free class among all classes of the 小班 page, signs
 * up on its recruiting post and comments there; the pupil is a member and the comment is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SmallClassSignUpTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void anotherPupilSignsUpAndComments() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		JsonObject made = TopicPosts.createSmallClass(AppLogin.studentHome("host" + n), "围棋社" + n, 0);

		StudentMainActivity home = AppLogin.studentHome("joiner" + n);
		SmallClassPostDetailActivity post = TopicPosts.openSmallClass(home, "围棋社" + n + "招人");
		TextView state = (TextView) post.findViewById(R.id.tv_small_class_state);
		AppLogin.waitUntil(() -> state.getText().length() > 0);
		AppLogin.nextClick();
		state.performClick();
		AppLogin.waitUntil(() -> "报名成功".equals(AppLogin.latestToast()));
		assertNotNull(StubServer.get().table("topic_small_class_students").find("studentId", String.valueOf(TopicPosts.userId("joiner" + n))));

		((EditText) post.findViewById(R.id.et_comment)).setText("我来学围棋");
		AppLogin.nextClick();
		post.findViewById(R.id.tv_comment_send).performClick();
		// the comments button scrolls down to the comments once the count shows it
		AppLogin.waitUntil(() -> "1".equals(((TextView) post.findViewById(R.id.topic_post_comment_tv)).getText().toString()));
		AppLogin.nextClick();
		post.findViewById(R.id.topic_post_location).performClick();
		AppLogin.waitUntil(() -> TopicPosts.shown(post.getWindow().getDecorView(), "我来学围棋") != null);
		assertEquals(1, StubServer.get().table("topic_small_classes").find("id", made.get("id").getAsString()).get("commentsCount").getAsInt());
	}
}
