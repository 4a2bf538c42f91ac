/*
 * Wraps the legacy android.hardware.Camera API in a lazily created singleton that opens the back
 * or front camera, binds it to a SurfaceHolder, sizes preview and picture output, and takes JPEG
 * pictures. The usual call order is open or openFacing (or let startPreview open the camera),
 * initialPreview, startPreview, takePicture and finally release. A holder given before the camera
 * exists is kept in mHolder and attached later by startPreview. Results reach the caller through a
 * TakePic callback, as a decoded Bitmap and as the raw JPEG bytes. startPreview(Context) runs on a
 * background thread, and release, startPreview(int, int, Context) and that thread share the
 * instance monitor, with mReleaseCount telling the thread whether a release came after it was
 * queued.
 */
package com.caldario.xixinbase.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint({ "NewApi" })
public class CWCamera {
	private static final String TAG = "camera";
	private static CWCamera mInstance;
	private Camera mCamera;
	private boolean mIsPreview;
	// Bumped by release() so that a background start queued before it does not reopen the camera.
	private int mReleaseCount;

	private WindowManager mWindowManager;

	private ContentResolver mContentResolver;
	private TakePic mTakePic;
	private List<Size> suportDimSize;
	private List<Size> supportPreSize;
	private Size picRatio, preRatio;
	// True once a preview display has been handed to the open camera; release resets it and
	// takePicture refuses to run without it.
	private boolean isInit = false;
	// Holder received while no camera was open; startPreview passes it to the camera when isInit
	// is still false.
	private SurfaceHolder mHolder;

	private CWCamera() {
	}

	// The first call creates the instance and later calls return that same object, so all callers
	// share one camera state.
	public static CWCamera instance() {
		if (mInstance == null) {
			mInstance = new CWCamera();
		}
		return mInstance;
	}

	public List<Size> getSuportDimSize() {
		return suportDimSize;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setWindowManager(WindowManager windowManager) {
		mWindowManager = windowManager;
	}

	public void setContentResolver(ContentResolver contentResolver) {
		this.mContentResolver = contentResolver;
	}

	// With an open camera the holder is attached at once; otherwise it is only stored. If
	// setPreviewDisplay throws, the error is printed and isInit stays false.
	public void initialPreview(SurfaceHolder holder) {
		try {
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
				isInit = true;
			} else {
				mHolder = holder;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public boolean isInit() {
		return isInit;
	}

	public void setPicFormat(int pixelFormat) {
		if (mCamera != null) {
			Parameters mParameters = mCamera.getParameters();
			mParameters.setPictureFormat(pixelFormat);
		}
	}

	// The size is stored before it is checked, so an unsupported size stays in picRatio even
	// though the exception is thrown. suportDimSize is filled only when a camera is opened, so
	// this needs an open camera.
	public void setPicRatio(Size picRatio) {
		this.picRatio = picRatio;
		boolean isSupportRatio = false;
		for (Size size : suportDimSize) {
			if ((size.width == picRatio.width)
					&& (size.height == picRatio.height)) {
				isSupportRatio = true;
				break;
			}
		}
		if (isSupportRatio) {
			return;
		} else {
			throw new UnsupportRatioException("不支持的分辨率");
		}
	}

	// The Size from the current parameters only serves as a container for the given width and
	// height; mCamera must be open.
	public void setPicRatio(int width, int height) {
		Size ratio = mCamera.getParameters().getPictureSize();
		ratio.height = height;
		ratio.width = width;
		setPicRatio(ratio);
	}

	public Size getPicRatio() {
		return picRatio;
	}

	// These values are read by startPreview(Context) as view dimensions; startPreview(int, int,
	// Context) later replaces preRatio with the supported size it picks.
	public void setPreRatio(int width, int height) {
		preRatio = mCamera.getParameters().getPreviewSize();
		preRatio.height = height;
		preRatio.width = width;
	}

	// The release count is read on the calling thread. If release runs before the worker takes the
	// lock, the counts differ and nothing starts; for example, 3 is captured, release makes it 4,
	// and the worker skips. A null preRatio also skips.
	public void startPreview(final Context context) {
		final int releaseCount = mReleaseCount;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Holding the same monitor as release means the count check and the start
					// cannot interleave with a release.
					synchronized (CWCamera.this) {
						if (preRatio != null && releaseCount == mReleaseCount) {
							CWLog.e(TAG, "startPreview()");
							startPreview(preRatio.width, preRatio.height, context);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Does nothing while a preview is running. open() also returns true when a camera is already
	// open, so a camera opened by openFacing is reused.
	public synchronized void startPreview(int viewWidth, int viewHeight,
			final Context context) {
		if (!mIsPreview) {
			CWLog.e(TAG, "STARTpREVIEW(int width, int height)");
			if (!open()) {
				return;
			}
			if (!isInit) {
				try {
					mCamera.setPreviewDisplay(mHolder);
				} catch (IOException e) {
					CWToast.makeText_3(context,
							R.string.connect_camera_failed, Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
				isInit = true;
			}
			if (mCamera != null) {
				Parameters parameters = mCamera.getParameters();
				// set flash mode
				parameters.setFlashMode(flashlightMode);

				// set the focus mode
				parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);

				// 查找实际预览解决方案
				preRatio = getOptimalPreviewSize(supportPreSize, viewWidth,
						viewHeight);
				// Preview and picture sizes are both chosen from the same view dimensions, each
				// from its own supported list.
				picRatio = getOptimalPreviewSize(suportDimSize, viewWidth,
						viewHeight);

				parameters.setPreviewSize(preRatio.width, preRatio.height);
				// 设置拍摄照片的分辨率大小
				parameters.setPictureSize(picRatio.width, picRatio.height);
				// 设置拍摄照片的格式为jpg
				parameters.setPictureFormat(ImageFormat.JPEG);
				// 设置拍摄照片的质量为最高，但会使照片的体积偏大
				parameters.setJpegQuality(100);
				try {
					// Build.VERSION.SDK is the API level as a string. From level 8
					// setDisplayOrientation is looked up and invoked by reflection; below it,
					// orientation and rotation go in as raw parameter strings.
					if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
						Method downPolymorphic;
						downPolymorphic = mCamera.getClass().getMethod(
								"setDisplayOrientation", new Class[] { int.class });
						if (downPolymorphic != null)
							downPolymorphic
									.invoke(mCamera, Integer.valueOf(rotation));
					} else {
						if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							parameters.set("orientation", "portrait");
							parameters.set("rotation", rotation);
						}
						if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							parameters.set("orientation", "landscape");
							parameters.set("rotation", rotation);
						}
					}
					// If any step in this block throws, setParameters included, the chosen sizes,
					// flash and focus modes are not applied, yet the preview still starts below.
					mCamera.setParameters(parameters);
				} catch (Exception ex) {
					parameters.set("orientation", "portrait");
					ex.printStackTrace();
				}
				mCamera.startPreview();

				mIsPreview = true;
			}
		}
	}

	// Degrees passed to setDisplayOrientation or as the "rotation" parameter; set it before
	// startPreview to take effect.
	public int rotation = 90;

	private Size findBestPreviewSizeValue(List<Size> listSize, int destWidth,
			int destHeight) {
		int bestX = 0;
		int bestY = 0;
		int diff = Integer.MAX_VALUE;
		for (Size previewSize : listSize) {
			int newX = previewSize.width;
			int newY = previewSize.height;

			int newDiff = Math.abs(newX - destWidth)
					+ Math.abs(newY - destHeight);
			if (newDiff == 0) {
				bestX = newX;
				bestY = newY;
				break;
			} else if (newDiff < diff) {
				bestX = newX;
				bestY = newY;
				diff = newDiff;
			}
		}
		if (bestX > 0 && bestY > 0) {
			return mCamera.new Size(bestX, bestY);
		}
		return null;
	}

	// Orients the target as landscape (w >= h) and matches on height. First pass: only sizes whose
	// width/height is within 0.1 of w/h. Fallback: any size. On equal distance the earlier entry
	// wins (strict <). Example: view 720x1280 becomes 1280x720, ratio 1.778; 640x480 (1.333) is
	// skipped, 1920x1080 is 360 off and 1280x720 is 0 off, so 1280x720 is returned. A null or
	// empty list gives null.
	private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		if (w < h) {
			int t = h;
			h = w;
			w = t;
		}
		double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			int sizeHeight = size.height;
			int wantedHeight = targetHeight;
			if (Math.abs(sizeHeight - wantedHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(sizeHeight - wantedHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				int sizeHeight = size.height;
				int wantedHeight = targetHeight;
				if (Math.abs(sizeHeight - wantedHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(sizeHeight - wantedHeight);
				}
			}
		}

		return optimalSize;
	}

	// The camera is told to stop only while a preview runs; the flag is cleared either way.
	public void stopPreview() {
		CWLog.d("camera", "stopPreview   mCamera:" + mCamera + "      isPreview:"
				+ mIsPreview);
		if (mCamera != null) {
			if (mIsPreview)
				mCamera.stopPreview();
		}
		mIsPreview = false;
	}

	private ShutterCallback shutterCallback = new ShutterCallback() {
		public void onShutter() {
			Log.d(TAG, "onShutter'd");
		}
	};

	private PictureCallback rawCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.d(TAG, "onPictureTaken - raw");
		}
	};

	// The camera stops its preview once a picture is taken, so the flag is cleared to let
	// startPreview restart it. bmp stays null when data is null, and the Bitmap overload is called
	// before the byte overload. Exceptions are only printed; failed() is not called from here.
	private PictureCallback jpegCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			mIsPreview = false;
			Bitmap bmp = null;
			try {
				if (data != null) {
					bmp = ImageUtils.getImage(data, 500);
				}

				if (mTakePic != null) {

					mTakePic.takePic(bmp);
					mTakePic.takePic(data);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Log.d(TAG, "onPictureTaken - jpeg");
		}
	};

	public void setTakePicCallback(TakePic mTakPic) {
		this.mTakePic = mTakPic;
	}

	// Only failed() must be implemented; both takePic overloads default to doing nothing.
	public abstract static class TakePic {
		public abstract void failed();

		// 接收解码后的照片
		public void takePic(Bitmap mBitmap) {

		}

		// 接收照片的原始jpeg数据
		public void takePic(byte[] picBytes) {

		}
	}

	/**
	 * Take picture
	 */
	public void takePicture() {
		// Without an open camera and an attached display, failed() is reported at once; an
		// exception thrown by takePicture is reported the same way.
		if (mCamera != null && isInit) {
			try {
				mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
			} catch (final Exception ce) {
				if (mTakePic != null)
					mTakePic.failed();
				ce.printStackTrace();
			}
		} else {
			if (mTakePic != null)
				mTakePic.failed();
		}
	}

	// Remembered across opens; open, openFacing and startPreview apply it to each newly configured
	// camera.
	private String flashlightMode = Parameters.FLASH_MODE_AUTO;

	// Needs mCamera to be non-null; a rejected mode is only printed.
	private void setFlashMode() {
		try {
			Parameters mParameters = mCamera.getParameters();
			mParameters.setFlashMode(flashlightMode);
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Stored even while no camera is open, and applied immediately when one is.
	public void setFlashMode(String flashMode) {
		flashlightMode = flashMode;
		if (mCamera != null) {
			setFlashMode();
		}
	}

	/**
	 * open Camera
	 */
	public boolean open() {
		boolean isSuccess;
		CWLog.d("camera", "stopPreview   mCamera:" + mCamera + "      isPreview:"
				+ mIsPreview);
		try {
			if (mCamera == null) {
				mCamera = Camera.open();

				suportDimSize = mCamera.getParameters()
						.getSupportedPictureSizes();

				supportPreSize = mCamera.getParameters()
						.getSupportedPreviewSizes();

				picRatio = suportDimSize.get(suportDimSize.size() - 1);
				setFlashMode();
			}
			isSuccess = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 是否可以开启前置摄像头（有多于一个摄像头）
	 */
	public boolean canOpenFacing() {
		// getNumberOfCameras exists only from Gingerbread, hence the level check before it.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
				&& Camera.getNumberOfCameras() > 1;
	}

	/**
	 * 开启前置摄像头
	 */
	public boolean openFacing() {
		// Returns true when any camera is already open, even a back-facing one. Returns false when
		// no front camera is found or the platform is older than Gingerbread.
		try {
			if (mCamera != null) {
				return true;
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				final int numberOfCameras = Camera.getNumberOfCameras();

				for (int i = 0; i < numberOfCameras; i++) {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mCamera = Camera.open(i);
						setFlashMode();
						suportDimSize = mCamera.getParameters().getSupportedPictureSizes();
						supportPreSize = mCamera.getParameters().getSupportedPreviewSizes();
						picRatio = suportDimSize.get(suportDimSize.size() - 1);
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}
	

	public class UnsupportRatioException extends RuntimeException {
		private static final long serialVersionUID = -5788724507077838493L;

		public UnsupportRatioException(String msg) {
			super(msg);
		}
	}

	/**
	 * release paramter setting and close camera hardware.
	 */
	public synchronized void release() {
		mReleaseCount++;
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isInit = false;
		mIsPreview = false;
	}
}
