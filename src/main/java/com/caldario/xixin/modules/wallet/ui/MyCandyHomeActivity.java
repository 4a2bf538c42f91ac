/*
 * Home screen for the user's candy: it loads one list of candy purchase amounts into a list view
 * and offers four entries, the personal_style, candy_store and candy_zuanpan buttons plus the
 * right title button, which opens the candy record detail screen. Pull refresh and load-more are
 * both turned off, so loadData fills the list once through the shared myBaseCallBack. The
 * candy_store and candy_zuanpan buttons first request a web address and, on success, hand it to
 * jumpToCredit, which opens the credit web page in the user's theme colour.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.CreditActivity;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.wallet.adapter.CandyBuyListAdapter;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.DuiBaUrl;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmount;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的压岁钱
 */
public class MyCandyHomeActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{
	private PullRefreshListView mListView;
	private CandyBuyListAdapter mAdapter;
	private ImageView personalStyle;
	private ImageView candyStore;
	private ImageView candyZuanpan;
	/**
	 * Backing list given to CandyBuyListAdapter; setBuyCandyAmounts refills it in place.
	 */
	private List<BuyCandyAmount> buyCandyAmounts = new ArrayList<BuyCandyAmount>();
	@Override
	protected int setView() {
		return R.layout.activity_candy_home;
	}

	@Override
	protected void findViews() {
		personalStyle = (ImageView) findViewById(R.id.personal_style);
		candyStore = (ImageView) findViewById(R.id.candy_store);
		candyZuanpan = (ImageView) findViewById(R.id.candy_zuanpan);
		mListView = (PullRefreshListView) findViewById(R.id.candy_listview);
	}

	@Override
	protected void initEvent() {
		setRightBtnListener(clickListener);
		personalStyle.setOnClickListener(clickListener);
		candyStore.setOnClickListener(clickListener);
		candyZuanpan.setOnClickListener(clickListener);
	}

	@Override
	protected void init() {
		setTitleText(R.string.me_candy_home);
		setRightBtnText(R.string.wallet_disbursement);
		mAdapter = new CandyBuyListAdapter(this, buyCandyAmounts);
		// Both pull gestures are disabled, so onRefresh and onLoadMore below stay empty and only
		// loadData fills the list.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
		// myBaseCallBack closes the progress bar opened here, on both success and failure.
		showMiddleProgressBar(getString(R.string.me_candy_home));
		getCandyBuyMoneyList(0);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
	
	private void getCandyBuyMoneyList(int index) {
		WalletDao.getInstance().getBuyCandyAmountList(this,myBaseCallBack);
	}
	
	/**
	 * Shared callback for the purchase amount request. On failure it closes the progress bar and
	 * shows a toast; on success a null list leaves the current entries as they are.
	 */
	private BaseDao.BaseCallBack myBaseCallBack = new BaseDao.BaseCallBack() {

		@Override
		public void failed(int errCode, Object data) {
			super.failed(errCode, data);
			hideMiddleProgressBar();
			showToastError(getString(R.string.request_fail));

		}

		@SuppressWarnings("unchecked")
		@Override
		public void success(Object data, int requestCode) {
			super.success(data, requestCode);
			hideMiddleProgressBar();
			List<BuyCandyAmount> topicPosts = (List<BuyCandyAmount>) data;
			if (topicPosts != null) {
				setBuyCandyAmounts(topicPosts);
			}
		}

	};
	
	private void setBuyCandyAmounts(List<BuyCandyAmount> topicPosts) {
		buyCandyAmounts.clear();
		buyCandyAmounts.addAll(topicPosts);
		notifyData();
	}
	
	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Routes taps from the three image buttons and from the listener registered with
	 * setRightBtnListener by view id; an unlisted id does nothing.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener(){
		@Override
		public void avertRepeatOnClick(View view) {
			switch (view.getId()) {
			case R.id.personal_style:
				MeJumpManager.jumpToMyPersonalStyleActivity(MyCandyHomeActivity.this,R.string.space);
				break;
			case R.id.candy_store:
				openCandyStore();
				break;
			case R.id.candy_zuanpan:
				openCandyZuanpan();
				break;
			case R.id.button_right:
				// 压岁钱记录
				WalletJumpManager.jumpToMyCandyDetailActivity(MyCandyHomeActivity.this,R.string.space);
				break;
			}
			
		}
	};

	@Override
	public void recycleResource() {
		
	}
	
	/**
	 * Requests the candy_store web address and opens it through jumpToCredit. A failure shows a
	 * toast, and a null result closes the progress bar without leaving the screen.
	 */
	private void openCandyStore(){
		showMiddleProgressBar(getString(R.string.wallet_loding));
		StudyRequestUtil.getDuiBaUrlCandy(new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				// Both callbacks reset the title to me_candy_home after closing the progress bar.
				setTitleText(R.string.me_candy_home);
				showToastError(R.string.wallet_candy_url_fail);
			}

			@Override
			public void success(Object data) {
				super.success(data);
				hideMiddleProgressBar();
				setTitleText(R.string.me_candy_home);
				DuiBaUrl mDuibaUrl = (DuiBaUrl) data;
				if(mDuibaUrl != null){
					String url = mDuibaUrl.getUrl();
					jumpToCredit(url,getString(R.string.wallet_candy_store));
				}
			}

		});
	}
	
	/**
	 * Same flow as openCandyStore, but with the getDuiBaUrlZhuanpan request and the
	 * wallet_candy_zuanpan title string.
	 */
	private void openCandyZuanpan(){
		showMiddleProgressBar(getString(R.string.wallet_loding));
		StudyRequestUtil.getDuiBaUrlZhuanpan(new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				setTitleText(R.string.me_candy_home);
				showToastError(R.string.wallet_candy_url_fail);
			}

			@Override
			public void success(Object data) {
				super.success(data);
				hideMiddleProgressBar();
				setTitleText(R.string.me_candy_home);
				DuiBaUrl mDuibaUrl = (DuiBaUrl) data;
				if(mDuibaUrl != null){
					String url = mDuibaUrl.getUrl();
					jumpToCredit(url,getString(R.string.wallet_candy_zuanpan));
				}
			}

		});
	}
	
	private void jumpToCredit(String url,String title) {
		// The fourth argument is the theme's top colour when the user has a theme, and an empty
		// string otherwise.
		MeJumpManager.jumpToCredit(this, R.string.space, url,getUserInfo().getTheme()!=null?getUserInfo().getTheme().getTopColor():"", 0);
        // Replaces the static CreditActivity.creditsListener with one whose four callbacks do
        // nothing, so share, login, copy and local-refresh events from the web page have no effect
        // here.
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {

            @Override
            public void onShareClick(WebView webView, String url, String thumbnail, String title, String description) {

            }

            @Override
            public void onLoginClick(WebView webView, String params) {

            }

            @Override
            public void onCopyCode(WebView webView, String params) {

            }

            @Override
            public void onLocalRefresh(WebView webView, String url) {
            }
        };
    }
}
