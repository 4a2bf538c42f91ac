/*
 * Shows one tab of ActionBankActivity as a paged list of ActionBank items that open a post detail
 * screen when tapped. The "type" argument picks the request: "dynamic" sends no user id,
 * "mydynamic" sends the current user's id, and other types send no request. On load, a cached list
 * for this user and type is shown and a first-page request is sent. Refreshes replace the list and
 * load-more appends to it, and each network result saves the whole list back to the cache. The
 * activity starts refreshes through pullToRefresh and is told when they end through
 * refreshComplete.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ActionBankDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.ActionBank;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActionBankDynamicFragment extends ScrollayoutHolderFragment
        implements PullRefreshController.PullRefreshListener {
    private int mFragmentPosition;
    private String mFragmentType;
    private Bundle data;
    public PullRefreshListView mListView;
    private ActionBankDynamicAdapter mAdapter;
    /**
     * The adapter is built over this same list, so setData mutates it in place and then notifies
     * the adapter.
     */
    private List<ActionBank> mListData = new ArrayList<>();
    /**
     * The last page requested. onLoadMore advances it and a failed load-more rolls it back.
     */
    private int mPage;
    private String filePath;
    private String title;

    /**
     * The "position" and "topic_type" keys set here are read back in initTab.
     */
    public static ActionBankDynamicFragment newInstance(int position, String type) {
        ActionBankDynamicFragment pageFragment = new ActionBankDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("topic_type", type);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initTabEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted to get the
                // data index. Taps on headers or the footer fall outside the range and are
                // ignored. For example, with one header, position 3 opens mListData item 2.
                if (position - mListView.getHeaderViewsCount() < mListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicPost topicPost = new TopicPost();
                    // Only the post id is copied into the TopicPost passed to the detail screen.
                    topicPost.setId(mListData.get(position - mListView.getHeaderViewsCount()).getPostId());
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost, 0, R.string.space);
                }
            }
        });
    }

    @Override
    protected void initTab() {
        title = getString(R.string.action_bank);
        data = getArguments();
        if (data != null) {
            mFragmentPosition = data.getInt("position");
            mFragmentType = data.getString("topic_type");
        }else {
            mFragmentPosition = 1;
            mFragmentType = "dynamic";
        }

        // The cache path combines the user id and type, so the "dynamic" and "mydynamic" tabs keep
        // separate cache files.
        filePath = TopicConstants.getActionBankPath(getUserInfo().getUserId(), mFragmentType);
        mAdapter = new ActionBankDynamicAdapter(getActivity(), mListData, getUserInfo());
        mListView.setPullLoadEnable(true);
        // The list's own pull-to-refresh is off. Refreshes arrive from the activity's shared
        // header through pullToRefresh.
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        // Load-more stays off until setData receives a page of at least 10 items.
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void loadTabData() {
        // The cached list is applied on the UI thread when its read finishes, while the first-page
        // request is sent at once.
        readData();
        getDataTask(true);
    }

    @Override
    public void scrollTop() {
        // Jumps the list to its first row. The activity calls this while its outer layout is not
        // fully scrolled.
        if (mListView != null)
            mListView.setSelection(0);
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    /**
     * Left empty. The list's own pull-refresh is disabled in initTab, so refreshes come through
     * pullToRefresh instead.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Triggered by the list footer. Requests the next page and appends it.
     */
    @Override
    public void onLoadMore() {
        getDataTask(false);
    }

    /**
     * Called from ActionBankActivity.onRefreshBegin. Reloads from the first page.
     */
    @Override
    public void pullToRefresh() {
        getDataTask();
    }

    public void getDataTask() {
        getDataTask(true);
    }

    public void getDataTask(boolean isClear) {
        if (isClear) {
            // A refresh restarts at page 0 (pages are zero-based). Load-more increments the page
            // counter, and a failed request rolls it back.
            mPage = 0;
            getDataList(mPage, true);
        } else {
            mPage += 1;
            getDataList(mPage, false);
        }
    }

    private void getDataList(int page, final boolean isRefresh) {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(title);
        }
        // Only "dynamic" and "mydynamic" send a request. For any other type, only the progress bar
        // is shown.
        if (mFragmentType.equals("dynamic")) {
            TopicRequestUtil.getActionBankDynamic(getActivity(), page, null, new BaseDao.BaseCallBack() {
                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    // Only a failed load-more rolls the counter back. For example, if loading page
                    // 2 fails, mPage goes back to 1, so the next load-more asks for page 2 again.
                    if (!isRefresh && mPage > 0) {
                        mPage--;
                    }
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    }
                    refreshComplete();
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    // Closes the activity's shared pull header whether or not the result is null.
                    refreshComplete();
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    }
                    List<ActionBank> commodityList = (List<ActionBank>) data;
                    if (commodityList != null) {
                        // Network results are saved to the cache, unlike the cached list applied
                        // in readData.
                        setData(commodityList, isRefresh, true);
                    }
                }
            });
        } else if (mFragmentType.equals("mydynamic")) {
            // Same request as the "dynamic" branch, except that the current user's id is sent as a
            // string instead of null.
            TopicRequestUtil.getActionBankDynamic(getActivity(), page, getUserInfo().getUserId() + "", new BaseDao.BaseCallBack() {
                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    if (!isRefresh && mPage > 0) {
                        mPage--;
                    }
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    }
                    refreshComplete();
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    refreshComplete();
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    }
                    List<ActionBank> commodityList = (List<ActionBank>) data;
                    if (commodityList != null) {
                        setData(commodityList, isRefresh, true);
                    }
                }
            });
        }
    }

    @Override
    public void refreshComplete() {
        if (getActivity() != null && getActivity() instanceof ActionBankActivity) {
            ((ActionBankActivity) getActivity()).refreshComplete();
        }
    }


    /**
     * Reads the cache on a worker thread. The activity is fetched again after the read, because
     * the fragment may have detached meanwhile. A null or empty cache leaves the list untouched,
     * and isSave false keeps it from being rewritten.
     */
    private void readData() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<ActionBank> tempList = (List<ActionBank>) CWSystem.getSerializableObject(filePath);
                        final android.app.Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tempList != null && !tempList.isEmpty()) {
                                    setData(tempList, true, false);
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


    /**
     * A refresh clears the list before appending, while a load-more only appends. Load-more is
     * enabled when the incoming batch has 10 or more items: a batch of 10 enables it and a batch
     * of 7 disables it. A null batch only notifies the adapter.
     */
    public void setData(List<ActionBank> commodityList, boolean isRefresh, boolean isSave) {
        if (mListData == null) {
            return;
        }
        if (isRefresh) {
            mListData.clear();
        }
        if (commodityList != null) {
            mListData.addAll(commodityList);
            if (isSave) {
                saveFile();
            }
            if (commodityList.size() >= 10) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        }
        notifyData();
    }

    /**
     * Saves the whole accumulated mListData, every loaded page, to this tab's cache path on a
     * worker thread. Exceptions are printed and swallowed.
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

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
