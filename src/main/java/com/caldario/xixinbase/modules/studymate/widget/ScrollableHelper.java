/*
 * Decides whether the vertically scrolling view on the ViewPager's current page is at its top, and
 * passes a fling on to that view. The caller first supplies the pager and its page fragments
 * through setFragmentAndViewPager. After that, isTop and smoothScrollBy each find the current
 * page's view through getScrollableView and branch on its concrete type.
 */
package com.caldario.xixinbase.modules.studymate.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import java.util.List;

public class ScrollableHelper 
{

    private List<ScrollayoutHolderFragment> fragmentList;
    private ViewPager mViewPager;

	
	private ScrollableContainer mCurrentScrollableCainer;//这是外部Fragment/Activity的接口类

	private View mCurrentScrollableView;//这是内部Fragment/Activity 中要竖向上下移动的View的

	/**
	 * Read once when the helper is created; smoothScrollBy compares it with 21 to choose between
	 * fling and the older smoothScrollBy call.
	 */
	private int sysVersion = Build.VERSION.SDK_INT;//用户手机系统版本
	
	public void setCurrentScrollableContainer(ScrollableContainer mCurrentScrollableCainer) 
	{
		this.mCurrentScrollableCainer = mCurrentScrollableCainer;
	}
	
	
	public void setFragmentAndViewPager(ViewPager vp,List<ScrollayoutHolderFragment> temFragList) 
	{
		this.mViewPager = vp;
		this.fragmentList = temFragList;
	}
	
	public void setCurrentScrollableContainer(View currentView) 
	{
		this.mCurrentScrollableView = currentView;
	}
	
	/**
	 * 获取该滑动的 view
	 * @return
	 */
	private View getScrollableView() 
	{
		// The pager's current item index is used directly as a list index, so the fragment list
		// must be in pager order and at least as long as the page count. With no pager, or a null
		// or empty list, the result is null, and isTop treats null as being at the top.
		if (null != mViewPager && null != fragmentList && !fragmentList.isEmpty()) 
		{
			return  fragmentList.get(mViewPager.getCurrentItem()).getScrollableView();
		}else
		{
			return null;
		}
	}
	
	/**
	 * Implemented by each page fragment so the helper can reach the view that scrolls inside it.
	 */
	public static interface ScrollableContainer 
	{
		/***
		 * 多tab中 为了ScrollayoutHolderActivity/ScrollayoutHolderFragment能获取到
         * 具体 ScrollayoutRootViewChildFragment中的 可滑动的View 
         * 
         * 所以  ScrollayoutRootViewChildFragment  继承  implements ScrollableContainer   接口
		 * @return
		 */
		public View getScrollableView();
	}
	
	
	
	
	/**
	 * 判断可否滑动
	 * @return
	 */
	public boolean isTop() 
	{
		// A null view counts as top, but a view of any type not handled below ends in an
		// IllegalStateException rather than false.
		View scrollableView = getScrollableView();
		
		boolean isTop = false;
		
		if (null == scrollableView) 
		{
			isTop = true;
		}else if (scrollableView instanceof AdapterView) 
		{
			isTop = isAdapterViewTop((AdapterView)scrollableView);
		}else if (scrollableView instanceof ScrollView) 
		{
			isTop = isScrollViewTop((ScrollView)scrollableView);
		}else if(scrollableView instanceof WebView){
			isTop = isWebViewTop((WebView)scrollableView);
		}else 
		{
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
		
		return isTop;
	}
	
	
	/**
	 * 判断listview 是否 滑动到最高处
	 * @param adapterView
	 * @return
	 */
	private static boolean isAdapterViewTop(AdapterView adapterView) 
	{
		boolean is = false;
		
		if (null != adapterView) 
		{
			int firstVisiblePosition = adapterView.getFirstVisiblePosition();
			View childAt = adapterView.getChildAt(0);
			
			// An adapter view with no children counts as top. Otherwise two things must both hold:
			// the first visible item is position 0, and its top edge is exactly 0. For example,
			// position 0 with a top of -12 means the first row is partly scrolled away, so the
			// result is false.
			if (null == childAt) 
			{
				is = true;
			}else if (firstVisiblePosition == 0 && null != childAt && childAt.getTop() == 0) 
			{
				is = true;
			}
		}
		
	    return is;
	}
	
	
	/**
	 * 判断ScrollView是否滑动到最高处
	 * @param scrollView
	 * @return
	 */
    private static boolean isScrollViewTop(ScrollView scrollView) {
    	
    	boolean is = false;
    	
        if (scrollView != null) {
            @SuppressWarnings("deprecation")
			int scrollViewY = scrollView.getScrollY();
            // Any offset of zero or less counts as top, including a negative offset from
            // overscroll.
            if (scrollViewY <= 0) {
                is = true;
            }
        }
        
        return is;
    }

    
	/**
	 * 判断webView 是否 滑动到最高处
	 * @param webView
	 * @return
	 */
	private static boolean isWebViewTop(WebView webView) 
	{
		boolean is = false;
		
		if (null != webView) 
		{
			
			int webViewY = webView.getScrollY();
	            if (webViewY <= 0) {
	                is = true;
	            }
		}
		
	    return is;
	}
	
	
	
	/**
	 * 让滑动
	 * @param velocityY
	 * @param yDiff 兼容4.4
	 * @param duration 兼容4.4
	 */
	@SuppressLint("NewApi")
	public void smoothScrollBy(int velocityY, int yDiff, int duration) 
	{
		// Any other type, including null, matches no branch, so the call does nothing.
		View scrollableView = getScrollableView();

		if (scrollableView instanceof AbsListView) 
		{
			AbsListView absListView = ((AbsListView) scrollableView);
			// Only AbsListView splits by version. On API 21 and up it flings with velocityY; below
			// that it scrolls yDiff pixels over duration milliseconds. ScrollView and WebView
			// always use velocityY.
			if (sysVersion >= 21)//android 5.0版本
			{
				absListView.fling(velocityY);
			}else //4.4
			{
				absListView.smoothScrollBy(yDiff, duration);
			}
		}else if(scrollableView instanceof ScrollView){
			ScrollView scrollView = (ScrollView) scrollableView;
			scrollView.fling(velocityY);
		}else if(scrollableView instanceof WebView){
			WebView webView = (WebView) scrollableView;
			// Horizontal velocity is 0, so the fling is vertical only.
			webView.flingScroll(0, velocityY);
		}
	}
}
