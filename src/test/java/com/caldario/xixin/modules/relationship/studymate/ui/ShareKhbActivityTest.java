package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubServer;

/** Job 65: the invite card shows the user's code; two others redeem it once each and then show in the inviter's invite list. */
@RunWith(RobolectricTestRunner.class)
public class ShareKhbActivityTest {

	@Test
	public void inviteCodeIsRedeemedOnceAndListsTheInvitees() throws Exception {
		String tag = "" + System.nanoTime();
		UserInfo inviter = AppLogin.login("host" + tag, 1);
		ActivityController<ShareKhbActivity> card = Robolectric.buildActivity(ShareKhbActivity.class).setup();
		final TextView codeTv = (TextView) card.get().findViewById(R.id.activity_share_code_tv);
		AppLogin.waitUntil(() -> codeTv.getText().length() > 0);
		String code = codeTv.getText().toString();
		// the card's right button opens the invite-code screen
		card.get().findViewById(R.id.button_right).performClick();
		assertEquals(InviteCodeActivity.class.getName(), shadowOf(card.get()).getNextStartedActivity().getComponent().getClassName());
		card.pause().stop().destroy();

		// a user without a phone is sent to bind one first
		AppLogin.login("nophone" + tag, 1);
		redeem(code);
		assertEquals("请先绑定手机号哦~", AppLogin.latestToast());

		for (String name : new String[] { "zhang" + tag, "li" + tag }) {
			AppLogin.login(name, 1).setPhone("1380000" + name.hashCode());
			final InviteCodeActivity screen = redeem(code);
			AppLogin.waitUntil(() -> "你已领取200糖果哦！".equals(AppLogin.latestToast()));
			AppLogin.nextClick();
			enter(screen, code);
			assertEquals("你已经领取过了，每人只能领取一次哦！", AppLogin.latestToast());
		}

		AppLogin.signIn(inviter.getUserId(), inviter.getUserName(), 1);
		InviteCodeActivity mine = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.activity_invite_code_lv);
		// one row holds three invitees
		AppLogin.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		List<String> names = new ArrayList<String>();
		names.add(((TextView) row.findViewById(R.id.adapter_name_tv1)).getText().toString());
		names.add(((TextView) row.findViewById(R.id.adapter_name_tv2)).getText().toString());
		Collections.sort(names);
		assertEquals("[li" + tag + ", zhang" + tag + "]", names.toString());
		final TextView award = (TextView) header(list).findViewById(R.id.activity_add_search_my_invite_tv);
		AppLogin.waitUntil(() -> mine.getString(R.string.my_mission_invite_award, "2", "400").equals(award.getText().toString()));
		assertEquals(2, StubServer.get().table("task-codes").find("code", code).get("paid").getAsInt());
	}

	private static InviteCodeActivity redeem(String code) {
		InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		enter(screen, code);
		return screen;
	}

	/** The screen's own header (after the list's pull header). */
	private static View header(ListView list) {
		return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
	}

	/** Types the code into the list's header and presses the keyboard's done key. */
	private static void enter(InviteCodeActivity screen, String code) {
		EditText et = (EditText) header((ListView) screen.findViewById(R.id.activity_invite_code_lv)).findViewById(R.id.invite_code_et);
		et.setText(code);
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}
}
