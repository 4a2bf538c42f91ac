/*
 * Shows a paged list of commodities for one study type and keeps a per-user, per-type cache of it
 * on disk. initTab reads the arguments, builds the cache path and wires the adapter to mListData,
 * then loadTabData first shows the cached list and then asks the server for page 0. Every result,
 * cached or fetched, goes through setData, which replaces or appends to mListData, writes network
 * results back to the cache and turns load-more on or off by page size. mPage is shared by
 * refresh, load-more and the failure callback, which rolls it back. The fragment registers with
 * EventBus in initTab and unregisters in onDestroy.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.CandyShopFragmentActivity;
import com.caldario.xixin.modules.study.adapter.CommodityAdapter;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommodityFragment extends
		ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener
{

	private CommodityAdapter mAdapter;

	private View view;

	private Bundle data;

	/**
	 * Handed to the adapter when it is built and only changed in place (clear/addAll), never
	 * reassigned, so notifyDataSetChanged shows the current contents.
	 */
	private List<Commodity> mListData = new ArrayList<Commodity>();

	/**
	 * Zero-based index of the last page asked for: reset to 0 by loadTabData and pullToRefresh,
	 * raised by onLoadMore, lowered again when a load-more request fails.
	 */
	private int mPage;

	private int mFragmentPosition;

	private String mFragmentType;

	private String filePath;

    public PullRefreshListView mListView;

	public void onEventMainThread(
			@SuppressWarnings("unused") GangEventFactory.CommodityOrderSuccess event)
	{
	}

	/**
	 * Stores position and type under "position" and "study_type", the keys initTab reads back.
	 */
	public static CommodityFragment newInstance(
			int position, String type)
	{
		CommodityFragment mFragment = new CommodityFragment();
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putString("study_type", type);
		mFragment.setArguments(data);
		return mFragment;
	}

	@Override
	public View getScrollableView()
	{
		return mListView;
	}

	@Override
	protected int setTabView()
	{
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View view)
	{
		mListView = (PullRefreshListView) view
				.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initTabEvent()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if ((position - mListView.getHeaderViewsCount()) < mListData
						.size()
						&& (position - mListView.getHeaderViewsCount()) < 0)
				{
				}
			}
		});
	}

	/**
	 * Needs findTabViews to have set mListView first. With no arguments it falls back to position
	 * 0 and type "lw".
	 */
	@Override
	protected void initTab()
	{
		EventBus.getDefault().register(this);
		data = getArguments();
		if (data != null)
		{
			mFragmentPosition = data.getInt("position");
			mFragmentType = data.getString("study_type");
		}
		else
		{
			mFragmentPosition = 0;
			mFragmentType = "lw";
		}
		// The path depends on both the user id and the type, so each user and type has its own
		// cache file.
		filePath = StudyConstants.getCommodityListPath(getUserInfo()
				.getUserId(), mFragmentType);
		mAdapter = new CommodityAdapter(this.getActivity(), mListData, "");

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setIsPullUp(false);
		mListView.setPullLoadEnable(false);
	}

	@Override
	protected void loadTabData()
	{
		// The cached list is read first on a worker thread; the page 0 request that follows uses
		// isRefresh true, so its result clears whatever the cache put into the list.
		readData();
		mPage = 0;
		getDataList(mPage, true);
	}

	@Override
	public void scrollTop()
	{
		if (mListView != null)
		{
			mListView.setSelection(0);
		}
	}

	@Override
	public void pullToRefresh()
	{
		mPage = 0;
		getDataList(mPage, true);
	}

	@Override
	public void refreshComplete()
	{
		if (getActivity() != null
				&& getActivity() instanceof CandyShopFragmentActivity)
		{
			((CandyShopFragmentActivity) getActivity()).refreshComplete();
		}

	}

	/**
	 * Shows the progress bar while the request runs. Both callbacks hide it and call
	 * refreshComplete, which notifies the host only when it is a CandyShopFragmentActivity.
	 */
	private void getDataList(
			final int page, final boolean isRefresh)
	{
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity)
		{
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.candy_shop));
		}
		StudyRequestUtil.getCommodityList(mFragmentType, page,
				new BaseDao.BaseCallBack()
				{
					@Override
					public void failed(int errCode, Object data)
					{
						super.failed(errCode, data);
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity)
						{
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						// Undoes the increment from onLoadMore, so a retry asks for the same page:
						// mPage 2 fails, drops back to 1, and the next onLoadMore requests 2
						// again. A failed refresh leaves mPage alone.
						if (!isRefresh && mPage > 0)
						{
							mPage--;
						}
						mListView.stopLoadMore();
                        refreshComplete();
					}

					@Override
					public void success(Object data, int requestCode)
					{
						refreshComplete();
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity)
						{
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						List<Commodity> commodityList = (List<Commodity>) data;
						// A null result leaves the list and the cache as they were.
						if (commodityList != null)
						{
							setData(commodityList, isRefresh, true);
						}
					}
				});
	}

	/**
	 * Reading happens off the UI thread, and the result is posted back with runOnUiThread because
	 * setData touches the adapter and list view. If the fragment has lost its activity, the result
	 * is dropped. isSave is false, so the cache is not written back with its own contents. An
	 * empty or unreadable file leaves the list empty until the network answers.
	 */
	private void readData()
	{
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity)
		{
			executeOtherThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						final List<Commodity> tempList = (List<Commodity>) CWSystem
								.getSerializableObject(filePath);
						final Activity activity = getActivity();
						if (activity == null)
						{
							return;
						}
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (tempList != null && !tempList.isEmpty())
								{
									setData(tempList, true, false);
								}
							}
						});

					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			}, 10);
		}
	}

	/**
	 * isRefresh clears the list before appending; isSave writes the whole accumulated list to the
	 * cache. A batch of 10 or more items enables load-more and a smaller one disables it: 10 items
	 * enable it, 7 disable it. A null batch only refreshes the adapter.
	 */
	public void setData(
			List<Commodity> commodityList, boolean isRefresh,
			boolean isSave)
	{
		if (mListData != null)
		{
			if (isRefresh)
			{
				mListData.clear();
			}
			if (commodityList != null)
			{
				mListData.addAll(commodityList);
				if (isSave)
				{
					saveFile();
				}
				if (commodityList.size() >= 10)
				{
					mListView.setPullLoadEnable(true);
				}
				else
				{
					mListView.setPullLoadEnable(false);
				}
			}
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	private void saveFile()
	{
		executeOtherThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Writes all of mListData, not only the latest page, so the cache holds every
					// page loaded so far.
					CWSystem.setSerializableObject(filePath, mListData);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, 1);
	}

	private void notifyData()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
		// Advances to the next page before requesting it; getDataList's failure callback lowers
		// mPage again.
		mPage++;
		getDataList(mPage, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initTab.
		EventBus.getDefault().unregister(this);
	}
}
