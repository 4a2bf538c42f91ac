/*
 * Shows a full-screen, swipeable image gallery in a popup and animates the opening and closing
 * from the on-screen rectangle of the tapped thumbnail. A caller uses showAtLocation, which runs
 * resetPopWindow (building the views with initViews, then binding the adapter in initViewPaer)
 * before the window is shown. Page changes keep mCurrentPosition, mCurBitmap and
 * mCurrentPhotoViewInfo in step, and the tap, long-press, menu and close paths all read them.
 * Subclasses can add a skin layout and hooks, and must report zoom changes through
 * onPhotoMatrixChanged. Decoded bitmaps are kept in mBitmaps and are recycled on a worker thread
 * after the window closes.
 */
package com.caldario.xixin.widget;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.gallery.GalleryViewPager;
import com.google.zxing.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class BaseGalleryPopWindow extends PopupWindow {
	/**
	 * Fill types passed to fillImageRect: the first five place a scaled rectangle around the
	 * thumbnail centre on both axes, while MAKEUP_HEIGHT and MAKEUP_WIDTH change only one axis.
	 */
	private final int FILL_WIDTH_MAKEUP_WIDTH = 1;
	private final int FILL_WIDTH_MAKEUP_HEIGHT = 2;
	private final int FILL_HEIGHT_MAKEUP_HEIGHT = 3;

	private final int MAKEUP_HEIGHT_MAKEUP_WIDTH = 4;
	private final int FILL_HEIGHT_MAKEUP_WIDTH = 5;
	private final int MAKEUP_WIDTH = 6;
	private final int MAKEUP_HEIGHT = 7;

	private BaseActivity mAtivity;
	/**
	 * The view the popup is anchored to; its measured size, less the status bar height, is the
	 * root size used for layout and animation.
	 */
	private View mContentView;// 用来标记当前Activity或Fragment的视图
	private int mStatuBarHeight;
	/**
	 * Stays -1 until resetPopWindow stores the requested start index, and is updated on every page
	 * selection.
	 */
	private int mCurrentPosition = -1;
	private DisplayImageOptions mOptions;
	private GalleryViewPager mViewPager;
	private ImageView scanImgMenu;
	private View skinView;
	private List<PhotoViewInfo> photoViewInfos;
	private List<String> imageUrls;
	/**
	 * Index the gallery was opened at; startGalleryAinmation compares it with the current page to
	 * choose the exit direction when a page has no thumbnail rectangle.
	 */
	private int firstPhotoPosition;
	private boolean firstOpen = true;
	private PhotoViewInfo mCurrentPhotoViewInfo;
	private RelativeLayout container;
	private View mBgView;
	private Handler mHandler;
	private static final int DURATION = 250;
	private Result qrResult;
	private GalleryAdapter adapter;
	/**
	 * Set when a tap starts a zoom-out, so the matrix listener closes the gallery once the minimum
	 * scale is reached; cleared when the popup is dismissed.
	 */
	private boolean isOnSingleClick = false;
	private BottomMenuDialog mChooseMenu;
	/**
	 * Bitmap of the page on screen; its size drives the close animation, and the long-press and
	 * save actions refuse to run while it is null.
	 */
	private Bitmap mCurBitmap;
	/**
	 * Bitmaps registered by addToBitmaps, keyed by URL; the recycle methods lock on this map while
	 * recycling and clearing it.
	 */
	private HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Target edge length for preloading images, recomputed from the screen height in init.
	 */
	private int THUMBNAIL_HEIGHT = 800;
	private ImageView.ScaleType SCALE_TYPE = ScaleType.FIT_CENTER;
	private boolean hasAnimation = true;
	private int[] VISIBLE_INDEX;

	public BaseGalleryPopWindow(BaseActivity mContext, View contentView, int statubarHeight) {

		// The RelativeLayout given here is only the initial content; initViews replaces it with
		// the container. The popup fills the parent and is focusable.
		super(new RelativeLayout(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.mAtivity = mContext;
		this.mContentView = contentView;
		this.mStatuBarHeight = statubarHeight;
		init();
	}

	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	/**
	 * The display options cache in memory and use 0 for the stub and failure images. The screen
	 * height is snapped to a thumbnail size: 1920 gives 1080 and 900 gives 800, while 720 stays
	 * 720 because it falls under both bounds.
	 */
	private void init() {
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		mOptions = TCPImageLoader.getInstance().getDisplayBuilder().cacheInMemory(true).reloadDiffOpt(true).showStubImage(0).showImageOnFail(0)
				.showLoadAnim(false).build();
		THUMBNAIL_HEIGHT = DeviceUtils.getScreenHeight();
		if (THUMBNAIL_HEIGHT >= 1080) {
			THUMBNAIL_HEIGHT = 1080;
		} else if (THUMBNAIL_HEIGHT >= 800 && THUMBNAIL_HEIGHT < 1080) {
			THUMBNAIL_HEIGHT = 800;
		}
		mHandler = new Handler();
	}

	/**
	 * Rebuilds the whole view tree on each call. Children are added back to front: a black
	 * background, the pager, an optional skin, and the menu button on top. The content view must
	 * already be measured, because the popup height comes from its measured height.
	 */
	public void initViews() {
		mChooseMenu = new BottomMenuDialog(mAtivity);
		this.setHeight(mContentView.getMeasuredHeight() - mStatuBarHeight);
		LayoutInflater inflater = LayoutInflater.from(mAtivity);
		container = new RelativeLayout(mAtivity);
		mBgView = new View(mAtivity);
		mBgView.setBackgroundColor(Color.BLACK);
		container.addView(mBgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewPager = new GalleryViewPager(mAtivity);
		container.addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// A non-zero layout id from the setContentView() hook is inflated as the skin overlay; 0
		// means no skin.
		if (setContentView() != 0) {
			skinView = inflater.inflate(setContentView(), null);
			container.addView(skinView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		scanImgMenu = new ImageView(mAtivity);
		scanImgMenu.setBackgroundResource(R.drawable.scan_img_more);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 40;
		lp.leftMargin = 60;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		container.addView(scanImgMenu, lp);
		this.setContentView(container);

		scanImgMenu.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				showMenu();
			}
		});
	}

	/**
	 * Picks the adapter source by hasAnimation: photo infos, which carry thumbnail rectangles, or
	 * plain URLs. The page listener is installed after setCurrentItem.
	 */
	private void initViewPaer() {

		if (hasAnimation) {
			adapter = null;
			adapter = new GalleryAdapter(mAtivity, photoViewInfos, mOptions, THUMBNAIL_HEIGHT, this);
		} else {
			adapter = null;
			adapter = new GalleryAdapter(mAtivity, imageUrls, mOptions, THUMBNAIL_HEIGHT, this, false);
		}

		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(mCurrentPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// The hook runs before mCurrentPosition changes, so a subclass calling
				// getCurrentPosition here still sees the previous page.
				onViewPagerSelected(position);
				mCurrentPosition = position;
				mCurBitmap = adapter.getCurrentBitmap(position);
				if (null != photoViewInfos && photoViewInfos.size() > position) {
					mCurrentPhotoViewInfo = photoViewInfos.get(position);
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				onViewPagerScrolled(position, positionOffset, positionOffsetPixels);
			}

			public void onPageScrollStateChanged(int state) {
				onViewPagerScrollStateChanged(state);
			}
		});
		// imageUrls wins when both lists exist, matching getCurrentImageUrl, so the count given to
		// findViews agrees with the URL lookup.
		int count = 0;
		if (imageUrls != null) {
			count = imageUrls.size();
		} else {
			count = photoViewInfos.size();
		}
		findViews(skinView, count, mCurrentPosition);
		initEvent();
	}

	public void showMenu() {
		initChooseMenu();
		mChooseMenu.show();
	}

	/**
	 * Rebuilds the menu on each call from two parallel lists, where label i belongs to listener i.
	 * Entries are added in this order: send (students only), save, extract QR (only when decoding
	 * succeeds), then cancel.
	 */
	private void initChooseMenu() {
		ArrayList<String> textList = new ArrayList<String>();
		ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

		if (null != mAtivity && mAtivity.getUserInfo().getUserRole() == BaseUserInfo.UserRole.USERROLE_STUDENT) {
			textList.add(mAtivity.getString(R.string.send_to_mate));
			listeners.add(new XixinOnClickListener() {
				public void avertRepeatOnClick(View v) {
					List<MsgContent> msgContentList = new ArrayList<MsgContent>();
					msgContentList.add(getImageMediaInfo(getCurrentImageUrl()));
					XiXinJumpActivityManager.jumpToSelectFriend(mAtivity, R.string.space, 1007, msgContentList,
							0);
					mChooseMenu.dismiss();
				}
			});
		}
		textList.add(mAtivity.getString(R.string.save_to_graph));
		listeners.add(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if (mCurBitmap != null) {
					// The copy and the media-store insert run on a worker thread, and the toast
					// goes back to the UI thread because views cannot be touched from the worker.
					ThreadTask.getInstance().executorOtherThread(new Runnable() {
						@Override
						public void run() {
							boolean saved = false;
							try {
								saved = saveToAlbum();
							} catch (Exception e) {
								e.printStackTrace();
							}
							final boolean done = saved;
							// The result is shown once the background copy has ended.
							mAtivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (done) {
										CWToast.makeText_2(mAtivity, mAtivity.getString(R.string.save_success), Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_SUCCESS)
												.show();
									} else {
										CWToast.makeText_2(mAtivity, "保存失败", Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ERROR).show();
									}
								}
							});
						}
					}, 10);
				} else {
					CWToast.makeText_2(mAtivity, mAtivity.getString(R.string.null_photo), Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ERROR).show();
				}
			}
		});
		// QR decoding runs synchronously while the menu is built. For http(s) URLs it reads the
		// image loader's local cache path rather than the network URL.
		String tmpUrl = getCurrentImageUrl();
		if (URLUtil.isHttpUrl(tmpUrl) || URLUtil.isHttpsUrl(tmpUrl)) {
			tmpUrl = TCPImageLoader.getInstance().getImagePath(tmpUrl);
		}
		// Kept in a field because the extract listener, created here, runs later and decodes this
		// same result.
		qrResult = XixinUtils.scanningImage(tmpUrl);
		if (null != qrResult) {
			textList.add(mAtivity.getString(R.string.extract_qr));
			listeners.add(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					if (null != mAtivity) {
						XixinUtils.handleDecode(mAtivity, qrResult);
					}
					mChooseMenu.dismiss();
				}
			});
		}

		textList.add(mAtivity.getString(R.string.cancel));
		listeners.add(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				mChooseMenu.dismiss();
			}
		});
		mChooseMenu.setMenuTextList(textList);
		mChooseMenu.setMenuOnClickListeners(listeners);
	}

	/**
	 * 通过图片路径生成多媒体内容
	 * 
	 * @param imgPath
	 *            图片路径
	 * @return 图片的多媒体内容，路径为空时返回null
	 */
	private MediaInfo getImageMediaInfo(String imgPath) {
		if (imgPath == null) {
			return null;
		}

		if (Utils.isTCPFileFormat(imgPath) || URLUtil.isHttpUrl(imgPath) || URLUtil.isHttpsUrl(imgPath)) {
			imgPath = MessageUtil.getLocalPath(imgPath, 1);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(1);
		info.setLocalPath(imgPath);
		info.setMediaUrl(imgPath);
		info.setHeight(options.outHeight);
		info.setWidth(options.outWidth);
		return info;
	}

	/**
	 * Copies the cached file of the current page to the album folder under a millisecond-timestamp
	 * .jpg name. It returns false when the copy throws or no file results. On success it registers
	 * the file with MediaStore and broadcasts a scan of the album folder. It is called off the UI
	 * thread.
	 */
	private boolean saveToAlbum() {
		String imgUrl = MessageUtil.getLocalPath(getCurrentImageUrl(), 1);

		String path = CWSystem.getPhotoAlbumPath() + File.separator + System.currentTimeMillis() + ".jpg";

		try {
			FileUtils.copyFile(imgUrl, path);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// copyFile copies nothing when the cached image is missing
		if (!new File(path).isFile()) {
			return false;
		}
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, "examplealbum");
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "" + System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATE_TAKEN, "example");
		values.put(MediaStore.Images.Media.DATA, path);
		mAtivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent scanFile = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
		scanFile.setData(Uri.fromFile(new File(CWSystem.getPhotoAlbumPath())));
		mAtivity.sendBroadcast(scanFile);
		return true;
	}

	/**
	 * Wires one page's PhotoViewAttacher to the gallery and is presumably called by the adapter
	 * for each page it creates.
	 */
	public void initEventForMattacher(final PhotoViewAttacher mAttacher) {
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// While zoomed in, a tap first animates back to the minimum scale; the matrix
				// listener below then closes the gallery. Without animation, a tap dismisses at
				// once.
				if (hasAnimation) {
					float scale = mAttacher.getScale();
					if (scale > mAttacher.getMinScale()) {
						isOnSingleClick = true;
						mAttacher.setScale(mAttacher.getMinScale(), x, y, true);
					} else {
						onSingleClick(view, mCurrentPosition);
					}
				} else {
					dismiss();
				}
			}
		});
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returns true in both branches so the long press is consumed; the menu needs a
				// loaded bitmap because saving reads mCurBitmap.
				if (mCurBitmap != null) {
					showMenu();
					onLongClickImage(v);
				} else {
					mAtivity.showToastError(R.string.null_photo);
				}

				return true;
			}
		});
		mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

			@Override
			public void onMatrixChanged(RectF rect) {
				float scale = mAttacher.getScale();
				onPhotoMatrixChanged(scale, mCurrentPosition);
				// Completes a tap that started a zoom-out: when the animated scale reaches the
				// minimum, the close animation starts.
				if (isOnSingleClick && scale == mAttacher.getMinScale()) {
					onSingleClick(new View(mAtivity), mCurrentPosition);
				}
			}
		});
	}

	/**
	 * initViews must run first because initViewPaer uses the new pager and skin. Exceptions such
	 * as a null list are only logged, so the window may show with no pages bound.
	 */
	public void resetPopWindow(List<PhotoViewInfo> photoInfoList, int position) {
		initViews();
		firstPhotoPosition = position;
		mCurrentPosition = position;
		photoViewInfos = photoInfoList;
		try {
			if (photoViewInfos.size() > position) {
				mCurrentPhotoViewInfo = photoViewInfos.get(position);
			}
			initViewPaer();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showAtLocation(final List<PhotoViewInfo> photoViewInfos, int position, ScaleType scaleType) {
		// A null scale type keeps the previous one, which starts as FIT_CENTER.
		if (null != scaleType) {
			SCALE_TYPE = scaleType;
		}
		resetPopWindow(photoViewInfos, position);
		try {
			showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
			// Turns off the adapter's animation flag 100 ms after showing, once the first pages
			// have been set up with it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter.setIsNeedAnimation(false);
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开或关闭图库时的过渡动画
	 * 
	 * @param width
	 *            当前图片的宽度
	 * @param height
	 *            当前图片的高度
	 * @param isOpen
	 *            true为打开，false为关闭
	 */
	public void startGalleryAinmation(int width, int height, final boolean isOpen) {
		AlphaAnimation alphaAnimation = null;
		if (isOpen) {
			alphaAnimation = new AlphaAnimation(0, 1);
		} else {
			alphaAnimation = new AlphaAnimation(1, 0);
		}
		alphaAnimation.setDuration(DURATION);
		mBgView.startAnimation(alphaAnimation);
		// The skin stays hidden while the image moves and is shown again only when an opening
		// animation ends.
		if (skinView != null) {
			skinView.setVisibility(View.GONE);
		}
		Rect rect;
		int rootHeight = mContentView.getMeasuredHeight() - mStatuBarHeight;
		int rootWidth = mContentView.getMeasuredWidth();
		rect = mCurrentPhotoViewInfo.getRect();
		// With no thumbnail rectangle, a half-width box just off screen is used: above if the user
		// paged back past the start index, below otherwise. For a 1080x1800 root going back, this
		// gives (270,-900,810,0), with its centre at (540,-450).
		if (null == rect) {
			rect = new Rect();
			if (mCurrentPosition < firstPhotoPosition) {
				rect.top = -rootHeight / 2;
				rect.left = rootWidth / 4;
				rect.right = rootWidth * 3 / 4;
				rect.bottom = 0;
			} else {
				rect.top = rootHeight;
				rect.left = rootWidth / 4;
				rect.right = rootWidth * 3 / 4;
				rect.bottom = rootHeight * 3 / 2;
			}
		}
		int actualPhotoWidth = rect.right - rect.left;
		int actualPhotoHeight = rect.bottom - rect.top;
		float photoCenterX = actualPhotoWidth / 2.0f + rect.left;
		float photoCenterY = actualPhotoHeight / 2.0f + rect.top;
		Animation anim;
		// The image fits inside the root and is shown CENTER_INSIDE, so it appears at its own
		// size. If its width is within 2 px of the thumbnail width, the thumbnail is the same size
		// and only a move is needed.
		if (width <= rootWidth && height <= rootHeight && SCALE_TYPE == ScaleType.CENTER_INSIDE) {// 原图尺寸不超过屏幕时
			if (Math.abs(width - actualPhotoWidth) < 2) {// 图片只做位移
				anim = getTranslateAnimation(photoCenterX, photoCenterY, rootWidth, rootHeight, isOpen);
			} else {// 图片只做缩放
				float scaleToFillHeight = 0;
				// A square thumbnail is matched to the bitmap's shorter side: a 400x200 bitmap in
				// a 100x100 thumbnail gives a scale of 100/200 = 0.5. Otherwise the thumbnail
				// width is divided by the bitmap width.
				if (actualPhotoWidth == actualPhotoHeight) {// 图片长宽一样时
					if (width >= height) {
						scaleToFillHeight = actualPhotoHeight * 1f / height;
					} else {
						scaleToFillHeight = actualPhotoWidth * 1f / width;
					}
				} else {
					scaleToFillHeight = actualPhotoWidth * 1f / width;
				}
				anim = getScaleAnimation(scaleToFillHeight, rect, rootWidth, rootHeight, photoCenterX, photoCenterY, MAKEUP_HEIGHT_MAKEUP_WIDTH,
						isOpen);
			}
		} else {// 图片既需要缩放又需要平移
			// Compares the aspect ratios of the bitmap and the root to find which screen axis the
			// fitted image fills, and so which side the thumbnail edge must match.
			float photoScale = width * 1f / height;
			float rootViewScale = rootWidth * 1f / rootHeight;
			float releativeWidth = 0;
			float releativeHeight = 0;
			float scaleToFillHeight = 0;
			int fillType = 0;
			if (actualPhotoWidth == actualPhotoHeight) {// 图片长宽一样时
				float scale = 0;
				if (width >= height) {
					// For a square thumbnail, the bitmap is scaled so its shorter side equals the
					// thumbnail edge. For a 200 px thumbnail, a 2000x1000 bitmap and a 1080x1800
					// root, photoScale 2 is at least rootViewScale 0.6, so the scale is 400/1080,
					// about 0.37.
					releativeHeight = actualPhotoHeight * 1f * width / height;
					if (photoScale >= rootViewScale) {
						scale = releativeHeight / rootWidth;
						fillType = FILL_WIDTH_MAKEUP_HEIGHT;
					} else {
						scale = actualPhotoHeight * 1f / rootHeight;
						fillType = FILL_WIDTH_MAKEUP_WIDTH;
					}
				} else {
					releativeWidth = actualPhotoHeight * 1f * height / width;
					if (photoScale >= rootViewScale) {
						scale = actualPhotoWidth * 1f / rootWidth;
						fillType = FILL_HEIGHT_MAKEUP_HEIGHT;
					} else {
						scale = releativeWidth / rootHeight;
						fillType = FILL_HEIGHT_MAKEUP_WIDTH;
					}
				}
				scaleToFillHeight = scale;
			} else {
				// For a non-square thumbnail, the thumbnail's full extent on the filled axis sets
				// the scale. The other axis is rebuilt by fillImageRect (MAKEUP_HEIGHT or
				// MAKEUP_WIDTH).
				if (photoScale >= rootViewScale) {
					scaleToFillHeight = actualPhotoWidth * 1f / rootWidth;
					fillType = MAKEUP_HEIGHT;
				} else {
					scaleToFillHeight = actualPhotoHeight * 1f / rootHeight;
					fillType = MAKEUP_WIDTH;
				}
			}
			anim = getScaleAnimation(scaleToFillHeight, rect, rootWidth, rootHeight, photoCenterX, photoCenterY, fillType, isOpen);
		}
		anim.setDuration(DURATION);
		// No fill-after, so the pager returns to its normal geometry after the animation; when
		// closing, the container is hidden at the end.
		anim.setFillAfter(false);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isOpen) {
					if (null != skinView) {
						skinView.setVisibility(View.VISIBLE);
					}
				} else {
					container.setVisibility(View.GONE);
					dismissPop(10);
				}
			}
		});
		// A second dismissal is scheduled at 300 ms alongside the one in onAnimationEnd. Whichever
		// runs first closes the window, and the isShowing check turns the other into a no-op.
		if (!isOpen) {
			dismissPop(300);
		}
		mViewPager.startAnimation(anim);
	}

	/**
	 * Calls super.dismiss so that the overridden dismiss does not start another close animation.
	 * Recycling of cached bitmaps happens only when more than five are held.
	 */
	private void dismissPop(long time) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (BaseGalleryPopWindow.this.isShowing()) {
					BaseGalleryPopWindow.super.dismiss();
					isOnSingleClick = false;
					if (mBitmaps.size() > 5) {
						recycle();
					}
				}

			}
		}, time);
	}

	/**
	 * The offset is from the root centre to the thumbnail centre. A centre of (540,-450) in a
	 * 1080x1800 root gives X 0 and Y -1350. Opening starts at that offset and ends at zero, and
	 * closing runs the other way.
	 */
	private Animation getTranslateAnimation(float photoCenterX, float photoCenterY, int rootWidth, int rootHeight, boolean isOpen) {
		Animation anim;
		int translateY = (int) (photoCenterY - rootHeight / 2);
		int translateX = (int) (photoCenterX - rootWidth / 2);
		if (isOpen) {
			anim = new TranslateAnimation(translateX, 0, translateY, 0);
		} else {
			anim = new TranslateAnimation(0, translateX, 0, translateY);
		}
		return anim;
	}

	/**
	 * 
	 * @param scale
	 *            按宽或者按高缩放的比例
	 * @param rect
	 *            smallImageView 在屏幕中的截取坐标，小图看到的内容大部分由父视图决定。
	 * @param rootWidth
	 *            bigImageView的根视图宽度
	 * @param rootHeight
	 *            bigImageView的根视图高度
	 * @param photoCenterX
	 *            smallPhotoView中点view的x坐标
	 * @param photoCenterY
	 *            smallPhotoView中点view的y坐标
	 * @param fileType
	 *            填充方式
	 * @param isOpen
	 *            true为打开，false为关闭
	 * @return 缩放动画
	 */
	private Animation getScaleAnimation(float scale, Rect rect, int rootWidth, int rootHeight, float photoCenterX, float photoCenterY, int fileType,
			boolean isOpen) {
		// Works on a copy so the rectangle stored in the photo info is not changed.
		Rect imageRect = new Rect();
		imageRect.left = rect.left;
		imageRect.top = rect.top;
		imageRect.right = rect.right;
		imageRect.bottom = rect.bottom;
		fillImageRect(imageRect, fileType, rootWidth, rootHeight, photoCenterX, photoCenterY, scale);
		float pivotX;
		float pivotY;
		// The pivot is the fraction at which a full-size view, scaled by scale, lands on
		// imageRect: left / (left + space on the right). With rootWidth 1080 and scale 0.5, a
		// centre of 300 gives left 30 and right 570, so the pivot is 30/540, about 0.056. A right
		// edge flush with the root uses 1, which also avoids dividing by zero.
		if (rootWidth == imageRect.right) {
			pivotX = 1;
		} else {
			pivotX = ((imageRect.left * 1f / (rootWidth - imageRect.right)));
			pivotX = pivotX / (1 + pivotX);
		}
		if (rootHeight == imageRect.bottom) {
			pivotY = 1;
		} else {
			float temp = ((imageRect.top * 1f / (rootHeight - imageRect.bottom)));
			pivotY = temp / (1 + temp);
		}

		Animation anim;
		if (isOpen) {
			anim = new ScaleAnimation(scale, 1, scale, 1, ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		} else {
			anim = new ScaleAnimation(1, scale, 1, scale, ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		}
		return anim;
	}

	/**
	 * The half sizes are the root scaled down and halved. A 1080x1800 root at 0.5 gives 270x450,
	 * and the rectangle is centred on the thumbnail centre. Types 6 and 7 keep the thumbnail's own
	 * extent on the axis they do not touch.
	 */
	private void fillImageRect(Rect imageRect, int fileType, int rootWidth, int rootHeight, float photoCenterX, float photoCenterY, float scale) {
		int smallImageHeight = (int) (rootHeight * scale / 2);
		int smallImageWidth = (int) (rootWidth * scale / 2);
		switch (fileType) {
		case FILL_WIDTH_MAKEUP_WIDTH:
		case FILL_WIDTH_MAKEUP_HEIGHT:
		case FILL_HEIGHT_MAKEUP_HEIGHT:

		case MAKEUP_HEIGHT_MAKEUP_WIDTH:
		case FILL_HEIGHT_MAKEUP_WIDTH:
			imageRect.left = Math.round(photoCenterX) - smallImageWidth;
			imageRect.top = Math.round(photoCenterY) - smallImageHeight;
			imageRect.right = Math.round(photoCenterX) + smallImageWidth;
			imageRect.bottom = Math.round(photoCenterY) + smallImageHeight;
			break;
		case MAKEUP_HEIGHT:
			imageRect.top = Math.round(photoCenterY) - smallImageHeight;
			imageRect.bottom = Math.round(photoCenterY) + smallImageHeight;
			break;
		case MAKEUP_WIDTH:
			imageRect.left = Math.round(photoCenterX) - smallImageWidth;
			imageRect.right = Math.round(photoCenterX) + smallImageWidth;
			break;
		}
	}

	/**
	 * Plays the close animation; if no bitmap is set or the animation throws, the exception path
	 * closes at once without it.
	 */
	public void dismiss() {
		try {
			startGalleryAinmation(mCurBitmap.getWidth(), mCurBitmap.getHeight(), false);
		} catch (Exception e) {
			super.dismiss();
		}
	}

	/**
	 * 直接关闭，不播放关闭动画
	 */
	public void directDismiss() {
		super.dismiss();
	}

	public void setCurBitmap(Bitmap bm) {
		mCurBitmap = bm;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Indexes with mCurrentPosition, so it relies on a valid page index having been set by
	 * resetPopWindow or page selection.
	 */
	public String getCurrentImageUrl() {
		return null != imageUrls ? imageUrls.get(mCurrentPosition) : photoViewInfos.get(mCurrentPosition).getUrl();
	}

	/**
	 * Hook returning a skin layout resource id; 0 means no skin overlay.
	 */
	protected int setContentView() {
		return 0;
	}

	/**
	 * 
	 * @param view
	 *            皮肤视图
	 * @param count
	 *            图片的总数
	 * @param curPosition
	 *            当前显示的图片的index
	 */
	protected void findViews(View view, int count, int curPosition) {
	}

	protected void initEvent() {

	}

	protected void onViewPagerSelected(int position) {
	}

	protected void onViewPagerScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	protected void onViewPagerScrollStateChanged(int state) {
	}

	/**
	 * Stops the adapter from setting bitmaps before the close animation starts. A failure is only
	 * logged, and the window stays open.
	 */
	private void onSingleClick(View view, int position) {
		try {
			adapter.setCanSetBitmap(false);
			startGalleryAinmation(mCurBitmap.getWidth(), mCurBitmap.getHeight(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void onPhotoMatrixChanged(float scale, int position);

	protected void onLongClickImage(View view) {
	}

	/**
	 * Runs on a worker thread while holding the map lock. It recycles each live bitmap, then
	 * empties the map so later lookups cannot return recycled bitmaps.
	 */
	public void recycle() {
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mBitmaps) {
					try {
						Set<String> keys = mBitmaps.keySet();
						for (String key : keys) {
							Bitmap bm = mBitmaps.get(key);
							if (null != bm && !bm.isRecycled()) {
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
	 * Same as recycle, except that callBack.success is called afterwards on the worker thread,
	 * even if recycling threw.
	 */
	public void recycle(final BaseDao.BaseCallBack callBack) {
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mBitmaps) {
					try {
						Set<String> keys = mBitmaps.keySet();
						for (String key : keys) {
							Bitmap bm = mBitmaps.get(key);
							if (null != bm && !bm.isRecycled()) {
								bm.recycle();
							}
						}
						mBitmaps.clear();
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					}
					if (null != callBack) {
						callBack.success();
					}
				}
			}
		}, 10);
	}

	/**
	 * Null bitmaps are ignored; an existing entry for the URL is replaced.
	 */
	public void addToBitmaps(String url, Bitmap bm) {

		if (null != bm) {
			if (mBitmaps.containsKey(url)) {
				mBitmaps.remove(url);
			}
			mBitmaps.put(url, bm);
		}
	}

	/**
	 * Preloads an image at THUMBNAIL_HEIGHT square size before the callback fires. There are three
	 * cases: TCP-format ids and http(s) URLs, which use the cached local file, and plain file
	 * paths. In the two remote cases the callback always reports success, even when loading fails
	 * or nothing is loaded.
	 */
	public synchronized void judgementForLoadImage(final String imageUrl, final BaseDao.BaseCallBack callBack) {
		final String localPath = TCPImageLoader.getInstance().getImagePath(imageUrl);
		if (Utils.isTCPFileFormat(imageUrl)) {
			File file = new File(localPath);
			if (file.exists() && isNeedLoadImage(localPath)) {
				TCPImageLoader.getInstance().loadImage(imageUrl, new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), mOptions,
						new TCPImageLoader.ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImageOld) {
								callBack.success();
							}

							@Override
							public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
								callBack.success();
							}
						}, null);
			} else {
				callBack.success();
			}

		} else if (URLUtil.isHttpUrl(imageUrl) || URLUtil.isHttpsUrl(imageUrl)) {
			File file = new File(localPath);
			if (file.exists() && isNeedLoadImage(localPath)) {
				ImageLoader.getInstance().loadImage(imageUrl, new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT),
						mOptions, new TCPImageLoader.ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImageOld) {
								callBack.success();
							}

							@Override
							public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
								callBack.success();
							}
						});
			} else {
				callBack.success();
			}
		} else {
			File file = new File(imageUrl);
			if (file.exists()) {
				if (isNeedLoadImage(imageUrl)) {
					ImageLoader.getInstance().loadImage("file://" + imageUrl,
							new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), mOptions, new TCPImageLoader.ImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImageOld) {
									callBack.success();
								}

								@Override
								public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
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
	 * Recycles every cached bitmap except the one for imageUrl, but leaves their entries in
	 * mBitmaps.
	 */
	private void recycleExceptMe(final String imageUrl) {
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				Set<String> keys = mBitmaps.keySet();
				for (String key : keys) {
					if (!imageUrl.equals(key)) {
						Bitmap bm = mBitmaps.get(key);
						if (null != bm && !bm.isRecycled()) {
							bm.recycle();
						}
					}
				}
			}
		}, 10);
	}

	/**
	 * Returns true when either dimension is at most THUMBNAIL_HEIGHT + 200. With 1080 the limit is
	 * 1280, so a 4000x1000 image passes on its height. A file that cannot be decoded leaves both
	 * dimensions at -1 and also passes.
	 */
	private boolean isNeedLoadImage(String localPath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		return (options.outHeight <= THUMBNAIL_HEIGHT + 200 || options.outWidth <= THUMBNAIL_HEIGHT + 200);
	}
}
