/*
 * Shows a grid of daily sign-in gift packs and lets the user claim one pack per day, in order.
 * loadData fetches the sign-in group. The group's description fills the text view, and its packs
 * replace the shared list that init handed to the adapter. notifyData then copies the group's
 * hasGot flag into the adapter and redraws. A tap first checks the day flag and the previous pack,
 * then sends the claim request. On success the pack and the day are marked as got, the grid
 * redraws, and events go out so other screens refresh their sign-in state and balances.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.PieceMallQianDaoAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.bean.Gift;
import com.caldario.xixinbase.modules.cardgame.bean.GiftQianDaoPacks;
import com.caldario.xixinbase.modules.cardgame.bean.GiftVIPPacks;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏礼包签到的碎片
 */
public class GameCardQianDaoFragment extends BaseFragment {
    private TextView gameCardQianDaoTv;
    private GridView myGridView;
    private PieceMallQianDaoAdapter mPieceMallAdapter;
    /**
     * The adapter holds this same list instance, so loads clear and refill it in place rather than
     * assigning a new list.
     */
    private List<GiftVIPPacks> giftVIPPacksList = new ArrayList<>();
    /**
     * The latest sign-in group from the server, null until the first load succeeds. Its hasGot
     * flag gates every tap.
     */
    private GiftQianDaoPacks mGiftQianDaoPacks;

    @Override
    protected int setView() {
        return R.layout.fragment_game_card_qian_dao;
    }

    @Override
    protected void findViews(View view) {
        myGridView = (GridView) view.findViewById(R.id.item_gridview);
        gameCardQianDaoTv = (TextView) view.findViewById(R.id.game_card_qian_dao_tv);
    }

    @Override
    protected void initEvent() {
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A hasGot of 0 means today's pack is still unclaimed. Any other value leads to
                // the come-back-tomorrow toast.
                if (mGiftQianDaoPacks.getHasGot() == 0) {


                    // Ignores taps outside the loaded packs. For example, position 3 with only 3
                    // packs loaded (positions 0 to 2) returns here.
                    if (giftVIPPacksList == null || giftVIPPacksList.isEmpty() || giftVIPPacksList.size() <= position) {
                        return;
                    }

                    // Packs must be claimed in order. Tapping position 2 while pack 1 still has
                    // got 0 only shows the in-order toast. Position 0 has no predecessor, so it
                    // skips this check.
                    if (position > 0) {
                        int got = giftVIPPacksList.get(position - 1).getGot();
                        if (got == 0) {
                            showToastSuccess("请按顺序签到~");
                            return;
                        }
                    }

                    final GiftVIPPacks mVIPGP = giftVIPPacksList.get(position);
                    // A pack that is already claimed is ignored without any toast.
                    if (mVIPGP.getGot() != 0) {
                        return;
                    }

                    takeVIPGiftPack(mVIPGP);

                } else {
                    showToastSuccess("今天已经签到了，请明天再来，谢谢~");
                }

            }
        });
    }

    @Override
    protected void init() {
        mPieceMallAdapter = new PieceMallQianDaoAdapter(getActivity(), giftVIPPacksList);
        myGridView.setAdapter(mPieceMallAdapter);
    }

    @Override
    protected void loadData() {
        getgiftPackGroupsQd();
    }

    private void getgiftPackGroupsQd() {
        CardGameRequestUtil.getgiftPackGroupsQd(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The cast expects the request to hand back a GiftQianDaoPacks. A null result
                // leaves the text and grid unchanged.
                mGiftQianDaoPacks = (GiftQianDaoPacks) data;
                if (mGiftQianDaoPacks != null) {
                    gameCardQianDaoTv.setText(mGiftQianDaoPacks.getDesc());
                    giftVIPPacksList.clear();
                    giftVIPPacksList.addAll(mGiftQianDaoPacks.getGiftpacks());
                    notifyData();
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The error toast appears only while the fragment is alive. The cast expects the
                // failure data to be the message string.
                if (!isDestroy)
                    showToastError((String) data);
            }

        });
    }

    private void takeVIPGiftPack(final GiftVIPPacks mVIPGP) {
        CardGameRequestUtil.getTakeVIPGiftPack(mVIPGP.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Local state is patched instead of reloaded. The day flag and the tapped pack's
                // got both become 1, so later taps fall into the already-signed-in branch.
                if (!isDestroy) {
                    showToastSuccess("签到领取礼盒成功");
                    mGiftQianDaoPacks.setHasGot(1);
                    giftVIPPacksList.get(giftVIPPacksList.indexOf(mVIPGP)).setGot(1);
                    notifyData();
                }

                // This event is posted whether or not the fragment is destroyed, so listeners
                // elsewhere still receive the updated group.
                CardGameEventFactory.UpdateGameCardQianDao mUpdateGameCardQianDao = new CardGameEventFactory.UpdateGameCardQianDao();
                mUpdateGameCardQianDao.setGiftQianDaoPacks(mGiftQianDaoPacks);
                EventBus.getDefault().post(mUpdateGameCardQianDao);

                // Only the pack's first gift decides which balance refresh is posted. Type 6 posts
                // a wallet RefreshCandyMoney event, type 4 passes that gift's prize to the gold
                // update, and other types post nothing.
                if (!mVIPGP.getGifts().isEmpty() && mVIPGP.getGifts().get(0) != null) {
                    if (mVIPGP.getGifts().get(0).getType() == 6) {
                        WalletEventFactory.RefreshCandyMoney mRefreshCandyMoney = new WalletEventFactory.RefreshCandyMoney();
                        EventBus.getDefault().post(mRefreshCandyMoney);
                    } else if (mVIPGP.getGifts().get(0).getType() == 4) { //4 金币
                        CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(mVIPGP.getGifts().get(0).getPrize());//金币数量刷新
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy)
                    showToastError((String) data);
            }
        });
    }

    private void notifyData() {
        if (mPieceMallAdapter != null) {
            // The day flag is copied into the adapter before redrawing. mGiftQianDaoPacks is set
            // on every path that reaches here: a successful load or a claim.
            mPieceMallAdapter.setHasGot(mGiftQianDaoPacks.getHasGot());
            mPieceMallAdapter.notifyDataSetChanged();
        }

    }

}
