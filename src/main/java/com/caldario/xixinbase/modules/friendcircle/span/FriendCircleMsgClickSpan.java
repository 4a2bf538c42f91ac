/*
 * Makes a stretch of text in a TextView clickable for one friend circle message, reporting taps
 * through MsgEventCallBack together with a main message id. A click clears the text selection and
 * then forwards the stored message and id to the callback, if one is set.
 */
package com.caldario.xixinbase.modules.friendcircle.span;

import android.graphics.Paint;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;

public class FriendCircleMsgClickSpan extends ClickableSpan {
	private FriendGroupMsg mFgm;
	private MsgEventCallBack mMsgCallBack;
	private String mMainMsgId;

	/**
	 * Sets the main message id but no callback; setMsgEventCallBack must be called before clicks
	 * report anything.
	 */
	public FriendCircleMsgClickSpan(FriendGroupMsg fgm, String mainMsgId) {
		this.mFgm = fgm;
		this.mMainMsgId = mainMsgId;
	}

	/**
	 * Sets a callback but leaves the main message id null, so click receives null as its second
	 * argument.
	 */
	public FriendCircleMsgClickSpan(FriendGroupMsg fgm, MsgEventCallBack callback) {
		this.mFgm = fgm;
		this.mMsgCallBack = callback;
	}

	public String getMainFriendGroupMsgId() {
		return mMainMsgId;
	}

	public FriendGroupMsg getFgm() {
		return mFgm;
	}

	public void setFgm(FriendGroupMsg fgm) {
		this.mFgm = fgm;
	}

	@Override
	public void onClick(View widget) {
		// Assumes the widget is a TextView whose text is Spannable; removing the selection clears
		// the highlight left after the tap.
		Spannable spannable = (Spannable) ((TextView) widget).getText();
		Selection.removeSelection(spannable);
		callback();
	}

	public void callback() {
		if (mMsgCallBack != null) {
			mMsgCallBack.click(mFgm, mMainMsgId);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setAntiAlias(true);
		Paint.FontMetrics fm = ds.getFontMetrics();
		fm.leading = DeviceUtils.dip2px(2);
		ds.setUnderlineText(false);
	}

	public MsgEventCallBack getMsgEventCallBack() {
		return mMsgCallBack;
	}

	public void setMsgEventCallBack(MsgEventCallBack msgCallBack) {
		this.mMsgCallBack = msgCallBack;
	}

	public interface MsgEventCallBack {
		void click(FriendGroupMsg fgm, String mainMsgId);
	}

}
