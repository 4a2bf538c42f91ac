package com.caldario.xixin.modules.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.tcp.ChatService;
import com.caldario.xixinbase.util.TPRequestUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Signs a user in for the chat tests the way LoginActivity does after its login button. */
public final class ChatLogin {
	private ChatLogin() {
	}

	/** Polls the main looper until the condition holds (at most ~20 s). */
	public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	public static UserInfo login(String name, String password) throws Exception {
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
						got.set("user info failed " + errCode);
					}
				});
			}

			@Override
			public void failed(int errCode, Object data) {
				got.set("failed " + errCode);
			}
		});
		await(() -> got.get() != null);
		assertTrue(String.valueOf(got.get()), got.get() instanceof UserInfo);
		UserInfo user = (UserInfo) got.get();
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		app.setUserInfoStore(user);
		app.setLogin(true);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", user.getUserId());
		CWSys.setSharedBoolean("AUTO_LOGIN19", true);
		RelationDao.getInstance().setUserRole(user.getUserRole());
		TCPConnectHelper.getInstance().setContext(app, app);
		TCPConnectHelper.getInstance().loginOnNeting(app);
		// the host records started services without running them: run the chat service as asked
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (ChatService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
			}
		}
		await(() -> TCPCommand.getInstance().getOnlineStatus() == 1);
		return user;
	}
}
