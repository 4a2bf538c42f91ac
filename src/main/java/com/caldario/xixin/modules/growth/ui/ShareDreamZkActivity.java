/*
 * Shows a share card for a dream zhuankan and lets the user export it. The card carries a chosen
 * background, the title, the user's avatar and name, and a QR code that links to the zhuankan's
 * detail page. Every export first snapshots the mShareRl layout through getViewBitmap. Saving to
 * the album writes that snapshot to external storage on another thread and adds it to the media
 * store. QQ and WeChat shares write the snapshot to a local image path and pass that path to the
 * XixinUtils share helpers. Both file names end in tag, which is reset whenever a new background
 * is picked.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.TPAction;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class ShareDreamZkActivity extends BaseActivity{
	/**创梦专刊背景*/
	public static final int REQUEST_CODE_CHOOSE_ICON = 110;
	
	private LinearLayout mChangeBgLl;
	private SimpleDraweeView mQrCodeIv;
	private TextView mNameTv;
	/**头像*/
	private SimpleDraweeView mAvatarIv;
	/**创梦专刊*/
	private SimpleDraweeView mZkBgIv;
	private TextView mZkTitle;
	//qq
	private LinearLayout mQqLl;
	//微信
	private LinearLayout mWechatLl;
	//保存到相册
	private LinearLayout mSaveLl;
	//获取专刊的bitmap
	private Bitmap mCacheBitmap;
    /**
     * Copy of the drawing cache made by getViewBitmap. It stays usable after the cache is
     * destroyed, and it is the bitmap that saveToAlbum writes and onDestroy recycles.
     */
    private Bitmap mBitmap;
	//专刊信息
	private ZhuanKan  zhuanKan;
	//用户信息
	private UserInfo mUserInfo;
	
	//QQ和微信的tag
	private long tag = System.currentTimeMillis();
	//保存到手机的路径
	private String imageUrl;
	private String  mBgPath;
	private RelativeLayout mShareRl;
	
	/**
	 * One listener serves all four buttons and tells them apart by view id.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		
		@Override
		public void avertRepeatOnClick(View v) {
			if(v.getId() == R.id.activity_share_dream_ablum_ll){
				// The snapshot has to be taken before saveAblum runs, because the background write
				// reads mBitmap and only getViewBitmap sets it.
				getViewBitmap(mShareRl);
				saveAblum();
			}else if(v.getId() == R.id.activity_share_dream_qzone_ll){
				// Writes the card as it looks right now to imageUrl, so the share below sends the
				// current background.
				getDreamPost();
				initTencent();
				setValideSource(false);
				// The share request carries only a type and the local PNG path written by
				// getDreamPost.
				ShareInfo info = new ShareInfo();
				info.setType(1);
				info.setImageLocalPath(imageUrl);
				XixinUtils.initQQShare(2,mTencent, info, ShareDreamZkActivity.this, qqShareListener);
			}else if(v.getId() == R.id.activity_share_dream_wechat_ll){
				getDreamPost();
				initmWeixinAPI();
				setValideSource(false);
				ShareInfo info = new ShareInfo();
				info.setType(1);
				info.setImageLocalPath(imageUrl);
				XixinUtils.initWeChatShare(4,mWeixinAPI, info, ShareDreamZkActivity.this, null);
			}else if(v.getId() == R.id.activity_share_dream_bg_ll){
				//修改背景
				GrowthJumpManager.jumpToDreamZkAblum(ShareDreamZkActivity.this,REQUEST_CODE_CHOOSE_ICON);
			}
		}
	};
	
	
	@Override
	protected int setView() {
		return R.layout.activity_share_dream_zk;
	}

	@Override
	protected void findViews() {
		mQrCodeIv = (SimpleDraweeView) findViewById(R.id.activity_share_qr_code_iv);
		mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_qr_code_avatar_iv);
		mZkBgIv = (SimpleDraweeView) findViewById(R.id.activity_share_dream_bg_iv);
		mZkTitle = (TextView) findViewById(R.id.activity_share_dream_name_tv);
		mNameTv = (TextView) findViewById(R.id.activity_qr_code_name_iv);
		mQqLl = (LinearLayout) findViewById(R.id.activity_share_dream_qzone_ll);
		mWechatLl = (LinearLayout) findViewById(R.id.activity_share_dream_wechat_ll);
		mSaveLl = (LinearLayout) findViewById(R.id.activity_share_dream_ablum_ll);
		mChangeBgLl = (LinearLayout) findViewById(R.id.activity_share_dream_bg_ll);
		mShareRl = (RelativeLayout) findViewById(R.id.activity_share_rl);

	}

	@Override
	protected void init() {
		// The caller must pass the zhuankan under INTENT_FLAG_OBJ, since its id and title are read
		// below with no check. The user info is optional and only fills in the avatar and name.
		zhuanKan = (ZhuanKan) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		setTitleText(R.string.create_dream_zk);
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
		if(mUserInfo!=null){
			// Uri.parse cannot take null, so a missing avatar is parsed as an empty string.
			mAvatarIv.setImageURI(Uri.parse(mUserInfo.getAvatar()!=null?mUserInfo.getAvatar():""));
			// A user name X with id 42 is shown as "X(42)".
			mNameTv.setText(mUserInfo.getUserName()+"("+mUserInfo.getUserId()+")");
		}
		
		String dreamUrl =  "https://app.example/mxcz/#/details?postid=" + zhuanKan.getId();
		// The QR image is requested from ACTION_QR_GCARD, with the detail link URL-encoded into
		// the data parameter. This keeps its ? and # from breaking the outer query.
		String qrUrl = TPAction.ACTION_QR_GCARD + "?type=10&format=stream&data="+URLEncoder.encode(dreamUrl);
		mQrCodeIv.setImageURI(Uri.parse(qrUrl));
		mZkTitle.setText(zhuanKan.getTitle());
	}

	@Override
	protected void initEvent() {
		
		mWechatLl.setOnClickListener(clickListener);
		mQqLl.setOnClickListener(clickListener);
		mSaveLl.setOnClickListener(clickListener);
		mChangeBgLl.setOnClickListener(clickListener);
	}
	/**
	 * 对view进行截图,保存bitmap
	 */
	public Bitmap getViewBitmap(View pView){
		Bitmap bitmap = null;
		// Clearing focus and pressed state keeps highlight states out of the snapshot.
		pView.clearFocus();
        pView.setPressed(false);
        // The view's own will-not-cache setting is saved here so it can be put back after the
        // cache is built and destroyed.
        boolean willNotCache = pView.willNotCacheDrawing();
        pView.buildDrawingCache();
        mCacheBitmap = pView.getDrawingCache();
        if(mCacheBitmap != null)
        {
            // Drawing the cache into a new ARGB_8888 bitmap gives a copy that still holds the
            // image after destroyDrawingCache frees the cache.
            mBitmap = Bitmap.createBitmap(mCacheBitmap.getWidth(), mCacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
            pView.destroyDrawingCache();
            pView.setWillNotCacheDrawing(willNotCache);
            bitmap = mBitmap;
        }
        return bitmap;
	}
	
	@Override
	protected void loadData() {
	}


	@Override
	public void recycleResource() {
	}
	
	/**
	 * 保存到手机路径
	 */
	private void getDreamPost(){
		// The file name ends in tag; every share writes the PNG again from the card as it shows now.
		imageUrl = CWSystem.getImagePath()+File.separator+"khbdreamzk2"+tag;
		saveFile(getViewBitmap(mShareRl), imageUrl);
	}
	
	 /**
	  * Writes bm as a PNG to filePath. PNG is lossless, so the quality value 90 has no effect.
	  * Open and write errors are only printed, and the caller gets no result back.
	  */
	 public  void saveFile(Bitmap bm, String filePath) {        
	        try {
	            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
	            if (fileOutputStream != null) {
	                bm.compress(Bitmap.CompressFormat.PNG,90,fileOutputStream);
	                fileOutputStream.flush();
	                fileOutputStream.close();
	            }           
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }  
	
	/**
	 * 保存到相册
	 */
	private void saveAblum(){
		// The write runs on the other thread; its result is shown when it ends.
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				// saved stays false when saveToAlbum throws, so any exception also ends in the
				// failure toast.
				boolean saved = false;
				try {
					saved = saveToAlbum();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the UI-thread Runnable can read it.
				final boolean done = saved;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							showToastSuccess(R.string.save_success);
						} else {
							showToastError("保存失败");
						}
					}
				});
			}
		}, 10);
	}
	/**
	 * Runs on the worker thread. It writes mBitmap to khbdreamzk<tag>.png in an ablum folder on
	 * external storage, inserts the file into MediaStore and broadcasts a media scan. It returns
	 * false only when an IOException is thrown.
	 */
	private boolean saveToAlbum() {
		File imageDir = new File(Environment.getExternalStorageDirectory() +
				File.separator + "ablum");
		if (!imageDir.exists()) {
			// mkdir creates only this one folder, and its result is not checked. A failure shows
			// up as an IOException from createNewFile.
			imageDir.mkdir();
		}
		String imageName = "khbdreamzk"+tag+".png";
		File file = new File(imageDir, imageName);
		try {
			// A file with the same tag means this card was already saved. The user is told it is
			// saved, and the file is then replaced with the new snapshot.
			if (file.exists()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToastSuccess("已保存到相册");
					}
				});
				file.delete();
			}
			file.createNewFile();
			FileOutputStream os = new FileOutputStream(file);
			if(mBitmap != null)
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
			os.close();
			// 插入图库
			MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath()
					,   imageName   ,   null); 
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// The scan broadcast lets the gallery index the file in the ablum folder, alongside the
		// entry that insertImage adds.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file));
		sendBroadcast(intent);
		return true;
	}
	
	
	/**
	 * Static, so each client is created on the first share and reused by later instances of this
	 * activity.
	 */
	private static Tencent mTencent;
	private static IWXAPI mWeixinAPI;
	private void initTencent(){
		if(null == mTencent){
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);	
		}
	}
	private void initmWeixinAPI(){
		if(null == mWeixinAPI)
			mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	}
	/**
	 * All three QQ callbacks are empty, so the share result is not shown to the user.
	 */
	IUiListener qqShareListener = new IUiListener() {
		
		@Override
		public void onError(UiError error) {
		}
		
		@Override
		public void onComplete(Object response) {
		}
		
		@Override
		public void onCancel() {
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the snapshot bitmaps this activity holds.
		if(mBitmap != null)
			mBitmap.recycle();
		if(mCacheBitmap != null)
			mCacheBitmap.recycle();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with data from the background picker is handled. The new tag makes later
		// exports use new file names, so an album image of the old card is kept rather than
		// replaced.
		if(data != null && requestCode == REQUEST_CODE_CHOOSE_ICON){
			tag = System.currentTimeMillis();
			mBgPath = data.getStringExtra("INTENT_FLAG_NAME");
			mZkBgIv.setImageURI(Uri.parse(mBgPath));
		}
	}
	
	
	
}
