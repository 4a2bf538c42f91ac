/*
 * Shows a face image on top of a background drawable, where the label has a fixed height and the
 * width follows the background's width-to-height ratio. At construction, measureOutScale reads
 * only the pixel bounds of the background resource, then the layout is inflated and both
 * ImageViews are looked up. Callers set the face geometry with setScale or the raw scale setters,
 * and the face image with setUserFace or setUserFaceUrl. initAllSize runs on each attach and
 * applies the sizes. It then either loads the URL through ImageLoader or shows the stored bitmap.
 */
package com.caldario.xixinbase.widget.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.listener.ImageLoadingListener;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

public class LabelView extends FrameLayout {

	private LayoutInflater mInflate;

	private Context mContext;

	private ImageView mIvBg;// 背景图标
	private ImageView mIvUserFace;// 用户头像
	private TextView mTvAddress;

	private TextView mTvRefreshTime;// 刷新时间
	private Button mBtnRefresh;// 刷新按钮
	/**
	 * A value of 0 means not yet measured, and measureOutScale reads the resource only while it is
	 * 0.
	 */
	private float mScaleOut = 0;// 背景宽高比
	private Bitmap mBitMapUsrFace;// 用户头像 <p> 此处应注意 是否头像一直都是本地的 （地址显示和头像显示 同时存在时，才可以进行关联设置）
	private String mFaceBitmapUrl;// 用户头像
	private View mLabelPopWindow;
	private int mLabelViewWidth;

	private final float initNum = (float) 0.2;

	/**
	 * Face top margin as a fraction of the label height.
	 */
	private float mFaceTopScale = initNum;
	/**
	 * Face width as a fraction of the label width. It starts at 0, so the face gets width 0 unless
	 * setScale or setFaceScale runs before initAllSize.
	 */
	private float mFaceScale;

	/**
	 * Pixel size of the background drawable, used by setScale to turn pixel offsets into
	 * fractions.
	 */
	private int mUserBitmapWidth;
	private int muserBitmapHeight;

	private final int defaultLabelHeight = 58;
	/**
	 * Height in pixels; setLabelViewHeight also takes dp and converts it the same way.
	 */
	private int mLabelViewHeight = DeviceUtils.dip2px(defaultLabelHeight);

	private final String tag = "LabelView";

	private int mOutBgId;
	{
		// Instance initializers run before the constructor body, so the resource id is set before
		// initLabelView measures it.
		mOutBgId = R.drawable.label_icon;
	}

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLabelView(context);
	}

	public LabelView(Context context) {
		super(context);
		initLabelView(context);
	}

	/**
	 * 全部由外部调用来设置 相应的参数 在此类响应修改，如图片资源的 背景图
	 * 
	 * @param headHeight
	 *            头像顶部距 背景上沿的 像素值
	 * @param headWidth
	 *            头像宽度的像素值（头像高度取与宽度相同值）
	 */
	public void setScale(float headHeight, float headWidth) {
		// Meaningful only after construction has measured the background. For example, a 200x100
		// px background with headHeight 20 and headWidth 50 gives a top fraction of 0.2 and a
		// width fraction of 0.25.
		mFaceTopScale = headHeight * 1f / muserBitmapHeight;
		mFaceScale = headWidth * 1f / mUserBitmapWidth;

		CWLog.d(tag, "mFaceTopScale=" + mFaceTopScale + " mFaceScale="
				+ mFaceScale);
	}

	private void initLabelView(Context context) {
		mContext = context;
		measureOutScale(context);
		mInflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflate.inflate(R.layout.widget_label, this);
		findView();

	}

	/**
	 * <p>
	 * 注意，此处父布局 framelayout
	 */
	public void initAllSize() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvBg
				.getLayoutParams();
		if (params == null) {
			CWLog.e(tag, "params == null");
		} else {

			// 定高， 宽 按比例
			params.height = mLabelViewHeight;
			// Also refreshes mLabelViewWidth, which the face width depends on. A height of 116 px
			// with a ratio of 2.0 gives a width of 232.
			params.width = mLabelViewWidth = (int) (mLabelViewHeight * mScaleOut);

			mIvBg.setLayoutParams(params);

			CWLog.d(tag, ">1>> params.height" + params.height
					+ "  params.width=" + params.width);

			FrameLayout.LayoutParams faceParams = (LayoutParams) mIvUserFace
					.getLayoutParams();
			faceParams.width = (int) (mLabelViewWidth * mFaceScale);
			// The face is kept square.
			faceParams.height = faceParams.width;
			// With a fraction of 0.2 and a height of 116, the top margin is 23 px.
			int margin = (int) (mFaceTopScale * mLabelViewHeight);

			faceParams.setMargins(0, margin, 0, 0);
			mIvUserFace.setLayoutParams(faceParams);

			CWLog.d(tag, ">2>> faceParams.width = " + faceParams.width
					+ "  faceParams.height =" + faceParams.width);

			// A URL wins over a stored bitmap. setUserFace clears the URL, so the later of the two
			// setters decides.
			if (mFaceBitmapUrl != null) {

				ImageLoader.getInstance().loadImage(mFaceBitmapUrl,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingStarted(
									String imageUri, Object view) {

							}

							@Override
							public void onLoadingFailed(
									String imageUri, Object view,
									FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(
									String imageUri, Object view,
									Bitmap loadedImage) {
								// Only completion changes the view; after a failure or
								// cancellation the face keeps its previous image.
								mIvUserFace.setImageBitmap(loadedImage);

							}

							@Override
							public void onLoadingCancelled(
									String imageUri, Object view) {

							}

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});

			} else {

				roundUserFace(mBitMapUsrFace);
			}
		}

	}

	private void roundUserFace(Bitmap bitmapFace) {
		mIvUserFace.setImageBitmap(bitmapFace);
	}

	private void measureOutScale(Context context) {

		if (mScaleOut == 0) {
			// 只读取背景图的尺寸，不解码像素
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), mOutBgId, options);
			int bgHeight = options.outHeight;
			int bgWdith = options.outWidth;
			// Integer width divided by a float height: 200x100 gives 2.0.
			mScaleOut = bgWdith / (bgHeight * 1.0f);
			mLabelViewWidth = (int) (mScaleOut * mLabelViewHeight);

			mUserBitmapWidth = bgWdith;
			muserBitmapHeight = bgHeight;

			CWLog.d(tag, "OutScale = " + mScaleOut);

		}
	}

	private void findView() {
		mIvUserFace = (ImageView) this.findViewById(R.id.iv_face);

		mIvBg = (ImageView) this.findViewById(R.id.iv_bg);
	}

	/**
	 * 
	 * 和 setUserFaceUrl()方法只需要使用一个
	 * 
	 * @param usrFaceBitmap
	 */
	public void setUserFace(Bitmap usrFaceBitmap) {
		if (usrFaceBitmap != null) {
			// Only the replacement of a different earlier bitmap is shown at once. The old bitmap
			// is recycled after the view switches away from it, and a first bitmap appears only at
			// initAllSize.
			if (mBitMapUsrFace != null && mBitMapUsrFace != usrFaceBitmap) {
				mIvUserFace.setImageBitmap(usrFaceBitmap);
				mBitMapUsrFace.recycle();
			}
			mBitMapUsrFace = usrFaceBitmap;
			// Clearing the URL makes initAllSize show this bitmap.
			mFaceBitmapUrl = null;
		}
	}

	/**
	 * 和setUserFace()方法只需要使用一个
	 * 
	 * @param faceUrl
	 */
	public void setUserFaceUrl(String faceUrl) {
		mFaceBitmapUrl = faceUrl;
	}

	private void initEvent() {
	}

	public float getFaceTopScale() {
		return mFaceTopScale;
	}

	public void setFaceTopScale(float faceTopScale) {
		this.mFaceTopScale = faceTopScale;
	}

	public int getLabelViewHeight() {
		return mLabelViewHeight;
	}

	public void setLabelViewHeight(int labelViewHeight) {
		this.mLabelViewHeight = DeviceUtils.dip2px(labelViewHeight);
		// The width keeps the background ratio; the views are resized on the next initAllSize.
		mLabelViewWidth = (int) (mLabelViewHeight * mScaleOut);
	}

	public float getFaceScale() {
		return mFaceScale;
	}

	/**
	 * Unlike setScale, this takes the fraction of the label width directly, not pixels.
	 */
	public void setFaceScale(float faceScale) {
		this.mFaceScale = faceScale;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Sizes and the face image are applied on every attach, so setters called after attaching
		// take effect only on the next attach, except a face bitmap replacing an earlier one.
		initAllSize();

	}

}
