/*
 * Browser screen for sharing an ArticlesInfo passed in the "article" extra. preCreate reads the
 * article, sets the title and path, extracts a numeric account id from its URL and builds the
 * XixinShareHandler. The right button copies the page's current URL and title into the article and
 * opens the handler's operation dialog. When a picked-user list comes back in onActivityResult,
 * the handler receives those users and shows the share dialog with the current user's bubble,
 * medal, headwear and VIP values.
 */
package com.caldario.xixin.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.caldario.xixin.util.XixinShareHandler;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.ui.XixinBrowserActivity;

import java.util.List;

public class XixinShareBrowserActivity extends XixinBrowserActivity{
	/**
	 * Null when the launch intent has no "article" extra; the click handler and the share handler
	 * both work on this same object.
	 */
	private ArticlesInfo mArticlesInfo;
	private XixinShareHandler mOpeHandle;
	private String accountString = "&source=mp_caldario_com";
	private String accountIdString = "publicId=";
	/**
	 * Stays -1 unless preCreate finds a parsable id between accountIdString and accountString in
	 * the article URL.
	 */
	private int accountId = -1;
	@Override
	public void initEvent() {
		super.initEvent();
		setRightBtnListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View view) {
				
				String title = getTitleText();
				
				// Non-empty values of mCurrentUrl and the page title overwrite the article's
				// fields in place before the dialog opens, so the handler sees the page currently
				// shown.
				if(!TextUtils.isEmpty(mCurrentUrl)){
					mArticlesInfo.setContentUrl(mCurrentUrl);
				}
				
				if(!TextUtils.isEmpty(title)){
					mArticlesInfo.setTitle(title);
				}
				
				
				mOpeHandle.showOpeDialog();
			}
		});
	}
	
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void preCreate() {
		super.preCreate();
		Intent in = getIntent();
		if (in != null) {
			mArticlesInfo = (ArticlesInfo) in.getSerializableExtra("article");
			if (mArticlesInfo != null) {
				setTitle(mArticlesInfo.getTitle());
				setPath(mArticlesInfo.getContentUrl());
			}
			
			// The account id is cut out of the text between "publicId=" and
			// "&source=mp_caldario_com". For "...publicId=42&source=mp_caldario_com" that gives 42.
			String url = mArticlesInfo != null ? mArticlesInfo.getContentUrl() : null;
			if(url!=null && url.indexOf(accountString)!=-1){
				// If "publicId=" is absent or does not come before the source marker, nothing is read.
				int s = url.indexOf(accountIdString);
				int end = url.indexOf(accountString);
				if(s!=-1 && s+accountIdString.length()<=end){
					s += accountIdString.length();
					String e = url.substring(s, end);
					// A non-numeric slice leaves accountId at -1, as does an absent source marker.
					try {
						accountId = Integer.parseInt(e);
					} catch (NumberFormatException ex) {
						accountId = -1;
					}
				}
			}
			
			// The handler is built whenever the launch intent exists, even if the article is null,
			// and receives the final accountId.
			mOpeHandle = new XixinShareHandler(XixinShareBrowserActivity.this,mArticlesInfo,accountId);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == Activity.RESULT_OK) {
				// The user list arrives as a serializable under INTENT_FLAG_OBJ, and a null list
				// shows no dialog; any exception on this path, such as a null data intent, is
				// caught and printed.
				@SuppressWarnings("unchecked")
				List<ChatUserBaseInfo> chatUserInfo = (List<ChatUserBaseInfo>) data
						.getSerializableExtra("INTENT_FLAG_OBJ");

				if (chatUserInfo != null) {
					mOpeHandle.setUserInfo(chatUserInfo);
					mOpeHandle.showShareDialog(getUserInfo().getQipao() == null ? null : getUserInfo().getQipao().getId(),
							MessageUtil.getUserMedal(getUserInfo().getMedal()),
							getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
							MessageUtil.getUserVIP(getUserInfo().getVip()));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
