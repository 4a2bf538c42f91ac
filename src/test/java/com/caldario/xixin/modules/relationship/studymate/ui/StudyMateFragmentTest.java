package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.widget.listview.CWListView3;
import com.caldario.xixinbase.widget.listview.PushTopController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The 同学 tab lists the pupil's mates under their count and sort label; a search finds
 * one, a remark given on a mate's profile shows in the list, and removing a mate lowers the count.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMateFragmentTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void matesListSearchRemarkAndRemoval() throws Exception {
		String tag = "" + System.nanoTime();
		StudentMainActivity home = AppLogin.studentHome("me" + tag);
		StubServer server = StubServer.get();
		int me = home.getUserInfo().getUserId();
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, zhang);
		int li = server.registerUser("li" + tag, "pw", 1);
		RelationRoutes.befriend(server, li, me);

		// the tab shows no loading circle over its list
		assertFalse(MatesTab.open(home).getView().findViewById(R.id.studymate_pro_bar).isShown());
		final StudyMateFragment mates = MatesTab.mates(home, zhang, li);
		View screen = mates.getView();
		final ListView list = (ListView) screen.findViewById(R.id.studymate_lv);
		final TextView count = (TextView) list.findViewById(R.id.activty_studymate_my_amount_tv);
		assertEquals("我的同学（2）", count.getText().toString());
		assertEquals("默认字母", ((TextView) list.findViewById(R.id.activty_studymate_all_tv)).getText().toString());

		// the search entry opens the panel; part of a name finds one mate
		list.findViewById(R.id.search_panel_search_et).performClick();
		((EditText) screen.findViewById(R.id.search_search_et)).setText("zhang");
		screen.findViewById(R.id.search_panel_search_btn).performClick();
		ListView results = (ListView) screen.findViewById(R.id.activity_studymate_search_result_lv);
		assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
		AppLogin.nextClick();
		screen.findViewById(R.id.search_btn).performClick();
		AppLogin.nextClick();

		// a remark for li (sorted first), given on her profile, names her row
		remark(list, "Lily");
		AppLogin.waitUntil(() -> {
			JsonObject stored = server.table("name-remarks").find("mateId", "" + mates.studymateInfoList.get(0).getUserId());
			return stored != null && "Lily".equals(stored.get("remark").getAsString());
		});
		AppLogin.waitUntil(() -> "Lily".equals(mates.studymateInfoList.get(0).getRemark()));

		// removing zhang from his profile leaves one mate in the count
		StudyMateInfoActivity profile = profile(list, 1);
		// with his row scrolled to the top, past the list's headers, the pinned letter shows over it
		Field pinned = CWListView3.class.getDeclaredField("pushTopController");
		pinned.setAccessible(true);
		assertTrue(((PushTopController) pinned.get(list)).isTopViewVisible());
		menu(profile, profile.getString(R.string.dimiss_study_mate_relation));
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.confirm)));
		AppLogin.waitUntil(() -> "我的同学（1）".equals(count.getText().toString()));
		assertEquals(1, mates.studymateInfoList.size());
	}

	/**
	 * At sign-in the friend list and the notices of mates who agreed meanwhile name the same mates,
	 * in either order: each is listed once.
	 */
	@Test
	public void waitingMateNoticesListEachMateOnce() throws Exception {
		String tag = "" + System.nanoTime();
		final StubServer server = StubSetting.point();
		final int me = server.registerUser("me" + tag, "pw", 1);
		final Set<Integer> want = new HashSet<Integer>();
		for (String name : new String[] { "bob", "cara" }) {
			int mate = server.registerUser(name + tag, "pw", 1);
			want.add(mate);
			String invitation = new JsonParser().parse(AppLogin.otherPhone(me, "POST", "/v3/studymate/invitations", "{\"receiverId\":" + mate + "}"))
					.getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
			AppLogin.otherPhone(mate, "POST", "/v3/studymate/mates", "{\"invitationId\":\"" + invitation + "\"}");
		}

		final StudyMateFragment mates = MatesTab.open(MatesTab.home("me" + tag));
		AppLogin.waitUntil(() -> server.table("notifies").all().stream().allMatch(n -> n.get("userId").getAsInt() != me || n.get("sent").getAsInt() == 1));
		AppLogin.waitUntil(() -> {
			Set<Integer> ids = new HashSet<Integer>();
			for (UserInfo mate : mates.studymateInfoList) {
				ids.add(mate.getUserId());
			}
			return ids.equals(want);
		});
		Thread.sleep(1000);
		AppLogin.nextClick();
		assertEquals(2, mates.studymateInfoList.size());
		TextView count = (TextView) mates.getView().findViewById(R.id.activty_studymate_my_amount_tv);
		assertEquals("我的同学（2）", count.getText().toString());
	}

	private static void remark(ListView list, String remark) {
		StudyMateInfoActivity profile = profile(list, 0);
		menu(profile, profile.getString(R.string.set_beizhu));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.bz_tv)).setText(remark);
		assertTrue(AppLogin.clickText(dialog, profile.getString(R.string.confirm)));
	}

	/** Taps the mate's row and opens the profile it starts, once it has the server's user. */
	private static StudyMateInfoActivity profile(ListView list, int mate) {
		ChatLogin.tapRow(list, list.getHeaderViewsCount() + mate);
		final StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		AppLogin.waitUntil(() -> ((TextView) profile.findViewById(R.id.fragment_study_mate_name_tv)).getText().length() > 0);
		return profile;
	}

	/** The profile's "more" menu, then its entry. */
	private static void menu(StudyMateInfoActivity profile, String entry) {
		AppLogin.nextClick();
		profile.findViewById(R.id.activity_study_mate_more_iv).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry));
		AppLogin.nextClick();
	}
}
