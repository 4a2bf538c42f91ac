/*
 * Lists a student's study products page by page in a pull-to-refresh list. The list and the
 * adapter share one product list that the load callback fills. A refresh resets the page to 0, and
 * a load-more moves it forward before asking. The success callback clears the list only for page 0
 * and appends otherwise; the failure callback moves the page back, so the same page is asked again
 * next time.
 */
package com.caldario.xixin.modules.study.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.StudyProductListAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 学习应用 — the study products of the student handed in under "INTENT_FLAG_OBJ"
 * (a parent's child), paged; each row opens or activates its product.
 */
public class StudyProductListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    /**
     * The adapter holds this same list, so it is only cleared and appended to, never replaced.
     */
    private List<Product> mProducts = new ArrayList<Product>();
    private StudyProductListAdapter mAdapter;
    private UserInfo mStudent;
    /**
     * Zero-based page requested next; loadData asks page 0 because the field starts at 0.
     */
    private int mPage;

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        setTitleText(R.string.study_app);
        // With no student in the intent, the logged-in user's own products are shown.
        mStudent = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        if (mStudent == null) {
            mStudent = getUserInfo();
        }
        mAdapter = new StudyProductListAdapter(this, mProducts, mStudent.getUserId());
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getProductList();
    }

    @Override
    public void recycleResource() {
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        getProductList();
    }

    @Override
    public void onLoadMore() {
        // The page is moved forward before the request, and the failure callback undoes this.
        mPage = mPage + 1;
        getProductList();
    }

    private void getProductList() {
        // The middle progress bar is shown on every request, refresh and load-more alike, and both
        // callbacks hide it.
        showMiddleProgressBar(getString(R.string.study_app));
        StudyProductDao.getInstance().getStudyProductsList(mStudent.getUserId(), mPage, new BaseDao.BaseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                mListView.stopRefresh();
                List<Product> ps = (List<Product>) data;
                // Only a first-page result replaces the list; later pages are appended after what
                // is already shown.
                if (mPage == 0) {
                    mProducts.clear();
                }
                if (ps != null) {
                    mProducts.addAll(ps);
                }
                // Load-more stays enabled while pages come back non-empty, so paging stops at the
                // first empty or null page.
                mListView.stopLoadMore(ps != null && !ps.isEmpty());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
                // For example, a failed page 2 sets mPage back to 1, so the next load-more asks
                // for page 2 again. Page 0 is never taken below zero.
                if (mPage > 0) {
                    mPage--;
                }
                mListView.stopRefresh();
                mListView.stopLoadMore(false);
            }
        });
    }
}
