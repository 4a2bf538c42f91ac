/*
 * Displays one paged vote ranking inside a scroll-tab container. initTab reads the fragment
 * arguments and binds voteRanks to a VoteAdapter. In those arguments, voteType 1 selects the
 * discussion ranking keyed by mDiscuss's id, and any other value selects the mate ranking keyed by
 * mUserInfo's user id. findTabViews must run before initTab, and initTab before loadTabData or
 * onLoadMore. Each request's callback hands its page to setData, which replaces rows on page 0 and
 * appends otherwise, keeps further loads on only after a page of at least 10 rows, and on page 0
 * tells VoteActivity whether the signed-in user is among the first three rows. Tapping a row opens
 * that student's profile.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.VoteAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.VoteRank;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class VoteTotalChatFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener{

	private PullRefreshListView mListView;
	 
	/**
	 * Defaults to 0 when there are no arguments, which selects the mate ranking.
	 */
	private int voteType;
	/**
	 * Read by getMateVotesRank, so it must be present in the arguments whenever voteType is not 1.
	 */
	private UserInfo mUserInfo;
	/**
	 * Read by getDiscussVotesRank, so it must be present whenever voteType is 1.
	 */
	private Discuss mDiscuss;
	private VoteAdapter mAdapter;
	/**
	 * The same list instance is handed to the adapter, so setData mutates it in place and then
	 * notifies; click handling indexes into it directly.
	 */
	private ArrayList<VoteRank> voteRanks = new ArrayList<VoteRank>();
	/**
	 * Zero-based page sent with every request; 0 also tells setData to discard existing rows.
	 */
	private int page;
	 
	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list; 
	}
	
	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
		View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_vote_header_placeholder, mListView, false);
		// Header views take the first list positions, so item clicks and adjustScroll offset by
		// getHeaderViewsCount().
		mListView.addHeaderView(placeHolderView);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts a list position to a voteRanks index; with two headers, position 2 is
				// row 0, and taps on headers give a negative value and are ignored.
				position = position - mListView.getHeaderViewsCount();
				if(position>-1){
					VoteRank vr = voteRanks.get(position);
					UserInfo u = vr.getStudent();
					// The signed-in user's own entry uses the int overload with 5, everyone else
					// the boolean overload with false.
					if (u.getUserId() == getUserInfo().getUserId()) {
						StudyMateJumpManager.jumpToStudyMateInfo(
								getActivity(), u, 5);
					} else {
						StudyMateJumpManager.jumpToStudyMateInfo(
								getActivity(), u, false);
					}
				}
			} 
		});  
	}

	@Override
	protected void initTab() {
		Bundle data = getArguments();
		if(data!=null){
			voteType =	data.getInt("INTENT_FLAG_TYPE");
			mUserInfo = (UserInfo) data.getSerializable("INTENT_FLAG_OBJ");
			mDiscuss = (Discuss) data.getSerializable("INTENT_FLAG_CONTENT");
		} 
		mAdapter = new VoteAdapter(getActivity(),voteRanks, 3);
		mListView.setAdapter(mAdapter);
		// Stays on until setData sees a page shorter than 10 rows or an empty one.
		mListView.setPullLoadEnable(true);
		
		//不支持下拉刷新
		mListView.setPullRefreshEnable(false);
		// Routes footer load requests to onLoadMore.
		mListView.setPullRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes the scroll through with tab index 1, only when a holder has been
				// attached.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount,
							1);
			}
		});
	}

	@Override
	protected void loadTabData() {
		// Loads the current page, which is 0 on first use.
		if(voteType == 1){
			getDiscussVotesRank();
		}else{
			getMateVotesRank();
		}
	}
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// Skips re-aligning only when the header is fully collapsed and the list is already
		// scrolled past its first row; the first real item comes after the list's own refresh
		// header and the placeholder.
		if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
			// For example, a scrollHeight of 120 places the first data row 120 px below the list's
			// top edge.
			mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), scrollHeight);
		}
	}
	
	
	
	/**
	 * Left empty because initTab disables pull-down refresh.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Pages count from 0; page is incremented before the request, and a failed load
		// puts it back.
		page++;
		if(voteType == 1){
			getDiscussVotesRank();
		}else{
			getMateVotesRank();
		}
	}
	
	private void getDiscussVotesRank() {
		// The progress bar is shown only when the host is a BaseFragmentActivity; both callbacks
		// hide it under the same check.
		if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
		((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.vote));
		TopicRequestUtil.getDiscussVotesRank(page, mDiscuss.getId(), "tag",
				new BaseDao.BaseCallBack() {
					

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
						// Failure ends the footer and refresh spinners and puts the page back; the
						// list keeps its current rows.
						mListView.stopLoadMore();
						mListView.stopRefresh();
						// Rolls back the increment from onLoadMore so the next load retries the
						// same page; a failed page 2 leaves page at 1, and the next onLoadMore
						// asks for 2 again, while a failure on page 0 keeps 0.
						if (page > 0) {
							page--;
						}
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
						setData(data);
					}
		});
	}
	 
	private void getMateVotesRank() {
		if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
		((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.vote));
		TopicRequestUtil.getMateVotesRank(page, mUserInfo.getUserId(), "tag",
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (page > 0) {
							page--;
						}
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
						setData(data);
					}
		});
	}
	
	/**
	 * Expects data to be a List of VoteRank; page 0 clears voteRanks before the emptiness check,
	 * so an empty first page leaves the list empty.
	 */
	@SuppressWarnings("unchecked")
	private void setData(Object data) {
		List<VoteRank> temp = (List<VoteRank>) data;
		if (page == 0) {
			voteRanks.clear();
		}
		if (temp != null && temp.size() > 0) {
			voteRanks.addAll(temp);
			// Scans only indexes 0 to 2, because of the break at i == 2, for the host's user id;
			// with the user at index 3, isShow stays false.
			if(page == 0){
				boolean isShow =false;
				for(int i=0;i<voteRanks.size();i++){
					UserInfo u = voteRanks.get(i).getStudent();
					if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity){
						if(u.getUserId() == ((BaseFragmentActivity) getActivity()).getUserInfo().getUserId()){
							isShow =true;
						}
					}
					if (i==2){
						break;
					}
				}
				// The result only reaches the host when it is a VoteActivity.
				if(getActivity()!=null&&getActivity() instanceof VoteActivity){
					((VoteActivity) getActivity()).setChengHaoShow(isShow);
				}
			}
			mAdapter.notifyDataSetChanged();
			// 10 rows count as a full page: 10 or more keep the footer and load-more on, while 7
			// rows hide the footer and stop further loads.
			if(temp.size() >= 10){
				mListView.setPullLoadEnable(true);
				mListView.showFooter();
			}else{
				mListView.setPullLoadEnable(false);
				mListView.hideFooter();
			}
		} else {
			// A null or empty page disables load-more but leaves the footer as it was; notifying
			// still matters because page 0 may just have cleared the rows.
			mListView.setPullLoadEnable(false);
			mAdapter.notifyDataSetChanged();
		}
	}
	

}
