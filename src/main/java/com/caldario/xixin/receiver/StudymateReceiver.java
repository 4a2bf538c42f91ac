/*
 * Reacts to three broadcast actions. A forced-offline or token-unauthorized action releases the
 * TCP command resources and shows a dialog on the top activity that cannot be cancelled, and its
 * confirm button logs the user out. A connectivity change asks TCPConnectHelper to log in again.
 * The token dialog is gated by a per-instance flag, so once it has been shown, later token
 * broadcasts to the same receiver instance skip it.
 */
package com.caldario.xixin.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.util.LogoutUtil;
import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWDialog;

import java.util.List;

public class StudymateReceiver extends BroadcastReceiver {

	private final String TAG = "StudymateReceiver";
	/**
	 * Becomes true only after the token dialog was actually shown; nothing in this class sets it
	 * back to false.
	 */
	private boolean isShowTokenUnauthor;
	/**
	 * Monitor held while the token-unauthorized dialog is built and shown.
	 */
	private Object tokenUnauthor = new Object();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			CWLog.d(TAG, "intent.getAction()=" + intent.getAction());
			if ("ACTION_OFF_LINE".equals(intent.getAction())) {
				// Runs before the dialog code, so resources are released even when the activity
				// stack is empty and no dialog appears.
				TCPCommand.getInstance().releaseResource(
						context.getApplicationContext());
				// The application context is used only to look up strings; the dialog itself is
				// attached to the top activity.
				alterOffLineDialog(context.getApplicationContext());
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				TCPConnectHelper.getInstance().loginOnNeting(context);
			}else if ("TOKEN_UNAUTHORIZED".equals(intent
					.getAction())) {
				TCPCommand.getInstance().releaseResource(
						context.getApplicationContext());
				if (!isShowTokenUnauthor) {
					synchronized (tokenUnauthor) {
						alterTokenUnauthorizedDialog(context.getApplicationContext());
					}
				}
			}
		}
	}

	private void alterOffLineDialog(final Context context) {
		List<XiXinActivityManager.ActivityInfo> list = XiXinActivityManager.getInstance()
				.getActivityList();
		if (list != null && list.size() > 0) {
			// The last entry of the manager's list is taken as the activity currently on top.
			final Activity act = list.get(list.size() - 1).getActivity();
			final CWDialog mDialog = new CWDialog(act, false, false);
			mDialog.setTitle(R.string.log_out_tip);
			mDialog.setTitleTextColor(Color.BLACK);
			mDialog.setMessage(context.getString(R.string.mutual_exclusion_offline),18,Color.BLACK);
			mDialog.setNeutralButton(context.getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogoutUtil.logOut(
									(XiXinApplication) act.getApplication(), act);
						}
					});
			// With cancelling disabled, the confirm button is the only way to dismiss the dialog,
			// and it always logs out.
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}
	
	private void alterTokenUnauthorizedDialog(final Context context) {
		CWLog.d(TAG, "alterTokenUnauthorizedDialog弹出Token过期提示框!");
		List<XiXinActivityManager.ActivityInfo> list = XiXinActivityManager.getInstance()
				.getActivityList();
		if (list != null && list.size() > 0) {
			final Activity act = list.get(list.size() - 1).getActivity();
			final CWDialog mDialog = new CWDialog(act, false, false);
			mDialog.setTitle(R.string.warm_tip);
			mDialog.setTitleTextColor(Color.BLACK);
			mDialog.setMessage(context.getString(R.string.mutual_exclusion_token_unauthorized),18,Color.BLACK);
			mDialog.setNeutralButton(context.getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogoutUtil.logOut(
									(XiXinApplication) act.getApplication(), act);
						}
					});
			mDialog.setCancelable(false);
			mDialog.show();
			// Set only inside the non-empty branch, so if no activity existed the flag stays false
			// and the next token broadcast tries again.
			isShowTokenUnauthor = true;
		}
	}
}
