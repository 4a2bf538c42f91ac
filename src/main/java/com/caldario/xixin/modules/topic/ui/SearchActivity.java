/*
 * Searches topic posts by the text in the search field and lists them in a pull-to-refresh list.
 * The list's header holds up to two rows of hot search words. Search box actions, the search
 * buttons, hot-word taps and pull gestures all reset or advance the shared page counter and
 * isRefresh flag, then call searPostByText. Its callback uses isRefresh to replace or append to
 * dataList, the list the adapter reads. Hot words are fetched when data first loads and again on
 * each pull-to-refresh, and list videos are released on scroll and when the activity pauses.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.HotSearch;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
	/**
	 * Zero-based page of search results to request: reset to 0 for a new search and incremented
	 * for load-more.
	 */
	private int page;
	private PullRefreshListView mListView;
	private StudyDynamicAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
	 * the field must keep pointing at the same instance.
	 */
	private List<TopicPost> dataList = new ArrayList<TopicPost>();

	private ImageButton ibSearch;
	private LinearLayout llHotSearch1;
	private LinearLayout llHotSearch2;
	private EditText etSearch;
	private TextView tvSearchCancel;
	private TextView tvSearch;
	private View headView;
	/**
	 * Read in the search callback to choose between replacing the list (true) and appending a page
	 * (false).
	 */
	private boolean isRefresh;

	@Override
	protected int setView() {
		return R.layout.activity_topic_search;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
		ibSearch = (ImageButton) findViewById(R.id.ib_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		tvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
		tvSearch = (TextView) findViewById(R.id.tv_search);

		// The header is added here, before init sets the adapter, so list position 0 is this
		// header and post rows start at getHeaderViewsCount().
		headView = View.inflate(this, R.layout.head_search_topic_post, null);
		llHotSearch1 = (LinearLayout) headView.findViewById(R.id.ll_hot_search1);
		llHotSearch2 = (LinearLayout) headView.findViewById(R.id.ll_hot_search2);
		mListView.addHeaderView(headView);

	}

	@Override
	protected void init() {
		hideTitleBar();
		// Both hot-word rows stay hidden until getHotSearch returns at least one word.
		llHotSearch1.setVisibility(View.GONE);
		llHotSearch2.setVisibility(View.GONE);
		ibSearch.setOnClickListener(clickListener);
		tvSearchCancel.setOnClickListener(clickListener);
		tvSearch.setOnClickListener(clickListener);
		mAdapter = new StudyDynamicAdapter(this, dataList, false);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Turns the list position into a dataList index by subtracting the header count;
				// with one header, position 1 maps to index 0. Taps on the header fall outside the
				// range and are ignored.
				if (position - mListView.getHeaderViewsCount() < dataList.size() && position - mListView.getHeaderViewsCount() >= 0) {
					lockClick();
					TopicJumpManager.jumpToTopicPostDetailActivity(SearchActivity.this, dataList.get(position - mListView.getHeaderViewsCount()), 0,
							R.string.space);
				}

			}

		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount,mListView.getHeaderViewsCount());
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts either the keyboard's search action or an Enter key event, and event can
				// be null for plain IME actions, hence the null check; returning true consumes the
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					tvSearchCancel.setVisibility(View.VISIBLE);
					page = 0;
					isRefresh = true;
					searPostByText();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * The search icon and the search text both start a fresh search from page 0; the cancel text
	 * closes the activity.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {

			switch (v.getId()) {
			case R.id.ib_search:
			case R.id.tv_search:
				page = 0;
				isRefresh = true;
				searPostByText();
				break;
			case R.id.tv_search_cancel:
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {
		// Only the hot words load on start; no post search runs until the user submits text.
		isRefresh = true;
		getHotSearch();
	}

	@Override
	public void recycleResource() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		KHBVideoPlayer.releaseAllVideos();
	}

	private void getHotSearch() {
		TopicRequestUtil.getHotSearch(0, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// Hot words fill the first row's TextViews in order and stop when the words run
				// out; each view keeps its word as a tag so a tap can copy it into the search
				// field.
				final List<HotSearch> stringList = (List<HotSearch>) data;
				if (stringList.size() > 0) {
					llHotSearch1.setVisibility(View.VISIBLE);

					for (int i = 0; i < llHotSearch1.getChildCount(); i++) {
						if (i < stringList.size()) {
							final TextView temp = (TextView) llHotSearch1.getChildAt(i);

							temp.setText(stringList.get(i).getWords());
							temp.setTag(stringList.get(i).getWords());
							temp.setOnClickListener(new XixinOnClickListener() {

								@Override
								public void avertRepeatOnClick(View v) {
									etSearch.setText((String) temp.getTag());
									// Starts a new search from page 0, replacing the list.
									page = 0;
									isRefresh = true;
									searPostByText();
								}
							});
						} else {
							break;
						}
					}
					// The second row is shown only when there are more words than the first row
					// has children, and it reads words from index 4 onward; with 6 words its first
					// two views get words 4 and 5.
					if (stringList.size() > llHotSearch1.getChildCount()) {
						llHotSearch2.setVisibility(View.VISIBLE);

						for (int i = 0; i < llHotSearch2.getChildCount(); i++) {
							if (i + 4 < stringList.size()) {
								final TextView temp = (TextView) llHotSearch2.getChildAt(i);
								temp.setText(stringList.get(i + 4).getWords());
								temp.setTag(stringList.get(i + 4).getWords());
								temp.setOnClickListener(new XixinOnClickListener() {
									@Override
									public void avertRepeatOnClick(View v) {
										etSearch.setText((String) temp.getTag());
										page = 0;
										isRefresh = true;
										searPostByText();
									}
								});
							} else {
								break;
							}
						}
					}
				}
			}
		});
	}

	private void searPostByText() {
		// The prompt toast appears only when the field or its text is null; whitespace-only input
		// is trimmed and still sent as the query.
		if (etSearch != null && etSearch.getText() != null) {
			String text = etSearch.getText().toString().trim();
			TopicRequestUtil.searchTopicPostByText(page, text, new BaseDao.BaseCallBack() {

				@Override
				public void failed(int errCode, Object data) {
					super.failed(errCode, data);
					mListView.stopLoadMore();
					mListView.stopRefresh();
					// A failed load-more gives back the page it advanced to, so the next pull asks
					// for the same page; a failed refresh leaves page at 0.
					if (!isRefresh && page > 0) {
						page--;
					}
				}

				@Override
				public void success(Object data, int requestCode) {
					super.success(data, requestCode);
					List<TopicPost> topicList = (List<TopicPost>) data;
					if (topicList != null) {
						mListView.stopRefresh();
						if (isRefresh) {
							// A refresh replaces the list even when the result is empty, which
							// clears old results, then turns load-more off and shows the
							// nothing-found toast.
							setmListData(topicList);
							if (topicList.isEmpty()) {
								mListView.stopLoadMore(false);
								showToastAlert("没有搜到相关帖子");
							}
						} else {
							addTopicList(topicList);
						}
						// Exactly 10 results count as a full page and stopLoadMore gets true; any
						// shorter page, such as 7, passes false.
						if (topicList.size() == 10) {
							mListView.stopLoadMore(true);

						} else {
							mListView.stopLoadMore(false);
						}
					} else {
						mListView.stopLoadMore(false);
					}
				}
			});
		} else {
			showToastAlert("输入搜索关键字");
		}
	}

	private void setmListData(List<TopicPost> topicLists) {
		// Clears and refills the list rather than assigning a new one, since the adapter holds
		// this same instance.
		dataList.clear();
		dataList.addAll(topicLists);
		notifyData();

	}

	private void addTopicList(List<TopicPost> topicLists) {
		// Empty or null pages are skipped, so the adapter is not notified for nothing.
		if (topicLists != null && topicLists.size() > 0) {
			dataList.addAll(topicLists);
			notifyData();
		}
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the hot words as well as running the current text again from
		// page 0.
		page = 0;
		isRefresh = true;
		getHotSearch();
		searPostByText();
	}

	@Override
	public void onLoadMore() {
		// The page counter increases before the request and is rolled back if the request
		// fails.
		page++;
		isRefresh = false;
		searPostByText();
	}
}
