/*
 * Shows a live camera preview with a shutter, a gallery shortcut that displays the newest photo, a
 * flash-mode picker and a front/back switch, and hands one image path back to its caller. A
 * capture arrives through the CWCamera singleton's TakePic callback, where it is rotated, saved to
 * disk and passed to getPicSuccess. A gallery pick arrives in onActivityResult and reaches the
 * same method. getPicSuccess either finishes with the path under PAHT_FLAG_PATH or, for jump type
 * 1, starts cropping with request code 1, whose result is forwarded the same way. The current
 * flash mode lives in the flashlight view's tag and the shared int "FLASHLIGHT_MODE", and the
 * front/back state lives in the mSelectCamera tag.
 */
package com.caldario.xixinbase.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.CWCamera;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.ToucheFocusCameraPreview;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Result-intent key for the image path; CropImgActivity also reads results under this key.
	 */
	public static final String PAHT_FLAG_PATH = "PAHT_FLAG_PATH";
	/**
	 * Values of the "INTENT_FLAG_JUMP_TYPE" extra; only JUMP_TYPE_PAIYIPAI is compared here, and
	 * every other value takes the plain-return path.
	 */
	public static final int JUMP_TYPE_PAIYIPAI = 1;
	public static final int JUMAlbumP_TYPE_ALBUM = 2;
	private ImageView mIvSource;
	private ImageView mIvTakePhoto;
	private ToucheFocusCameraPreview mCameraPreview;
	private CWCamera mCamera;
	private Button mCameraCancel;
	/**
	 * Request code for the album pick, kept apart from the crop request code 1 in
	 * onActivityResult.
	 */
	private final int mImgCode = 0;
	private View mFlashlightContainer;
	private TextView flashlight;
	private TextView flashlightTyp1;
	private TextView flashlightTyp2;
	private TextView cameraTitle;
	private ImageView mSelectCamera;
	private Animation mLeftEnter;
	private Animation mLeftExit;
	/**
	 * Stays -1 when the extra is absent, which behaves like any non-1 jump type.
	 */
	private int jumpType = -1;
	/**
	 * Flash mode codes 1 to 3, stored in view tags and in shared preferences.
	 */
	private final int mFlashLightAuto = 1;
	private final int mFlahLightOpen = 2;
	private final int mFlashLightClose = 3;
	/**
	 * Fallback thumbnail width in pixels, used while mIvSource still reports width 0.
	 */
	public static final int WIDTH_FIFITY = 50;

	@Override
	public void recycleResource()
	{

	}

	@Override
	protected void preCreate()
	{
		// Read in preCreate so it is set before a capture or a pick can reach getPicSuccess.
		jumpType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", -1);
	}

	@Override
	public int setView()
	{
		return R.layout.camera;
	}

	@Override
	public void findViews()
	{
		mCamera = CWCamera.instance();
		mIvSource = (ImageView) findViewById(R.id.camera_source);
		mIvTakePhoto = (ImageView) findViewById(R.id.camera_take_photo);
		mCameraPreview = (ToucheFocusCameraPreview) findViewById(R.id.camera_camera);
		mCameraCancel = (Button) findViewById(R.id.camera_cancel);
		flashlight = (TextView) findViewById(R.id.flashlight);
		mFlashlightContainer = findViewById(R.id.flashlightContainer);
		flashlightTyp1 = (TextView) findViewById(R.id.flashlightTyp1);
		flashlightTyp2 = (TextView) findViewById(R.id.flashlightTyp2);
		cameraTitle = (TextView) findViewById(R.id.cameraTitle);
		mSelectCamera = (ImageView) findViewById(R.id.selectCamera);
	}

	@Override
	public void initEvent()
	{
		mIvSource.setOnClickListener(this);
		mIvTakePhoto.setOnClickListener(this);
		mCameraCancel.setOnClickListener(this);
		flashlight.setOnClickListener(this);
		flashlightTyp1.setOnClickListener(this);
		flashlightTyp2.setOnClickListener(this);
		mSelectCamera.setOnClickListener(this);
		// All capture outcomes come back through this callback, on success or failure.
		mCamera.setTakePicCallback(new CWCamera.TakePic()
		{
			@Override
			public void takePic(Bitmap mBitmap)
			{
				super.takePic(mBitmap);
				String sendPhotoPath = "";
				if (mBitmap != null)
				{
					Matrix m = new Matrix();
					// The frame is rotated 90 degrees for the back camera and -90 for the front
					// one, so a 640x480 frame becomes a 480x640 bitmap.
					m.setRotate(isFront() ? -90 : 90);
					Bitmap finalBit = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(), m, true);
					// The source is recycled once the rotated copy exists, and finalBit is
					// recycled after it has been written.
					mBitmap.recycle();
					// Jump type 1 saves through ImageUtils into the image folder. Other types use
					// saveBitmapCamera below with the album folder and a name of "camera" plus the
					// current milliseconds plus ".png".
					if (jumpType == JUMP_TYPE_PAIYIPAI)
					{
						sendPhotoPath = ImageUtils.saveBitmapCamera(finalBit,
								CWSystem.getImagePath());
					}
					else
					{
						sendPhotoPath = saveBitmapCamera(finalBit,
								CWSystem.getPhotoAlbumPath(), "camera"
										+ System.currentTimeMillis() + ".png");
					}
					finalBit.recycle();
					getPicSuccess(sendPhotoPath);
				}
				else
				{
					CWLog.e("camera", "takepicture failed");
					// A cancelled result is set so the caller gets a result when the dialog
					// closes the screen.
					setResult(RESULT_CANCELED);
					CWSystem.alertDialog(CameraActivity.this, R.string.tips,
							R.string.no_camera_permission,
							R.string.confirm_finish, new CWSystem.CallBack()
							{
								@Override
								public void callback()
								{
									CameraActivity.this.finish();
								}
							});
				}
				// The shutter was disabled when the capture started and is enabled again here for
				// both outcomes.
				mIvTakePhoto.setEnabled(true);
			}

			@Override
			public void failed()
			{
				// No dialog is shown once the activity is already finishing.
				if (!isFinishing())
				{
					CWSystem.alertDialog(CameraActivity.this, R.string.tips,
							R.string.no_camera_permission,
							R.string.confirm_finish, new CWSystem.CallBack()
							{
								@Override
								public void callback()
								{
									CameraActivity.this.finish();
								}
							});
					mIvTakePhoto.setEnabled(true);
				}
			}

		});
	}

	@Override
	public void init()
	{
		setFlingFinish(false);
		setIsShowNetRl(false);
		hideTitleBar();
		getLatestPhoto();
		// The saved flash mode is restored with auto (1) as the default, and anim is false so the
		// picker does not slide at startup.
		int tag = CWSys.getSharedInt("FLASHLIGHT_MODE", 1);
		changeFLashlight(tag, false);
		// The switch button is hidden when canOpenFacing reports false.
		if (CWCamera.instance().canOpenFacing() == false)
		{
			mSelectCamera.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData()
	{
	}

	private void leftEnter()
	{
		// The animation is loaded once and reused on later calls.
		if (mLeftEnter == null)
		{
			mLeftEnter = AnimationUtils.loadAnimation(this, R.anim.left_enter);
		}
		// Any running animation is cleared first so the container always enters from the
		// animation's start.
		mFlashlightContainer.clearAnimation();
		mFlashlightContainer.setVisibility(View.VISIBLE);
		mFlashlightContainer.startAnimation(mLeftEnter);
	}

	private void leftExit()
	{
		if (mLeftExit == null)
		{
			mLeftExit = AnimationUtils.loadAnimation(this, R.anim.left_exit);
			// The listener is attached only when the animation is first created. It hides the
			// container at the end, because an animation alone does not change visibility.
			mLeftExit.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					mFlashlightContainer.clearAnimation();
					mFlashlightContainer.setVisibility(View.GONE);
				}
			});
		}
		mFlashlightContainer.clearAnimation();
		mFlashlightContainer.setVisibility(View.VISIBLE);
		mFlashlightContainer.startAnimation(mLeftExit);
	}

	private void pause()
	{
		// Reverses resume in the same three steps, stopping the preview and the focus listener
		// while the activity is in the background.
		mCameraPreview.getCameraPreview().enablePreview(false);
		mCamera.stopPreview();
		mCameraPreview.unRegisterListener();
	}

	private void resume()
	{
		mCameraPreview.getCameraPreview().enablePreview(true);
		mCamera.startPreview(CameraActivity.this);
		mCameraPreview.registerListener();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resume();
	}

	private int getFlashlightTag(View view)
	{
		// Falls back to auto when the tag is missing or is not a number; a null tag throws inside
		// the try and is caught.
		int flashlightTag = mFlashLightAuto;
		try
		{
			flashlightTag = Integer.parseInt(view.getTag().toString());
		}
		catch (Exception e)
		{
		}
		return flashlightTag;
	}

	private void changeFLashlight(int tag, boolean anim)
	{
		// An unknown tag leaves the label and the camera's flash unchanged, but the tag is still
		// stored and persisted.
		switch (tag)
		{
		case mFlashLightAuto:
			flashlight.setText(R.string.flashlight_auto);
			CWCamera.instance().setFlashMode("auto");
			break;
		case mFlahLightOpen:
			flashlight.setText(R.string.flashlight_open);
			CWCamera.instance().setFlashMode("on");
			break;
		case mFlashLightClose:
			flashlight.setText(R.string.flashlight_close);
			CWCamera.instance().setFlashMode("off");
			break;
		}
		// This tag is what getFlashlightTag reads when the picker is opened again.
		flashlight.setTag(tag);
		CWSys.setSharedInt("FLASHLIGHT_MODE", tag);
		if (anim)
		{
			leftExit();
		}
		// The title is shown again because opening the picker hides it.
		cameraTitle.setVisibility(View.VISIBLE);
	}

	private boolean isFront()
	{
		boolean isFront = false;
		// There is no tag until the first successful switch, so the back camera is assumed; a true
		// tag means front.
		if (mSelectCamera.getTag() != null)
		{
			isFront = Boolean.parseBoolean(mSelectCamera.getTag().toString());
		}
		return isFront;
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		if (viewId == R.id.camera_source)
		{
			ActivityJumpManager.jumpToSysAlbum(this,mImgCode);
		}
		else if (viewId == R.id.camera_take_photo)
		{
			// Disabled until the TakePic callback answers, so taps cannot start a second capture.
			mIvTakePhoto.setEnabled(false);
			mCamera.takePicture();
		}
		else if (viewId == R.id.camera_cancel)
		{
			finish();
		}
		else if (viewId == R.id.selectCamera)
		{
			boolean isFront = isFront();
			// The current camera is released before the other one opens. The tag changes only when
			// the open returns true, so a false return leaves isFront as it was.
			CWCamera.instance().release();
			if (isFront == false)
			{
				try
				{
					if (CWCamera.instance().openFacing())
					{
						CWCamera.instance().startPreview(CameraActivity.this);
						mSelectCamera.setTag(true);
					}
				}
				catch (Exception e)
				{
					CWSystem.alertDialog(this, R.string.tips,
							R.string.no_camera_permission,
							R.string.confirm_finish, new CWSystem.CallBack()
							{
								@Override
								public void callback()
								{
									CameraActivity.this.finish();
								}
							});
				}
			}
			else
			{
				try
				{
					if (CWCamera.instance().open())
					{
						CWCamera.instance().startPreview(CameraActivity.this);
						mSelectCamera.setTag(false);
					}
				}
				catch (Exception e)
				{
					CWSystem.alertDialog(this, R.string.tips,
							R.string.no_camera_permission,
							R.string.confirm_finish, new CWSystem.CallBack()
							{
								@Override
								public void callback()
								{
									CameraActivity.this.finish();
								}
							});
				}
			}
		}
		else if (viewId == R.id.flashlight)
		{
			// Tapping the flash button while the picker is visible closes it.
			if (mFlashlightContainer.getVisibility() == View.VISIBLE)
			{
				leftExit();
				cameraTitle.setVisibility(View.VISIBLE);
			}
			else
			{
				cameraTitle.setVisibility(View.GONE);
				int tag = getFlashlightTag(flashlight);
				// The picker offers the two modes other than the current one. For example, current
				// close (3) gives typ1 auto (1) and typ2 open (2); the final branch covers open
				// (2) and any other value.
				if (tag == mFlashLightAuto)
				{
					flashlightTyp1.setText(R.string.flashlight_open);
					flashlightTyp1.setTag(mFlahLightOpen);
					flashlightTyp2.setText(R.string.flashlight_close);
					flashlightTyp2.setTag(mFlashLightClose);
				}
				else if (tag == mFlashLightClose)
				{
					flashlightTyp1.setText(R.string.flashlight_auto);
					flashlightTyp1.setTag(mFlashLightAuto);
					flashlightTyp2.setText(R.string.flashlight_open);
					flashlightTyp2.setTag(mFlahLightOpen);
				}
				else
				{
					flashlightTyp1.setText(R.string.flashlight_auto);
					flashlightTyp1.setTag(mFlashLightAuto);
					flashlightTyp2.setText(R.string.flashlight_close);
					flashlightTyp2.setTag(mFlashLightClose);
				}
				leftEnter();
			}
		}
		else if (viewId == R.id.flashlightTyp1)
		{
			// Choosing an option applies and persists it, then slides the picker out.
			int tag = getFlashlightTag(flashlightTyp1);
			changeFLashlight(tag, true);
		}
		else if (viewId == R.id.flashlightTyp2)
		{
			int tag = getFlashlightTag(flashlightTyp2);
			changeFLashlight(tag, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and the camera screen stays open.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == mImgCode)
			{
				try
				{
					Uri uri = data.getData();
					String[] proj =
					{ MediaStore.Images.Media.DATA };
					// The content URI is resolved to a file path through the DATA column; a null
					// or empty cursor falls back to the URI's own path.
					Cursor c = getContentResolver().query(uri, proj, null,
							null, null);
					String path = "";
					if (c != null && c.moveToNext())
					{
						path = c.getString(0);
						c.close();
					}
					else
					{
						path = uri.getPath();
					}
					// Exceptions from the lookup are only printed, so the screen stays open.
					getPicSuccess(path);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else if (requestCode == 1)
			{
				String path = data.getStringExtra(CropImgActivity.INTENT_CROPED_IMAGE_PATH);
				Intent intentSend = new Intent();
				intentSend.putExtra(PAHT_FLAG_PATH, path);
				setResult(RESULT_OK, intentSend);
				finish();
			}
		}
	}

	private void getPicSuccess(String path)
	{
		// Jump type 1 sends the image through cropping, whose result comes back to
		// onActivityResult. Every other type returns the path at once.
		if (jumpType == JUMP_TYPE_PAIYIPAI)
		{
			ActivityJumpManager.cropImage(this,R.string.space,path,1,1);// 1为裁剪请求码
		}
		else
		{
			Intent intentSend = new Intent();
			intentSend.putExtra(PAHT_FLAG_PATH, path);
			setResult(RESULT_OK, intentSend);
			finish();
		}
	}

	private void getLatestPhoto()
	{
		// The thumbnail is loaded only while the source view has no drawable.
		if (mIvSource.getDrawable() == null)
		{
			executeDBThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Sorting by DATE_TAKEN descending puts the newest photo in the first row.
					Cursor cursor = getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									null, null, null,
									MediaStore.Images.Media.DATE_TAKEN
											+ " desc");
					if (cursor != null)
					{
						cursor.moveToFirst();
						if (cursor.getCount() > 0)
						{
							final String path = cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Images.Media.DATA));
							cursor.close();
							// Decoded to the view's width, or to 50 when the view has not been
							// laid out yet.
							final Bitmap bitmap = ImageUtils.getImage(path,
									mIvSource.getWidth() == 0 ? WIDTH_FIFITY
											: mIvSource.getWidth());
							// The bitmap is applied on the UI thread because views may only be
							// changed there.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									mIvSource.setImageBitmap(bitmap);
								}
							});
						}
					}
					else
					{
						// A null cursor shows the app icon, while an empty result leaves the
						// thumbnail blank.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								mIvSource.setImageResource(R.drawable.cw_icon);
							}
						});
					}
				}
			}, 5);
		}
	}

	/**
	 * Compresses to JPEG at quality 60 in memory, writes the bytes to path/fileName and returns
	 * that joined path. I/O errors are printed rather than thrown.
	 */
	public static String saveBitmapCamera(Bitmap bm, String path,
			String fileName)
	{
		String imagePath = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		byte[] buf = baos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		try
		{
			imagePath = path + File.separator + fileName;
			FileOutputStream out = new FileOutputStream(imagePath);
			out.write(buf, 0, buf.length);
			out.flush();
			out.close();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return imagePath;
	}
}
