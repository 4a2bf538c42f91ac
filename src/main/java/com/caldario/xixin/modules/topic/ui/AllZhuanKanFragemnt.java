/*
 * Shows a paged list of special columns (专刊) under four tabs, with a keyword search in the list
 * header. Tab clicks, the search button, the keyboard search action, pull-to-refresh and load-more
 * all set the shared page, currentPage, isRefresh and isSearch fields, then call
 * getZhuanKanByType. That method starts one request, chosen by keyword or by tab. The shared
 * callback then replaces or extends one of two lists: zhuanKanList for the fourth tab and allList
 * for everything else. Each list is bound to its own adapter. notifyData refreshes the adapter for
 * the current mode and toggles the no-data image.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixin.modules.topic.adapter.OutsideReadingAdapter;
import com.caldario.xixin.modules.topic.adapter.RecommendSpecialAdapter;
import com.caldario.xixin.modules.topic.adapter.SpecialRenQiAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 专刊全部
 * @ClassName AllZhuanKanFragemnt
 */
public class AllZhuanKanFragemnt extends TalkAfterClassBaseFragment {
    private PullRefreshListView mListView;
    private View noData;
    private LinearLayout rankingTab;
    private TextView tvRecommend;
    private TextView tvHot;
    private TextView tvNew;
    private TextView tvRenqi;
    private LinearLayout llLine;
    /**
     * The tab shown as selected. setSelectView measures the indicator scroll from this view's left
     * edge and then replaces it with the new tab.
     */
    private View currTextView;
    /**
     * Horizontal scroll offset for the indicator line. setSelectView resets it to zero on every
     * call.
     */
    private int x;
    private View headView;
    private ImageView ivZhuanKanGz;
    private View viewSearch;
    private ImageButton ibSearch;
    private EditText etSearch;
    private TextView tvSearchCancel;
    private TextView tvSearch;
    private OutsideReadingAdapter mAdapter;
    private SpecialRenQiAdapter renQiAdapter;
    /**
     * Tab index: 0 recommend, 1 hot, 2 new, 3 the author/popularity tab. At -1, before loadData
     * runs, getZhuanKanByType matches no branch and sends nothing.
     */
    private int currentPage = -1;
    /**
     * Zero-based page number sent with each request. Every new query resets it to 0 and load-more
     * raises it by one.
     */
    private int page;
    /**
     * Read by the callback when a reply arrives: true replaces the shown list, false appends to
     * it.
     */
    private boolean isRefresh;
    private List<List<ZhuanKan>> adapterList = new ArrayList<List<ZhuanKan>>();
    /**
     * Backs mAdapter for the first three tabs and for every search. Clicks index into it after
     * removing the header offset.
     */
    private List<ZhuanKan> allList = new ArrayList<ZhuanKan>();
    /**
     * Backs renQiAdapter, used only for tab 3 outside search. postAttention and cancelAttention
     * index into this list.
     */
    private List<ZhuanKan> zhuanKanList = new ArrayList<ZhuanKan>();
    /**
     * True once a non-blank keyword has been sent. While true, results go to allList even on tab
     * 3.
     */
    private boolean isSearch;
    /**
     * Handle of the latest request, kept so that the next query can cancel it first.
     */
    private AsyncHttpRequest request;

    @Override
    protected int setView() {
        return R.layout.activity_zhuankan_all;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView
                .findViewById(R.id.topic_listview);
        noData = rootView.findViewById(R.id.iv_no_data_bg);
        rankingTab = (LinearLayout) rootView.findViewById(R.id.ranking_tab);
        tvRecommend = (TextView) rootView.findViewById(R.id.tv_recommend);
        tvHot = (TextView) rootView.findViewById(R.id.tv_hot);
        tvNew = (TextView) rootView.findViewById(R.id.tv_new);
        tvRenqi = (TextView) rootView.findViewById(R.id.tv_renqi);
        llLine = (LinearLayout) rootView.findViewById(R.id.ll_line);
        // The header holds the search bar and is added as a ListView header. Every item position
        // therefore includes the header count, which the click handler subtracts.
        headView = View.inflate(getActivity(),
                R.layout.topic_head_zhuan_kan_all, null);
        ivZhuanKanGz = (ImageView) headView.findViewById(R.id.iv_zhuan_kan_gz);
        viewSearch = headView.findViewById(R.id.view_search);
        ibSearch = (ImageButton) headView.findViewById(R.id.ib_search);
        etSearch = (EditText) headView.findViewById(R.id.et_search);
        tvSearchCancel = (TextView) headView.findViewById(R.id.tv_search_cancel);
        tvSearch = (TextView) headView.findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.VISIBLE);
        mListView.addHeaderView(headView);
    }

    @Override
    protected void initEvent() {
        // Each adapter is built over a list field that is later cleared and refilled in place,
        // never reassigned, so notifyDataSetChanged picks up new contents.
        mAdapter = new OutsideReadingAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        renQiAdapter = new SpecialRenQiAdapter(getActivity(), zhuanKanList);
        tvRecommend.setOnClickListener(clickListener);
        tvHot.setOnClickListener(clickListener);
        tvNew.setOnClickListener(clickListener);
        tvRenqi.setOnClickListener(clickListener);
        ibSearch.setOnClickListener(clickListener);
        tvSearchCancel.setOnClickListener(clickListener);
        tvSearch.setOnClickListener(clickListener);
        ivZhuanKanGz.setOnClickListener(clickListener);
        // Recommend starts selected to match currentPage 0, which loadData sets.
        currTextView = tvRecommend;
        currTextView.setSelected(true);
        etSearch.setHint("请输入感兴趣的专刊名称");
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Accepts the IME search action or a hardware Enter key. The event is null for
                // pure IME actions, hence the null check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 0;
                    isRefresh = true;
                    tvSearchCancel.setVisibility(View.VISIBLE);
                    specialSearch();
                    popupInputMethodWindow(etSearch, false);
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    protected void init() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks open detail only for allList-backed modes. Example: with one header,
                // position 1 maps to allList index 0, and position 0, the header, gives -1 and is
                // ignored. Tab 3 outside search shows zhuanKanList, so its rows are excluded here.
                if ((currentPage < 3 || isSearch) && position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToSpecialDetailActivity(getActivity(), allList.get(position - mListView.getHeaderViewsCount()), R.string.space);
                }

            }
        });
    }

    @Override
    protected void loadData() {
        // First load: recommend tab, page 0, replacing any contents.
        page = 0;
        currentPage = 0;
        isRefresh = true;
        getZhuanKanByType(null);
    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        // While search results are shown a refresh reloads the search, as load-more does, so the
        // two never mix tab rows with search rows.
        getZhuanKanByType(isSearch ? etSearch.getText().toString() : "");
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent. If the request fails, the callback lowers
        // it again so the same page is retried.
        page++;
        isRefresh = false;
        getZhuanKanByType(isSearch ? etSearch.getText().toString() : "");
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.ib_search:
                    // Same steps as the tv_search case and the keyboard action. specialSearch
                    // decides whether anything is actually sent.
                    page = 0;
                    isRefresh = true;
                    specialSearch();
                    popupInputMethodWindow(etSearch, false);
                    break;
                case R.id.tv_search_cancel:
                    page = 0;
                    etSearch.setText("");
                    isSearch = false;
                    isRefresh = true;
                    // page is reset and isRefresh set, so the reload replaces the list.
                    getZhuanKanByType(null);
                    if (currentPage == 3) {
                        mListView.setAdapter(renQiAdapter);
                    } else {
                        mListView.setAdapter(mAdapter);
                    }
                    break;
                case R.id.tv_search:
                    page = 0;
                    isRefresh = true;
                    tvSearchCancel.setVisibility(View.VISIBLE);
                    specialSearch();
                    popupInputMethodWindow(etSearch, false);
                    break;
                case R.id.tv_recommend:
                    page = 0;
                    currentPage = 0;
                    isRefresh = true;
                    isSearch = false;
                    etSearch.setText("");
                    setmViewPagerColor(0);
                    // Keeps the attached adapter when it is a RecommendSpecialAdapter, otherwise
                    // switches back to mAdapter before reloading.
                    if (!(mListView.getAdapter() instanceof RecommendSpecialAdapter)) {
                        mListView.setAdapter(mAdapter);
                    }
                    getZhuanKanByType(null);
                    break;
                case R.id.tv_hot:
                    page = 0;
                    currentPage = 1;
                    isSearch = false;
                    isRefresh = true;
                    etSearch.setText("");
                    setmViewPagerColor(1);
                    // Hot and new both show allList through mAdapter. Only the request that
                    // getZhuanKanByType picks differs.
                    mListView.setAdapter(mAdapter);
                    getZhuanKanByType(null);
                    break;
                case R.id.tv_new:
                    page = 0;
                    currentPage = 2;
                    isSearch = false;
                    isRefresh = true;
                    etSearch.setText("");
                    setmViewPagerColor(2);
                    mListView.setAdapter(mAdapter);
                    getZhuanKanByType(null);
                    break;
                case R.id.tv_renqi:
                    page = 0;
                    currentPage = 3;
                    isSearch = false;
                    isRefresh = true;
                    etSearch.setText("");
                    setmViewPagerColor(3);
                    // Tab 3 switches to renQiAdapter, so its reply goes to zhuanKanList via
                    // setZhuanKan.
                    mListView.setAdapter(renQiAdapter);
                    getZhuanKanByType(null);
                    break;
                case R.id.iv_zhuan_kan_gz:
                    if (getActivity() != null) {
                        TopicJumpManager.jumpToSmallClassGuiZeActivity(getActivity(), 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void specialSearch() {
        // A blank keyword only shows a toast. No request is sent and the adapter and isSearch stay
        // as they were, although callers have already reset page and isRefresh.
        if (etSearch != null && !StringUtils.isEmpty(etSearch.getText().toString())) {
            getZhuanKanByType(etSearch.getText().toString());
            mListView.setAdapter(mAdapter);
            // isSearch is set after the request is started. The callback reads it when the reply
            // arrives to pick allList.
            isSearch = true;
        } else {
            showToastAlert("请输入搜索关键字");
        }

    }

    private void getZhuanKanByType(String words) {
        // Cancels the previous request, if any, before starting another, so switching tabs or
        // searching quickly leaves only one handle in request.
        if (request != null) {
            request.cancelTask();
        }
        // A non-empty keyword overrides the tab. Otherwise currentPage selects the endpoint.
        if (!StringUtils.isEmpty(words)) {
            request = TopicRequestUtil.getSearchZhuanKan(words, page, callback);
        } else if (currentPage == 0) {
            request = TopicRequestUtil.getRecommendZhuanKan(page, callback);
        } else if (currentPage == 1) {
            request = TopicRequestUtil.getHotZhuanKan(page, callback);
        } else if (currentPage == 2) {
            // The new tab reuses the recommend endpoint with an extra "update" argument.
            request = TopicRequestUtil.getRecommendZhuanKan(page, "update", callback);
        } else if (currentPage == 3) {
            request = TopicRequestUtil.getAuthorsZhuanKan(page, callback);
        }
    }

    private BaseDao.BaseCallBack callback = new BaseDao.BaseCallBack() {

        @Override
        public void failed(int errCode, Object data) {
            super.failed(errCode, data);
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // Rolls back only a failed load-more. Example: page 1 becomes 2 in onLoadMore, the
            // request fails, page returns to 1. A refresh stays at 0.
            if (!isRefresh && page > 0) {
                page--;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void success(Object data, int requestCode) {
            super.success(data, requestCode);
            List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
            if (zhuanKans != null) {
                mListView.stopRefresh();
                if (currentPage == 3) {
                    // A full page suggests more data, so load-more stays enabled. Tab 3 expects 10
                    // rows per page and other modes expect 20. Example: 20 hot rows keep it on, 13
                    // switch it off.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    if (zhuanKans.size() == 20) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                }
                // A refresh replaces the current list and a load-more appends to it. An empty
                // first page also turns pull-to-refresh off, and a non-empty first page turns it
                // back on.
                if (isRefresh) {
                    if (zhuanKans.size() == 0) {
                        mListView.stopLoadMore(false);
                        mListView.setPullRefreshEnable(false);
                    } else {
                        mListView.setPullRefreshEnable(true);
                    }
                    setZhuanKan(zhuanKans);
                } else {
                    addZhuanKan(zhuanKans);
                }
            } else {
                // A null list from the server only turns load-more off and leaves the shown rows
                // unchanged.
                mListView.stopLoadMore(false);
            }
        }
    };

    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        // Appends a load-more page to the list behind the current mode, using the same test that
        // notifyData and setZhuanKan use.
        if (currentPage == 3 && !isSearch) {
            if (zhuanKans != null) {
                zhuanKanList.addAll(zhuanKans);
            }
            notifyData();
        } else {
            if (allList != null) {
                allList.addAll(zhuanKans);
                notifyData();
            }
        }
    }

    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        // Clears and refills the list in place so the bound adapter keeps the same list object.
        if (currentPage == 3 && !isSearch) {
            if (zhuanKans != null) {
                zhuanKanList.clear();
                zhuanKanList.addAll(zhuanKans);
            }
            notifyData();
        } else {
            if (allList != null) {
                allList.clear();
                allList.addAll(zhuanKans);
                notifyData();
            }
        }
    }

    private void dataFormat(List<ZhuanKan> zhuanKans) {
        int i = 0;
        List<ZhuanKan> item;
        adapterList.clear();
        while (i < zhuanKans.size()) {
            int temp = i + 4;
            item = new ArrayList<ZhuanKan>();
            for (int j = i; j < temp && j < zhuanKans.size(); j++, i++) {
                item.add(zhuanKans.get(j));
            }
            adapterList.add(item);
        }
        notifyData();
    }

    private void notifyData() {
        // Checks the same condition as setZhuanKan, so the adapter that gets notified is the one
        // whose list just changed.
        if (currentPage == 3 && !isSearch) {
            if (renQiAdapter != null) {
                renQiAdapter.notifyDataSetChanged();
            }
            if (renQiAdapter.getCount() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // The no-data image depends on the adapter matching the current tab or search, not on whether
            // the list currently on screen is empty.
            if (mAdapter.getCount() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能: 设置ViewPager 每项个textView选中状态
     */
    private void setSelectView(final View tv) {
        // Moves the selection highlight and scrolls the indicator line from the old tab to the new
        // one.
        x = 0;
        if (currTextView != tv) {
            // Both left edges at 0 means layout has not happened yet, so the measurement is posted
            // to run after layout.
            if (currTextView.getLeft() == 0 && tv.getLeft() == 0) {
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        x = currTextView.getLeft() - tv.getLeft();
                        currTextView.setSelected(false);
                        tv.setSelected(true);
                        currTextView = tv;
                        llLine.scrollBy(x, 0);
                    }
                });
            } else {
                // Example: current tab left at 0 and target at 200 gives x = -200. scrollBy(-200,
                // 0) shifts the line's content 200 px right, under the target.
                x = currTextView.getLeft() - tv.getLeft();
                currTextView.setSelected(false);
                tv.setSelected(true);
                currTextView = tv;
                llLine.scrollBy(x, 0);
            }
        }
    }

    /**
     * Maps a tab index 0–3 to its TextView. Any other index does nothing.
     */
    public void setmViewPagerColor(int index) {
        if (index == 0) {
            setSelectView(tvRecommend);
        } else if (index == 1) {
            setSelectView(tvHot);
        } else if (index == 2) {
            setSelectView(tvNew);
        } else if (index == 3) {
            setSelectView(tvRenqi);
        }
    }

    public void popupInputMethodWindow(final View view, final boolean show) {
        // Posting with zero delay runs the keyboard change after the current message, on this
        // thread's looper. It is skipped if the fragment has already left its activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (show) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    } else {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }

        }, 0);
    }


    /**
     * Follows a user. On success it stores the returned Fans on the tab-3 row at position, posts a
     * modifyAttentionUser event on the default EventBus and refreshes the list.
     */
    public void postAttention(int userId, final int position) {
        StudyMateResquestUtil.postAttentionUser(userId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                Fans mFans = (Fans) data;
                // position indexes zhuanKanList, so this is meant for rows of the tab-3 list.
                zhuanKanList.get(position).setMyFan(mFans);
                FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
                EventBus.getDefault().post(event);
                notifyData();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Unfollows. On success it clears that row's Fans record so the adapter shows it as not
     * followed.
     */
    public void cancelAttention(String fanId, final int position) {
        StudyMateResquestUtil.deleteAttentionUser(fanId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                zhuanKanList.get(position).setMyFan(null);
                notifyData();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Only clears the text and hides the keyboard. isSearch and the shown results stay unchanged,
     * unlike the tv_search_cancel click.
     */
    public void cancelSearch() {
        if (etSearch != null) {
            etSearch.setText("");
            popupInputMethodWindow(etSearch, false);
        }

    }


}
