/*
 * Exercises the profile screen in five scenarios on the stub server, each with its own tag. They
 * cover a mate's profile with a medal, following, a flower vote and a gold-bag grab; one's own
 * profile with the medal wall and the columns; picking a title; a new mate with no medals; and a
 * master-and-pupil round across three sign-ins. Server tables such as medals, gold-bags and
 * zhuankan-score-orders are seeded directly where no screen makes the data. Results are read back
 * from tables such as fans, wallets, topic_votes, mates and notifies. Because the profile is a
 * long scrolling page laid out at 480x800, helpers drag a view onto the screen before tapping it,
 * and they find views by text or measure the gap between two views.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.growth.ui.MySerializeActivity;
import com.caldario.xixin.modules.me.ui.MedalWallActivity;
import com.caldario.xixin.modules.topic.ui.TopicPosts;
import com.caldario.xixin.modules.topic.ui.VoteActivity;
import com.caldario.xixin.ui.StudentMainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.CardWalletRoutes;
import stubserver.RelationRoutes;
import stubserver.StubServer;

/** A mate's profile, opened from the 同学 tab, shows the mate, the medals and the follow counts; following counts the new fan; a grab from the mate's gold bag gives one gold. */
@RunWith(RobolectricTestRunner.class)
public class StudyMateInfoActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void mateProfileAndFollow() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("me" + tag);
		StubServer server = StubServer.get();
		// Me's id is taken from the signed-in home, since the server assigned it at sign-in.
		int me = home.getUserInfo().getUserId();
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		// The medal is seeded before the profile opens; the count waited for below comes from it.
		giveMedal(zhang, "m" + tag, "学霸");
		// the mate's gold bag, its time up: 30 gold for three grabs (what the mate's guardian cards made)
		JsonObject bag = new JsonObject();
		// With totalGold 30 shared over amount 3, one grab yields 30 / 3 = 10. That figure is what
		// the toast and the wallet check at the end expect.
		bag.addProperty("amount", 3);
		bag.addProperty("totalGold", 30);
		bag.addProperty("cardAmount", 1);
		bag.addProperty("maxCardAmount", 3);
		bag.addProperty("leftMills", 0);
		bag.addProperty("startTmp", 1000L);
		// The bag is stored under zhang's id, so it shows on his profile.
		server.table("gold-bags").put(zhang, bag);

		// mates waits until zhang is the only mate listed, so the first data row is his.
		StudyMateFragment mates = MatesTab.mates(home, zhang);
		ListView list = (ListView) mates.getView().findViewById(R.id.studymate_lv);
		ChatLogin.tapRow(list, list.getHeaderViewsCount());
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		// the profile's page comes with the pager, 100 ms after the start
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_fans_tv) != null
				&& ((TextView) profile.findViewById(R.id.activity_study_mate_fans_tv)).getText().length() > 0);
		TextView fans = (TextView) profile.findViewById(R.id.activity_study_mate_fans_tv);
		assertEquals("zhang" + tag, ((TextView) profile.findViewById(R.id.fragment_study_mate_name_tv)).getText().toString());
		assertEquals(profile.getString(R.string.start_chat), ((Button) profile.findViewById(R.id.activity_study_mate_btn)).getText().toString());
		// Fans start at 0, so the 1 after following proves the new fan was counted.
		assertEquals("0", fans.getText().toString());
		final TextView medals = (TextView) profile.findViewById(R.id.activity_study_mate_medal_count_tv);
		// The medal count fills after the rest of the profile, so it is waited for instead of
		// asserted at once.
		AppLogin.waitUntil(() -> "勋章(1)".equals(medals.getText().toString()));
		// no invitation to refuse, and not one's own profile to edit
		assertFalse(profile.findViewById(R.id.activity_study_mate_refuse_btn).isShown());
		assertFalse(profile.findViewById(R.id.activity_study_mate_edit_btn).isShown());

		AppLogin.nextClick();
		// The tap goes to the follow row's container, not to the button inside it.
		profile.findViewById(R.id.activity_study_mate_atten_ll).performClick();
		final Button follow = (Button) profile.findViewById(R.id.activity_study_mate_atten_btn);
		// The button text turning to the cancel label marks the end of the follow request.
		AppLogin.waitUntil(() -> profile.getString(R.string.atten_cancel_btn).equals(follow.getText().toString()));
		assertEquals("1", fans.getText().toString());
		// A fans row for zhang must exist on the server as well.
		assertNotNull(server.table("fans").find("starId", "" + zhang));

		// the votes row opens the vote screen for the mate; a flower given counts on the profile
		CardWalletRoutes.giveWallet(server, me, 0, 10, 0);
		View votesRow = profile.findViewById(R.id.activity_study_mate_votes_ll);
		// The votes row lies below the first screen, so it is brought up before the tap.
		bringUp(profile.getWindow().getDecorView(), votesRow);
		MatesTab.tap(votesRow);
		VoteActivity votes = AppLogin.follow(VoteActivity.class);
		((EditText) votes.findViewById(R.id.activity_vote_ticket_et)).setText("1");
		MatesTab.tap(votes.findViewById(R.id.activity_vote_tv));
		// The vote is stored in topic_votes with zhang as celebrityId.
		AppLogin.waitUntil(() -> server.table("topic_votes").find("celebrityId", "" + zhang) != null);
		final TextView flowers = (TextView) profile.findViewById(R.id.activity_study_mate_votes_tv);
		// The profile's flower count turns to 1 without reopening.
		AppLogin.waitUntil(() -> "1".equals(flowers.getText().toString()));

		// the mate's gold bag: a grab takes a third of its gold into one's own
		View goldBag = profile.findViewById(R.id.study_mate_info_gold_rl);
		bringUp(profile.getWindow().getDecorView(), goldBag);
		// Before the grab the bag shows 抢金币; afterwards it shows 已抢过.
		assertTrue(ChatLogin.shows(goldBag, "抢金币"));
		MatesTab.tap(goldBag);
		AppLogin.waitUntil(() -> "抢到金币：10".equals(AppLogin.latestToast()));
		assertTrue(ChatLogin.shows(goldBag, "已抢过"));
		// The wallet's gold reads exactly the 10 grabbed.
		assertEquals(10, server.table("wallets").get(me).get("gold").getAsInt());
	}

	/** One's own profile, from the growth tab's avatar, shows a medal won and a column made (专刊：1); each 更多 stands by its row and opens the medal wall or the columns. */
	@Test
	public void ownProfileOpensTheMedalWall() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("wall" + tag);
		// The column is made before the medal and the profile, so the profile's column count is 1.
		TopicPosts.createColumn(home, "画集" + tag, "第一页" + tag);
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(home, R.id.student_main_growth_tv);
		giveMedal(growth.getXiXinApplication().getUserInfo().getUserId(), "w" + tag, "小画家");
		// Tapping the growth tab's avatar opens one's own profile, not a mate's.
		MatesTab.tap(growth.findViewById(R.id.activity_growth_avatar_iv));
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_medal_count_tv) != null
				&& "勋章(1)".equals(((TextView) profile.findViewById(R.id.activity_study_mate_medal_count_tv)).getText().toString()));
		View more = profile.findViewById(R.id.activity_study_mate_medal_more_tv);
		bringUp(profile.getWindow().getDecorView(), more);
		// The gap must be smaller than the link's own height for it to count as standing by its
		// row.
		assertTrue("the medals' 更多 stands by the medal row", gap(more, profile.findViewById(R.id.activity_study_mate_medal_ll)) < more.getHeight());
		MatesTab.tap(more);
		MedalWallActivity wall = AppLogin.follow(MedalWallActivity.class);
		assertTrue(ChatLogin.shows(wall.getWindow().getDecorView(), wall.getString(R.string.medal_wall)));
		// a finger's drag leftwards on the medal strip, at its right end, opens the wall too
		wall.finish();
		View strip = profile.findViewById(R.id.activity_study_mate_medal_sv);
		int[] at = new int[2];
		// The strip's window position gives the height for the drag: 20 px below its top, from x
		// 400 leftwards to x 100.
		strip.getLocationInWindow(at);
		MatesTab.drag(profile.getWindow().getDecorView(), 400, at[1] + 20, 100, at[1] + 20);
		// Following the activity again shows that the drag opened a second wall.
		AppLogin.follow(MedalWallActivity.class);

		// the columns' 更多 stands by the column list and opens one's own columns
		View columns = profile.findViewById(R.id.ll_zhuankan_recommend);
		// The column list is brought onto the screen before its text and position are read.
		bringUp(profile.getWindow().getDecorView(), columns);
		AppLogin.waitUntil(() -> ChatLogin.shows(columns, "画集" + tag));
		assertEquals("专刊：1", ((TextView) profile.findViewById(R.id.fragment_study_mate_zhuankan_tv)).getText().toString());
		View columnsMore = profile.findViewById(R.id.fragment_study_mate_zhuankan_more_tv);
		// The same gap rule applies to the columns' link and the column list.
		assertTrue("the columns' 更多 stands by the column list", gap(columnsMore, columns) < columnsMore.getHeight());
		MatesTab.tap(columnsMore);
		MySerializeActivity serial = AppLogin.follow(MySerializeActivity.class);
		AppLogin.waitUntil(() -> ChatLogin.shows(serial.getWindow().getDecorView(), "画集" + tag));
	}

	/** On one's own profile 称号 opens the wheel of one's medals; the one picked is the title, shown and kept. */
	@Test
	public void ownProfilePicksATitle() throws Exception {
		String tag = "" + System.nanoTime();
		GrowthFragment growth = (GrowthFragment) AppLogin.tab(AppLogin.studentHome("title" + tag), R.id.student_main_growth_tv);
		int me = growth.getXiXinApplication().getUserInfo().getUserId();
		StubServer server = StubServer.get();
		// The single medal is seeded before the profile opens, so the wheel holds only it and
		// confirming picks it.
		giveMedal(me, "t" + tag, "小诗人");
		MatesTab.tap(growth.findViewById(R.id.activity_growth_avatar_iv));
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_medal_count_tv) != null
				&& "勋章(1)".equals(((TextView) profile.findViewById(R.id.activity_study_mate_medal_count_tv)).getText().toString()));
		final View titles = profile.findViewById(R.id.activity_study_mate_touxian_rl);
		// Before any pick, the title row shows 无称号.
		assertTrue(ChatLogin.shows(titles, "无称号"));
		MatesTab.tap(profile.findViewById(R.id.activity_study_mate_chenghao_btn));
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_chooser_confirm));
		AppLogin.waitUntil(() -> ChatLogin.shows(titles, "小诗人"));
		// The picked medal is stored as the user's medal object on the server, not only shown.
		assertEquals("小诗人", server.table("users").get(me).getAsJsonObject("medal").get("name").getAsString());
	}

	/** A new mate, with no medal won, shows no 勋章 header with its 更多, and no 设置 on the profile. */
	@Test
	public void newMateShowsNoMedalHeader() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("new" + tag);
		int li = StubServer.get().registerUser("li" + tag, "pw", 1);
		// Li is made a mate without medals, so the profile should show neither the medal header
		// nor the master settings.
		RelationRoutes.befriend(StubServer.get(), home.getUserInfo().getUserId(), li);
		ListView list = (ListView) MatesTab.mates(home, li).getView().findViewById(R.id.studymate_lv);
		ChatLogin.tapRow(list, list.getHeaderViewsCount());
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_fans_tv) != null
				&& ((TextView) profile.findViewById(R.id.activity_study_mate_fans_tv)).getText().length() > 0);
		// the medals come after the profile: a second for their answer
		long until = System.currentTimeMillis() + 1000;
		AppLogin.waitUntil(() -> System.currentTimeMillis() > until);
		assertFalse(profile.findViewById(R.id.activity_study_mate_medal_more_tv).isShown());
		// The 设置 entry is hidden on a mate's profile.
		assertFalse(profile.findViewById(R.id.activity_study_mate_pupil_set_tv).isShown());
	}

	/**
	 * A master with a 白银 dream score sets his terms from his profile's 设置; his mate taps
	 * the empty 大徒弟 slot there, reads them and asks; once the master agrees in his inbox, his
	 * list names her 徒弟 and his ⋯ on her offers 解除师徒关系, her list names him 师傅 and his
	 * profile shows her as 大徒弟; she ends it from the ⋯ menu.
	 */
	@Test
	public void masterAndPupilRound() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubServer.get();
		int shi = server.registerUser("shi" + tag, "pw", 1);
		// Tu is registered and made shi's mate in one step; tu signs in by name later, so the id
		// is not kept.
		RelationRoutes.befriend(server, shi, server.registerUser("tu" + tag, "pw", 1));
		JsonObject score = new JsonObject();
		score.addProperty("studentId", shi);
		score.addProperty("score", 300);
		score.addProperty("timestamp", 1);
		// One score row with score 300 is seeded for shi; the title and the pupil slot asserted
		// below come from it.
		server.table("zhuankan-score-orders").put(server.table("zhuankan-score-orders").nextId(), score);

		StudentMainActivity home = AppLogin.studentHome("shi" + tag);
		MatesTab.tap(AppLogin.tab(home, R.id.student_main_growth_tv).findViewById(R.id.activity_growth_avatar_iv));
		StudyMateInfoActivity own = AppLogin.follow(StudyMateInfoActivity.class);
		// The count reads 徒弟 0/1 before any pupil.
		pupils(own, "徒弟 0/1");
		assertTrue(ChatLogin.shows(own.findViewById(R.id.activity_study_mate_touxian_rl), "白银梦想家III"));
		View set = own.findViewById(R.id.activity_study_mate_pupil_set_tv);
		bringUp(own.getWindow().getDecorView(), set);
		MatesTab.tap(set);
		MentorSettingActivity terms = AppLogin.follow(MentorSettingActivity.class);
		((EditText) terms.findViewById(R.id.mentor_setting_fee_et)).setText("5");
		((EditText) terms.findViewById(R.id.mentor_setting_duty_et)).setText("每天讲一题");
		MatesTab.tap(terms.findViewById(R.id.mentor_setting_save_btn));
		// The settings screen finishing marks the end of the save, so shi can log out.
		AppLogin.waitUntil(terms::isFinishing);
		MatesTab.logOut(own);

		// MatesTab.home brings the IM online for tu.
		StudentMainActivity pupil = MatesTab.home("tu" + tag);
		StudyMateInfoActivity master = profileOf(pupil, shi);
		pupils(master, "徒弟 0/1");
		View slot = master.findViewById(R.id.activity_study_mate_pupil_ll);
		bringUp(master.getWindow().getDecorView(), slot);
		// The slot's first child is the empty 大徒弟 slot.
		MatesTab.tap(((ViewGroup) slot).getChildAt(0));
		// The wait needs both a dialog and its terms field, because another dialog can be the
		// latest before it.
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_teacher_tv) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The terms join the fee and the duty with a newline: fee 5 and duty 每天讲一题.
		assertEquals("拜师费：5糖果\n师傅职责：每天讲一题", ((TextView) ask.findViewById(R.id.dialog_add_teacher_tv)).getText().toString());
		MatesTab.tap(ask.findViewById(R.id.cw_dialog_button_ok));
		// The profile finishing marks the end of the request.
		AppLogin.waitUntil(master::isFinishing);
		MatesTab.logOut(pupil);

		// the master agrees in his inbox, on her profile
		StudentMainActivity his = MatesTab.home("shi" + tag);
		// his mates, read anew at his login, hold her: her profile knows her for his mate
		ListView mates = (ListView) MatesTab.open(his).getView().findViewById(R.id.studymate_lv);
		// Shi's list must hold tu before the inbox is used, so her profile opens with her as his
		// mate.
		AppLogin.waitUntil(() -> ChatLogin.shows(mates, "tu" + tag));
		FindStudyMateActivity find = MatesTab.findMates(his);
		// The find screen's right button opens the inbox.
		MatesTab.tap(find.findViewById(R.id.button_right));
		InviteStudyMateMsgActivity inbox = AppLogin.follow(InviteStudyMateMsgActivity.class);
		ListView asked = (ListView) inbox.findViewById(R.id.cwlistview3);
		AppLogin.waitUntil(() -> ChatLogin.shows(asked, "tu" + tag));
		ChatLogin.tapRow(asked, asked.getHeaderViewsCount());
		StudyMateInfoActivity asking = AppLogin.follow(StudyMateInfoActivity.class);
		// The main button on the asking pupil's profile agrees.
		MatesTab.tap(asking.findViewById(R.id.activity_study_mate_btn));
		AppLogin.waitUntil(() -> ChatLogin.shows(asking.findViewById(R.id.activity_study_mate_friends_tip_tv), "你们成为师徒啦~"));
		// his row of her: 2, his pupil
		assertEquals(2, server.table("mates").find("studentId", "" + shi).get("st").getAsInt());
		// his list, not pulled down, names her 徒弟, and his ⋯ on her offers 解除师徒关系
		ListView mine = (ListView) MatesTab.open(his).getView().findViewById(R.id.studymate_lv);
		// The list is opened without a refresh, so 徒弟 must come from what was already loaded or
		// pushed.
		AppLogin.waitUntil(() -> ChatLogin.shows(mine, "徒弟"));
		ChatLogin.tapRow(mine, mine.getHeaderViewsCount());
		StudyMateInfoActivity herProfile = AppLogin.follow(StudyMateInfoActivity.class);
		MatesTab.tap(herProfile.findViewById(R.id.activity_study_mate_more_iv));
		// The wait needs a dialog that holds the dismiss-relation entry, found by its text.
		AppLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), herProfile.getString(R.string.dimiss_st_relation)) != null);
		// Logging out from her profile lets tu sign in again.
		MatesTab.logOut(herProfile);

		// her list as she signs in again, not pulled down
		pupil = MatesTab.home("tu" + tag);
		ListView list = (ListView) MatesTab.open(pupil).getView().findViewById(R.id.studymate_lv);
		// Her list names shi 师傅 without a refresh.
		AppLogin.waitUntil(() -> ChatLogin.shows(list, "师傅"));
		// the row takes no second tap within a second
		long until = System.currentTimeMillis() + 1000;
		// waitUntil is used as a one-second pause, after which the row takes the tap.
		AppLogin.waitUntil(() -> System.currentTimeMillis() > until);
		ChatLogin.tapRow(list, list.getHeaderViewsCount());
		StudyMateInfoActivity again = AppLogin.follow(StudyMateInfoActivity.class);
		// His profile now reads 徒弟 1/1, and the slots show her name.
		pupils(again, "徒弟 1/1");
		View slots = again.findViewById(R.id.activity_study_mate_pupil_ll);
		bringUp(again.getWindow().getDecorView(), slots);
		assertTrue(ChatLogin.shows(slots, "tu" + tag));
		// the finger pulls the page back down to the ⋯ at its top, and no further (past the top it pulls the refresh)
		View more = again.findViewById(R.id.activity_study_mate_more_iv);
		// The drag runs down by exactly the scroll view's current scrollY, so the page returns to
		// its top. With scrollY 600 the finger goes from y 100 to 700.
		MatesTab.drag(again.getWindow().getDecorView(), 240, 100, 240, 100 + again.findViewById(R.id.activity_study_mate_info_sl_root).getScrollY());
		MatesTab.tap(more);
		// The dismiss entry is tapped as it shows, found by its text in the menu dialog.
		MatesTab.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.dimiss_st_relation)));
		MatesTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cw_dialog_button_ok));
		AppLogin.waitUntil(again::isFinishing);
		// Both sides' mates rows, keyed by mateId and by studentId for shi, go back to st 0.
		assertEquals(0, server.table("mates").find("mateId", "" + shi).get("st").getAsInt());
		assertEquals(0, server.table("mates").find("studentId", "" + shi).get("st").getAsInt());
		// his phone is told (mate-update, which his app reads as the relation's end)
		assertTrue(server.table("notifies").all().stream().anyMatch(n -> n.get("userId").getAsInt() == shi && n.get("notice").getAsString().contains("\"mate-update\"")));
	}

	/** A mate's profile, from the 同学 tab. */
	private static StudyMateInfoActivity profileOf(StudentMainActivity home, int mate) {
		// mates waits until this mate is the only one listed, so the first data row is theirs.
		ListView list = (ListView) MatesTab.mates(home, mate).getView().findViewById(R.id.studymate_lv);
		ChatLogin.tapRow(list, list.getHeaderViewsCount());
		return AppLogin.follow(StudyMateInfoActivity.class);
	}

	/** Waits for the profile's pupil count to read the text. */
	private static void pupils(StudyMateInfoActivity profile, String text) {
		// The count view may not exist yet when the page loads late, so a null view keeps the wait
		// going.
		AppLogin.waitUntil(() -> profile.findViewById(R.id.activity_study_mate_pupil_count_tv) != null
				&& text.equals(((TextView) profile.findViewById(R.id.activity_study_mate_pupil_count_tv)).getText().toString()));
	}

	/** The view under root with the text, or null. */
	private static View text(View root, String text) {
		// The search is depth-first and returns the first TextView in child order whose whole text
		// matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = text(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The space on the screen between two views, one above the other (0 where they touch). */
	private static int gap(View a, View b) {
		int[] p = new int[2];
		int[] q = new int[2];
		a.getLocationInWindow(p);
		b.getLocationInWindow(q);
		// The result is the larger of the two one-way gaps. With a at y 100 and height 40 and b at
		// y 150, the gap is 150 - 100 - 40 = 10; views that overlap give a negative value.
		return Math.max(q[1] - p[1] - a.getHeight(), p[1] - q[1] - b.getHeight());
	}

	/** The finger pushes the page up until the view is on the screen (five drags at most). */
	private static void bringUp(View root, View view) {
		// The loop stops after five drags even if the view is still off the screen; a later tap or
		// check then shows it.
		for (int i = 0; i < 5 && !onScreen(view); i++) {
			swipeUp(root);
		}
	}

	/** Whether the whole view is on the screen, laid out at 480x800. */
	private static boolean onScreen(View view) {
		ChatLogin.layout(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Only the vertical bounds against 0 and 800 are checked, along with whether the view is
		// shown.
		return view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= 800;
	}

	/** A finger's slow drag from the lower part of the screen to the upper. */
	private static void swipeUp(View root) {
		// Dragging from y 700 up to y 100 at x 240 scrolls the page down.
		MatesTab.drag(root, 240, 700, 240, 100);
	}

	/** A medal the server gives the pupil (no screen of the app makes one). */
	private static void giveMedal(int student, String id, String name) {
		StubServer server = StubServer.get();
		JsonObject medal = new JsonObject();
		JsonArray holders = new JsonArray();
		holders.add(student);
		medal.add("studentIds", holders);
		medal.addProperty("id", id);
		medal.addProperty("name", name);
		// The medal row lists its one holder in studentIds and is keyed by the table's next id, so
		// each call adds a new medal.
		server.table("medals").put(server.table("medals").nextId(), medal);
	}
}
