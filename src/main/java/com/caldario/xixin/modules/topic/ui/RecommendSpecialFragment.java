/*
 * Shows a paged, pull-to-refresh list of ZhuanKan items fetched with the "recommend" type, and
 * opens a detail screen when one is tapped. Each fetch shows the hosting WishListActivity's middle
 * progress bar and hides it when the reply or failure arrives. The casts that do this throw a
 * ClassCastException if the fragment is attached to any other activity. onRefresh and onLoadMore
 * set page and isRefresh before a request, and the callback reads them to replace or append to
 * allList, the list the adapter wraps. EventBus delivers updates that mark a listed item's bag as
 * got.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.WishListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendSpecialFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private WishListAdapter mAdapter;
    private PullRefreshListView mListView;
    private View noData;
    private boolean isRefresh = false;
    private List<ZhuanKan> allList = new ArrayList<>();
    /**
     * Starts at 0 and is not reset by loadData, so the first fetch asks for page 0.
     */
    private int page = 0;

    @Override
    protected int setView() {
        return R.layout.new_pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noData = rootView.findViewById(R.id.list_no_data_ll);

    }

    @Override
    protected void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.stopLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Converts the list position to an allList index by subtracting header rows; with
                // one header, position 1 maps to index 0. The range check skips header and footer
                // rows. lockClick blocks repeat taps until the base class allows clicks again.
                if(isClickable() && position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount()  >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToDreamDetailActivity(getActivity(), allList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
        // Registration here is paired with unregister in onDestroy; onEventMainThread receives
        // events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The adapter wraps allList itself, so later clear and addAll calls show up through
        // notifyData.
        mAdapter = new WishListAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        isRefresh = true;
        getZhuanKanData(page);
    }

    private void getZhuanKanData(int page) {
        if (getActivity() != null) {
            ((WishListActivity)getActivity()).showMiddleProgressBar("愿望");
        }
        TopicRequestUtil.getRecommendWish(page, "recommend", new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // On failure both spinners stop and the page counter is rolled back.
                mListView.stopLoadMore();
                mListView.stopRefresh();
                if (!isRefresh && RecommendSpecialFragment.this.page > 0) {
                    RecommendSpecialFragment.this.page--;
                }
                if (getActivity() != null) {
                    ((WishListActivity)getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page switches off both load-more and pull-to-refresh, and
                        // setZhuanKan then clears the list so the no-data view appears.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // a full page of 10 means more may follow
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
                if (getActivity() != null) {
                    ((WishListActivity)getActivity()).hideMiddleProgressBar();
                }

            }
        });
    }

    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.clear();
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws the rows, then shows the no-data view whenever the adapter holds no items.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if(mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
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
        // The page is raised before the request; the failure callback lowers it again, so a failed
        // page is asked for once more next time.
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }


    /**
     * Called on the main thread by EventBus's naming convention. indexOf finds the listed item
     * using ZhuanKan's equals. The flag is then set on that stored item, not on the event's
     * object, so the displayed row changes.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateDreamGold event) {
        if(event != null && event.getZhuanKan() != null) {
            int index = allList.indexOf(event.getZhuanKan());
            if (index >= 0) {
                allList.get(index).getBag().setGot(1);
                notifyData();
            }
        }
    }

}
