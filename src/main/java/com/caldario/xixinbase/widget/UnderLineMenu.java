/*
 * Shows a row of text menu items with an underline bar that slides under whichever item is tapped.
 * setMenu rebuilds the items from a string array and sizes the bar to the first item. A tap starts
 * the Scroller, and computeScroll then moves the bar's left margin frame by frame until the scroll
 * ends. The bar's layout params are created in setMenu and reused by computeScroll, and taps can
 * only come from items built there.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.xixinbase.R;

public class UnderLineMenu extends LinearLayout {

	private String[] menus;

	private LinearLayout container;

	private Scroller scroller;
	private LayoutParams params;
	private View line;

	public UnderLineMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderLineMenu(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.underline_menu, this);
		container = (LinearLayout) findViewById(R.id.underline_menu_container);
		scroller = new Scroller(getContext());
		line = findViewById(R.id.underline_menu_line);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			// A zero spec is UNSPECIFIED mode, so each direct child reports its natural size
			// before the normal measure pass runs.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMenu(String[] ms) {
		this.menus = ms;

		initItem();

	}

	private void initItem() {
		// A null or empty array leaves the current items and bar untouched.
		if (null != menus && menus.length > 0) {
			container.removeAllViews();
			for (String str : menus) {
				TextView tv = (TextView) inflate(getContext(), R.layout.menu_tv, null);
				tv.setText(str);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 下划线滑动到被点击的菜单项下方
						scroller.startScroll(scroller.getCurrX(), 0, v.getLeft()-scroller.getCurrX(), 0, 200);
						invalidate();
					}
				});
				container.addView(tv);
			}
			View v = container.getChildAt(0);
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			// The bar takes the first item's width and keeps it whichever item it later slides
			// under.
			params= new LayoutParams(v.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
			params.leftMargin= v.getLeft();
			line.setLayoutParams(params);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Returns false once the scroll has finished, which ends the invalidate loop.
		if (scroller.computeScrollOffset()) {
			params.leftMargin = scroller.getCurrX() ;
			line.setLayoutParams(params);
			invalidate();
		}
	}

}
