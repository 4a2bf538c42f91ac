/*
 * Builds a horizontal bar with a main image button and a hidden row of page buttons that the main
 * button shows and hides. Each bound page keeps a normal and a selected image under its index.
 * Tapping a page button first switches every page button's image so only that one shows its
 * selected image. It then reports the index, and the button's screen position, to the listener.
 */
package com.caldario.xixinbase.widget.tabmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 底部菜单：中间的主按钮（setMainBitmap）展开/收起各页按钮（bindBtnsForPage 绑定普通与选中图），
 * 点击一页按钮时该页选中并回调 OnTabBarClickListener.onMainBtnsClick。
 */
public class TabBarView extends LinearLayout
{
	public interface OnTabBarClickListener
	{
		void onMainBtnsClick(int index, int[] location);

		void onMainBtnsClick(int index);

		void onLeftBtnClick(int index);

		void onRightBtnClick(int index);
	}

	private final ImageView mMainBtn;
	private final LinearLayout mPageBtns;
	/**
	 * Index to {normal, selected} image ids; mPageViews holds that index's button, and select
	 * reads both maps by the same key.
	 */
	private final SparseArray<int[]> mPageRes = new SparseArray<int[]>();
	private final SparseArray<ImageView> mPageViews = new SparseArray<ImageView>();
	private OnTabBarClickListener mListener;

	public TabBarView(Context context)
	{
		this(context, null);
	}

	public TabBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mPageBtns = new LinearLayout(context);
		mPageBtns.setOrientation(HORIZONTAL);
		// The row starts GONE; the main button's click flips it between GONE and VISIBLE.
		mPageBtns.setVisibility(GONE);
		mMainBtn = new ImageView(context);
		mMainBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPageBtns.setVisibility(mPageBtns.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		addView(mMainBtn);
		addView(mPageBtns);
	}

	public void setOnTabBarClickListener(OnTabBarClickListener listener)
	{
		mListener = listener;
	}

	public void setMainBitmap(int resId)
	{
		mMainBtn.setImageResource(resId);
	}

	public void bindBtnsForPage(final int index, int normalRes, int selectedRes)
	{
		mPageRes.put(index, new int[]{normalRes, selectedRes});
		ImageView btn = new ImageView(getContext());
		btn.setImageResource(normalRes);
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				select(index);
				int[] location = new int[2];
				// Screen coordinates of the tapped button; the listener gets the two-argument call
				// first, then the index-only call.
				v.getLocationOnScreen(location);
				if (mListener != null)
				{
					mListener.onMainBtnsClick(index, location);
					mListener.onMainBtnsClick(index);
				}
			}
		});
		mPageViews.put(index, btn);
		mPageBtns.addView(btn);
	}

	private void select(int index)
	{
		for (int i = 0; i < mPageViews.size(); i++)
		{
			int key = mPageViews.keyAt(i);
			int[] res = mPageRes.get(key);
			// The matching key gets res[1], the selected image, and every other bound button is
			// reset to res[0].
			mPageViews.valueAt(i).setImageResource(key == index ? res[1] : res[0]);
		}
	}
}
