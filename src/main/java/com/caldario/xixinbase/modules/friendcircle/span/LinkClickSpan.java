/*
 * Renders a blue, non-underlined link and opens its URL when tapped. Depending on the terminal
 * type reported by XiXinApplication, the URL goes either to ActivityJumpManager's browser or to a
 * static method that is looked up by name at run time from two public fields.
 */
package com.caldario.xixinbase.modules.friendcircle.span;

import android.app.Activity;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LinkClickSpan extends ClickableSpan {

	/**
	 * Both fields are public and mutable, so other code can redirect the share jump to another
	 * class or method. The method is invoked with the Class object as receiver, so it must be
	 * static and take (Activity, int, ArticlesInfo) for the call to succeed.
	 */
	public static String jumpClassName = "com.caldario.xixin.util.XiXinJumpActivityManager";
	public static String jumpClassMethod = "jumpShareBrowser";
	private String url;
	private Activity act;

	public LinkClickSpan() {
		super();
	}
	
	public LinkClickSpan(String url,Activity act){
		super();
		this.url=url;
		this.act=act;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#0079FF"));
		ds.setAntiAlias(true);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// A non-null tag under R.id.tag_id turns this click into a no-op. The tag is cleared at
		// the end either way, so one tag suppresses exactly one click; an empty URL also does
		// nothing.
		Object obj = widget.getTag(R.id.tag_id);
		if (obj == null && !TextUtils.isEmpty(url)) {
			// Terminal type 4 opens the URL in the in-app browser titled with the friend circle
			// string; any other type goes through the reflective share jump.
			if(XiXinApplication.getTERM_TYPE()==4){
				ActivityJumpManager.jumpToBrowser(act, R.string.friend_circle, url, null, null);
			}else{
				jumpToShareBrowser();
			}
			
			Spannable spannable = (Spannable) ((TextView) widget).getText();
			Selection.removeSelection(spannable);
		}
		widget.setTag(R.id.tag_id, null);
	}

	/**
	 * Wraps the URL in an ArticlesInfo with only its content URL set. Any lookup or invocation
	 * failure is printed and swallowed, so a missing class or method leaves the click with no
	 * visible effect.
	 */
	private void jumpToShareBrowser() {
		ArticlesInfo articleInfo = new ArticlesInfo();
		articleInfo.setContentUrl(url);
		try {
			Class clz = Class.forName(jumpClassName);
			Method method = clz.getMethod(jumpClassMethod, Activity.class, int.class,ArticlesInfo.class);
			method.invoke(clz, act, R.string.space, articleInfo);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}
