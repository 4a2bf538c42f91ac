package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.ui.MessageAndMateFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.util.ActivityJumpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 62: a study-mate profile loads the user from the server; a mate gets "message", a stranger "add". */
@RunWith(RobolectricTestRunner.class)
public class StudyMateInfoActivityTest {

	@Test
	public void profileShowsServerNameAndMateState() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime();
		UserInfo me = AppLogin.login("me" + tag, 1);
		int zhang = server.registerUser("zhang" + tag, "pw", 1);
		int wang = server.registerUser("wang" + tag, "pw", 1);
		RelationRoutes.befriend(server, me.getUserId(), zhang);
		RelationDao.getInstance().refreshFriendList();
		AppLogin.waitUntil(() -> RelationDao.getInstance().getFriends().size() == 1);

		ActivityController<MessageAndMateFragment> tab = Robolectric.buildActivity(MessageAndMateFragment.class,
				ActivityJumpManager.getBaseIntent(0, RuntimeEnvironment.getApplication(), MessageAndMateFragment.class)).setup();
		Activity list = tab.get();
		Activity mate = open(list, zhang);
		assertEquals("zhang" + tag, ((TextView) mate.findViewById(R.id.fragment_study_mate_name_tv)).getText().toString());
		assertEquals(mate.getString(R.string.start_chat), ((Button) mate.findViewById(R.id.activity_study_mate_btn)).getText().toString());

		Activity stranger = open(list, wang);
		assertEquals("wang" + tag, ((TextView) stranger.findViewById(R.id.fragment_study_mate_name_tv)).getText().toString());
		assertEquals(stranger.getString(R.string.add_mate), ((Button) stranger.findViewById(R.id.activity_study_mate_btn)).getText().toString());
		tab.pause().stop().destroy();
	}

	/** Opens the profile of a user known only by id, as the list's jump does, and waits for the server's answer. */
	private static Activity open(Activity from, int userId) throws Exception {
		UserInfo u = new UserInfo();
		u.setUserId(userId);
		StudyMateJumpManager.jumpToStudyMateInfo(from, u, 0);
		Intent intent = shadowOf(from).getNextStartedActivity();
		final Activity info = Robolectric.buildActivity(StudyMateInfoActivity.class, intent).setup().get();
		final TextView name = (TextView) info.findViewById(R.id.fragment_study_mate_name_tv);
		AppLogin.waitUntil(() -> name.getText().length() > 0);
		return info;
	}
}
