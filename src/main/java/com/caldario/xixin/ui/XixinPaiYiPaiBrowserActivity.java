/*
 * Browser screen that exposes a JavaScript bridge named "xixin" to the page when launched with the
 * int extra "type" equal to 1. Page calls either start the P1P jump or hand the launch intent back
 * as the result with INTENT_FLAG_ACTION 5 and finish. onActivityResult passes a recharge
 * completion back into the page, or forwards a request-code-5 result to the caller.
 */
package com.caldario.xixin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixinbase.ui.XixinBrowserActivity;

public class XixinPaiYiPaiBrowserActivity extends XixinBrowserActivity{

	private static final int RECHARGE_PAIYIPAI = 1;
	
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void loadData() {
		Intent intent = getIntent();
		// The bridge is added before super.loadData so the page loaded there can already see the
		// "xixin" object; a missing extra reads as -1 and gets no bridge.
		if(intent!=null){
			int type = intent.getIntExtra("type", -1);
			if(type ==1){
				mWebView.addJavascriptInterface(new PublicAccountPaiYiPaiInterface(), "xixin");
			}
		}
		super.loadData();
	}

	private class PublicAccountPaiYiPaiInterface {
		/**
		 * 拍一拍
		 */
		public void openPaiyipai(String type, String id) {
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					ChatJumpManager.jumpToP1P(XixinPaiYiPaiBrowserActivity.this, R.string.space, "", 1, 2, 5);
				}
			});
		}

		/**
		 * 私信
		 */
		public void openChat(String type, String id, String msgType, String msgContent) {
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					// The activity's own launch intent is reused as the result, so every extra it
					// arrived with goes back to the caller along with INTENT_FLAG_ACTION 5.
					Intent data = XixinPaiYiPaiBrowserActivity.this.getIntent();
					data.putExtra("INTENT_FLAG_ACTION", 5);
					XixinPaiYiPaiBrowserActivity.this.setResult(Activity.RESULT_OK, data);
					XixinPaiYiPaiBrowserActivity.this.finish();			
				}
			});			
		}

		/**
		 * 充值
		 */
		public void openRecharge(String userId) {
		}

		/**
		 * 关闭当前界面
		 */
		public void close() {
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
				}
			});		
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RECHARGE_PAIYIPAI (1) calls the page's rechargeCallback function; request code 5 passes
		// the child's data straight up and closes this screen; other codes and non-OK results are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == RECHARGE_PAIYIPAI){
				mWebView.loadUrl("javascript:rechargeCallback()");
			}else if(requestCode == 5){
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}
}
