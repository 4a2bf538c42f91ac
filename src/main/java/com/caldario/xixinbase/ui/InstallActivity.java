/*
 * Runs when the update notification is tapped. It cancels that notification, hands the APK path
 * from the intent to the system package installer and finishes at once, without a screen of its
 * own.
 */
package com.caldario.xixinbase.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.util.CWUpdate;

/**
 * 类说明：用来点击通知栏进行安装
 */
public class InstallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
		if(mNotificationManager != null){
			// Cancels the notification with this fixed id so it does not stay after the tap.
			mNotificationManager.cancel(90465501);
		}
		String apkFilePath = getIntent().getStringExtra(CWUpdate.UpdateVersion.APK_FILE_PATH);
		// A null or empty path skips the installer, and the activity just closes.
		if(apkFilePath != null && !"".equals(apkFilePath)){
			Uri uri = Uri.parse("file://" + apkFilePath);  
			Intent intent = new Intent(Intent.ACTION_VIEW);   
			// NEW_TASK lets the installer run in its own task, since this activity finishes right
			// away.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);  
			intent.setDataAndType(uri, "application/vnd.android.package-archive");  
			startActivityForResult(intent, 0); 
		}
		finish();
	}
	 
	 @Override  
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
         // Only logs, because finish has already been called after the launch.
         CWLog.d("debug", "requestCode:"+requestCode+"     resultCode:"+resultCode);
     }
}
