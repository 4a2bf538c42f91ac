/*
 * Grid adapter for a photo picker. Each path string shows its image, and an empty string shows a
 * camera entry. Tapping a photo toggles it in the selection list held by reference from the
 * caller, capped at SelectPhotoActivity.MAX_IMAGE_LEN, then asks the hosting SelectPhotoActivity
 * to refresh its count. Tapping the camera entry creates an output file, kept for getFile, and
 * opens the camera.
 */
package com.caldario.xixinbase.modules.friendcircle.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.friendcircle.util.CommonAdapter;
import com.caldario.xixinbase.modules.friendcircle.util.ViewHolder;
import com.caldario.xixinbase.ui.SelectPhotoActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.widget.SpringCheckBox;

import java.io.File;
import java.util.List;

public class ImageAdapter extends CommonAdapter<String>
{
	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	private Activity mAct;
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public List<String> mSelectedImage;
	private File file;

	public ImageAdapter(Activity context, List<String> datas, int itemLayoutId,
			String dirPath)
	{
		super(context, datas, itemLayoutId);
		mDirPath = dirPath;
		mAct = context;
		// Thumbnail size is a quarter of the screen width, set through a static call on
		// ViewHolder.
		ViewHolder.setImageSize(DeviceUtils.getScreenWdith()/4);
	}

	/**
	 * Only this constructor sets mSelectedImage, which convert reads on every bind.
	 */
	public ImageAdapter(Activity mAct, List<String> mDatas, List<String> mSelectedImage, int layoutId, String mDirPath)
	{
		super(mAct, mDatas, layoutId);
		this.mDirPath = mDirPath;
		this.mSelectedImage = mSelectedImage;
		this.mAct = mAct;
		ViewHolder.setImageSize(DeviceUtils.getScreenWdith()/4);
	}

	@Override
	public void convert(ViewHolder helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.iv_item_image, R.drawable.pictures_no);
		// 设置图片，空路径显示拍照入口
		if(item!=null&&!item.equals(""))
			helper.setImageByUrl(R.id.iv_item_image, item);
		else
			helper.setImageResource(R.id.iv_item_image, R.drawable.photo);
		// 设置ImageView的点击事件
		final ImageView mImageView = (ImageView) helper.getView(R.id.iv_item_image);
		final SpringCheckBox mSelect = (SpringCheckBox) helper.getView(R.id.iv_item_select);
		// Cleared first because a recycled cell may still carry the dark selection overlay of
		// another image.
		mImageView.setColorFilter(null);
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if("".equals(item)){
					// The output file is created before the camera opens and kept so the caller
					// can read it through getFile.
					file=MediaUtil.getOutputMediaFile(0);
					ActivityJumpManager.jumpToCamera(mAct, R.string.space, 1, 2);
				}else{
					// 已经选择过该图片
					if (mSelectedImage.contains(item))
					{
						mSelectedImage.remove(item);
						mSelect.setChecked(false);
						mImageView.setColorFilter(null);
					}
					else
					// 未选择该图片
					{
						// At the limit nothing changes and only a toast is shown. With a limit of
						// 9, a tenth tap leaves the list at 9.
						if (mSelectedImage.size() >= SelectPhotoActivity.MAX_IMAGE_LEN)
						{
							CWToast.makeText_2(mContext, mContext.getString(R.string.toast_mostly_pictures,SelectPhotoActivity.MAX_IMAGE_LEN+""), 1).show();
						}
						else
						{
							mSelectedImage.add(item);
							mSelect.setChecked(true);
							mSelect.startAnimation();
							// A semi-transparent black overlay marks the image as selected.
							mImageView.setColorFilter(Color.parseColor("#77000000"));
						}
					}
					((SelectPhotoActivity) mContext).updateImgCount();
				}
				
			}

		});
		// 设置选择框的初始状态
		if (mSelectedImage.contains(item))
		{
			// Restores the checked state and overlay from the selection list, since cells are
			// reused for other paths.
			mSelect.setChecked(true);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
		else
		{
			mSelect.setChecked(false);
		}
	}
	/**
	 * Returns the file from the last camera tap, or null if the camera entry was never tapped.
	 */
	public File getFile() {
		return file;
	}
}
