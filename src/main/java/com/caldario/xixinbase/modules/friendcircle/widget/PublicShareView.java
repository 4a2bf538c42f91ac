/*
 * Shows a share card with an icon and a title on a clickable background. initView inflates
 * public_share and binds both views. Callers then fill them through setImg and setTitle, and
 * getImageView exposes the icon view.
 */
package com.caldario.xixinbase.modules.friendcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.R;

public class PublicShareView extends RelativeLayout {

	private ImageView mIvSharecon;

	private TextView mTvShareTitle;

	private ImageSize imageSize;

	public PublicShareView(Context context) {
		super(context);
		initView();
	}

	public PublicShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		View.inflate(getContext(), R.layout.public_share, this);
		mIvSharecon = (ImageView) findViewById(R.id.iv_share_icon);
		mTvShareTitle = (TextView) findViewById(R.id.tv_share_title);
		setBackgroundResource(R.drawable.video_click_selector);

	}

	public void setImg(ImageLoader load, String Icon,
			DisplayImageOptions options) {
		// The icon is requested at a fixed 150 by 150 target size with no loading listener; the
		// caller supplies the loader and the display options.
		load.displayImage(Icon, new ImageViewAware(mIvSharecon), new ImageSize(
				150, 150), options, null);
	}

	public ImageView getImageView() {
		return mIvSharecon;
	}

	public void setTitle(String title) {
		mTvShareTitle.setText(title);
	}
}
