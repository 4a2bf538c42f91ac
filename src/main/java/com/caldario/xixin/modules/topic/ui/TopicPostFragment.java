/*
 * Shows one tab of a topic's posts in a pull-to-refresh list, either all posts or hot posts
 * depending on the type packed into the arguments by newInstance. findTabViews reads those
 * arguments and picks a cache file per user and topic. loadTabData then loads that cached list on
 * a worker thread and requests page 0 from the server. A refresh resets the page to 0 and replaces
 * the list, while load-more advances the page and appends to it. Each server update is written
 * back to the cache and pushed to the adapter, and list scrolling is forwarded to mScrollTabHolder
 * along with this tab's position.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Topic;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicPostFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;

    private View mNoData;

    private ViewGroup mView;

    private TopicPostAdapter mAdapter;

    /**
     * The adapter is built on this same list, so it is only changed in place (clear, addAll,
     * remove) and never reassigned; notifyData then makes the adapter redraw it.
     */
    private List<TopicPost> mListData = new ArrayList<TopicPost>();

    /**
     * 1 selects all posts and 2 selects hot posts; any other value leaves filePath null and makes
     * getTopicPostList only hide the progress bar.
     */
    private int topicPostType;

    private Topic mTopic;

    private String filePath;

    private int mPosition;

    private Bundle data;

    /**
     * Page number for the next request: 0 for the first load and for refresh, and raised by one on
     * each load-more.
     */
    private int index = 0;

    private ImageView writeTopicIv;

    /**
     * The bundle keys written here must match the ones findTabViews reads back.
     */
    public static Fragment newInstance(int position, int topicPostType, Topic topic) {
        Fragment f = new TopicPostFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("topic_type", topicPostType);
        b.putSerializable("topic_data", topic);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int setTabView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        mView = (ViewGroup) rootView.findViewById(R.id.topic_container);
        mNoData = rootView.findViewById(R.id.iv_no_data_bg);
        // The placeholder becomes list position 0, which adjustScroll relies on when it checks
        // getFirstVisiblePosition and scrolls to item 0.
        View fixHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder,
                mListView, false);
        mListView.addHeaderView(fixHeader);

        writeTopicIv = (ImageView) rootView.findViewById(R.id.write_topic_iv);
        writeTopicIv.setVisibility(View.VISIBLE);

        // If the bundle exists but has no "topic_type", the type defaults to 1; with no bundle at
        // all it stays 0 and mTopic stays null.
        data = getArguments();
        if (data != null) {
            topicPostType = data.getInt("topic_type", 1);
            mPosition = data.getInt("position");
            mTopic = (Topic) data.getSerializable("topic_data");
        }

        // 1 = all posts, 2 = hot posts
        if (topicPostType == 1)
            filePath = TopicConstants.getTopicPostPath(getUserInfo().getUserId(), mTopic.getId());
        else if (topicPostType == 2)
            filePath = TopicConstants.getTopicPostHotPath(getUserInfo().getUserId(),
                    mTopic.getId());
    }

    @Override
    protected void initTab() {

    }

    @Override
    protected void loadTabData() {
        // The cached list and page 0 from the server are both requested here, and each replaces
        // the contents of mListData when it arrives.
        index = 0;
        readLocalData();
        getTopicPostList(index, true);
    }

    @Override
    protected void initTabEvent() {
        // notifyData skips its call while this adapter does not exist yet.
        mAdapter = new TopicPostAdapter(getActivity(), mListData, topicPostType);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // mPosition tells the holder which tab produced the scroll.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount, mPosition);
            }
        });
        writeTopicIv.setOnClickListener(clickListener);
    }

    @Override
    public void onRefresh() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void onLoadMore() {
        // The index is raised before the request, so with the default load the first load-more
        // asks for page 1.
        index++;
        getTopicPostList(index, false);
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        if (getActivity() != null && getActivity() instanceof TopicPostActivity) {
            ((TopicPostActivity) getActivity())
                    .showMiddleProgressBar(((TopicPostActivity) getActivity()).title);
        }
        // Type 2 uses the hot-posts request and type 1 uses the by-topic request; both callbacks
        // below handle results the same way.
        if (topicPostType == 2) {
            TopicRequestUtil.getHostTopicPost(getActivity(), mTopic.getId(), page,
                    new BaseDao.BaseCallBack() {

                        @Override
                        public void failed(int requestCode, Object error) {
                            super.failed(requestCode, error);
                            if (getActivity() != null
                                    && getActivity() instanceof TopicPostActivity) {
                                ((TopicPostActivity) getActivity()).hideMiddleProgressBar();
                            }
                            // On failure both the load-more and refresh indicators are stopped,
                            // because either one may have started this request.
                            mListView.stopLoadMore();
                            mListView.stopRefresh();
                        }

                        @Override
                        public void success(Object data, int requestCode) {
                            super.success(data, requestCode);

                            if (getActivity() != null
                                    && getActivity() instanceof TopicPostActivity) {
                                ((TopicPostActivity) getActivity()).hideMiddleProgressBar();
                            }
                            List<TopicPost> topicList = (List<TopicPost>) data;
                            // A null result ends load-more with no further pages and leaves the
                            // list as it was.
                            if (topicList == null) {
                                mListView.stopLoadMore(false);

                            } else {
                                mListView.stopRefresh();
                                mNoData.setVisibility(View.GONE);

                                // An empty first page shows the no-data image and turns off both
                                // pull-to-refresh and load-more; a non-empty page replaces the
                                // list, and any load-more result is appended.
                                if (isRefresh) {
                                    if (topicList.size() == 0) {
                                        mNoData.setVisibility(View.VISIBLE);
                                        mListView.stopLoadMore(false);
                                        mListView.setPullRefreshEnable(false);
                                    } else {
                                        setmListData(topicList);
                                    }
                                } else {
                                    addTopicList(topicList);
                                }

                                // a full page of 10 means more may follow
                                if (topicList.size() == 10) {
                                    mListView.stopLoadMore(true);
                                } else {
                                    mListView.stopLoadMore(false);
                                }
                            }
                        }
                    });
        } else if (topicPostType == 1) {
            TopicRequestUtil.getTopicPostByTopicId(getActivity(), mTopic.getId(), page,
                    new BaseDao.BaseCallBack() {
                        @Override
                        public void failed(int requestCode, Object error) {
                            super.failed(requestCode, error);
                            if (getActivity() != null
                                    && getActivity() instanceof TopicPostActivity) {
                                ((TopicPostActivity) getActivity()).hideMiddleProgressBar();
                            }
                            mListView.stopLoadMore();
                            mListView.stopRefresh();
                        }

                        @Override
                        public void success(Object data, int requestCode) {
                            super.success(data, requestCode);

                            if (getActivity() != null
                                    && getActivity() instanceof TopicPostActivity) {
                                ((TopicPostActivity) getActivity()).hideMiddleProgressBar();
                            }
                            List<TopicPost> topicList = (List<TopicPost>) data;
                            if (topicList == null) {
                                mListView.stopLoadMore(false);
                            } else {
                                mNoData.setVisibility(View.GONE);
                                mListView.stopRefresh();
                                if (isRefresh) {
                                    if (topicList.size() == 0) {
                                        mNoData.setVisibility(View.VISIBLE);
                                        mListView.stopLoadMore(false);
                                        mListView.setPullRefreshEnable(false);
                                    } else {
                                        setmListData(topicList);
                                    }
                                } else {
                                    addTopicList(topicList);
                                }

                                if (topicList.size() == 10) {
                                    mListView.stopLoadMore(true);
                                } else {
                                    mListView.stopLoadMore(false);
                                }
                            }
                        }
                    });
        } else if (getActivity() != null && getActivity() instanceof TopicPostActivity) {
            ((TopicPostActivity) getActivity()).hideMiddleProgressBar();
        }
    }

    /**
     * Replaces the shown list, rewrites the cache file and redraws.
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        saveFile();
        notifyData();
    }

    /**
     * Appends a further page; the whole accumulated list is saved, not just the new page.
     */
    private void addTopicList(List<TopicPost> topicLists) {
        mListData.addAll(topicLists);
        saveFile();
        notifyData();
    }

    /**
     * Removes the first element equal to topicPost, as defined by TopicPost.equals, and redraws;
     * null is ignored.
     */
    public void updateTopicList(TopicPost topicPost) {
        if (topicPost != null) {
            mListData.remove(topicPost);
            notifyData();
        }
    }

    /**
     * Puts topicPost in the slot of an equal element so that the updated object keeps its place.
     * Example: for [A, B, C] where B2 equals B, lastIndexOf gives 1, remove drops B, and add gives
     * [A, B2, C]. If no element is equal, the index is -1 and the list is unchanged.
     */
    public void replaceTopicList(TopicPost topicPost) {
        if (topicPost != null) {

            int index = mListData.lastIndexOf(topicPost);
            mListData.remove(topicPost);
            if (index != -1) {
                mListData.add(index, topicPost);
            }

            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView != null) {
            // A zero scroll height while the list is already past its placeholder header leaves
            // the list where it is; otherwise item 0 is placed scrollHeight pixels from the top.
            if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
                return;
            }

            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

    /**
     * Deserializes the cached list on a worker thread and applies it on the UI thread; read or
     * class errors are only printed, and the list keeps its current contents.
     */
    private void readLocalData() {
        executeOtherThread(new Runnable() {

            @Override
            public void run() {
                try {
                    final List<TopicPost> tempList = (List<TopicPost>) CWSystem
                            .getSerializableObject(filePath);
                    // getActivity() is null once the fragment is detached, and then the cached
                    // list is not applied.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mListData.clear();
                            mListData.addAll(tempList);
                            notifyData();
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

    /**
     * Serializes mListData to filePath on a worker thread.
     */
    public void saveFile() {
        executeOtherThread(new Runnable() {

            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, mListData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    /**
     * In the shown code only writeTopicIv is registered with this listener; tapping it opens the
     * post-writing screen for mTopic.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.study_avatar:
                    TopicJumpManager.jumpToStudyDynamicPersonActivity(getActivity(), getUserInfo(),
                            R.string.go_back);
                    break;
                case R.id.write_topic_iv:
                    TopicJumpManager.jumpToWriteTopicPostActivity(getActivity(), mTopic, R.string.space);
                    break;
                default:
                    break;
            }

        }
    };
}
