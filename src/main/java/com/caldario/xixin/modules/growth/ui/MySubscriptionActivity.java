/*
 * Shows a paged, pull-to-refresh list of subscribed ZhuanKan items, either the current user's own
 * or those of the user passed in the intent, chosen by the load type read in init. Refresh,
 * load-more and the cancel event all set or step the shared page counter and then call one of two
 * request methods. Their callbacks clear the shared zhuanKans list when page is 0, append
 * otherwise, and notify the adapter that wraps that same list. init uses the header view that
 * findViews inflates and registers with EventBus, which recycleResource unregisters.
 */
package com.caldario.xixin.modules.growth.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.MySubscriptionAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySubscriptionActivity extends BaseActivity implements
        PullRefreshController.PullRefreshListener {

    public final static int MY_DATA_TYPE = 1;   //加载自己订阅的专刊数据
    public final static int OHTER_DATA_TYPE = 2; //加载他人订阅的专刊数据

    private PullRefreshListView mListLv;
    private UserInfo mUserInfo;
    private MySubscriptionAdapter mySubscriptionAdapter;
    /**
     * Zero-based page index shared by both request paths; a success with page 0 replaces the list
     * instead of appending to it.
     */
    private int page;
    private TextView mNumTv;
    private ImageView noDataIv;
    private View headerview;
    /**
     * The adapter is built on this same instance, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<ZhuanKan> zhuanKans = new ArrayList<ZhuanKan>();
    /**
     * The intent default 0 matches neither constant, so loadData and onRefresh take the other-user
     * branch while init still shows the own-subscription title.
     */
    private int mLoadType;
    /**
     * Read from the intent, defaulting to 0, and exposed only through getViewTmp.
     */
    private long viewTmp;

    /**
     * A cancelled subscription changes only the current user's own list, so only MY_DATA_TYPE
     * reloads. The reload starts again from page 0, so the old items are cleared.
     */
    public void onEventMainThread(TopicEventFactory.ZhuanKanBookCancleStatus event){
        if (mLoadType == MY_DATA_TYPE) {
            page = 0;
            getMySubscription();
        }
    }
    @Override
    public void onRefresh() {
        page = 0;
        if (mLoadType == MY_DATA_TYPE) {
            getMySubscription();
        } else {
            getSubscriptionByUserId();
        }
    }

    @Override
    public void onLoadMore() {
        // The page goes up before the request and comes back down if the request fails, so the
        // next load-more asks for the page that failed.
        page++;
        if (mLoadType == MY_DATA_TYPE) {
            getMySubscription();
        } else {
            getSubscriptionByUserId();
        }
    }

    public long getViewTmp() {
        return viewTmp;
    }

    @Override
    public void recycleResource() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setView() {
        return R.layout.activity_subscription;
    }

    @Override
    protected void findViews() {
        // The header is inflated without a parent and added here in findViews, before init sets
        // the adapter.
        headerview = getLayoutInflater().inflate(R.layout.activity_subscription_header, null);
        mListLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        mListLv.addHeaderView(headerview);
        mNumTv = (TextView) findViewById(R.id.activity_subscription_header_num_tv);
        noDataIv = (ImageView)findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        mLoadType = getIntent().getIntExtra("DISCUSSION_LODE_DATE_TYPE", 0);
        viewTmp = getIntent().getLongExtra("INTENT_FLAG_ACTION", 0);
        if (mLoadType == OHTER_DATA_TYPE) {
            headerview.setVisibility(View.GONE);
            setTitleText(R.string.ta_zhuankan);
        } else {
            setTitleText(R.string.my_subscription);
        }
        mySubscriptionAdapter = new MySubscriptionAdapter(zhuanKans, this);
        mListLv.setAdapter(mySubscriptionAdapter);
        mListLv.setPullRefreshEnable(true);
        mListLv.setPullLoadEnable(true);
        mListLv.setPullRefreshListener(this);
        // The count comes from getUserInfo(), not from mUserInfo in the intent, and falls back to
        // "0" when getZk() is null.
        mNumTv.setText(getString(R.string.zhuankan_subscription, getUserInfo().getZk()!=null ?getUserInfo().getZk().getBook()+"" : "0"));
        noDataIv.setImageResource(R.mipmap.c_dy);
    }

    @Override
    protected void initEvent() {
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so with one header a tap at position 1 maps to item
                // 0; a tap on the header gives -1 and the bounds check drops it.
                int p = position - mListLv.getHeaderViewsCount();
                if (p >= 0 && p < zhuanKans.size()) {
                    if (mLoadType != OHTER_DATA_TYPE) {
                        // On lists other than another user's, the update timestamp is cleared
                        // locally only and the row is redrawn.
                        zhuanKans.get(p).setUpdateTmp(0L);
                        mySubscriptionAdapter.notifyDataSetChanged();
                    }
                    ZhuanKan zk = zhuanKans.get(p);
                    // isDream 0 opens the special-topic detail screen; any other value opens the
                    // dream detail screen.
                    if (zk.getIsDream() == 0) {
                        TopicJumpManager.jumpToSpecialDetailActivity(MySubscriptionActivity.this, zk, R.string.space);
                    } else {
                        TopicJumpManager.jumpToDreamDetailActivity(MySubscriptionActivity.this, zk);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (mLoadType == MY_DATA_TYPE) {
            // Only the own-list path reports the view through viewZhuankanTmp, with no callback,
            // before fetching page 0.
            viewZhuankanTmp();
            getMySubscription();
        } else {
            getSubscriptionByUserId();
        }
    }

    private void viewZhuankanTmp() {
        TopicRequestUtil.viewZhuankanTmp(getUserInfo().getUserId(), null);
    }

    private void getMySubscription() {
        showMiddleProgressBar(getString(R.string.my_subscription));
        TopicRequestUtil.getMySubscription(page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode); // 一定不能忘了
                List<ZhuanKan> temp = (ArrayList<ZhuanKan>) data;
                // Clearing before appending makes a refresh or reload replace the items instead of
                // adding a duplicate copy of the first page.
                if (page == 0) {
                    zhuanKans.clear();
                }
                if (temp != null && temp.size() > 0) {
                    noDataIv.setVisibility(View.GONE);
                    zhuanKans.addAll(temp);
                    mListLv.setFocusable(true);
                    mListLv.requestFocus();
                    // A full page of 20 keeps load-more enabled; a shorter page, say 7 items,
                    // disables it and hides the footer. An empty result only shows the no-data
                    // image.
                    if (temp.size() == 20) {
                        mListLv.setPullLoadEnable(true);
                        mListLv.showFooter();
                    } else {
                        mListLv.setPullLoadEnable(false);
                        mListLv.hideFooter();
                    }
                }else{
                    noDataIv.setVisibility(View.VISIBLE);
                }
                mySubscriptionAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
                mListLv.stopRefresh();
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                // Undoes the increment from onLoadMore; page 0 is never stepped below zero.
                if (page > 0) {
                    page--;
                }
                mListLv.stopRefresh();
                mListLv.stopLoadMore();
                super.failed(errCode, data); // 一定不能忘了
            }
        });
    }

    private void getSubscriptionByUserId() {
        showMiddleProgressBar(getString(R.string.ta_zhuankan));
        // Pages of 10 are requested here, and the success path does not touch load-more state or
        // the no-data image, unlike getMySubscription.
        TopicRequestUtil.getZhuanKanByUserId(mUserInfo.getUserId(), page, 10, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode); // 一定不能忘了
                List<ZhuanKan> temp = (ArrayList<ZhuanKan>) data;
                if (page == 0) {
                    zhuanKans.clear();
                }
                if (temp != null && temp.size() > 0) {
                    zhuanKans.addAll(temp);
                    mListLv.setFocusable(true);
                    mListLv.requestFocus();
                }
                mySubscriptionAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
                mListLv.stopRefresh();
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                if (page > 0) {
                    page--;
                }
                mListLv.stopRefresh();
                mListLv.stopLoadMore();
                super.failed(errCode, data); // 一定不能忘了
            }
        });
    }
}
