package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ui.MessageListFragment;
import com.caldario.xixin.modules.relationship.family.ui.FamilyTreeFragment;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.db.db.InvitationDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppLogin;
import stubserver.StubSetting;

/** Job 11: the parent home switches between messages and the family tree; family invitations show on the family tab. */
@RunWith(RobolectricTestRunner.class)
public class ParentMainActivityTest {

	@Test
	public void tabsSwitchAndFamilyTabCountsUnreadInvitations() throws Exception {
		StubSetting.point();
		AppLogin.login("parenthome1", 4);
		// two unread family invitations (data type 2) and one mate invitation (1) are stored
		List<Invitation> family = new ArrayList<Invitation>();
		family.add(invitation("fi-1"));
		family.add(invitation("fi-2"));
		List<Invitation> mate = new ArrayList<Invitation>();
		mate.add(invitation("mi-1"));
		InvitationDao.getInstance().insertInvitations(family, Invitation.Type.RECEVICE, 2);
		InvitationDao.getInstance().insertInvitations(mate, Invitation.Type.RECEVICE, 1);
		AppLogin.waitUntil(() -> InvitationDB.getUnreadInvitationMsgCount(2) == 2 && InvitationDB.getUnreadInvitationMsgCount(1) == 1);

		ActivityController<ParentMainActivity> controller = Robolectric.buildActivity(ParentMainActivity.class).setup();
		ParentMainActivity activity = controller.get();
		final TextView badge = (TextView) activity.findViewById(R.id.right_indicate_text);
		TextView title = (TextView) activity.findViewById(R.id.title_center);
		assertEquals(activity.getString(R.string.message), title.getText().toString());
		assertTrue(visible(activity, MessageListFragment.class));

		// the menu opens, then the family tab (bound first), then the messages tab
		ViewGroup menu = (ViewGroup) activity.findViewById(R.id.parent_main_tabmenu);
		menu.getChildAt(0).performClick();
		ViewGroup pages = (ViewGroup) menu.getChildAt(1);
		pages.getChildAt(0).performClick();
		AppLogin.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		assertEquals(activity.getString(R.string.family), title.getText().toString());
		assertTrue(visible(activity, FamilyTreeFragment.class));

		pages.getChildAt(1).performClick();
		AppLogin.waitUntil(() -> visible(activity, MessageListFragment.class));
		assertTrue(badge.getVisibility() != View.VISIBLE);
		assertEquals(activity.getString(R.string.message), title.getText().toString());
		controller.pause().stop().destroy();
	}

	private static Invitation invitation(String id) {
		Invitation invitation = new Invitation();
		invitation.setId(id);
		invitation.setRead(0);
		invitation.setAccepted(Invitation.InvitationState.UNKNOW);
		invitation.setTimestamp(System.currentTimeMillis());
		return invitation;
	}

	private static boolean visible(ParentMainActivity activity, Class<?> type) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
				return true;
			}
		}
		return false;
	}
}
