/*
 * Pages ZhuanKanTrack items for the ZhuanKan from the arguments bundle into a pull-to-load list,
 * and opens a post's details when a row is tapped. onResume, onLoadMore and pullToRefresh set the
 * shared mPage and call getZhuanKanTracks, whose callbacks either pass the result to setData or
 * step mPage back. setData clears the list on page 0, appends otherwise, switches load-more by
 * page size and notifies the adapter that shares zhuanKanTracks. Each request shows the host's
 * middle progress bar; both outcomes hide it and report refreshComplete to DreamScheduleActivity
 * when that is the host.
 */
package com.caldario.xixin.modules.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.DreamZkTrackAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTrack;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class DreamZkTrackFragment extends ScrollayoutHolderFragment implements
		PullRefreshController.PullRefreshListener {

	public PullRefreshListView mListView;

	private int mFragmentPosition;
	private DreamZkTrackAdapter mAdapter;
	private ZhuanKan mZhuanKan;
	private int mPage;
	private ArrayList<ZhuanKanTrack> zhuanKanTracks = new ArrayList<>();

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Moves to the next page first; the failure callback takes it back if the request fails.
		mPage++;
		getZhuanKanTracks();
	}

	@Override
	public void pullToRefresh() {
		mPage = 0;
		getZhuanKanTracks();
	}

	@Override
	public void refreshComplete() {
		if (null != getActivity()
				&& getActivity() instanceof DreamScheduleActivity) {
			((DreamScheduleActivity) getActivity()).refreshComplete();
		}
	}

	public static DreamZkTrackFragment newInstance(ZhuanKan zhuanKan) {
		DreamZkTrackFragment myDiscuzFragment = new DreamZkTrackFragment();
		Bundle args = new Bundle();
		args.putSerializable("INTENT_FLAG_OBJ", zhuanKan);
		myDiscuzFragment.setArguments(args);
		return myDiscuzFragment;
	}

	@Override
	protected int setTabView() {
		return R.layout.dream_zk_track_pull_refresh_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_lv);

	}

	@Override
	protected void initTabEvent() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Header views are subtracted so p indexes zhuanKanTracks; a position outside 0 to
				// size-1, such as a header, is ignored.
				int p = position - mListView.getHeaderViewsCount();
				if (p >= 0 && p < zhuanKanTracks.size()) {
					ZhuanKanTrack zhuanKanTrack = zhuanKanTracks.get(p);
					// Only the track's post id is put on a new TopicPost, and the detail screen is
					// opened with 1 as the third argument, where the course list passes 0.
					TopicPost topic = new TopicPost();
					topic.setId(zhuanKanTrack.getPostId());
					TopicJumpManager.jumpToTopicPostDetailActivity(
							getActivity(), topic, 1, R.string.space);
				}
			}
		});
	}

	@Override
	protected void initTab() {
		mZhuanKan = (ZhuanKan) getArguments().getSerializable("INTENT_FLAG_OBJ");
		mAdapter = new DreamZkTrackAdapter(zhuanKanTracks, getActivity());
		// The adapter and listener are wired here, before onResume starts the first fetch, so the
		// first result has an adapter to update.
		mListView.setAdapter(mAdapter);
		// Load-more starts on and pull-to-refresh off; setData later turns load-more off after a
		// short page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);

	}

	@Override
	protected void loadTabData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume requests page 0 again, which replaces the list.
		mPage = 0;
		getZhuanKanTracks();
	}

	@Override
	public void scrollTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	private void getZhuanKanTracks() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.dream_schedule));
		// Tracks are requested by the ZhuanKan's own id, unlike the course list, which uses the
		// discuss id.
		TopicRequestUtil.getZhuanKanTracks(mZhuanKan.getId(), mPage,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						setData(data);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// On failure while loading page 3, for example, mPage drops back to 2, so
						// the next load-more retries page 3; page 0 stays at 0.
						if (mPage > 0) {
							mPage--;
						}
						mListView.stopLoadMore();
						failRequest();
					}
				});
	}

	private void failRequest() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
		refreshComplete();
	}

	private void setData(Object data) {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
		ArrayList<ZhuanKanTrack> temp = (ArrayList<ZhuanKanTrack>) data;
		if (mPage == 0) {
			zhuanKanTracks.clear();
		}
		if (temp != null && temp.size() > 0) {
			zhuanKanTracks.addAll(temp);
			// A page of 10 or more tracks leaves load-more on and fewer marks the end; an empty or
			// null page changes neither the flag nor the list beyond the page-0 clear.
			if (temp.size() >= 10)
				mListView.setPullLoadEnable(true);
			else
				mListView.setPullLoadEnable(false);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		refreshComplete();
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}

}
