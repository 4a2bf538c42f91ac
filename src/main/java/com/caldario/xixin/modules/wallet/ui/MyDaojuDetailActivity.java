/*
 * Shows the signed-in user's daoju records, fetched page by page from
 * WalletRequestUtil.getDaojuyRecorders, in a pull-to-refresh list. loadData and onRefresh reset
 * the page number to 0 and replace the list contents. onLoadMore advances the page and appends the
 * results. One list instance, mDaojuRecorder, backs the adapter and is changed only in place. A
 * full page of 10 keeps load-more enabled, and a failed load-more steps the page number back.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.view.View;
import android.widget.Button;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.DaojuDisbursementAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.bean.DaojuGetRecorder;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyDaojuDetailActivity extends BaseFragmentActivity implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	/**
	 * The adapter holds this same instance, so it is only cleared and refilled; assigning a new
	 * list would leave the adapter showing the old one.
	 */
	private List<DaojuGetRecorder> mDaojuRecorder = new ArrayList<DaojuGetRecorder>();
	private DaojuDisbursementAdapter mAdapter;
	private UserInfo mUserInfo;
	/**
	 * Zero-based page number of the last requested page; the request helper's parameter of the
	 * same name shadows it, so the callback reaches this field through MyDaojuDetailActivity.this.
	 */
	private int index = 0;
	private Button walletEnvelopesBt;

	@Override
	protected int setView() {
		return R.layout.activity_wallet_change_purse;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.wallet_hand_red_envelopes_listview);
		walletEnvelopesBt = (Button) findViewById(R.id.wallet_hand_red_envelopes_bt);
		// The layout is shared with another wallet screen, so its action button is hidden here.
		walletEnvelopesBt.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void init() {

		mUserInfo = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");

		setTitleText(R.string.wallet_receipt_disbursement);

		mAdapter = new DaojuDisbursementAdapter(this, mDaojuRecorder);

		mListView.setAdapter(mAdapter);
		// Both gestures are enabled; the refresh path replaces the rows and the load-more path
		// appends them.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);

	}

	@Override
	protected void loadData() {
		index = 0;

		getTopicPostList(index, true);
	}

	@Override
	public void onRefresh() {
		index = 0;
		getTopicPostList(index, true);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; if the request fails, the failure callback
		// moves it back.
		index++;
		getTopicPostList(index, false);

	}

	@Override
	public void recycleResource() {

	}

	private void getTopicPostList(int index, final boolean isRefresh) {
		showMiddleProgressBar(getString(R.string.wallet_loding));

		WalletRequestUtil.getDaojuyRecorders(index, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);

				hideMiddleProgressBar();
				setTitleText(R.string.wallet_receipt_disbursement);

                // Unchecked cast; the callback assumes the request yields a list of records or
                // null.
                List<DaojuGetRecorder> daojuList = (List<DaojuGetRecorder>)data;
				if (daojuList != null) {
					mListView.stopRefresh();

					if (isRefresh) {
						setTopicList( daojuList);
					} else {
						addTopicList( daojuList);
					}
					// Only a full page of 10 leaves load-more on, e.g. 10 rows keeps paging and 7
					// rows ends it.
					if (daojuList.size() == 10) {// 是否还有分页
						mListView.stopLoadMore(true);
					} else {// 没有更多数据
						mListView.stopLoadMore(false);
					}
				} else {
					// A null result turns paging off.
					mListView.stopLoadMore(false);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				setTitleText(R.string.wallet_receipt_disbursement);
				// On failure index is stepped back, so the next load-more asks for the failed page
				// again.
				if (!isRefresh && MyDaojuDetailActivity.this.index > 0) {
					MyDaojuDetailActivity.this.index--;
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
		});
	}

	private void setTopicList(List<DaojuGetRecorder> topicLists) {
		// Clearing first means a refresh shows only page 0, with no rows left over from earlier
		// pages.
		mDaojuRecorder.clear();
		mDaojuRecorder.addAll(topicLists);
		notifyData();
	}

	private void addTopicList(List<DaojuGetRecorder> topicLists) {
		mDaojuRecorder.addAll(topicLists);
		notifyData();
	}

	private void notifyData() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
