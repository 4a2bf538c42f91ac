/*
 * Lays out up to four image children inside a square box whose side equals the measured width.
 * onMeasure runs init on the first pass while there are no children, derives two edge lengths in
 * measureImgWidth, sizes the view and then measures each child. onLayout places the children using
 * the same edge lengths and the gap in space. The arrangement depends on the length of imgUrls:
 * one image fills the square, two sit side by side as tall strips, three put a tall strip beside
 * two stacked squares, and four form a two-by-two grid.
 */
package com.caldario.xixinbase.modules.friendcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.libs.utils.DeviceUtils;

public class FourPicView extends MultyPicView {
	
	private static final int FOUR = 4;
	
	/**
	 * Side of a small cell, half the inner width less the gap; childMaxEdgeSize is the full inner
	 * width, used as the long side of strips and of the big square. Both stay zero until
	 * measureImgWidth runs.
	 */
	private int childMinEdgeSize;//正方形边长
	private int childMaxEdgeSize;
	
	
	public FourPicView(Context context) {
		super(context);
	}
	
	public FourPicView(Context context ,AttributeSet set) {
		super(context , set);
	}
	
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no children yet, set the gap to 1dp in pixels and cap the child count at four.
		if (getChildCount() == 0) {
			 init();
		}
		
		// 测量孩子宽高
			measureImgWidth(widthMeasureSpec);
		int suggestWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Height is set equal to width, so the view is square whatever the height spec asks for.
		setMeasuredDimension(suggestWidth , suggestWidth);
		
		//测量子view
		measureChildren();
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		if (imgUrls == null) {
			return;
		}		
		
		int imgCount = imgUrls.length;
		
		int left = getPaddingLeft();
		int top = getPaddingTop();
		
		if (imgCount > 0) {
			// Only the first min(imgCount, 4) children are placed; any further children get no
			// layout.
			for (int i = 0; i < 4; i++) {
				if (i >= imgCount) {
					break;
				}
				View childView = getChildAt(i);
				
				if (i == 0) {
					if (imgCount == 1) {
						childView.layout(left, top, left + childMaxEdgeSize, top + childMaxEdgeSize);
						
					} else if (imgCount >= FOUR){
						childView.layout(left, top, left + childMinEdgeSize, top + childMinEdgeSize);
					} else {
						// Two or three images: the first is a tall strip childMinEdgeSize wide and
						// childMaxEdgeSize high. With inner width 301 and a 1px gap it spans (0,0)
						// to (150,301).
						childView.layout(left, top, left + childMinEdgeSize, top + childMaxEdgeSize);
					}
				} else if (i == 1) {
					
					if (imgCount == 2) {
						childView.layout(left + childMinEdgeSize + space, top , 
								left + childMinEdgeSize + space + childMinEdgeSize, top + childMaxEdgeSize);
					} else {
						childView.layout(left + childMinEdgeSize + space, top , 
								left + childMinEdgeSize + space + childMinEdgeSize, top + childMinEdgeSize);
					}
				} else if (i == 2) {
					if (imgCount >= FOUR) {
						childView.layout(left, top + childMinEdgeSize + space,
								left + childMinEdgeSize, top + childMinEdgeSize+ space + childMinEdgeSize);
					} else {
						// Three images: the third fills the lower right cell under the second;
						// with width 301 it spans (151,151) to (301,301).
						childView.layout(left + childMinEdgeSize + space, top + childMinEdgeSize + space,
								left + childMinEdgeSize + space + childMinEdgeSize, top + childMinEdgeSize + space + childMinEdgeSize);
					}
				} else if (i == 3) {
					childView.layout(left + childMinEdgeSize + space, top + childMinEdgeSize + space,
							left + childMinEdgeSize + space + childMinEdgeSize, top + childMinEdgeSize + space + childMinEdgeSize);
				}
			}
		}
	}

	
	private void init() {
		space = DeviceUtils.dip2px(1F);
		this.setMaxChildCount(FOUR);
	}
	
	private void measureChildren() {
		if (imgUrls == null) {
			return;
		}
		int imgCount = imgUrls.length;
		if (imgCount > 0) {
			for (int i = 0; i < FOUR; i++) {
				
				if (i >= imgCount) {
					break;
				}
				
				View childView = getChildAt(i);
				
				// Shape codes for measureChild: 1 tall strip, 2 small square, 3 big square.
				int whichOne = 1;
				if (i == 0) {
					if (imgCount == 1) {
						whichOne = 3;
					} else if (imgCount == FOUR) {
						whichOne = 2;
					} else  {
						whichOne = 1;
					}
				} else if (i == 1) {
					if (imgCount == 2) {
						whichOne = 1;
					} else {
						whichOne = 2;
					}
				} else if (i == 2) {
					whichOne = 2;
				} else if (i == 3) {
					whichOne = 2;
				}
				measureChild(childView, whichOne);
				
			}
		}
	}

	/**
	 * 测量子View
	 * @param childView
	 * @param whichOne 1: 竖长方形, 2: 小正方形, 其他: 大正方形
	 */
	private void measureChild(View childView, int whichOne) {
		if (childView != null) {
			// 测量初始宽度
			if (whichOne == 1) {
				childView.measure(childMinEdgeSize, childMaxEdgeSize);
			} else if (whichOne == 2) {
				childView.measure(childMinEdgeSize, childMinEdgeSize);
			} else {
				childView.measure(childMaxEdgeSize, childMaxEdgeSize);
			}
		}
	}

	private void layoutChild(View childView, int which) {
		
	}

	
	@Override
	protected void measureImgWidth(int widthMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int width = parentWidth - space;
		if (width < 0) {
			// Thrown when the given width is smaller than the gap.
			throw new RuntimeException("无效数据");
		}
		// Edge sizes are computed once and kept while childMinEdgeSize is nonzero, so later width
		// changes do not resize the cells. Example: width 301, no padding and a gap of 1 give min
		// (301-1)/2 = 150 and max 301.
		if (childMinEdgeSize == 0) {
			int allWidth = parentWidth - getPaddingLeft() - getPaddingRight() ;
			childMinEdgeSize = (allWidth - space) / 2;
			childMaxEdgeSize = allWidth;
		}
	}
}
