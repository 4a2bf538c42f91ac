/*
 * Reports the scroll position of a ScrollView's single child. Each scroll change records whether
 * the view is at the bottom or the top, tells the listener, and sends the percentage of content
 * seen so far. Touch handling separately detects a tap, where finger-up lands exactly where
 * finger-down did, and reports it through MyClickListener before normal scrolling runs. Only the
 * attribute constructor exists, so the view can only be created with attributes, as when inflated.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.text.DecimalFormat;

public class SmartScrollView extends ScrollView {
	public interface IScrollChangedListener {
		public void onScrolledToBottom();
        public void onScrolledToTop();
        public void onScroll(String percent);
    }

    private IScrollChangedListener mScrollChangedListener;

    private boolean isScrolledToBottom;
    private boolean isScrolledToTop;

    public SmartScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollViewListener(IScrollChangedListener scrollViewListener)
    {
        mScrollChangedListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);
        String p="100";
        if (view != null)
        {
            // diff is how much child content lies below the visible area, and 0 means the bottom
            // is reached; the top check runs only when that is not the case, so a child that fits
            // exactly counts as being at the bottom.
            int diff = (view.getBottom() - (getHeight() + getScrollY()));
            isScrolledToBottom = false;
            isScrolledToTop= false;
            
            if (diff == 0)
            {
            	isScrolledToBottom = true;
	        	if (mScrollChangedListener != null)
	        	{
	                mScrollChangedListener.onScrolledToBottom();
	            }
            }else if(getScrollY()==0){
            	isScrolledToTop = true;
            	if (mScrollChangedListener != null)
	        	{
	                mScrollChangedListener.onScrolledToTop();
	            }
            }
            
			if (this.getChildCount() == 0) {
				p = "100";
			} else if (this.getChildAt(0).getHeight() < this.getHeight()) {
				p = "100";
			} else {
				// Percent of content seen so far, e.g. view height 800, child height 2000 and t
				// 400 give (800+400)/2000*100 = 60.00; DecimalFormat follows the default locale,
				// so the decimal separator may differ.
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				p = decimalFormat.format((float) (this.getHeight() + t)
						/ (float) this.getChildAt(0).getHeight() * 100);
			}
            
            if(mScrollChangedListener != null)
            {
            	mScrollChangedListener.onScroll(p);
            }
        }
    }

    public boolean isTopEnd(){
    	return isScrolledToTop;
    }
    
    public boolean isBottomEnd(){
    	return isScrolledToBottom;
    }
    private float downX;
	private float downY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float x = ev.getX();
			float y = ev.getY();
			// Exact float equality means any movement between down and up skips the click; the
			// event still goes to super, so scrolling is unaffected.
			if (downX == x && downY == y) {
				if (scrollEvent != null) {
					scrollEvent.click();
				}
			}
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	private MyClickListener scrollEvent;
	public interface MyClickListener{
		void click();
	}
	public void setMyClickLinsener(MyClickListener scrollEvent){
		this.scrollEvent = scrollEvent;
	}
}
