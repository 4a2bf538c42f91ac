/*
 * A full-screen dialog whose content always replaces the whole window and can pop in with a scale
 * animation. CWDialog's setMessage and setContentView(int) also route through the overridden
 * setContentView(View), so here they replace the whole window too.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 弹出式对话框：铺满屏幕的半透明背景（bgColor）上居中显示一个自定义布局。
 */
public class CWPopDialog extends CWDialog
{
	private View mPopView;

	public CWPopDialog(Context context, boolean isTransParent, String bgColor)
	{
		super(context, bgColor, isTransParent, false, true);
	}

	@Override
	public void setContentView(View view)
	{
		mPopView = view;
		setContentView(view, true);
	}

	/**
	 * @param anim true 时内容以缩放动画弹出
	 */
	@Override
	public void showDialog(boolean anim)
	{
		show();
		if (anim && mPopView != null)
		{
			// Scales from 80% to full size about the view's centre over 200 ms. It starts after
			// show, once the view is attached.
			ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(200);
			mPopView.startAnimation(scale);
		}
	}
}
