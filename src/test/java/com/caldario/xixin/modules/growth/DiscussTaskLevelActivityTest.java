package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.CreateDiscussTaskActivity;
import com.caldario.xixin.modules.growth.ui.DiscussTaskLevelActivity;
import com.caldario.xixin.modules.growth.ui.DiscusssTaskInfoActivity;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.growth.ui.SelectDiscussActivity;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.ui.SignInDrawBrowserActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * From the sign-in page, the puzzle tasks; "create" picks a discussion and makes its next level's task with an album
 * picture; with a level-1 task the strip's create row opens the create screen again; a finished task's info gives its candy.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussTaskLevelActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void createdTaskIsTheNextLevelOfThePickedDiscussion() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		server.table("discuss-groups").put(server.table("discuss-groups").nextId(), new Gson().fromJson(
				"{\"name\":\"Study\",\"discusses\":[{\"id\":\"m" + k + "\",\"name\":\"Maths " + k + "\"},{\"id\":\"a" + k + "\",\"name\":\"Art\"}]}", JsonObject.class));
		server.table("discuss-task-levels").put(server.table("discuss-task-levels").nextId(), new Gson().fromJson(
				"{\"discussId\":\"m" + k + "\",\"level\":1,\"name\":\"Maths starter\",\"desc\":\"Keep going\",\"maxDay\":7}", JsonObject.class));
		Album.add("puzzle" + k);

		StudentMainActivity home = AppLogin.studentHome("puzzler" + k);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		DiscussTaskLevelActivity levels = puzzles(growth);

		// no task yet: the empty part holds 创建任务
		assertTrue(ChatLogin.shows(levels.findViewById(R.id.activity_discuss_task_level_nodata_ll), levels.getString(R.string.task_create)));
		MatesTab.tap(levels.findViewById(R.id.activity_discuss_task_level_create_tv));
		SelectDiscussActivity select = AppLogin.follow(SelectDiscussActivity.class);
		final ListView list = (ListView) select.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> position(list, "m" + k) >= 0);
		list.performItemClick(null, position(list, "m" + k), 0);
		AppLogin.returnResult(levels, select);

		CreateDiscussTaskActivity create = AppLogin.follow(CreateDiscussTaskActivity.class);
		final TextView name = (TextView) create.findViewById(R.id.activity_create_discuss_task_name_tv);
		AppLogin.waitUntil(() -> "Maths starter".equals(name.getText().toString()));
		// no picture yet
		create.findViewById(R.id.button_right).performClick();
		assertEquals("请先上传拼图图片", AppLogin.latestToast());
		AppLogin.nextClick();
		assertTrue(ChatLogin.shows(create.findViewById(R.id.activity_create_discuss_task_add_ll), "上传拼图图片"));
		MatesTab.tap(create.findViewById(R.id.activity_create_discuss_task_add_ll));
		Album.pick(create);
		AppLogin.nextClick();
		create.findViewById(R.id.button_right).performClick();
		AppLogin.waitUntil(create::isFinishing);

		JsonObject task = server.table("discuss-tasks").find("discussId", "m" + k);
		assertEquals(1, task.get("level").getAsInt());
		assertEquals(growth.getXiXinApplication().getUserInfo().getUserId(), task.get("studentId").getAsInt());
		assertTrue(task.get("imgUrl").getAsString().startsWith(server.baseUrl()));
		// the new task's tab, and beside it in the strip the footer that creates the next one
		AppLogin.waitUntil(() -> ChatLogin.shows(levels.findViewById(R.id.activity_discuss_task_level_list_ll), "Maths " + k));
		// the first task is selected: its ranks take the empty part's place
		AppLogin.waitUntil(() -> levels.findViewById(R.id.activity_discuss_task_level_nodata_ll).getVisibility() == View.GONE);
		TextView next = (TextView) levels.findViewById(R.id.adapter_discuss_task_level_create_tv);
		assertTrue(ChatLogin.shows(levels.findViewById(R.id.activity_discuss_task_level_list_ll), next.getText().toString()));

		// a pupil whose highest task is level 1 may have one task: back on the growth tab (which
		// reads the profile anew) and in the puzzle tasks again, the footer creates the next task
		levels.finish();
		AppLogin.tab(home, R.id.student_main_talk_after_tv);
		AppLogin.tab(home, R.id.student_main_growth_tv);
		AppLogin.waitUntil(() -> growth.getUserInfo().getTopic() != null && growth.getUserInfo().getTopic().getZcMaxLv() == 1);
		DiscussTaskLevelActivity again = puzzles(growth);
		AppLogin.waitUntil(() -> ChatLogin.shows(again.findViewById(R.id.activity_discuss_task_level_list_ll), again.getString(R.string.task_create)));
		// the page's loading layer, over it while the ranks load, is gone
		AppLogin.waitUntil(() -> !again.findViewById(R.id.activity_base_loading_rl).isShown());
		MatesTab.tap(again.findViewById(R.id.adapter_discuss_task_level_create_tv));
		SelectDiscussActivity other = AppLogin.follow(SelectDiscussActivity.class);
		final ListView others = (ListView) other.findViewById(R.id.pull_refresh_list_lv);
		AppLogin.waitUntil(() -> position(others, "a" + k) >= 0);
		others.performItemClick(null, position(others, "a" + k), 0);
		AppLogin.returnResult(again, other);
		AppLogin.follow(CreateDiscussTaskActivity.class).finish();

		// the Maths task's days are done (the stand-in's part): its info offers the prize, which the pupil takes
		task.addProperty("isFinished", 1);
		task.addProperty("giftDesc", "领15糖果");
		task.addProperty("prize", 15);
		GrowthJumpManager.jumpToDiscussTaskInfo(again, new Gson().fromJson(task, DisscussTask.class));
		DiscusssTaskInfoActivity info = AppLogin.follow(DiscusssTaskInfoActivity.class);
		TextView candy = (TextView) info.findViewById(R.id.activity_discuss_task_get_candy_tv);
		AppLogin.waitUntil(() -> ChatLogin.shows(info.getWindow().getDecorView(), "领15糖果"));
		MatesTab.tap(candy);
		AppLogin.waitUntil(() -> "已领取".equals(candy.getText().toString()));
		assertEquals(15, server.table("wallets").get(task.get("studentId").getAsInt()).get("prize").getAsInt());
	}

	@Test
	public void rankListLoadsItsNextPageFromTheFooter() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("ranker" + k), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		// the pupil's task and eleven others' in one discussion: twelve ranks, ten a page
		List<Integer> rows = new ArrayList<Integer>();
		try {
			for (int i = 0; i < 12; i++) {
				JsonObject task = new JsonObject();
				task.addProperty("id", "rank" + i + k);
				task.addProperty("studentId", i == 0 ? me : -i);
				task.addProperty("discussId", "r" + k);
				task.addProperty("discussName", "Ranks " + k);
				task.addProperty("level", 1 + i % 3);
				task.addProperty("currentDay", 0);
				rows.add(server.table("discuss-tasks").nextId());
				server.table("discuss-tasks").put(rows.get(i), task);
			}
			DiscussTaskLevelActivity levels = puzzles(growth);
			ListView ranks = (ListView) levels.findViewById(R.id.activity_discuss_task_level_rank_lv);
			AppLogin.waitUntil(() -> ranks.getAdapter().getCount() - ranks.getHeaderViewsCount() - ranks.getFooterViewsCount() == 10);
			// the list's foot loads the next page
			ranks.getAdapter().getView(ranks.getAdapter().getCount() - 1, null, ranks).performClick();
			AppLogin.waitUntil(() -> ranks.getAdapter().getCount() - ranks.getHeaderViewsCount() - ranks.getFooterViewsCount() == 12);
		} finally {
			for (int row : rows) {
				server.table("discuss-tasks").remove(row);
			}
		}
	}

	/** The sign-in page of the growth tab, whose script opens the puzzle tasks through the app's "khbapi" bridge. */
	private static DiscussTaskLevelActivity puzzles(GrowthFragment growth) throws Exception {
		MatesTab.tap(growth.findViewById(R.id.pull_refresh_list_lv).findViewById(R.id.sign_in_candy_tv));
		SignInDrawBrowserActivity page = AppLogin.follow(SignInDrawBrowserActivity.class);
		Object bridge = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("khbapi");
		Method open = bridge.getClass().getMethod("openPintuTask", String.class);
		open.setAccessible(true);
		open.invoke(bridge, "{}");
		page.finish();
		return AppLogin.follow(DiscussTaskLevelActivity.class);
	}

	private static int position(ListView list, String discussId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Discuss && discussId.equals(((Discuss) item).getId())) {
				return i;
			}
		}
		return -1;
	}

	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
