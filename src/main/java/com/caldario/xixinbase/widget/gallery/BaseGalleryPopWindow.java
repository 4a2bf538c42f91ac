/*
 * Shows images full-screen in a popup window: a ViewPager over a black background, with an
 * optional subclass-supplied overlay layout on top, opening and closing with an animation that
 * links each image to its thumbnail's on-screen rectangle. A caller uses one of the constructors,
 * which run init(), and then showAtLocation(list, position, scaleType), which runs
 * resetPopWindow(), then initViews() to build the layers and initViewPaer() to set up the
 * GalleryAdapter, the page listener and the subclass hooks. The adapter gets a reference to this
 * window, and the window tracks the current position, bitmap and PhotoViewInfo as pages change.
 * Closing, by tap or by dismiss(), runs startGalleryAinmation(..., false), whose delayed
 * dismissPop() hides the real popup and may recycle the cached bitmaps in mBitmaps.
 */
package com.caldario.xixinbase.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.TCPImageLoader.ImageLoadingListener;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;

public abstract class BaseGalleryPopWindow extends PopupWindow {

	/**
	 * Branch selectors for fillImageRect: the first five rebuild both sides of the target
	 * rectangle around the thumbnail centre, MAKEUP_WIDTH rebuilds only left and right,
	 * MAKEUP_HEIGHT only top and bottom.
	 */
	private final int FILL_WIDTH_MAKEUP_WIDTH = 1;
	private final int FILL_WIDTH_MAKEUP_HEIGHT = 2;
	private final int FILL_HEIGHT_MAKEUP_HEIGHT = 3;
	private final int MAKEUP_HEIGHT_MAKEUP_WIDTH = 4;
	private final int FILL_HEIGHT_MAKEUP_WIDTH = 5;
	private final int MAKEUP_WIDTH = 6;
	private final int MAKEUP_HEIGHT = 7;

	private View mBgView;
	private GalleryViewPager mViewPager;
	private View mContentView;// 外部的RootView
	private Bitmap mCurBitmap; // 当前的bitmap
	private PhotoViewInfo mCurrentPhotoViewInfo; // 当前PhotoViewInfo
	private Context mContext;
	private List<PhotoViewInfo> photoViewInfos;
	private int VISIBLE_INDEX[];

	private GalleryAdapter adapter;
	private int mCurrentPosition = -1;// 当前选中的图片index
	private int firstPhotoPosition;// 点击的第一张图片index

	private boolean firstOpen = true;// 第一次打开图库
	private int mStatuBarHeight;// 状态栏高度

	private final int DURATION = 250; // 开启、关闭动画时间

	private DisplayImageOptions mOptions; // 图片载入
	private List<String> imageUrls;
	private View skinView;
	private boolean isOnSingleClick = false;
	/**
	 * Cache of decoded bitmaps keyed by file name, filled through addToBitmaps and emptied by
	 * recycle(); the lock for recycle() is this map.
	 */
	private HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Decode target size for gallery images; init() replaces this default with a value based on
	 * the screen height.
	 */
	private int THUMBNAIL_HEIGHT = 800;
	private ScaleType SCALE_TYPE = ScaleType.FIT_CENTER;
	/**
	 * True selects the PhotoViewInfo list with rectangle animations; only the URL-list constructor
	 * turns it off, and then a tap dismisses at once.
	 */
	private boolean hasAnimation = true; // 是否需要动画，默认有
	private RelativeLayout container;
	private Handler mHandler;

	public BaseGalleryPopWindow(Context mContext, List<String> imageUrls,
			int index) {
		super(new RelativeLayout(mContext), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// This mode takes plain URLs and leaves mStatuBarHeight at 0, so the full content height
		// is used.
		hasAnimation = false; // 是否需要动画
		this.imageUrls = imageUrls;
		this.mContext = mContext;
		// Requires the context to be an Activity, or the cast throws.
		this.mContentView = ((Activity) mContext).getWindow().findViewById(android.R.id.content);
		this.mCurrentPosition = index;
		init();
	}

	/**
	 * Animated mode: the caller supplies the root view whose measured size is the animation frame
	 * and the status bar height to subtract from it.
	 */
	public BaseGalleryPopWindow(Context mContext, View contentView,
			int statubarHeight) {
		super(new RelativeLayout(mContext), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		this.mContext = mContext;
		this.mContentView = contentView;
		mStatuBarHeight = statubarHeight;

		init();
	}

	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	private void init() {
		// A transparent background lets the window show its own content and lets touches outside
		// reach the popup.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		mOptions = TCPImageLoader.getInstance().getDisplayBuilder()
				.cacheInMemory(true).reloadDiffOpt(true).showStubImage(0)
				.showImageOnFail(0).showLoadAnim(false).build();

		// Caps the decode size: a 1920 px screen gives 1080, a 960 px screen gives 800, and a 720
		// px screen keeps 720.
		THUMBNAIL_HEIGHT = DeviceUtils.getScreenHeight();
		if (THUMBNAIL_HEIGHT >= 1080) {
			THUMBNAIL_HEIGHT = 1080;
		} else if (THUMBNAIL_HEIGHT >= 800 && THUMBNAIL_HEIGHT < 1080) {
			THUMBNAIL_HEIGHT = 800;
		}
		mHandler = new Handler();
	}

	public void initViews() {
		// mContentView must already be measured, or the height is 0 minus the status bar.
		setHeight(mContentView.getMeasuredHeight() - mStatuBarHeight);

		LayoutInflater inflater = LayoutInflater.from(mContext);

		container = new RelativeLayout(mContext);

		// viewPager 背景
		mBgView = new View(mContext);
		// Views are added in back-to-front order: opaque black background, pager, then the
		// optional overlay, which stays on top.
		mBgView.setBackgroundColor(0xff000000);
		container.addView(mBgView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// viewPager
		mViewPager = new GalleryViewPager(mContext);
		container.addView(mViewPager, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 皮肤
		if (setContentView() != 0) {
			// setContentView() is called twice, so an override should return the same layout id
			// each time.
			skinView = inflater.inflate(setContentView(), null);
			container.addView(skinView, LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Replaces the placeholder RelativeLayout passed to super in the constructor.
		setContentView(container);

	}

	/**
	 * 设置布局文件
	 * 
	 * @return
	 */
	protected int setContentView() {
		// Returning 0 means no overlay; a subclass returns a layout id, and findViews then gets
		// the inflated view, or null when there is none.
		return 0;
	}

	/**
	 * 查找子view
	 * 
	 * @param rootView
	 * @param count
	 * @param curPosition
	 */
	protected void findViews(View rootView, int count, int curPosition) {

	}

	/**
	 * 初始化动作
	 */
	protected void initEvent() {

	}

	/**
	 * 初始化VIewPager
	 */
	private void initViewPaer() {
		// Animated mode binds the adapter to photoViewInfos; the other mode binds it to imageUrls
		// with the extra false argument.
		if (hasAnimation) {
			adapter = null;
			adapter = new GalleryAdapter(mContext, photoViewInfos, mOptions,
					THUMBNAIL_HEIGHT, this);
		} else {
			adapter = null;
			adapter = new GalleryAdapter(mContext, imageUrls, mOptions,
					THUMBNAIL_HEIGHT, this, false);
		}

		// Keeps two pages on each side alive, so neighbouring images stay decoded while swiping.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(adapter);
		// The listener is attached after this call, so the first page never reaches
		// onPageSelected; resetPopWindow sets mCurrentPhotoViewInfo for that page.
		mViewPager.setCurrentItem(mCurrentPosition);

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// The subclass hook runs before mCurrentPosition changes, so getCurrentPosition()
				// still returns the previous page inside the hook.
				onViewPagerSelected(pos);
				mCurrentPosition = pos;
				mCurBitmap = adapter.getCurrentBitmap(pos);
				// The size check keeps URL mode, where this list can be shorter or absent, from
				// throwing.
				if (photoViewInfos != null && photoViewInfos.size() > pos) {
					mCurrentPhotoViewInfo = photoViewInfos.get(pos);
				}
			}

			@Override
			public void onPageScrolled(int pos, float positionOffset,
					int positionOffsetPixels) {
				onViewPagerScrolled(pos, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				onViewPagerScrollStateChanged(state);
			}
		});

		// URL mode counts imageUrls; otherwise photoViewInfos must be non-null here.
		int count = 0;
		if (imageUrls != null) {
			count = imageUrls.size();
		} else {
			count = photoViewInfos.size();
		}
		findViews(skinView, count, mCurrentPosition);
		initEvent();
	}

	/**
	 * Empty hooks forwarded from the pager listener for subclasses to override.
	 */
	protected void onViewPagerSelected(int position) {

	}

	protected void onViewPagerScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	protected void onViewPagerScrollStateChanged(int state) {

	}

	/**
	 * 针对单击事件的实现
	 * 
	 * @param view
	 * @param position
	 */
	private void onSingleClick(View view, int position) {
		try {
			// Stops the adapter from placing further bitmaps before the closing animation runs,
			// which it sizes from the current bitmap; any exception, such as no bitmap yet, is
			// printed and the window stays open.
			adapter.setCanSetBitmap(false);
			startGalleryAinmation(mCurBitmap.getWidth(),
					mCurBitmap.getHeight(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the gestures of a page's PhotoViewAttacher to this window: tap, long press and matrix
	 * changes.
	 */
	public void initEventForMattacher(final PhotoViewAttacher mAttacher) {

		mAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View view, float x, float y) {
						if (hasAnimation) {
							float scale = mAttacher.getScale();
							// A zoomed-in tap only sets isOnSingleClick and zooms back out; the
							// matrix listener below closes the gallery once the scale reaches the
							// minimum, so closing takes two steps.
							if (scale > mAttacher.getMinScale()) {
								isOnSingleClick = true;
								mAttacher.zoomTo(mAttacher.getMinScale(), x, y);
							} else {
								onSingleClick(view, mCurrentPosition);
							}
						} else {
							// URL mode goes through the overridden dismiss(), which still tries
							// the closing animation and falls back to an immediate close.
							dismiss();
						}

					}
				});

		mAttacher.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				CWLog.d("Byou", "onLongClick view=" + v);
				// Without a current bitmap the context must be a BaseActivity for the error toast;
				// the long press is always reported as consumed.
				if (mCurBitmap != null) {
					CWLog.d("Byou", "onLongClick mCurBitmap=" + v);
					onLongClickImage(v);
				} else {
					((BaseActivity) mContext).showToastError(R.string.null_photo);
				}
				return true;
			}
		});

		mAttacher.setOnMatrixChangeListener(new OnMatrixChangedListener() {

			@Override
			public void onMatrixChanged(final RectF rect) {

				float scale = mAttacher.getScale();
				// Every zoom or pan is passed to the subclass with the current page index.
				onPhotoMatrixChanged(scale, mCurrentPosition);

				// Completes a deferred close started by a tap while zoomed in; dismissPop clears
				// the flag again.
				if (isOnSingleClick && scale == mAttacher.getMinScale()) {
					onSingleClick(new View(mContext), mCurrentPosition);
				}

			}
		});
	}

	protected void onLongClickImage(View v) {
		CWLog.d("Byou", "onLongClickImage view=" + v);
	}

	/**
	 * Rebuilds all views and the adapter on each call, so calling it again discards the previous
	 * pager state.
	 */
	public void resetPopWindow(List<PhotoViewInfo> photoInfoList, int position) {
		initViews();

		this.firstPhotoPosition = position;
		this.mCurrentPosition = position;
		this.photoViewInfos = photoInfoList;
		try {
			// An out-of-range position keeps the previous mCurrentPhotoViewInfo; exceptions from
			// pager setup are only printed.
			if (photoViewInfos != null && photoViewInfos.size() > position) {
				mCurrentPhotoViewInfo = photoViewInfos.get(position);
			}

			initViewPaer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAtLocation(List<PhotoViewInfo> photoViewInfos,
			int position, ScaleType scaleType) {
		// A null scale type keeps the previous one; only CENTER_INSIDE enables the translate-only
		// and fitted-scale branches of the animation.
		if (scaleType !=null ) {
			SCALE_TYPE = scaleType;
		}
		resetPopWindow(photoViewInfos, position);
		try {
			// The window fills the width and has the height from initViews(), so bottom gravity
			// keeps it just under the status bar.
			showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// After 100 ms the adapter's animation flag is turned off.
					adapter.setIsNeedAnimation(false);
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Animates between the thumbnail rectangle and full screen: the background fades while the
	 * pager scales or slides, using the image's pixel size to choose the fit.
	 */
	public void startGalleryAinmation(int srcPhotoWidth, int srcPhotoHeight,
			final boolean isOpen) {
		AlphaAnimation alphaAnimation = null;

		if (isOpen) {
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		} else {
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		}
		alphaAnimation.setDuration(DURATION);
		mBgView.startAnimation(alphaAnimation);

		if (skinView != null) {
			// The overlay is hidden for the whole animation; for an open, onAnimationEnd shows it
			// again.
			skinView.setVisibility(View.GONE);
		}

		int rootViewHeight = mContentView.getMeasuredHeight() - mStatuBarHeight;
		int rootViewWidth = mContentView.getMeasuredWidth();

		Rect rect = mCurrentPhotoViewInfo.getRect();

		// With no thumbnail rectangle, a fake half-width one is placed off screen, above for pages
		// before the first opened one and below otherwise; for a 1080x1800 frame the lower one is
		// left 270, right 810, top 1800, bottom 2700.
		if (rect == null) {
			rect = new Rect();
			if (mCurrentPosition < firstPhotoPosition) {
				rect.top = -rootViewHeight / 2;
				rect.left = rootViewWidth / 4;
				rect.right = rootViewWidth * 3 / 4;
				rect.bottom = 0;
			} else {
				rect.top = rootViewHeight;
				rect.left = rootViewWidth / 4;
				rect.right = rootViewWidth * 3 / 4;
				rect.bottom = rootViewHeight * 3 / 2;
			}
		}
		float srcPhotoScale;
		float rootViewScale;
		float fileImageScale = 1.0f;

		float translateHeight;
		float translateWidth;
		int rectWidth = rect.right - rect.left;
		int rectHeight = rect.bottom - rect.top;
		float srcPhotoCenterX = rect.left + (float) rectWidth / (float) 2;
		float srcPhotoCenterY = rect.top + (float) rectHeight / (float) 2;

		Animation animation = null;
		int fillType = 0;

		if (srcPhotoWidth <= rootViewWidth && srcPhotoHeight <= rootViewHeight
				&& SCALE_TYPE == ScaleType.CENTER_INSIDE) {// 适用于CENTER_INSIDE动画效果
			// When a fitted image is already within 2 px of the thumbnail width, only the centre
			// has to move, so no scaling is used.
			if (Math.abs(srcPhotoWidth - rectWidth) < 2) {
				animation = getTranslateAnimation(srcPhotoCenterX,
						srcPhotoCenterY, rootViewWidth, rootViewHeight, isOpen);
			} else {
				// A square thumbnail is taken to match the image's shorter side, so the scale
				// comes from that side; other rectangles scale by width.
				if (rectWidth == rectHeight) {
					if (srcPhotoWidth >= srcPhotoHeight) {
						fileImageScale = (float) rectHeight
								/ (float) srcPhotoHeight;
					} else {
						fileImageScale = (float) rectWidth
								/ (float) srcPhotoWidth;
					}
				} else {
					fileImageScale = (float) rectWidth / (float) srcPhotoWidth;
				}
				fillType = MAKEUP_HEIGHT_MAKEUP_WIDTH;
				animation = getScaleAnimation(fileImageScale, rect,
						rootViewWidth, rootViewHeight, srcPhotoCenterX,
						srcPhotoCenterY, fillType, isOpen);
			}
		} else {// 其他动画效果
			// Compares aspect ratios to tell whether the full-screen image touches the sides or
			// the top and bottom; the scale is the thumbnail extent divided by that screen extent,
			// for example a 540 px wide rect over a 1080 px frame gives 0.5 with MAKEUP_HEIGHT.
			srcPhotoScale = (float) srcPhotoWidth / (float) srcPhotoHeight;
			rootViewScale = (float) rootViewWidth / (float) rootViewHeight;

			if (rectWidth == rectHeight) {
				if (srcPhotoWidth >= srcPhotoHeight) {
					if (srcPhotoScale >= rootViewScale) {// 当原图比率>=屏幕比率时，原图宽度撑满情况
						// Square thumbnail of a wide image that fills the width: its height on
						// screen is rootViewWidth*h/w, and the thumbnail height is divided by
						// that.
						translateHeight = (float) rectHeight
								* srcPhotoWidth
								/ (float) srcPhotoHeight
								/ (float) rootViewWidth;
						fillType = FILL_WIDTH_MAKEUP_HEIGHT;
						fileImageScale = translateHeight;
					} else {// 当原图比率<屏幕比率时，原图高度撑满情况
						translateHeight = (float) rectHeight
								/ (float) rootViewHeight;
						fillType = FILL_WIDTH_MAKEUP_WIDTH;
						fileImageScale = translateHeight;
					}
				} else {
					if (srcPhotoScale >= rootViewScale) {// 当原图比率>=屏幕比率时，原图宽度撑满情况
						translateWidth = (float) rectWidth
								/ (float) rootViewWidth;
						fillType = FILL_HEIGHT_MAKEUP_HEIGHT;
						fileImageScale = translateWidth;
					} else {// 当原图比率<屏幕比率时，原图高度撑满情况
						// Square thumbnail of a tall image that fills the height: its width on
						// screen is rootViewHeight*w/h, and the thumbnail width is divided by
						// that.
						translateWidth = (float) rectWidth * srcPhotoHeight
								/ (float) srcPhotoWidth
								/ (float) rootViewHeight;
						fillType = FILL_HEIGHT_MAKEUP_WIDTH;
						fileImageScale = translateWidth;
					}
				}
			} else {
				if (srcPhotoScale >= rootViewScale) {// 当原图比率>=屏幕比率时，原图宽度撑满情况
					translateWidth = (float) rectWidth / (float) rootViewWidth;
					fillType = MAKEUP_HEIGHT;
					fileImageScale = translateWidth;
				} else {// 当原图比率<屏幕比率时，原图高度撑满情况
					translateHeight = (float) rectHeight
							/ (float) rootViewHeight;
					fillType = MAKEUP_WIDTH;
					fileImageScale = translateHeight;
				}
			}
			animation = getScaleAnimation(fileImageScale, rect, rootViewWidth,
					rootViewHeight, srcPhotoCenterX, srcPhotoCenterY, fillType,
					isOpen);
		}

		animation.setDuration(DURATION);
		// No fill-after: an open returns to full size on its own, and a close hides the container
		// in onAnimationEnd so the end frame cannot flash back.
		animation.setFillAfter(false);
		animation.setInterpolator(new LinearInterpolator());

		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isOpen) {
					if (skinView != null) {
						skinView.setVisibility(View.VISIBLE);
					}
				} else {
					container.setVisibility(View.GONE);
					dismissPop(10);
				}
			}
		});
		// A second dismissal is also queued 300 ms after the start; the isShowing check in
		// dismissPop makes whichever runs later do nothing.
		if (!isOpen) {
			dismissPop(DURATION + 50);
		}
		mViewPager.startAnimation(animation);

	}

	/**
	 * Uses super.dismiss() because the overridden dismiss() would start another closing animation;
	 * recycles the cache only when it holds more than 5 bitmaps.
	 */
	private void dismissPop(long duration) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isShowing()) {
					BaseGalleryPopWindow.super.dismiss();
					isOnSingleClick = false;
					if (mBitmaps.size() > 5) {
						recycle();
					}
				}

			}
		}, duration);
	}

	private Animation getTranslateAnimation(float srcPhotoCenterX,
			float srcPhotoCenterY, int rootViewWidth, int rootViewHeight,
			boolean isOpen) {
		int animTranslateHeight;
		int animTranslateWidth;
		Animation animation = null;
		// Offset from the screen centre to the thumbnail centre, with integer halves; a centre of
		// (540, 2250) in a 1080x1800 frame gives dx 0 and dy 1350.
		animTranslateHeight = (int) (srcPhotoCenterY - rootViewHeight / 2);
		animTranslateWidth = (int) (srcPhotoCenterX - rootViewWidth / 2);
		if (isOpen) {
			animation = new TranslateAnimation(animTranslateWidth, 0,
					animTranslateHeight, 0);
		} else {
			animation = new TranslateAnimation(0, animTranslateWidth, 0,
					animTranslateHeight);
		}
		return animation;
	}

	private Animation getScaleAnimation(float scaleNum, Rect rect,
			int rootViewWidth, int rootViewHeight, float srcPhotoCenterX,
			float srcPhotoCenterY, int fillType, boolean isOpen) {
		// Works on a copy, so the Rect taken from the PhotoViewInfo is not changed.
		Rect imageRect = new Rect();
		imageRect.left = rect.left;
		imageRect.top = rect.top;
		imageRect.right = rect.right;
		imageRect.bottom = rect.bottom;
		Animation animation = null;

		fillImageRect(imageRect, fillType, rootViewWidth, rootViewHeight,
				srcPhotoCenterX, srcPhotoCenterY, scaleNum);

		float rootScaleX = 1.0f, rootScaleY = 1.0f;

		// Picks the pivot fraction p so that the scaled view's edges land on the rectangle: with r
		// = left/(width-right), p = r/(1+r). Example: left 270, right 810, width 1080 gives r 1
		// and p 0.5; top 1800, bottom 2700, height 1800 gives r -2 and p 2, and scaling by 0.5
		// about y 3600 maps 0..1800 to 1800..2700.
		if (rootViewWidth == imageRect.right) {
			// An edge flush with the frame would divide by zero, so the pivot goes on that edge.
			rootScaleX = 1.0f;
		} else {
			rootScaleX = (float) imageRect.left
					/ (float) (rootViewWidth - imageRect.right);
			rootScaleX = rootScaleX / (1.0f + rootScaleX);
		}
		if (rootViewHeight == imageRect.bottom) {
			rootScaleY = 1.0f;
		} else {
			rootScaleY = (float) imageRect.top
					/ (float) (rootViewHeight - imageRect.bottom);
			rootScaleY = rootScaleY / (1.0f + rootScaleY);
		}

		if (isOpen) {
			animation = new ScaleAnimation(scaleNum, 1.0f, scaleNum, 1.0f,
					Animation.RELATIVE_TO_SELF, rootScaleX,
					Animation.RELATIVE_TO_SELF, rootScaleY);
		} else {
			animation = new ScaleAnimation(1.0f, scaleNum, 1.0f, scaleNum,
					Animation.RELATIVE_TO_SELF, rootScaleX,
					Animation.RELATIVE_TO_SELF, rootScaleY);
		}
		return animation;
	}

	private void fillImageRect(Rect imgRect, int fillType, int rootViewWidth,
			int rootViewHeight, float srcPhotoCenterX, float srcPhotoCenterY,
			float scaleNum) {
		int fillHeight;
		int fillWidth;
		switch (fillType) {
		case FILL_WIDTH_MAKEUP_HEIGHT:
		case FILL_HEIGHT_MAKEUP_WIDTH:
		case FILL_WIDTH_MAKEUP_WIDTH:
		case FILL_HEIGHT_MAKEUP_HEIGHT:
		case MAKEUP_HEIGHT_MAKEUP_WIDTH:
			// Half extents are the frame size times the scale, centred on the rounded thumbnail
			// centre.
			fillHeight = (int) ((float) rootViewHeight * (float) scaleNum / 2);
			fillWidth = (int) ((float) rootViewWidth * (float) scaleNum / 2);
			imgRect.left = Math.round(srcPhotoCenterX) - fillWidth;
			imgRect.top = Math.round(srcPhotoCenterY) - fillHeight;
			imgRect.right = Math.round(srcPhotoCenterX) + fillWidth;
			imgRect.bottom = Math.round(srcPhotoCenterY) + fillHeight;
			break;
		case MAKEUP_WIDTH:
			fillWidth = (int) ((float) rootViewWidth * scaleNum / 2);
			imgRect.left = Math.round(srcPhotoCenterX) - fillWidth;
			imgRect.right = Math.round(srcPhotoCenterX) + fillWidth;
			break;
		case MAKEUP_HEIGHT:
			fillHeight = (int) ((float) rootViewHeight * scaleNum / 2);
			imgRect.top = Math.round(srcPhotoCenterY) - fillHeight;
			imgRect.bottom = Math.round(srcPhotoCenterY) + fillHeight;
			break;
		// Unknown types leave the copied thumbnail rectangle as it is.
		default:
			break;
		}

	}

	/**
	 * Closes at once, with no animation and no bitmap recycling.
	 */
	public void directDismiss() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// Any failure in the animated close, such as no current bitmap or no photo info, falls
		// back to an immediate close.
		try {
			startGalleryAinmation(mCurBitmap.getWidth(),
					mCurBitmap.getHeight(), false);
		} catch (Exception e) {
			super.dismiss();
		}
	}

	/**
	 * 回收Bitmap等资源
	 */
	public void recycle() {

		// Runs on another thread through ThreadTask and holds the map's lock, so concurrent
		// recycle() calls run one after another; every live bitmap is recycled and the map is
		// emptied.
		ThreadTask.getInstance().executorOtherThread(new Runnable() {

			@Override
			public void run() {
				synchronized (mBitmaps) {
					try {
						Set<String> keys = mBitmaps.keySet();
						Bitmap bm = null;
						for (String key : keys) {
							bm = mBitmaps.get(key);
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
							}
						}
						mBitmaps.clear();
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					}
				}
			}
		}, 10);
	}

	/**
	 * 回收Bitmap等资源
	 */
	public void recycle(final BaseCallBack callBack) {

		// Same as recycle(), but the callback gets success() once the lock work ends, even if
		// recycling threw.
		ThreadTask.getInstance().executorOtherThread(new Runnable() {

			@Override
			public void run() {
				synchronized (mBitmaps) {
					try {
						Set<String> keys = mBitmaps.keySet();
						Bitmap bm = null;
						for (String key : keys) {
							bm = mBitmaps.get(key);
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
							}
						}
						mBitmaps.clear();
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					}
					if (callBack != null) {
						callBack.success();
					}
				}
			}
		}, 10);

	}

	/**
	 * 设置当前的图片
	 * 
	 * @param bm
	 */
	public void setCurBitmap(Bitmap bm) {
		this.mCurBitmap = bm;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * 获取当前图片路径
	 */
	public String getCurrentImageUrl() {
		// URL mode reads imageUrls; otherwise photoViewInfos; mCurrentPosition must be in range
		// for either list.
		return imageUrls != null ? imageUrls.get(mCurrentPosition)
				: photoViewInfos.get(mCurrentPosition).getUrl();
	}

	public void addToBitmaps(String fileName, Bitmap bm) {
		// Null bitmaps are ignored; a bitmap replaced under the same name is dropped from the map
		// without being recycled.
		if (bm != null) {
			if (mBitmaps.containsKey(fileName)) {
				mBitmaps.remove(fileName);
			}
			mBitmaps.put(fileName, bm);
		}
	}

	/**
	 * 加载gallery的图片
	 * 
	 * @param imageUrl
	 */
	public synchronized void judgementForLoadImage(final String imageUrl,
			final BaseCallBack callBack) {

		// Chooses among three sources: TCP-format ids and http/https URLs go through the cached
		// local path, other strings are treated as file paths; synchronized on the window, so
		// calls run one at a time.
		String localPath = TCPImageLoader.getInstance().getImagePath(imageUrl);
		if (Utils.isTCPFileFormat(imageUrl)) {
			File file = new File(localPath);
			if (file.exists()) {// 文件存在
				// Only a cached file with a dimension small enough per isNeedLoadImage is decoded,
				// at THUMBNAIL_HEIGHT square; the callback gets success() in every case, even on a
				// missing file or a load failure.
				if (isNeedLoadImage(localPath)) {
					TCPImageLoader.getInstance().loadImage(imageUrl,
							new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT),
							mOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										Object tag, Bitmap loadedImageOld) {
									callBack.success();
								}

								@Override
								public void onLoadingFailed(String imageUri,
										Object view, FailReason failReason) {
									callBack.success();
								}
							}, null);
				} else {
					callBack.success();
				}

			} else {
				callBack.success();
			}
		} else if (URLUtil.isHttpUrl(imageUrl) || URLUtil.isHttpsUrl(imageUrl)) {// 网络图片
			File file = new File(localPath);
			if (file.exists()) {// 文件存在
				if (isNeedLoadImage(localPath)) {
					ImageLoader.getInstance().loadImage(imageUrl,
							new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT),
							mOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										Object tag, Bitmap loadedImageOld) {
									callBack.success();
								}

								@Override
								public void onLoadingFailed(String imageUri,
										Object view, FailReason failReason) {
									callBack.success();
								}
							});
				} else {
					callBack.success();
				}

			} else {
				callBack.success();
			}
		} else {// static file

			// Local files differ: a missing file or a failed decode calls failed("") instead of
			// success().
			File file = new File(imageUrl);
			if (file.exists()) {
				if (isNeedLoadImage(imageUrl)) {
					ImageLoader.getInstance().loadImage("file://" + imageUrl,
							new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT),
							mOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										Object tag, Bitmap loadedImageOld) {
									callBack.success();
								}

								@Override
								public void onLoadingFailed(String imageUri,
										Object view, FailReason failReason) {
									callBack.failed("");
								}
							});
				} else {
					callBack.success();
				}
			} else {
				callBack.failed("");
			}

		}

	}

	/**
	 * Recycles every cached bitmap but the given key on another thread; entries stay in the map
	 * and the lock is not taken.
	 */
	private void recycleExceptMe(final String imageUrl) {
		ThreadTask.getInstance().executorOtherThread(new Runnable() {

			@Override
			public void run() {
				Set<String> keys = mBitmaps.keySet();
				Bitmap bm = null;
				for (String key : keys) {
					if (!imageUrl.equals(key)) {
						bm = mBitmaps.get(key);
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}
					}
				}
			}
		}, 10);
	}

	/**
	 * 判断图片是否需要从本地加载
	 * 
	 * @param localPath
	 * @return
	 */
	private boolean isNeedLoadImage(String localPath) {
		// Reads only the image bounds without allocating pixels; true when either side is at most
		// THUMBNAIL_HEIGHT+200, so with 1080 a 3000x1200 image passes (height 1200) and 4000x3000
		// does not.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		return options.outHeight <= THUMBNAIL_HEIGHT + 200
				|| options.outWidth <= THUMBNAIL_HEIGHT + 200;
	}

	/**
	 * 图片改变的回调
	 * 
	 * @param scaleRatio
	 *            当前缩放比率
	 * @param position
	 *            当前显示位置
	 */

	protected abstract void onPhotoMatrixChanged(float scaleRatio, int position);
}
