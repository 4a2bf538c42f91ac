package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.LocalActivityHost;
import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.StudentMainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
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

	/**
	 * The start as the user meets it: registers a pupil (password "pw") on the stand-in unless the test
	 * has (to give it what it had before this start), opens the
	 * launcher screen, types the account and password, taps login and opens the home it starts,
	 * whose tab screens have the home as their parent.
	 */
	public static StudentMainActivity studentHome(String name) {
		if (server().table(UserRoutes.USERS).find("userName", name) == null) {
			server().registerUser(name, "pw", 1);
		}
		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		LocalActivityHost.allow();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();
		return follow(StudentMainActivity.class);
	}

	/** Taps the home's menu entry (e.g. R.id.student_main_talk_after_tv), lets the clock pass, and gives the tab's screen. */
	public static Activity tab(StudentMainActivity home, int menuId) {
		nextClick();
		home.findViewById(menuId).performClick();
		nextClick();
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/** Waits for the app to start a screen of the class (others started meanwhile are passed over) and opens it with the app's intent. */
	public static <T extends Activity> T follow(Class<T> screen) {
		final Intent[] started = new Intent[1];
		waitUntil(() -> {
			Intent next;
			while (started[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
					started[0] = next;
				}
			}
			return started[0] != null;
		});
		T opened = Robolectric.buildActivity(screen, started[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return opened;
	}

	/** Hands the result a finished picker set back to the screen that opened it, as the system does. */
	public static void returnResult(Activity opener, Activity picker) {
		shadowOf(opener).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * A rule for tests that reach the stand-in: the test fails if a request of its run found no
	 * route (the stand-in prints "no route: METHOD path" for each).
	 */
	public static final class AllRouted extends ExternalResource {
		@Override
		protected void before() {
			server().unanswered.clear();
		}

		@Override
		protected void after() {
			if (!server().unanswered.isEmpty()) {
				throw new AssertionError("no route: " + server().unanswered);
			}
		}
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
