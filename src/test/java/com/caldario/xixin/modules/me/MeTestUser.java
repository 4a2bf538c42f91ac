package com.caldario.xixin.modules.me;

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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** For the growth and "me" screen tests: a pupil logged in as the app keeps one after login, and a bounded wait. */
public final class MeTestUser {
	private MeTestUser() {
	}

	/** Registers a pupil on the stand-in server and stores it, its id and a token as LoginActivity does. */
	public static UserInfo login(StubServer server, String name) {
		int userId = server.registerUser(name, "pw", 1);
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(0, server.issueToken(userId), userId + "", "2.0", "all", "", 0, "", "bearer"));
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(name);
		user.setUserRole(1);
		user.setDocumentCreateStatus(1);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", userId);
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		((XiXinApplication) RuntimeEnvironment.getApplication()).setUserInfoStore(user);
		return user;
	}

	/** Runs the main looper (50 ms of its clock a step) until the condition holds or 10 s pass; returns whether it held. */
	public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Clicks the view under root whose text is text; returns whether there was one. */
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
