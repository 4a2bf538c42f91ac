/*
 * Runs start-up work in a fixed order: starts an update check against TPAction.UPGRADE_MOBILE_URL,
 * clears data through the inherited logOutDB, then creates the fixed session for the given
 * situation and chat type, which defaults to 0.
 */
package com.caldario.xixin.util;

import android.content.Context;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.util.CWUpdate;
import com.caldario.xixinbase.util.TPAction;

public class ProgramInitHelper {

	public static void initProgramm(Context context, int situation,
			int chatType) {
		update(context);
		LogoutUtil.logOutDB();
		SessionDao.createFixSession(situation, chatType);

	}

	public static void initProgramm(Context context, int situation) {
		initProgramm(context, situation, 0);
	}

	private static void update(Context context) {
		CWUpdate update = new CWUpdate(context, TPAction.UPGRADE_MOBILE_URL, new CWUpdate.Callback() {
			@Override
			public void excuteSelfMethod() {

			}

			@Override
			public void excuteSelfMethod(Object... obj) {
				// The second argument carries the update status: when obj[1] prints as "-2", as in
				// excuteSelfMethod(x, -2), a long error toast reports the failed APK download;
				// calls with fewer than two arguments are ignored.
				if (obj.length > 1) {
					String msg = obj[1] + "";
					if (msg.equals("-2")) {
						CWToast.makeText_3(context, R.string.download_apk_failed, Toast.LENGTH_LONG)
								.setToastType(CWToast.TOAST_TYPE_ERROR).show();
					}
				}
			}
		});
		update.excute(true);
	}

}
