/*
 * Shows one student's posts within one discussion group, paged from
 * TopicRequestUtil.getTopicPostByStudent, with a header row that opens the group's own page. The
 * student is taken from "topic_post_data", else from "small_class_data", else the logged-in user,
 * and the title joins that name with the group name. mPage holds the last page asked for: refresh
 * resets it to 0, load-more increments it, and a failed load-more rolls it back. Inline videos are
 * released with KHBVideoPlayer on pause, and the visible range is handed to it on each scroll.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DiscussClassifyActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private List<TopicPost> mListData = new ArrayList<TopicPost>();
	private StudyDynamicAdapter mAdapter;
	/**
	 * Zero-based index of the last requested page, shared by onRefresh, onLoadMore and the failure
	 * rollback.
	 */
	private int mPage;
	private ImageView listNoDataLl;
	private int userId;
	private String discusId;
	private Discuss mDiscus;
	private RelativeLayout llDiscussClassify;
	private TextView tvDiscussClassify;
	private TopicPost mTopicPost;
	private SmallClass smallClass;

	private String filePath;


	@Override
	protected int setView() {
		return R.layout.activity_discuss_classify;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.listView_discuss_classify);
		listNoDataLl = (ImageView) findViewById(R.id.list_no_data_ll);
		// This header adds to getHeaderViewsCount, which the item click handler subtracts.
		View head = View.inflate(this, R.layout.activity_discuss_classify_head, null);
		llDiscussClassify = (RelativeLayout) head.findViewById(R.id.ll_discuss_classify);
		tvDiscussClassify = (TextView) head.findViewById(R.id.tv_discuss_classify);
		mListView.addHeaderView(head);

	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
				default:
					break;
				// Although default is written first, a matching case still runs; init wires this
				// listener only to the header row.
				case R.id.ll_discuss_classify:
					TopicJumpManager.jumpToTopicDiscussDetailsActivity(DiscussClassifyActivity.this, mDiscus, 2, R.string.space);
					break;
			}
		}
	};

	@Override
	protected void init() {
		mAdapter = new StudyDynamicAdapter(this, mListData, false);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		llDiscussClassify.setOnClickListener(clickListener);

	}

	@Override
	protected void initEvent() {
		// Type 3 hides the header row; any other value, including a missing extra (-1), shows it.
		int type = getIntent().getIntExtra("discuss_classify_type", -1);
		if (type == 3) {
			llDiscussClassify.setVisibility(View.GONE);

		} else {
			llDiscussClassify.setVisibility(View.VISIBLE);
		}
		// mDiscus is used below without a null check (getName, getId), so callers must pass
		// "discuss_data".
		mDiscus = (Discuss) getIntent().getSerializableExtra("discuss_data");
		mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
		smallClass = (SmallClass) getIntent().getSerializableExtra("small_class_data");
		// The order of precedence is the post's student, then the small class's student, then the
		// current user. The chosen userId is sent as studentId on every request.
		if (mTopicPost != null) {
			userId = mTopicPost.getStudent().getUserId();
			setTitleText(mTopicPost.getStudent().getUserName() + "的" + mDiscus.getName());
		} else if (smallClass != null) {
			userId = smallClass.getStudent().getUserId();
			setTitleText(smallClass.getStudent().getUserName() + "的" + mDiscus.getName());
		} else {
			userId = getUserInfo().getUserId();
			setTitleText("我的" + mDiscus.getName());
		}
		discusId = mDiscus.getId();
		tvDiscussClassify.setText("去" + mDiscus.getName() + "看看");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// The same header offset applies as in the other lists; the inflated head view is
				// one of those headers.
				if (position - mListView.getHeaderViewsCount() < mListData
						.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {

					TopicJumpManager.jumpToTopicPostDetailActivity(DiscussClassifyActivity.this, mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);

				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Runs on every scroll, passing the visible range and the header count to
				// KHBVideoPlayer.onScrollReleaseAllVideos.
				KHBVideoPlayer.onScrollReleaseAllVideos(absListView, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());

			}
		});

	}

	@Override
	protected void loadData() {
		mPage = 0;
		getRecommendTopicPost(discusId, userId, mPage, true);
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		getRecommendTopicPost(discusId, userId, mPage, true);
	}

	@Override
	public void onLoadMore() {
		mPage++;
		getRecommendTopicPost(discusId, userId, mPage, false);

	}

	@Override
	public void recycleResource() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Called on every pause, so leaving this screen always calls releaseAllVideos.
		KHBVideoPlayer.releaseAllVideos();
	}


	private void getRecommendTopicPost(String discussId, int studentId, int page, final boolean isRefresh) {
		TopicRequestUtil.getTopicPostByStudent(discussId, studentId, page, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// Rolls back the page so the next pull asks for the same one. For example, if page
				// 2 fails, mPage goes from 2 to 1 and the next onLoadMore asks for 2 again. A
				// failed refresh leaves mPage at 0.
				if (!isRefresh && mPage > 0) {
					mPage--;
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<TopicPost> topicList = (List<TopicPost>) data;
				if (topicList != null) {
					mListView.stopRefresh();
					listNoDataLl.setVisibility(View.GONE);
					if (isRefresh) {
						// An empty first page shows the no-data image and calls
						// stopLoadMore(false), leaving the old list in place.
						if (!topicList.isEmpty()) {
							setmListData(topicList);
						} else {
							listNoDataLl.setVisibility(View.VISIBLE);
							mListView.stopLoadMore(false);
						}
					} else {
						addTopicList(topicList);
					}

					// Pages hold 10 posts. A full page keeps load-more on; a short page, say 7,
					// hides the footer. If the last page holds exactly 10, one more request
					// returns an empty list, which adds nothing and then hides the footer.
					if (topicList.size() == 10) {
						mListView.setPullLoadEnable(true);
						mListView.showFooter();
					} else {
						mListView.setPullLoadEnable(false);
						mListView.hideFooter();
					}
				}
			}
		});
	}

	private void setmListData(List<TopicPost> topicLists) {
		mListData.clear();
		mListData.addAll(topicLists);
		notifyData();
	}

	private void addTopicList(List<TopicPost> topicLists) {
		// An empty or null page leaves the list untouched and skips the redraw.
		if (topicLists != null && topicLists.size() > 0) {
			mListData.addAll(topicLists);
			notifyData();
		}
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			// The no-data image follows the adapter count after each change. It overrides the GONE
			// set in success when the list ends up empty.
			if (mAdapter.getCount() == 0) {
				listNoDataLl.setVisibility(View.VISIBLE);
			} else {
				listNoDataLl.setVisibility(View.GONE);
			}
		}
	}

}
