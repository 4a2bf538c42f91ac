package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.util.TPRequestUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** For the screen tests: a user logged in as LoginActivity leaves the app after login, and a bounded wait. */
public final class AppLogin {
	private AppLogin() {
	}

	/** Registers a user on the stand-in server (password "pw") and signs it in. */
	public static UserInfo login(String name, int role) {
		StubServer server = server();
		return signIn(server.registerUser(name, "pw", role), name, role);
	}

	/** Signs in a user the server already has: a token, the stored user, its id and the auto-login flag. */
	public static UserInfo signIn(int userId, String name, int role) {
		StubServer server = server();
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(0, server.issueToken(userId), userId + "", "2.0", "all", "", 0, "", "bearer"));
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(name);
		user.setUserRole(role);
		user.setDocumentCreateStatus(1);
		return keep(user);
	}

	/** Logs in through LoginDao and TPRequestUtil, as the login button does. */
	public static UserInfo loginThroughDao(String name, String password) {
		server();
		final AtomicReference<Object> got = new AtomicReference<Object>();
		LoginDao.login(name, password, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				TPRequestUtil.fillUserInfoBase(new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data) {
						got.set(data);
					}

					@Override
					public void failed(int errCode, Object data) {
						got.set("user info " + errCode);
					}
				});
			}

			@Override
			public void failed(int errCode, Object data) {
				got.set("login " + errCode);
			}
		});
		waitUntil(() -> got.get() != null);
		if (!(got.get() instanceof UserInfo)) {
			throw new AssertionError(String.valueOf(got.get()));
		}
		return keep((UserInfo) got.get());
	}

	private static StubServer server() {
		try {
			return StubSetting.point();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static UserInfo keep(UserInfo user) {
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		app.setUserInfoStore(user);
		app.setLogin(true);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", user.getUserId());
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		RelationDao.getInstance().setUserRole(user.getUserRole());
		return user;
	}

	/** Runs the main looper (50 ms of its clock a step) until the condition holds; fails after 60 s. */
	public static boolean waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return true;
	}

	/** Lets the app's repeat-click window (XixinOnClickListener, 1 s) pass. */
	public static void nextClick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Clicks the shown view under root whose text is text; returns whether there was one. */
	public static boolean clickText(View root, CharSequence text) {
		if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (clickText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text of the newest toast (CWToast shows its text in a TextView), or null. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
	}
}
