/*
 * Base class for the scanner screen. It wires the my-QR and album buttons to subclass hooks and
 * decodes a code from a picked image. An album result under request code 2 carries a list of
 * paths; the first file is read into a Bitmap and decoded with zxing's MultiFormatReader. The
 * result goes to handleDecode, which tries to map its text onto QRInfo with Gson. The subclass's
 * jumpToTempActivity gets the parsed object and the raw text, and when it returns false the text
 * is shown as an error toast.
 */
package com.caldario.xixinbase.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.QRInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.i.ZXingInterface;
import com.zxing.view.ViewfinderView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：取景框（相机预览在此为占位）、"我的二维码"与"相册"入口。从相册选的图片用 zxing 解码，
 * 结果按 {"type":..,"values":{"id":..}} 解析成 QRInfo 交给子类 jumpToTempActivity 处理；
 * 子类不处理的内容以提示显示。
 */
public abstract class CaptureActivity extends BaseActivity implements ZXingInterface
{
	public static final int REQUEST_CODE_ALBUM = 2;
	/**
	 * Extra key read from the album result's Intent; only the first path in that list is used.
	 */
	private static final String PATH_LIST = "path_list";
	private ViewfinderView mViewfinderView;
	private TextView mMyQrTv;
	private TextView mAlbumTv;
	/**
	 * Created with the activity on its main thread and handed to the zxing side through
	 * getHandler.
	 */
	private final Handler mHandler = new Handler();

	protected abstract void jumpToMyQR();

	protected abstract void jumpToMyPhoto();

	/**
	 * @return 二维码已被处理时返回 true
	 */
	protected abstract boolean jumpToTempActivity(QRInfo qrInfo, String valueStr);

	@Override
	protected int setView()
	{
		return R.layout.activity_capture;
	}

	@Override
	protected void findViews()
	{
		mViewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
		mMyQrTv = (TextView) findViewById(R.id.capture_my_qr_tv);
		mAlbumTv = (TextView) findViewById(R.id.capture_album_tv);
	}

	@Override
	protected void initEvent()
	{
		mMyQrTv.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				jumpToMyQR();
			}
		});
		mAlbumTv.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				jumpToMyPhoto();
			}
		});
	}

	@Override
	protected void init()
	{
		setTitleText(R.string.capture_title);
	}

	@Override
	protected void loadData()
	{
	}

	@Override
	public void recycleResource()
	{
	}

	@Override
	public ViewfinderView getViewfinderView()
	{
		return mViewfinderView;
	}

	@Override
	public Handler getHandler()
	{
		return mHandler;
	}

	@Override
	public void drawViewfinder()
	{
		mViewfinderView.drawViewfinder();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, missing data and other request codes stop here, after super has already
		// seen them.
		if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null)
		{
			return;
		}
		List<String> paths = data.getStringArrayListExtra(PATH_LIST);
		if (paths == null || paths.isEmpty())
		{
			return;
		}
		Bitmap bitmap = null;
		// try-with-resources closes the stream; a read failure leaves bitmap null, which ends in
		// the no-code toast just like an image without a code.
		try (InputStream in = new FileInputStream(paths.get(0)))
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Result result = bitmap == null ? null : decode(bitmap);
		if (result == null)
		{
			showToastError(R.string.capture_no_code);
		}
		else
		{
			handleDecode(result, bitmap);
		}
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode)
	{
		String valueStr = rawResult.getText();
		QRInfo qrInfo = null;
		try
		{
			// Text that is not JSON of QRInfo's shape throws and leaves qrInfo null, so
			// jumpToTempActivity must accept null.
			qrInfo = new Gson().fromJson(valueStr, QRInfo.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (!jumpToTempActivity(qrInfo, valueStr) && !TextUtils.isEmpty(valueStr))
		{
			showToastError(valueStr);
		}
	}

	/**
	 * 用 zxing 从图片中找出并解码一个二维码/条码，找不到时返回 null。
	 */
	public static Result decode(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel: a 1000x800 image needs 800,000 ints, about 3.2 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for accuracy on a single still image; CHARACTER_SET tells zxing
		// to read encoded text as UTF-8.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try
		{
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
		}
		catch (Exception e)
		{
			// Any failure, including zxing's not-found, checksum and format exceptions, becomes
			// null, which the caller treats as no code.
			return null;
		}
	}
}
