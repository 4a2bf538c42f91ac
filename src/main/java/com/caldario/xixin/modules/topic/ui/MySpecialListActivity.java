/*
 * Shows the user's ZhuanKan list in a pull-to-refresh list. The list is fetched through
 * TopicRequestUtil.getMyZhuanKan on load and on each pull-down, and every response replaces the
 * whole list. Tapping a row does one of two things, set by the "zhuan_kan_list_type" extra: it
 * posts the chosen ZhuanKan and closes the screen, or it opens the post-writing screen for that
 * ZhuanKan. EventBus registration runs from initEvent to onDestroy. While registered, a creation
 * event puts the new ZhuanKan at the top of the list, and a post-status event updates the ZhuanKan
 * it matches.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.SpecialListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySpecialListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    /**
     * The same list instance is handed to SpecialListAdapter in initEvent, so it is only changed
     * in place (clear, addAll, add) and never reassigned; a new list object would not be seen by
     * the adapter.
     */
    private List<ZhuanKan> listZhuanKan = new ArrayList<ZhuanKan>();
    private SpecialListAdapter mAdapter;
    private ImageView listNoData;
    /**
     * A value of 1 selects pick-and-return mode. Any other value opens the write-post screen,
     * including the default 0 used when the extra is missing.
     */
    private int jumpType;

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        listNoData = (ImageView) findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void init() {
        setTitleText("选择专刊");
        setRightBtnText("新建");
    }

    @Override
    protected void initEvent() {
        if (getIntent() != null) {
            jumpType = getIntent().getIntExtra("zhuan_kan_list_type", 0);
        }
        mAdapter = new SpecialListAdapter(this, listZhuanKan);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToCreateSpecialActivity(MySpecialListActivity.this, R.string.space);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position counts header views, so the header count is subtracted to get
                // the data index. For example, with one header, position 0 gives -1 and is
                // ignored, and position 1 maps to listZhuanKan index 0. isClickable is checked and
                // lockClick is called before acting on a tap.
                if (!isClickable() || position - mListView.getHeaderViewsCount() >= listZhuanKan.size()
                        || position - mListView.getHeaderViewsCount() < 0) {
                    return;
                }
                lockClick();
                if (jumpType == 1) {
                    // In pick mode the chosen ZhuanKan goes out through TopicEventFactory and the
                    // screen finishes, so the choice reaches whatever screen is listening.
                    TopicEventFactory.getInstance().sendChooseZhuanKan(listZhuanKan.get(position - mListView.getHeaderViewsCount()));
                    finish();
                } else {
                    TopicJumpManager.jumpToWriteTopicPostActivity(MySpecialListActivity.this, listZhuanKan.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                }
            }
        });

        // Registering here lets the onEventMainThread handlers below receive events; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        getMyZhuanKan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Replaces the contents wholesale. Null data leaves the list empty, and notifyData then shows
     * the empty-state image.
     */
    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        listZhuanKan.clear();
        if (zhuanKans != null) {
            listZhuanKan.addAll(zhuanKans);
        }
        notifyData();
    }

    /**
     * Refreshes the adapter, then shows or hides the empty-state image by the adapter's row count:
     * 0 shows it, anything else hides it.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getCount() == 0) {
            listNoData.setVisibility(View.VISIBLE);
        } else {
            listNoData.setVisibility(View.GONE);
        }
    }

    private void getMyZhuanKan() {
        TopicRequestUtil.getMyZhuanKan(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Both spinners are stopped on failure so the list does not stay in a loading
                // state; the current rows are kept.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mListView.stopRefresh();
                // The callback data is cast unchecked to List<ZhuanKan>; a null result reaches
                // setZhuanKan and empties the list.
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
                setZhuanKan(zhuanKans);
            }
        });
    }

    @Override
    public void onRefresh() {
        getMyZhuanKan();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 接收新建的专刊
     *
     * @param createZhuanKan
     */
    public void onEventMainThread(TopicEventFactory.CreateZhuanKan createZhuanKan) {
        if (null == createZhuanKan || null == createZhuanKan.getZhuanKan()
                || null == listZhuanKan) {
            return;
        }
        // Inserted at index 0 so the new ZhuanKan shows first without a refetch.
        listZhuanKan.add(0, createZhuanKan.getZhuanKan());
        notifyData();
    }

    /**
     * 接收发帖的状态
     *
     * @param mAddTopicPostStatus
     */
    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
        if (null == mAddTopicPostStatus || null == mAddTopicPostStatus.getTopicPost()
                || null == listZhuanKan) {
            return;
        }
        // An entry matches when its id equals the post's zkId. Only the first match is changed:
        // its item count goes up by one, and its latest item becomes the new post's id and title.
        // When nothing matches, the list is left unchanged.
        for (int i = 0; i < listZhuanKan.size(); i++) {// 更新专刊列表数据
            if (listZhuanKan.get(i).getId().equals(mAddTopicPostStatus.getTopicPost().getZkId())) {
                listZhuanKan.get(i).setItems(listZhuanKan.get(i).getItems() + 1);
                ZhuanKanItem item = new ZhuanKanItem();
                item.setPostId(mAddTopicPostStatus.getTopicPost().getId());
                item.setTitle(mAddTopicPostStatus.getTopicPost().getTitle());
                listZhuanKan.get(i).setZkItem(item);
                notifyData();
                break;
            }
        }

    }

}
