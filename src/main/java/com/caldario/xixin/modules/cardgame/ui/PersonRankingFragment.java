/*
 * Shows a paged ranking list of Arena entries, with a header row for the current user's own rank
 * taken from the host DreamArenaActivity. loadTabData and pullToRefresh start again from page 0
 * and replace the list, while onLoadMore moves to the next page and appends to it. Every response,
 * whether it succeeds or fails, ends in refreshComplete, which passes the call on to the host when
 * it is a DreamArenaActivity.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.MatchingAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PersonRankingFragment extends ScrollayoutHolderFragment implements
		PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListView;
	private View headView;
	private MatchingAdapter mAdapter;
	/**
	 * Backing list handed to the adapter and changed in place, so the adapter only needs to be
	 * notified.
	 */
	private List<Arena> mListData = new ArrayList<Arena>();
	private int page;
	/**
	 * Decides whether the next response replaces the list (true) or is appended to it (false).
	 */
	private boolean isRefresh;
	private SimpleDraweeView advIcon;
	private ImageView ivGanglevel;
	private TextView tvName;
	private TextView tvTotalCount;
	private TextView tvGoTo;
	private TextView tvJbCount;
	private TextView tvIndex;
	private ImageView ivChallenge;

	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View view) {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.pull_refresh_list_lv);
		// The header holds the current user's own row and sits above the ranked entries.
		headView = View.inflate(getActivity(),
				R.layout.head_bang_pai_ranking_my_view, null);
		
		advIcon = (SimpleDraweeView) headView.findViewById(R.id.adv_icon);
		ivGanglevel = (ImageView) headView.findViewById(R.id.iv_ganglevel);
		tvName = (TextView) headView.findViewById(R.id.tv_name);
		tvTotalCount = (TextView) headView.findViewById(R.id.tv_total_count);
		tvJbCount = (TextView) headView.findViewById(R.id.tv_jb_count);
		tvGoTo = (TextView) headView.findViewById(R.id.tv_go_to);
		ivChallenge = (ImageView) headView.findViewById(R.id.iv_challenge);
		tvIndex = (TextView) headView.findViewById(R.id.tv_index);
		mListView.addHeaderView(headView);

	}

	@Override
	protected void initTab() {
	}

	@Override
	protected void initTabEvent() {
		mAdapter = new MatchingAdapter(getActivity(),mListData, false);
		// Load-more ends up disabled after this setup; a later page of exactly 10 entries turns it
		// on again.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setIsPullUp(false);
		mListView.setPullLoadEnable(false);
	}

	@Override
	protected void loadTabData() {
		page = 0;
		isRefresh = true;
		getNetWorkData();
	}

	@Override
	public void scrollTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getNetWorkData() {
		CardGameRequestUtil.getPersonRanking(page, new BaseDao.BaseCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<Arena> list = (List<Arena>) data;
				if (list != null) {
					mListView.stopRefresh();
					// A full page of 10 entries means more may follow; a shorter page ends loading
					// more.
					if (list.size() == 10) {
						mListView.stopLoadMore(true);
						mListView.setPullLoadEnable(true);
					} else {
						mListView.stopLoadMore(false);
					}
					if (isRefresh) {
						setListData(list);
						if (list.isEmpty()) {
							mListView.stopLoadMore(false);
						}
					} else {
						addListData(list);
					}
				} else {
					mListView.stopLoadMore(false);
				}
				refreshComplete();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				// Undoes onLoadMore's increment; example: page goes from 0 to 1, the request
				// fails, and page returns to 0, so the next load-more asks for page 1 again.
				if (!isRefresh && page > 0) {
					page--;
				}
				mListView.stopLoadMore();
				refreshComplete();
				showToastError("获取阵容失败"+data);
			}
		});
	}

	/**
	 * 设置listView数据
	 */
	private void setListData(List<Arena> listData) {
		if (mListData != null) {
			mListData.clear();
			mListData.addAll(listData);
			notifyData();
		}

		// The header is filled only when the host activity has an Arena; a position of -1 is shown
		// as blank text.
		if(getActivity() != null && getActivity() instanceof DreamArenaActivity){//刷新列表后显示自己的排名信息
			Arena mAreana = ((DreamArenaActivity)getActivity()).getArena();
			if(mAreana!=null){
				IVUtils.setImageURI(advIcon, getUserInfo().getAvatar());
				tvName.setText(getUserInfo().getUserName());
				tvTotalCount.setText("战力：" + mAreana.getValue());
				tvGoTo.setVisibility(View.GONE);
				tvJbCount.setVisibility(View.VISIBLE);
				ivChallenge.setVisibility(View.VISIBLE);
				ivGanglevel.setVisibility(View.GONE);
				tvJbCount.setText(mAreana.getJb()+"");
				tvIndex.setText(mAreana.getPos()==-1?"":mAreana.getPos()+"");
				tvIndex.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addListData(List<Arena> listData) {
		if (mListData != null) {
			mListData.addAll(listData);
			notifyData();
		}
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}

	/**
	 * Left empty because pull-to-refresh is turned off in initTabEvent.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and is rolled back if that request fails.
		page++;
		isRefresh = false;
		getNetWorkData();
	}

	/**
	 * 通知数据集改变
	 */
	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void pullToRefresh() {
		page = 0;
		isRefresh = true;
		getNetWorkData();
	}

	@Override
	public void refreshComplete() {
		if (getActivity() != null
				&& getActivity() instanceof DreamArenaActivity) {
			
			((DreamArenaActivity) getActivity()).refreshComplete();
		}
	}
}
