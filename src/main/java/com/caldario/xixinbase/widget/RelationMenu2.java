/*
 * A horizontal tab menu: one equal-width, clickable TextView per string sits over a background
 * block that slides under the selected label. A click or setCurItem goes through selectItem, which
 * starts a Scroller animation and notifies the listener. computeScroll then moves the block each
 * frame by changing its left margin. The block's size and layout params are created once in the
 * first onLayout that has menus, and computeScroll reuses those params.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.xixinbase.R;

public class RelationMenu2 extends RelativeLayout
{
	private static final int		FIVE				= 5;
	private final int				scrollDuration		= 500;
	private int						itemWidth;
	private int						itemHeight;
	private View					block;
	private LinearLayout			container;
	private String[]				menus;
	private Scroller				scroller;
	private boolean					isInit;
	private RelativeLayout.LayoutParams		params;
	private int						curIndex;
	private RelationMenu.OnSelectChangedListener	mOnSelectChangedListener;
	private Drawable				selectorDrawable;

	public RelationMenu2(Context context)
	{
		super(context);
		init(context);
	}

	public RelationMenu2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The menus and selector drawable must be read before init, because init builds the block
		// and labels from them.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.relation_menu2);
		int menusId = typedArray.getResourceId(R.styleable.relation_menu2_menus, -1);
		if (menusId != -1)
		{
			menus = typedArray.getResources().getStringArray(menusId);
		}
		selectorDrawable = typedArray.getDrawable(R.styleable.relation_menu2_selector_background);
		init(context);
	}

	public void setOnSelectChangedListener(RelationMenu.OnSelectChangedListener l)
	{
		mOnSelectChangedListener = l;
	}

	/**
	 * This only relabels the TextViews made in init, in child order, so ms needs at least one
	 * entry per existing label.
	 */
	public void setMenuArr(String[] ms)
	{
		menus = ms;
		int size = container.getChildCount();
		int tvIndex = 0;
		for (int i = 0; i < size; i++)
		{
			View view = container.getChildAt(i);
			if (view instanceof TextView)
			{
				((TextView) view).setText(ms[tvIndex]);
				tvIndex++;
			}
		}
	}

	public void setBlockGg(Drawable drawable)
	{
		selectorDrawable = drawable;
		block.setBackgroundDrawable(drawable);
	}

	public int getCurItem()
	{
		return curIndex;
	}

	public void setCurItem(int index)
	{
		// Any index at or past menus.length is ignored.
		if (index < menus.length)
		{
			selectItem(index);
		}
	}

	private void init(Context context)
	{
		scroller = new Scroller(context);
		block = getSequreBlock();
		// The block is added before the label container so that it is drawn beneath the labels.
		addView(block);
		container = new LinearLayout(getContext());
		addView(container);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(lp);
		for (int i = 0; menus != null && i < menus.length; i++)
		{
			TextView v = getTextView(i);
			container.addView(v);
			// A width of 0 with weight 1 splits the row equally between labels, and each label
			// gets a 5px left margin.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			lp1.leftMargin = FIVE;
			lp1.weight = 1;
			lp1.gravity = Gravity.CENTER;
			v.setLayoutParams(lp1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (menus == null || menus.length <= 0)
		{
			return;
		}
		// This runs only once, so later size changes do not recompute itemWidth or the block size.
		if (!isInit)
		{
			isInit = true;
			// For example, a 300px-wide view with 3 menus gives itemWidth 100.
			itemWidth = (r - l) / menus.length;
			itemHeight = b - t;
			int size = getChildCount();
			for (int i = 0; i < size; i++)
			{
				View view = getChildAt(i);
				// the first non-TextView child is the sliding selection block
				if (!(view instanceof TextView))
				{
					view.layout(curIndex * itemWidth + l, t, (curIndex + 1) * itemWidth + l, b);
					params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
					params.alignWithParent = true;
					view.setLayoutParams(params);
					break;
				}
			}
		}
	}

	private TextView getTextView(final int index)
	{
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(defaultTextSize);
		tv.setText(menus[index]);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectItem(index);
			}
		});
		return tv;
	}

	private final int	defaultTextSize	= 14;

	private void selectItem(int index)
	{
		if (curIndex != index)
		{
			// This scrolls from the current x to the slot's x. With itemWidth 100, current x 100
			// and index 2, dx is 100 over 500 ms. The Scroller only computes positions;
			// computeScroll moves the block.
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), index * itemWidth - scroller.getCurrX(), 0, scrollDuration);
			curIndex = index;
			invalidate();
			if (mOnSelectChangedListener != null)
			{
				mOnSelectChangedListener.onSelectedChanged(index);
			}
		}
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		if (scroller.computeScrollOffset())
		{
			// setLayoutParams requests a new layout at the new margin, and invalidate keeps
			// computeScroll running on later frames until the animation ends.
			params.leftMargin = scroller.getCurrX();
			block.setLayoutParams(params);
			invalidate();
		}
	}

	private View getSequreBlock()
	{
		View view = new View(getContext());
		// With the Context-only constructor, selectorDrawable is still null here until setBlockGg
		// is called.
		view.setBackgroundDrawable(selectorDrawable);
		view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

}
