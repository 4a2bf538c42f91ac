/*
 * Shows the gang ranking as a list with a header row for the user's own gang. loadTabData resets
 * paging and requests page 0 through CardGameRequestUtil, and onLoadMore requests later pages. The
 * shared page and isRefresh fields tell the callback whether to replace or append to mListData.
 * Header contents come from setMyBangInfo, which may run before or after the views exist; when no
 * gang is known, a join prompt is shown instead. Every finished or failed request is reported to a
 * hosting DreamArenaActivity through refreshComplete.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.BangPaiRankingAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/*****************************************************
 * 帮派排行
 */
public class BangPaiRankingFragment extends ScrollayoutHolderFragment implements
        PullRefreshController.PullRefreshListener {

    /** 页数 */
    private int page;
    /** 是否下拉刷新标志 */
    private boolean isRefresh;
    private PullRefreshListView mListView;
    private List<BangPai> mListData = new ArrayList<BangPai>();
    private BangPaiRankingAdapter mAdapter;
    private View headView;
    private TextView tvGoTo;
    private TextView tvName;
    private TextView tvTotalCount;
    private TextView tvJbCount;
    private SimpleDraweeView advIcon;
    private ImageView ivGanglevel;
    private ImageView ivChallenge;
    /**
     * The user's own gang as last passed to setMyBangInfo; while it is null, the header offers the
     * join link instead.
     */
    private BangPai bang;

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View converView) {
        mListView = (PullRefreshListView) converView
                .findViewById(R.id.pull_refresh_list_lv);
        headView = View.inflate(getActivity(),
                R.layout.head_bang_pai_ranking_my_view, null);
        advIcon = (SimpleDraweeView) headView.findViewById(R.id.adv_icon);
        ivGanglevel = (ImageView) headView.findViewById(R.id.iv_ganglevel);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTotalCount = (TextView) headView.findViewById(R.id.tv_total_count);
        tvJbCount = (TextView) headView.findViewById(R.id.tv_jb_count);
        tvGoTo = (TextView) headView.findViewById(R.id.tv_go_to);
        ivChallenge = (ImageView) headView.findViewById(R.id.iv_challenge);
        mListView.addHeaderView(headView);
    }

    @Override
    protected void initTab() {
    }

    @Override
    protected void initTabEvent() {
        mAdapter = new BangPaiRankingAdapter(getActivity(), mListData);
        // setPullLoadEnable is called twice and the later false wins, so load-more starts off and
        // is turned on only when the callback gets a full page of 10. Pull-down refresh stays
        // disabled.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setIsPullUp(false);
        mListView.setPullLoadEnable(false);
        tvGoTo.setOnClickListener(clickListener);
    }

    @Override
    protected void loadTabData() {
        page = 0;
        isRefresh = true;
        getNetWorkData();
        // A gang stored by setMyBangInfo is applied to the header here. Without one, the header
        // hides the rank, gold and level views and shows the join link with a default icon.
        if (bang != null) {
            setMyBangInfo(bang);
        } else {
            ivChallenge.setVisibility(View.GONE);
            tvJbCount.setVisibility(View.GONE);
            ivGanglevel.setVisibility(View.GONE);
            tvGoTo.setVisibility(View.VISIBLE);
            IVUtils.setImageRes(advIcon, R.mipmap.bangpai_a);
        }
    }

    private void getNetWorkData() {
        CardGameRequestUtil.getMyCardRankingBang(page, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object result, int resultId) {
                super.success(result, resultId);
                // The result is cast without a check and is expected to be a List<BangPai> for the
                // requested page.
                List<BangPai> list = (List<BangPai>) result;
                if (list != null) {
                    mListView.stopRefresh();
                    // Exactly 10 items counts as a full page, so more may follow and load-more is
                    // enabled. Fewer, such as 7, ends loading more.
                    if (list.size() == 10) {
                        mListView.stopLoadMore(true);
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    // A refresh replaces the whole list, and an empty first page also ends
                    // load-more; a load-more response is appended.
                    if (isRefresh) {
                        setListData(list);
                        if (list.isEmpty()) {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addListData(list);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
                refreshComplete();
            }

            @Override
            public void failed(int errorCode, Object obj) {
                super.failed(errorCode, obj);
                // Only a failed load-more rolls page back, undoing the increment in onLoadMore; a
                // failed refresh has already asked for page 0.
                if (!isRefresh && page > 0) {
                    page--;
                }
                mListView.stopLoadMore();
                refreshComplete();
                showToastError("获取阵容失败" + obj);
            }
        });
    }

    /**
     * mListData is cleared and refilled in place, so the list object handed to the adapter in
     * initTabEvent stays the same one.
     */
    private void setListData(List<BangPai> list) {
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(list);
            notifyData();
        }
    }

    private void addListData(List<BangPai> list) {
        if (mListData != null) {
            mListData.addAll(list);
            notifyData();
        }
    }

    /**
     * A null argument is ignored. A non-null gang is always stored, but the header views are
     * filled only once findTabViews has created headView, and loadTabData applies the stored gang
     * later. A level icon of 0 hides the level image, and a position of 0 or below shows the
     * no-ranking text.
     */
    public void setMyBangInfo(BangPai mBang) {
        if (mBang != null) {
            bang = mBang;
            if (headView != null) {
                IVUtils.setHeadImage(advIcon, mBang.getHeadImg());
                if (StudyUtils.getLevelIcon(mBang.getLevel()) != 0) {
                    ivGanglevel.setImageResource(StudyUtils.getLevelIcon(mBang
                            .getLevel()));
                    ivGanglevel.setVisibility(View.VISIBLE);
                } else {
                    ivGanglevel.setVisibility(View.GONE);
                }
                tvName.setText(mBang.getName());
                if (mBang.getPos() > 0) {
                    tvTotalCount.setText("排名:" + mBang.getPos());
                } else {
                    tvTotalCount.setText("排名:暂无排名");
                }
                tvJbCount.setText(mBang.getCardJb() + "");
                ivChallenge.setImageResource(R.mipmap.card_lt_jb);
                ivChallenge.setVisibility(View.VISIBLE);
                tvJbCount.setVisibility(View.VISIBLE);
                tvGoTo.setVisibility(View.GONE);
                // The icon gets its click listener only here, so it opens the gang page only after
                // a gang has been shown.
                advIcon.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void scrollTop() {
        // mListView stays null until findTabViews has run.
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void pullToRefresh() {
        page = 0;
        isRefresh = true;
        getNetWorkData();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and is rolled back if it fails, so the next
        // load-more asks for that page again.
        page++;
        isRefresh = false;
        getNetWorkData();
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
            case R.id.adv_icon:
                StudyJumpManager.jumpToMyGang(getActivity());
                break;
            case R.id.tv_go_to:
                StudyJumpManager.jumpToAddPangPai(getActivity(), 1);
                break;
            }

        }
    };

    /**
     * mAdapter is null until initTabEvent, so data arriving earlier is stored without a redraw.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新完成
     */
    @Override
    public void refreshComplete() {
        // Only a hosting DreamArenaActivity is told that loading ended; under any other activity,
        // or once detached, nothing happens.
        if (getActivity() != null && getActivity() instanceof DreamArenaActivity) {
            ((DreamArenaActivity) getActivity()).refreshComplete();
        }
    }
}
