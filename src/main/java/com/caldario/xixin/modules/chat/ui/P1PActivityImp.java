/*
 * Provides the app's navigation for the P1PActivity base class: choosing friends to receive
 * recorded media, and opening the browser screen.
 */
package com.caldario.xixin.modules.chat.ui;

import android.app.Activity;
import android.content.Intent;

import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.ui.XixinPaiYiPaiBrowserActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;

public class P1PActivityImp extends P1PActivity {

	@Override
	public void jumpToChooseFriendsWithMedia(Activity activity,
			int jumpActivityId, long timeLength, String mediaPath,
			int multimediatype, int friendLevel) {
		// Any friend level other than 1006 is forced to 1001. For example, 1003 becomes 1001.
		if(friendLevel != 1006){
			friendLevel = 1001;
		}
		XiXinJumpActivityManager.jumpToSelectFriend(activity, jumpActivityId, 1, friendLevel, mediaPath, multimediatype, timeLength);
	}

	@Override
	public void jumpToBrowserActivity(Activity act, String path, String title, int sendType, int gotoBackId) {
		Intent intent = new Intent(act, XixinPaiYiPaiBrowserActivity.class);
		// The URL, title and send type are added, and the jump happens, only when the base class's
		// setMediaPath returns true.
		if (super.setMediaPath(intent)) {
			intent.putExtra("INTENT_STRING_URL", path);
			intent.putExtra("INTENT_STRING_TITLE", title);
			intent.putExtra("type", sendType);
			ChatJumpManager.jumpToBrowserPaiYiPai(act, intent, gotoBackId);
		}
	}
}
