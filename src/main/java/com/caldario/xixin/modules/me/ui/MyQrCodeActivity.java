/*
 * Shows the signed-in user's QR card, with avatar, name, an info line and a QR image that a server
 * draws from the user id, and lets the user share the card as a picture or open the scanner. init
 * fills the texts and avatar, then loadData builds qrUrl and points the QR view at it. The share
 * button reads that same qrUrl, so it relies on loadData having run first. Sharing draws the card
 * layout into a bitmap, writes it as a PNG under the app image directory and hands that local path
 * to the share dialog.
 */
package com.caldario.xixin.modules.me.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TPAction;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class MyQrCodeActivity extends BaseActivity
{
	private SimpleDraweeView mAvatarIv,mQRIv;
	private TextView mNameTv, mInfoTv,mSaoIv;
	private UserInfo mUserInfo;
	/**
	 * Layout holding the whole card. This view, not only the QR image, is what gets drawn into the
	 * shared picture.
	 */
	private LinearLayout mQrLl;
	@Override
	protected int setView() {
		return R.layout.activity_my_qr_code;
	}

	@Override
	protected void findViews() {
		mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_qr_code_avatar_iv);
		mNameTv = (TextView) findViewById(R.id.activity_qr_code_name_iv);
		mInfoTv = (TextView) findViewById(R.id.activity_qr_code_info_iv);
		mQRIv = (SimpleDraweeView) findViewById(R.id.activity_qr_code_iv);
		mSaoIv = (TextView) findViewById(R.id.activity_qr_code_sao_iv);
		mQrLl = (LinearLayout)findViewById(R.id.activity_qr_code_qr_ll);
	}

	@Override
	protected void init() {
		setTitleText("我的二维码");
		mUserInfo = getUserInfo();
		// A missing avatar becomes an empty string before parsing, so the image view gets an empty
		// URI rather than a null.
		mAvatarIv.setImageURI(Uri
				.parse(mUserInfo.getAvatar() != null ? mUserInfo.getAvatar()
						: ""));
		mNameTv.setText(mUserInfo.getUserName());
		// For user 42 with sex 1 and age 19 the line reads "42 | 男 | 19岁". Sex 0 gives 女 and any
		// other value gives 男. The age part is left out unless the stored birthday is greater than
		// zero.
		String info = mUserInfo.getUserId() + " | ";
		if (mUserInfo.getSex() == 0) {
			info += "女";
		} else {
			info += "男";
		}
		if (mUserInfo.getBirthday() > 0) {
			// The birthday is treated as seconds since the epoch and scaled to milliseconds for
			// Date.
			int age = getAge(new Date(mUserInfo.getBirthday() * 1000));
			info += " | " + age + "岁";
		}
		mInfoTv.setText(info);
	}

	@Override
	protected void setUserTheme(boolean isLight, String type) {
		super.setUserTheme(isLight, type);
		if(isLight)
		{
			setRightBtnBG(R.mipmap.ico_share1);
		}
		else
		{
			setRightBtnBG(R.mipmap.ico_share);
		}
	}
	@Override
	protected void initEvent() {
		setRightBtnListener(new XixinOnClickListener(){

			@Override
			public void avertRepeatOnClick(View v) {
				
				// The file name is the MD5 of the QR URL, so each user's card keeps one file, which
				// every share renders and writes again from the card as it shows now.
				String imageUrl = CWSystem.getImagePath() + File.separator +StringUtils.md5(qrUrl);
				Bitmap mBitmap = getViewBitmap(mQrLl);
				saveFile(mBitmap, imageUrl);
				shareTo(imageUrl);
			
				
			}
			
		});
		mSaoIv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
			
				MeJumpManager.jumpToCapture(MyQrCodeActivity.this);
			}
		});
	}


	private String qrUrl;
	@Override
	protected void loadData() {
		// This URL is the image source for the QR view and also names the shared card's file.
		qrUrl =TPAction.ACTION_QR_GCARD
				+ "?type=0&format=stream&data=" + Uri.encode("{\"id\":" + mUserInfo.getUserId() + "}");
		CWLog.d(MyQrCodeActivity.class.getSimpleName(), "QrCodeUrl=" + qrUrl);
		mQRIv.setImageURI(Uri.parse(qrUrl));
	}

	
	private void shareTo(String mUri) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setImageLocalPath(mUri);
		shareInfo.setType(1);
		XixinUtils.showShareDialog(this, null, shareInfo,0);
	}
	
	private Bitmap mBitmap;
	private Bitmap mCacheBitmap;
	/**
	 * Copies the view's drawing cache onto a fresh ARGB_8888 bitmap and returns it, or returns
	 * null when the view yields no cache. Focus and pressed state are cleared first so that
	 * highlights do not show in the picture. The result is kept in mBitmap until recycleResource.
	 */
	public Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);
		boolean willNotCache = v.willNotCacheDrawing();
		v.buildDrawingCache();
		mCacheBitmap = v.getDrawingCache();
		if (mCacheBitmap != null) {
			mBitmap = Bitmap.createBitmap(mCacheBitmap.getWidth(), mCacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);
			// Transparent parts of the card come out light grey rather than clear in the PNG.
			canvas.drawColor(Color.parseColor("#f1f1f1"));
			canvas.drawBitmap(mCacheBitmap, 0, 0, null);
			// The cache is dropped only after drawing it into mBitmap, so the returned bitmap does
			// not depend on it.
			v.destroyDrawingCache();
			v.setWillNotCacheDrawing(willNotCache);
			v.setDrawingCacheBackgroundColor(Color.parseColor("#f1f1f1"));
			return mBitmap;
		}
		return null;
	}


	/**
	 * Writes the bitmap losslessly as PNG to fullPath, replacing any file already there. An open
	 * or write error only prints its stack trace and the method returns normally.
	 */
	public void saveFile(Bitmap bm, String fullPath) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fullPath);
			if (null != fos) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void recycleResource() {
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		if (mCacheBitmap != null) {
			mCacheBitmap.recycle();
		}
	}
	/**
	 * Counts completed years: the difference in calendar years, less one if this year's
	 * day-of-year has not yet reached the birth day-of-year. A null date gives 0, and a date in
	 * the future throws IllegalArgumentException.
	 */
	private int getAge(Date dateOfBirth) {

        int age = 0;

        Calendar born = Calendar.getInstance();

        Calendar now = Calendar.getInstance();

        if (dateOfBirth != null) {

            now.setTime(new Date());

            born.setTime(dateOfBirth);

            if (born.after(now)) {

                throw new IllegalArgumentException("Can't be born in the future");

            }

            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);



            // Example: the years differ by 20, today is day 100 and the birth day is day 200. The
            // birthday has not come yet this year, so the age is 19.
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {

                age -= 1;

            }

        }



        return age;

    }

}
