/*
 * A ViewGroup that turns a string array into clickable TextView items. The items flow left to
 * right and wrap onto new rows. It keeps one item selected through mLastSelectedBgView and
 * mCheckedIndex, from user clicks or selectMenu. Clicks also report the item's index to
 * OnClickCallback. The colour and size setters only affect items built by a later setMenuArray or
 * later selection changes, so call them first. setMenuArray also needs this view's layout params
 * to be set already.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;

public class RLMultiLineMenu extends ViewGroup {

	/**
	 * May be null. Clicks still change the selection without it.
	 */
	private OnClickCallback mCallBack;

	private static final int DEFAULT_TEXT_SIZE = 14;
	/**
	 * Defaults to 0, which is fully transparent, and is used for unselected items.
	 */
	private int mMenuBgColor;
	private int mMenuTextSize = DEFAULT_TEXT_SIZE;
	private int mMenuTextColor = Color.BLACK;
	private Drawable mMenuSelectedColor = new ColorDrawable(Color.TRANSPARENT);
	private int mMenuTextSelectedColor = Color.BLACK;

	private LinearLayout.LayoutParams mMenuLinerLayoutParames;
	private static final int VIEW_MARGIN = 0;

	private String[] menuArray;
	/**
	 * Null until the first click or selectMenu call.
	 */
	private TextView mLastSelectedBgView;

	private Context mContext;
	private int mCheckedIndex;
    private static final int FIVE = 5;
    private static final int TEN = 10;
	public RLMultiLineMenu(Context context) {
		super(context);
		init(context);
	}

	public RLMultiLineMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RLMultiLineMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setMenuContainerBgDrawable(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}

	public void setMenuBgColor(int color) {
		this.mMenuBgColor = color;
	}

	public void setMenuSelectedBgColor(Drawable color) {
		this.mMenuSelectedColor = color;
	}

	public void setMenuTextSize(int size) {
		this.mMenuTextSize = size;
	}

	public void setMenuTextSelectedColor(int color) {
		this.mMenuTextSelectedColor = color;
	}

	public void setMenuTextColor(int color) {
		this.mMenuTextColor = color;
	}

	public void setMenuState(int state) {
	}

	public void setOnClickCallBack(OnClickCallback onClickCallBack) {
		this.mCallBack = onClickCallBack;
	}

	public void setMenuArray(String[] menus) {
		this.menuArray = menus;
		removeAllViews();
		initMenu();
	}

	private View.OnClickListener mMenuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicking the item that is already selected does nothing and does not call back.
			if (v != mLastSelectedBgView) {
				if (mCallBack != null) {
					// The tag is the Integer position stored in initMenu, so parsing its text
					// recovers the index. The callback runs before the highlight moves.
					mCallBack.onclick(Integer.parseInt(v.getTag().toString()), v);
				}
				v.setBackgroundDrawable(mMenuSelectedColor);
				if (mLastSelectedBgView != null) {
					// The previous item goes back to the plain colour, even though the selected
					// background is a Drawable.
					mLastSelectedBgView.setBackgroundColor(mMenuBgColor);
					mLastSelectedBgView.setTextColor(mMenuTextColor);
				}
				mLastSelectedBgView = (TextView) v;
				mLastSelectedBgView.setTextColor(mMenuTextSelectedColor);
				mCheckedIndex = Integer.parseInt(v.getTag().toString());
			}
		}
	};

	public interface OnClickCallback {
		public void onclick(int flag, View v);
	}

	public void selectMenu(int index) {
		// Negative indexes are not rejected here; only indexes past the end are ignored. A click
		// also updates mCheckedIndex.
		if (index < getChildCount()) {
			if (mLastSelectedBgView != null) {
				mLastSelectedBgView.setBackgroundColor(mMenuBgColor);
				mLastSelectedBgView.setTextColor(mMenuTextColor);
			}
			// Unlike a click, selecting here never calls mCallBack.
			TextView view = (TextView) getChildAt(index);
			view.setBackgroundDrawable(mMenuSelectedColor);
			view.setTextColor(mMenuTextSelectedColor);
			mLastSelectedBgView = view;
			mCheckedIndex = index;
		}
	}

	public static final int STATE_FIRSTIN = 1;
	public static final int STATE_CALLBACK = 2;
	public static final int STATE_RETURN = 3;

	public int getCheckedIndex() {
		return mCheckedIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec of 0 means size 0 in UNSPECIFIED mode, so each item measures to its
		// natural text size whatever this view's width is.
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			// 这个方法会开始执行各个孩子的onMeasure方法.
			// 这时候孩子们会根据传入的参数来计算对应的建议尺寸.
			// 调用完这行代码之后,孩子们的建议getMeasuredWidth() 和 getMeasuredHeight()就可以了.
			// 以便我们下一步操作.
			child.measure(0, 0);
		}
		// This view's own size comes from the specs, not from the children. Its height is set
		// through the layout params in onLayout and initMenu.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 摆放所有的孩子
		// 获取孩子的个数
		// 2.逐个摆放.
		int count = getChildCount();
		int row = 0;
		int lengthX = 0;
		int lengthY = t;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			// Items flow left to right; when the width r - l is passed the item starts a new row.
			// Row height comes from each item alone, so mixed heights can overlap.
			lengthX += width + VIEW_MARGIN;
			if (i == 0) {
				// Row 0 makes lengthY equal the first item's height, replacing the starting t.
				lengthY = (height + VIEW_MARGIN) * row + height;
			}
			// Take a width of 300 and three items 120 wide and 40 tall. The first two sit at x 0
			// to 120 and 120 to 240 on row 0. The third would reach 360, so it wraps to row 1 at x
			// 0 to 120 and y 40 to 80.
			if (lengthX > r - l) {
				lengthX = width + VIEW_MARGIN;
				row++;
				lengthY = (height + VIEW_MARGIN) * row + height;
			}
			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
		}
		// The bottom of the last row becomes this view's height, and another layout pass is
		// requested. With no children, lengthY stays at t.
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = lengthY;
		this.setLayoutParams(lp);
		this.requestLayout();
	}

	private void init(Context context) {
		mMenuLinerLayoutParames = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				1.0f);
		mMenuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		mContext = context;
	}

	private void initMenu() {
		// These are this view's position in its parent, and both are 0 before the first layout.
		// The height computed here is a first estimate that onLayout recomputes from the real
		// width.
		int parentLeft = getLeft();
		int parentRight = getRight();
		int curLeft = parentLeft + VIEW_MARGIN;
		int curHeight = 0;
		for (int i = 0; i < menuArray.length; i++) {
			TextView tvMenu = new TextView(mContext);
			tvMenu.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Each item gets 10dp of horizontal and 5dp of vertical padding around its text.
			int x = DeviceUtils.dip2px(TEN);
			int y = DeviceUtils.dip2px(FIVE);
			tvMenu.setPadding(x, y, x, y);
			tvMenu.setTag(i);
			tvMenu.setText(menuArray[i]);
			tvMenu.setTextColor(mMenuTextColor);
			// The int size is read as sp, 14 by default.
			tvMenu.setTextSize(mMenuTextSize);
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			tvMenu.setOnClickListener(mMenuClickListener);
			tvMenu.setBackgroundColor(mMenuBgColor);
			addView(tvMenu);

			// The item is measured at once with unspecified specs, so its width can feed the
			// row-wrap estimate before any layout pass.
			tvMenu.measure(0, 0);
			int vWidth = tvMenu.getMeasuredWidth();
			int vHeight = tvMenu.getMeasuredHeight();

			curLeft += vWidth + VIEW_MARGIN;
			// When the running width passes the right edge, the estimate starts a new row and adds
			// that item's height.
			if (curLeft > parentRight) {
				curLeft = parentLeft + VIEW_MARGIN;
				curHeight += vHeight + VIEW_MARGIN;
			}

			// After the last item, the height is the accumulated rows plus one item height. An
			// empty array skips the loop and leaves the height unchanged.
			if (i == menuArray.length - 1) {
				ViewGroup.LayoutParams lp = this.getLayoutParams();
				lp.height = curHeight + vHeight;
				this.setLayoutParams(lp);
			}
		}
	}

}
