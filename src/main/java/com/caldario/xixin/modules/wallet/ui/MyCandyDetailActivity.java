/*
 * Shows the signed-in user's candy prize records in a list that supports pull-to-refresh and
 * load-more paging. loadData and onRefresh both reset the page counter to 0 and replace the list.
 * onLoadMore advances the counter and appends to the list. Every request goes through
 * getTopicPostList, whose callback updates mPrizeList and notifies the adapter. The button in the
 * shared layout is hidden on this screen.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.view.View;
import android.widget.Button;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.WalletCandyDisbursementAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 压岁钱
 */
public class MyCandyDetailActivity extends BaseFragmentActivity implements PullRefreshController.PullRefreshListener{
	private Button walletEnvelopesBt;
	private PullRefreshListView mListView;
	private WalletCandyDisbursementAdapter mAdapter;
	private List<Prize> mPrizeList = new ArrayList<Prize>();
	
	/**
	 * Zero-based number of the last requested page, shared by the refresh, load-more and failure
	 * paths.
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
		setTitleText(R.string.wallet_candy_disbursement);
		mAdapter = new WalletCandyDisbursementAdapter(this, mPrizeList);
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
		// The page is fetched for the user returned by getUserInfo(), and the callback chooses
		// between replacing and appending from isRefresh.
		WalletDao.getInstance().getCandyRecorders(getUserInfo().getUserId(), page, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				setTitleText(R.string.wallet_candy_disbursement);
				List<Prize> moneyList = (List<Prize>) data;
				if(moneyList != null){
					mListView.stopRefresh();
					if(isRefresh){
						setTopicList(moneyList);
					}else{
						addTopicList(moneyList);
					}
					// A batch of exactly 10 passes true to stopLoadMore, and any other size, such
					// as 7 or 0, passes false, so the code treats 10 as a full page.
					if(moneyList.size() == 10){
						mListView.stopLoadMore(true);
					}else{
						mListView.stopLoadMore(false);
					}
				}else{
					// A null result ends the load-more state but leaves the list and the refresh
					// indicator untouched.
					mListView.stopLoadMore(false);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				setTitleText(R.string.wallet_candy_disbursement);
				// Rolls back a failed load-more so the next pull asks for the same page again: a
				// failure while fetching page 2 sets index back to 1, and the next onLoadMore
				// raises it to 2.
				if(!isRefresh && index > 0){
					index--;
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
			
		});
	}
	
	private void setTopicList(List<Prize> topicLists) {
		// Clears and refills the list given to the adapter in place rather than assigning a new
		// list, then notifies the adapter.
		mPrizeList.clear();
		mPrizeList.addAll(topicLists);
		notifyData();
	}
	
	private void addTopicList(List<Prize> topicLists) {
		mPrizeList.addAll(topicLists);
		notifyData();
	}
	
	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
}
