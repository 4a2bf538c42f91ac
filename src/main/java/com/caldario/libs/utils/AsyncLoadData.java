/*
 * Shows a spinner panel inside a caller-supplied container while the inherited HTTP request runs,
 * then either removes the panel or turns it into a tap-to-retry error message. onPreExecute finds
 * or adds the LoadView, clears any earlier error and restarts the spinner. onPostExecute asks the
 * inherited error lookup for a message and chooses between the error state and removal. A tap on
 * the error panel calls the listener's reload(). The flags must be set before the request runs,
 * because both hooks read them. Static helpers load the spinner image from the classpath as a
 * nine-patch or plain drawable.
 */
package com.caldario.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Map;

/**
 *<p><b>使用说明</b></p>
 *<p>第一步：实现{@link OnClickViewLoadDataListener}接口</p>
 *<p>第二步：在{@link OnClickViewLoadDataListener#reload()}重新加载方法中调用{@link AsyncHttpRequest#execute()}方法</p>
 *<p>第三步：创建该类对象，参数二为{@link com.caldario.libs.utils.AsyncHttpRequest.RequestCallback}回调接口，参数三为容器视图对象，参数四为重新加载数据接口对象。
 *在构造方法中已经关闭Toast提示<br><br>
 *<p><b><font color="red">注意：必须在容器视图对象大小固定才确保android:layout_width属性为fill_parent或者确切值
 *&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;不能为warp_content属性值</font></b></p>
 */
public class AsyncLoadData extends AsyncHttpRequest implements View.OnClickListener {

	/**
	 * Called from onClick when the user taps the error panel; the implementation is expected to
	 * start a new request.
	 */
	public interface OnClickViewLoadDataListener {
		void reload();
	}

	/**
	 * Holds the LoadView used by the current request; it stays null when the loading view is
	 * disabled or there is no container, and onPostExecute and onCancelled use that null to skip
	 * their panel work.
	 */
	private View loadingContainer;
	private ImageView loading;
	private TextView errorMsgTextView;
	private ViewGroup container;
	private ViewGroup errorContainer;

	private OnClickViewLoadDataListener mOnClickViewLoadDataListener;
	/**
	 * Once set, there is no method to clear it, so the instance never shows a panel again.
	 */
	private boolean disableLoadingView;
	/**
	 * When false, a successful or silent result leaves the panel on screen until hideLoading is
	 * called.
	 */
	private boolean autoHideLoading = true;

	private boolean showError = true;

	/**
	 * Every constructor turns off the inherited progress dialog and toasts through disableTips, so
	 * this panel is the only feedback the user sees.
	 */
	public AsyncLoadData(Activity activity, RequestCallback requestCallback, ViewGroup container, OnClickViewLoadDataListener listener) {
		super(activity, requestCallback);
		this.container = container;
		this.mOnClickViewLoadDataListener = listener;
		disableTips();
	}

	public AsyncLoadData(Activity activity, String url, RequestCallback requestCallback, ViewGroup container, OnClickViewLoadDataListener listener) {
		super(activity, url, requestCallback);
		this.container = container;
		this.mOnClickViewLoadDataListener = listener;
		disableTips();
	}

	public AsyncLoadData(Activity activity, Map<String, String> params, RequestCallback requestCallback, int requestType, ViewGroup container, OnClickViewLoadDataListener listener) {
		super(activity, params, requestCallback, requestType);
		this.container = container;
		this.mOnClickViewLoadDataListener = listener;
		disableTips();
	}

	public AsyncLoadData(Activity activity, Map<String, String> params, RequestCallback requestCallback, ViewGroup container, OnClickViewLoadDataListener listener) {
		super(activity, params, requestCallback);
		this.container = container;
		this.mOnClickViewLoadDataListener = listener;
		disableTips();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!disableLoadingView && container != null) {
			// Reuses a panel left in the container by an earlier run, found by its fixed id 1, so
			// that retries do not stack extra panels.
			loadingContainer = container.findViewById(LoadView.loadingViewContainer);
			if (loadingContainer == null) {
				loadingContainer = new LoadView(mActivity);
				container.addView(loadingContainer);
			}
			// addView gives a new panel default layout params, so lp is never null here;
			// stretching it to fill the container centres the spinner.
			ViewGroup.LayoutParams lp = loadingContainer.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			lp.height = ViewGroup.LayoutParams.FILL_PARENT;
			loadingContainer.setLayoutParams(lp);

			errorMsgTextView = (TextView) loadingContainer.findViewById(LoadView.errorMsg);
			errorContainer = (ViewGroup) loadingContainer.findViewById(LoadView.errorContainer);
			// Resets the panel after an earlier failure; INVISIBLE rather than GONE keeps its
			// space in the layout.
			if (errorContainer.getVisibility() == View.VISIBLE) {
				errorContainer.setVisibility(View.INVISIBLE);
			}

			loading = (ImageView) loadingContainer.findViewById(LoadView.loading);
			// The spinner is hidden only after a failure, so this restarts the animation on a
			// retry; a new LoadView has already started its own animation in init.
			if (loading.getVisibility() != View.VISIBLE) {
				loading.setVisibility(View.VISIBLE);
				Animation rotaAnimation = new LoadingAnim();
				loading.setAnimation(rotaAnimation);
				rotaAnimation.startNow();
			}
		}
	}

	/**
	 * Must be called before the request runs; onPreExecute then creates no panel, and the
	 * post-execute and cancel paths find loadingContainer null.
	 */
	public void disableLoadingView() {
		disableLoadingView = true;
	}

	public void autoHideLoading(boolean autoHide) {
		this.autoHideLoading = autoHide;
	}

	public void showError(boolean show) {
		this.showError = show;
	}
	
	/**
	 * Removes the panel whatever autoHideLoading says; it is meant for the case where
	 * autoHideLoading(false) kept the panel showing.
	 */
	public void hideLoading(){
		container.removeView(loadingContainer);
	}

	private void disableTips() {
		disableProgressDialog();
		disableToast();
	}

	@Override
	protected void onPostExecute(Object result) {
		String resStr = getErrorTipRsId(errorType, mActivity);
		// The error state needs three things: a message from the inherited lookup, a panel that
		// exists, and showError left true. If any one is missing, the else branch may remove the
		// panel instead.
		if (resStr != null && loadingContainer != null && showError) {
			errorMsgTextView.setText(resStr);
			errorContainer.setVisibility(View.VISIBLE);

			loading.clearAnimation();
			loading.setVisibility(View.INVISIBLE);
			// The listener covers the whole panel, so a tap anywhere in the container calls
			// reload().
			loadingContainer.setOnClickListener(this);
		} else {
			if (container != null && autoHideLoading) {
				container.removeView(loadingContainer);
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Needs both checks because the panel is never created when loading is disabled or the
		// container is null.
		if (container != null && loadingContainer != null) {
			container.removeView(loadingContainer);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnClickViewLoadDataListener != null) {
			mOnClickViewLoadDataListener.reload();
		}
	}

	/**
	 * Builds its views in code rather than from XML. The spinner sits in a RelativeLayout, with a
	 * hidden error area below it that holds the message and a fixed retry hint.
	 */
	static class LoadView extends LinearLayout {
		/**
		 * These ids are matched by the findViewById calls in onPreExecute, so changing one breaks
		 * the lookup of the reused panel.
		 */
		private static final int loadingViewContainer = 1;
		private static final int loading = 2;
		private static final int LOADING_ANCHOR_ID = 3;
		private static final int errorContainer = 4;
		private static final int errorMsg = 5;

		public LoadView(Context context) {
			super(context);
			init();
		}

		public LoadView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			setId(loadingViewContainer);
			setGravity(Gravity.CENTER);
			setOrientation(LinearLayout.VERTICAL);

			RelativeLayout rl = new RelativeLayout(getContext());
			rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			rl.setGravity(Gravity.CENTER);
			addView(rl);

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Converts 20 dp to pixels for the current screen; at density 2.0 this gives 40 x 40
			// px.
			RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
			rlLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			Drawable bmp = getDrawableFromJar("/images_http/loading.png", AsyncLoadData.class);
			ImageView imv = new ImageView(getContext());
			imv.setId(LoadView.loading);
			imv.setBackgroundDrawable(bmp);
			Animation rotaAnimation = new LoadingAnim();
			imv.setAnimation(rotaAnimation);
			rotaAnimation.startNow();

			rlLP.addRule(RelativeLayout.LEFT_OF, LOADING_ANCHOR_ID);
			imv.setLayoutParams(rlLP);
			rl.addView(imv);

			LinearLayout errorContainer = new LinearLayout(getContext());
			errorContainer.setGravity(Gravity.CENTER);
			errorContainer.setId(LoadView.errorContainer);
			addView(errorContainer);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			errorContainer.setOrientation(LinearLayout.VERTICAL);
			
			// The error area starts invisible; onPostExecute reveals it only when it shows an
			// error.
			errorContainer.setVisibility(View.INVISIBLE);

			errorContainer.setLayoutParams(lp);

			TextView errorMsg = new TextView(getContext());
			errorMsg.setId(LoadView.errorMsg);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			errorMsg.setTextColor(0xFFDCDCDC);
			errorContainer.addView(errorMsg);
			errorMsg.setLayoutParams(lp1);
			errorMsg.setGravity(Gravity.CENTER);

			TextView txtView = new TextView(getContext());
			// lp1 is the same object already given to errorMsg, so these width and gravity changes
			// apply to both text views.
			lp1.width = LayoutParams.FILL_PARENT;
			lp1.gravity = Gravity.CENTER;
			txtView.setTextColor(0xFFDCDCDC);
			txtView.setGravity(Gravity.CENTER);
			txtView.setText("点击屏幕,重新加载");
			txtView.setLayoutParams(lp1);
			errorContainer.addView(txtView);
		}
	}

	/**
	 * 旋转
	 */
	static class LoadingAnim extends RotateAnimation {
		public LoadingAnim() {
			// Turns from 0 to 357 degrees around the view's centre (1 means relative to self, with
			// a 0.5 pivot), taking 2000 ms per turn. A repeat count of -1 makes it loop until
			// clearAnimation is called.
			super(0, 357, 1, 0.5f, 1, 0.5f);
			this.setRepeatCount(-1);
			this.setDuration(2000);
			this.setFillAfter(false);
			this.setInterpolator(new LinearInterpolator());
		}
	}
	
	/**
	 * Passes an all-zero padding rect for nine-patch images.
	 */
	public static Drawable getDrawableFromJar(String fileName, Class<?> cls) {
		return getDrawableFromJar(fileName, cls, new Rect(0, 0, 0, 0));
	}

	/**
	 * 获取jar中的图片
	 */
	public static Drawable getDrawableFromJar(String fileName, Class<?> cls, Rect rect) {
		Drawable localDrawable = null;
		// With a leading slash, the path is resolved from the classpath root; a missing resource
		// yields null, and the method then returns null.
		InputStream localInputStream = cls.getResourceAsStream(fileName);
		if (localInputStream != null) {
			Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
			localDrawable = getNinePathDrawable(localBitmap, rect);
		}
		return localDrawable;
	}
	
	public static Drawable getNinePathDrawable(Bitmap localBitmap, Rect rect) {
		Drawable localDrawable = null;
		if (localBitmap != null) {
			// The chunk is present only when the decoded bitmap carries nine-patch data; otherwise
			// the method falls through to a plain BitmapDrawable.
			byte[] chunk = localBitmap.getNinePatchChunk();
			boolean isStretch = NinePatch.isNinePatchChunk(chunk);
			if (isStretch) {
				NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(localBitmap, chunk, rect, null);
				localDrawable = ninePatchDrawable;
				localDrawable.setCallback(null);
				return localDrawable;
			}

		}

		// Also reached when localBitmap is null, so a failed decode still yields a BitmapDrawable
		// rather than null.
		localDrawable = new BitmapDrawable(localBitmap);
		return localDrawable;
	}
}
