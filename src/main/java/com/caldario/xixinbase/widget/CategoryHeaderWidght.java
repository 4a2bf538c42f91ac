/*
 * Builds a row of equal-width tab titles with a 1 px divider and a 2 dp underline cursor along the
 * bottom. setHeaderData rebuilds the titles and sizes the cursor to the screen width divided by
 * the tab count; that width, offset, is shared with the inner cursor layout. Pressing a title
 * recolours it, scrolls the cursor from the current index to the new one with a Scroller and tells
 * the listener. mCurrentPosition survives rebuilds, so the default selection of index 0 scrolls
 * back and notifies the listener when the previous selection was elsewhere.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CategoryHeaderWidght extends RelativeLayout{
	
	private Context mContext;
	private TextView mFirstTv,mLastTv;
	private List<String> mList=new ArrayList<String>();
	private LinearLayout textViewLayout;
	private int mCurrentPosition;
	private DownViewLayout mCursorLayout; 
	private View mCursorView;
	private int  blue;
	private int offset;
	/**
	 * Taken from DeviceUtils.getScreenWdith(). Tab and cursor widths are computed from this value,
	 * not from this view's own width.
	 */
	private int mScreenWidth;
	private CategoryHeaderClickListener mListener;
		    
	public CategoryHeaderWidght(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init(context);
	}

	public CategoryHeaderWidght(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	 
	public CategoryHeaderWidght(Context context) {
		this(context,null);
	}
	
	private void init(Context context){
		this.mContext=context;
		blue=Color.parseColor("#00BFFF");
		mScreenWidth=DeviceUtils.getScreenWdith();
		
		//文本布局
		textViewLayout=new LinearLayout(context);
		textViewLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(textViewLayout, params);
		
		//分割线
		params=new LayoutParams(LayoutParams.MATCH_PARENT,1);
		params.addRule(ALIGN_PARENT_BOTTOM);
		View line=new View(context);
		line.setBackgroundColor(Color.parseColor("#33333333"));
		addView(line, params);
		
		//下划线布局
		params=new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(2));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mCursorLayout=new DownViewLayout(context);
		addView(mCursorLayout, params);
		
		//下划线
		mCursorView=new View(context);	
		mCursorView.setBackgroundColor(blue);
		
	}
	
	/**
	 * A null list is taken as empty; an empty list clears the tabs and shows no cursor.
	 */
	public void setHeaderData(List<String> list){
		if(list==null){
			list=new ArrayList<String>();
		}
		mList.clear();
		mList.addAll(list);
		initView();
	}
	
	
	/**
	 * Clears both layouts first, so repeated calls replace the tabs rather than add to them.
	 */
	private void initView(){
		int sizes=mList.size();
		textViewLayout.removeAllViews();
		mCursorLayout.removeAllViews();
		if(sizes==0){
			return;
		}
		//计算scroller每次的滚动的距离
		offset=mScreenWidth/sizes;
		
		//添加下划线
		RelativeLayout.LayoutParams params=new LayoutParams(offset,LayoutParams.MATCH_PARENT);
		// The old tabs and cursor are removed above, so the cursor view is added afresh on every call.
		mCursorLayout.addView(mCursorView,params);
		
		mFirstTv=null;
		//添加文本
		for(int i=0;i<sizes;i++){
			final TextView tView=new TextView(mContext);
			tView.setGravity(Gravity.CENTER);
			tView.setTextColor(Color.BLACK);
			tView.setText(mList.get(i));
			LinearLayout.LayoutParams lParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lParams.weight=1;
			textViewLayout.addView(tView, lParams);
			
			tView.setOnTouchListener(new OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {					
					// Selection happens on press. Returning true consumes every event, so the
					// TextView gets no click handling.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						TextView text=(TextView)v;
						// The index is looked up by title text, so duplicate titles all select the
						// first matching position.
						clickItem(text,mList.indexOf(text.getText().toString()));
					}
					
					return true;
				}
			});
			
			if(i==0){
				mFirstTv=tView;
			}
		}
		
		//默认首选项
		clickItem(mFirstTv, 0);
	}
	
	
	private void clickItem(TextView tv,int position){
		// Selecting the same index only restores the highlight and leaves the cursor and listener
		// untouched, so the initial selection of 0 does not notify.
		if(position==mCurrentPosition){
			tv.setTextColor(blue);
			mLastTv=tv;
		}else {
			if(mLastTv!=null){
				mLastTv.setTextColor(Color.BLACK);
			}
			
			tv.setTextColor(blue);
			mLastTv=tv;
			
			// Must read the old position before the next line overwrites it.
			mCursorLayout.scroll(mCurrentPosition, position);
			mCurrentPosition=position;
			
			if(mListener!=null){
				mListener.onClickListener(tv, position);
			}
		}
	}
	
	/**
	 * 回到初始选项位置
	 */
	public void backFirst(){		
		// Needs at least one title set earlier, because mFirstTv is null otherwise.
		clickItem(mFirstTv, 0);
	}
	
	
	/**
	 * 标题点击接口
	 */
	public interface CategoryHeaderClickListener{
		public void onClickListener(View v,int position);
	}
	
	public void setOnCategoryHeaderClickListener(CategoryHeaderClickListener l){
		mListener=l;
	}
	
	/**
	 * Declared as an inner non-static class so scroll() can read the outer offset.
	 */
	public class DownViewLayout extends LinearLayout{
		
	    private Scroller mScroller;
 
	    public DownViewLayout(Context context, AttributeSet attrs,int defStyle) {
	        super(context, attrs,defStyle);
	        mScroller = new Scroller(context);
	    }
	  
	    public DownViewLayout(Context context, AttributeSet attrs)  {
	    	this(context, attrs,0);
	    }
	    
	    public DownViewLayout(Context context){
	    	this(context,null);
	    }
	    
	    @Override  
	    public void computeScroll() {  
	    	// Called by the framework while drawing. Each pass moves to the Scroller's current x
	    	// and posts another frame until the scroll finishes.
	    	if (mScroller.computeScrollOffset()) {// 判断是否滚动结束
	    		int x = mScroller.getCurrX();// 获取当前的scrollX
                int y = mScroller.getCurrY();
                scrollTo(x, y);
                postInvalidate();// 刷新页面
            }
	    }
		//滚动
		public void scroll(int startPosition,int endPostion){
			// Scrolls from -start*offset to -end*offset, and a negative scrollX shifts the cursor
			// right. Example, offset 270, moving from 1 to 3: it starts at -270, dx is -540, and
			// it ends at -810, under the fourth tab.
			mScroller.startScroll(-startPosition*offset, 0, (startPosition-endPostion)*offset,0);
			invalidate();//这句话不能少，否则无法刷新	
		}
	}
}
