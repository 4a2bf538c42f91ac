/*
 * Shows a pull-to-refresh list of Bag rows fetched page by page through CardGameRequestUtil, and
 * tapping a row opens a study-mate profile. loadData and onRefresh both reset to page 0 and
 * replace the list, while onLoadMore moves to the next page and appends. Every request goes
 * through getRobList, whose success callback feeds setData. setData changes mListData, the list
 * given to the adapter, so notifyDataSetChanged follows each change. The adapter is built only
 * when user info exists; without it, the notify step is skipped.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.RobGoldAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RobGoldDescActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private String title;
    private PullRefreshListView mListView;
    private RobGoldAdapter mAdapter;
    /**
     * Passed to the adapter's constructor; setData clears and refills this same instance rather
     * than assigning a new list.
     */
    private List<Bag> mListData = new ArrayList<Bag>();
    /**
     * Zero-based index of the most recently requested page.
     */
    private int mPage;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void init() {
        // Kept in a field so getRobList can pass it to the progress bar on every request.
        title = getString(R.string.card_rob_gold_desc);
        if (null != getUserInfo()) {
            mAdapter = new RobGoldAdapter(this, mListData, getUserInfo().getUserId());
        }
        // Load-more starts disabled; setData turns it on only after a full page arrives.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so the header count is subtracted first; with one
                // header, tapping position 3 reads mListData index 2, and tapping the header gives
                // -1, which fails the range check and is ignored.
                if ((position - mListView.getHeaderViewsCount()) < mListData.size() && (position - mListView.getHeaderViewsCount()) >= 0) {
                    Bag bean = mListData.get(position - mListView.getHeaderViewsCount());
                    // Rows whose event user id is 0 do nothing when tapped.
                    if (bean.getEventUserId() != 0) {
                        UserInfo userinfo = new UserInfo();
                        userinfo.setUserId(bean.getEventUserId());

                        // When the row's user is the current user, the full logged-in UserInfo is
                        // passed with 5. Any other user gets a new UserInfo that holds only the
                        // id, passed with 0.
                        if (getUserInfo() != null && getUserInfo().getUserId() == userinfo.getUserId()) {
                            StudyMateJumpManager.jumpToStudyMateInfo(
                                    RobGoldDescActivity.this,
                                    getUserInfo(),
                                    5);
                        } else {
                            StudyMateJumpManager.jumpToStudyMateInfo(
                                    RobGoldDescActivity.this,
                                    userinfo,
                                    0);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void loadData() {
        mPage = 0;
        getRobList(mPage, true);
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        getRobList(mPage, true);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page. On failure mPage is stepped back.
        mPage += 1;
        getRobList(mPage, false);
    }

    /**
     * isRefresh is carried into the callbacks. It decides whether setData clears the list first,
     * and whether a failure may roll the page counter back.
     */
    private void getRobList(int page, final boolean isRefresh) {
        showMiddleProgressBar(title);
        CardGameRequestUtil.getCardGameRobGoldInfo(page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object message, int what) {
                super.success(message, what);
                hideMiddleProgressBar();
                // Unchecked cast; the request is expected to deliver a list of Bag, and a null
                // result leaves the current rows untouched.
                List<Bag> listItems = (List<Bag>) message;
                mListView.stopRefresh();
                if (null != listItems) {
                    setData(listItems, isRefresh, true);
                }
            }

            @Override
            public void failed(int errorCode, Object message) {
                super.failed(errorCode, message);
                hideMiddleProgressBar();
                // Only load-more failures roll back, and never below page 0, so the next load-more
                // asks for the same page again.
                if (!isRefresh && mPage > 0) {
                    mPage--;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

        });
    }

    public void setData(List<Bag> commodityList, boolean isRefresh, boolean isSave) {
        if (null != mListData) {
            if (isRefresh) {
                mListData.clear();
            }
            if (commodityList != null) {
                mListData.addAll(commodityList);
                // A page of 10 or more items counts as full, so more may follow: 10 items enables
                // load-more, 7 disables it.
                if (commodityList.size() >= 10) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                mListView.setPullLoadEnable(false);
            }
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
