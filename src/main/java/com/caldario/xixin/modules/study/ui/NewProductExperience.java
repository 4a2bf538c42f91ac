/*
 * Shows the detail screen for one product passed in the intent: an image gallery, a description
 * that can be folded and unfolded, two action buttons, and a ranking list that puts classmates'
 * scores above a paged world ranking. init reads the intent extras and the best friendship value
 * among friends, then fillData lays the screen out by productType and the user role; loadData
 * fetches the product again and repeats fillData. The ranking methods share four cached lists:
 * week and history classmate ranks, and week and history world pages. Each rebuild clears
 * mWorldRankList and joins one classmate list with one world list, and the adapter's personal and
 * world data types record which pair is on show. Button 2 opens the product, unlocks it with
 * candy, or creates a crowdfunding for a student picked from the family group and messages the
 * family. The activity is registered on EventBus from init until recycleResource, and product
 * status events switch it to the opened layout.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixin.modules.study.adapter.MatesRankListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ActivityInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Crowdfunding;
import com.caldario.xixinbase.modules.studyproduct.bean.MemberShip;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.ProductScoreAndRank;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pull-refresh listener so the ranking list's load-more footer calls back into
 * onLoadMore.
 */
public class NewProductExperience extends BaseActivity implements
		PullRefreshController.PullRefreshListener {

	private TextView mWellFareTv;

	private TextView mContentTv;

	private Button mButton1;

	private Button mButton2;

	private TextView mBriefTv;

	private RelativeLayout mBrifRl;

	private Gallery mGallery;

	private RelativeLayout mMyScoreRl;

	private TextView mMyNameTv;

	private TextView mScoreTv;

	private SimpleDraweeView mMyAvatar;

	/**
	 * Index of the selected gallery item; getView draws this item at full gallery height and every
	 * other item at 80% of it.
	 */
	private int selectNum;
	private TextView unfoldTv;

	private TextView foldTv;
	private GalleryAdapter adapter;

	/**
	 * 0 means not yet known, and fillData resolves it; 1 is a product without a student product, 2
	 * one with a student product. changeProductActivated also sets 2 after an unlock.
	 */
	private int productType;

	/**
	 * Replaced by every GalleryAdapter.getView call, so it holds only the view made last.
	 */
	public ImageView img = null;

	/**
	 * The student the screen acts for, kept apart from getUserInfo(). It comes from the intent or
	 * from the student picked in the crowdfunding dialog.
	 */
	private UserInfo userInfo;

	/**
	 * Members of the first group returned by getMyFamilyMembers; these become the receivers of the
	 * crowdfunding message.
	 */
	private List<UserInfo> familys = new ArrayList<UserInfo>();

	/**
	 * The family members returned by getStudentRole; their names fill the spinner in
	 * showCrownedDialog.
	 */
	private List<UserInfo> familyStudents = new ArrayList<UserInfo>();

	private Crowdfunding mCrowdfunding;

	private Product mProduct;

	private Attachment[] mBglist;

	private ActivityInfo broadcastInfo;
	/**
	 * Highest friendship value among all friends, worked out in init; fillData compares it with
	 * the product's friendship value to label button 2.
	 */
	private int mCurrentStudentValue;
	private TextView mGetCandyTv;
	private LinearLayout mGetCandyLl;
	private TextView mMeRankTv;
	private LinearLayout allLl;

	private LinearLayout mNoRankDataLl;
	private TextView mNoRankDataTx;
	private ImageView mNoRankDataIv;
	private TextView mWeekRankTv;
	private TextView mHisRankTv;
	private PullRefreshListView mLv;
	private MatesRankListAdapter mWorldRankAdapter;
	/**
	 * Page index of the world week ranking; onLoadMore raises it before a fetch and a failed
	 * load-more lowers it again.
	 */
	private int mWorldPage;
	private int mWorldHisPage;
	/**
	 * Width and height stay 0 until the gallery's first pre-draw pass records its measured size.
	 */
	private int mGalleryW;
	private int mGalleryH;
	/**
	 * Chooses the browser mode in openProduct: 1 when this is null or empty, 4 otherwise.
	 */
	private String arenaGameId;

	@Override
	protected int setView() {
		return R.layout.activity_new_product_experience;
	}

	@Override
	protected void findViews() {
		LayoutInflater inflater = getLayoutInflater();
		// The header is inflated with no parent and added to the list, so it scrolls with the
		// rankings; the two buttons come from the activity layout instead.
		View v = inflater.inflate(
				R.layout.activity_new_product_experience_header, null);
		mMyScoreRl = (RelativeLayout) v.findViewById(R.id.my_highest_score_rl);
		mMyNameTv = (TextView) v.findViewById(R.id.me_name);
		mScoreTv = (TextView) v.findViewById(R.id.me_score);
		mMyAvatar = (SimpleDraweeView) v.findViewById(R.id.rank_me_iv);

		mWellFareTv = (TextView) v
				.findViewById(R.id.activity_new_product_well_fare_tv);
		mContentTv = (TextView) v
				.findViewById(R.id.activity_new_product_content_tv);

		mButton1 = (Button) this.findViewById(R.id.activity_new_product_btn1);

		mButton2 = (Button) this.findViewById(R.id.activity_new_product_btn2);

		mGallery = (Gallery) v.findViewById(R.id.activity_new_product_gallery);

		mBrifRl = (RelativeLayout) v
				.findViewById(R.id.activity_new_product_unfold_ll);

		mBriefTv = (TextView) v
				.findViewById(R.id.activity_new_product_brief_tv);

		unfoldTv = (TextView) v
				.findViewById(R.id.activity_new_product_unfold_tv);

		foldTv = (TextView) v.findViewById(R.id.activity_new_product_fold_tv);

		mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
		allLl = (LinearLayout) v.findViewById(R.id.all_text_ll);

		// The header is added here, before fillData sets an adapter, which older ListView versions
		// require.
		mLv.addHeaderView(v);
		mNoRankDataLl = (LinearLayout) v.findViewById(R.id.no_data_ll);
		mNoRankDataTx = (TextView) v.findViewById(R.id.adapter_tag_tv);
		mNoRankDataIv = (ImageView) v.findViewById(R.id.no_data_iv);
		mWeekRankTv = (TextView) v.findViewById(R.id.adapter_mates_week_tag_tv);
		mHisRankTv = (TextView) v.findViewById(R.id.adapter_mates_his_tag_tv);
		mGetCandyLl = (LinearLayout) v.findViewById(R.id.me_get_candy_ll);
		mGetCandyTv = (TextView) v.findViewById(R.id.get_candy_tv);
		mMeRankTv = (TextView) v.findViewById(R.id.me_rank_tv);
		// remember the gallery size once it is measured, used to size its items
		mGallery.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						mGalleryH = (mGallery.getMeasuredHeight());
						mGalleryW = (mGallery.getMeasuredWidth());
						ViewTreeObserver obs = mGallery
								.getViewTreeObserver();
						// Removing the listener makes it run only once; returning true lets that
						// first draw proceed.
						obs.removeOnPreDrawListener(this);
						return true;
					}
				});
		// The week tab starts selected, matching the week ranking that fillData requests first.
		mWeekRankTv.setSelected(true);
	}

	@Override
	protected void initEvent() {
		mButton1.setOnClickListener(click);
		mButton2.setOnClickListener(click);
		unfoldTv.setOnClickListener(click);
		foldTv.setOnClickListener(click);
		mWeekRankTv.setOnClickListener(click);
		mHisRankTv.setOnClickListener(click);
		mGetCandyTv.setOnClickListener(click);

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Refreshing the adapter reruns getView, so the newly selected image is drawn tall
				// and the others short.
				selectNum = position;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// Builds a type 6 share whose URL is made from the product id, the current user id
				// and the current time, and passes it with qqShareListener to the share dialog.
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setSummary(getString(
						R.string.share_product_summary, mProduct.getName()));
				shareInfo.setTitle(getString(R.string.share_invation_to_fight));
				String shareURL = XixinUtils.getShareGame(mProduct.getId(),
						getUserInfo().getUserId(), System.currentTimeMillis());
				shareInfo.setUrl(shareURL);
				shareInfo.setImagePath(mProduct.getIcon());
				shareInfo.setContentId(mProduct.getId());
				shareInfo.setType(6);
				XixinUtils.showShareDialog(NewProductExperience.this,
						qqShareListener, shareInfo, 0);
			}
		});
	}

	/**
	 * Passed to the share dialog; all three callbacks do nothing, so the share result has no
	 * effect on this screen.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};

	@Override
	protected void init() {
		// Registered before any request starts so UpdateProductStatus events can reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		// The product extra must be present: fillData, loadData and the ranking methods all
		// dereference mProduct.
		mProduct = (Product) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");
		arenaGameId = getIntent().getStringExtra("ARENA_GAME_ID");

		productType = getIntent()
				.getIntExtra("INTENT_FLAG_TYPE", 0);
		userInfo = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_USER_INFO");
		// keep the highest friendship value among all friends
		List<StudymateInfo> mateList = RelationDao.getInstance().getFriends();
		// With no friends the value stays 0. For friends with values 30, 80 and 50 the loop keeps
		// 80.
		if (mateList != null && mateList.size() > 0) {
			for (StudymateInfo s : mateList) {
				if (s.getFriendship().getValue() > mCurrentStudentValue) {
					mCurrentStudentValue = s.getFriendship().getValue();
				}
			}
		}

		// Draws the product from the intent at once; loadData later swaps in the fetched copy and
		// draws again.
		fillData();
	}

	@Override
	protected void loadData() {

		// Both callbacks hide this progress bar again.
		showMiddleProgressBar("");
		StudyProductDao.getInstance().getStudyProductById(mProduct.getId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						// mProduct is replaced in the callback, while fillData is posted to the UI
						// thread because it changes views.
						mProduct = (Product) data;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								fillData();

							}
						});

						hideMiddleProgressBar();
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
						hideMiddleProgressBar();
					}
				});
	}

	private void fillData() {
		// The whole layout depends on a non-empty description; with a null or empty one, nothing
		// below runs and the views keep their layout defaults.
		if (mProduct.getDescription() != null
				&& !"".equals(mProduct.getDescription())) {
			mContentTv.setText(mProduct.getDescription());
			mBriefTv.setText(mProduct.getDescription());
			mBglist = mProduct.getImages();
			// A new gallery adapter is made on each fillData call over the product's current
			// images.
			adapter = new GalleryAdapter(NewProductExperience.this, mBglist);
			mGallery.setAdapter(adapter);
			// Starts in the middle of the images: 5 images select index 2, 4 images also select
			// index 2.
			mGallery.setSelection(mBglist.length / 2);
			this.setTitleText(mProduct.getName());
			// unknown type: owned products (with a student product) are type 2, others type 1
			if (productType == 0) {
				if (mProduct.getStudentProduct() != null) {
					productType = 2;
				} else {
					productType = 1;
				}
			}
			// Runs before the ranking adapter is created further down. On the first call the
			// classmate cache is empty, so it only starts a request, and it relies on the adapter
			// being assigned below before the response arrives.
			getMyMatesGameRank();
			if (productType == 1) {
				// For a product that is not owned, the share button is hidden. Role 4 sees a
				// single buy button. Other roles see a price button only when the price is above
				// 0, plus the candy button.
				this.hideRightBtn();
				if (getUserInfo().getUserRole() == 4) {
					mButton1.setVisibility(View.VISIBLE);
					mButton2.setVisibility(View.GONE);
					mButton1.setText(R.string.individuals_to_buy);

				} else {
					if (mProduct.getPrice() > 0) {
						mButton1.setVisibility(View.VISIBLE);
						mButton1.setText("￥" + mProduct.getPrice());
					} else {
						mButton1.setVisibility(View.GONE);
					}
					mButton2.setVisibility(View.VISIBLE);
					// Example: the product needs 60 and the best friendship value is 80, so the
					// label is added_expression; a product needing 100 shows "100糖果" instead.
					if (mProduct.getFriendshipValue() <= mCurrentStudentValue) {
						mButton2.setText(R.string.added_expression);
					} else {
						mButton2.setText(mProduct.getFriendshipValue() + "糖果");
					}
				}
				// The full description is shown and the fold control hidden, and the list has
				// neither refresh nor load-more.
				allLl.setVisibility(View.VISIBLE);
				mBrifRl.setVisibility(View.GONE);
				foldTv.setVisibility(View.GONE);
				mNoRankDataLl.setVisibility(View.GONE);
				mMyScoreRl.setVisibility(View.GONE);
				// Every ranking method fills the shared mWorldRankList that this adapter shows.
				mWorldRankAdapter = new MatesRankListAdapter(this, mWorldRankList);
				mLv.setAdapter(mWorldRankAdapter);
				mLv.hideFooter();
				mLv.setPullRefreshEnable(false);
				mLv.setPullLoadEnable(false);
			} else if (productType == 2) {
				String colorTop = "";
				// The share icon variant depends on whether the user theme has a non-empty top
				// color.
				if (getUserInfo().getTheme() != null) {
					colorTop = getUserInfo().getTheme().getTopColor();
				}
				if (colorTop != null && !"".equals(colorTop)) {
					this.setRightBtnBG(R.mipmap.ico_share);
				} else {
					this.setRightBtnBG(R.mipmap.ico_share1);
				}
				if (getUserInfo().getUserRole() == 4) {
					mButton1.setVisibility(View.GONE);
					mButton2.setVisibility(View.VISIBLE);
					mButton2.setText(R.string.open);

				} else {
					mButton1.setText(R.string.invita_mates_to_fight);
					mButton1.setVisibility(View.GONE);
					mButton2.setVisibility(View.VISIBLE);
					mButton2.setText(R.string.open);

				}
				mMyScoreRl.setVisibility(View.VISIBLE);
				// On this path userInfo from the intent must be non-null.
				mMyNameTv.setText(userInfo.getUserName());
				String avatar = "";
				if (userInfo.getAvatar() != null) {
					avatar = userInfo.getAvatar();
				}
				// An empty string is parsed when there is no avatar, so the avatar view always
				// gets a URI.
				mMyAvatar.setImageURI(Uri.parse(avatar));
				StudentProduct sp = mProduct.getStudentProduct();
				if (sp != null) {
					// highestScore starts from the student product's value and stays 0 without a
					// student product.
					highestScore = sp.getValue();
					// The prize row shows only for a last position from 1 to 10. For position 3
					// with got 0 it offers the prize; for position 3 with got set it shows
					// had_got; for 0 or 11 it is hidden.
					if (sp.getLastPosition() <= 10 && sp.getLastPosition() >= 1) {
						mGetCandyLl.setVisibility(View.VISIBLE);
						if (sp.getGot() == 0) {
							mGetCandyTv.setText(getString(
									R.string.game_rank_get_prize, sp.getPrize()));
						} else {
							mGetCandyTv.setText(getString(R.string.had_got));
						}
						mMeRankTv.setText(getString(R.string.game_rank,
								sp.getLastPosition()));
					} else {
						mGetCandyLl.setVisibility(View.GONE);
					}
				}
				mScoreTv.setText("本周最高得分：" + highestScore);
				mWorldRankAdapter = new MatesRankListAdapter(this, mWorldRankList);
				mLv.setAdapter(mWorldRankAdapter);
				mLv.setPullRefreshEnable(false);
				// Owned products page the world ranking through onLoadMore; pull-to-refresh stays
				// off.
				mLv.setPullLoadEnable(true);
				mLv.setPullRefreshListener(this);
				mLv.showFooter();
			}
		}

	}

	/**
	 * Makes one ImageView per attachment and scales each by whether it is the selected item.
	 */
	public class GalleryAdapter extends BaseAdapter {
		private Attachment[] list = null;
		private Context ctx = null;

		private DisplayImageOptions mOptions;

		public GalleryAdapter(Context ctx, Attachment[] list) {
			this.list = list;
			this.ctx = ctx;
			this.mOptions = Constants.getFCOptions();
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call builds a new ImageView and stores it in the
			// public img field.
			img = new ImageView(ctx);
			// The loader is asked for a 600x300 target, and CENTER_CROP then fills the layout size
			// set below.
			ImageLoader.getInstance().displayImage(list[position].getUrl(),
					new ImageViewAware(img),
					new ImageSize(600, 300), Constants.getImgOptions(), null);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Example: a 1000x400 gallery gives the selected item 700x400 and each other item
			// 700x320.
			if (selectNum == position) {
				img.setLayoutParams(new Gallery.LayoutParams(
						(int) (mGalleryW * 0.7), mGalleryH));
			} else {
				img.setLayoutParams(new Gallery.LayoutParams(
						(int) (mGalleryW * 0.7), (int) (mGalleryH * 0.8)));
			}
			return img;
		}
	}

	/**
	 * EventBus calls this on the main thread for each UpdateProductStatus, including the ones this
	 * activity posts after an unlock. Only the student product is copied before the buttons switch
	 * to the opened layout.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateProductStatus event) {
		Product p = event.getProduct();
		if (p != null) {
			mProduct.setStudentProduct(p.getStudentProduct());
			changeProductActivated();
		}
	}

	/**
	 * The number of classmate entries in the last classmate rank response.
	 */
	private int myRankSize;
	/**
	 * True from onLoadMore until the world fetch callback finishes; while set, the world methods
	 * skip their cache and request a page.
	 */
	private boolean isloadMore;
	/**
	 * The list the ranking adapter shows: the classmate entries first, then the world entries.
	 */
	private List<ProductScoreAndRank> mWorldRankList = new ArrayList<ProductScoreAndRank>();
	private List<ProductScoreAndRank> mateTempList = new ArrayList<ProductScoreAndRank>();
	private List<ProductScoreAndRank> mateHisTempList = new ArrayList<ProductScoreAndRank>();
	/**
	 * Best score known on this screen; a returned game score must beat it before the rankings are
	 * reloaded.
	 */
	private int highestScore;
	private List<ProductScoreAndRank> mWorldTempList = new ArrayList<ProductScoreAndRank>();
	private List<ProductScoreAndRank> mWorldHisTempList = new ArrayList<ProductScoreAndRank>();

	/**
	 * Handles every clickable view through avertRepeatOnClick and tells them apart by view id.
	 */
	private class onClickListener extends XixinOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();
			// Button 1: role 4 pays for the product for userInfo's student. Role 1 pays with
			// student id 0 for a product that is not owned, or, once it is owned, opens the friend
			// picker with a type 11 share and request code 1009.
			if (id == R.id.activity_new_product_btn1) {
				if (getUserInfo().getUserRole() == 4) {
					WalletJumpManager.jumpToPayProductActivity(
							NewProductExperience.this, R.string.space,
							mProduct, userInfo.getUserId(), 2);
				} else if (getUserInfo().getUserRole() == 1) {
					if (productType == 1) {
						WalletJumpManager.jumpToPayProductActivity(
								NewProductExperience.this, R.string.space,
								mProduct, 0, 2);
					} else {
						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setTitle(mProduct.getName());
						shareInfo.setUrl("app://kehoubang/Dekaron");
						shareInfo.setImagePath(mProduct.getIcon());
						shareInfo.setContentId(mProduct.getId());

						shareInfo.setType(11);
						XiXinJumpActivityManager.jumpToSelectFriend(
								NewProductExperience.this, R.string.space, 0,
								1009, shareInfo);
					}
				}
			} else if (id == R.id.activity_new_product_btn2) {
				// Without a chosen student, this starts the family lookup that ends in the student
				// dialog. That dialog calls createCrowdfunding itself, so the role 4 branch below
				// does nothing until userInfo is set.
				if (userInfo == null) {
					getMyFamilyMembers();
				}
				if (getUserInfo().getUserRole() == 4) {
					if (productType == 2) {
						openProduct();
					} else if (productType == 1 && userInfo != null) {
						createCrowdfunding();
					}
				} else if (getUserInfo().getUserRole() == 1) {
					if (productType == 2) {
						openProduct();
					} else if (productType == 1) {
						updateProductActivateStatusByCandy();
					}
				}
			} else if (id == R.id.activity_new_product_unfold_tv) {
				allLl.setVisibility(View.VISIBLE);
				mBrifRl.setVisibility(View.GONE);

			} else if (id == R.id.activity_new_product_fold_tv) {
				allLl.setVisibility(View.GONE);
				mBrifRl.setVisibility(View.VISIBLE);
			} else if (id == R.id.adapter_mates_week_tag_tv) {
				mWeekRankTv.setSelected(true);
				mHisRankTv.setSelected(false);
				getMyMatesGameRank();
			} else if (id == R.id.adapter_mates_his_tag_tv) {
				mWeekRankTv.setSelected(false);
				mHisRankTv.setSelected(true);
				getMyMatesGameHisRank();
			} else if (id == R.id.get_candy_tv) {
				// Asks for the prize only while got is not 1.
				if (mProduct.getStudentProduct().getGot() != 1) {
					getWeekRankPrize();
				}
			}
		}

	}

	/**
	 * One shared listener instance serves all the clickable views set in initEvent.
	 */
	XixinOnClickListener click = new onClickListener();

	@Override
	public void recycleResource() {
		// Balances the registration made in init.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Claims the week prize for the student product. On success the label changes and the view
	 * stops taking clicks, so the prize can't be requested twice from this screen.
	 */
	private void getWeekRankPrize() {
		showMiddleProgressBar(mProduct.getName());
		StudyRequestUtil.getGameRankPrize(
				mProduct.getStudentProduct().getId(), new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						hideMiddleProgressBar();
						super.success(data);
						mGetCandyTv.setText(R.string.had_got);
						mGetCandyTv.setClickable(false);
						showToastSuccess("领取成功~");
					}

					@Override
					public void failed(int errCode) {
						hideMiddleProgressBar();
						super.failed(errCode);
						showToastError(R.string.request_fail);
					}
				});
	}

	/**
	 * Acts only for web products that have a student product. It records the daily game mission
	 * and adds the student product id as openId to the product URL. It then opens the browser in
	 * mode 1, also recording the mission by student product id, or in mode 4 when an arena game id
	 * was given.
	 */
	private void openProduct() {
		if (Product.ProductType.WEB.equals(mProduct.getType())) {
			XixinUtils.setMissionDailyGame(mProduct.getId(), "products");
			if (mProduct.getStudentProduct() != null) {
				String url = mProduct.getUrl();
				url = TPAction.addParams(url,
						"openId=" + mProduct.getStudentProduct().getId());

				if (TextUtils.isEmpty(arenaGameId)) {
					StudyJumpManager
							.jumpToProductBrowser(this, R.string.space, url,
									mProduct.getName(), null, false, mProduct
											.getStudentProduct().getId(),
									1, "", 1, arenaGameId);
					XixinUtils.setMissionDailyGame(mProduct.getStudentProduct().getId(), "products");
				} else {
					StudyJumpManager
							.jumpToProductBrowser(this, R.string.space, url,
									mProduct.getName(), null, false, mProduct
											.getStudentProduct().getId(),
									4, "", 1, arenaGameId);
				}
			}
		} else if (mProduct.getType() == Product.ProductType.APP) {

		}
	}

	/**
	 * Request code 1 returns the game score under UPDATE_MY_POINTS. The result always hands the
	 * product back to the caller, with the student product value set to the returned score.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				int scroe = data.getIntExtra(UPDATE_MY_POINTS, 0);
				// Example: highestScore 120 and a returned 150 reload the rankings; a returned 100
				// reloads nothing but is still written into the student product.
				if (scroe > highestScore) {
					mScoreTv.setText("最高得分：" + scroe);
					// Both world page counters go back to zero here.
					mWorldPage = 0;
					mWorldHisPage = 0;
					// All four caches are emptied so that the ranking call below fetches fresh
					// classmate and world data.
					mateHisTempList.clear();
					mateTempList.clear();
					mWorldTempList.clear();
					mWorldHisTempList.clear();
					// Refetches the classmate tab that is showing, as recorded in the adapter's
					// personal data type.
					if (mWorldRankAdapter.getPersonalDatatType() == 1) {
						getMyMatesGameRank();
					} else {
						getMyMatesGameHisRank();
					}

				}
				Intent in = new Intent();
				if (mProduct != null) {
					if (mProduct.getStudentProduct() != null) {
						mProduct.getStudentProduct().setValue(scroe);
					}
					in.putExtra("UPDATE_MY_PRODUCT", mProduct);
				}
				setResult(RESULT_OK, in);
				break;
			}
		}
	}

	/**
	 * Switches to the owned layout: button 1 hidden, button 2 labelled open, and productType 2, so
	 * the next button 2 tap opens the product. The share button and list paging are left as they
	 * were.
	 */
	private void changeProductActivated() {
		if (getUserInfo().getUserRole() == 1) {
			mButton1.setVisibility(View.GONE);
			mButton1.setText(R.string.invita_mates_to_fight);
		} else if (getUserInfo().getUserRole() == 4) {
			mButton1.setVisibility(View.GONE);
		}
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(R.string.open);
		productType = 2;
	}

	/**
	 * Shows the friendship value the product needs in a dialog whose only button closes it.
	 */
	private void showFriendShipValueUnlockDialog() {
		CWDialog dialog = new CWDialog(this, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(getString(R.string.unlock_product_use_friendship_vale,
				"" + mProduct.getFriendshipValue()), 16, Color.BLACK);
		dialog.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Needs a non-null userInfo. The crowdfunding holds the student, the product and one member,
	 * the current user, with a fixed relationship label.
	 */
	private void createCrowdfunding() {
		mCrowdfunding = new Crowdfunding();
		mCrowdfunding.setStudentId(userInfo.getUserId());
		MemberShip ms = new MemberShip();
		ms.setId(getXiXinApplication().getUserInfo().getUserId());
		ms.setRelationship("妈妈");
		MemberShip[] mss = { ms };
		mCrowdfunding.setMembers(mss);
		mCrowdfunding.setProduct(mProduct);
		showMiddleProgressBar(getString(R.string.new_product_experience));
		WalletDao.getInstance().postCrowdfoundings(mCrowdfunding,
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// mCrowdfunding is replaced by the server's copy before sendMsg, because
						// constructMsg reads the product from it.
						mCrowdfunding = (Crowdfunding) data;
						List<ChatUserBaseInfo> receivers = new ArrayList<ChatUserBaseInfo>();
						// familys is filled only by getMyFamilyMembers, so it is empty when the
						// student came from the intent.
						for (UserInfo u : familys) {
							receivers.add(u);
						}
						sendMsg(receivers);
						// the crowdfunding screen reads the pupil and the game, and fetches the crowdfunding
						StudyJumpManager.jumpToCrowdfunding(
								NewProductExperience.this, R.string.space,
								userInfo, mProduct);
						hideMiddleProgressBar();
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						hideMiddleProgressBar();
						// Error code 3 still opens the crowdfunding screen; any other error only
						// shows a toast.
						if (errCode == 3) {
							StudyJumpManager.jumpToCrowdfunding(
									NewProductExperience.this, R.string.space,
									userInfo, mProduct);
						} else {
							showToastError(R.string.crowdfunding_fail);
						}

					}
				});
	}

	/**
	 * Queries groups with the type filter {9} and uses only the first group's members. Their ids
	 * are then passed to getStudentRoleUsers.
	 */
	private void getMyFamilyMembers() {
		RelationDao.getInstance().queryGroupInfos(true, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				@SuppressWarnings("unchecked")
				List<GroupInfo> userInfoList = (List<GroupInfo>) data;
				hideMiddleProgressBar();
				if (userInfoList != null && !userInfoList.isEmpty()
						&& userInfoList.get(0) != null) {
					List<? extends UserInfo> tempList = userInfoList.get(0)
							.getMembers();
					if (tempList != null && !tempList.isEmpty()) {
						familys.clear();
						familys.addAll(tempList);
						String ids = "";
						for (int i = 0; i < familys.size(); i++) {
							ids += familys.get(i).getUserId() + ",";
						}
						// The member list is non-empty here, so there is always a trailing comma
						// to drop: ids 11, 12 and 13 give "11,12,13," and then "11,12,13".
						ids = ids.substring(0, ids.length() - 1);
						getStudentRoleUsers(ids);
					}
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
			}

		}, new int[] { 9 });
	}

	/**
	 * Replaces familyStudents with the response and opens the picker dialog, so the dialog always
	 * lists the latest lookup.
	 */
	private void getStudentRoleUsers(String ids) {
		RelationDao.getInstance().getStudentRole(ids, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				familyStudents.clear();
				familyStudents.addAll((List<UserInfo>) data);
				showCrownedDialog();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

		});
	}

	/**
	 * Spinner position chosen last; it is kept between dialog openings and read when confirm is
	 * pressed.
	 */
	private int mCurrentStudent = 0;

	/**
	 * Lists the family students by name in a spinner; confirm stores the chosen one in userInfo
	 * and starts createCrowdfunding.
	 */
	private void showCrownedDialog() {
		String[] arr = new String[familyStudents.size()];
		for (int i = 0; i < familyStudents.size(); i++) {
			arr[i] = familyStudents.get(i).getUserName();
		}
		CWDialog dialog = new CWDialog(this, false, false);
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_crowdfunding, null);
		Spinner spinner = (Spinner) v.findViewById(R.id.child_name_spinner);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.dialog_spinner_item, arr);
		spinner.setAdapter(arrayAdapter);
		spinner.setDropDownVerticalOffset(10);
		spinner.setDropDownHorizontalOffset(10);
		// a Spinner does not support item click listeners, track the selection instead
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mCurrentStudent = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		dialog.setContentView(v);

		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An index outside the current list, including any index when the list is empty,
				// makes confirm do nothing.
				if (mCurrentStudent >= familyStudents.size()) {
					return;
				}
				userInfo = familyStudents.get(mCurrentStudent);
				createCrowdfunding();
			}
		});
		dialog.show();
	}

	/**
	 * constructMsg must run first because saveMessageData reads broadcastInfo. A session summary
	 * is saved, then the message with the user's bubble, medal, headwear and VIP data, and it is
	 * sent to the receivers with the message id passed in both id arguments.
	 */
	private void sendMsg(List<ChatUserBaseInfo> receivers) {
		constructMsg();
		SessionHistory mSession = new SessionHistory();
		mSession.setUserName(this.getUserInfo().getUserName());
		mSession.setModifyTime(System.currentTimeMillis());
		mSession = SessionDao
				.saveProductExperienceSessionSum(mSession, 0, false);
		MessageData msgData = MessageUtil.saveMessageData(mSession,
				broadcastInfo, this.getUserInfo(), true, this.getUserInfo()
						.getQipao() == null ? null : this.getUserInfo()
						.getQipao().getId(), MessageUtil
						.getUserMedal(this.getUserInfo().getMedal()), this
						.getUserInfo().getHeadwear() != null ? this
						.getUserInfo().getHeadwear().getId() : null, MessageUtil
						.getUserVIP(this.getUserInfo().getVip()));
		showMiddleProgressBar(getString(R.string.publish));
		ChatDao.getInstance().sendMsgContent(this.getUserInfo().getUserId(),
				receivers, msgData, msgData.get_id(), msgData.get_id(), 2);
	}

	/**
	 * The card is built from the product inside mCrowdfunding as the server returned it, not from
	 * mProduct.
	 */
	private void constructMsg() {
		// A product card (content type 19): the receiver's chat shows its title and the crowdfunded
		// product's description, and opens the product.
		broadcastInfo = (ActivityInfo) MsgContentFactory.productMsgContent(19);
		broadcastInfo.setMsgType(ActivityInfo.ActivityInfoType.ACTIVITY_TYPE_PRODUCT);
		broadcastInfo.setId(mCrowdfunding.getProduct().getId());
		broadcastInfo.setIcon(mCrowdfunding.getProduct().getIcon());
		broadcastInfo.setTitle(getString(R.string.new_product_experience));
		broadcastInfo.setDesc(mCrowdfunding.getProduct().getDescription());
	}

	/**
	 * Result extra key that carries the game score back for request code 1.
	 */
	public static final String UPDATE_MY_POINTS = "UPDATE_MY_POINTS";

	/**
	 * Shows the week classmate ranking. When cached, it is joined at once with the world list
	 * chosen by the adapter's world data type. Otherwise it is fetched, and the world part is then
	 * joined from cache or fetched by the world method, which does the join itself.
	 */
	public void getMyMatesGameRank() {
		mWorldRankList.clear();
		if (mateTempList.size() > 0) {
			mWorldRankAdapter.setPersonalDatatType(1);
			mWorldRankList.addAll(mateTempList);
			if (mWorldRankAdapter.getWorldDataType() == 1) {
				mWorldRankList.addAll(mWorldTempList);
			} else {
				mWorldRankList.addAll(mWorldHisTempList);
			}
			mWorldRankAdapter.notifyDataSetChanged();
			// The adapter is told how many leading rows are classmates: 3 classmates and 10 world
			// entries give 13 rows with size 3.
			mWorldRankAdapter.setMyRanksize(mateTempList.size());
			mNoRankDataLl.setVisibility(View.GONE);
			mWeekRankTv.setSelected(true);
			mHisRankTv.setSelected(false);

		} else {
			showMiddleProgressBar(mProduct.getName());
			StudyProductDao.getInstance().getMyMatesGameWeekRank(
					mProduct.getId(), new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data) {
							hideMiddleProgressBar();
							super.success(data);
							mWorldRankList.clear();
							mateTempList.clear();
							List<StudentProduct> ps = (List<StudentProduct>) data;
							myRankSize = ps.size();
							if (myRankSize > 0) {
								for (StudentProduct p : ps) {
									ProductScoreAndRank psr = new ProductScoreAndRank();
									psr.setStudentProduct(p);
									psr.setRankType(ProductScoreAndRank.RankType.MYMATE);
									mateTempList.add(psr);
								}
								mNoRankDataLl.setVisibility(View.GONE);
							} else {
								// An empty response shows the no-data block, and the world section
								// is still loaded below it.
								mNoRankDataLl.setVisibility(View.VISIBLE);
							}
							mWorldRankAdapter.setPersonalDatatType(1);
							if (mWorldRankAdapter.getWorldDataType() == 1) {
								if (mWorldTempList.size() > 0) {
									mWorldRankList.addAll(mateTempList);
									mWorldRankList.addAll(mWorldTempList);
									mWorldRankAdapter
											.setMyRanksize(mateTempList.size());
									mWorldRankAdapter.notifyDataSetChanged();
								} else {
									getWorldGameRank();
								}
							} else {
								if (mWorldHisTempList.size() > 0) {
									mWorldRankList.addAll(mateTempList);
									mWorldRankList.addAll(mWorldHisTempList);
									mWorldRankAdapter
											.setMyRanksize(mateTempList.size());
									mWorldRankAdapter.notifyDataSetChanged();
								} else {
									getWorldGameHisRank();
								}
							}
							mWeekRankTv.setSelected(true);
							mHisRankTv.setSelected(false);
						}

						@Override
						public void failed(int errCode) {
							super.failed(errCode);
							showToastError(R.string.request_fail);
							hideMiddleProgressBar();
						}
					});
		}
	}

	/**
	 * History version of getMyMatesGameRank; it uses mateHisTempList and personal data type 2.
	 */
	public void getMyMatesGameHisRank() {
		mWorldRankList.clear();
		if (mateHisTempList.size() > 0) {
			mWorldRankAdapter.setPersonalDatatType(2);
			mWorldRankAdapter.setMyRanksize(mateHisTempList.size());
			mWorldRankList.addAll(mateHisTempList);
			if (mWorldRankAdapter.getWorldDataType() == 1) {
				mWorldRankList.addAll(mWorldTempList);
			} else {
				mWorldRankList.addAll(mWorldHisTempList);
			}
			mWorldRankAdapter.notifyDataSetChanged();
			mNoRankDataLl.setVisibility(View.GONE);
			mWeekRankTv.setSelected(false);
			mHisRankTv.setSelected(true);
		} else {
			showMiddleProgressBar(mProduct.getName());
			StudyProductDao.getInstance().getMyMatesGameHisRank(
					mProduct.getId(), new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data) {
							hideMiddleProgressBar();
							super.success(data);
							mateHisTempList.clear();
							List<StudentProduct> ps = (List<StudentProduct>) data;
							myRankSize = ps.size();
							if (myRankSize > 0) {
								for (StudentProduct p : ps) {
									ProductScoreAndRank psr = new ProductScoreAndRank();
									psr.setStudentProduct(p);
									psr.setRankType(ProductScoreAndRank.RankType.MYMATE);
									mateHisTempList.add(psr);
								}
								mNoRankDataLl.setVisibility(View.GONE);
							} else {
								mNoRankDataLl.setVisibility(View.VISIBLE);
							}
							mWorldRankAdapter.setPersonalDatatType(2);
							if (mWorldRankAdapter.getWorldDataType() == 1) {
								if (mWorldTempList.size() > 0) {
									mWorldRankList.addAll(mateHisTempList);
									mWorldRankList.addAll(mWorldTempList);
									mWorldRankAdapter.notifyDataSetChanged();
									mWorldRankAdapter
											.setMyRanksize(mateHisTempList
													.size());
								} else {
									getWorldGameRank();
								}
							} else {
								if (mWorldHisTempList.size() > 0) {
									mWorldRankAdapter
											.setMyRanksize(mateHisTempList
													.size());
									mWorldRankList.addAll(mateHisTempList);
									mWorldRankList.addAll(mWorldHisTempList);
									mWorldRankAdapter.notifyDataSetChanged();
								} else {
									getWorldGameHisRank();
								}

							}
							mWeekRankTv.setSelected(false);
							mHisRankTv.setSelected(true);
						}

						@Override
						public void failed(int errCode) {
							super.failed(errCode);
							showToastError(R.string.request_fail);
							hideMiddleProgressBar();
						}
					});
		}
	}

	/**
	 * Shows the world week ranking. Outside load-more, a non-empty cache is joined with the
	 * classmate list shown now. Otherwise page mWorldPage is fetched and appended to the cache, so
	 * each successful load-more extends it.
	 */
	public void getWorldGameRank() {
		mWorldRankAdapter.setWorldDataType(1);
		if (mWorldTempList.size() > 0 && !isloadMore) {
			mWorldRankList.clear();
			if (mWorldRankAdapter.getPersonalDatatType() == 1) {
				mWorldRankList.addAll(mateTempList);
				mWorldRankList.addAll(mWorldTempList);
			} else {
				mWorldRankList.addAll(mateHisTempList);
				mWorldRankList.addAll(mWorldTempList);
			}
			mWorldRankAdapter.notifyDataSetChanged();
			mLv.setPullLoadEnable(true);
			mLv.showFooter();
		} else {
			StudyProductDao.getInstance().getWorldGameRank(mProduct.getId(),
					mWorldPage, new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data) {
							isloadMore = false;
							super.success(data);
							hideMiddleProgressBar();
							List<ProductScoreAndRank> ps = (List<ProductScoreAndRank>) data;
							final List<ProductScoreAndRank> temp = new ArrayList<ProductScoreAndRank>();
							if (ps.size() > 0) {
								for (ProductScoreAndRank p : ps) {
									p.setRankType(ProductScoreAndRank.RankType.WORLDMATE);
									temp.add(p);
								}
							} else {
								// An empty response still adds one blank entry, so the cache is
								// not empty after any successful fetch and the next switch is
								// served from it.
								ProductScoreAndRank pp = new ProductScoreAndRank();
								pp.setRankType(ProductScoreAndRank.RankType.WORLDMATE);
								temp.add(pp);
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mWorldRankList.clear();
									if (mWorldRankAdapter
											.getPersonalDatatType() == 2) {
										mWorldRankList.addAll(mateHisTempList);
										mWorldRankAdapter
												.setMyRanksize(mateHisTempList
														.size());
									} else {
										mWorldRankList.addAll(mateTempList);
										mWorldRankAdapter
												.setMyRanksize(mateTempList
														.size());
									}
									mWorldTempList.addAll(temp);
									mWorldRankList.addAll(mWorldTempList);
									mWorldRankAdapter.notifyDataSetChanged();
									// A response with fewer than 10 entries is taken as the last
									// page: 7 entries turn load-more off and hide the footer.
									if (temp.size() >= 10) {
										mLv.setPullLoadEnable(true);
										mLv.showFooter();
									} else {
										mLv.setPullLoadEnable(false);
										mLv.hideFooter();
									}
								}
							});
						}

						@Override
						public void failed(int errCode) {
							super.failed(errCode);
							hideMiddleProgressBar();
							// Only a failed load-more undoes the page increment from onLoadMore:
							// page 3 failing goes back to 2, and a first load at page 0 is left
							// alone.
							if (isloadMore && mWorldPage > 0) {
								mWorldPage--;
							}
							isloadMore = false;
							mLv.stopLoadMore();
							showToastError(R.string.request_fail);
						}
					});
		}
	}

	/**
	 * History version of getWorldGameRank; it uses mWorldHisTempList, mWorldHisPage and world data
	 * type 2, and shows a progress bar before fetching.
	 */
	public void getWorldGameHisRank() {
		mWorldRankAdapter.setWorldDataType(2);
		if (mWorldHisTempList.size() > 0 && !isloadMore) {
			mWorldRankList.clear();
			if (mWorldRankAdapter.getPersonalDatatType() == 1) {
				mWorldRankList.addAll(mateTempList);
				mWorldRankList.addAll(mWorldHisTempList);
			} else {
				mWorldRankList.addAll(mateHisTempList);
				mWorldRankList.addAll(mWorldHisTempList);
			}
			mWorldRankAdapter.notifyDataSetChanged();
			mLv.setPullLoadEnable(true);
			mLv.showFooter();
		} else {
			showMiddleProgressBar(mProduct.getName());
			StudyProductDao.getInstance().getWorldGameHisRank(
					mProduct.getId(), mWorldHisPage, new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data) {
							isloadMore = false;
							super.success(data);
							hideMiddleProgressBar();
							List<ProductScoreAndRank> ps = (List<ProductScoreAndRank>) data;
							final List<ProductScoreAndRank> temp = new ArrayList<ProductScoreAndRank>();
							if (ps.size() > 0) {
								for (ProductScoreAndRank p : ps) {
									p.setRankType(ProductScoreAndRank.RankType.WORLDMATE);
									temp.add(p);
								}
							} else {
								ProductScoreAndRank pp = new ProductScoreAndRank();
								pp.setRankType(ProductScoreAndRank.RankType.WORLDMATE);
								temp.add(pp);
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mWorldRankList.clear();
									if (mWorldRankAdapter
											.getPersonalDatatType() == 2) {
										mWorldRankList.addAll(mateHisTempList);
										mWorldRankAdapter
												.setMyRanksize(mateHisTempList
														.size());
									} else {
										mWorldRankList.addAll(mateTempList);
										mWorldRankAdapter
												.setMyRanksize(mateTempList
														.size());
									}
									mWorldHisTempList.addAll(temp);
									mWorldRankList.addAll(mWorldHisTempList);
									mWorldRankAdapter.notifyDataSetChanged();
									if (temp.size() >= 10) {
										mLv.setPullLoadEnable(true);
										mLv.showFooter();
									} else {
										mLv.setPullLoadEnable(false);
										mLv.hideFooter();
									}
								}
							});
						}

						@Override
						public void failed(int errCode) {
							super.failed(errCode);
							hideMiddleProgressBar();
							if (isloadMore && mWorldHisPage > 0) {
								mWorldHisPage--;
							}
							isloadMore = false;
							mLv.stopLoadMore();
							showToastError(R.string.request_fail);
						}
					});
		}
	}

	/**
	 * Rebuilds the shown list from the caches alone, without requests: type 1 picks the week lists
	 * and any other value the history lists.
	 */
	public void setAdapterData(int personDataType, int worldDataType) {
		mWorldRankList.clear();
		if (personDataType == 1) {
			mWorldRankList.addAll(mateTempList);
		} else {
			mWorldRankList.addAll(mateHisTempList);
		}
		if (worldDataType == 1) {
			mWorldRankList.addAll(mWorldTempList);
		} else {
			mWorldRankList.addAll(mWorldHisTempList);
		}
		mWorldRankAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlocks by friendship. On success it stores the new student product, switches to the opened
	 * layout and posts an UpdateProductStatus, which onEventMainThread here also receives.
	 */
	private void updateProductActivateStatusByShip() {
		StudyProductDao.getInstance().updateProductActivateStatusByShip(
				mProduct.getId(), new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						mProduct.setStudentProduct((StudentProduct) data);
						changeProductActivated();
						StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
						event.setProduct(mProduct);
						EventBus.getDefault().post(event);

					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);

						showToastAlert(R.string.request_fail);
					}
				});
	}

	/**
	 * Unlocks with candy, the path button 2 takes for role 1 on a product that is not owned. On
	 * failure the error data is shown as the toast text.
	 */
	private void updateProductActivateStatusByCandy() {
		StudyProductDao.getInstance().updateProductActivateStatusByCandy(
				mProduct.getId(), new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						mProduct.setStudentProduct((StudentProduct) data);
						changeProductActivated();
						StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
						event.setProduct(mProduct);
						EventBus.getDefault().post(event);

					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);

						showToastError((String) data);
					}
				});
	}

	/**
	 * Pull-to-refresh is disabled in both layouts, so this callback has nothing to do.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Only the world section pages; the adapter's world data type picks the week or history list
	 * to extend.
	 */
	@Override
	public void onLoadMore() {
		// The flag makes the fetch methods skip their cache and request the next page; the
		// callbacks clear it again.
		isloadMore = true;
		if (mWorldRankAdapter.getWorldDataType() == 1) {
			// The page counter grows here and steps back when the load fails, so each load-more
			// asks for the page after the last one fetched for the list shown now.
			mWorldPage++;
			getWorldGameRank();
		} else {
			mWorldHisPage++;
			getWorldGameHisRank();
		}

	}

}
