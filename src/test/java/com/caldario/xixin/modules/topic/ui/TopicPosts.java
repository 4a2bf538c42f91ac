package com.caldario.xixin.modules.topic.ui;

import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;

/** For the topic tests: a post written through the app's own request, as the writer's service sends it. */
final class TopicPosts {
	private TopicPosts() {
	}

	/** Adds the post as the signed-in user and returns the id the server gave it. */
	static String add(TopicPost post) {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		TopicRequestUtil.addTopicPost(null, post, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				got.set(data);
			}

			@Override
			public void failed(int code, Object data) {
				got.set("failed " + code + " " + data);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
		if (!(got.get() instanceof TopicPost)) {
			throw new AssertionError(String.valueOf(got.get()));
		}
		return ((TopicPost) got.get()).getId();
	}
}
