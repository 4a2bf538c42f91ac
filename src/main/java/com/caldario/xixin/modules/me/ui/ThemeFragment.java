/*
 * Loads themes page by page through SysSettingRequestUtil.getTheme and shows them in a
 * pull-to-refresh list. onRefresh resets mPage to 0 and onLoadMore advances it, and both then call
 * getTheme. Its callback replaces the list for page 0 or appends to it otherwise, and decides from
 * the page size whether more can be loaded. A failed request steps mPage back. The adapter cast
 * requires the host activity to be a MyPersonalStyleActivity.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.ThemeAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.bean.Theme;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment implements PullRefreshController.PullRefreshListener{
	
	private PullRefreshListView mListView;
	private ThemeAdapter adapter;
	private ArrayList<Theme> mDatas = new ArrayList<Theme>();
	/**
	 * Starts at 0, so the first loadData behaves like a refresh and clears any old rows.
	 */
	private int mPage;
	
	@Override
	protected int setView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
	}
	
	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void init() {
		adapter = new ThemeAdapter((MyPersonalStyleActivity)getActivity(), mDatas);
		mListView.setAdapter(adapter);
		mListView.setPullRefreshListener(this);
		mListView.setPullRefreshEnable(true);
		// Load more stays off until a full page comes back.
		mListView.setPullLoadEnable(false);
	}

	@Override
	protected void loadData() {
		getTheme();
	}
	
	private void getTheme(){
		// The progress bar is only shown when the host is a BaseFragmentActivity; other hosts just
		// get the list.
		if (getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));//加载个性风格...
		}
		SysSettingRequestUtil.getTheme(mPage, new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				
				if (null != getActivity() && getActivity() instanceof BaseFragmentActivity) {
					// Hiding the bar is posted to the UI thread, and getActivity is checked again
					// inside because the fragment may be detached by the time the Runnable runs.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (null != getActivity() && getActivity() instanceof BaseFragmentActivity) {
								((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
							}
						}
					});
				}
				
				List<Theme> list = (ArrayList<Theme>) data;
				if(list != null && list.size() > 0){
					if (mPage==0) {
						mDatas.clear();
					}
					mDatas.addAll(list);
					adapter.notifyDataSetChanged();
					mListView.stopRefresh();
					// A full page of 10 is taken to mean more rows exist: 10 items enables load
					// more and shows the footer, while 7 disables it and hides the footer.
					if(list.size() == 10){
						mListView.setPullLoadEnable(true);
						mListView.showFooter();
					}else{
						mListView.setPullLoadEnable(false);
						mListView.hideFooter();
					}
				}else{
					mListView.stopLoadMore();
				}
			}
			
			
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				// Undoes onLoadMore's increment so the next load more asks for the same page
				// again, e.g. a failed page 2 drops back to 1 and the retry requests 2; page 0
				// never goes negative.
				if (mPage > 0) {
					mPage--;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				if (null != getActivity() && getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		getTheme();
	}

	@Override
	public void onLoadMore() {
		mPage++;
		getTheme();
	}
	
}
