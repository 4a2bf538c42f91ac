/*
 * Shows one user's crowdfunding campaign for a product. The campaign, product and user arrive as
 * serialized intent extras, and the user's avatar and name are drawn at once. The campaign data is
 * then always refreshed from WalletDao for that user and product. A successful reply replaces
 * mCrowdfunding, refills the mOrders list that backs the supporter ListView adapter, and redraws
 * through fillData. Tapping the product block opens the product experience screen. The title bar's
 * right button opens a share dialog.
 */
package com.caldario.xixin.modules.study.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.CrowdfundingSuppoterAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Crowdfunding;
import com.caldario.xixinbase.modules.studyproduct.bean.Order;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class CrowdFundingActivity extends BaseActivity
{
	/**
	 * Campaign being shown; set from the intent extra, then replaced by the first campaign
	 * WalletDao returns.
	 */
	private Crowdfunding mCrowdfunding;

	private UserInfo mUserInfo;

	private Product mProduct;

	private boolean isfinish;

	private TextView mSupportersTv;

	private TextView mNameTv;

	private TextView mProportionTv;

	private TextView mProductName;

	private TextView mProductDesc;

	private SimpleDraweeView mAvatar;

	private SimpleDraweeView mProductIv;

	private ListView mSupportersLv;

	private CrowdfundingSuppoterAdapter mSupportAdapter;

	/**
	 * Backing list handed to the supporter adapter in init; it is refilled in place rather than
	 * reassigned, so the adapter keeps seeing the current orders.
	 */
	private List<Order> mOrders = new ArrayList<Order>();

	private Button mSupportTa;

	private RelativeLayout mFullRl;

	private CircleProgressView mProportionPv;
	private RelativeLayout mProductRl;

	@Override
	protected int setView()
	{
		return R.layout.activity_crowndfunding;
	}

	@Override
	protected void findViews()
	{
		mSupportersTv = (TextView) findViewById(R.id.support_amount_tv);
		mNameTv = (TextView) findViewById(R.id.name_tv);
		mProportionTv = (TextView) findViewById(R.id.money_propotion_tv);
		mProductName = (TextView) findViewById(R.id.activity_crowdfunding_product_name_tv);
		mProductDesc = (TextView) findViewById(R.id.activity_crowdfunding_product_desc_tv);
		mAvatar = (SimpleDraweeView) findViewById(R.id.avatar_iv);
		mProductIv = (SimpleDraweeView) findViewById(R.id.activity_crowdfunding_product_iv);
		mSupportersLv = (ListView) findViewById(R.id.activity_crowdfunding_supporter_list_lv);
		mSupportTa = (Button) findViewById(R.id.activity_crowdfunding_support_btn);
		mFullRl = (RelativeLayout) findViewById(R.id.full_rl);
		mProportionPv = (CircleProgressView) findViewById(R.id.circleView);
		mProductRl = (RelativeLayout) findViewById(R.id.activity_crowdfunding_info_rl);
	}

	@Override
	protected void initEvent()
	{
		mProductRl.setOnClickListener(click);
		mAvatar.setOnClickListener(click);
		mProductRl.setOnClickListener(click);
		setRightBtnListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				ShareInfo shareInfo = new ShareInfo();
				XixinUtils.showShareDialog(CrowdFundingActivity.this, qqShareListener, shareInfo, 0);
			}
		});
	}

	@Override
	protected void init()
	{
		setTitleText(R.string.crowdfunding);
		// The user info extra is dereferenced just below, and the product extra is used by
		// getCrowdfunding, so a launch without them fails here.
		mCrowdfunding = (Crowdfunding) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mProduct = (Product) getIntent().getSerializableExtra("INTENT_FLAG_PRODUCT");
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
		mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
		mNameTv.setText(getString(R.string.gainer, mUserInfo.getUserName()));
		// When a campaign was passed in, it is drawn immediately so the screen is not empty while
		// the refresh runs; both paths still request fresh data.
		if (mCrowdfunding == null)
			getCrowdfunding();
		else
		{
			fillData();
			getCrowdfunding();
		}
		isfinish = false;
		mSupportAdapter = new CrowdfundingSuppoterAdapter(this, mOrders);
		mSupportersLv.setAdapter(mSupportAdapter);
	}

	/**
	 * Picks the share icon variant to match the default or a custom theme colour.
	 */
	@Override
	protected void setUserTheme(boolean isDefault, String topColor)
	{
		super.setUserTheme(isDefault, topColor);
		if (isDefault)
			setRightBtnBG(R.mipmap.ico_share1);
		else
			setRightBtnBG(R.mipmap.ico_share);
	}

	/**
	 * Draws the campaign into the progress circle, the product block, the supporter count and the
	 * raised-versus-price text. It also switches mProduct to the campaign's own product, so later
	 * clicks pass that product.
	 */
	private void fillData()
	{
		mProportionPv.setMaxValue(100);
		// Raised amount as a whole percentage of the product price, with any fraction dropped.
		// When the raised amount equals the price this gives 100, which is labelled complete; any
		// lower value is labelled in progress.
		int progress = (int) (mCrowdfunding.getAchieved() / mCrowdfunding.getProduct().getPrice() * 100);
		if (progress >= 100)
			mProportionPv.setText(progress + "%", "众筹完成");
		else
			mProportionPv.setText(progress + "%", "众筹中");
		mProportionPv.setValue(progress);
		mProduct = mCrowdfunding.getProduct();
		String url = mProduct.getIcon();
		// The image is loaded from the icon when it is set.
		if (url != null)
		{
			mProductIv.setImageURI(Uri.parse(url));
		}
		else
		{
			mProductIv.setBackgroundResource(R.mipmap.avatar_default);
		}
		mProductName.setText(mProduct.getName());
		mProductDesc.setText(mProduct.getDescription());
		mSupportersTv.setText("" + mCrowdfunding.getOrderCount());
		mProportionTv.setText(getString(R.string.money_propotion, "" + mCrowdfunding.getAchieved(), "" + mProduct.getPrice()));
	}

	@Override
	protected void loadData()
	{

	}

	@Override
	public void recycleResource()
	{

	}

	/**
	 * Shared click handler for the product block and the avatar; only the product block id
	 * triggers an action.
	 */
	private XixinOnClickListener click = new XixinOnClickListener()
				{
					@Override
					public void avertRepeatOnClick(View v)
					{
						switch (v.getId())
						{
							case R.id.activity_crowdfunding_support_btn:
								break;
							case R.id.activity_crowdfunding_info_rl:
								// Experience type passed on is 2 when isfinish is set and 1
								// otherwise.
								int type = (isfinish ? 2 : 1);
								StudyJumpManager.jumpToNewProductExperience(CrowdFundingActivity.this, R.string.space, mProduct, mUserInfo, type, null);
								break;
							default:
								break;
						}

					}

				};

	/**
	 * Requests the campaigns for the current user and product. A non-empty reply uses only its
	 * first element. An empty list, a null list or a failed request shows the same request-failed
	 * toast and leaves the current display unchanged.
	 */
	private void getCrowdfunding()
	{
		WalletDao.getInstance().getCrowdfoundings(mUserInfo.getUserId(), mProduct.getId(), new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				List<Crowdfunding> cfs = (List<Crowdfunding>) data;
				if (cfs != null && cfs.size() > 0)
				{
					mCrowdfunding = cfs.get(0);
					mOrders.clear();
					// Orders are copied into the existing list and the adapter is told, before
					// fillData redraws the summary.
					mOrders.addAll(mCrowdfunding.getOrders());
					mSupportAdapter.notifyDataSetChanged();
					fillData();
				}
				else
					showToastAlert(R.string.request_fail);
			}

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				showToastAlert(R.string.request_fail);
			}

		});
	}

	/**
	 * Callback for the share dialog; each outcome just shows a toast naming it.
	 */
	IUiListener qqShareListener = new IUiListener()
	{
		@Override
		public void onCancel()
		{
			showToastError("onCancel: ");
		}

		@Override
		public void onComplete(Object response)
		{
			showToastError("onComplete: ");
		}

		@Override
		public void onError(UiError e)
		{
			showToastError("onError: ");
		}
	};

}
