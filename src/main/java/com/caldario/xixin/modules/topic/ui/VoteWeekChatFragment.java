/*
 * Shows the weekly vote ranking as a paged list in a scroll-tab container, loading either a
 * discussion's ranking or a user's mate ranking depending on the voteType argument. Views come
 * from findTabViews, arguments and the adapter from initTab, and the first request from
 * loadTabData, so that order must hold; later pages come through onLoadMore. Every request
 * callback hides the host's progress bar. On success, the callback passes the rows to setData,
 * whose page-0 pass reports to VoteActivity whether the signed-in user ranks in the first three.
 * getDiscussVotesRank and getMateVotesRank are public, so another class can also trigger a load of
 * the current page.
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

/**
 * Vote week fragment
 */
public class VoteWeekChatFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener{

	/**
	 * Same as the total tab except: adapter style 0, tag "", and scroll tab index 0.
	 */
	private PullRefreshListView mListView;
	 
	/**
	 * 1 means discussion ranking; missing arguments leave it 0, which selects the mate ranking.
	 */
	private int voteType;
	/**
	 * Its user id keys getMateVotesRank, so it must be supplied when voteType is not 1.
	 */
	private UserInfo mUserInfo;
	/**
	 * Its id keys getDiscussVotesRank, so it must be supplied when voteType is 1.
	 */
	private Discuss mDiscuss;
	private VoteAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter; rows are cleared or appended here and then shown through
	 * notifyDataSetChanged.
	 */
	private ArrayList<VoteRank> voteRanks = new ArrayList<VoteRank>();
	/**
	 * Current zero-based page; onLoadMore raises it before a request and a failure lowers it
	 * again.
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
		// This header shifts every data row down by one more position, which onItemClick and
		// adjustScroll account for through getHeaderViewsCount().
		mListView.addHeaderView(placeHolderView);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting the header count maps list positions to voteRanks indexes; with two
				// headers, tapping position 4 opens row 2.
				position = position - mListView.getHeaderViewsCount();
				if(position>-1){
					VoteRank vr = voteRanks.get(position);
					UserInfo u = vr.getStudent();
					// The user's own entry opens with the int argument 5, other students with
					// false.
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
		mAdapter = new VoteAdapter(getActivity(),voteRanks, 0);
		mListView.setAdapter(mAdapter);
		// Load-more starts enabled; setData switches it off after a short or empty page.
		mListView.setPullLoadEnable(true);
		
		//不支持下拉刷新
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Forwards each scroll to the holder, when one is attached, tagged with tab index
				// 0.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount,
							0);
			}
		});
	}

	@Override
	protected void loadTabData() {
		// Same dispatch as onLoadMore but without advancing page.
		if(voteType == 1){
			getDiscussVotesRank();
		}else{
			getMateVotesRank();
		}
	}
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
			// Realigns the first item below the headers (the list's own refresh header and the
			// placeholder), offset by scrollHeight.
			mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), scrollHeight);
		}
	}
	/**
	 * Nothing to do, since pull-down refresh is disabled in initTab.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// page advances before the request and is rolled back on failure.
		page++;
		if(voteType == 1){
			getDiscussVotesRank();
		}else{
			getMateVotesRank();
		}
	}
	
	/**
	 * Shows the progress bar only for a BaseFragmentActivity host and requests the current page
	 * with an empty tag.
	 */
	public void getDiscussVotesRank() {
		if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
		((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.vote));
		TopicRequestUtil.getDiscussVotesRank(page, mDiscuss.getId(), "",
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
						((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
						mListView.stopLoadMore();
						mListView.stopRefresh();
						// A failed page 0 stays 0; a failed page 3 goes back to 2, so the next
						// onLoadMore requests 3 again.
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
	 
	public void getMateVotesRank() {
		if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity)
		((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.vote));
		// Requires mUserInfo, which initTab reads from the arguments.
		TopicRequestUtil.getMateVotesRank(page, mUserInfo.getUserId(), "",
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
	 * Replaces rows on page 0 and appends otherwise; a first page of 10 rows followed by a second
	 * of 4 leaves 14 rows with load-more off.
	 */
	@SuppressWarnings("unchecked")
	private void setData(Object data) {
		List<VoteRank> temp = (List<VoteRank>) data;
		if (page == 0) {
			voteRanks.clear();
		}
		if (temp != null && temp.size() > 0) {
			voteRanks.addAll(temp);
			if(page == 0){
				boolean isShow =false;
				// Stops after index 2, so only the first three rows are compared with the host's
				// user id.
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
				// Sent only when the host is a VoteActivity; later pages never change it.
				if(getActivity()!=null&&getActivity() instanceof VoteActivity){
					((VoteActivity) getActivity()).setChengHaoShow(isShow);
				}
			}
			mAdapter.notifyDataSetChanged();
			// A page of at least 10 rows is taken as full and keeps the footer; fewer rows hide it
			// and end loading.
			if(temp.size() >= 10){
				mListView.setPullLoadEnable(true);
				mListView.showFooter();
			}else{
				mListView.setPullLoadEnable(false);
				mListView.hideFooter();
			}
		} else {
			// For a null or empty result there are no more loads, and the adapter is notified in
			// case page 0 just emptied the list.
			mListView.setPullLoadEnable(false);
			mAdapter.notifyDataSetChanged();
		}
	}
	
}
