/*
 * Makes a stretch of text a tappable phone number drawn in blue without underline. A tap opens a
 * confirmation dialog, and only its dial button passes the number to
 * ActivityJumpManager.jumpToDialing.
 */
package com.caldario.xixinbase.modules.chat.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.widget.CWDialog;

public class PhoneClickSpan extends ClickableSpan
{
	
	private String url;

	private Activity act;

	public PhoneClickSpan(String url, Activity act)
	{
		super();

		this.url = url;
		this.act = act;
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		ds.setColor(Color.parseColor("#0079FF"));
		ds.setAntiAlias(true);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget)
	{
		// A non-null tag on the view skips this tap. The tag is cleared afterwards, so only one
		// tap is skipped for each time a tag is set.
		Object tag = widget.getTag();
		if (tag == null)
		{
			if (!TextUtils.isEmpty(url))
			{
				jumpToDialing();
				// The cast needs the widget to be a TextView holding Spannable text; clearing the
				// selection drops any highlight the tap left.
				Spannable spannable = (Spannable) ((TextView) widget).getText();
				Selection.removeSelection(spannable);
			}
		}
		widget.setTag(null);
	}
	
	private void jumpToDialing()
	{
		CWDialog dialog = new CWDialog(act, false, false);
		dialog.setMessage("拨打电话" + url + "？");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface d, int which)
			{
				ActivityJumpManager.jumpToDialing(act, url);
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
