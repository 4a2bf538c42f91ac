package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.CreateDreamZkActivity;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;
import stubserver.TopicMoreRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 43: dream challenges (list, detail, take one up) and dream tasks (give a mate a task, the mate lists it). */
@RunWith(RobolectricTestRunner.class)
public class DreamChallengeAndTaskTest {

	@Test
	public void challengeListLeadsToItsDetailAndToADream() throws Exception {
		StubServer server = StubSetting.point();
		long end = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
		TopicMoreRoutes.addChallenge(server, "读完十本书43", "一个月读完十本书", end);
		TopicMoreRoutes.addChallenge(server, "学会游泳43", "暑假学会游泳", end);
		AppLogin.login("dreamer43", 1);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToChallengeListActivity(host);
		ChallengeListActivity list = Robolectric.buildActivity(ChallengeListActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> index(adapter(listView), "学会游泳43") == 0 && index(adapter(listView), "读完十本书43") == 1);
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);

		ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		AppLogin.waitUntil(() -> "我要挑战".equals(((TextView) detail.findViewById(R.id.tv_challenge)).getText().toString()));
		assertEquals("暑假学会游泳", ((TextView) detail.findViewById(R.id.topic_post_content)).getText().toString());
		detail.findViewById(R.id.tv_challenge).performClick();
		Intent dream = shadowOf(detail).getNextStartedActivity();
		assertEquals(CreateDreamZkActivity.class.getName(), dream.getComponent().getClassName());
		assertEquals("学会游泳43", ((Challenge) dream.getSerializableExtra("INTENT_FLAG_OBJ")).getTitle());
	}

	@Test
	public void aTaskGivenToAMateCostsCandyAndIsListedForTheMate() throws Exception {
		StubServer server = StubSetting.point();
		int mate = server.registerUser("mate43", "pw", 1);
		UserInfo giver = AppLogin.login("giver43", 1);
		CardWalletRoutes.giveWallet(server, giver.getUserId(), 0, 200, 0);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToCreateTaskActivity(host, mate, 2);
		ActivityController<CreateTaskActivity> controller = Robolectric.buildActivity(CreateTaskActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		CreateTaskActivity create = controller.get();
		((EditText) create.findViewById(R.id.et_task_desc)).setText("背会三首古诗");
		((EditText) create.findViewById(R.id.et_days)).setText("3");
		// a reward under 100 candies is refused
		((EditText) create.findViewById(R.id.et_total_count)).setText("50");
		create.findViewById(R.id.tv_create_task).performClick();
		assertEquals("任务奖励最低100糖果", AppLogin.latestToast());
		AppLogin.nextClick();

		((EditText) create.findViewById(R.id.et_total_count)).setText("150");
		create.findViewById(R.id.tv_create_task).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_ok).performClick();
		AppLogin.waitUntil(create::isFinishing);
		assertEquals(50, server.table("wallets").get(giver.getUserId()).get("prize").getAsLong());
		controller.pause().stop().destroy();

		AppLogin.signIn(mate, "mate43", 1);
		TopicJumpManager.jumpToDreamTaskListActivity(host);
		ActivityController<DreamTaskListActivity> tasks = Robolectric.buildActivity(DreamTaskListActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		AppLogin.waitUntil(() -> mine(tasks.get()) != null && adapter(mine(tasks.get())).getCount() == 1);
		ZhuanKanTask task = (ZhuanKanTask) adapter(mine(tasks.get())).getItem(0);
		assertEquals("背会三首古诗", task.getDesc());
		assertEquals(150, task.getAmount());
		assertEquals(giver.getUserId(), task.getStudentId());
		tasks.pause().stop().destroy();
	}

	private static ListView mine(DreamTaskListActivity activity) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
			if (f instanceof TaskMyFragment && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.topic_listview);
			}
		}
		return null;
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int index(ListAdapter adapter, String title) {
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (title.equals(((Challenge) adapter.getItem(i)).getTitle())) {
				return i;
			}
		}
		return -1;
	}
}
