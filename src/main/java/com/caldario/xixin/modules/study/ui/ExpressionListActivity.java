/*
 * Shows a pageable list of expression packs fetched from StudyProductDao, ten per page, beneath a
 * fixed header row. preCreate finds the highest friendship value among the user's friends, and
 * init passes that value to the adapter along with the download records and the shared pack list.
 * loadData then requests page 0, and each pull-up load requests the next page. Download status
 * updates arrive over EventBus and are matched to packs by URL, so the registration made in init
 * has to be undone in recycleResource.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.ExpressionListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExpressionListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private List<DownLoadDetailInfo> mList;
    public DownLoad mDownLoad;
    /**
     * This is the same list object the adapter holds, so new pages appear by appending to it and
     * calling notifyDataSetChanged.
     */
    private List<ExpressionPak> mExpressionPaks = new ArrayList<>();

    private PullRefreshListView mExpressionLv;
    private ExpressionListAdapter mExpressionAdapter;
    /**
     * Zero-based page index that is raised before each load-more request and lowered again if that
     * request fails.
     */
    private int mExPage;
    /**
     * Used only to decide whether more pages may follow, so a response of exactly 10 items counts
     * as a full page.
     */
    private int mPageSize = 10;
    /**
     * Highest friendship value among friends, left at 0 when there are none; preCreate sets it
     * before init passes it to the adapter.
     */
    private int mCurrentStudentValue;

    @SuppressWarnings("unused")
    public void onEventMainThread(StudyProductEventFactory.UpdateExpressionStatus event) {
        DownLoadDetailInfo downLoadDetailInfo = event.getPak();
        // Every pack whose URL equals the event's URL gets the new download info, so duplicate
        // URLs are all updated; a null payload changes nothing but still refreshes the adapter.
        for (ExpressionPak pak : mExpressionPaks) {
            if (downLoadDetailInfo != null
                    && downLoadDetailInfo.getUrl().equals(pak.getUrl())) {
                pak.setDownLoadDetailInfo(downLoadDetailInfo);
            }
        }
        mExpressionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        List<StudymateInfo> friends = RelationDao.getInstance().getFriends();
        if (null != friends && friends.size() > 0) {
            mCurrentStudentValue = 0;
            for (StudymateInfo friend : friends) {
                // Keeps the running maximum, so friendship values 3, 7 and 5 leave 7.
                if (friend.getFriendship().getValue() > mCurrentStudentValue) {
                    mCurrentStudentValue = friend.getFriendship().getValue();
                }
            }
        }
    }

    @Override
    protected void findViews() {
        View view = getLayoutInflater().inflate(R.layout.activity_study_expression_list_header, null);
        mExpressionLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        mExpressionLv.addHeaderView(view);
    }

    @Override
    protected void init() {
        setTitleText("表情包");
        mDownLoad = StudyProductDao.getInstance().getDownLoad(this);
        mList = mDownLoad.getAll();
        mExpressionAdapter = new ExpressionListAdapter(this, mExpressionPaks,
                mCurrentStudentValue, mList, mDownLoad);
        mExpressionLv.setAdapter(mExpressionAdapter);
        // Only loading more is enabled, which is why onRefresh has no work to do.
        mExpressionLv.setPullRefreshEnable(false);
        mExpressionLv.setPullLoadEnable(true);
        mExpressionLv.setPullRefreshListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        mExpressionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header, so subtracting the header count maps position
                // 1 to pack 0; a tap on the header gives a negative index and is ignored.
                int item = position - mExpressionLv.getHeaderViewsCount();
                if (item >= 0) {
                    ExpressionPak pak = mExpressionPaks.get(item);
                    StudyJumpManager.jumpToExpressionInfo(ExpressionListActivity.this, pak);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getExpressionApks();
    }

    @Override
    public void recycleResource() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so the callback appends the following page, e.g.
        // from 0 to 1 after the first ten items.
        mExPage++;
        getExpressionApks();
    }

    private void getExpressionApks() {
        StudyProductDao.getInstance().getExpressionDates(mExPage, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object result) {
                super.success(result);
                List<ExpressionPak> list = (List<ExpressionPak>) result;
                // A null or empty page stops further loading and shows the no-data toast, on the
                // first page as well as on later ones.
                if (null == list || list.isEmpty()) {
                    hideMiddleProgressBar();
                    mExpressionLv.stopLoadMore(false);
                    showToastError(R.string.no_data);
                } else {
                    hideMiddleProgressBar();
                    // The flag is true only when exactly mPageSize items came back, so a page of
                    // seven items passes false.
                    mExpressionLv.stopLoadMore(list.size() == mPageSize);
                    mExpressionPaks.addAll((List<ExpressionPak>) result);
                    mExpressionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int code) {
                super.failed(code);
                hideMiddleProgressBar();
                // Undoes the increment from onLoadMore so the next pull requests the same page
                // again; page 0 is never taken below zero.
                if (mExPage > 0) {
                    mExPage--;
                }
                mExpressionLv.stopLoadMore(true);
                showToastAlert(R.string.request_fail);
            }
        });
    }
}
