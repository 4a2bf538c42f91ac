/*
 * Keeps a section label pinned above a list's rows and decides where it sits as the rows scroll.
 * refreshView looks at the first visible rows, reads the section text from the first row's title
 * view tag, and compares that row's bottom with the label's height. From this it computes a
 * vertical offset and picks a visible, pushed-up or pushed-down state. configureHeaderView then
 * lays the label out at that offset and sets the visibility flag that the owning list checks
 * before drawing. Width and height come from the list's measure pass through the setters, and
 * configureHeaderView does nothing until setPinnedTopView has inflated a view.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 顶部提醒view handler
 * 
 */
public class PushTopController
{

	private final int defaultAlpha = 255;

	private final int two = 2;

	/***
	 * 顶部提醒消失
	 */
	public static final int PINNED_TOP_GONE = 0;

	/***
	 * 顶部提醒显示
	 */
	public static final int PINNED_TOP_VISIBLE = 1;

	/***
	 * 顶部提醒下一个view 推至上一个view的位置 并显示上一个view
	 */
	public static final int PINNED_TOP_PUSHED_UP = 2;

	/**
	 * 顶部提醒view 向下顶
	 */
	public static final int PINNED_TOP_PUSHED_DOWN = 3;

	private View mTopView;

	private int mTopViewWidth;

	private int mTopViewHeight;
	
	private int mTopViewId;

	private boolean mTopViewVisible = false;

	/**
	 * Offset of the label's top edge, 0 or negative, used by the two pushed states.
	 */
	private int mTopViewY = 0;

	/**
	 * Text shown until a row's title tag has been read.
	 */
	private String mTopViewText = "A";

	private int mTopViewstate = PINNED_TOP_GONE;

	private Context context = null;

	private AbsListView absListView;

	public PushTopController(Context context, AbsListView absListView)
	{
		super();
		this.context = context;
		this.absListView = absListView;
	}
	
	/**
	 * 给ListView设置顶端提醒View
	 * 
	 * @param layoutInt
	 *            布局 id
	 * @param sectionTitlId
	 *            标题 View id
	 */
	public void setPinnedTopView(int layoutInt, int sectionTitlId)
	{
		// Inflated with the list as its layout parent but not attached, so the owning list must
		// measure, lay out and draw it itself. requestLayout triggers that measure pass.
		mTopView = LayoutInflater.from(context).inflate(layoutInt, absListView, false);
		mTopViewId = sectionTitlId;
		if (mTopView != null)
		{
			absListView.setFadingEdgeLength(0);
		}
		absListView.requestLayout();
	}

	/**
	 * 设置顶部提醒view 位置和状态
	 * 
	 */
	public void configureHeaderView()
	{
		if (mTopView == null)
		{
			return;
		}
		switch (mTopViewstate)
		{
		case PINNED_TOP_GONE:
			mTopViewVisible = false;
			break;

		// Rebinds the text and moves the label back to the top if an earlier push left it
		// elsewhere.
		case PINNED_TOP_VISIBLE:
			configurePinnedHeader(mTopView, defaultAlpha);
			if (mTopView.getTop() != 0)
			{
				mTopView.layout(0, 0, mTopViewWidth, mTopViewHeight);
			}
			mTopViewVisible = true;
			break;

		case PINNED_TOP_PUSHED_UP:
			mTopView.layout(0, mTopViewY, mTopViewWidth, mTopViewHeight + mTopViewY);
			mTopViewVisible = true;
			break;
		// Falls through to default, which adds nothing.
		case PINNED_TOP_PUSHED_DOWN:
			mTopView.layout(0, mTopViewY, mTopViewWidth, mTopViewHeight + mTopViewY);
			mTopViewVisible = true;
		default:
			break;
		}
	}

	/**
	 * 设置顶部提醒view的text
	 * 
	 */
	public void setHeaderViewTextAndState(String headerViewText, int headerViewstate)
	{
		mTopViewText = headerViewText;
		mTopViewstate = headerViewstate;
		// Recomputes the state at once using the current child count.
		refreshView(absListView.getChildCount());
	}

	/**
	 * 设置顶部提醒view是否显示
	 */
	public void setmHeaderViewVisible(boolean meaderViewVisible)
	{
		mTopViewVisible = meaderViewVisible;
	}

	/**
	 * 设置顶部提醒view
	 * 
	 * @param header
	 *            顶部提醒view
	 * @param alpha
	 *            view透明度
	 */
	public void configurePinnedHeader(View header, int alpha)
	{
		// The pinned view must be a TextView, or this cast throws.
		TextView lSectionHeader = (TextView) header;
		lSectionHeader.setText(mTopViewText);
		Drawable textBgDrawable = lSectionHeader.getBackground();
		lSectionHeader.setBackgroundDrawable(textBgDrawable);
	}

	public void refreshView(int visibleItemCount)
	{
		if (visibleItemCount == 0)
		{
			View chil = absListView.getChildAt(visibleItemCount);
			if (chil != null && chil.getTop() < 0)
			{
				mTopViewstate = PINNED_TOP_VISIBLE;
			}
		}
		View firstView = absListView.getChildAt(0);
		View secondView = null;
		// The second row is read only when more than two rows are visible. Otherwise the current
		// state is applied unchanged.
		if (visibleItemCount > two)
		{
			secondView = absListView.getChildAt(1);
		}

		if (secondView == null)
		{

			configureHeaderView();

		} else if (firstView != null)
		{
			
			View firstTvCatalog = firstView.findViewById(mTopViewId);
			View secondTvCatalog = secondView.findViewById(mTopViewId);

			// Rows without a title view leave the state as it is and only apply it.
			if (firstTvCatalog == null || secondTvCatalog == null)
			{
				configureHeaderView();
				return;
			}

			if (secondTvCatalog.getVisibility() == View.GONE && firstTvCatalog.getVisibility() == View.GONE)
			{
				mTopViewstate = PINNED_TOP_VISIBLE;

			}
			// The title view's tag must be a String holding the section text, or the cast throws.
			mTopViewText = (String) firstTvCatalog.getTag();

			// 计算第一个view 底部与顶部提醒view 高度的差
			int firstBottom = firstView.getBottom();
			int headerHeight = mTopView.getHeight();
			// Example: with the first row's bottom at 30 and a label 50 tall, the offset is -20.
			// The label is drawn 20 px above the top, as if pushed out by the next section.
			if (firstBottom < headerHeight)
			{
				mTopViewY = firstBottom - headerHeight;
			} else
			{
				mTopViewY = 0;
			}

			// 第二个view 的标题显示时，根据第一个view 底部与顶部提醒view 高度决定推动状态
			if (secondTvCatalog.getVisibility() == View.VISIBLE)
			{
				if (headerHeight < firstBottom)
				{
					mTopViewstate = PINNED_TOP_PUSHED_DOWN;
				} else if (headerHeight > firstBottom)
				{
					mTopViewstate = PINNED_TOP_PUSHED_UP;
				} else if (headerHeight == firstBottom)
				{
					mTopViewstate = PINNED_TOP_VISIBLE;
				}
			}
			// If the first row shows its own title, the state becomes VISIBLE when that row sits
			// exactly at the top or when the second row has no visible title.
			if (firstTvCatalog.getVisibility() == View.VISIBLE)
			{
				if (firstView.getTop() == 0)
				{
					mTopViewstate = PINNED_TOP_VISIBLE;
				}
				if (secondTvCatalog.getVisibility() == View.GONE)
				{
					mTopViewstate = PINNED_TOP_VISIBLE;
				}
			}
			configurePinnedHeader(mTopView, 0);
			configureHeaderView();
		}
	}

	/**
	 * 返回顶部提醒view 是否显示
	 * 
	 * @return true 显示 false 未显示
	 */
	public boolean isTopViewVisible()
	{
		return mTopViewVisible;
	}
	public void setTopViewVisiable(boolean visiable){
		mTopViewVisible = visiable;
	}

	/**
	 * 返回顶部提醒view
	 * 
	 * @return 顶部提醒view
	 */
	public View getTopView()
	{
		return mTopView;
	}

	/**
	 * 返回顶部提醒view 的宽度
	 * 
	 * @return view 的宽度
	 */
	public int getTopViewWidth()
	{
		return mTopViewWidth;
	}

	public void setTopViewWidth(int width)
	{
		mTopViewWidth = width;
	}

	/**
	 * 返回顶部提醒view 的高度
	 * 
	 * @return view的高度
	 */
	public int getTopViewHeight()
	{
		return mTopViewHeight;
	}

	public void setTopViewHeight(int height)
	{
		mTopViewHeight = height;
	}

	public void setTopState(int state)
	{
		mTopViewstate = state;
	}

}
