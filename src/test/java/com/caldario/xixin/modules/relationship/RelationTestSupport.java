package com.caldario.xixin.modules.relationship;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Logs a registered user in the way LoginActivity does after a successful login. */
public final class RelationTestSupport {
	private RelationTestSupport() {
	}

	public static UserInfo login(StubServer server, String name, int role) {
		return signIn(server, server.registerUser(name, "pw", role), name, role);
	}

	/** Signs in a user the server already has. */
	public static UserInfo signIn(StubServer server, int userId, String name, int role) {
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(0, server.issueToken(userId), userId + "", "2.0", "all", "", 0, "", "bearer"));
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(name);
		user.setUserRole(role);
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		app.setUserInfoStore(user);
		app.setLogin(true);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", userId);
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		RelationDao.getInstance().setUserRole(role);
		return user;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		try {
			if (!condition.call()) {
				throw new AssertionError("timed out");
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
