package com.caldario.xixin.modules.study.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Logs a pupil in the way LoginActivity leaves the app after login, and waits for answers. */
final class StudyTestSupport {
	private StudyTestSupport() {
	}

	static UserInfo login(StubServer server, String name) {
		int userId = server.registerUser(name, "pw", 1);
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(0, server.issueToken(userId), userId + "", "2.0", "all", "", 0, "", "bearer"));
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(name);
		user.setUserRole(1);
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		app.setUserInfoStore(user);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", userId);
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		return user;
	}

	/** Runs the main looper until done() holds (the app's requests answer on background threads). */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
