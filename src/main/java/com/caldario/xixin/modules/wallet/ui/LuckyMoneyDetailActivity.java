/*
 * Shows a lucky-money packet and its takers in one of two modes, chosen by the "INTENT_FLAG_TYPE"
 * extra. In "show" mode the packet arrives serialized in the intent and pull-to-load-more is
 * enabled. Each load-more fetches the take orders that come after lastOrderId and appends them to
 * mListData. In any other mode the packet is fetched once by id and both pull gestures are off.
 * Both paths fill mListData, the list the adapter renders, and end in initLuckyMoneyInfo, which
 * fills the header, decides the footer and shows the user's own share.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.LuckyMoneyAdapter;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoneyTakeInfo;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LuckyMoneyDetailActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private View mHeadView;
    private View mFooterView;
    private PullRefreshListView mListview;
    private SimpleDraweeView mIvAvatar;
    private TextView mTvName;
    private TextView mTvComment;
    private TextView mTvGotMoney;
    private TextView mTvDesc;
    private TextView mTvCandyDetails;
    private TextView mTvType;
    private String mLuckyMoneyId;
    /**
     * A null or unknown value selects the fetch-by-id mode, because only an exact match on
     * intent_flag_show selects show mode.
     */
    private String intent_flag_type;
    /**
     * Paging cursor holding the id of the last order shown, where an empty value means none yet.
     * initLuckyMoneyInfo and addTopicList move it forward.
     */
    private String lastOrderId = "";
    public static final String intent_flag_show = "show";
    public static final String intent_flag_get = "get";
    /**
     * The adapter keeps this one list, so it is changed in place under its own lock and never
     * reassigned; swapping the instance would leave the adapter showing the old list.
     */
    private List<LuckyMoneyTakeInfo> mListData = new ArrayList<LuckyMoneyTakeInfo>();

    private LuckyMoney mLuckyMoney;
    private LuckyMoneyAdapter mAdapter;

    @Override
    protected int setView() {
        return R.layout.activity_lucky_money_detail;
    }

    @Override
    protected void findViews() {
        mListview = (PullRefreshListView) findViewById(R.id.lucky_money_detail_listview);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.adapter_lucky_money_detail_head, null);
        mIvAvatar = (SimpleDraweeView) mHeadView.findViewById(R.id.lucky_money_detail_avatar);
        mTvName = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_name);
        mTvComment = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_comment);
        mTvGotMoney = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_got_money);
        mTvDesc = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_desc);
        mTvCandyDetails = (TextView) mHeadView.findViewById(R.id.lucky_money_candy_detail);
        mListview.addHeaderView(mHeadView);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.adapter_lucky_money_detail_foot, null);
        mTvType = (TextView) mFooterView.findViewById(R.id.detail_type_tx);
        mListview.addFooterView(mFooterView);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.lucky_money_detail_back).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });
        mFooterView.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_FLAG_OBJ", mLuckyMoney.getId());
                intent.putExtra("INTENT_FLAG_BOOLEAN", true);
                LuckyMoneyDetailActivity.this.setResult(RESULT_OK, intent);
                LuckyMoneyDetailActivity.this.finish();

            }
        });
        mTvCandyDetails.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mLuckyMoney.getAmountType().equals("money")) {
                    WalletJumpManager.jumpToMyChangePurseDetailActivity(LuckyMoneyDetailActivity.this, R.string.space, getUserInfo());
                } else if (mLuckyMoney.getAmountType().equals("prize")) {
                    WalletJumpManager.jumpToMyCandyDetailActivity(LuckyMoneyDetailActivity.this, R.string.space);
                }
            }
        });
    }

    @Override
    protected void init() {
        hideTitleBar();
    }

    @Override
    protected void loadData() {
        mLuckyMoneyId = getIntent().getStringExtra("INTENT_FLAG_OBJ");
        intent_flag_type = getIntent().getStringExtra("INTENT_FLAG_TYPE");
        // In show mode the adapter is created over the still-empty mListData, and
        // initLuckyMoneyInfo then copies the packet's orders into it.
        if (intent_flag_show.equals(intent_flag_type)) {
            // The whole packet is read from the intent under "INTENT_FLAG_OBJ_LIST", not fetched.
            mLuckyMoney = (LuckyMoney) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
            mAdapter = new LuckyMoneyAdapter(mListData, LuckyMoneyDetailActivity.this, mLuckyMoney.getAmountType());
            mListview.setPullRefreshEnable(false);
            mListview.setPullLoadEnable(true);
            mListview.setAdapter(mAdapter);
            mListview.setPullRefreshListener(this);
            initLuckyMoneyInfo();
        } else {
            // Both gestures are off and no pull listener is registered, so onLoadMore never fires
            // in this mode.
            mListview.setPullRefreshEnable(false);
            mListview.setPullLoadEnable(false);
            WalletDao.getInstance().getLuckyDetailInfo(mLuckyMoneyId, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    mLuckyMoney = (LuckyMoney) data;
                    // A null or empty order list leaves mListData unchanged.
                    if (mLuckyMoney.getOrders() != null && !mLuckyMoney.getOrders().isEmpty()) {
                        synchronized (mListData) {
                            mListData.clear();
                            mListData.addAll(mLuckyMoney.getOrders());
                        }
                    }
                    mAdapter = new LuckyMoneyAdapter(mListData, LuckyMoneyDetailActivity.this, mLuckyMoney.getAmountType());
                    mListview.setAdapter(mAdapter);
                    initLuckyMoneyInfo();
                }

                @Override
                public void failed(int errCode, Object data) {
                    finish();
                }
            });

        }


    }

    @Override
    public void onRefresh() {
        // Only clears the paging cursor; pull refresh is disabled in both branches of loadData.
        lastOrderId = "";
    }

    @Override
    public void onLoadMore() {

        // Passing false makes the success handler append the page rather than replace the list.
        getTaskLuckyMoneyOrder(lastOrderId, false);
    }

    private void initLuckyMoneyInfo() {
        Uri uri = Uri.parse(mLuckyMoney.getStudent().getAvatar());
        mIvAvatar.setImageURI(uri);
        mTvComment.setText(mLuckyMoney.getTitle());
        mTvName.setText(getString(R.string.lucky_money_of_someone, mLuckyMoney.getStudent().getUserName()));
        StringBuffer nf = new StringBuffer();
        if (mLuckyMoney.getFinalMillSeconds() > 0) {
            nf.append("  ");
            nf.append(getLastTime(mLuckyMoney.getFinalMillSeconds()));
            nf.append("被抢光");
        }
        if (mLuckyMoney.getAmountType().equals("money")) {
            mTvDesc.setText(getString(R.string.lucky_money_count_amount, mLuckyMoney.getCount() + "", mLuckyMoney.getAmount()) + nf);
            mTvCandyDetails.setText(R.string.check_details);
        } else if (mLuckyMoney.getAmountType().equals("prize")) {
            mTvDesc.setText(getString(R.string.lucky_money_count_amount_prize, mLuckyMoney.getCount() + "", mLuckyMoney.getAmount()) + nf);
            mTvCandyDetails.setText(R.string.check_candy_details);
        }
        int loginId = getUserInfo().getUserId();
        // The footer is removed in show mode, when the current user is not the sender, or when
        // gotTimes has reached count; any one of these is enough.
        if (intent_flag_show.equals(intent_flag_type)) {
            mListview.removeFooterView(mFooterView);
        }
        if (mLuckyMoney.getStudent().getUserId() != loginId) {
            mListview.removeFooterView(mFooterView);
        }

        if (mLuckyMoney.getGotTimes() >= mLuckyMoney.getCount()) {
            mListview.removeFooterView(mFooterView);

        }
        boolean isToken = false;
        // Show mode reads the user's share from getMyOrder, checking for nulls first, while fetch
        // mode scans every order for the logged-in id. In either case, no match hides the amount
        // and the comment.
        if (intent_flag_show.equals(intent_flag_type)) {
            if (mLuckyMoney.getMyOrder() != null && mLuckyMoney.getMyOrder().getStudent() != null && mLuckyMoney.getMyOrder().getStudent().getUserId() == loginId) {
                if (mLuckyMoney.getAmountType().equals("money")) {
                    mTvGotMoney.setText("￥" + mLuckyMoney.getMyOrder().getAmount());
                } else if (mLuckyMoney.getAmountType().equals("prize")) {
                    mTvGotMoney.setText(mLuckyMoney.getMyOrder().getAmount() + "个糖果");
                }
                isToken = true;
            }

        } else if (mLuckyMoney.getOrders() != null) {
            for (LuckyMoneyTakeInfo luckyMoneyTakeInfo : mLuckyMoney.getOrders()) {
                if (luckyMoneyTakeInfo.getStudent() != null && luckyMoneyTakeInfo.getStudent().getUserId() == loginId) {
                    if (mLuckyMoney.getAmountType().equals("money")) {
                        mTvGotMoney.setText("￥" + luckyMoneyTakeInfo.getAmount());
                    } else if (mLuckyMoney.getAmountType().equals("prize")) {
                        mTvGotMoney.setText(luckyMoneyTakeInfo.getAmount() + "个糖果");
                    }
                    isToken = true;
                }
            }
        }
        if (!isToken) {
            mTvGotMoney.setVisibility(View.GONE);
            mTvComment.setVisibility(View.GONE);
        }
        // setmListData ignores a null or empty list. The cursor then takes the last order's id;
        // for example, orders [a, b, c] set lastOrderId to c's id.
        setmListData(mLuckyMoney.getOrders());
        if (mLuckyMoney.getOrders() != null && mLuckyMoney.getOrders().size() > 0) {

            lastOrderId = mLuckyMoney.getOrders().get(mLuckyMoney.getOrders().size() - 1).getId();
        }
        // Refreshes the adapter even when setmListData skipped its own notify.
        notifyData();
    }

    /**
     * Requests the page of take orders that follows orderId, and either replaces or appends it
     * depending on isRefresh.
     */
    private void getTaskLuckyMoneyOrder(String orderId, final boolean isRefresh) {
        WalletDao.getInstance().getTaskLuckyMoneyOrder(orderId, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                // Both loading indicators are stopped on failure, so the list is not left stuck
                // mid-load and the user can pull again.
                super.failed(errCode, data);
                hideMiddleProgressBar();
                mListview.stopLoadMore();
                mListview.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                List<LuckyMoneyTakeInfo> infos = (List<LuckyMoneyTakeInfo>) data;
                if (infos != null) {
                    mListview.stopRefresh();

                    // Replace path: a non-empty page replaces the list, and an empty page ends
                    // loading and turns pull refresh off.
                    if (isRefresh) {
                        if (!infos.isEmpty()) {
                            setmListData(infos);
                        } else {
                            mListview.stopLoadMore(false);
                            mListview.setPullRefreshEnable(false);
                        }
                    } else {
                        // Appending also moves lastOrderId to the last appended id, so the next
                        // load-more continues after it.
                        addTopicList(infos);
                    }

                    // a full page of 10 means more may follow
                    if (infos.size() == 10) {
                        mListview.stopLoadMore(true);
                    } else {
                        mListview.stopLoadMore(false);
                    }
                } else {

                    // A null page ends loading and leaves the rows already shown in place.
                    mListview.stopLoadMore(false);
                }

            }
        });
    }

    /**
     * Same conversion as the other detail screen; for example, 3,600,000 ms gives 3600 s, which is
     * 60 min and fails the minute test, so the result is "1小时".
     */
    private StringBuffer getLastTime(int times) {
        int shenyuSeconds = times / 1000;
        int shenyuMinutes = shenyuSeconds / 60;
        int shenyuHours = shenyuMinutes / 60;
        StringBuffer shijian = new StringBuffer();
        if (shenyuSeconds >= 0 && shenyuSeconds < 60) {
            shijian.append(Math.max(1, shenyuSeconds) + "秒");
        } else if (shenyuMinutes >= 0 && shenyuMinutes < 60) {
            shijian.append(Math.max(1, shenyuMinutes) + "分钟");
        } else {
            if (shenyuHours >= 0) {
                shijian.append(Math.max(1, shenyuHours) + "小时");
            }
        }
        return shijian;
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Replaces the list contents in place and notifies the adapter, but does not touch
     * lastOrderId; null or empty input is ignored.
     */
    private void setmListData(List<LuckyMoneyTakeInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            synchronized (mListData) {
                mListData.clear();
                mListData.addAll(infos);
                notifyData();
            }

        }
    }

    /**
     * Appends a page and moves the cursor to that page's last id; null or empty input changes
     * nothing.
     */
    private void addTopicList(List<LuckyMoneyTakeInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            lastOrderId = infos.get(infos.size() - 1).getId();
            synchronized (mListData) {
                mListData.addAll(infos);
                notifyData();
            }

        }
    }

    private void notifyData() {
        // The adapter is null until loadData creates it, so early calls are skipped.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
