/*
 * Shows a paged list of small classes under one tab, with each tab keeping its own cache file
 * keyed by pageType. loadData first shows the cached list through the UI thread, then requests
 * page data with a callback. A result with exactly 10 items keeps load-more enabled and a shorter
 * one turns it off. Refresh results replace the list and are saved to the cache, while load-more
 * results are appended. A failed load-more steps page back. The latest request is kept so onPause
 * can cancel it, and a guarded item click opens the selected class.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixin.modules.topic.adapter.SmallClassRankAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SmallClassRankFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private View listNoDataLl;
    // 列表
    private PullRefreshListView mListView;

    private List<SmallClass> smallClassList = new ArrayList<SmallClass>();
    // adapter
    private SmallClassRankAdapter mAdapter;
    //页码
    private int page;
    // 请求
    private AsyncHttpRequest request;
    // 是否是刷新
    private boolean isRefresh;
    /**
     * setTopicPostList saves to the cache only while this is true; getAllSmallClassList sets it
     * before each request.
     */
    private boolean isAll = true;

    private int pageType;
    private UserInfo mUserInfo;
    private String filePath;

    private List<String> typeList;

    /**
     * position is stored as INTENT_FLAG_TYPE, which init reads as pageType; type is stored as
     * INTENT_FLAG_ACTION.
     */
    public static SmallClassRankFragment newInstance(int position, int type) {
        SmallClassRankFragment f = new SmallClassRankFragment();
        Bundle b = new Bundle();
        b.putInt("INTENT_FLAG_TYPE", position);
        b.putInt("INTENT_FLAG_ACTION", type);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        listNoDataLl = rootView.findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void init() {
        Bundle data = getArguments();
        if (data != null) {
            pageType = data.getInt("INTENT_FLAG_TYPE");
        } else {
            pageType = 0;
        }
        // Each tab gets a distinct cache file; pageType 1, for example, appends "1" to the shared
        // base path.
        filePath = TopicConstants.getAllSmallClassPath() + pageType;
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.iv_small_class_gz:
                    TopicJumpManager.jumpToCreateSmallClassChooseDiscussActivity(getActivity());
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initEvent() {
        mAdapter = new SmallClassRankAdapter(getActivity(), smallClassList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);

        //点击item跳转到小班主页
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isClickable and lockClick come from the base fragment and gate repeated taps;
                // the header offset is subtracted before indexing smallClassList.
                if (isClickable()) {
                    lockClick();
                    if ((position - mListView.getHeaderViewsCount()) < smallClassList.size() && (position - mListView.getHeaderViewsCount()) >= 0) {
                        SmallClass mSmallClass = smallClassList.get(position - mListView.getHeaderViewsCount());
                        TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mSmallClass, R.string.space);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<SmallClass>>() {
            @Override
            public void readSuccess(final List<SmallClass> smallClasses) {
                if (getActivity() != null) {
                    // The cached list is applied on the UI thread, and only while the fragment
                    // still has an activity; the network request starts right away.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopicPostList(smallClasses);
                        }
                    });
                }
            }
        });
        isRefresh = true;
        getAllSmallClassList();
    }

    private void resetData() {
        page = 0;
        isRefresh = true;
        getAllSmallClassList();
    }

    /**
     * The runnable is posted to a Handler on the calling thread with zero delay, so it runs after
     * the current message. Showing uses SHOW_FORCED, and hiding uses the view's window token.
     */
    protected void popupInputMethodWindow(View view, final boolean show) {
        final View finalView = view;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    imm.showSoftInput(finalView, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(finalView.getWindowToken(), 0);
                }
            }
        }, 0);
    }

    private void getAllSmallClassList() {
        isAll = true;
        BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Rolls back the page that onLoadMore advanced: page 2 becomes 3, the request
                // fails, and page returns to 2 so the next pull asks for page 3 again.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<SmallClass> topicPosts = (List<SmallClass>) data;
                if (topicPosts != null) {
                    mListView.stopRefresh();
                    // A full page of 10 is taken to mean more may follow; any shorter page ends
                    // load-more.
                    if (topicPosts.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty refresh result also disables pull-to-refresh, leaving the list
                        // empty with the no-data view.
                        if (topicPosts.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setTopicPostList(topicPosts);
                    } else {
                        addTopicList(topicPosts);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }
        };
        request = TopicRequestUtil.getRenQiSmallClassList(page, baseCallBack);

    }

    private void getSmallClassListByUserId() {
        // Does nothing without a user. It requests 10 classes per page for that user, handles
        // results like getAllSmallClassList, and keeps page unchanged on failure.
        if (mUserInfo != null) {
            request = TopicRequestUtil.getSmallClassListByUserId(mUserInfo.getUserId(), 10, page, new BaseDao.BaseCallBack() {

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    List<SmallClass> topicPosts = (List<SmallClass>) data;
                    if (topicPosts != null) {
                        mListView.stopRefresh();
                        if (topicPosts.size() == 10) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                        if (isRefresh) {
                            if (topicPosts.size() == 0) {
                                mListView.stopLoadMore(false);
                                mListView.setPullRefreshEnable(false);
                            }
                            setTopicPostList(topicPosts);
                        } else {
                            addTopicList(topicPosts);
                        }
                    } else {
                        mListView.stopLoadMore(false);
                    }
                }
            });
        }
    }

    /**
     * 替换班级列表。
     *
     * @param topicPosts
     */
    private void setTopicPostList(List<SmallClass> topicPosts) {
        // A null list leaves the current contents and the cache untouched.
        if (topicPosts != null) {
            smallClassList.clear();
            smallClassList.addAll(topicPosts);
            notifyData();
            if (isAll) {
                TopicDataUtils.saveFile(filePath, smallClassList);
            }
        }
    }

    /**
     * 添加话题列表。用于上拉加载
     *
     * @param topicPosts
     */
    private void addTopicList(List<SmallClass> topicPosts) {
        if (topicPosts != null) {
            smallClassList.addAll(topicPosts);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The empty-state view is shown whenever the adapter reports no items.
        if (mAdapter.getCount() == 0) {
            listNoDataLl.setVisibility(View.VISIBLE);
        } else {
            listNoDataLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getAllSmallClassList();
    }

    @Override
    public void onLoadMore() {
        // page advances before the request; the failure callback undoes this if the load fails.
        page++;
        isRefresh = false;
        getAllSmallClassList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls cancelTask on the latest request when the fragment pauses; each new request
        // overwrites this reference.
        if (request != null) {
            request.cancelTask();
        }
    }

}
