/*
 * Shows a paged, pull-to-refresh list of commodities for one category passed in through the
 * fragment arguments, with a row of tag buttons that reload the list filtered by the clicked tag.
 * Refresh, load-more and tag clicks all go through getCommodityList and share the mPage and tag
 * fields. Its callback rolls the page back when a load-more fails and hands results to setData,
 * which either replaces or extends mListData. initTab uses the views found in findTabViews, so
 * those views must be found first.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.CommodityAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.CommoditySecondBean;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.MultipleTextViewGroup;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommodityCategoryFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private View lastTv;
	private CommoditySecondBean commoditySecondBean;
	private int mPage;
	private MultipleTextViewGroup multipleTextViewGroup;
	private CommodityAdapter mAdapter;
	private String title;
	private ArrayList<String> arrayList = new ArrayList<>();
	private List<Commodity> mListData = new ArrayList<>();
	private String tag;
	private String channelType;

	/**
	 * The "study_obj" and "study_type" keys are read back in initTab, so renaming them here means
	 * changing them there too.
	 */
	public static CommodityCategoryFragment newInstance(int position, CommoditySecondBean obj, String channelType) {
		CommodityCategoryFragment f = new CommodityCategoryFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putSerializable("study_obj", obj);
		b.putString("study_type", channelType);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onRefresh() {
		// Keeps the current tag and asks for page 0 with isRefresh set, so setData replaces the
		// list instead of appending to it.
		mPage = 0;
		getCommodityList(tag, mPage, true);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent; the failure callback moves it back if
		// this request fails.
		mPage++;
		getCommodityList(tag, mPage, false);
	}

	@Override
	protected int setTabView() {
		return R.layout.fragment_commodity_category;
	}

	@Override
	protected void findTabViews(View view) {
		mListView = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);
		multipleTextViewGroup = (MultipleTextViewGroup) view.findViewById(R.id.fragment_commodity_multiple_textview);
	}

	@Override
	protected void initTabEvent() {

	}

	@Override
	protected void initTab() {
		commoditySecondBean = (CommoditySecondBean) getArguments().getSerializable("study_obj");
		channelType = getArguments().getString("study_type");
		// The title is used as the progress bar text while requests are running.
		if (!TextUtils.isEmpty(commoditySecondBean.getFirstName())) {
			title = commoditySecondBean.getFirstName();
		} else {
			title = "商品";
		}
		// This local list hides the field of the same name, and the click listener reads the tag
		// from it by the clicked index.
		final List<String> arrayList = commoditySecondBean.getTags();

		if (arrayList != null && !arrayList.isEmpty()) {
			multipleTextViewGroup.setTextViews(arrayList);
			multipleTextViewGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
				@Override
				public void onMultipleTVItemClick(View v, int position) {
					tag = arrayList.get(position);
					mPage = 0;
					getCommodityList(tag, mPage, true);
				}
			});
		}
		mAdapter = new CommodityAdapter(getActivity(), mListData, channelType);
		// Load-more starts enabled, and setData turns it off after a short page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void loadTabData() {
		mPage = 0;
		tag = "";
		getCommodityList(tag, mPage, true);
	}

	public void getCommodityList(String tag, final int page, final boolean isRefresh) {
		// Without a category bean, no request is sent and no progress bar is shown.
		if (commoditySecondBean != null) {
			if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) getActivity()).showMiddleProgressBar(title);
			}
			StudyRequestUtil.getSecondCommodityList(commoditySecondBean.getId(), tag, page, new BaseDao.BaseCallBack() {

				@Override
				public void failed(int errCode, Object data) {
					super.failed(errCode, data);
					if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
					}
					// If page 2 fails, mPage goes back to 1, so the next load-more asks for page 2
					// again. The mPage == page check leaves mPage alone when a later refresh or
					// tag click has already reset it to 0.
					if (!isRefresh && mPage == page) {
						mPage = page - 1;
					}
					mListView.stopLoadMore();
					mListView.stopRefresh();
				}

				@Override
				public void success(Object data, int requestCode) {
					if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
					}
					mListView.stopLoadMore();
					mListView.stopRefresh();
					List<Commodity> listBean = (List<Commodity>) data;
					// A null result leaves the list and the load-more state unchanged, though the
					// loading indicators have already been stopped.
					if (listBean != null) {
						setData(listBean, isRefresh, false);
					}
				}
			});
		}
	}

	public void setData(List<Commodity> listBean, boolean isRefresh, boolean isSave) {
		if (mListData != null) {
			// A refresh clears the list before the new items are added, so page 0 replaces the old
			// contents while later pages are added to the end.
			if (isRefresh) {
				mListData.clear();
			}
			if (listBean != null) {
				mListData.addAll(listBean);
				// a short page means there is nothing more to load
				if (listBean.size() >= 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void resetTab() {
		super.resetTab();
		// Clears the highlighted tag and then reloads page 0 with an empty tag, the same starting
		// state as the first load.
		multipleTextViewGroup.resetLastTextView();
		loadTabData();
	}

}
