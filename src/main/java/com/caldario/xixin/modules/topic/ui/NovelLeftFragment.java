/*
 * Chapter list shown in the left drawer of NovelActivity. It keeps its own list of ZhuanKanItem as
 * the adapter's backing data, refilled in place by setData. A tap, or a scroll-edge callback from
 * the main fragment, goes through onClickItem, which asks the activity's mainFragment to load that
 * chapter's post and highlights the row. clickTopIndex and clickBottomIndex track the nearest
 * chapter above and below for paging. EventBus events change fees on locked items and unlock
 * rewarded posts.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.NovelChapterAdapter;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NovelLeftFragment extends BaseFragment {
    private ListView mListView;
    private TextView mNovelTitle;
    private LinearLayout mNovelLl;
    private NovelChapterAdapter mAdapter;
    /**
     * The same instance is given to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<ZhuanKanItem> zhuanKanItemList = new ArrayList<ZhuanKanItem>();
    /**
     * Both indices are reset to the tapped position and then move apart separately. After a tap on
     * position 3, two onScrollTop calls load 2 and then 1, while clickBottomIndex stays at 3.
     */
    private int clickTopIndex = 0;
    private int clickBottomIndex = 0;

    @Override
    protected int setView() {
        return R.layout.fragment_novel_left;
    }

    /**
     * Applies only when the first item's fee and its fee type both differ from the event. Only
     * locked items (lock == 1) get the new price.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateZkPrice event) {
        if (event != null && zhuanKanItemList != null && !zhuanKanItemList.isEmpty()) {
            if (zhuanKanItemList.get(0).getFee() != event.getFee() && zhuanKanItemList.get(0).getFeeType() != event.getFeeType()) {
                for (int i = 0; i < zhuanKanItemList.size(); i++) {
                    ZhuanKanItem item = zhuanKanItemList.get(i);
                    if (item.getLock() == 1) {
                        item.setFee(event.getFee());
                        item.setFeeType(event.getFeeType());
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Unlocks (lock 0) every item whose post id matches the rewarded post, then refreshes the
     * list.
     */
    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost event) {
        if (event != null && zhuanKanItemList != null && !zhuanKanItemList.isEmpty() && event.getAwardsRanking() != null) {
            for (int i = 0; i < zhuanKanItemList.size(); i++) {
                ZhuanKanItem item = zhuanKanItemList.get(i);
                if (item.getPostId().equals(event.getAwardsRanking().getPostId())) {
                    item.setLock(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.fragment_novel_left_listview);
        mNovelTitle = (TextView) view.findViewById(R.id.fragment_novel_left_title);
        mNovelLl = (LinearLayout) view.findViewById(R.id.fragment_novel_left_ll);
    }


    @Override
    protected void initEvent() {
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        mAdapter = new NovelChapterAdapter(getActivity(), zhuanKanItemList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Converts the list position to an item index by subtracting header views. With
                // one header, position 1 is item 0, and taps on the header are ignored.
                if ((position - mListView.getHeaderViewsCount()) < zhuanKanItemList.size() &&
                        (position - mListView.getHeaderViewsCount()) >= 0) {
                    clickTopIndex = position;
                    clickBottomIndex = position;
                    onClickItem(position, true, false);
                }
            }
        });
    }

    /**
     * Highlights the first item whose post id matches. An empty id, an empty list or no match
     * leaves the current highlight unchanged.
     */
    public void changeIndex(String postId) {
        int chooseIndex = -1;
        if (!TextUtils.isEmpty(postId) && zhuanKanItemList != null && !zhuanKanItemList.isEmpty()) {
            for (int i = 0; i < zhuanKanItemList.size(); i++) {
                ZhuanKanItem zhuanKanItem = zhuanKanItemList.get(i);
                if (postId.equals(zhuanKanItem.getPostId())) {
                    chooseIndex = i;
                    break;
                }
            }
        }
        if (chooseIndex != -1) {
            mAdapter.setClickIndex(chooseIndex);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Steps to the previous chapter. From 0 the index drops to -1, is clamped back to 0, and the
     * main fragment's refresh is stopped, because nothing lies above the first chapter.
     */
    public void onScrollTop() {
        clickTopIndex--;
        if (clickTopIndex < 0) {
            clickTopIndex = 0;
            if (getActivity() != null && getActivity() instanceof NovelActivity) {
                ((NovelActivity) getActivity()).mainFragment.stopRefresh();
            }
        } else {
            onClickItem(clickTopIndex, false, true);
        }
    }

    /**
     * Steps to the next chapter. With 5 items and the index at 4, it becomes 5, is clamped to 4,
     * and load-more is stopped.
     */
    public void onScrollBottom() {
        if (zhuanKanItemList != null || !zhuanKanItemList.isEmpty()) {
            clickBottomIndex++;
            if (clickBottomIndex > zhuanKanItemList.size() - 1) {
                clickBottomIndex = zhuanKanItemList.size() - 1;
                if (getActivity() != null && getActivity() instanceof NovelActivity) {
                    ((NovelActivity) getActivity()).mainFragment.stopLoadMore();
                }
            } else {
                onClickItem(clickBottomIndex, false, false);
            }
        }
    }

    /**
     * isClear and isSCrollTop are passed straight to the main fragment. isEnd is true when
     * position reaches the last index, for example position 4 of 5 items. The post index sent is
     * header-adjusted, while the highlight uses the raw position.
     */
    public void onClickItem(final int position, boolean isClear, boolean isSCrollTop) {

        if ((position - mListView.getHeaderViewsCount()) < zhuanKanItemList.size() &&
                (position - mListView.getHeaderViewsCount()) >= 0) {
            ZhuanKanItem history = zhuanKanItemList.get(position - mListView.getHeaderViewsCount());

            if (getActivity() != null && getActivity() instanceof NovelActivity) {
                boolean isEnd = false;
                if (position >= zhuanKanItemList.size() - 1) {
                    isEnd = true;
                }
                ((NovelActivity) getActivity()).mainFragment.
                        getTopicPostDetail(history.getPostId(), isClear, isSCrollTop, isEnd, position - mListView.getHeaderViewsCount());
            }

            mAdapter.setClickIndex(position);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Copies the given list into the backing list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setData(List<ZhuanKanItem> zhuanKanItemList) {
        this.zhuanKanItemList.clear();
        this.zhuanKanItemList.addAll(zhuanKanItemList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setTitle(String title) {
        mNovelTitle.setText(title);
    }

    /**
     * Day theme: black title on a white background. changeNight reverses the two colors.
     */
    public void changeLight() {
        mNovelTitle.setTextColor(Color.BLACK);
        mNovelLl.setBackgroundColor(Color.WHITE);
    }

    public void changeNight() {
        mNovelTitle.setTextColor(Color.WHITE);
        mNovelLl.setBackgroundColor(Color.BLACK);
    }
}
