/*
 * Shows recommended topic posts in a pull-to-refresh list and loads them one page at a time.
 * loadData starts with a refresh. onRefresh resets page to 0 and onLoadMore advances it, and both
 * go through getHotTopicPost. Its callback either replaces or extends mListData, the same list the
 * adapter holds, so notifyDataSetChanged is enough to redraw. A failed load-more steps page back,
 * so the next try asks for the same page again.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.HotStudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "hot" tab of the talk screen: the recommended posts, paged by 10.
 */
public class HotFragment extends TalkAfterClassBaseFragment {

	private PullRefreshListView mListView;
	private ImageView mNoData;
	private HotStudyDynamicAdapter mAdapter;
	/**
	 * The adapter is handed this very list object in init, so it is only changed in place with
	 * clear and addAll and never reassigned.
	 */
	private List<TopicPost> mListData = new ArrayList<TopicPost>();
	/**
	 * Zero-based page index sent with the request; only onRefresh, onLoadMore and a failed
	 * load-more change it.
	 */
	private int page = 0;

	@Override
	protected int setView() {
		return R.layout.hot_pull_refresh_item_list;
	}

	@Override
	protected void findViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
		mNoData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
	}

	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views such as the pull header, so subtracting them
				// gives the data index, e.g. position 1 with one header is item 0.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0 && index < mListData.size() && getActivity() != null) {
					TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mListData.get(index), 0, R.string.space);
				}
			}
		});
	}

	@Override
	protected void init() {
		mAdapter = new HotStudyDynamicAdapter(getActivity(), mListData);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		page = 0;
		getHotTopicPost(true);
	}

	@Override
	public void onLoadMore() {
		page++;
		getHotTopicPost(false);
	}

	@Override
	public void onDoubleClick() {
		// Acts only when the list is scrolled away from the top; a double click at the top does
		// nothing.
		if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
			mListView.setSelection(0);
			onRefresh();
		}
	}

	private void getHotTopicPost(final boolean isRefresh) {
		TopicRequestUtil.getRecommendTopicPost(page, "recommend", new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode, Object tag) {
				super.success(data, requestCode, tag);
				mListView.stopRefresh();
				List<TopicPost> topicList = (List<TopicPost>) data;
				// A null result stops loading without touching the list or the empty picture.
				if (topicList == null) {
					mListView.stopLoadMore(false);
					return;
				}
				if (isRefresh) {
					mListData.clear();
				}
				mListData.addAll(topicList);
				mAdapter.notifyDataSetChanged();
				mNoData.setVisibility(mListData.isEmpty() ? View.VISIBLE : View.GONE);
				// Only a full page of 10 keeps load-more on, e.g. a reply of 7 posts ends paging.
				mListView.stopLoadMore(topicList.size() == 10);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// Undoes onLoadMore's increment so the same page is asked again; the page > 0
				// check keeps it from going below zero.
				if (!isRefresh && page > 0) {
					page--;
				}
			}
		});
	}
}
