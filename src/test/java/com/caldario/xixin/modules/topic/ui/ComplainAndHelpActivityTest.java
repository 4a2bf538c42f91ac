/*
 * Tests complaints written by a pupil. A welcome ad on the splash leads to the complaints screen,
 * and the test writes a blank complaint and then two real ones through the write screen. It then
 * checks, on the 我的 tab, that the newer one is first and the older one is further down. The
 * helpers share one send step, and they wait for the writer to close only when the text is not all
 * blanks.
 */
package com.caldario.xixin.modules.topic.ui;

import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;

import static org.junit.Assert.assertNotNull;

/**
 * Complaints. In this version the complaints screen's one opener is a welcome ad (action 5)
 * on the splash that the home starts (the growth record's entry, MyRecordFragment, has no host).
 * A blank complaint is refused on the screen; 我的 lists the pupil's, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainAndHelpActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void writtenComplaintsAreListedUnderMine() throws Exception {
		// The modulo keeps the suffix to at most five digits, which is short enough for names and
		// complaint texts.
		String n = Long.toString(System.nanoTime() % 100000);
		TopicPosts.tapSplashAd("grumbler" + n, 5);
		ComplainAndHelpActivity complaints = AppLogin.follow(ComplainAndHelpActivity.class);
		// The tab strip appears only after loading, so the tap on 我的 is retried until it succeeds.
		AppLogin.waitUntil(() -> TopicPosts.tap(complaints.findViewById(R.id.complain_navig_tab), "我的"));

		// Three spaces trim to empty, so send does not wait for this writer to finish.
		WriteComplainPostActivity first = write(complaints, "   ");
		// nothing but blanks: the screen marks the text and sends nothing
		assertNotNull(((EditText) first.findViewById(R.id.mobile_broadcast_body)).getError());
		send(first, "作业太多了" + n);
		// A null text returns the fresh writer untouched, and the outer send then types and sends
		// the second complaint.
		send(write(complaints, null), "食堂的菜太咸" + n);

		// Newest first means the later complaint sits at the first row after the headers, that is,
		// at the header count.
		AppLogin.waitUntil(() -> {
			ListView mine = (ListView) TopicPosts.shown(complaints.getWindow().getDecorView(), R.id.pull_refresh_list_lv);
			return mine != null && TopicPosts.row(mine, "食堂的菜太咸" + n) != null
					&& mine.getPositionForView(TopicPosts.row(mine, "食堂的菜太咸" + n)) == mine.getHeaderViewsCount();
		});
		ListView mine = (ListView) TopicPosts.shown(complaints.getWindow().getDecorView(), R.id.pull_refresh_list_lv);
		// Scrolls to the last row so that the earlier complaint's row is built and can be found.
		mine.setSelection(mine.getCount() - 1);
		AppLogin.waitUntil(() -> TopicPosts.row(mine, "作业太多了" + n) != null);
	}

	/** Taps the screen's write button and, for a text, types and sends it. */
	private static WriteComplainPostActivity write(ComplainAndHelpActivity complaints, String text) {
		MatesTab.tap(complaints.findViewById(R.id.write_topic_iv));
		WriteComplainPostActivity writer = AppLogin.follow(WriteComplainPostActivity.class);
		// Only a non-null text is typed and sent here. Otherwise the caller gets the writer to
		// fill in.
		return text == null ? writer : send(writer, text);
	}

	private static WriteComplainPostActivity send(WriteComplainPostActivity writer, String text) {
		((EditText) writer.findViewById(R.id.mobile_broadcast_body)).setText(text);
		AppLogin.nextClick();
		writer.findViewById(R.id.button_right).performClick();
		AppLogin.nextClick();
		// A blank text leaves the writer open with its error, so waiting for it to finish would
		// never end.
		if (!text.trim().isEmpty()) {
			AppLogin.waitUntil(writer::isFinishing);
		}
		return writer;
	}
}
