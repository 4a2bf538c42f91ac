/*
 * Covers the pupil's topic messages from three sources. A neighbour comments on the pupil's post,
 * and a teacher's task post and its notice are put straight into the stub server's tables. The
 * pupil's unfinished post is stored as a draft by the back key. The messages screen is then
 * checked for the comment and its read mark, for the draft being reopened, sent and deleted, and
 * for the task notice opening a task page that takes a comment tied to the task post's id.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The topic messages, opened from the talk tab's write button, list the comments others
 * left on the pupil's posts and mark them read; a post left as a draft is sent from the drafts,
 * and the draft it was written from leaves the server. The task tab opens a teacher's
 * WeChat task, which takes a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMsgActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void commentsOnMyPostsAndDrafts() throws Exception {
		String n = Long.toString(System.nanoTime() % 100000);
		// kiteman posts and neighbour comments on it, so kiteman has one comment from someone else
		// to read.
		TopicPosts.write(AppLogin.tab(AppLogin.studentHome("kiteman" + n), R.id.student_main_talk_after_tv), "学习动态", "放风筝" + n, "周末去", null);
		TopicPostDetailActivity post = TopicPosts.open(AppLogin.tab(AppLogin.studentHome("neighbour" + n), R.id.student_main_talk_after_tv), "放风筝" + n);
		((EditText) post.findViewById(R.id.et_comment)).setText("真好看");
		AppLogin.nextClick();
		post.findViewById(R.id.tv_comment_send).performClick();
		AppLogin.waitUntil(() -> StubServer.get().table("topic_comments").find("content", "真好看") != null);

		// a teacher's WeChat task for the pupil: the teacher's post, its part and the server's notice of it (input: the app makes none)
		int teacher = StubServer.get().registerUser("teacher" + n, "pw", 2);
		// The teacher's post is created through a direct request, and its id, taken from the
		// response's data object, is used to find the stored row.
		JsonObject task = StubServer.get().table("topic_posts").find("id", new JsonParser().parse(AppLogin.otherPhone(teacher, "POST", "/v3/topic/posts",
				"{\"title\":\"看月亮" + n + "\"}")).getAsJsonObject().getAsJsonObject("data").get("id").getAsString());
		// The task's single part is numbered 1, asks for 画月亮, and needs one submission. These
		// fields make up the line checked on the task page.
		task.add("singleTaskList", new JsonParser().parse("[{\"taskNo\":1,\"taskDesc\":\"画月亮\",\"demandOnece\":1}]"));
		task.add("studentInfo", StubServer.get().table("users").get(TopicPosts.userId("kiteman" + n)));
		// The notice row is added by hand with the table's next id, because nothing in the app
		// creates it.
		StubServer.get().table("topic_notices").put(StubServer.get().table("topic_notices").nextId(), new JsonParser().parse("{\"userId\":" + TopicPosts.userId("kiteman" + n)
				+ ",\"feed\":\"task\",\"type\":\"task\",\"postType\":4,\"postId\":\"" + task.get("id").getAsString() + "\",\"postTitle\":\"看月亮" + n + "\",\"timestamp\":1}").getAsJsonObject());

		Activity talk = AppLogin.tab(TopicPosts.signInAgain("kiteman" + n), R.id.student_main_talk_after_tv);
		// a post begun and left is kept as a draft
		AppLogin.nextClick();
		talk.findViewById(R.id.write_topic_iv).performClick();
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type1));
		WriteTopicDiscussPostActivity writer = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		((EditText) writer.findViewById(R.id.mobile_broadcast_title)).setText("草稿" + n);
		((EditText) writer.findViewById(R.id.mobile_broadcast_body)).setText("还没写完");
		// A back key on a half-written post brings up a dialog, and its OK button keeps the post
		// as a draft.
		writer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppLogin.nextClick();
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		StubServer.Table drafts = StubServer.get().table("topic_drafts");
		// The draft is stored as one string: the title, the literal marker shown, and then the
		// body.
		AppLogin.waitUntil(() -> drafts.find("draft", "草稿" + n + "#k#h#b还没写完") != null);

		AppLogin.nextClick();
		talk.findViewById(R.id.write_topic_iv).performClick();
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_write_type3));
		TopicMsgActivity messages = AppLogin.follow(TopicMsgActivity.class);
		AppLogin.waitUntil(() -> TopicPosts.shown(messages.getWindow().getDecorView(), "真好看") != null);
		JsonObject read = StubServer.get().table("topic_news_read").get(TopicPosts.userId("kiteman" + n));
		// The read record is waited on as well, because opening the messages marks kiteman's own
		// comments as read with a mine count of 1.
		AppLogin.waitUntil(() -> read != null && read.has("mine") && read.get("mine").getAsInt() == 1);

		// 关注 (page 2) and 草稿箱 (page 4) are tapped on the tab strip
		AppLogin.nextClick();
		MatesTab.tap(TopicPosts.shown(messages.getWindow().getDecorView(), "关注"));
		// The 关注 tab is page 2 of the messages pager.
		assertEquals(2, ((android.support.v4.view.ViewPager) messages.findViewById(R.id.runking_viewpage)).getCurrentItem());
		MatesTab.tap(TopicPosts.shown(messages.getWindow().getDecorView(), "草稿箱"));
		// The draft row is found by the same stored string, title, marker and body.
		AppLogin.waitUntil(() -> TopicPosts.tapRow(messages.findViewById(R.id.runking_viewpage), "草稿" + n + "#k#h#b还没写完"));
		WriteTopicDiscussPostActivity again = AppLogin.follow(WriteTopicDiscussPostActivity.class);
		assertEquals("草稿" + n, ((EditText) again.findViewById(R.id.mobile_broadcast_title)).getText().toString());
		// The reopened draft has no target discussion, so 学习动态 is chosen before sending.
		TopicPosts.choose(again, "学习动态");
		TopicPosts.send(again, "topic_posts", "草稿" + n, "写完了", null);
		AppLogin.waitUntil(() -> drafts.find("draft", "草稿" + n + "#k#h#b还没写完") == null);
		// Once sent, no draft for kiteman is left at all, not only the one that was sent.
		assertNull(drafts.find("studentId", String.valueOf(TopicPosts.userId("kiteman" + n))));

		// the task tab's notice opens the teacher's task with its part; a comment on it is listed
		MatesTab.tap(messages.findViewById(R.id.rl_my_task));
		AppLogin.waitUntil(() -> TopicPosts.tapRow(messages.findViewById(R.id.runking_viewpage), "看月亮" + n));
		TaskWeiXinDetailActivity detail = AppLogin.follow(TaskWeiXinDetailActivity.class);
		// The part's line shows its number and text, then 0 done out of the 1 it demands.
		AppLogin.waitUntil(() -> TopicPosts.shown(detail.getWindow().getDecorView(), "任务1：画月亮（0/1）") != null);
		MatesTab.tap(detail.findViewById(R.id.topic_post_comment_tv));
		((EditText) detail.findViewById(R.id.et_comment)).setText("今晚就画");
		MatesTab.tap(detail.findViewById(R.id.tv_comment_send));
		ListView comments = (ListView) detail.findViewById(R.id.topic_post_comment_listview);
		AppLogin.waitUntil(() -> {
			// The new comment comes last, so the list is scrolled to its end on every try until
			// the row exists.
			comments.setSelection(comments.getCount() - 1);
			return TopicPosts.shown(comments, "今晚就画") != null;
		});
		// The comment is stored against the teacher's task post, not against kiteman's own post.
		assertEquals(task.get("id").getAsString(), StubServer.get().table("topic_comments").find("content", "今晚就画").get("postId").getAsString());
	}
}
