/*
 * Shows one tab of complaint and help posts as a pull-to-refresh list that loads ten-item pages
 * from the server. It keeps a serialized copy of the last refreshed list on disk, so earlier posts
 * can appear before the network answers. loadTabData first starts a background read of that cache
 * and then requests page 0. A refresh replaces mListData and writes a new snapshot to the cache,
 * while load-more appends to the list without saving. EventBus handlers edit the same mListData in
 * place when posts are added, liked, commented on, read or deleted elsewhere, then redraw the
 * adapter. initTab sets mType and filePath, which both the cache code and the request code use.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ComplainAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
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

public class ComplainFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private List<TopicPost> mListData = new ArrayList<TopicPost>();
    private ComplainAdapter mAdapter;
    private PullRefreshListView mListView;
    private int mPage;
    private int mPosition;
    private String title;
    private Bundle data;
    private String mType;

    private String filePath;

    /**
     * The position and type go into the arguments bundle and are read back in initTab. Without
     * arguments, initTab falls back to position 0 and type "all".
     */
    public static ComplainFragment newInstance(int position, String type) {
        ComplainFragment fragment = new ComplainFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("topic_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, and its success path replaces the list instead of
        // appending to it.
        mPage = 0;
        getRecommendTopicPost(mPage, true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and is lowered again on failure, so a failed
        // load-more asks for that page again on the next try.
        mPage++;
        getRecommendTopicPost(mPage, false);
    }

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        //兼容头部的透明用View
        View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.complain_header_placeholder, mListView, false);
        // The header adds one row before the data rows, so adapter positions are offset by
        // getHeaderViewsCount() in the click handler.
        mListView.addHeaderView(placeHolderView);
    }

    @Override
    protected void initTabEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so the header count is subtracted and the
                // result is bounds-checked. With one header, position 1 maps to mListData index 0,
                // while position 0 (the header itself) gives -1 and is ignored.
                if (position - mListView.getHeaderViewsCount() < mListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToComplainDetailActivity(getActivity(),
                            mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                }
            }
        });
        // This registration is paired with the unregister in onDestroy. Without it, none of the
        // onEventMainThread handlers below would be called.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(TopicEventFactory.AddComplaincPostStatus addComplaincPostStatus) {
        if (addComplaincPostStatus != null) {
            // Any add-post status reloads the tab from page 0 rather than inserting the new post
            // locally.
            onRefresh();
        }
    }

    public void onEventMainThread(TopicEventFactory.LikeComplainPost event) {
        if (mListData == null || event == null || event.getId() == null) {
            return;
        }
        TopicPost postId = event.getId();
        // contains and indexOf use TopicPost.equals, so the event's post only needs to be equal to
        // an entry, not the same object. The entry held in the list is the one that gets changed.
        if (mListData.isEmpty() || !mListData.contains(postId))
            return;

        TopicPost post = mListData.get(mListData.indexOf(postId));
        int isLike = event.getIsLike();
        Like like = event.getLike();
        // Only 1 counts as a like. For example, a count of 5 becomes 6 and stores the Like object,
        // while any other value takes 5 to 4 and clears the stored like.
        if (isLike == 1) {
            post.setLikesCount(post.getLikesCount() + 1);
            post.setLike(like);
        } else {
            post.setLikesCount(post.getLikesCount() - 1);
            post.setLike(null);
        }
        notifyData();
    }

    public void onEventMainThread(TopicEventFactory.CommentComplainPost event) {
        String postId = event.getId();
        // This handler matches by id string instead of equals, and it stops at the first match, so
        // at most one post's comment count goes up by one.
        for (TopicPost p : mListData) {
            if (postId.equals(p.getId())) {
                p.setCommentsCount(p.getCommentsCount() + 1);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.ReadComplainPost readComplainPost) {
        if (readComplainPost == null || readComplainPost.getTopicPost() == null) {
            return;
        }
        // Opening a post elsewhere raises that post's view count here by one.
        int index = mListData.indexOf(readComplainPost.getTopicPost());
        if (index != -1) {
            mListData.get(index).setViews(mListData.get(index).getViews() + 1);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus == null || deleteTopicPostStatus.getTopicPost() == null) {
            return;
        }

        if (mListData == null)
            return;

        // Only the first entry equal to the deleted post is removed.
        int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
        if (index != -1) {
            mListData.remove(index);
            notifyData();
        }

    }

    /**
     * Loads the cached list for this user and type on a worker thread, then hands it to
     * setmListData on the UI thread. A null or empty cache leaves the list untouched. A missing or
     * unreadable file only prints the exception, so the list stays as it is until the network
     * replies.
     */
    private void readData(){
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<TopicPost> tempList = (List<TopicPost>) CWSystem.getSerializableObject(filePath);
                        final Activity activity = getActivity();
                        // If the fragment has been detached while the file was read, the result is
                        // dropped rather than posted to a null activity.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(tempList != null && !tempList.isEmpty()){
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
    }

    @Override
    protected void initTab() {
        title = getString(R.string.complain_and_help);
        data = getArguments();
        if (data != null) {
            mPosition = data.getInt("position");
            mType = data.getString("topic_type");
        } else {
            mPosition = 0;
            mType = "all";
        }
        mAdapter = new ComplainAdapter(getActivity(), mListData, getUserInfo());
        // Load-more starts off and is only switched on by a response that holds exactly ten posts.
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
                // Scroll events are passed to the shared holder together with mPosition, along
                // with the list's own scroll values.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
            }
        });

        // The cache file is chosen by user id and type, so each user and each tab type reads and
        // writes its own file.
        filePath = TopicConstants.getComplainAndHelperPath(getUserInfo().getUserId(), mType);
    }

    @Override
    protected void loadTabData() {
        // The cache read and the page-0 request both run asynchronously and are started back to
        // back.
        readData();
        mPage = 0;
        getRecommendTopicPost(mPage, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stopAction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // The list is aligned to the given offset when the shared header has moved (scrollHeight
        // not 0) or when the list is at its top. For example, scrollHeight 0 with the first
        // visible position at 3 leaves the list where it is.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

    /**
     * Every call shows the progress bar. Both callbacks hide it again, and isRefresh decides
     * whether the result replaces the list or is appended to it.
     */
    private void getRecommendTopicPost(int page, final boolean isRefresh) {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(title);
        }
        TopicRequestUtil.getComplainTopicPost(getActivity(), page, mType, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A failed load-more rolls mPage back, so the same page is requested next time.
                // The check keeps mPage from going below 0.
                if (!isRefresh && mPage > 0) {
                    mPage--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                List<TopicPost> topicList = (List<TopicPost>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty refresh keeps the current list, which may be the cached one,
                        // instead of clearing it.
                        if (!topicList.isEmpty()) {
                            setmListData(topicList);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addTopicList(topicList);
                    }
                    // A full page of ten posts suggests there may be another page. For example, 10
                    // items enable load-more and show the footer, while 7 items disable it and
                    // hide the footer.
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

    /**
     * mListData is the list that was handed to the adapter, so it is cleared and refilled rather
     * than reassigned. Only this path writes the cache file, so the cache holds the last refresh,
     * or the last cache read, without later appended pages.
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        saveFile();
        notifyData();
    }

    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void saveFile() {
        // Because the snapshot is a separate list, later event-driven edits to mListData on the UI
        // thread do not change what is being written.
        final ArrayList<TopicPost> snapshot = new ArrayList<TopicPost>(mListData);
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A copy taken on the UI thread is serialized on a background thread.
                    CWSystem.setSerializableObject(filePath, snapshot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

}
