/*
 * A SurfaceView that drives the shared CWCamera instance from its surface lifecycle:
 * surfaceCreated hands over the holder, surfaceChanged starts the preview and surfaceDestroyed
 * stops it. isSurfaceReady records whether a surface exists, so enablePreview and reInit start a
 * preview only when one does. isPreviewEnabled lets the owner hold the preview off while the
 * surface lives.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caldario.xixinbase.util.CWCamera;

/**
 * 相机预览面：Surface 建好后交给 CWCamera，尺寸确定后开始预览（enablePreview(false) 时不预览），
 * 并通过 Callback 告知 建立 / 相机已打开 / 销毁。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	public interface Callback
	{
		void created();

		void openCamera();

		void destroyed();
	}

	private Callback mCallback;
	private boolean isPreviewEnabled = true;
	private boolean isSurfaceReady;

	public CameraPreview(Context context)
	{
		this(context, null);
	}

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setCreatedListener(Callback callback)
	{
		mCallback = callback;
	}

	public void enablePreview(boolean enable)
	{
		isPreviewEnabled = enable;
		if (!enable)
		{
			CWCamera.instance().stopPreview();
		}
		else if (isSurfaceReady)
		{
			startPreview();
		}
	}

	public void reInit()
	{
		if (isSurfaceReady)
		{
			CWCamera.instance().initialPreview(getHolder());
			startPreview();
		}
	}

	private void startPreview()
	{
		if (!isPreviewEnabled)
			return;
		CWCamera camera = CWCamera.instance();
		// The preview ratio is set only when the view has a size and open() returns true. The
		// preview is started and openCamera is reported in either case.
		if (getWidth() > 0 && getHeight() > 0 && camera.open())
		{
			camera.setPreRatio(getWidth(), getHeight());
		}
		camera.startPreview(getContext());
		if (mCallback != null)
		{
			mCallback.openCamera();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		isSurfaceReady = true;
		// created is reported before any size is known; openCamera follows from surfaceChanged.
		CWCamera.instance().initialPreview(holder);
		if (mCallback != null)
		{
			mCallback.created();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Called on every size or format change, so startPreview runs again with the new width and
		// height.
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Cleared first so that a later enablePreview(true) or reInit does nothing without a
		// surface.
		isSurfaceReady = false;
		CWCamera.instance().stopPreview();
		if (mCallback != null)
		{
			mCallback.destroyed();
		}
	}
}
