/*
 * Drives the student app under Robolectric with its requests routed to the in-process server. A
 * fresh pupil logs in, opens the talk tab and writes a post with one picture through TopicPosts.
 * The test then checks both the post the server returned and the row the tab's feed shows for it.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.StudentMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;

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
		// The nanoTime suffix gives each run a new login name, so the pupil starts with no posts
		// of her own.
		StudentMainActivity home = AppLogin.studentHome("writer" + System.nanoTime() % 100000);
		Activity talk = AppLogin.tab(home, R.id.student_main_talk_after_tv);
		// the picker's own entry 学习动态: a post of the pupil's study dynamic
		JsonObject post = TopicPosts.write(talk, "学习动态", title, "去公园", "park");
		assertEquals(1, post.getAsJsonArray("attachments").size());
		// The url is passed as the assertion message, so a failure shows what was stored instead
		// of an /oss/ address.
		String url = post.getAsJsonArray("attachments").get(0).getAsJsonObject().get("url").getAsString();
		assertTrue(url, url.contains("/oss/"));

		// the feed of the tab it opens on, 动态, shows it first, with its picture
		AppLogin.waitUntil(() -> TopicPosts.row(talk.getWindow().getDecorView(), title) != null);
		// The row is looked up again rather than taken from the wait. Its picture grid fills
		// asynchronously, so one child is awaited instead of asserted at once.
		GridView pictures = (GridView) TopicPosts.row(talk.getWindow().getDecorView(), title).findViewById(R.id.item_gridview);
		AppLogin.waitUntil(() -> pictures.getChildCount() == 1);
	}
}
