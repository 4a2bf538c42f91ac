/*
 * Shows a paged list of posts of kind "chengji", either for one student (taken from the fragment's
 * arguments) or for everyone, laid out two posts per list row. loadData first shows cached posts
 * read from a per-student file, then asks for page 0. Pull-to-refresh reloads page 0 and replaces
 * the list, and the cache is rewritten from it. Load-more appends the next page. Every change to
 * the flat post list is regrouped into pairs in the list the adapter reads, and an empty-state
 * image shows when nothing is left.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ResultsPageAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ResultsFragment extends TalkAfterClassBaseFragment  {
    private PullRefreshListView mListView;
    private ImageView ivNoDataBg;

    /**
     * Built in initEvent around dataList, so dataList must be refilled in place, never reassigned,
     * for the adapter to see changes.
     */
    private ResultsPageAdapter mAdapter;

    /**
     * Flat list of all loaded posts, in order; dataFormat pairs it into dataList.
     */
    private List<TopicPost> mListData = new ArrayList<>();
    /**
     * One entry per list row, each holding one or two posts.
     */
    private List<List<TopicPost>> dataList = new ArrayList<>();

    /**
     * Zero-based page index of the most recent request; refresh resets it to 0.
     */
    private int page = 0;

    /**
     * Read from the "user_id" argument; 0 or less means the general, non-student request is used.
     */
    private int mStudentId;

    /**
     * Cache file for this student's posts; it must be set before any setmListData call saves to
     * it.
     */
    private String filePath;

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_dynamic_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);

        ivNoDataBg = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
    }

    @Override
    protected void initEvent() {
        mAdapter = new ResultsPageAdapter(getActivity(), dataList);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void init() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the id stays 0, so the general post list is loaded.
            mStudentId = getArguments().getInt("user_id");
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);  //在onDestroy方法中取消对象注册

    }

    @Override
    protected void loadData() {
        // Set first because the read callback below saves through setmListData using this path.
        filePath = TopicConstants.getResultsPostPath(mStudentId);

        // Cached posts appear before the network reply. They also pass through setmListData, which
        // writes them back to the same file.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
            @Override public void readSuccess(List<TopicPost> topicPosts) {
                setmListData(topicPosts);
            }
        });

        // The network page 0 then replaces whatever the cache showed.
        getTopicPostList(page, true);
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    /**
     * Any page loaded so far is dropped once the reply replaces the list.
     */
    @Override public void onRefresh() {
        page = 0;
        getTopicPostList(page, true);
    }

    @Override public void onLoadMore() {
        // The page number goes up before the request and goes back down on failure, so a
        // failed load-more asks for that page again on the next try.
        page ++;
        getTopicPostList(page, false);
    }

    /**
     * Reloads when the fragment becomes visible, but only if the list is scrolled to the top. This
     * avoids yanking the user's place away, and mListView is null before the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mListView != null) {
                if (mListView.getFirstVisiblePosition() == 0) {
                    onRefresh();
                }
            }
        }
    }

    /**
     * 获取成绩帖子列表
     */
    private void getTopicPostList(int page, final boolean isRefresh) {
        // Both branches request the same kind and handle replies the same way; they differ only in
        // whether the student id is sent.
        if (mStudentId > 0) {
            TopicRequestUtil.getTopicPostByKindByStudentId(page, "chengji", mStudentId, new BaseDao.BaseCallBack() {
                @Override public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    // Only a failed load-more steps the page back, so a retry asks for the same
                    // page. A failed refresh keeps page at 0.
                    if (!isRefresh && ResultsFragment.this.page > 0) {
                        ResultsFragment.this.page--;
                    }
                }

                @Override public void success(Object data, int requestCode) {
                    super.success(data, requestCode);

                    List<TopicPost> topicList = (List<TopicPost>) data;

                    requestSuc(topicList, isRefresh);
                }
            });
        } else {
            TopicRequestUtil.getTopicPostByKind(page, "chengji", new BaseDao.BaseCallBack() {
                @Override public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    if (!isRefresh && ResultsFragment.this.page > 0) {
                        ResultsFragment.this.page--;
                    }
                }

                @Override public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    List<TopicPost> topicList = (List<TopicPost>) data;

                    requestSuc(topicList, isRefresh);
                }
            });
        }
    }

    /**
     * A null reply only ends load-more. Otherwise a refresh replaces the list and load-more
     * appends. A reply of exactly 10 posts is treated as a full page, so loading more stays
     * enabled; fewer means the end was reached.
     */
    private void requestSuc(List<TopicPost> topicList, boolean isRefresh) {
        if (topicList != null) {
            mListView.stopRefresh();

            // Hidden first; setmListData and the empty check below decide whether it shows again.
            ivNoDataBg.setVisibility(View.GONE);

            if (isRefresh) {
                setmListData(topicList);
                // An empty refresh shows the empty-state image and stops further loading.
                if (topicList.isEmpty()) {
                    ivNoDataBg.setVisibility(View.VISIBLE);
                    mListView.stopLoadMore(false);
                }
            } else {
                addTopicList(topicList);
            }

            // Example: a reply of 7 posts makes stopLoadMore(false), so pulling up no longer asks
            // for another page.
            if (topicList.size() == 10) {
                mListView.stopLoadMore(true);
            } else {
                mListView.stopLoadMore(false);
            }
        } else {
            mListView.stopLoadMore(false);
        }
    }

    /**
     * Replaces all posts and saves exactly this list to the cache file, so the cache holds only
     * the most recent first page.
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        dataFormat();
        TopicDataUtils.saveFile(filePath, topicLists);
    }

    /**
     * Appended pages are not written to the cache, and an empty page changes nothing.
     */
    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            dataFormat();
        }
    }

    /**
     * Rebuilds dataList from mListData in pairs, so row i holds posts 2i and 2i+1. Example: 5
     * posts give count 3 and the rows [0,1], [2,3], [4]; 0 posts give no rows.
     */
    private void dataFormat() {
        dataList.clear();

        int count;

        // This is the number of posts divided by two, rounded up.
        if (mListData.size() % 2 == 0) {
            count = mListData.size() / 2;
        } else {
            count = mListData.size() / 2 + 1;
        }

        for (int i = 0; i < count; i ++) {
            List<TopicPost> item = new ArrayList<>();
            if (i * 2 < mListData.size()) {
                item.add(mListData.get(i * 2));
            }
            if (i * 2 + 1 < mListData.size()) {
                item.add(mListData.get(i * 2 + 1));
            }
            dataList.add(item);
        }

        notifyData();
    }

    /**
     * Refreshes the adapter and sets the empty-state image from the adapter's row count.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        
        if (mAdapter != null && mAdapter.getCount() == 0 && ivNoDataBg != null) {
            ivNoDataBg.setVisibility(View.VISIBLE);
        } else {
            ivNoDataBg.setVisibility(View.GONE);
        }

    }

    /**
     * Double-tapping scrolls to the top and refreshes, but only when the list is not already at
     * the top.
     */
    @Override public void onDoubleClick() {
        if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
            mListView.setSelection(0);
            onRefresh();
        }
    }
}
