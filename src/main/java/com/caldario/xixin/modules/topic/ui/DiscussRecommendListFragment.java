/*
 * Lists ZhuanKan items inside a tab holder, for either a Discuss or a SmallClass taken from the
 * fragment arguments; when both are given, Discuss wins. getZhuanKanData asks for a page, and
 * requestSuccess either replaces allList or appends to it, based on isRefresh. onRefresh,
 * onLoadMore and the visibility hook set page and isRefresh, and the async callbacks read those
 * fields. List scrolling is reported to mScrollTabHolder, and adjustScroll lets the holder set the
 * list offset in return.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.OutsideReadingAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscussRecommendListFragment extends ScrollTabHolderFragment
        implements PullRefreshController.PullRefreshListener {
    
    private PullRefreshListView mListView;
    
    private List<List<ZhuanKan>> adapterList = new ArrayList<List<ZhuanKan>>();
    
    /**
     * Shared with OutsideReadingAdapter and only changed in place, so notifyDataSetChanged picks
     * up the new contents.
     */
    private List<ZhuanKan> allList = new ArrayList<ZhuanKan>();
    
    /**
     * Zero-based page index: reset to 0 on refresh, raised by load-more, lowered when a load-more
     * fails.
     */
    private int page = 0;
    
    private OutsideReadingAdapter mAdapter;
    
    private ImageView noData;
    
    /**
     * The callbacks read this when the request finishes, to choose between replace and append and
     * to decide whether to roll back the page.
     */
    private boolean isRefresh;
    
    private int type;
    
    private Discuss mDiscuss;
    
    private SmallClass mSmallClass;
    
    private String filePath;
    
    private AsyncHttpRequest request;
    
    @Override
    protected int setTabView() {
        return R.layout.fragment_zhuan_kan_discuss;
    }
    
    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        
        // The list is passed as parent only to build layout params; attachToRoot is false because
        // addHeaderView attaches the view below.
        View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head, mListView, false);
        
        noData = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Argument keys: "INTENT_FLAG_ACTION", "mDiscuss" and "mSmallClass". Any of them may
            // be missing.
            type = bundle.getInt("INTENT_FLAG_ACTION");
            mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
            mSmallClass = (SmallClass) bundle.getSerializable("mSmallClass");
        }
        // Any Discuss gets a 230dp header and a SmallClass gets 210dp, converted to pixels by
        // dip2px. With neither, the inflated layout params are kept.
        if (mDiscuss != null && mDiscuss.getBaseType() == 0) {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(230));
            head.setLayoutParams(paras);
        } else if (mDiscuss != null) {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(230));
            head.setLayoutParams(paras);
        } else if (mSmallClass != null) {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(210));
            head.setLayoutParams(paras);
        }
        mListView.addHeaderView(head);
    }
    
    @Override
    protected void initTabEvent() {
        if (mDiscuss != null) {
            // The path is built from the current user id and the id of the chosen Discuss or
            // SmallClass.
            filePath = TopicConstants.getZhuanKanDiscussDetailasPath(getUserInfo().getUserId(), mDiscuss.getId());
        } else if (mSmallClass != null) {
            filePath = TopicConstants.getZhuanKanDiscussDetailasPath(getUserInfo().getUserId(), mSmallClass.getId());
        }
        mAdapter = new OutsideReadingAdapter(getActivity(), allList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        // requestSuccess passes true to stopLoadMore only after a full page, so load-more starts
        // off in the false state until data arrives.
        mListView.stopLoadMore(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollTabHolder != null) {
                    // Forwards every scroll so the tab holder can move its shared header.
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                            2);
                }
                
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions include the header row, so the header count is taken off and
                // anything outside allList is ignored.
                if (position - mListView.getHeaderViewsCount() < allList.size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToSpecialDetailActivity(getActivity(),
                            allList.get(position - mListView.getHeaderViewsCount()), R.string.space);
                }
            }
        });
    }
    
    @Override
    protected void initTab() {
    }
    
    @Override
    protected void loadTabData() {
        // Uses the current page, which is 0 unless something changed it before.
        isRefresh = true;
        getZhuanKanData(page);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with the list at the top resets paging. Only a Discuss then triggers
        // onRefresh; a SmallClass is not reloaded here.
        if (isVisibleToUser && mListView != null && mListView.getFirstVisiblePosition() == 0) {
            page = 0;
            isRefresh = true;
            if (mDiscuss != null) {
                onRefresh();
            }
        } else if (!isVisibleToUser && request != null) {
            // When hidden, any pending request is cancelled.
            request.cancelTask();
        }
    }
    
    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getZhuanKanData(page);
    }
    
    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The indicators are stopped only when a request object exists.
        if (request != null) {
            request.cancelTask();
            if (mListView != null) {
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // Moves only when the holder gives a nonzero offset or the list is still at its first row.
        // It then puts row 0, the header, scrollHeight pixels from the top. For example, with
        // scrollHeight 0 and the list scrolled past row 0, nothing happens.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }
    
    /**
     * 根据页数获取专刊
     * 
     * @param page
     */
    private void getZhuanKanData(int page) {
        // Discuss is checked first. With neither a Discuss nor a SmallClass, no request is made.
        if (mDiscuss != null) {
            TopicRequestUtil.getZhuanKanByDiscussId(page, mDiscuss.getId(), new BaseDao.BaseCallBack() {
                
                @Override
                public void failed(int requestCode, Object data) {
                    super.failed(requestCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    // Only a load-more rolls back the page, so the same page is asked for again on
                    // the next load-more. The guard keeps page from going below 0.
                    if (!isRefresh && DiscussRecommendListFragment.this.page > 0) {
                        DiscussRecommendListFragment.this.page--;
                    }
                }
                
                @SuppressWarnings("unchecked")
                @Override
                public void success(Object obj, int requestCode) {
                    super.success(obj, requestCode);
                    List<ZhuanKan> zhuanKans = (List<ZhuanKan>) obj;
                    requestSuccess(zhuanKans);
                }
            });
        } else if (mSmallClass != null) {
            TopicRequestUtil.getZhuanKanBySmallClassId(page, mSmallClass.getId(), new BaseDao.BaseCallBack() {
                
                @Override
                public void failed(int requestCode, Object data) {
                    super.failed(requestCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    if (!isRefresh && DiscussRecommendListFragment.this.page > 0) {
                        DiscussRecommendListFragment.this.page--;
                    }
                }
                
                @SuppressWarnings("unchecked")
                @Override
                public void success(Object obj, int requestCode) {
                    super.success(obj, requestCode);
                    List<ZhuanKan> zhuanKans = (List<ZhuanKan>) obj;
                    requestSuccess(zhuanKans);
                }
            });
        }
    }
    
    /**
     * 对获取到的专刊做处理
     * 
     * @param zhuanKans
     */
    private void requestSuccess(List<ZhuanKan> zhuanKans) {
        // A null result skips the list update and only calls stopLoadMore(false).
        if (zhuanKans != null) {
            mListView.stopRefresh();
            if (isRefresh) {
                // An empty refresh also turns off pull-to-refresh. setZhuanKan still clears
                // allList, so the empty image appears.
                if (zhuanKans.size() == 0) {
                    mListView.stopLoadMore(false);
                    mListView.setPullRefreshEnable(false);
                }
                setZhuanKan(zhuanKans);
            } else {
                addZhuanKan(zhuanKans);
            }
            // A full page is 20 items. For example, 20 results pass true to stopLoadMore and 13
            // pass false.
            if (zhuanKans.size() == 20) {
                mListView.stopLoadMore(true);
            } else {
                mListView.stopLoadMore(false);
            }
        } else {
            mListView.stopLoadMore(false);
        }
    }
    
    /**
     * 往列表中添加专刊
     * 
     * @param zhuanKans
     */
    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }
    
    /**
     * 刷新列表中的专刊
     * 
     * @param zhuanKans
     */
    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        // Cleared and refilled in place so the adapter keeps the same list instance.
        if (allList != null) {
            allList.clear();
            allList.addAll(zhuanKans);
            notifyData();
        }
    }
    
    /**
     * 对数据进行格式化
     * 
     * @param zhuanKans
     */
    private void dataFormat(final List<ZhuanKan> zhuanKans) {
        // Splits the items into rows of up to 4. The inner loop also advances i, so each item is
        // taken once; 10 items give rows of 4, 4 and 2.
        adapterList.clear();
        for (int i = 0; i < zhuanKans.size();) {
            int temp = i + 4;
            List<ZhuanKan> item = new ArrayList<ZhuanKan>();
            for (int j = i; j < temp && j < zhuanKans.size(); j++, i++) {
                item.add(zhuanKans.get(j));
            }
            adapterList.add(item);
        }
        notifyData();
    }
    
    /**
     * 通知adapter
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The empty image follows the adapter count, which does not include the header.
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
