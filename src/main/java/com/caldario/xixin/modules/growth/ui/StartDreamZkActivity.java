/*
 * Takes a zhuankan from the intent, collects a wish description for it and creates it on the
 * server. Start requires a non-empty description. A local icon is uploaded first through
 * AliFileManager, and the upload listener swaps in the hosted URL before calling createDreamZk. An
 * icon already on http or https goes straight to createDreamZk. On success, the returned zhuankan
 * opens the share screen, a CreateZhuanKan event is posted on EventBus and this screen closes.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 创梦专刊的结界面，填完愿望描述后，点击开始创建按钮
 */
public class StartDreamZkActivity extends BaseActivity{
	/**专刊背景*/
	private SimpleDraweeView mZkBgIv;
	/**愿望描述*/
	private EditText mWishDescEt;
	/**开始*/
	private TextView mStartTv;
	private TextView mZkNameTv;

	/**
	 * Edited in place with the intro and icon, then replaced by the server's copy once creation
	 * succeeds.
	 */
	private ZhuanKan mZhuanKan;
    /**点击选择商品*/
	public static final int SELECT_COMMODITY = 111;
	/**
	 * Icon as given by the incoming zhuankan, either a local file path or an http(s) URL. The
	 * upload listener matches results against it.
	 */
	private String mZkPath;
	private String mZkIvUrl;
	
	@Override
	protected int setView() {
		return R.layout.activity_start_dream_zk;
	}

	@Override
	protected void findViews() {
		mZkBgIv = (SimpleDraweeView) findViewById(R.id.activity_create_dream_bg_iv);
		mWishDescEt = (EditText) findViewById(R.id.activity_create_dream_zk_desc_et);
		mStartTv = (TextView) findViewById(R.id.activity_create_dream_zk_next_tv);
		mZkNameTv = (TextView) findViewById(R.id.activity_create_dream_name_tv);
	}

	@Override
	protected void init() {
		setTitleText(R.string.share_dream_zk);
		mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mZkPath = mZhuanKan.getIcon();
		mZkBgIv.setImageURI(Uri.parse(getImageUrl(mZkPath)));
		mZkNameTv.setText(mZhuanKan.getTitle());
	}

	@Override
	protected void initEvent() {
		mStartTv.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				// Only an exactly empty description is rejected, so text made only of spaces
				// passes.
				if ("".equals(mWishDescEt.getText().toString())) {
					showToastError(R.string.wish_desc);
				}else{
					mZhuanKan.setIntro(mWishDescEt.getText().toString());
						mZhuanKan.setIcon(mZkPath);
						// A path that is not http or https is uploaded first, and creation then
						// continues from the upload listener's success callback.
						if(!URLUtil.isHttpUrl(mZkPath) && !URLUtil.isHttpsUrl(mZkPath)){
							// The listener is registered before the upload starts so that its
							// result reaches this screen.
							AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
							showMiddleProgressBar(getString(R.string.create_dream_zk));
							if(!URLUtil.isHttpUrl(mZkPath) && !URLUtil.isHttpsUrl(mZkPath)){
								uploadDreamIconIv();
							}
						}else{
							createDreamZk();
						}
				}
			}
		});
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	public void recycleResource() {
	}
	
	/**
	 * Sends mZhuanKan to the server. On failure, the error text from data is shown and the start
	 * button is made visible again. On success with non-null data, the returned zhuankan and the
	 * current user go to the share screen, the creation event is posted and this screen finishes.
	 */
	private void createDreamZk(){
		showMiddleProgressBar(getString(R.string.create_dream_zk));
		TopicRequestUtil.createZhuanKan(mZhuanKan, new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastError("创建梦想失败" + (String) data);
				hideMiddleProgressBar();
				mStartTv.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (data != null) {
					showToastSuccess("创建梦想成功");
					mZhuanKan = (ZhuanKan)data;
					GrowthJumpManager.jumpToShareDreamZk(StartDreamZkActivity.this, mZhuanKan, getUserInfo());
					TopicEventFactory.CreateZhuanKan createZhuanKan = new TopicEventFactory.CreateZhuanKan();
					EventBus.getDefault().post(createZhuanKan);
					finish();
				}
			}
		});
	}
	
	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener(){

		@Override
		public void success(String path, String key) {
			super.success(path, key);
			CWLog.i("AliKey", "path="+path+"-->key="+key);
			// Only a result whose path matches this icon continues to creation.
			if (mZkPath.equals(path)) {
				// The upload key is turned into an image URL that replaces the local path in the
				// request before it is sent.
				mZkIvUrl = AliFileManager.getInstance().getAliFileImgUrl(key);
				mZhuanKan.setIcon(mZkIvUrl);
				createDreamZk();
			}
		}

		@Override
		public void failed(String path, Exception exception) {
			super.failed(path, exception);
			// The progress bar is hidden so the user can tap start again.
			hideMiddleProgressBar();
			setRightBtnEnable(true);
			showToastAlert("上传梦想专刊图片");
		}

		@Override
		public void progress(String path, long currentSize, long totalSize) {
			super.progress(path, currentSize, totalSize);
		}
	};
	
	private void uploadDreamIconIv(){
		CWLog.i("AliKey", "上传梦想专刊图片");
		AliFileManager.getInstance().uploadFile(mZkPath, AliFileManager.getAliFileTopicImagePath());
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops upload results from reaching this closed screen.
		AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String getImageUrl(String path)
	{
		if(!URLUtil.isHttpUrl(path) && !URLUtil.isHttpsUrl(path)){
			return "file://" + path;	
		}
		return path;
	}
}
