/*
 * Marks a user's name in a TextView as clickable, drawing it in a fixed blue-grey without
 * underline. Taps pass the stored user info and id to an optional UserNameEventCallBack.
 */
package com.caldario.xixinbase.modules.friendcircle.span;

import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.caldario.xixinbase.bean.BaseUserInfo;

public class UserClickSpan extends ClickableSpan {

	private BaseUserInfo mUserInfo;

	private final int red = 101;
	private final int green = 118;
	private final int blue = 156;
	private long mUserId;
	private UserNameEventCallBack mUserClickCallBack;

	/**
	 * The info and id are kept separately, so the callback receives the id even when the info
	 * object is null.
	 */
	public UserClickSpan(BaseUserInfo userinfo, long userId) {
		this.mUserInfo = userinfo;
		this.mUserId = userId;
	}

	@Override
	public void onClick(View widget) {
		if (mUserClickCallBack != null) {
			mUserClickCallBack.click(mUserInfo, mUserId);
		}
		Spannable spannable = (Spannable) ((TextView) widget).getText();
		Selection.removeSelection(spannable);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#7a91c5"));
		ds.setAntiAlias(true);
		ds.setUnderlineText(false);
	}

	public UserNameEventCallBack getUserClickCallBack() {
		return mUserClickCallBack;
	}

	public void setUserClickCallBack(UserNameEventCallBack userClickCallBack) {
		this.mUserClickCallBack = userClickCallBack;
	}

	public interface UserNameEventCallBack {
		void click(BaseUserInfo userInfo, long userId);
	}

}
