/*
 * Shows a list of image URLs as an endlessly repeating horizontal carousel that moves to the next
 * page every six seconds. setImgList supplies the URLs, and startRoll installs the adapter, jumps
 * to a page near 1000 and starts the timer. The adapter reports a near-unbounded page count and
 * maps each page to an image by modulo. The page-change listener turns the selected page into an
 * image index, which drives the dot indicators, the counter text and the listener callbacks.
 * Touches pause the rotation while a finger is down, report short taps as clicks, and let the
 * parent take vertical drags.
 */
package com.caldario.xixin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyTopParouselViewPager extends ViewPager {

	private float downX;
	private MyPagerAdapter myPagerAdapter;
	private List<String> imgUrls;
	private Context context;
	/**
	 * Cleared by startRoll after its first jump, so later calls keep the current page.
	 */
	private boolean isFirst = true;
	private List<View> points;
	private LinearLayout.LayoutParams layoutParams, layoutParams1;
	private OnTopParouselListener listener;
	private List<String> titleList;
	/**
	 * Index into imgUrls of the selected page, set by onPageSelected and passed to onClick.
	 */
	private int position = 0;
	private TextView top_news_title;
	private int [] location = new int[2];
	private Rect mRect;
	/**
	 * Callbacks for the host: onClick gets the image index of a tap, and onShuffling gets the new
	 * index after a page change while the view is on screen.
	 */
	public interface OnTopParouselListener {

		void onClick(int index);

		void onShuffling(int index);
	}

	/**
	 * One auto-advance step moves to the next page, then sends a message so the handler schedules
	 * the following step, which keeps the loop running until clearRoll removes it.
	 */
	class RunnableTask implements Runnable {

		@Override
		public void run() {
			MyTopParouselViewPager.this
					.setCurrentItem(MyTopParouselViewPager.this
							.getCurrentItem() + 1);
			handler.obtainMessage().sendToTarget();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scheduling with a delay here makes even the first advance after roll wait the full
			// 6000 ms.
			handler.postDelayed(runnableTask, 6000);
		};
	};
	RunnableTask runnableTask = new RunnableTask();

	public MyTopParouselViewPager(Context context) {
		this(context, null);
	}

	public MyTopParouselViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	private void init() {
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				if( top_news_title != null ) {
					// Writes a one-based counter, e.g. page 1001 with five images gives 1001 % 5 +
					// 1 = 2, so "2/5", replacing any title set by initTitle.
					top_news_title.setText(position%imgUrls.size()+1+"/"+ imgUrls.size());
				}
				if (imgUrls != null) {
					MyTopParouselViewPager.this.position = position
							% imgUrls.size();
					int currentIndex = position % imgUrls.size();
					// onShuffling is held back while no part of the view is on screen.
					if (listener != null && isVISIBLE()) {
						listener.onShuffling(currentIndex);
					}
					if (points != null && points.size() > 1) {

						for (int i = 0; i < points.size(); i++) {
							// The selected dot is 24 by 16 px (16 * 1.5) and the others are 16 by
							// 16, each with 6 px side margins; each LayoutParams object is built
							// once and shared by every dot that uses it.
							if (i == currentIndex) {
								points.get(i).setBackgroundResource(
										R.mipmap.dot_focus);
								if (layoutParams == null) {
									int width = 16;
									int margin = 6;
									layoutParams = new LinearLayout.LayoutParams(
											(int) (width * 1.5), width);
									layoutParams.setMargins(margin, 0, margin,
											0);
								}
								points.get(i).setLayoutParams(layoutParams);
							} else {
								points.get(i).setBackgroundResource(
										R.mipmap.dot_normal);
								if (layoutParams1 == null) {
									int width = 16;
									int margin = 6;
									layoutParams1 = new LinearLayout.LayoutParams(width,
											width);
									layoutParams1.setMargins(margin, 0, margin,
											0);
								}
								points.get(i).setLayoutParams(layoutParams1);
							}
						}
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Rectangle passed to getLocalVisibleRect in isVISIBLE, which overwrites it on each call.
		mRect = new Rect(0,0, DeviceUtils.getScreenWdith(), DeviceUtils.getScreenWdith());
		getLocationInWindow(location);

	}
	public void startRoll() {
		if (imgUrls == null || imgUrls.size() <= 0) {
			return;
		}
		if (myPagerAdapter == null) {
			myPagerAdapter = new MyPagerAdapter();
			setAdapter(myPagerAdapter);
		} else {
			myPagerAdapter.notifyDataSetChanged();
		}
		if (isFirst) {
			// Jumps to the multiple of the list size at or below 1000, plus the current offset,
			// leaving many pages on both sides; with three images and current item 0 this is 1000
			// - 1 + 0 = 999, which shows image 0.
			setCurrentItem(1000 - 1000 % imgUrls.size() + getCurrentItem()
					% imgUrls.size());
			isFirst = false;
		}
		roll();
	}

	/**
	 * 开始滚动
	 */
	public void roll() {
		// Clearing first keeps at most one pending step, so repeated calls do not stack timers.
		clearRoll();
		// A single image is shown without rotation.
		if (imgUrls != null && imgUrls.size() > 1) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 清除滚动
	 */
	public void clearRoll() {
		// The null token removes both queued messages and the posted RunnableTask.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float upX;
		switch ((ev.getAction())) {
		case MotionEvent.ACTION_DOWN:
			/** 按下的时候要将滚动清除 */
			downX = ev.getX();
			clearRoll();
			break;
		case MotionEvent.ACTION_CANCEL:
			/** 真是分不清什么时候会cancle */
			roll();
			break;
		case MotionEvent.ACTION_UP:
			roll();
			upX = ev.getX();
			// Movement under 10 px between down and up counts as a tap and reports the current
			// image index.
			if( Math.abs(upX - downX) < 10 ) {
				if( listener != null ) {
					listener.onClick(position);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Down point for dispatchTouchEvent, kept apart from downX used by onTouchEvent.
	 */
	private int downX1;
	private int downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture from the parent at once so a horizontal swipe is not taken away.
			getParent().requestDisallowInterceptTouchEvent(true);
			downX1 = (int) ev.getX();
			downY = (int) ev.getY();

			break;

		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// When vertical travel exceeds horizontal, the parent is allowed to intercept, so
			// vertical scrolling reaches it.
			if (Math.abs(moveX - downX1) < Math.abs(moveY - downY)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so no step runs after the view leaves the window.
		clearRoll();
		super.onDetachedFromWindow();
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);

		}

		@Override
		public int getCount() {

			// Integer.MAX_VALUE pages make the carousel appear endless; with no list a single page
			// is reported.
			return imgUrls == null ? 1
					: (imgUrls.size() == 0 ? 1 : Integer.MAX_VALUE);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A new view is made for each page and removed in destroyItem.
			SimpleDraweeView mSimpleDraweeView = new SimpleDraweeView(getContext());
			mSimpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			if (imgUrls != null) {
				// Page numbers wrap onto the list, e.g. page 1000 with three images shows image
				// 1000 % 3 = 1.
				int index = position % imgUrls.size();
				IVUtils.setImageURI(mSimpleDraweeView, imgUrls.get(index));
			}

			container.addView(mSimpleDraweeView);
			return mSimpleDraweeView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 设置图片数据
	 * 
	 * @param imgList
	 */
	public void setImgList(List<String> imgList) {
		// Stores the reference as given; startRoll must be called afterwards to show it.
		this.imgUrls = imgList;

	}

	/**
	 * 设置view指示器
	 * 
	 * @param points
	 */
	public void setPoints(List<View> points) {

		this.points = points;

	}

	/**
	 * Overloads View's setOnClickListener; taps reach this listener through onTouchEvent.
	 */
	public void setOnClickListener(OnTopParouselListener listener) {
		this.listener = listener;

	}

	/**
	 * 初始化标题
	 * 
	 * @param titleList
	 */
	public void initTitle(List<String> titleList, TextView top_news_title) {
		// Shows the first title at once; the next page change replaces it with the page counter.
		if( titleList != null && top_news_title != null ) {
			if( titleList.size() > 0 ) {
				top_news_title.setText(titleList.get(0));
			}
		}
		this.top_news_title = top_news_title;
		this.titleList = titleList;
	}

	public void setTitle(TextView top_news_title){
		this.top_news_title = top_news_title;
	}
	public int getCurrentPosition() {
		getVisibility();
		// Returns the index last set by onPageSelected, or 0 before any page change.
		return position;
	}
	
	public boolean isVISIBLE(){
		// True when any part of the view is visible on screen, per getLocalVisibleRect.
		return getLocalVisibleRect(mRect);
	}
}
