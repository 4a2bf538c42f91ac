/*
 * Shows the current devil boss and its ranking: a list header holds the health bar, time left and
 * a start button, and the paged list below puts the user's own record first, then the ranking
 * rows. loadData starts four independent requests whose callbacks fill the shared fields bigDevil,
 * mRelation, listData and isZl in whatever order they return. Pull-to-refresh repeats three of
 * those requests, and load-more fetches the next ranking page and appends it. The start button
 * opens the PK screen only once the devil is loaded with health left and the arena status is known
 * to be positive. The screen subscribes to EventBus in initEvent and unsubscribes in onDestroy:
 * ranking events trigger a full refresh, and card status events re-query the arena status.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.BigDevilAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.cardgame.widget.PKProgressBar;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevil;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevilAndStudentRelation;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BigDevilActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private ImageView ivGoBack; //返回
    private TextView tvTilteText; //标题
    private PullRefreshListView pullRefreshList;
    private View headView;
    private PKProgressBar devilProgress;
    private TextView tvTime, tvStart;
    private ImageView ivPrize, ivTxtSh; //奖励
    /**
     * Handed to the adapter in init and only changed in place here (clear, add, remove), never
     * reassigned, so every change is followed by an adapter notify.
     */
    private List<BigDevilAndStudentRelation> listData = new ArrayList<>();
    private BigDevilAdapter adapter;
    private BigDevil bigDevil;
    /**
     * Zero-based ranking page: set to 0 by loadData and onRefresh, raised by one per load-more,
     * lowered again when that load fails.
     */
    private int page;
    /**
     * Decides in getBigDevilList whether a returned page replaces the list (true) or is appended
     * (false).
     */
    private boolean isRefresh;
    private int isZl = -1; //检测是否在擂台内 -1：还未检测到  0:没有参赛 1:已经参赛
    /**
     * Kept so that a later getBigDevilByMine reply can recognise the old record at index 0 by
     * identity and swap it out.
     */
    private BigDevilAndStudentRelation mRelation;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_big_devil;
    }

    @Override
    protected void findViews() {
        ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        tvTilteText = (TextView) findViewById(R.id.tv_tilte_text);
        pullRefreshList = (PullRefreshListView) findViewById(R.id.pull_refresh_list);
        // The header is inflated without a parent and attached as a list header, so it scrolls
        // with the ranking rows, and its child views are looked up through headView rather than
        // the activity.
        headView = View.inflate(this, R.layout.head_big_devil_view, null);
        devilProgress = (PKProgressBar) headView.findViewById(R.id.devil_progress);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvStart = (TextView) headView.findViewById(R.id.tv_start);
        ivPrize = (ImageView) headView.findViewById(R.id.iv_prize);
        ivTxtSh = (ImageView) headView.findViewById(R.id.iv_txt_sh);
        pullRefreshList.addHeaderView(headView);
    }

    @Override
    protected void init() {
        adapter = new BigDevilAdapter(this, listData);
        pullRefreshList.setAdapter(adapter);
        hideTitleBar();
        pullRefreshList.setPullRefreshEnable(true);
        pullRefreshList.setPullRefreshListener(this);
        // Load-more starts disabled and is only switched on once a page of exactly 10 rows
        // arrives.
        pullRefreshList.setPullLoadEnable(false);
    }

    @Override
    protected void initEvent() {
        tvTilteText.setText("时间大恶魔");
        ivGoBack.setOnClickListener(clickListener);
        tvStart.setOnClickListener(clickListener);
        ivPrize.setOnClickListener(clickListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        page = 0;
        isRefresh = true;
        getBigDevilDetail();
        getBigDevilByMine();
        getBigDevilList();
        // Arena status is fetched here and on card status events, but not on pull-to-refresh.
        getMyLeiTaiData();
    }


    private void getMyLeiTaiData() {
        CardGameRequestUtil.getMyLeiTaiData(new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object result, int what) {
                super.success(result, what);
                Arena mArena = (Arena) result;
                // Until this reply arrives isZl stays -1, so tapping start only shows the
                // still-loading toast.
                isZl = mArena.getValue();
            }

            @Override
            public void failed(int failCode, final Object result) {
                super.failed(failCode, result);
                showToastError("获取擂台信息失败：" + result);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getBigDevilDetail() {
        CardGameRequestUtil.getBigDevilDetail(new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object result, int what) {
                super.success(result, what);
                bigDevil = (BigDevil) result;
                // Broadcasts the freshly fetched devil so the main page's health display matches,
                // then redraws this header.
                CardGameEventFactory.getInstance().sendUpdateDevilBloodEventBus(bigDevil);//手动更新主页恶魔血量
                setData();
            }

            @Override
            public void failed(int failCode, final Object result) {
                super.failed(failCode, result);
                if (!isDestroy) {
                    showToastError(result + "");
                }
            }

        });
    }

    private void getBigDevilByMine() {
        CardGameRequestUtil.getBigDevilByMine(new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object result, int what) {
                super.success(result, what);
                // Removes the previous own record only if it is still the object at index 0, so
                // repeated refreshes do not stack copies. For example [old, r1, r2] becomes [new,
                // r1, r2]. If the ranking reply arrives later, setListData rebuilds the list
                // around the new mRelation anyway.
                if (!listData.isEmpty() && listData.get(0) == mRelation) {
                    listData.remove(0);
                }
                mRelation = (BigDevilAndStudentRelation) result;
                // Puts the user's own record at the top, in place of any earlier copy. setListData
                // also puts mRelation at index 0.
                if (mRelation != null) {
                    listData.add(0, mRelation);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int failCode, final Object result) {
                super.failed(failCode, result);
                if (!isDestroy) {
                    showToastError(result + "");
                }
            }

        });
    }

    private void getBigDevilList() {
        CardGameRequestUtil.getBigDevilList(page, new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object result, int what) {
                super.success(result, what);
                List<BigDevilAndStudentRelation> list = (List<BigDevilAndStudentRelation>) result;
                if (list != null) {
                    pullRefreshList.stopRefresh();
                    // Exactly 10 rows counts as a full page, so more may follow and load-more is
                    // enabled. A shorter page ends loading with false.
                    if (list.size() == 10) {
                        pullRefreshList.stopLoadMore(true);
                        pullRefreshList.setPullLoadEnable(true);
                    } else {
                        pullRefreshList.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        setListData(list);
                    } else {
                        addListData(list);
                    }
                } else {
                    // A null result leaves the current rows untouched.
                    pullRefreshList.stopLoadMore(false);
                }
            }

            @Override
            public void failed(int failCode, final Object result) {
                super.failed(failCode, result);
                // The page > 0 guard keeps page from going negative. A failed refresh leaves page
                // at 0, and a failed load-more from page 2 drops it back to 1.
                if (!isRefresh && page > 0) {
                    page--;
                }
                pullRefreshList.stopRefresh();
                pullRefreshList.stopLoadMore(true);
                if (!isDestroy) {
                    showToastError(result + "");
                }
            }

        });
    }

    /**
     * Rebuilds the list with the user's record first, then the ranking. mRelation may still be
     * null if that request has not returned yet, in which case only the ranking is shown.
     */
    private void setListData(final List<BigDevilAndStudentRelation> list) {
        if (listData != null) {
            listData.clear();
            if (mRelation != null) {
                listData.add(mRelation);
            }
            listData.addAll(list);
            notifyData();
        }
    }

    private void addListData(final List<BigDevilAndStudentRelation> list) {
        if (listData != null) {
            listData.addAll(list);
            notifyData();
        }
    }

    private void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setData() {
        // Does nothing until getBigDevilDetail has stored a devil.
        if (bigDevil != null) {
            devilProgress.setMaxProgress(bigDevil.getBloodMax());
            devilProgress.setCurrentProgress(bigDevil.getBloodLeft());
            tvTime.setText("剩余" + StringFomat.formatToDay(bigDevil.getLeftMills()));
            tvStart.setText("开始挑战" + "\n" + bigDevil.getTimesLeft() + "/" + bigDevil.getTimesMax());
            // Start stays enabled only while attempts and health both remain. For example,
            // timesLeft 0 with bloodLeft 5 greys the button but keeps the "0/max" count, while
            // bloodLeft 0 also replaces the label with the repelled text.
            if (bigDevil.getTimesLeft() > 0 && bigDevil.getBloodLeft() > 0) {
                tvStart.setBackgroundResource(R.mipmap.card_button);
                tvStart.setEnabled(true);
            } else {
                tvStart.setBackgroundResource(R.mipmap.card_button1);
                tvStart.setEnabled(false);
                if (bigDevil.getBloodLeft() <= 0) {
                    tvStart.setText("恶魔被击退\n" + "等待下次刷新");
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // Same as loadData except that the arena status is not re-queried.
        page = 0;
        isRefresh = true;
        getBigDevilDetail();
        getBigDevilByMine();
        getBigDevilList();
    }

    @Override
    public void onLoadMore() {
        // page is bumped before the request. A failed load is rolled back, so the next
        // load-more asks for the same page.
        page++;
        // Makes the next getBigDevilList reply append to the list instead of rebuilding it.
        isRefresh = false;
        getBigDevilList();
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.iv_go_back:
                    finish();
                    break;
                case R.id.tv_start:
                    // Checks run in order: health must remain, then isZl decides. A positive value
                    // opens the PK screen, -1 means the status has not loaded yet, and any other
                    // value shows the arena hint dialog.
                    if (bigDevil != null && bigDevil.getBloodLeft() > 0) {
                        if (isZl > 0) {
                            // Lowers the local health by one and redraws the header before the
                            // server's figure is fetched again. For example, bloodLeft 1 becomes
                            // 0, which disables the button and shows the repelled text.
                            bigDevil.setBloodLeft(bigDevil.getBloodLeft() - 1);
                            CardGameJumpManager.jumpToPKActivity(BigDevilActivity.this);
                            setData();
                        } else {
                            if (isZl == -1) {
                                showToastAlert("正在加载战力,请稍后在试");
                            } else {
                                DialogUtils.showZlHintDialog(BigDevilActivity.this);
                            }
                        }
                    } else {
                        showToastAlert("恶魔已经被打死了");
                    }
                    break;
                case R.id.iv_prize:
                    // The prize image opens the victory prize screen.
                    CardGameJumpManager.jumpToVictoryPrizeActivity(BigDevilActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Description: 更新恶魔排行
     */
    public void onEventMainThread(CardGameEventFactory.UpdateBigDevilRanking updateBigDevilRanking) {
        // Reloads detail, own record and ranking from page 0. The arena status is left as it is.
        onRefresh();
    }

    public void onEventMainThread(CardGameEventFactory.UpdateGameCardStatus updateStatus) {
        if (updateStatus != null) {
            // Re-queries the arena status so that isZl reflects any change in whether the user has
            // joined.
            getMyLeiTaiData();
        }
    }
}
