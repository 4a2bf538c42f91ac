/*
 * Shows discussions in tabs: tab 0 lists the ones the user has joined, and each later tab lists
 * the discussions of one group from the server. Load and refresh both start two requests:
 * getMyJoinDiscussList fills discussMyList, and fillDiscussRecommendData fetches the groups,
 * rebuilds the tab titles and stores them in discussListData. Whenever the tab changes or new data
 * arrives, discussList, the list the adapter holds, is cleared and refilled for the current tab.
 * Groups cached in a per-user file are shown first, and the file is rewritten after each refreshed
 * group list.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicDiscussAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollTabView;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicDiscussFragment extends TalkAfterClassBaseFragment {
    private PullRefreshListView mListView;
    private MyHorizontalScrollTabView myHorizontalScrollTabView;
    /**
     * Groups from the server; tab i shows the discussions of group i-1.
     */
    private List<DisscussGroup> discussListData;
    /**
     * The list the adapter displays, refilled in place from the tab's source list.
     */
    private List<Discuss> discussList;
    private List<Discuss> discussMyList;
    private List<String> titleList = new ArrayList<>();
    private TopicDiscussAdapter adapter;
    private ImageView ivAddDiscuss, ivApplyDiscuss;
    private String discussFilePath;
    /**
     * Index of the tab on screen, where 0 is the user's own list.
     */
    private int currentPosition;

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);
        findHeadView();
    }

    /**
     * The tab bar and both icons sit in a list header, so they scroll together with the list.
     */
    private void findHeadView() {
        View headView = View.inflate(getActivity(), R.layout.attertion_list_head, null);
        myHorizontalScrollTabView = (MyHorizontalScrollTabView) headView.findViewById(R.id.myHorizontalScrollTabView);
        ivAddDiscuss = (ImageView) headView.findViewById(R.id.iv_add_discuss);
        ivApplyDiscuss = (ImageView) headView.findViewById(R.id.iv_apply_discuss);
        mListView.addHeaderView(headView);
    }

    @Override
    protected void initEvent() {
        // Paired with the unregister in onDestroy; events arrive only in between.
        EventBus.getDefault().register(this);
        ivAddDiscuss.setOnClickListener(clickListener);
        ivApplyDiscuss.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add_discuss:
                    XiXinJumpActivityManager.jumpToInterestGuide(getActivity());
                    break;
                case R.id.iv_apply_discuss:
                    // Opens a fixed web address in the in-app browser through jumpToBrowser.
                    XiXinJumpActivityManager.jumpToBrowser(getActivity(),
                            R.string.space, "https://wj.qq.com/s/1451627/4d8d", "申请基地", "", false);
                    break;
            }

        }
    };

    @Override
    protected void init() {
        // Per-user cache file holding the last refreshed group list.
        discussFilePath = TopicConstants.getMyJoinDiscuss(getUserInfo().getUserId());
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Pull gestures call this fragment's onRefresh and onLoadMore.
        mListView.setPullRefreshListener(this);
        discussListData = new ArrayList<>();
        discussList = new ArrayList<>();
        discussMyList = new ArrayList<>();
        adapter = new TopicDiscussAdapter(getActivity(), discussList, R.layout.fragment_topic_base_item);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Cached groups are applied on the UI thread only while the fragment is still attached;
        // both network requests below start without waiting for the cache.
        TopicDataUtils.readLocalData(discussFilePath, new TopicDataUtils.ReadCallBack<List<DisscussGroup>>() {
            @Override
            public void readSuccess(final List<DisscussGroup> disscussGroups) {
                if (disscussGroups != null&&getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDiscussItemData(disscussGroups);
                        }
                    });

                }
            }
        });
        getMyJoinDiscussList();
        fillDiscussRecommendData(true);
        // Tapping a tab refills the displayed list from the stored groups, or from the joined list
        // for tab 0.
        myHorizontalScrollTabView.setOnItemClickListener(new MyHorizontalScrollTabView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setDiscussItemData(discussListData, position);
            }
        });

    }

    @Override
    public void onRefresh() {
        getMyJoinDiscussList();
        fillDiscussRecommendData(true);
    }

    @Override
    public void onLoadMore() {
        fillDiscussRecommendData(false);
    }

    private void fillDiscussRecommendData(final boolean isRefresh) {

        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar("我的基地");
            ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
        }

        // isRefresh decides between replacing the groups and appending to them; a failure only
        // stops the refresh and load-more spinners.
        TopicRequestUtil.getMineDiscussByGroup(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<DisscussGroup> list = (List<DisscussGroup>) data;
                if (list != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty refreshed list turns off pull-to-refresh and load-more, yet
                        // setDiscussItemData still runs, leaving only the leading "我的" tab.
                        if(list.size()==0){
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setDiscussItemData(list);
                    } else {
                        addDiscussItemData(list);
                    }

                    // Exactly 10 groups keeps load-more on; any other count ends paging.
                    if (list.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    private void getMyJoinDiscussList() {
        // On failure discussMyList keeps its previous contents.
        TopicRequestUtil.getMyJoinDiscussByAll(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The list is copied and tab 0 is redrawn when it is the tab on screen.
                List<Discuss> list = (List<Discuss>) data;
                discussMyList.clear();
                if (list != null) {
                    discussMyList.addAll(list);
                }
                // On any other tab the new list is only stored, and it appears once tab 0 is
                // chosen.
                if (currentPosition == 0) {
                    setDiscussItemData(discussListData, 0);
                }
            }
        });
    }

    /**
     * Titles are the group names in order with "我的" put first, so for groups [A, B] the titles are
     * ["我的", A, B]. After that the view returns to tab 0 and the groups are saved to the cache.
     */
    private void setDiscussItemData(List<DisscussGroup> optimisationLists) {
        if (discussListData != null) {
            titleList.clear();
            for (int i = 0; i < optimisationLists.size(); i++) {
                titleList.add(optimisationLists.get(i).getName());
            }
            titleList.add(0,"我的");
            myHorizontalScrollTabView.setData(titleList);
            myHorizontalScrollTabView.addRadioButtonItem();
            discussListData.clear();
            discussListData.addAll(optimisationLists);
            setDiscussItemData(discussListData, 0);
            TopicDataUtils.saveFile(discussFilePath,optimisationLists);
        }
    }

    // Tab 0 shows the user's own discusses; later tabs map to groups shifted by one
    private void setDiscussItemData(List<DisscussGroup> optimisationLists, int position) {
        discussList.clear();
        currentPosition = position;
        if (position == 0) {
            discussList.addAll(discussMyList);
        } else {
            if (optimisationLists != null) {
                // Requiring position to be no more than the size keeps position-1 a valid index;
                // with 3 groups, tabs 1 to 3 map to groups 0 to 2, and tab 4 leaves the list
                // empty.
                if (optimisationLists.size() >= position && position >= 0) {
                    discussList.addAll(optimisationLists.get(position-1).getDiscusses());
                }
            }
        }
        notifyDissData();
    }

    private void notifyDissData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appended groups go only into discussListData; the tab titles and the displayed list stay as
     * they were.
     */
    private void addDiscussItemData(List<DisscussGroup> optimisationLists) {
        discussListData.addAll(optimisationLists);
        notifyDissData();
    }

    /**
     * discussList holds the same Discuss objects as its source lists, so the raised view count is
     * still there after switching tabs and back.
     */
    public void onEventMainThread(TopicEventFactory.DrowseDiscuss drowseDiscuss) {
        if (drowseDiscuss == null || drowseDiscuss.getDiscuss() == null) {
            return;
        }
        int i = discussList.indexOf(drowseDiscuss.getDiscuss());
        if (i != -1) {
            discussList.get(i).setViews(discussList.get(i).getViews() + 1);
            notifyDissData();
        }
    }

    /**
     * Clears the joined list first, then reloads both the joined discussions and the groups.
     */
    public void onEventMainThread(TopicEventFactory.InterestEvent event) {
        if (discussMyList != null) {
            discussMyList.clear();
        }
        getMyJoinDiscussList();
        fillDiscussRecommendData(true);
    }

    @Override
    public void onDoubleClick() {
        if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
            mListView.setSelection(0);
            onRefresh();
        }
    }
}
