package com.caldario.xixin.modules.topic.ui;

import android.os.Looper;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.StubSetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the topic screen tests: a pupil stored with its id and a token, as LoginActivity keeps one after login. */
final class TopicLogin {
	private TopicLogin() {
	}

	static int pupil(String name) throws Exception {
		StubServer server = StubSetting.point();
		int userId = server.registerUser(name, "pw", 1);
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(0, server.issueToken(userId), userId + "", "2.0", "all", "", 0, "", "bearer"));
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(name);
		user.setUserRole(1);
		user.setDocumentCreateStatus(1);
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(user);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", userId);
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		return userId;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}
}
