/*
 * Lists the user's bookmarks page by page in a load-more list and opens a bookmark's screen when
 * its row is tapped. loadData and onRefresh request page 0 and onLoadMore requests the next page.
 * The shared callback in getBookMarks then replaces or extends mActivities depending on isRefresh
 * and notifies the adapter. A full page of 10 keeps loading enabled, a shorter page turns it off,
 * and a failed load-more rolls page back so the same page is requested again.
 */
package com.caldario.xixin.modules.growth.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.BookMarksAdapter;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BookMarksListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mLv;
    private ArrayList<Huodong> mActivities = new ArrayList<Huodong>();
    private BookMarksAdapter mAdapter;
    private int page;
    /**
     * isRefresh starts false, so the first load from loadData appends page 0 to the empty list
     * rather than replacing it.
     */
    private boolean isRefresh;

    @Override
    protected int setView() {
        return R.layout.activity_activities_game;
    }

    @Override
    protected void findViews() {
        mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void init() {
        setTitleText(R.string.history_bookmark);
        mLv.setPullLoadEnable(true);
        // Pull-to-refresh is off here, so the list itself only triggers onLoadMore.
        mLv.setPullRefreshEnable(false);
        mLv.setPullRefreshListener(this);
        mAdapter = new BookMarksAdapter(mActivities, this);
        mLv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list's header rows take the first positions, so their count is subtracted; a
                // tap on a header gives a negative p and is ignored.
                int p = position - mLv.getHeaderViewsCount();
                if (p >= 0) {
                    Huodong bookMark = mActivities.get(p);
                    if (bookMark != null) {
                        GrowthJumpManager.jumpToBookMark(BookMarksListActivity.this, bookMark);
                    }
                }
            }
        });

        this.setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View view) {
            }
        });
    }

    @Override
    protected void loadData() {
        page = 0;
        getBookMarks();
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getBookMarks();
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        getBookMarks();
    }

    private void getBookMarks() {
        showMiddleProgressBar(getString(R.string.history_bookmark));
        StudyMateResquestUtil.getBookMarks(page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // Undoes the increment from onLoadMore. A failure on page 3 sets page back to 2,
                // so the next load-more requests page 3 again.
                if (!isRefresh && page > 0) {
                    page--;
                }
                mLv.stopRefresh();
                mLv.stopLoadMore();
            }

            @Override
            public void success(Object data, int requestCode) {
                hideMiddleProgressBar();
                super.success(data);
                ArrayList<Huodong> temp = (ArrayList<Huodong>) data;
                if (temp != null) {
                    mLv.stopRefresh();

                    // Exactly 10 items counts as a full page, so more may follow. 7 items mean the
                    // last page, and load-more is turned off.
                    if (temp.size() == 10) {
                        mLv.setPullLoadEnable(true);
                    } else {
                        mLv.setPullLoadEnable(false);
                    }
                    if (isRefresh) {
                        // An empty refresh leaves the current list as it is instead of clearing
                        // it.
                        if (!temp.isEmpty()) {
                            setTopicList(temp);
                        } else {
                            mLv.stopLoadMore(false);
                        }
                    } else {
                        addTopicList(temp);
                    }

                }


            }
        });
    }


    /**
     * The adapter was built on mActivities, so appending to it and notifying is enough for the new
     * rows to appear.
     */
    private void addTopicList(List<Huodong> topicLists) {
        if (mActivities != null && topicLists != null) {
            mActivities.addAll(topicLists);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents in place, keeping the same list object the adapter holds.
     */
    private void setTopicList(List<Huodong> topicLists) {
        if (mActivities != null && topicLists != null) {
            mActivities.clear();
            mActivities.addAll(topicLists);
            mAdapter.notifyDataSetChanged();
        }
    }

}
