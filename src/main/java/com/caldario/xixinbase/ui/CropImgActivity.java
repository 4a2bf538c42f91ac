/*
 * Shows the image at the path given in the intent inside a ClipImageLayout and lets the user
 * rotate it left or right. On confirm, the crop is written as PNG under a "headImg" folder, named
 * by the current milliseconds, and that path is returned under INTENT_CROPED_IMAGE_PATH. preCreate
 * reads the path, the crop size (default 320) and the jump type, and findViews turns cropping off
 * unless the jump type is 1. The image is decoded 300 ms after init, and decoding is retried with
 * a coarser sample size after an OutOfMemoryError.
 */
package com.caldario.xixinbase.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.widget.ClipImageLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImgActivity extends BaseActivity implements View.OnClickListener,ActFinishHandler.ActivityCanMoveHandler
{
	/**
	 * 传入的值 图片的目录
	 */
	public static final String INTENT_IMAGE_PATH = "imagePath";
	/**
	 * 传入的值 是否设置为头像
	 */
	public static final String INTENT_SET_AVATAR = "setAvatar";
	/**
	 * Result key for the cropped file path, read by CameraActivity's onActivityResult.
	 */
	public static final String INTENT_CROPED_IMAGE_PATH = "cropedImagePath";
	/**
	 * 传入的值 剪切的宽度
	 */
	public static final String INTENT_CROP_WIDTH = "cropWidth";
	/**
	 * 传入的值 剪切的高度
	 */
	public static final String INTENT_CROP_HEIGHT = "cropHeight";
	/**
	 * Default crop edge; the size is passed as dp only when the width equals this value.
	 */
	private static final int DEFAULT_SIZE = 320;
	private ClipImageLayout mCropImage;
	private String tempImgPath;
	private View cropOk;
	private View cropCancel;
	private int cropWidth = DEFAULT_SIZE;
	private int cropHeight = DEFAULT_SIZE;
	private int jumpCropType = -1;
	private View btnTurnLeft;
	private View btnTurnRight;

	@Override
	public void recycleResource()
	{

	}

	@Override
	protected int setView()
	{
		return R.layout.crop_headimg_layout;
	}

	@Override
	protected void findViews()
	{
		mCropImage = (ClipImageLayout) findViewById(R.id.cropImg);
		// Any jump type other than 1, including a missing extra (-1), disables cropping.
		if (jumpCropType != 1)
		{
			mCropImage.setNeedCrop(false);
		}
		cropOk = findViewById(R.id.corp_ok);
		cropCancel = findViewById(R.id.corp_cancel);
		btnTurnLeft = findViewById(R.id.tv_turn_left);
		btnTurnRight = findViewById(R.id.tv_turn_right);
	}

	@Override
	protected void initEvent()
	{
		cropOk.setOnClickListener(this);
		cropCancel.setOnClickListener(this);
		btnTurnLeft.setOnClickListener(this);
		btnTurnRight.setOnClickListener(this);
	}

	@Override
	protected void preCreate()
	{
		super.preCreate();
		Intent in = getIntent();
		jumpCropType = in.getIntExtra("INTENT_FLAG_JUMP_TYPE", -1);
		tempImgPath = in.getStringExtra(INTENT_IMAGE_PATH);
		cropWidth = in.getIntExtra(INTENT_CROP_WIDTH, DEFAULT_SIZE);
		cropHeight = in.getIntExtra(INTENT_CROP_HEIGHT, DEFAULT_SIZE);
	}

	@Override
	protected void init()
	{
		hideTitleBar();
		// The decode runs 300 ms later on the looper of the thread that called init.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Sample size 5 applies only to files over 1 MB; a 4000x3000 image decodes to
				// 800x600. After an OutOfMemoryError the decode is retried with 10, giving
				// 400x300.
				int scale = 5;
				// isDp depends on the width alone, and the height is not checked.
				boolean isDp = cropWidth == DEFAULT_SIZE;
				try
				{
					mCropImage.setDrawable(getDrawable(tempImgPath, scale),
							cropWidth, cropHeight, isDp);
					hideProgressBar();
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
					System.gc();
					scale = 10;
					mCropImage.setDrawable(getDrawable(tempImgPath, scale),
							cropWidth, cropHeight, isDp);
					hideProgressBar();
				}
			}

		}, 300);
	}
	private void hideProgressBar()
	{
		// Posted to the UI thread so that worker threads can call it.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideMiddleProgressBar();
			}
		});
	}
	@Override
	protected void loadData()
	{

	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		if (viewId == R.id.corp_ok)
		{
			showMiddleProgressBar(getString(R.string.move_and_zoom));
			executeOtherThread(new Runnable()
			{

				@Override
				public void run()
				{
					// The output is the root folder plus "/headImg/" plus the milliseconds, with
					// no extension.
					final String headImg = DeviceUtils.getCaldarioRootFolder()
							+ "/headImg/" + System.currentTimeMillis();
					writeImage(mCropImage.getCropImage(), headImg, 100);
					Intent mIntent = new Intent();
					mIntent.putExtra(INTENT_CROPED_IMAGE_PATH, headImg);
					// The result is set here on the worker and again with the same path on the UI
					// thread just before finish.
					setResult(RESULT_OK, mIntent);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Intent in = new Intent();
							in.putExtra(INTENT_CROPED_IMAGE_PATH,
									headImg);
							hideProgressBar();
							setResult(RESULT_OK, in);
							finish();
						}
					});
				}
			}, 5);

		}
		else if (viewId == R.id.corp_cancel)
		{
			finish();
		}
		else if (viewId == R.id.tv_turn_left)
		{
			mCropImage.turnLeft();

		}
		else if (viewId == R.id.tv_turn_right)
		{
			mCropImage.turnRight();
		}
	}

	public void setCropSize(int tcropWidth, int tcropHeight)
	{
		cropWidth = tcropWidth;
		cropHeight = tcropHeight;
	}

	/**
	 * Deletes any old file, creates a new one and compresses the bitmap as PNG, where the quality
	 * value has no effect. The bitmap is recycled after a successful compress or on an exception.
	 */
	public void writeImage(Bitmap bitmap, String destPath, int quality)
	{
		try
		{
			FileUtils.delete(destPath);
			if (createFile(destPath))
			{
				FileOutputStream out = new FileOutputStream(destPath);
				if (bitmap.compress(Bitmap.CompressFormat.PNG, quality, out))
				{
					out.flush();
					out.close();
					bitmap.recycle();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}

	/**
	 * Creates missing parent folders; returns true only when a new file was created, and false if
	 * it already existed or an IOException occurred.
	 */
	private boolean createFile(String filePath)
	{
		try
		{
			File file = new File(filePath);
			if (!file.exists())
			{
				if (!file.getParentFile().exists())
				{
					file.getParentFile().mkdirs();
				}
				return file.createNewFile();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private Bitmap readBitMap(String filePath, int inSampleSize)
	{
		InputStream is = null;
		File file = null;
		try
		{
			file = new File(filePath);
			is = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Subsampling applies only above 1 MiB (1,048,576 bytes); smaller files decode at full
		// size, as RGB_565 at 2 bytes per pixel.
		if (file.length() > 1024 * 1024)
		{
			opt.inSampleSize = inSampleSize;
		}
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(is, null, opt);
	}

	private Drawable getDrawable(String filePath, int inSampleSize)
	{
		CWLog.d("CropImgActivity", "filePath:" + filePath);
		Bitmap bitmap = readBitMap(filePath, inSampleSize);
		return new BitmapDrawable(bitmap);
	}

	@Override
	public boolean canMove(MotionEvent event)
	{
		// Returns false for every event once this activity has been registered as the move
		// handler.
		return false;
	}

	@Override
	public void activityAnimationComplete()
	{
		// The move handler is registered only after the opening animation completes.
		setActivityCanMoveHandler(this);
		super.activityAnimationComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// A successful result of any request code replaces the image path with the one sent
			// under CameraActivity's key.
			tempImgPath = data.getStringExtra(CameraActivity.PAHT_FLAG_PATH);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
