package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.service.WriteTopicService;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.dao.BaseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: write a post in a discussion; WriteTopicService uploads it and the discussion lists it. */
@RunWith(RobolectricTestRunner.class)
public class WriteTopicDiscussPostActivityTest {

	@Test
	public void writtenPostsAreUploadedAndListed() throws Exception {
		int userId = AppLogin.login("writer", 1).getUserId();
		Discuss discuss = new Discuss();
		discuss.setId("discuss-writers");
		discuss.setName("作文");
		write(discuss, "第一篇", "春天来了");
		write(discuss, "第二篇", "夏天到了");

		final AtomicReference<Object> listed = new AtomicReference<Object>();
		TopicRequestUtil.getTopicPostByStudent(discuss.getId(), userId, 0, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				listed.set(data);
			}
		});
		AppLogin.waitUntil(() -> listed.get() != null);
		List<TopicPost> posts = (List<TopicPost>) listed.get();
		assertEquals(2, posts.size());
		assertEquals("第二篇", posts.get(0).getTitle());
		assertEquals("春天来了", posts.get(1).getContent());
		assertEquals(userId, posts.get(1).getStudent().getUserId());
	}

	@Test
	public void emptyTitleSendsNothing() throws Exception {
		AppLogin.login("blank", 1);
		WriteTopicDiscussPostActivity activity = open(new Discuss());
		((EditText) activity.findViewById(R.id.mobile_broadcast_body)).setText("只有内容");
		activity.findViewById(R.id.img_right).performClick();
		assertNull(startedWriteService());
	}

	/** The intent that started WriteTopicService, or null (the app also starts ChatService). */
	private static Intent startedWriteService() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (WriteTopicService.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	private static WriteTopicDiscussPostActivity open(Discuss discuss) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteTopicDiscussPostActivity.class);
		intent.putExtra("write_topic_type", 1);
		intent.putExtra("topic_data", discuss);
		return Robolectric.buildActivity(WriteTopicDiscussPostActivity.class, intent).setup().get();
	}

	private static void write(Discuss discuss, String title, String body) throws Exception {
		WriteTopicDiscussPostActivity activity = open(discuss);
		((EditText) activity.findViewById(R.id.mobile_broadcast_title)).setText(title);
		((EditText) activity.findViewById(R.id.mobile_broadcast_body)).setText(body);
		activity.findViewById(R.id.img_right).performClick();
		Intent started = startedWriteService();
		final StubServer.Table posts = StubSetting.point().table("topic_posts");
		final int before = posts.all().size();
		ServiceController<WriteTopicService> service = Robolectric.buildService(WriteTopicService.class, started).create().startCommand(0, 1);
		AppLogin.waitUntil(() -> posts.all().size() == before + 1);
		service.destroy();
	}
}
