/*
 * Plays one invitation between two pupils across two sign-ins on the stub server. An signs in with
 * the IM online, searches for bo by name, opens his profile from the single result and confirms
 * the message dialog; the server's invitations row then reads unknown. Her inbox's sent page shows
 * the invitation as unanswered. She logs out, bo signs in, and his received page shows the sender,
 * the message and the state. Agreeing on the inviter's profile turns the row to agree and adds a
 * mates row. The helpers open the inbox from the find screen and poll a pager page until its list
 * holds exactly one invitation.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * A pupil finds another by name and invites him; her inbox lists it as unanswered, his
 * inbox gets it when he signs in, and agreeing from there makes the two mates.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationRoundTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void invitationReachesTheInboxAndAgreeingMakesMates() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubSetting.point();
		// Both pupils get an avatar through pupil(), because the profile asks for one from a pupil
		// who invites or agrees.
		int bo = pupil(server, "bo" + tag);
		int an = pupil(server, "an" + tag);

		// MatesTab.home is used instead of studentHome, so the chat service runs and the IM is
		// online before the find screen opens.
		FindStudyMateActivity find = MatesTab.findMates(MatesTab.home("an" + tag));
		find.findViewById(R.id.search_panel_search_et).performClick();
		((EditText) find.findViewById(R.id.activity_find_studymate_search_panel_search_et)).setText("bo" + tag);
		find.findViewById(R.id.activity_find_studymate_search_panel_search_btn).performClick();
		final ListView results = (ListView) find.findViewById(R.id.activity_find_studymate_search_result_lv);
		AppLogin.waitUntil(() -> results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount() == 1);
		// The click position is offset by the header count to hit the first result.
		results.performItemClick(null, results.getHeaderViewsCount(), 0);
		StudyMateInfoActivity profile = AppLogin.follow(StudyMateInfoActivity.class);
		profile.findViewById(R.id.activity_study_mate_btn).performClick();
		// The latest dialog is the one the profile's button opened, which holds the message field
		// and the confirm button.
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) ask.findViewById(R.id.fill_add_msg_et)).setText("hello");
		assertTrue(AppLogin.clickText(ask, profile.getString(R.string.confirm)));
		// The profile finishing marks the end of the send, so the invitations row can be read
		// right after.
		AppLogin.waitUntil(profile::isFinishing);
		final JsonObject invitation = server.table("invitations").find("receiverId", "" + bo);
		// The accepted field starts as unknown and is read again after bo agrees.
		assertEquals("unknown", invitation.get("accepted").getAsString());

		// her inbox's sent page lists it, unanswered
		InviteStudyMateMsgActivity mine = inbox(find);
		mine.findViewById(R.id.activity_add_studymate_msg_invite_tv).performClick();
		// Page 1 of the inbox pager is the sent page.
		assertEquals("未处理", text(page(mine, 1), R.id.studymate_msg_state));
		// Logging out clears an's session so that bo can sign in on the same app.
		MatesTab.logOut(mine);

		// he signs in: the notice fills his inbox, and he agrees from the row's profile
		InviteStudyMateMsgActivity his = inbox(MatesTab.findMates(MatesTab.home("bo" + tag)));
		ListView received = page(his, 0);
		assertEquals("an" + tag, text(received, R.id.studymate_name));
		// the row shows the whole name
		ChatLogin.layout(received);
		// The child index is the first data row's adapter position minus the first visible
		// position, because getChildAt counts only the rows on screen.
		TextView name = (TextView) received.getChildAt(received.getHeaderViewsCount() - received.getFirstVisiblePosition()).findViewById(R.id.studymate_name);
		// The row must be at least as wide as the name's measured text, so the name is not cut
		// off.
		assertTrue(name.getWidth() >= name.getPaint().measureText("an" + tag));
		assertEquals("hello", text(received, R.id.studymate_content));
		assertEquals("未处理", text(received, R.id.studymate_msg_state));
		ChatLogin.tapRow(received, received.getHeaderViewsCount());
		final StudyMateInfoActivity inviter = AppLogin.follow(StudyMateInfoActivity.class);
		// nextClick comes before the profile's buttons are touched, as in the other steps of these
		// tests.
		AppLogin.nextClick();
		// The refuse button shows here because this profile was opened from a received invitation.
		assertTrue(inviter.findViewById(R.id.activity_study_mate_refuse_btn).isShown());
		inviter.findViewById(R.id.activity_study_mate_btn).performClick();
		final TextView tip = (TextView) inviter.findViewById(R.id.activity_study_mate_friends_tip_tv);
		// The tip must be shown and hold text, which happens after the agree request completes.
		AppLogin.waitUntil(() -> tip.isShown() && tip.getText().length() > 0);
		assertEquals("agree", invitation.get("accepted").getAsString());
		// The mates table holds a row whose mateId is an's id.
		assertNotNull(server.table("mates").find("mateId", "" + an));
	}

	/** A pupil with a head image, as the profile asks of one who invites or agrees. */
	private static int pupil(StubServer server, String name) {
		int id = server.registerUser(name, "pw", 1);
		// Any non-empty URL does for the avatar; the test only needs the field set.
		server.table("users").get(id).addProperty("avatar", "http://127.0.0.1/" + name + ".png");
		return id;
	}

	/** The inbox, as the find screen's right button opens it. */
	private static InviteStudyMateMsgActivity inbox(FindStudyMateActivity find) {
		// The click is prepared before tapping the find screen's right button, which opens the
		// inbox.
		AppLogin.nextClick();
		find.findViewById(R.id.button_right).performClick();
		return AppLogin.follow(InviteStudyMateMsgActivity.class);
	}

	/** The list of the inbox's page (0 received, 1 sent), once it holds one invitation. */
	private static ListView page(InviteStudyMateMsgActivity inbox, int page) {
		final ListView[] list = new ListView[1];
		AppLogin.waitUntil(() -> {
			// Each poll lays out the whole window, so the pager creates and sizes its pages.
			ChatLogin.layout(inbox.getWindow().getDecorView());
			ViewGroup pager = (ViewGroup) inbox.findViewById(R.id.activity_add_studymate_msg_vp);
			// The list is null until the pager holds more children than the page index. Each
			// page's list has the id cwlistview3.
			list[0] = pager.getChildCount() > page ? (ListView) pager.getChildAt(page).findViewById(R.id.cwlistview3) : null;
			return list[0] != null && list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == 1;
		});
		return list[0];
	}

	/** The first row's text of the view. */
	private static String text(ListView list, int id) {
		// Reads the first data row, freshly built by the adapter, so callers see what the row
		// would display.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}
}
