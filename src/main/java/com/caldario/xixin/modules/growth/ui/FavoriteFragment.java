/*
 * Shows the favorited topic posts of the user from getUserInfo in a pull-to-refresh list, fetched
 * page by page through TopicRequestUtil and cached to a serialized file whose path is built from
 * that user's id. loadTabData starts a background read of the cache, whose non-empty contents
 * replace the list, and then requests page 0. Refresh replaces the list, load-more appends to it,
 * and a page of exactly ten enables the next load. EventBus events keep mListData in step with
 * changes made elsewhere: an update event reloads from page 0, a delete event removes the matching
 * favorite, and a like event changes the count on the matching post. notifyData switches between
 * the list and the noDataLl image depending on whether mListData holds anything.
 */
package com.caldario.xixin.modules.growth.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostFavoriteAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    /**
     * The list is cleared and refilled in place, because the same object is passed to the
     * adapter's constructor and to the cache writer.
     */
    private List<TopicPostFavorites> mListData = new ArrayList<>();
    private TopicPostFavoriteAdapter mAdapter;
    private int mPage;
    /**
     * Image shown instead of the list when there is nothing to show. It is found in findTabViews
     * and switched by notifyData and by a null reply.
     */
    private ImageView noDataLl;
    private String filePath;

    /**
     * Any update event reloads the whole list from page 0. The event's contents are not read.
     */
    public void onEventMainThread(TopicEventFactory.UpdataTopicPostFavorites event) {
        if (mListData != null && event != null) {
            onRefresh();
        }
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostFavorites event) {
        // The match uses TopicPostFavorites equality through contains and indexOf. The removal is
        // not written to the cache file.
        if (mListData != null && event != null && event.getTopicPostFavorites() != null && mListData.contains(event.getTopicPostFavorites())) {
            mListData.remove(mListData.indexOf(event.getTopicPostFavorites()));
            notifyData();
        }
    }

    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (mListData != null && event != null && event.getId() != null) {
            TopicPost postId = event.getId();
            if (mListData.isEmpty()) return;
            for (int i = 0; i < mListData.size(); i++) {
                // Favorites are matched by comparing each wrapper's post id with the id of the
                // event's post, not by object equality. Only the first match is changed before the
                // loop stops.
                if (mListData.get(i).getPostId().equals(postId.getId())) {
                    TopicPost post = mListData.get(i).getPost();
                    int isLike = event.getIsLike();
                    Like like = event.getLike();
                    // An isLike of 1 adds one like and stores the Like, and any other value takes
                    // one away. A count of 3 becomes 4 or 2.
                    if (isLike == 1) {
                        post.setLikesCount(post.getLikesCount() + 1);
                        post.setLike(like);
                    } else {
                        post.setLikesCount(post.getLikesCount() - 1);
                        post.setLike(null);
                    }
                    notifyData();
                    break;
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 0, and its reply replaces the list.
        mPage = 0;
        getTopicPostFavoritesList(mPage, true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is undone if the request fails.
        mPage = mPage + 1;
        getTopicPostFavoritesList(mPage, false);
    }

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {

        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.growth_header_placeholder, mListView, false);
        // The placeholder is added as a header, so it raises the header count that onItemClick
        // subtracts.
        mListView.addHeaderView(placeHolderView);
        noDataLl = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void initTabEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header positions come first, so with one header, position 1 is index 0. Taps
                // outside 0..size-1 are ignored.
                if ((position - mListView.getHeaderViewsCount()) < mListData.size()
                        && (position - mListView.getHeaderViewsCount()) >= 0) {
                    TopicPostFavorites tpf = mListData.get(position - mListView.getHeaderViewsCount());
                    // Both the post and its favorite wrapper are passed to the detail screen.
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), tpf.getPost(), 0, false, tpf);
                }

            }
        });
    }

    private void readData() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty cache leaves the list as it is. Cached contents go
                    // through setmListData, which does not rewrite the file here.
                    final List<TopicPostFavorites> tempList = (List<TopicPostFavorites>) CWSystem.getSerializableObject(filePath);
                    // The activity can be null here if the fragment was detached while the file
                    // was being read, so it is read once and checked.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList != null && !tempList.isEmpty()) {
                                setmListData(tempList);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    @Override
    protected void initTab() {
        // Load-more starts disabled and is enabled only after a page of exactly ten arrives.
        mAdapter = new TopicPostFavoriteAdapter(getActivity(), mListData);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 1);
                }
            }
        });
        // The user id is read without a null check, so getUserInfo() must return a user by the
        // time initTab runs.
        filePath = TopicConstants.getFavoritesPath(getUserInfo().getUserId());
        // Event subscription starts here and is removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadTabData() {
        // The cache read is queued before the page 0 request so stored favorites can appear while
        // the request runs.
        readData();
        mPage = 0;
        getTopicPostFavoritesList(mPage, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // With scrollHeight 0 and the list already scrolled past row 0, nothing moves. Otherwise
        // item 0 is placed scrollHeight pixels from the top.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1 )) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

    private void getTopicPostFavoritesList(final int page, final boolean isRefresh) {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }

        TopicRequestUtil.getTopicPostFavoritesList(getActivity(), page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                // The rollback happens only when a load-more fails and mPage still equals the page
                // it asked for. If page 2 fails, mPage returns to 1. If a refresh reset mPage to 0
                // in the meantime, it stays 0.
                if (!isRefresh && mPage == page) {
                    mPage = page - 1;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                // The refresh indicator is stopped before the null check, so it also ends on a
                // null reply.
                mListView.stopRefresh();
                List<TopicPostFavorites> topicList = (List<TopicPostFavorites>) data;
                if (topicList != null) {
                    // On refresh the list is replaced even by an empty reply, which then shows the
                    // no-data image through notifyData.
                    if (isRefresh) {
                        saveFile();
                        setmListData(topicList);
                    } else {
                        addTopicList(topicList);
                    }
                    // a full page of 10 means more pages may follow
                    if (topicList.size() == 10) {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                } else {
                    // A null reply shows the no-data image but leaves the list's rows and
                    // visibility unchanged.
                    noDataLl.setVisibility(View.VISIBLE);
                    noDataLl.setImageResource(R.mipmap.sbg2);
                }
            }
        });
    }

    /**
     * Unlike addTopicList, this does not queue a cache write itself.
     */
    private void setmListData(List<TopicPostFavorites> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
    }

    private void addTopicList(List<TopicPostFavorites> topicLists) {
        // A null or empty page changes nothing and skips the cache write.
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
            saveFile();
        }
    }

    private void notifyData() {
        // Visibility is switched only after mAdapter exists. With 0 favorites, the list is hidden
        // and the image shown. With 1 or more, the reverse.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mListData != null && mListData.size() > 0) {
                noDataLl.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                noDataLl.setImageResource(R.mipmap.sbg2);
                noDataLl.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the live mListData from a worker thread. Any exception is logged, and the file keeps
     * its earlier contents.
     */
    private void saveFile() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, mListData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

}
