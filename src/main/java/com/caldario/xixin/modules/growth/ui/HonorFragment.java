/*
 * Shows the current user's medals in a pull-to-refresh list below a placeholder header and a
 * header with the medal count, and caches the list in a per-user file. loadTabData fills the list
 * from the cached file on a background thread, while initTab starts a network fetch. A successful
 * fetch replaces the list, saves it back to the file in the background and ends the refresh. A
 * BuyMedalSuc event and a pull to refresh both fetch again. Scroll events go to mScrollTabHolder
 * so the tab header can follow the list, and adjustScroll lets the holder align this list.
 */
package com.caldario.xixin.modules.growth.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.Medal4Adapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HonorFragment extends ScrollTabHolderFragment implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private TextView mMedalTv;
	private ImageView noDataLl;
	private List<Medal> mMyMedals = new ArrayList<Medal>();
	private Medal4Adapter medalAdapter;
	private String filePath;

	/**
	 * Registered with the default EventBus in initTab and unregistered in onDestroy; the
	 * MainThread suffix makes EventBus deliver it on the UI thread.
	 */
	public void onEventMainThread(SettingEventFactory.BuyMedalSuc event) {
		getMyMedals();
	}

	@Override
	protected int setTabView() {
		return R.layout.activity_honor;
	}

	@Override
	protected void findTabViews(View rootView) {
		View headerView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_honor_header, null);
		mMedalTv = (TextView) headerView
				.findViewById(R.id.activity_honor_medal_tv);
		mListView = (PullRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_lv);
		noDataLl = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
		// The placeholder is added first, so it sits above the medal-count header, and both count
		// as list header views.
		View placeHolderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.growth_header_placeholder, mListView, false);
		mListView.addHeaderView(placeHolderView);
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void initTabEvent() {

	}

	private void getMyMedals() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.growth));
		StudyRequestUtil.getMyMedals(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (null != getActivity()
						&& getActivity() instanceof BaseFragmentActivity)
					((BaseFragmentActivity) getActivity())
							.hideMiddleProgressBar();
				// Ends the pull-to-refresh indicator whether the fetch came from initTab, a pull
				// or an event.
				mListView.stopRefresh();
				List<Medal> m = (List<Medal>) data;
				setMedalDatas(m);
				// The fetched list is written to the cache file so the next loadTabData can show
				// it before a fetch returns.
				savaData(m);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if (null != getActivity()
						&& getActivity() instanceof BaseFragmentActivity)
					((BaseFragmentActivity) getActivity())
							.hideMiddleProgressBar();
				mListView.stopRefresh();
			}
		});
	}

	private void setMedalDatas(List<Medal> m) {
		// The adapter shares mMyMedals, so clearing and refilling the list here and notifying is
		// what updates the rows; with 3 medals the header shows 3, and with none or null the
		// header text is left as it was and the empty image is shown.
		mMyMedals.clear();
		if (m != null && m.size() > 0) {
			mMedalTv.setText("解锁勋章 " + m.size() + "个");
			mMyMedals.addAll(m);
			medalAdapter.notifyDataSetChanged();
			noDataLl.setVisibility(View.GONE);
		} else {
			medalAdapter.notifyDataSetChanged();
			noDataLl.setVisibility(View.VISIBLE);
			noDataLl.setImageResource(R.mipmap.sbg4);
		}
	}

	private void readData() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity) {
			// Runs only while the host is a BaseFragmentActivity; an IOException,
			// ClassCastException or ClassNotFoundException during the read is printed, and the
			// list is left unchanged.
			executeOtherThread(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					try {
						final List<Medal> tempList = (List<Medal>) CWSystem
								.getSerializableObject(filePath);

						// The file is read off the UI thread and the views are updated back on it;
						// the update is skipped if the activity is no longer attached when the read ends.
						final Activity activity = getActivity();
						if (activity == null)
							return;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								setMedalDatas(tempList);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassCastException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 10);
		}
	}

	@Override
	protected void initTab() {
		// Registration here lets a medal purchase trigger a new fetch; it pairs with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		medalAdapter = new Medal4Adapter(mMyMedals, getActivity(), false);
		mListView.setAdapter(medalAdapter);
		getMyMedals();
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes the scroll position on, with 2 as the last argument, and only while a
				// holder is set.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, 2);
			}
		});
		// The cache path depends on the current user's id, so each user reads and writes a
		// separate file.
		filePath = TopicConstants.getMedalPath(getUserInfo().getUserId());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void loadTabData() {
		readData();
	}

	@Override
	public void onRefresh() {
		getMyMedals();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void savaData(final List<Medal> ps) {
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from the write is printed and otherwise ignored.
					CWSystem.setSerializableObject(filePath, ps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 10);
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView == null) {
			return;
		}
		// When the holder reports no scroll and the list is already past its first row, the
		// position is kept; otherwise the first row is placed scrollHeight pixels from the top, so
		// 0 puts the placeholder flush with the top.
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}
		mListView.setSelectionFromTop(0, scrollHeight);
	}
}
