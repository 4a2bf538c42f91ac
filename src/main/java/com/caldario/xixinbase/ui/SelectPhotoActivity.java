/*
 * Lets the user pick photos from the device. loadData seeds the grid with an empty first entry. A
 * worker thread then queries MediaStore for JPEG, PNG and GIF images, newest first, and the
 * handler appends them on the UI thread, builds the folder popup and redraws the grid. The
 * selection list mSelectedImage is passed to the ImageAdapter. updateImgCount turns it into a
 * result: QR mode returns at once, head-image mode returns a single path, and other modes show a
 * count on the right button, which returns the list. Camera shots arrive through onActivityResult
 * and are inserted after the first entry.
 */
package com.caldario.xixinbase.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.ImageAlbum;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.friendcircle.adapter.ImageAdapter;
import com.caldario.xixinbase.modules.friendcircle.widget.ListImageDirPopupWindow;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.ThreadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {

	public static final String IS_SELECTOR_IMG = "is_seletor_head_img";
	public static final String IS_SELECTOR_QR = "is_seletor_qr_img";
	public static final String INTENT_SELETER_IMAGE_PATH = "INTENT_SELETER_IMAGE_PATH";
	public static final String PATH_LIST = "path_list";
	public static final String SELECT_MAX_IMAGE = "select_max_image";
	/**
	 * Shown as the limit in the count text; init overwrites it from the intent. Because the field
	 * is static, the last value is kept for later instances.
	 */
	public static int MAX_IMAGE_LEN = 9;
	private boolean isSelectorHeadImg = false;
	private boolean isSelectQr = false;
	private ImageAdapter mAdapter;
	private GridView mGirdView;
	private int mPicsSize;
	private File mImgDir;
	private List<String> mImgs;
	private int mScreenHeight;
	private RelativeLayout mFullRl;
	private ListImageDirPopupWindow mListImageDirPopupWindow;
	private HashSet<String> mDirPaths = new HashSet<String>();
	private List<ImageAlbum> mImageAlbums = new ArrayList<ImageAlbum>();
	private int totalCount = 0;
	private ArrayList<String> mSelectedImage;
	/*
	 * 扫描SD卡完成
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			// The message's what code is not checked, so every message hides the progress bar,
			// builds a new popup and redraws the grid.
			hideMiddleProgressBar();
			initListDirPopupWindw();
			mAdapter.notifyDataSetChanged();
		};
	};

	/**
	 * Replaces the grid's data with the file names listed in mImgDir; it returns unchanged when no
	 * directory is set.
	 */
	private void data2View() {
		if (mImgDir == null) {
			return;
		} else {
			mImgs = Arrays.asList(mImgDir.list());
			mAdapter = new ImageAdapter(this, mImgs, mSelectedImage,
					R.layout.item_image_grid, null);
			mGirdView.setAdapter(mAdapter);
		}
	}

	/**
	 * Builds the folder popup at full width and screen height over mImageAlbums. Dismissing it
	 * resets the window dim to zero, undoing the full dim applied when it opens.
	 */
	private void initListDirPopupWindw() {
		mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				mScreenHeight, mImageAlbums, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_dir, null));
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.dimAmount = 0f;
				getWindow().setAttributes(lp);
			}
		});
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	private void getImages() {
		// Without mounted storage the scan never starts and the handler never fires. The grid
		// keeps only its empty first entry, and the popup stays null.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CWToast.makeText_2(this, getString(R.string.have_no_external_storage),
					Toast.LENGTH_SHORT).setToastType(CWToast.TOAST_TYPE_ALERT).show();
			return;
		}

		ThreadTask.getInstance().executorOtherThread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectPhotoActivity.this
						.getContentResolver();

				// Only the file path column is read, filtered to four MIME types and sorted by
				// modification time with the newest first.
				Cursor cursor = mContentResolver.query(mImageUri, new String[] { MediaStore.Images.Media.DATA },
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
								"image/jpg", "image/jpeg", "image/png", "image/gif" },
						MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				final List<String> scanned = new ArrayList<String>();
				// A null cursor yields an empty list, and the completion message is still sent.
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Paths are collected here and appended on the UI thread after the empty
						// first entry that loadData put in place; the handler refreshes the grid
						// once the scan ends.
						scanned.add(path);
					}
					cursor.close();
				}
				// 释放mDirPaths
				mDirPaths = null;
				// The append and the message go to the same handler queue, so the paths are in
				// mImgs before handleMessage redraws the grid. This also keeps mImgs changed only
				// on the UI thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mImgs.addAll(scanned);
					}
				});
				// 扫描完成，通知ui线程
				mHandler.sendEmptyMessage(0x110);

			}
		}, 10);
	}

	/**
	 * 重写回收资源的方法
	 */
	@Override
	public void recycleResource() {

	}

	@Override
	protected void preCreate() {
		Intent in = getIntent();
		// Created before the extras are read, so it is never null; in multi-select mode the
		// caller's earlier choices are restored.
		mSelectedImage = new ArrayList<String>();
		isSelectorHeadImg = in.getBooleanExtra(IS_SELECTOR_IMG, false);
		isSelectQr = in.getBooleanExtra(IS_SELECTOR_QR, false);
		// Head-image mode ignores PATH_LIST and starts with an empty selection.
		if (!isSelectorHeadImg && in != null) {
			ArrayList<String> pathList = in.getStringArrayListExtra(PATH_LIST);
			if (pathList != null) {
				mSelectedImage.addAll(pathList);
			}
		}
		super.preCreate();
	}

	@Override
	protected int setView() {
		return R.layout.activity_select_photo;
	}

	@Override
	protected void findViews() {
		mGirdView = (GridView) findViewById(R.id.gv_gridView);
		mFullRl = (RelativeLayout) findViewById(R.id.full_rl);
	}

	@Override
	protected void init() {
		setTitleText("选择照片");
		if (getIntent() != null) {
			// A missing extra keeps the default of 9.
			MAX_IMAGE_LEN = getIntent().getIntExtra(SELECT_MAX_IMAGE, 9);

		}

	}

	@Override
	protected void loadData() {
		mScreenHeight = DeviceUtils.getScreenHeight();

		mImgs = new ArrayList<String>();
		// The empty first cell stays at index 0. Scanned images and camera shots are placed from
		// index 1 on.
		mImgs.add("");

		mAdapter = new ImageAdapter(this, mImgs, mSelectedImage,
				R.layout.item_image_grid, null);
		mGirdView.setAdapter(mAdapter);

		getImages();

		// In QR mode updateImgCount would return an empty selection and close, so it is called
		// only for the other modes. With an empty selection in head-image mode it does nothing.
		if (!isSelectQr) {
			updateImgCount();
		}
	}

	@Override
	protected void initEvent() {
		setMiddleTextListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// The popup exists only after a scan has finished, so before then, or without
				// storage, the tap does nothing.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
						&& mListImageDirPopupWindow != null) {
					mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
					mListImageDirPopupWindow.showAsDropDown(getTitleBar(), 0, 0);

					// 设置背景颜色变暗
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.dimAmount = 1.0f;
					getWindow().setAttributes(lp);
				}
			}
		});
		setRightBtnListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// An empty selection keeps the screen open.
				if (mSelectedImage.size() > 0) {
					Intent in = new Intent();
					in.putStringArrayListExtra(PATH_LIST, mSelectedImage);
					setResult(RESULT_OK, in);
					finish();
				}

			}
		});
	}

	@Override
	public void dirSelected(ImageAlbum imageAlbum) {
		// The album argument is not read; only the title icon changes and the popup closes.
		setCenterImageView(R.drawable.ico_down);
		mListImageDirPopupWindow.dismiss();
	}

	public void updateImgCount() {
		// QR mode returns whatever is selected as soon as this is called.
		if (isSelectQr) {
			Intent in = new Intent();
			in.putStringArrayListExtra(PATH_LIST, mSelectedImage);
			setResult(RESULT_OK, in);
			finish();
		} else {
			int imgSize = mSelectedImage.size();

			if (!isSelectorHeadImg) {
				// For example, with 3 selected and the default limit, the button shows the
				// complete string followed by (3/9).
				String info = getString(R.string.complete) + "(" + imgSize + "/"
						+ MAX_IMAGE_LEN + ")";
				setRightBtnText(info);
			} else {
				// Head-image mode returns only when exactly one image is selected.
				if (imgSize == 1) {
					dealWithHeadImg();
				}
			}
		}
	}

	private void dealWithHeadImg() {
		Intent intent = new Intent();
		intent.putExtra(INTENT_SELETER_IMAGE_PATH, mSelectedImage.get(0));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1：拍照返回
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("PAHT_FLAG_PATH");
				File mediaFile = new File(path);
				// For an existing file, BitmapUtil.rotateBitmapByDegree is run on it and the media
				// scanner is notified. A failure in the rotation is only printed, and the scan
				// still runs.
				if (mediaFile != null && mediaFile.exists()) {
					try {
						path = mediaFile.getPath();
						BitmapUtil.rotateBitmapByDegree(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					scanner(mediaFile);
				}

				// Index 1 puts the new shot right after the empty first entry, ahead of the newest
				// scanned images.
				mImgs.add(1, path);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	private void scanner(File mPhotoFile) {
		// From KitKat on, only this file is scanned. Older versions get a media-mounted broadcast
		// for the whole external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 判断Android版本是否为4.4及以上
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(mPhotoFile);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

}
