/*
 * Shows student media as full-width images in a Gallery. Each getView call builds a new ImageView,
 * asks the shared ImageLoader to load the item's URL into it, and sizes it to the screen width and
 * a 350dp height.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

@SuppressWarnings("deprecation")
public class ImageGalleryAdapter extends BaseAdapter {
	private List<StudentMedia> imgViewList;
	private Context ctx = null;

	public ImageGalleryAdapter(List<StudentMedia> imgViewList, Context ctx) {
		this.imgViewList = imgViewList;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return imgViewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItem in the other adapters here, this returns the actual media record, and
		// getItemId returns the position.
		return imgViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so a new ImageView is created for every call.
		ImageView img = new ImageView(ctx);
		// The load is asynchronous and targets a 600x500 image size, with the display options from
		// Constants.
		ImageLoader.getInstance().displayImage(
				imgViewList.get(position).getUrl(),
				new ImageViewAware(img), new ImageSize(600, 500),
				Constants.getImgOptions(), null);

		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The parent is a Gallery, so Gallery.LayoutParams are used here.
		img.setLayoutParams(new Gallery.LayoutParams(DeviceUtils.getScreenWdith(), DeviceUtils.dip2px(350)));
		return img;
	}
};
