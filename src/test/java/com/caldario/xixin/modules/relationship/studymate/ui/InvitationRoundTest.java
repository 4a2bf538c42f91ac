package com.caldario.xixin.modules.relationship.studymate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.ui.MessageAndMateFragment;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.util.ActivityJumpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Job 64: invitations sent from two profiles land in the receiver's inbox (received list), and
 * agreeing to one from the inviter's profile makes the two mates. Without an avatar no invitation goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationRoundTest {

	@Test
	public void sentInvitationsReachTheInboxAndAgreeingMakesMates() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime();
		int receiver = server.registerUser("bo" + tag, "pw", 1);

		// no avatar yet: the profile asks to complete it and sends nothing
		AppLogin.login("kai" + tag, 1);
		profile(receiver, 0).findViewById(R.id.activity_study_mate_btn).performClick();
		assertEquals(0, received(server, receiver, "bo" + tag).size());

		invite(server, "an" + tag, receiver, "hello");
		invite(server, "cy" + tag, receiver, "study together");

		AppLogin.signIn(receiver, "bo" + tag, 1);
		List<Invitation> inbox = received(server, receiver, null);
		List<String> from = new ArrayList<String>();
		for (Invitation i : inbox) {
			from.add(i.getSenderInfo().getUserName() + ":" + i.getContent());
		}
		Collections.sort(from);
		assertEquals("[an" + tag + ":hello, cy" + tag + ":study together]", from.toString());

		// agree to the first one from the inviter's profile (jump type 1)
		Invitation first = inbox.get(0);
		UserInfo me = ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo();
		me.setAvatar("http://127.0.0.1/a.png");
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(me);
		Intent intent = fromMatesTab(list -> StudyMateJumpManager.jumpToStudyMateInfo(list, first.getSenderInfo(), first, 1));
		final StudyMateInfoActivity info = Robolectric.buildActivity(StudyMateInfoActivity.class, intent).setup().get();
		info.findViewById(R.id.activity_study_mate_btn).performClick();
		final TextView tip = (TextView) info.findViewById(R.id.activity_study_mate_friends_tip_tv);
		AppLogin.waitUntil(() -> tip.getText().length() > 0);

		RelationDao.getInstance().refreshFriendList();
		AppLogin.waitUntil(() -> RelationDao.getInstance().getFriends().size() == 1);
		assertEquals(first.getSenderId(), RelationDao.getInstance().getFriends().get(0).getUserId());
	}

	/** The inviter logs in with an avatar and sends from the receiver's profile. */
	private static void invite(StubServer server, String name, int receiver, String reason) throws Exception {
		UserInfo me = AppLogin.login(name, 1);
		me.setAvatar("http://127.0.0.1/" + name + ".png");
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(me);
		final StudyMateInfoActivity info = profile(receiver, 0);
		info.sendAddMateInvi(reason, 0);
		AppLogin.waitUntil(info::isFinishing);
	}

	private static StudyMateInfoActivity profile(int userId, int jumpType) {
		UserInfo u = new UserInfo();
		u.setUserId(userId);
		return Robolectric.buildActivity(StudyMateInfoActivity.class,
				fromMatesTab(list -> StudyMateJumpManager.jumpToStudyMateInfo(list, u, jumpType))).setup().get();
	}

	/** The screen the mates tab opens; the tab is closed again so that its list leaves the window. */
	private static Intent fromMatesTab(Consumer<MessageAndMateFragment> jump) {
		ActivityController<MessageAndMateFragment> tab = Robolectric.buildActivity(MessageAndMateFragment.class,
				ActivityJumpManager.getBaseIntent(0, RuntimeEnvironment.getApplication(), MessageAndMateFragment.class)).setup();
		jump.accept(tab.get());
		Intent intent = shadowOf(tab.get()).getNextStartedActivity();
		tab.pause().stop().destroy();
		return intent;
	}

	/** The receiver's received list, as InviteStudyMateMsgActivity's net load asks for it. */
	@SuppressWarnings("unchecked")
	private static List<Invitation> received(StubServer server, int receiver, String asName) throws Exception {
		if (asName != null) {
			// ask as the receiver without changing the signed-in user of the screens
			com.caldario.libs.utils.AsyncHttpRequest.setVerifyInfo(new com.caldario.libs.utils.AsyncHttpRequest.VerifyInfo(0,
					server.issueToken(receiver), receiver + "", "2.0", "all", "", 0, "", "bearer"));
		}
		final AtomicReference<Object> got = new AtomicReference<Object>();
		StudyMateResquestUtil.getMyReceiveAndSenderInfo(1, 50, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				got.set(data);
			}

			@Override
			public void failed(int errCode) {
				got.set("failed " + errCode);
			}
		});
		AppLogin.waitUntil(() -> got.get() != null);
		assertTrue(String.valueOf(got.get()), got.get() instanceof List);
		return (List<Invitation>) got.get();
	}
}
