package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: write complaints from the complaints screen; an empty one is refused; "mine" lists them. */
@RunWith(RobolectricTestRunner.class)
public class ComplainAndHelpActivityTest {

	@Test
	public void writtenComplaintsAreListedUnderMine() throws Exception {
		AppLogin.login("grumbler41", 1);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TopicJumpManager.jumpToComplainAndHelpActivity(host, 4, R.string.space);
		ActivityController<ComplainAndHelpActivity> controller = Robolectric.buildActivity(ComplainAndHelpActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		ComplainAndHelpActivity activity = controller.get();
		AppLogin.waitUntil(() -> mine(activity) != null && count(mine(activity)) == 0);

		activity.findViewById(R.id.write_topic_iv).performClick();
		Intent write = shadowOf(activity).getNextStartedActivity();
		WriteComplainPostActivity first = write(write, "   ");
		// nothing but blanks: the screen marks the text and sends nothing
		assertNotNull(((EditText) first.findViewById(R.id.mobile_broadcast_body)).getError());
		write(first, "作业太多了");
		write(write(write, null), "食堂的菜太咸");

		AppLogin.waitUntil(() -> count(mine(activity)) == 2);
		assertEquals("食堂的菜太咸", item(mine(activity), 0).getContent());
		assertEquals("作业太多了", item(mine(activity), 1).getContent());
		controller.pause().stop().destroy();
	}

	private static WriteComplainPostActivity write(Intent intent, String text) {
		WriteComplainPostActivity activity = Robolectric.buildActivity(WriteComplainPostActivity.class, intent).setup().get();
		return text == null ? activity : write(activity, text);
	}

	private static WriteComplainPostActivity write(WriteComplainPostActivity activity, String text) {
		((EditText) activity.findViewById(R.id.mobile_broadcast_body)).setText(text);
		activity.findViewById(R.id.button_right).performClick();
		AppLogin.nextClick();
		if (!text.trim().isEmpty()) {
			AppLogin.waitUntil(activity::isFinishing);
		} else {
			assertNull(AppLogin.latestToast());
		}
		return activity;
	}

	private static Fragment mine(ComplainAndHelpActivity activity) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
			if (f instanceof ComplainFragment && f.getView() != null && "main".equals(f.getArguments().getString("topic_type"))) {
				return f;
			}
		}
		return null;
	}

	private static ListAdapter adapter(Fragment f) {
		ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.pull_refresh_list_lv)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(Fragment f) {
		ListAdapter adapter = adapter(f);
		return adapter == null ? -1 : adapter.getCount();
	}

	private static TopicPost item(Fragment f, int i) {
		return (TopicPost) adapter(f).getItem(i);
	}
}
