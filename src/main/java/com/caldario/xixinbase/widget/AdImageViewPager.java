/*
 * Runs an advertisement carousel made of a pager whose pages come from setmViews, a flow
 * indicator, and a progress bar and text view whose visibility callers toggle. startAnimation
 * starts a background timer that advances a shared page index every eight seconds and posts a
 * message, and the handler applies that index to the pager on the handler's thread. Swipes and
 * timer moves both end in onPageSelected, which resets the shared index, moves the indicator,
 * loads that page's advertisement image and tells the pager whether it is on page zero. setmViews
 * and setAdvertisements must be called with equally ordered lists before the timer or any page
 * selection runs.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.Advertisement;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.widget.viewpager.GalleryViewPager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdImageViewPager extends LinearLayout implements ViewPager.OnPageChangeListener{
	
	private GalleryViewPager mAdPager;
	private FlowIndicator mAdIndicator;
	private ProgressBar mAdPb;
	private TextView mAdTv;
	/**
	 * Indexed by page position in step with mViews, and read only in onPageSelected.
	 */
	private List<Advertisement> advertisements;

	public void setAdvertisements(List<Advertisement> advertisements) {
		this.advertisements = advertisements;
	}

	private List<View> mViews;
	
	private ScheduledExecutorService mSes;
	
	/**
	 * Written both by the timer thread and by onPageSelected, so the next tick advances from
	 * whichever page was last selected.
	 */
	private int mCurrentItem;
	/**
	 * Period in seconds, used both as the timer's first delay and as its repeat interval.
	 */
	private final int four = 8;//轮播图自动播放时间间隔
	
	public AdImageViewPager(Context context) {
		super(context);
		init();
	}

	public AdImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflates into this view as parent, so the returned root is this view and the lookups
		// below search the inflated children.
		View root = View.inflate(getContext(), R.layout.widget_ad_image_view_pager, this);
		mAdPager = (GalleryViewPager) root.findViewById(R.id.widget_ad_pager);
		mAdIndicator = (FlowIndicator) root.findViewById(R.id.widget_ad_indicator);
		mAdPb = (ProgressBar) root.findViewById(R.id.image_loading);
		mAdTv = (TextView) root.findViewById(R.id.image_loade_fail);
		// Registers this view so that every page change, including those the timer causes, goes
		// through onPageSelected.
		mAdPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Each call creates and stores a new executor, and shutDownAnimation stops the one stored.
	 */
	public void startAnimation() {
		mSes = Executors.newSingleThreadScheduledExecutor();
		mSes.scheduleAtFixedRate(new Runnable() {
			
			@Override
			public void run() {
				// Wraps to the first page: with 3 views and index 2, (2 + 1) % 3 gives 0. mViews
				// must be non-empty before the first tick.
				mCurrentItem = (mCurrentItem + 1) % mViews.size();
				// The timer thread does not touch views itself; it only sends what 0 and leaves
				// the pager move to the handler.
				mHandler.obtainMessage(0).sendToTarget();
			}
		}, four, four, TimeUnit.SECONDS);
	}
	
	/**
	 * Needs a prior startAnimation, since mSes stays null until then; no further ticks are
	 * scheduled after shutdown.
	 */
	public void shutDownAnimation() {
		mSes.shutdown();
	}

	public void setmViews(List<View> mViews) {
		this.mViews = mViews;
	}
	
	
	public ImageView createImageView(OnClickListener listener) {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setOnClickListener(listener);
		return iv;
	}

	/**
	 * Built without a looper argument, so it runs on the thread that constructed this view,
	 * normally the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdPager.setCurrentItem(mCurrentItem);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the timer in step after a manual swipe.
		mCurrentItem = position;
		mAdIndicator.setCurrentItem(position);	
		ImageView view = (ImageView) mViews.get(position);
		// Loads the image when its page is shown; the advertisement and the image view must share
		// this position.
		ImageLoader.getInstance().displayImage(advertisements.get(position).getAdPhoto(), new ImageViewAware((ImageView) mViews.get(position)), Constants.CONTEST_IMA_SIZE, Constants.getImgOptions(), null);
		if(position==0){
			mAdPager.setFirstPage(true);
		}else{
			mAdPager.setFirstPage(false);
		}
		
	}
	
	public void setIndicatorCount(int count) {
		mAdIndicator.setCount(count);
	}
	
	public void setmAdIndicatorVisibility(boolean is) {
		if (is) {
			mAdIndicator.setVisibility(View.VISIBLE);
		} else {
			mAdIndicator.setVisibility(View.GONE);
		}
	}
	
	public void setmAdPagerVisibility(boolean is) {
		if (is) {
			mAdPager.setVisibility(View.VISIBLE);
		} else {
			mAdPager.setVisibility(View.GONE);
		}
	}
	
	public void setmAdTvVisibility(boolean is) {
		if (is) {
			mAdTv.setVisibility(View.VISIBLE);
		} else {
			mAdTv.setVisibility(View.GONE);
		}
	}
	
	public void setmAdPb(boolean is) {
		if (is) {
			mAdPb.setVisibility(View.VISIBLE);
		} else {
			mAdPb.setVisibility(View.GONE);
		}
	}

	public ScheduledExecutorService getMses() {
		return mSes;
	}

	public GalleryViewPager getmAdPager() {
		return mAdPager;
	}
	

	
}
