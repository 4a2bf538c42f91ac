/*
 * Checks the growth tab against the stub server. A mate signs in and writes a column and eleven
 * news posts. The pupil then opens the tab and must see their name, a bookmark sized from its
 * stored width and height, and the news ten at a time without repeats. After the pupil writes a
 * column, subscribes to the mate's column, writes posts and follows the mate, and the mate follows
 * back, a pull-down refresh and a return to the tab must show those counts. The record rows then
 * open the recommended posts and the follow and fan lists. call runs the app's own request
 * utilities and waits for their answer; the other helpers read lists and text.
 */
package com.caldario.xixin.modules.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.AttentionActivity;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.modules.topic.ui.RecommendRankingActivity;
import com.caldario.xixin.modules.topic.ui.StudyDynamicPersonActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubserver.AppLogin;
import stubserver.StubServer;

/**
 * The growth tab shows the pupil's record, the current bookmark, the pupil's columns and
 * subscriptions in the header and the news posts page by page; the level text opens the writer ranking;
 * the 关注 and 粉丝 rows count and open whom the pupil follows and the fans.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthFragmentTest {
	/** The news discussion whose posts the growth tab lists. */
	private static final String NEWS = "58ec82abd3edca1080025318";

	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void tabShowsColumnsSubscriptionsAndPostsPageByPage() throws Exception {
		StubServer server = StubServer.get();
		String k = Long.toString(System.nanoTime(), 36);
		// The stored width 600 and height 200 set the bookmark's aspect ratio on screen.
		JsonObject mark = new JsonObject();
		mark.addProperty("id", "b" + k);
		mark.addProperty("url", "http://127.0.0.1:1/bookmark.png");
		mark.addProperty("width", 600);
		mark.addProperty("height", 200);
		server.table("bookmarks").put(server.table("bookmarks").nextId(), mark);
		// a mate writes a column and eleven news posts
		int mate = AppLogin.login("gmate" + k, 1).getUserId();
		ZhuanKan mates = column("Mate column " + k);
		for (int i = 0; i < 11; i++) {
			TopicPost post = new TopicPost();
			post.setDiscussId(NEWS);
			post.setTitle("News " + k + " " + i);
			post.setContent("news");
			call(cb -> TopicRequestUtil.addTopicPost(null, post, cb));
		}

		StudentMainActivity home = AppLogin.studentHome("grower" + k);
		final GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		assertEquals("grower" + k, text(growth, R.id.activity_growth_name_tv));
		final View bookmark = growth.findViewById(R.id.activity_growth_book_sdv);
		// The bookmark spans the display width minus 16, and its height keeps the 200/600 ratio in
		// integer maths; for example, a 480 display gives 464 * 200 / 600 = 154.
		final int width = growth.getWindowManager().getDefaultDisplay().getWidth() - 16;
		AppLogin.waitUntil(() -> bookmark.getLayoutParams().height == width * 200 / 600);
		// the news, ten a page: the footer loads the next page
		final ListView list = (ListView) growth.findViewById(R.id.pull_refresh_list_lv);
		// Eleven posts give one full page of ten, and only the footer can load the eleventh.
		AppLogin.waitUntil(() -> rows(list) == 10);
		// The footer is the last adapter item; clicking the view built for it asks for the next
		// page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppLogin.waitUntil(() -> rows(list) >= 11);
		Set<Object> distinct = new HashSet<Object>();
		for (int i = 0; i < rows(list); i++) {
			distinct.add(((TopicPost) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getId());
		}
		// Each row must have its own post id, so the second page repeats nothing from the first.
		assertEquals(rows(list), distinct.size());
		// the rows shown were counted as viewed
		assertTrue(server.table("topic_posts").find("title", "News " + k + " 10").get("views").getAsInt() > 0);

		// the pupil writes a column and subscribes to the mate's, then pulls the tab down
		column("My column " + k);
		call(cb -> TopicRequestUtil.booksZhuanKan(mates.getId(), cb));
		// and writes two posts, follows the mate, and the mate follows the pupil back
		for (int i = 0; i < 2; i++) {
			TopicPost post = new TopicPost();
			post.setDiscussId(NEWS);
			post.setTitle("Mine " + k + " " + i);
			post.setContent("news");
			call(cb -> TopicRequestUtil.addTopicPost(null, post, cb));
		}
		call(cb -> StudyMateResquestUtil.postAttentionUser(mate, cb));
		// The follow back is made as the mate through the fans endpoint, naming the pupil as the
		// star.
		AppLogin.otherPhone(mate, "POST", "/v3/studymate/fans", "{\"starId\":" + growth.getXiXinApplication().getUserInfo().getUserId() + "}");
		// The pull-down makes the tab fetch the header's columns and subscriptions again.
		pullDown(list);
		final ViewGroup mine = (ViewGroup) growth.findViewById(R.id.ll_zhuankan_recommend);
		final ViewGroup books = (ViewGroup) growth.findViewById(R.id.ll_subscribe_recommend);
		// slot returns null while a slot is hidden, so this waits until both first slots are shown
		// with the right titles.
		AppLogin.waitUntil(() -> "My column ".concat(k).equals(slot(mine, 0)) && ("Mate column " + k).equals(slot(books, 0)));
		// With only one column, the second slot stays invisible.
		assertEquals(View.INVISIBLE, mine.getChildAt(1).getVisibility());

		// the level text opens the writer ranking; back on the tab, the record counts the columns
		AppLogin.nextClick();
		growth.findViewById(R.id.activity_growth_jibie_tv).performClick();
		// Pausing and then resuming the home activity around the ranking screen gives the tab its
		// resume, after which the record counts show.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		AppLogin.follow(RecommendRankingActivity.class).finish();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		AppLogin.waitUntil(() -> "我的创作(1)".equals(text(growth, R.id.fragment_study_mate_zhuankan_tv))
				&& "我的订阅(1)".equals(text(growth, R.id.fragment_study_mate_subscribe_tv)));
		// the record counts the pupil's posts, whom the pupil follows and the fans
		assertEquals("2", text(growth, R.id.activity_record_posts_tv));
		assertEquals("1", text(growth, R.id.activity_record_subscribe_tv));
		assertEquals("1", text(growth, R.id.activity_record_serize_tv));
		// the pupil scrolls the header up: the 被推荐 row, beside its count, opens the pupil's recommended posts
		ChatLogin.layout(list);
		list.scrollListBy(400);
		View recommended = growth.findViewById(R.id.activity_record_task_level_ll);
		assertTrue(ChatLogin.shows(recommended, "被推荐"));
		AppLogin.nextClick();
		MatesTab.tap(recommended);
		// The recommended-posts screen is opened with INTENT_FLAG_TYPE set to 1.
		assertEquals(1, AppLogin.follow(StudyDynamicPersonActivity.class).getIntent().getIntExtra("INTENT_FLAG_TYPE", 0));
		// its 关注 and 粉丝 rows open those lists: the mate in each
		String[] words = { "关注", "粉丝" };
		int[] ids = { R.id.activity_record_subscribe_ll, R.id.activity_record_serize_ll };
		for (int i = 0; i < ids.length; i++) {
			View row = growth.findViewById(ids[i]);
			assertTrue(ChatLogin.shows(row, words[i]));
			MatesTab.tap(row);
			final ListView people = (ListView) AppLogin.follow(AttentionActivity.class).findViewById(R.id.pull_refresh_list_lv);
			// The list holds only the mate; the name is read from the first row after the headers.
			AppLogin.waitUntil(() -> rows(people) == 1);
			assertEquals("gmate" + k, ((TextView) people.getAdapter().getView(people.getHeaderViewsCount(), null, people)
					.findViewById(R.id.adpater_item_attention_name_tv)).getText().toString());
		}
	}

	private static ZhuanKan column(String title) {
		ZhuanKan zk = new ZhuanKan();
		zk.setTitle(title);
		zk.setIcon("http://127.0.0.1/cover.png");
		return (ZhuanKan) call(cb -> TopicRequestUtil.createZhuanKan(zk, cb));
	}

	/** Runs one of the app's requests as the signed-in user and gives its answer. */
	private static Object call(Consumer<BaseDao.BaseCallBack> request) {
		// The answer is held in an AtomicReference because the callback may run on another thread
		// than the test.
		final AtomicReference<Object> got = new AtomicReference<Object>();
		request.accept(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				// A null success is stored as an empty string, since waitUntil stops only once a
				// value is set.
				got.set(data == null ? "" : data);
			}

			@Override
			public void failed(int errCode, Object data) {
				// A failure is stored instead of thrown, so it reaches the test thread and is
				// thrown there after the wait.
				got.set(new AssertionError("failed " + errCode + " " + data));
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
		if (got.get() instanceof AssertionError) {
			throw (AssertionError) got.get();
		}
		return got.get();
	}

	/** The finger pulls the list down from its top. */
	private static void pullDown(ListView list) {
		// The gesture presses at y 10, moves down in 30 px steps to y 600 (event times t + y), and
		// lifts at t + 700, which is long and slow enough to count as a pull from the top.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 600; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	private static int rows(ListView list) {
		// Counts only data rows; for example, one header, ten posts and a footer give 12 - 1 - 1 =
		// 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String slot(ViewGroup row, int i) {
		View slot = row.getChildAt(i);
		// A slot that is shown holds its title in its second child; a hidden slot gives null.
		return slot.isShown() ? ((TextView) ((ViewGroup) slot).getChildAt(1)).getText().toString() : null;
	}

	private static String text(GrowthFragment growth, int id) {
		return ((TextView) growth.findViewById(id)).getText().toString();
	}
}
