/*
 * Lets the user create a new ZhuanKan, or edit one passed in the intent, from a discuss category,
 * title, wished commodity, description and cover image. The category, commodity and album pickers
 * return through onActivityResult, which writes each choice into both the views and the shared
 * mZhuanKan. Tapping next validates the form and then uploads the cover through AliFileManager if
 * needed. The upload listener swaps the returned image URL into mZhuanKan and calls createDreamZk
 * or updataZhuanKan. A successful save opens the share screen, posts an EventBus event and
 * finishes; a delivered CreateZhuanKan event also finishes the screen.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class CreateDreamZkActivity extends BaseActivity {

	private TextView mZkDiscussTv;
	private TextView mZkWishTv;
	private SimpleDraweeView mZkIv;
	private EditText mWishDescEt;
	private EditText mZkNameEt;
	private TextView mNextTv;
	private TextView mChangeBgTv;

	/**
	 * Cover location, empty until the album returns a path in create mode; in edit mode it starts
	 * as the existing icon. It may be a local file path or an http(s) URL, and the upload listener
	 * only acts on results whose path equals it.
	 */
	private String mZkPath = "";

	private Discuss mDiscuss;
	private Commodity mCommodity;
	private ZhuanKan mZhuanKan;

	/**
	 * True when no ZhuanKan arrived in the intent; it picks create or update and skips the
	 * commodity and cover checks when false.
	 */
	private boolean isCreate = false;

	private String mZkIvUrl;
	private String mTaskIvUrl;

	private LinearLayout mWishLl;
	
	/**
	 * When set in create mode, the form is prefilled and locked from the challenge; edit mode sets
	 * an empty one for isDream 2 so the next button keeps the fetched title.
	 */
	private Challenge mChallenge;

	public static final int SELECT_COMMODITY = 111;

	/**
	 * Called on the main thread by EventBus while registered; createDreamZk posts this event
	 * itself on success.
	 */
	public void onEventMainThread(TopicEventFactory.CreateZhuanKan createZhuanKan) {
		finish();
	}

	@Override
	protected int setView() {
		return R.layout.activity_create_dream_zk;
	}

	@Override
	protected void findViews() {
		mZkIv = (SimpleDraweeView) findViewById(R.id.activity_create_dream_zk_iv);
		mZkDiscussTv = (TextView) findViewById(R.id.activity_create_dream_zk_discuss_tv);
		mZkNameEt = (EditText) findViewById(R.id.activity_create_dream_zk_name_et);
		mZkWishTv = (TextView) findViewById(R.id.activity_create_dream_wish_tv);
		mWishLl = (LinearLayout) findViewById(R.id.activity_create_dream_wish_ll);
		mNextTv = (TextView) findViewById(R.id.activity_create_dream_zk_next_tv);
		mChangeBgTv = (TextView) findViewById(R.id.activity_create_dream_change_bg_tv);
		mWishDescEt = (EditText) findViewById(R.id.activity_create_dream_zk_desc_et);
	}

	@Override
	protected void init() {
		mChallenge = (Challenge) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		
		mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("INTENT_FLAG_INFO_OBJ");
		// A missing info extra means create mode with a blank ZhuanKan; otherwise the existing
		// icon shows at once and the details fetch later replaces mZhuanKan.
		if (mZhuanKan == null) {
			setTitleText(R.string.create_dream_zk);
			mZhuanKan = new ZhuanKan();
			isCreate = true;
		} else {
			mZkPath = mZhuanKan.getIcon();
			mZkIv.setImageURI(Uri.parse(mZkPath));
			setTitleText(R.string.edid_dream_zk);
			isCreate = false;
			getDreamZhuankan();
		}
		
		// Dream money 0 and dream type 3 are set here so the dream-type check on next passes
		// without a commodity pick, and the hidden wish row is never validated.
		if(mChallenge!=null&&isCreate){
			
			mZhuanKan.setChallengeId(mChallenge.get_id());
			mZkDiscussTv.setText(mChallenge.getDiscussName());
			mZhuanKan.setDiscussName(mChallenge.getDiscussName());
			mZhuanKan.setDiscussId(mChallenge.getDiscussId());
			mZkDiscussTv.setEnabled(false);
			mZkDiscussTv.setClickable(false);
			mZkNameEt.setText(mChallenge.getTitle());
			mZkNameEt.setEnabled(false);
			mZhuanKan.setDreamName(mChallenge.getDreamTitle());
			mZhuanKan.setDreamMoney(0);
			mZhuanKan.setDreamType(3);
			mZhuanKan.setTitle(mChallenge.getTitle());
			mWishLl.setVisibility(View.GONE);
			
		}
		
		// Paired with the unregister calls in recycleResource and onDestroy.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void initEvent() {
		mChangeBgTv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Request code 2 is matched by the album branch of onActivityResult.
				ActivityJumpManager.jumpToAlbum(CreateDreamZkActivity.this, 2, R.string.space);
			}
		});

		mZkIv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				ActivityJumpManager.jumpToAlbum(CreateDreamZkActivity.this, 2, R.string.space);
			}
		});

		mZkDiscussTv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				GrowthJumpManager.jumpToSelectDiscuss(CreateDreamZkActivity.this);
			}
		});

		mNextTv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Each failed check shows a toast and returns without saving; e.g. create mode, no
				// challenge and empty wish text stops at the commodity check.
				if (mZhuanKan.getDiscussId() == null && !"".equals(mZhuanKan.getDiscussId())) {
					showToastError("请先选择分类哟~");
					return;
				}
				if ("".equals(mZkNameEt.getText().toString())) {
					showToastError("请写下你的梦想标题~");
					return;
				}
				// Type 0 means neither a commodity pick (sets 1) nor a challenge (sets 3) has
				// happened; in edit mode the value comes from the fetched record.
				if(mZhuanKan.getDreamType() == 0){
					showToastError("请选择你的愿望");
					return;
				}else{
					if(mChallenge == null&&"".equals(mZkWishTv.getText().toString())&&isCreate){
						showToastError("请选择愿望商品");
						return;
					}

					else if ("".equals(mWishDescEt.getText().toString())) {
						showToastError(R.string.wish_desc);
						return;
					}
					else if("".equals(mZkPath) && isCreate){
						showToastError("请添加封面");
						return;
					}else{
						
						// Challenge-based entries keep the prefilled title and dream name and get
						// isDream 2; others take both from the views and get isDream 1.
						if(mChallenge!=null){
							mZhuanKan.setIsDream(2);
						}else{
							mZhuanKan.setTitle(mZkNameEt.getText().toString());
							mZhuanKan.setDreamName(mZkWishTv.getText().toString());
							mZhuanKan.setIsDream(1);
						}
						
						mZhuanKan.setIntro(mWishDescEt.getText().toString());
						mZhuanKan.setIcon(mZkPath);
						// Create mode always uploads the cover; the listener is registered first
						// so the asynchronous success callback reaches it and continues to
						// createDreamZk.
						if (isCreate) {
							AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
							showMiddleProgressBar(getString(R.string.create_dream_zk));
							uploadDreamIconIv();
						} else {
							// a local cover path still has to be uploaded before saving
							if (!URLUtil.isHttpUrl(mZkPath) && !URLUtil.isHttpsUrl(mZkPath)) {
								AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
								showMiddleProgressBar(getString(R.string.edid_dream_zk));
								uploadDreamIconIv();

							} else {
								updataZhuanKan();
							}
						}
					}
				}

			}
		});

		mZkWishTv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Result comes back in onActivityResult under SELECT_COMMODITY.
				StudyJumpManager.jumpToCommodityCategory(CreateDreamZkActivity.this, "3", 5, SELECT_COMMODITY);
			}
		});

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Sends mZhuanKan with the uploaded icon URL already set; on success the server's object
	 * replaces mZhuanKan before being handed to the share screen, and on failure the next button
	 * is made visible again.
	 */
	private void createDreamZk() {
		showMiddleProgressBar(getString(R.string.create_dream_zk));
		TopicRequestUtil.createZhuanKan(mZhuanKan, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastError("创建梦想失败" + (String) data);
				hideMiddleProgressBar();

				mNextTv.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (data != null) {
					showToastSuccess("创建梦想成功");
					mZhuanKan = (ZhuanKan) data;
					GrowthJumpManager.jumpToShareDreamZk(CreateDreamZkActivity.this, mZhuanKan, getUserInfo());
					TopicEventFactory.CreateZhuanKan createZhuanKan = new TopicEventFactory.CreateZhuanKan();
					EventBus.getDefault().post(createZhuanKan);
					finish();
				}
			}
		});
	}

	private void uploadDreamIconIv() {
		CWLog.i("AliKey", "上传梦想专刊图片");
		// Result arrives later in aliUploadFileListener, matched against mZkPath.
		AliFileManager.getInstance().uploadFile(mZkPath, AliFileManager.getAliFileTopicImagePath());
	}

	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {

		@Override
		public void success(String path, String key) {
			super.success(path, key);
			CWLog.i("AliKey", "path=" + path + "-->key=" + key);
			// An upload whose path no longer matches mZkPath, such as after a new cover was
			// picked, is ignored.
			if (mZkPath.equals(path)) {
				// The stored key becomes the remote image URL, so the saved icon is never the
				// local path.
				mZkIvUrl = AliFileManager.getInstance().getAliFileImgUrl(key);
				mZhuanKan.setIcon(mZkIvUrl);
				if (isCreate) {
					createDreamZk();
				} else {
					updataZhuanKan();
				}
			}
		}

		@Override
		public void failed(String path, Exception exception) {
			super.failed(path, exception);
			// Hides progress and shows an alert; the listener stays registered, so tapping next
			// again retries the upload.
			hideMiddleProgressBar();
			setRightBtnEnable(true);
			showToastAlert("上传梦想专刊图片");
		}

		@Override
		public void progress(String path, long currentSize, long totalSize) {
			super.progress(path, currentSize, totalSize);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1105: discuss category chosen
		if (requestCode == 1105) {
			if (data != null) {
				mDiscuss = (Discuss) data.getSerializableExtra("discuss_data");
				mZkDiscussTv.setText(mDiscuss.getName());
				mZhuanKan.setDiscussName(mDiscuss.getName());
				mZhuanKan.setDiscussId(mDiscuss.getId());
			}
		} else if (requestCode == SELECT_COMMODITY) {
			if (data != null) {
				// A commodity pick sets dream type 1 and copies id, title, icon and dream prize
				// into mZhuanKan.
				Commodity c = (Commodity) data.getSerializableExtra("INTENT_FLAG_OBJ");
				mZhuanKan.setDreamType(1);
				mZhuanKan.setDreamType(1);
				mZkWishTv.setText(c.getTitle());
				mZhuanKan.setCommodityId(c.getId());
				mZhuanKan.setCommodityName(c.getTitle());
				mZhuanKan.setCommodityIcon(c.getIcon());
				mZhuanKan.setTargetPrize(c.getDreamPrize());
			}
		} else {
			// 2: cover image picked from the album
			if (data != null && requestCode == 2) {
				// The raw path is stored and later uploaded, while display uses getImageUrl so
				// local files load through a file URI.
				mZkPath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
				mZkIv.setImageURI(Uri.parse(getImageUrl(mZkPath)));
				mZhuanKan.setIcon(mZkPath);
			}
		}
	}

	private String getImageUrl(String url) {
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
			return url;
		} else {
			return "file://" + url;
		}
	}

	/**
	 * Unlike createDreamZk, success hands the local mZhuanKan, not the response, to the share
	 * screen and posts ModifyZhuanKan before finishing.
	 */
	private void updataZhuanKan() {
		showMiddleProgressBar(getString(R.string.edid_dream_zk));
		TopicRequestUtil.updataZhuanKan(mZhuanKan, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				hideMiddleProgressBar();
				super.failed(errCode, data);
				showToastError("修改失败" + (String) data);
			}

			@Override
			public void success(Object data) {
				hideMiddleProgressBar();
				super.success(data);
				showToastSuccess("修改成功");
				GrowthJumpManager.jumpToShareDreamZk(CreateDreamZkActivity.this, mZhuanKan, getUserInfo());
				TopicEventFactory.ModifyZhuanKan modifyZhuanKan = new TopicEventFactory.ModifyZhuanKan();
				EventBus.getDefault().post(modifyZhuanKan);
				finish();
			}

		});
	}

	/**
	 * Fetches the full record by id; success replaces mZhuanKan, so later saves send the fetched
	 * fields plus whatever the form changes.
	 */
	private void getDreamZhuankan() {
		showMiddleProgressBar(getString(R.string.edid_dream_zk));
		TopicRequestUtil.getzhuankanDetail(mZhuanKan.getId(), new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				hideMiddleProgressBar();
				super.failed(errCode, data);
				showToastError("获取专刊详情失败：" + (String) data);

			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				if (data != null) {
					mZhuanKan = (ZhuanKan) data;
					// View updates are posted through runOnUiThread after mZhuanKan has been
					// replaced.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mZkDiscussTv.setText(mZhuanKan.getDiscussName());
							mZkDiscussTv.setClickable(false);
							mZkNameEt.setText(mZhuanKan.getTitle());

							// The wish row appears only when the fetched record names a commodity,
							// and the commodity cannot be changed while editing.
							if (mZhuanKan.getCommodityName() == null || "".equals(mZhuanKan.getCommodityName())) {
								mWishLl.setVisibility(View.GONE);
							} else {
								mZkWishTv.setText(mZhuanKan.getCommodityName());
								mWishLl.setVisibility(View.VISIBLE);
							}
							mZkWishTv.setClickable(false);
							mWishDescEt.setText(mZhuanKan.getIntro());
							mNextTv.setText("确认修改");
							
							// isDream 2 marks a challenge-based record; the placeholder Challenge
							// makes the next button skip the commodity check and keep the title,
							// which stays locked here.
							if(mZhuanKan.getIsDream()==2){
								mChallenge = new Challenge();
								mZkNameEt.setEnabled(false);
								mWishLl.setVisibility(View.GONE);
							}
						}
					});
				}

			}
		});
	}

}
