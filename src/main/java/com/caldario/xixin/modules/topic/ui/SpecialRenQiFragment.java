/*
 * Shows a paged list of wishes, fetched with the "supported" filter, under a header with the
 * user's dream love value and six threshold icons. The header's UserDream comes first from the
 * fragment arguments and is later replaced by the getHotDreamTotalScore response. Page 0 responses
 * replace zhuanKanList, while onLoadMore appends the next page and steps page back on failure. The
 * fragment registers with EventBus in initEvent and unregisters in onDestroy. In between, a
 * card-game gold event marks the matching wish's bag as got and refreshes the list.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.WishListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpecialRenQiFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private WishListAdapter mAdapter;
    /**
     * Zero-based page index; decremented again when a load-more request fails.
     */
    private int page = 0;
    private View noData;
    /**
     * The adapter is built over this list, which is updated in place and followed by notifyData.
     */
    private List<ZhuanKan> zhuanKanList = new ArrayList<>();
    private TextView tvDreamAiXin;
    /**
     * Six icons that switch to their pressed image as the love value passes each threshold in
     * setUserDream.
     */
    private ImageView ivAx1, ivAx2, ivAx3, ivAx4, ivAx5, ivAx6;
    /**
     * Starts true so the first response replaces the list; onLoadMore sets it false so responses
     * are appended.
     */
    private boolean isRefresh = true;
    private UserDream userDream;
    private TextView tvTag;

    @Override
    protected int setView() {
        return R.layout.new_pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noData = rootView.findViewById(R.id.list_no_data_ll);
        findHeadView();
    }

    /**
     * 初始化列表头部视图
     */
    private void findHeadView() {
        // The header is inflated without a parent and added to the list. It sits at position 0 and
        // shifts every wish row by one.
        View headView = View.inflate(getActivity(), R.layout.head_wish_zhi_chi_me, null);
        tvDreamAiXin = (TextView) headView.findViewById(R.id.tv_dream_ai_xin);
        tvTag = (TextView) headView.findViewById(R.id.tv_tag);
        ivAx1 = (ImageView) headView.findViewById(R.id.iv_ax1);
        ivAx2 = (ImageView) headView.findViewById(R.id.iv_ax2);
        ivAx3 = (ImageView) headView.findViewById(R.id.iv_ax3);
        ivAx4 = (ImageView) headView.findViewById(R.id.iv_ax4);
        ivAx5 = (ImageView) headView.findViewById(R.id.iv_ax5);
        ivAx6 = (ImageView) headView.findViewById(R.id.iv_ax6);
        mListView.addHeaderView(headView);
    }

    @Override
    protected void initEvent() {
        mAdapter = new WishListAdapter(getActivity(), zhuanKanList, true);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // Load-more starts in its stopped, no-more state. A later response with exactly 10 items
        // turns it back on.
        mListView.stopLoadMore(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the detail only when isClickable allows it, and lockClick is called
                // first. The position is offset by the header count, with the header and anything
                // past the data ignored.
                if (isClickable()) {
                    if (position - mListView.getHeaderViewsCount() < zhuanKanList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                        lockClick();
                        TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKanList.get(position - mListView.getHeaderViewsCount()));
                    }
                }
            }
        });
        // This registration is undone in onDestroy. It is what lets onEventMainThread receive
        // UpdateDreamGold events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userDream = (UserDream) bundle.getSerializable("zhuan_kan_ai_xin_data");
            setUserDream();
        } else {
            // Without arguments the header shows a love value of 0.
            tvDreamAiXin.setText("梦想爱心值：" + 0);
        }
    }

    private void setUserDream() {
        if (userDream != null) {
            // Love is shown divided by 100 with integer division, so 35050 displays 350 and lights
            // icons 1 to 3 (above 0, 100 and 300). The thresholds are strict, so exactly 100
            // leaves icon 2 unlit. Icons are only ever set to pressed here.
            tvDreamAiXin.setText("梦想爱心值：" + userDream.getLove() / 100);
            if (userDream.getLove() / 100 > 0) {
                ivAx1.setImageResource(R.mipmap.topic_ax_1_press);
            }
            if (userDream.getLove() / 100 > 100) {
                ivAx2.setImageResource(R.mipmap.topic_ax_2_press);
            }
            if (userDream.getLove() / 100 > 300) {
                ivAx3.setImageResource(R.mipmap.topic_ax_3_press);
            }
            if (userDream.getLove() / 100 > 500) {
                ivAx4.setImageResource(R.mipmap.topic_ax_4_press);
            }
            if (userDream.getLove() / 100 > 800) {
                ivAx5.setImageResource(R.mipmap.topic_ax_5_press);
            }
            if (userDream.getLove() / 100 > 1000) {
                ivAx6.setImageResource(R.mipmap.topic_ax_6_press);
            }
        }
    }

    @Override
    protected void loadData() {
        // Both the first page of wishes and the header score are requested here.
        page = 0;
        getZhuanKanData(page);
        getHotDreamTotalScore();
    }

    @Override
    public void onRefresh() {
        // Pull refresh reloads page 0 and the header score; load-more fetches wishes only.
        page = 0;
        isRefresh = true;
        getZhuanKanData(page);
        getHotDreamTotalScore();
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }

    private void getZhuanKanData(int page) {
        TopicRequestUtil.getRecommendWish(page, "supported", new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undo onLoadMore's increment so the next attempt requests the same page again.
                if (!isRefresh && SpecialRenQiFragment.this.page > 0) {
                    SpecialRenQiFragment.this.page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off pull refresh and load-more.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // Exactly 10 items counts as a full page and keeps load-more on; fewer marks
                    // the last page.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * Null input leaves the list unchanged but still notifies the adapter.
     */
    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        if (zhuanKans != null) {
            zhuanKanList.addAll(zhuanKans);
        }
        notifyData();
    }

    /**
     * Replaces the whole list for page 0 responses; null input keeps the current items.
     */
    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        if (zhuanKans != null) {
            zhuanKanList.clear();
            zhuanKanList.addAll(zhuanKans);
        }
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getHotDreamTotalScore() {
        TopicRequestUtil.getHotDreamTotalScore(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (data != null) {
                    // The server's value replaces the copy from the arguments, and the header is
                    // redrawn from it.
                    userDream = (UserDream) data;
                    if (userDream != null) {
                        setUserDream();
                    }
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. indexOf relies
     * on ZhuanKan equality to find the shown item, and an event for a wish not in the list is
     * ignored.
     */
    public void onEventMainThread(final CardGameEventFactory.UpdateDreamGold updateDreamGold) {
        if (updateDreamGold != null && updateDreamGold.getZhuanKan() != null) {
            int index = zhuanKanList.indexOf(updateDreamGold.getZhuanKan());
            if (index >= 0) {
                zhuanKanList.get(index).getBag().setGot(1);
                notifyData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed, matching the register call in
        // initEvent.
        EventBus.getDefault().unregister(this);
    }
}
