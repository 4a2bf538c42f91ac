package com.caldario.xixin.modules.chat.broadcast.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class WriteSSPicAdapter extends BaseAdapter {
	private List<String> mImgList;
	private LayoutInflater mInflater;
	private final int iw=80;
	private final int ih=130;
    private ImageSize mImageSize=Constants.ADPATER_IMA_SIZE;

	private DisplayImageOptions mOptions;

	public WriteSSPicAdapter(Context cx, List<String> datas) {
		mImgList = datas;
		mInflater = LayoutInflater.from(cx);
		mOptions = Constants.getFCOptions();
	}

	@Override
	public int getCount() {
		// one extra slot for the "add picture" item while fewer than 9 pictures
		return mImgList != null ? mImgList.size() < 9 ? mImgList.size() + 1 : mImgList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// The add-cell position, which equals the list size, yields null.
		return mImgList != null ? i < mImgList.size() ? mImgList.get(i) : null : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final PicItem item;
		if (null == view) {
			view = mInflater.inflate(R.layout.write_ss_pic_item, null);
			item = new PicItem();
			item.pic = (ImageView) view.findViewById(R.id.write_ss_pic_item);
			view.setTag(item);
		} else {
			item = (PicItem) view.getTag();
			item.pic.getWidth();
		}
	// A position equal to the list size can only occur while there are fewer than 9 pictures, and
	// it shows the add-picture drawable.
	if(i==mImgList.size()){
		item.pic.setImageResource(R.drawable.add_pic_selected);
	}else{
		String tmpUrl = mImgList.get(i);
		// Remote or TCP-format sources go through TCPImageLoader with the shared adapter size and
		// options; its completion callback does nothing.
		if (Utils.isTCPFileFormat(tmpUrl) || URLUtil.isHttpUrl(tmpUrl)) {
			TCPImageLoader loader = TCPImageLoader.getInstance();
			loader.displayImage(tmpUrl, item.pic,  Constants.ADPATER_IMA_SIZE, mOptions, new TCPImageLoader.ImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								Object tag, Bitmap loadedImage) {

						}
					}, true);
		} else {
			ImageLoader.getInstance().displayImage("file://" + tmpUrl,
					new ImageViewAware(item.pic, false), mImageSize,
					mOptions, null);

		}

	}

		return view;
	}

	private class PicItem {
		private ImageView pic;
	}

}
