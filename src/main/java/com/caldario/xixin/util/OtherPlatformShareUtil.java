/*
 * Keeps one Tencent SDK instance for APPID, which initQQ creates only while the static field is
 * still null.
 */
package com.caldario.xixin.util;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class OtherPlatformShareUtil {
	
	private static final String APPID = "YOUR_QQ_APP_ID";
	
	private static Tencent mTencent;
	
	private static void initQQ(Context ctxt) {
		
		if(mTencent == null) {
			mTencent = Tencent.createInstance(APPID, ctxt);
		}
	}
}
