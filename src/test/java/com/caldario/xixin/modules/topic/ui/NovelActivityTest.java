package com.caldario.xixin.modules.topic.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.NovelAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: a reader opens a column's reader mode from its page, reads the first chapter, and subscribes on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NovelActivityTest {

	@Test
	public void readTheFirstChapterAndSubscribeOnLeaving() throws Exception {
		String suffix = Long.toString(System.nanoTime(), 36);
		AppLogin.login("writer" + suffix, 1);
		ZhuanKan column = column("星星的故事");
		chapter(column.getId(), "第一章", "天上有一颗星星");
		chapter(column.getId(), "第二章", "它掉进了海里");
		ZhuanKan empty = column("还没写");
		AppLogin.login("reader" + suffix, 1);

		// a column without chapters has nothing to read
		ActivityController<SpecialDetailActivity> emptyPage = open(empty);
		AppLogin.waitUntil(() -> "还没写".equals(detailTitle(emptyPage.get())));
		emptyPage.get().findViewById(R.id.tv_quan_ping).performClick();
		assertEquals("没有章节可以阅读", AppLogin.latestToast());
		emptyPage.pause().stop().destroy();

		ActivityController<SpecialDetailActivity> page = open(column);
		final LinearLayout chapters = (LinearLayout) page.get().findViewById(R.id.ll_mulu_list);
		AppLogin.waitUntil(() -> chapters.getChildCount() == 2);
		page.get().findViewById(R.id.tv_quan_ping).performClick();
		Intent reader = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(NovelActivity.class.getName(), reader.getComponent().getClassName());
		ActivityController<NovelActivity> novelController = Robolectric.buildActivity(NovelActivity.class, reader).setup();
		final NovelActivity novel = novelController.get();
		final ListView text = (ListView) novel.mainFragment.getView().findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> chapters(text) != null && chapters(text).getCount() == 1);
		assertEquals("天上有一颗星星", chapters(text).getItem(0).getContent());

		// leaving without a subscription asks for one; the reader takes it
		novel.goBack();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		ask.findViewById(R.id.tv_ok).performClick();
		final StubServer.Table books = StubServer.get().table("topic_zhuankan_books");
		AppLogin.waitUntil(() -> books.find("zkId", column.getId()) != null);
		assertTrue(novel.isFinishing());
		novelController.pause().stop().destroy();
		page.pause().stop().destroy();
	}

	private static NovelAdapter chapters(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (NovelAdapter) adapter;
	}

	private static String detailTitle(BaseActivity page) {
		android.widget.TextView title = (android.widget.TextView) page.findViewById(R.id.tv_special_title);
		return title == null ? null : title.getText().toString();
	}

	private static ActivityController<SpecialDetailActivity> open(ZhuanKan column) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class).putExtra("zhuan_kan_data", column);
		return Robolectric.buildActivity(SpecialDetailActivity.class, intent).setup();
	}

	private static ZhuanKan column(String title) {
		ZhuanKan column = new ZhuanKan();
		column.setTitle(title);
		column.setIntro(title + "的简介");
		final AtomicReference<Object> got = new AtomicReference<Object>();
		TopicRequestUtil.createZhuanKan(column, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int code) {
				got.set(data);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
		return (ZhuanKan) got.get();
	}

	/** A chapter: a post written with the column's id, as WriteTopicService sends it. */
	private static void chapter(String zkId, String title, String content) {
		TopicPost post = new TopicPost();
		post.setZkId(zkId);
		post.setTitle(title);
		post.setContent(content);
		TopicPosts.add(post);
	}
}
