/*
 * Pages DaojuRechargeRecorder entries from WalletRequestUtil.getDaojuRechargeRecorders into a
 * pull-to-refresh list. mPage is the shared cursor: onRefresh resets it to 0, onLoadMore
 * increments it and a failed request decrements it. Page 0 replaces the list, and later pages
 * append to it. A page of exactly 10 entries passes true to stopLoadMore, while a shorter page or
 * a null result passes false.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.DaojuRechargeDetailAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.bean.DaojuRechargeRecorder;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class DaojuRechargeDetailFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mLv;
	private DaojuRechargeDetailAdapter mAdapter;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place and never reassigned.
	 */
	private ArrayList<DaojuRechargeRecorder> daojuRechargeRecorders = new ArrayList<>();
	private int mPage;

	@Override
	protected int setView() {
		return R.layout.hot_pull_refresh_item_list;
	}

	@Override
	protected void findViews(View rootView) {
		mLv = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {
		mAdapter = new DaojuRechargeDetailAdapter(getActivity(), daojuRechargeRecorders);
		mLv.setAdapter(mAdapter);
		mLv.setAdapter(mAdapter);
		// 开启上拉加载更多
		mLv.setPullLoadEnable(true);
		// 开启下拉刷新
		mLv.setPullRefreshEnable(true);
		// 需要设置该参数后，才会调到onRefresh和onLoadMore
		mLv.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
		getDaojuRechargeRecorders();
	}

	private void getDaojuRechargeRecorders() {
		WalletRequestUtil.getDaojuRechargeRecorders(mPage, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				ArrayList<DaojuRechargeRecorder> temp= (ArrayList<DaojuRechargeRecorder>) data;
                // The list is cleared before the null check, so a refresh that returns null leaves
                // the list empty.
                if (mPage == 0) {
                    daojuRechargeRecorders.clear();
                }
				if (temp != null) {
					// stopRefresh is called here when data is present; a null result stops
					// refresh and load-more in the else branch below.
					mLv.stopRefresh();
					if (mPage == 0) {
						daojuRechargeRecorders.clear();
						daojuRechargeRecorders.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} else {
						daojuRechargeRecorders.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}
					// Example: a page with 10 entries passes true, and a page with 7 entries
					// passes false.
					if (temp.size() == 10) {
						mLv.stopLoadMore(true);
					} else {
						mLv.stopLoadMore(false);
					}
				} else {
					mLv.stopRefresh();
					mAdapter.notifyDataSetChanged();
					mLv.stopLoadMore(false);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				// Page 0 is never rolled back below zero, so a failed refresh retries from page 0.
				if (mPage > 0) {
					mPage--;
				}
				// Both indicators are stopped, because the failure may come from either a refresh
				// or a load-more.
				mLv.stopLoadMore();
				mLv.stopRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		getDaojuRechargeRecorders();
	}

	@Override
	public void onLoadMore() {
		// mPage is rolled back when a load fails, so the next load-more asks for that page again.
		mPage++;
		getDaojuRechargeRecorders();
	}

}
