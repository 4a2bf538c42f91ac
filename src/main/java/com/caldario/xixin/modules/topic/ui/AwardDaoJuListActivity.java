/*
 * Shows every DaoJu item received by one post as rows of up to three. The post id comes from
 * whichever of three serializable intent extras is present, and loadData requests the list once
 * through TopicRequestUtil. The callback either replaces or appends to allList, depending on
 * isRefresh. dataFormat then regroups all of allList into adapterList, which is the list the
 * adapter was built on. Both pull gestures are switched off in init, and onRefresh and onLoadMore
 * only change page and isRefresh.
 */
package com.caldario.xixin.modules.topic.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DaoJuListAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AwardDaoJuListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private DaoJuListAdapter adapter;
    /**
     * Passed to DaoJuListAdapter by reference, so it is only cleared and refilled in place; each
     * inner list is one row of at most three items.
     */
    private List<List<DaoJu>> adapterList = new ArrayList<>();
    /**
     * Every item received so far, in response order; dataFormat always regroups from this flat
     * list.
     */
    private List<DaoJu> allList = new ArrayList<>();
    private ZhuanKan mZhuankan;
    private TopicPost mTopicPost;
    private SmallClass mSmallClass;
    private String postId;
    /**
     * Starts true so the first response replaces allList rather than appending to it.
     */
    private boolean isRefresh = true;
    private int page = 0;

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void init() {
        adapter = new DaoJuListAdapter(this, adapterList);
        mListView.setAdapter(adapter);
        // Both gestures start disabled, so the only request is the one made from loadData.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void initEvent() {
        setTitleText("收到的道具");
        if (getIntent() != null) {
            mZhuankan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
            mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
            mSmallClass = (SmallClass) getIntent().getSerializableExtra("small_class_data");
        }
        // These checks run in order and each overwrites postId, so if several extras are present
        // SmallClass wins over TopicPost, which wins over ZhuanKan.
        if (mZhuankan != null) {
            postId = mZhuankan.getId();
        }
        if (mTopicPost != null) {
            postId = mTopicPost.getId();
        }
        if (mSmallClass != null) {
            postId = mSmallClass.getId();
        }

    }

    @Override
    protected void loadData() {
        // With none of the three extras, postId stays null, no request is sent and the list stays
        // empty.
        if (postId != null) {
            getDaoJuList();
        }
    }

    private void getDaoJuList() {
        TopicRequestUtil.getPostDaojuList(postId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                if (data != null) {
                    List<DaoJu> daoJus = (List<DaoJu>) data;
                    if (daoJus != null) {
                        mListView.stopRefresh();
                        // A page of exactly 10 items is read as "more may exist" and keeps
                        // load-more open; 0 to 9 items close it.
                        if (daoJus.size() == 10) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                        if (isRefresh) {
                            // An empty first response also turns off pull-to-refresh; setZhuanKan
                            // still runs with the empty list, so any earlier rows are cleared.
                            if (daoJus.size() == 0) {
                                mListView.stopLoadMore(false);
                                mListView.setPullRefreshEnable(false);
                            }
                            setZhuanKan(daoJus);
                        } else {
                            addZhuanKan(daoJus);
                        }
                    } else {
                        mListView.stopLoadMore(false);
                    }
                }
            }


            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

        });
    }

    /**
     * Rebuilds adapterList from scratch in chunks of three. The inner loop advances i itself,
     * which is why the outer for has no update clause. For example, 7 items give rows of indices
     * 0–2, 3–5 and 6.
     */
    private void dataFormat(List<DaoJu> dataList) {
        adapterList.clear();
        for (int i = 0; i < dataList.size(); ) {
            // temp is the exclusive end of the current chunk; the j < size test cuts the final
            // chunk short.
            int temp = i + 3;
            List<DaoJu> item = new ArrayList<DaoJu>();
            for (int j = i; j < temp && j < dataList.size(); j++) {
                item.add(dataList.get(j));
                i++;
            }
            adapterList.add(item);
        }
        notifyData();
    }

    /**
     * Appends and then regroups the whole list, so a short last row from the earlier data is
     * filled up instead of staying short in the middle.
     */
    private void addZhuanKan(List<DaoJu> dataList) {
        if (allList != null) {
            allList.addAll(dataList);
            dataFormat(allList);
        }
    }

    private void setZhuanKan(List<DaoJu> dataList) {
        if (allList != null) {
            allList.clear();
            allList.addAll(dataList);
            dataFormat(allList);
        }
    }

    private void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Only resets the state that the next response reads; no request is made here.
     */
    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
    }

    @Override
    public void onLoadMore() {
        // With isRefresh false, the next response is appended to allList.
        page++;
        isRefresh = false;
    }
}
