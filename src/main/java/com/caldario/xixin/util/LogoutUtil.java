/*
 * Logs the user out in a fixed order: marks the application logged out, releases the TCP helper,
 * turns off the "AUTO_LOGIN19" auto-login flag, opens the login screen, then calls the inherited
 * doExit with false.
 */
package com.caldario.xixin.util;

import android.content.Context;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.application.XiXinApplication;

public class LogoutUtil extends com.caldario.xixinbase.util.LogoutUtil {

	public static void logOut(XiXinApplication app,Context context){
		app.setLogin(false);
		TCPConnectHelper.getInstance().release();
		CWSys.setSharedBoolean("AUTO_LOGIN19", false);
		XiXinJumpActivityManager.jumpToLogin(context);
		doExit(false, context);
	}
}
