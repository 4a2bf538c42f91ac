/*
 * Shows the discussions of one student in a pull-refresh list that sits inside a scrolling tab
 * host. initTab reads that student from the arguments, and getUserInterestDiscuss depends on it:
 * it throws if no user was passed. The reply rebuilds the shared discusses list in place, keeping
 * only entries whose student relation reports posts, and then notifies the adapter. Scroll events
 * go to the tab holder, and adjustScroll lines the list up with the scroll height the host
 * reports.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudyMateDiscussAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

/**
 * 学习同伴——话题列表页面
 */
public class StudyMateDiscussFragment extends ScrollTabHolderFragment
{
	private PullRefreshListView mListView;
	private UserInfo mUserInfo;
	/**
	 * This is the backing list handed to the adapter. It is cleared and refilled rather than
	 * replaced, so the adapter's reference stays valid.
	 */
	private ArrayList<Discuss> discusses = new ArrayList<Discuss>();
	private StudyMateDiscussAdapter mateDiscussAdapter;
	private ImageView mNoData;

	@Override
	protected int setTabView() {
		return R.layout.activity_studymate_discuss;
	}

	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
		mNoData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
		// The placeholder is inflated against the list for layout params but not attached, since
		// addHeaderView attaches it. It reserves room at the top, so item positions are offset by
		// the header count.
		final View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.study_mate_header_placeholder, mListView, false);
		mListView.addHeaderView(placeHolderView);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With one header, tapping position 1 gives pos 0, the first discussion. Tapping
				// the placeholder gives -1 and is ignored.
				int pos = position - mListView.getHeaderViewsCount();
				if(pos >= 0)
				{
					Discuss discus = discusses.get(pos);
					// The post passed on carries only the viewed student.
					TopicPost tp = new TopicPost();
					tp.setStudent(mUserInfo);
					TopicJumpManager.jumpToDiscussClassifyActivity(getActivity(), discus, tp, 4, R.string.space);
				}
			}
		});
	}

	@Override
	protected void initTab() {
		Bundle data = getArguments();
		if (data != null) {
			mUserInfo = (UserInfo) data.getSerializable("INTENT_FLAG_USER_INFO");
		}
		mateDiscussAdapter = new StudyMateDiscussAdapter(getActivity(), discusses);
		mListView.setAdapter(mateDiscussAdapter);
		// 滚动时一定要调用这个方法
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The holder may not be set yet, so scrolls before then are dropped.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 1);
			}
		});
	}

	@Override
	protected void loadTabData() {
		getUserInterestDiscuss();
	}

	private void getUserInterestDiscuss() {
		TopicRequestUtil.getUserInterestDiscuss(mUserInfo.getUserId(), new BaseDao.BaseCallBack()
		{
			@SuppressWarnings("unchecked")
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// The list is cleared before the null check, so an empty or null reply empties the
				// shown list, and the adapter is notified in either case.
				discusses.clear();
				ArrayList<Discuss> temp = (ArrayList<Discuss>) data;
				if(data != null && temp.size() > 0)
				{
					for(int i=0; i<temp.size(); i++)
					{
						Discuss d = temp.get(i);
						DiscussAndStudentRelation dsr = d.getDbStudent();
						// Only discussions the student has posted in are kept. For example, if the
						// relations report posts 2, 0 and 5, two rows are shown.
						if(dsr.getPosts() != 0)
							discusses.add(d);
					}
				}
				mateDiscussAdapter.notifyDataSetChanged();
			}

			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView != null) {
			// When the host reports 0 and the list is already past its first row, the position is
			// left alone. Otherwise row 0 is placed scrollHeight pixels from the top; for example,
			// 120 puts the placeholder 120 px down.
			if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
				return;
			}
			mListView.setSelectionFromTop(0, scrollHeight);
		}
	}
}
