package com.caldario.xixinbase.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

/**
 * 图片浏览界面gridview适配器
 */
@SuppressLint("NewApi")
public class ImageGridAdapter extends BaseAdapter {
	// 要显示的界面的图片集合
	private List<String> mPhotoNameList;
	// 选中的图片汇总
	private List<String> mSelectedImageList;
	// 图片存放的目录
	private String mDirPath;
	// 上下文
	private Activity act;
	/**
	 * The display options are taken once from Constants and reused for every cell load.
	 */
	private DisplayImageOptions mOptions;
	private ImageLoader imageload;
	public final static int MAX_IMAGE_LEN = 9;

	/**
	 * This callback is optional; when it is null, clicks still toggle the selection list but
	 * report nothing.
	 */
	private CallBackSelect mCallback;
	private final int iw = 80;
	private final int ih = 130;
	/**
	 * The 80 by 130 size is passed to displayImage as the target size for every cell.
	 */
	private ImageSize mImageSize = new com.caldario.libs.imageloader.core.assist.ImageSize(
			iw, ih);
	/**
	 * When true, cells show no check mark and getView ignores the selection list, but clicks still
	 * toggle entries in it.
	 */
	private boolean isSelectorHeadImg = false;

	// 注册点击选中图片后的回调接口
	public void setCallBackSelect(CallBackSelect callback) {
		this.mCallback = callback;
	}

	/**
	 * @param act
	 *            activity
	 * @param dirPath
	 *            文件夹的路径
	 * @param selectedImageList
	 *            选中的图片集合
	 * @param photoNameList
	 *            图片名集合
	 */
	public ImageGridAdapter(Activity act, String dirPath,
			List<String> selectedImageList, List<String> photoNameList,
			boolean isSelectorHeadImg) {
		this.act = act;
		this.mDirPath = dirPath;
		this.mSelectedImageList = selectedImageList;
		this.mPhotoNameList = photoNameList;
		this.mOptions = Constants.getImgOptions();
		imageload = ImageLoader.getInstance();
		this.isSelectorHeadImg = isSelectorHeadImg;
	}

	/**
	 * 获得view的个数
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mPhotoNameList == null ? 0 : mPhotoNameList.size();
	}

	/**
	 * 每行的数据
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// getItem always returns null, so callers must read paths from the list they passed in,
		// not from the adapter.
		return null;
	}

	/**
	 * 每行的id
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取每行的view
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hd;
		ImageOnClickListener ivListener;
		ImageView ivImg;
		ImageView ivSelected;
		// Only a newly inflated cell gets a listener. The listener is stored as the image view's
		// tag so recycled cells reuse it instead of creating another.
		if (convertView == null) {
			hd = new ViewHolder();
			ivListener = new ImageOnClickListener();
			convertView = View.inflate(act, R.layout.item_image_grid, null);
			ivImg = (ImageView) convertView.findViewById(R.id.iv_item_image);
			ivSelected = (ImageView) convertView
					.findViewById(R.id.iv_item_select);
			ivImg.setOnClickListener(ivListener);
			ivImg.setTag(ivListener);
			hd.ivImg = ivImg;
			hd.ivSelected = ivSelected;
			convertView.setTag(hd);
		} else {
			hd = (ViewHolder) convertView.getTag();
		}
		ivImg = hd.ivImg;
		ivSelected = hd.ivSelected;
		// The colour filter is cleared first, because a recycled cell may still carry the tint of
		// a previously selected image.
		ivImg.setColorFilter(null);
		// 设置数据
		String pNameSrcLoc = mPhotoNameList.get(position);
		String pNamePath = "file://" + mDirPath + "/" + pNameSrcLoc;
		ivListener = (ImageOnClickListener) ivImg.getTag();
		// The listener is pointed at this position's path and views, so a click on a recycled cell
		// toggles the image it now shows.
		if (ivListener != null) {
			ivListener.setData(pNamePath, ivImg, ivSelected);
		}
		imageload.displayImage(pNamePath, new ImageViewAware(ivImg, false),
				mImageSize, mOptions, null);

		if (isSelectorHeadImg == false) {
			if (mSelectedImageList.contains(pNamePath)) {
				ivSelected.setImageResource(R.drawable.pictures_selected);
				ivImg.setColorFilter(act.getResources().getColor(R.color.translucence));
			} else {
				ivSelected.setImageResource(R.drawable.picture_unselected);
			}
		} else {
			ivSelected.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 图片点击监听事件
	 */
	private class ImageOnClickListener implements View.OnClickListener {
		private String pNamePath;
		private ImageView ivImg;
		private ImageView ivSelected;

		private void setData(String pNamePath, ImageView ivImg,
				ImageView ivSelected) {
			this.pNamePath = pNamePath;
			this.ivImg = ivImg;
			this.ivSelected = ivSelected;
		}

		/**
		 * 监听实现方法
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// 如果选中的图片包含点击的图片
			if (mSelectedImageList.contains(pNamePath)) {
				mSelectedImageList.remove(pNamePath);
				ivSelected.setImageResource(R.drawable.picture_unselected);
				ivImg.setColorFilter(null);
			}
			// 如果未包含
			else {
				mSelectedImageList.add(pNamePath);
				ivSelected.setImageResource(R.drawable.pictures_selected);
				ivImg.setColorFilter(Color.parseColor("#77000000"));
			}
			// 通知选中状态变化
			if (mCallback != null) {
				mCallback.select(pNamePath);
			}
		}
	}

	/**
	 * 点击选中图片后的回调接口
	 * 
	 */
	public interface CallBackSelect {
		void select(String imgPath);
	}

	/**
	 * 
	 * 绑定view的hodler
	 * 
	 */
	class ViewHolder {
		private ImageView ivImg;
		private ImageView ivSelected;
	}
}
