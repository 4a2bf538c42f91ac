/*
 * Checks the invite-code flow across three sign-ins on the stub server. Host and guest are
 * registered with a phone each. Host opens the invite card from the find screen, reads her code
 * once it loads, and is refused when she enters it herself. Guest then redeems it, gets the reward
 * toast, and is refused on a second try. Finally host's invite-code screen lists guest in one row,
 * and its header shows the award text formatted with one invite and 200. The helpers reach the
 * card and the details screen through their buttons and type the code into the list's header.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * The invite card, opened from the find screen, shows the pupil's code, which she cannot
 * redeem herself; another pupil redeems it once, and then shows in her invite list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareKhbActivityTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void inviteCodeIsRedeemedOnceByAnother() throws Exception {
		String tag = "" + System.nanoTime();
		StubServer server = StubSetting.point();
		for (String name : new String[] { "host", "guest" }) {
			// a code is taken by users with a phone
			server.table("users").get(server.registerUser(name + tag, "pw", 1)).addProperty("phone", name + tag);
		}

		ShareKhbActivity card = card("host" + tag);
		final TextView codeTv = (TextView) card.findViewById(R.id.activity_share_code_tv);
		// The code arrives after the card opens, so the test waits for non-empty text before
		// reading it.
		AppLogin.waitUntil(() -> codeTv.getText().length() > 0);
		String code = codeTv.getText().toString();
		InviteCodeActivity mine = details(card);
		enter(mine, code);
		AppLogin.waitUntil(() -> "不能领取自己的邀请码".equals(AppLogin.latestToast()));
		// Logging out before the next card lets guest sign in on the same app.
		MatesTab.logOut(mine);

		InviteCodeActivity screen = details(card("guest" + tag));
		enter(screen, code);
		AppLogin.waitUntil(() -> "你已领取200糖果哦！".equals(AppLogin.latestToast()));
		// nextClick comes before the second entry of the same code.
		AppLogin.nextClick();
		enter(screen, code);
		assertEquals("你已经领取过了，每人只能领取一次哦！", AppLogin.latestToast());
		MatesTab.logOut(screen);

		// her invite list shows the guest and the candy earned
		mine = details(card("host" + tag));
		final ListView list = (ListView) mine.findViewById(R.id.activity_invite_code_lv);
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("guest" + tag, ((TextView) row.findViewById(R.id.adapter_name_tv1)).getText().toString());
		final TextView award = (TextView) header(list).findViewById(R.id.activity_add_search_my_invite_tv);
		// The award text comes from the format string with the invite count "1" and the candy
		// "200" filled in.
		final String earned = mine.getString(R.string.my_mission_invite_award, "1", "200");
		// The header's award text fills separately from the rows, so it is waited for.
		AppLogin.waitUntil(() -> earned.equals(award.getText().toString()));
	}

	/** The invite card, as the find screen's invite-code button opens it. */
	private static ShareKhbActivity card(String pupil) {
		FindStudyMateActivity find = MatesTab.findMates(AppLogin.studentHome(pupil));
		find.findViewById(R.id.invite_code_iv).performClick();
		return AppLogin.follow(ShareKhbActivity.class);
	}

	/** The invite-code screen, as the card's right button opens it. */
	private static InviteCodeActivity details(ShareKhbActivity card) {
		card.findViewById(R.id.button_right).performClick();
		return AppLogin.follow(InviteCodeActivity.class);
	}

	/** The screen's own header (after the list's pull header). */
	private static View header(ListView list) {
		// The last header, at header count minus one, is the screen's own; the ones before it
		// belong to the list's pull header. With two headers that is index 1.
		return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
	}

	/** Types the code into the list's header and presses the keyboard's done key. */
	private static void enter(InviteCodeActivity screen, String code) {
		// The field is found in the header view that the list's wrapping adapter returns for a
		// header position.
		EditText et = (EditText) header((ListView) screen.findViewById(R.id.activity_invite_code_lv)).findViewById(R.id.invite_code_et);
		et.setText(code);
		// The done action fires the field's editor listener, which sends the code, as the
		// keyboard's key would.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}
}
