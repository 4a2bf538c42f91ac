/*
 * Shows the user's small classes as a paged pull-to-refresh list, backed by a cache file kept per
 * user. loadData first reads the cache and then asks the server for page 0. A refresh replaces the
 * list and rewrites the cache, while load-more appends the next page without saving it. Tapping a
 * row clears its unread count and opens the class detail. studentsList is shared with
 * DragViewAdapter, so every change is made in place and followed by notifyData.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.widget.DragViewAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MySmallClassFragment extends BaseFragment implements PullRefreshController.PullRefreshListener{

    private DragViewAdapter mAdapter;
    private PullRefreshListView mListView;
    private List<XbStudent> studentsList = new ArrayList<>();
    /**
     * Zero-based page index sent with each request. onLoadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int page;
    /**
     * Chooses whether the next reply replaces the list (true) or is appended (false), and whether
     * setSmallClass writes the cache.
     */
    private boolean isRefresh = true;
    private ImageView noData;
    /**
     * Path of the cache file, keyed by the user id. It is set in init, which must therefore run
     * before loadData.
     */
    private String filePath;

    @Override
    protected int setView() {
        return R.layout.activity_my_small_class;
    }

    @Override
    protected void findViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.topic_listview);
        noData = (ImageView) view.findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void initEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(position-mListView.getHeaderViewsCount() < studentsList.size() && (position - mListView.getHeaderViewsCount() >= 0)){
                    XbStudent mXbStudent = studentsList.get(position-mListView.getHeaderViewsCount());
                    // The unread count is reset on the local item before navigating, and
                    // notifyData redraws the row at once.
                    mXbStudent.setUnread(0);
                    notifyData();
                    TopicJumpManager.jumpToSmallClassDetail(getActivity(), mXbStudent.getXb(), R.string.space);
                }
            }
        });
    }

    @Override
    protected void init() {
        mAdapter = new DragViewAdapter(getActivity(), studentsList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        filePath = TopicConstants.getMySmallClassPath(getUserInfo().getUserId());
    }

    @Override
    protected void loadData() {
        // The cached list is read off the main thread, so it is posted back to the UI thread. If
        // the network reply comes first, the cache overwrites it until the next refresh, and
        // the cached list is dropped if the fragment has already detached.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<XbStudent>>() {
            @Override
            public void readSuccess(final List<XbStudent> students) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSmallClass(students);
                    }
                });
            }
        });
        // setSmallClass also checks isRefresh, so a cached list delivered while it is true is
        // written back to the same file.
        page = 0;
        isRefresh = true;
        getMySmallClass();
    }

    @Override
    public void onRefresh() {
        // 刷新
        page = 0;
        isRefresh = true;
        getMySmallClass();
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        page++;
        isRefresh = false;
        getMySmallClass();
    }



    /**
     * 获取我的小班
     */
    private void getMySmallClass(){
        // Each reply is applied according to isRefresh as it stands when the reply arrives, not
        // when the request was sent.
        TopicRequestUtil.getMySmallClass(page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object object) {
                super.success(object);
                List<XbStudent> students = (List<XbStudent>) object;
                if(students != null) {
                    mListView.stopRefresh();
                    // Exactly 10 items means a full page and keeps load-more on. A shorter page,
                    // such as 4 items, turns it off, and so does an empty refresh reply.
                    if (students.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    // 添加小班或专刊
                    if (isRefresh) {
                        setSmallClass(students);
                        if (students.isEmpty()) {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addSmallClass(students);
                    }
                }else{
                    // A null reply ends load-more and keeps the current rows.
                    mListView.stopLoadMore(false);
                }
            }
            @Override
            public void failed(int responseCode, Object object) {
                super.failed(responseCode, object);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Rolls back the failed load-more's page++, so that page 2 becomes 3 and returns
                // to 2, and a retry asks for the same page.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }
        });
    }

    private void setSmallClass(List<XbStudent> students) {
        studentsList.clear();
        studentsList.addAll(students);
        // Because the list is saved only while isRefresh is set, the cache holds the result of the
        // last load or refresh, never appended pages.
        if(isRefresh) {
           TopicDataUtils.saveFile(filePath, students);
        }
        notifyData();
    }

    private void addSmallClass(List<XbStudent> students) {
        // A null or empty page leaves the list untouched.
        if (students == null || students.size() <= 0) {
            return;
        }
        studentsList.addAll(students);
        notifyData();
    }

    private void notifyData() {
        // Both branches set the no-data image to GONE, so it stays hidden for an empty list too;
        // the adapter is then told to redraw.
        if (studentsList == null || studentsList.size() <= 0) {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
        } else {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
