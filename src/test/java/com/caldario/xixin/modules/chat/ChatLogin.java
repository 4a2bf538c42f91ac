package com.caldario.xixin.modules.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.tcp.ChatService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppLogin;

/** Signs a user in for the chat tests the way LoginActivity does after its login button. */
public final class ChatLogin {
	private ChatLogin() {
	}

	/** Polls the main looper until the condition holds. */
	public static void await(java.util.concurrent.Callable<Boolean> condition) {
		AppLogin.waitUntil(condition);
	}

	public static UserInfo login(String name, String password) {
		UserInfo user = AppLogin.loginThroughDao(name, password);
		XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
		// a user of an earlier test in this JVM may still be online: wait for this user's own connection
		TCPCommand.getInstance().setOnlineStatus(-1);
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
