/*
 * Lists money receipt and disbursement records for a user passed in by the launching intent, with
 * pull-to-refresh and load-more paging. The first load and each refresh reset the page to 0 and
 * replace mMoneyRecorders; load-more increments the page and appends. getTopicPostList sends every
 * request, and its callback updates the list, the title and the list's pull states.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.view.View;
import android.widget.Button;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.WalletReceiptDisbursementAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.bean.MoneyRecorders;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 零钱收支记录
 */
public class MyChangePurseDetailActivity extends BaseFragmentActivity implements PullRefreshController.PullRefreshListener{
	private Button walletEnvelopesBt;
	private PullRefreshListView mListView;
	private WalletReceiptDisbursementAdapter mAdapter;
	private List<MoneyRecorders> mMoneyRecorders = new ArrayList<MoneyRecorders>();
	/**
	 * Read from the intent extra "INTENT_FLAG_OBJ" in init. Every request dereferences it, so the
	 * launching intent must carry a UserInfo under that key.
	 */
	private UserInfo mUserInfo;
	/**
	 * Zero-based page of the last request: loadData and onRefresh set it to 0, onLoadMore raises
	 * it, and a failed load-more lowers it again.
	 */
	private int index = 0;

	@Override
	protected int setView() {
		return R.layout.activity_wallet_change_purse;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.wallet_hand_red_envelopes_listview);
		walletEnvelopesBt = (Button) findViewById(R.id.wallet_hand_red_envelopes_bt);
		walletEnvelopesBt.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		setTitleText(R.string.wallet_receipt_disbursement);
		mAdapter = new WalletReceiptDisbursementAdapter(this, mMoneyRecorders);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
		index = 0;
		getTopicPostList(index,true);
	}

	@Override
	public void recycleResource() {
	}
	
	@Override
	public void onRefresh() {
		index = 0;
		getTopicPostList(index,true);
	}

	@Override
	public void onLoadMore() {
		index ++;
		getTopicPostList(index,false);
	}
	
	private void getTopicPostList(int page,final boolean isRefresh) {
		showMiddleProgressBar(getString(R.string.wallet_loding));
		WalletDao.getInstance().getMoneyRecorders(mUserInfo.getUserId(), page, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				setTitleText(R.string.wallet_receipt_disbursement);
				List<MoneyRecorders> moneyList = (List<MoneyRecorders>) data;
				if(moneyList != null){
					// Only a non-null result stops the refresh indicator here.
					mListView.stopRefresh();
					if(isRefresh){
						setTopicList(moneyList);
					}else{
						addTopicList(moneyList);
					}
					// A full batch of 10 records passes true to stopLoadMore; a shorter batch,
					// such as 4, passes false.
					if(moneyList.size() == 10){
						mListView.stopLoadMore(true);
					}else{
						mListView.stopLoadMore(false);
					}
				}else{
					mListView.stopLoadMore(false);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				setTitleText(R.string.wallet_receipt_disbursement);
				// After a failed load-more of page 3, index goes back to 2, so the next pull
				// retries page 3. A refresh failure leaves index at 0.
				if(!isRefresh && index > 0){
					index--;
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
			
		});
	}
	
	private void setTopicList(List<MoneyRecorders> topicLists) {
		// Clears and then refills the adapter's list in place, whereas addTopicList below keeps
		// the existing entries and appends.
		mMoneyRecorders.clear();
		mMoneyRecorders.addAll(topicLists);
		notifyData();
	}
	
	private void addTopicList(List<MoneyRecorders> topicLists) {
		mMoneyRecorders.addAll(topicLists);
		notifyData();
	}
	
	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
}
