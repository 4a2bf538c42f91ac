/*
 * Lets the user pick one of their small classes that belongs to the discussion passed in the
 * intent. Each load fetches the list, keeps only entries whose discussion id matches mDiscuss, and
 * shows them. Tapping a row posts a ChooseSmallClass event on the EventBus carrying that class,
 * then closes the screen, so the caller receives the choice as an event rather than an activity
 * result. loadData, onRefresh and onLoadMore all set isRefresh to true, so every successful reply
 * replaces the list.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.MySmallClassAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySmallClassActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{

    private MySmallClassAdapter mAdapter;
    private PullRefreshListView mListView;
    private List<SmallClass> studentsList = new ArrayList<>();
    /**
     * Counts load-more calls. It is reset to 0 on load and refresh.
     */
    private int page;
    /**
     * Chooses in the success callback whether to replace the list (true) or append to it (false).
     */
    private boolean isRefresh = true;
    private ImageView noData;
    /**
     * Provides the discussion id used to filter the list. It is read from the intent extra
     * "discuss_data" in init and must be non-null when a reply arrives, because screeningData
     * dereferences it.
     */
    private Discuss mDiscuss;

    @Override
    protected int setView() {
        return R.layout.activity_my_small_class;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
        noData = (ImageView) findViewById(R.id.list_no_data_ll);

    }

    @Override
    protected void init() {
        setTitleText("我的小班");
        if(getIntent() != null) {
            // The extra is cast to Discuss; if the extra is missing, mDiscuss stays null.
            mDiscuss = (Discuss) getIntent().getSerializableExtra("discuss_data");
        }
    }

    @Override
    protected void initEvent() {
        mAdapter = new MySmallClassAdapter(this, studentsList);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted from the position and both bounds are checked, so
                // taps on headers or the footer do nothing.
                if(position-mListView.getHeaderViewsCount() < studentsList.size() && (position - mListView.getHeaderViewsCount() >= 0)){
                    TopicEventFactory.ChooseSmallClass chooseSmallClass = new TopicEventFactory.ChooseSmallClass();
                    chooseSmallClass.setmSmallClass(studentsList.get(position-mListView.getHeaderViewsCount()));
                    // Posting before finish lets a registered subscriber receive the chosen class
                    // as this screen closes.
                    EventBus.getDefault().post(chooseSmallClass);
                    MySmallClassActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        page = 0;
        isRefresh = true;
        getMySmallClass();
    }

    @Override
    public void recycleResource() {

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
        // The "mine" list comes whole (no page is sent), so its answer replaces the list as a
        // refresh does instead of being appended again.
        isRefresh = true;
        getMySmallClass();
    }


    /**
     * 获取我的小班
     */
    private void getMySmallClass(){
        // page is not sent with this request, so load-more asks for the same data again and, as
        // onLoadMore sets isRefresh, shows it in place of the list.
        TopicRequestUtil.getMySmallClassList(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object object, int resultCode) {
                super.success(object);
                List<SmallClass> students = (List<SmallClass>) object;
                if(students != null) {
                    mListView.stopRefresh();
                    // A reply of exactly 10 items is treated as a full page and keeps load-more
                    // enabled; fewer, such as 7, turns it off.
                    if (students.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    // 添加小班或专刊
                    if (isRefresh) {
                        setSmallClass(students);
                        // An empty reply also turns load-more off, even though the size check
                        // above already did.
                        if (students.isEmpty()) {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addSmallClass(students);
                    }
                }else{
                    // A null reply ends load-more and leaves the current rows as they are.
                    mListView.stopLoadMore(false);
                }
            }
            @Override
            public void failed(int responseCode, Object object) {
                super.failed(responseCode, object);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undoes the page increment of a failed load-more so that the next attempt uses
                // the same page number.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }
        });
    }

    private void setSmallClass(List<SmallClass> students) {
        studentsList.clear();
        // Only matching classes are kept. For example, if 3 of 10 replied classes share mDiscuss's
        // id, 3 rows are shown.
        screeningData(students);
        notifyData();
    }


    private void screeningData(List<SmallClass> students){
        for (int i = 0; i < students.size(); i++) {
            // The comparison calls equals on mDiscuss's id, so that id must be non-null; entries
            // with a null discussion id simply don't match.
            if(mDiscuss.getId().equals( students.get(i).getDiscussId()) ){
                studentsList.add(students.get(i));
            }
        }

    }

    private void addSmallClass(List<SmallClass> students) {
        // A null or empty batch returns early without touching the list or the adapter.
        if (students == null || students.size() <= 0) {
            return;
        }
        screeningData(students);
        notifyData();
    }

    private void notifyData() {
        // Both branches set the no-data image to GONE, so it stays hidden even for an empty list.
        if (studentsList == null || studentsList.size() <= 0) {
            // 没数据了暂时不显示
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
