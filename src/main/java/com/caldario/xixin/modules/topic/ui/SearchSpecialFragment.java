/*
 * Shows ZhuanKan search results in a pull-to-refresh list whose rows each hold up to four items. A
 * caller supplies the search words and page through getZhuanKanData, and refresh and load-more
 * reuse the last words. Results build up in allList. After every change, dataFormat regroups that
 * whole list into adapterList, the row list the adapter reads, and notifyData toggles the no-data
 * view.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.RecommendSpecialAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListView;
	private RecommendSpecialAdapter mAdapter;
	private int page = 0;
	/**
	 * Rows for the adapter, each a sublist of up to 4 items from allList; rebuilt from scratch on
	 * every change.
	 */
	private List<List<ZhuanKan>> adapterList = new ArrayList<List<ZhuanKan>>();
	private List<ZhuanKan> allList = new ArrayList<ZhuanKan>();
	private boolean isRefresh;
	/**
	 * Last search words, reused by onRefresh and onLoadMore.
	 */
	private String currentDisucssName;
	private View noData;

	@Override
	protected int setView() {
		return R.layout.fragment_star_ranking;
	}

	@Override
	protected void findViews(View view) {
		mListView = (PullRefreshListView) view.findViewById(R.id.topic_listview);
		noData=view.findViewById(R.id.iv_no_data_bg);
	}

	@Override
	protected void initEvent() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.stopLoadMore(false);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void loadData() {
		// The adapter reads adapterList directly, so rows appear only after dataFormat fills it
		// and notifies.
		mAdapter = new RecommendSpecialAdapter(getActivity(), adapterList);
		mListView.setAdapter(mAdapter);
		isRefresh = true;
	}

	public void getZhuanKanData(String words, int page) {

		currentDisucssName = words;
		this.page = page;
		// Page 0 means a new search that replaces the results, and any later page appends; the
		// callbacks read these fields, which are set here to match the arguments.
		isRefresh = page == 0;
		TopicRequestUtil.getSearchZhuanKan(words, page, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more steps page back so the next attempt asks for the same page
				// again.
				if (!isRefresh && SearchSpecialFragment.this.page > 0) {
					SearchSpecialFragment.this.page--;
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
				if (zhuanKans != null) {
					mListView.stopRefresh();
					if (isRefresh) {
						// An empty first page also turns off pull-to-refresh, on top of ending
						// load-more.
						if (zhuanKans.size() == 0) {
							mListView.stopLoadMore(false);
							mListView.setPullRefreshEnable(false);
						}
						setZhuanKan(zhuanKans);
					} else {
						addZhuanKan(zhuanKans);
					}
					// A full page here is 20 items and stopLoadMore gets true; any other count
					// passes false.
					if (zhuanKans.size() == 20) {
						mListView.stopLoadMore(true);
					} else {
						mListView.stopLoadMore(false);
					}
				} else {
					mListView.stopLoadMore(false);
				}
			}
		});
	}

	private void addZhuanKan(List<ZhuanKan> zhuanKans) {

		if (allList != null) {
			allList.addAll(zhuanKans);
			dataFormat(allList);
		}

	}

	private void setZhuanKan(List<ZhuanKan> zhuanKans) {
		if (allList != null) {
			allList.clear();
			allList.addAll(zhuanKans);
			dataFormat(allList);
		}
	}

	/**
	 * Groups items four at a time, so 10 items give rows of 4, 4 and 2. i advances inside the
	 * inner loop, so the while loop ends once every item is placed.
	 */
	private void dataFormat(List<ZhuanKan> zhuanKans) {
		int i = 0;
		adapterList.clear();
		while (i < zhuanKans.size()) {
			int temp = i + 4;
			List<ZhuanKan> item = new ArrayList<ZhuanKan>();
			for (int j = i; j < temp; j++) {
				if (j < zhuanKans.size()) {
					item.add(zhuanKans.get(j));
					i++;
				} else {
					break;
				}
			}

			adapterList.add(item);
		}
		notifyData();
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// The no-data image is shown whenever the adapter has no rows, as after an empty first
		// page.
		if (mAdapter.getCount() == 0) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {

		page = 0;
		isRefresh = true;
		getZhuanKanData(currentDisucssName,page);
	}

	@Override
	public void onLoadMore() {
		page++;
		isRefresh = false;
		getZhuanKanData(currentDisucssName,page);
	}
}
