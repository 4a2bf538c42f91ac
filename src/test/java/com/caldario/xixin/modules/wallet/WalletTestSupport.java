package com.caldario.xixin.modules.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.util.TPRequestUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Logs a user in the way LoginActivity does after a successful login. */
public final class WalletTestSupport {
	private WalletTestSupport() {
	}

	public static UserInfo login(String name, String password) {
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
						got.set("user " + errCode);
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
		UserInfo user = (UserInfo) got.get();
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		app.setUserInfoStore(user);
		app.setLogin(true);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", user.getUserId());
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		RelationDao.getInstance().setUserRole(user.getUserRole());
		return user;
	}

	/** Lets the app's repeat-click window (XixinOnClickListener, 1 s) pass. */
	public static void nextClick() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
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
	}
}
