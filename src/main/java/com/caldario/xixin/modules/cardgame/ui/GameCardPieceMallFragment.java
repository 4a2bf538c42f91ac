/*
 * Runs a card shard shop screen: it loads a grid of shop items from the server, counts down to the
 * next automatic reset, lets the user pay gold to reset early or buy an item with gold, and shows
 * a free draw countdown on the draw button. The gold total lives in cardDownTim. Spending and
 * exchanges report gold changes through CardGameEventFactory, and the UpdateCardGold handler adds
 * each delta to that total. A second flow fetches the user's candy wallet and offers a dialog that
 * exchanges candy for gold. Network callbacks check the isDestroy flag before touching views, and
 * onDestroy stops both timers and unregisters from EventBus.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.xixin.modules.cardgame.adapter.BuyGlodAdapter;
import com.caldario.xixin.modules.cardgame.adapter.PieceMallAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.CardDownTim;
import com.caldario.xixinbase.modules.cardgame.bean.CardGold;
import com.caldario.xixinbase.modules.cardgame.bean.CardPieceMall;
import com.caldario.xixinbase.modules.cardgame.bean.PieceMall;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Views and adapters are created in findViews and init, so findViews must run before init and
 * initEvent, which dereference the grid and buttons.
 */
public class GameCardPieceMallFragment extends BaseFragment {

    private String TAG = "GameCardPieceMallFragment";

    private GridView myGridView;
    private PieceMallAdapter mPieceMallAdapter;
    private List<PieceMall> pieceMallList = new ArrayList<PieceMall>();

    private TextView scCardSalesTimeTv;
    private TextView scCardSalesGlodNumberTv;
    private Button scCardSalesTimeBt;
    private Button scCardBuyCardBt;
    private Button scCardSalesBuyBt;

    private CardDownTim cardDownTim;
    private CardPieceMall mCardPieceMall;
    private CWProgressBar cwProgressBar;

    //计时的间隔时间
    private long countDownInterval = 1000L;
    /**
     * Counts down to the shop's automatic reset and refetches the item list when it ends.
     */
    private CountDownTimer reflushGlodDownTimer;
    /**
     * Counts down to the next free draw and changes the draw button's label when it ends.
     */
    private CountDownTimer buyCardDownTimer;

    private CWDialog buyGlodDialog;

    private CWPopDialog loadingDataDialog;
    private BuyGlodAdapter mBuyGlodAdapter;
    private ListView mListview;
    private Button scCardBuyGlodCancelBt;

    /**
     * Cached candy wallet, or null until getMyWallet succeeds; the buy gold flows fetch it only
     * while it is still null.
     */
    private MyWallet mMyWallet;
    private TextView myCandyNumberTv;
    private List<CardGold> cardGoldList = new ArrayList<CardGold>();

    /**
     * Stores the given type in the fragment arguments under "INTENT_FLAG_TYPE".
     */
    public static GameCardPieceMallFragment newInstance(String type) {
        GameCardPieceMallFragment fragment = new GameCardPieceMallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FLAG_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared handler for the three header buttons; avertRepeatOnClick is the XixinOnClickListener
     * callback used here for taps.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.sc_card_buy_card_bt: //卡包
                    CardGameJumpManager.jumpToGetCardActivity(getActivity(), null);
                    break;

                case R.id.sc_card_sales_time_bt: //刷新减少间隔时间
                    refreshCardSaleOrdersTimes();
                    break;

                // The exchange list and the wallet are requested separately, so the dialog can
                // open before the candy count arrives; getMyWallet then fills in the label if the
                // dialog view already exists.
                case R.id.sc_card_sales_buy_bt: //购买金币
                    getCardGoldExchanges();
                    if (mMyWallet == null) {
                        getMyWallet();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so these handlers
     * may update views directly.
     */
    public void onEventMainThread(WalletEventFactory.RefreshCandyMoney event) {
        getMyWallet();
    }

    /*
    *   修改红包成功及刷新余额
    * */
    public void onEventMainThread(WalletEventFactory.ModifyPrizeEvent event) {
        getMyWallet();
    }

    /**
     * Applies a signed gold delta locally instead of asking the server, for example 500 gold and a
     * delta of -120 leaves 380. If the gold total has not loaded yet, the delta is dropped and the
     * next getCardDownTime supplies the server value.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateCardGold updateCardGold) {
        if (updateCardGold != null && cardDownTim != null) {
            cardDownTim.setGold(cardDownTim.getGold() + updateCardGold.getGold());
            if (scCardSalesGlodNumberTv != null) {
                scCardSalesGlodNumberTv.setText("总金币：" + cardDownTim.getGold());
            }
        }
    }

    @Override
    protected int setView() {
        return R.layout.fragment_game_card_piece_mall;
    }

    @Override
    protected void findViews(View view) {

        myGridView = (GridView) view.findViewById(R.id.item_gridview);
        scCardSalesTimeTv = (TextView) view.findViewById(R.id.sc_card_sales_time_tv);
        scCardSalesGlodNumberTv = (TextView) view.findViewById(R.id.sc_card_sales_glod_number_tv);
        scCardSalesTimeBt = (Button) view.findViewById(R.id.sc_card_sales_time_bt);
        scCardSalesBuyBt = (Button) view.findViewById(R.id.sc_card_sales_buy_bt);
        scCardBuyCardBt = (Button) view.findViewById(R.id.sc_card_buy_card_bt);

        cwProgressBar = new CWProgressBar(getActivity());

    }

    @Override
    protected void initEvent() {
        scCardSalesTimeBt.setOnClickListener(clickListener);
        scCardSalesBuyBt.setOnClickListener(clickListener);
        scCardBuyCardBt.setOnClickListener(clickListener);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the current list size because a refresh may have
                // cleared and refilled the list after the grid was drawn.
                if (pieceMallList != null && !pieceMallList.isEmpty() && pieceMallList.size() > position) {
                    PieceMall mPieceMall = pieceMallList.get(position);
                    // Only items not yet bought (got == 0) start a purchase; a tap on a bought
                    // item does nothing.
                    if (mPieceMall.getGot() == 0) {
                        getTakeCardSaleOrders(mPieceMall, view);
                    }
                }
            }
        });

        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        mPieceMallAdapter = new PieceMallAdapter(getActivity(), pieceMallList);
        myGridView.setAdapter(mPieceMallAdapter);
    }

    @Override
    protected void loadData() {
        //抽卡_获取碎片商城卡片列表
        getCardSalesPieceMallList();
    }

    @Override
    public void onResume() {
        // The gold total and free draw state are reloaded on every resume, so values changed on
        // another screen show up when the user returns.
        super.onResume();
        //查询_获取用户当前金币和抽卡次数
        getCardDownTime();
    }

    //抽卡_获取碎片商城卡片列表
    private void getCardSalesPieceMallList() {
        CardGameRequestUtil.getCardSalesPieceMallList(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // On failure the grid keeps its previous items; only the progress bar, shown by a
                // paid refresh, is dismissed.
                if (!isDestroy) {
                    if (cwProgressBar != null) {
                        cwProgressBar.dismiss();
                    }
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mCardPieceMall = (CardPieceMall) data;
                if (mCardPieceMall != null && !isDestroy) {
                    // The button shows the fee for the next paid refresh, and the reset countdown
                    // restarts from the server's remaining time.
                    setReflushGlod(mCardPieceMall.getFee());
                    startTime(mCardPieceMall.getLeftMills());
                    // The list is cleared and refilled in place because the adapter keeps a
                    // reference to this same list instance.
                    pieceMallList.clear();
                    pieceMallList.addAll(mCardPieceMall.getItems());
                    notifyData();
                    CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
                    // Type 4 tells listeners this refresh carries shop data.
                    updateGameCardStatus.setType(4);
                    updateGameCardStatus.setCardPieceMall(mCardPieceMall);
                    EventBus.getDefault().post(updateGameCardStatus);
                }
                // The progress bar is dismissed even when the server returns no data.
                if (!isDestroy) {
                    if (cwProgressBar != null) {
                        cwProgressBar.dismiss();
                    }
                }
            }
        });
    }


    //定时刷新碎片商城
    private void startTime(long leftMills) {
        // With no time left, any running countdown is stopped and no new one starts, so the label
        // keeps its last text.
        if (leftMills <= 0) {
            if (reflushGlodDownTimer != null) {
                reflushGlodDownTimer.cancel();
            }
        } else {
            // The old timer is cancelled before it is replaced so two timers never tick on the
            // same label.
            if (reflushGlodDownTimer != null) {
                reflushGlodDownTimer.cancel();
            }
            final long trueCount = leftMills;
            reflushGlodDownTimer = new CountDownTimer(trueCount, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining time is passed in whole seconds, for example 65500 ms becomes
                    // 65.
                    scCardSalesTimeTv.setText(StringFomat.showTime(millisUntilFinished / countDownInterval, true) + "后重置");
                }

                @Override
                public void onFinish() {
                    // Refetching calls startTime again with the server's new remaining time, so
                    // the countdown renews itself at each reset.
                    getCardSalesPieceMallList();
                }
            };
            reflushGlodDownTimer.start();
        }
    }

    //免费抽卡倒计时
    private void startBuyCardTime(long freeCardInterval) {

        // Any earlier free draw countdown is stopped first, because getCardDownTime runs on every
        // resume and each run could start another timer.
        if (buyCardDownTimer != null) {
            buyCardDownTimer.cancel();
        }
        final long trueCount = freeCardInterval;
        buyCardDownTimer = new CountDownTimer(trueCount, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                scCardBuyCardBt.setText(StringFomat.showTime(millisUntilFinished / countDownInterval, false) + "后免费抽卡");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the label becomes "抽卡", not "免费抽卡"; the free label
                // appears only after a later getCardDownTime call.
                scCardBuyCardBt.setText("抽卡");
            }
        };
        buyCardDownTimer.start();
    }

    //花费金币刷新碎片商城
    private void refreshCardSaleOrdersTimes() {
        cwProgressBar.setMessage(R.string.space);
        cwProgressBar.setCanceledOnTouchOutside(false);
        cwProgressBar.show();

        // The button stays disabled while the request runs, which blocks a second paid refresh;
        // both callbacks enable it again.
        scCardSalesTimeBt.setEnabled(false);

        CardGameRequestUtil.refreshCardSaleOrdersTimes(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (scCardSalesTimeBt != null) {
                    scCardSalesTimeBt.setEnabled(true);
                }
                if (!isDestroy) {
                    // A 403 is treated as too little gold and offers the exchange dialog; other
                    // errors show the server's message.
                    if (errCode == 403) {
                        showToBuyGlodDialog();
                    } else {
                        showToastError((String) data);
                    }
                    if (cwProgressBar != null) {
                        cwProgressBar.dismiss();
                    }
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The shop list is refetched even if the view is gone, and that callback checks
                // isDestroy itself.
                getCardSalesPieceMallList();
                if (!isDestroy) {
                    if (scCardSalesTimeBt != null) {
                        scCardSalesTimeBt.setEnabled(true);
                    }
                    //消耗金币
                    if (mCardPieceMall != null) {
                        // Deducts the fee of the shop data held when the refresh succeeded, the
                        // fee shown on the button. Without shop data the fee is unknown, so the
                        // gold total is requested from the server instead.
                        CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(-mCardPieceMall.getFee());
                    } else {
                        getCardDownTime();
                    }
                }
            }
        });
    }

    //购买碎片
    private void getTakeCardSaleOrders(final PieceMall mPieceMall, final View view) {
        CardGameRequestUtil.getTakeCardSaleOrders(mPieceMall.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    if (errCode == 403) {
                        // A 403 leads to the exchange dialog only when the server message mentions
                        // gold; a 403 with any other message is shown as a toast.
                        if (data != null && ((String) data).contains("金币")) {
                            showToBuyGlodDialog();
                        } else {
                            showToastError((String) data);
                        }
                    } else {
                        showToastError((String) data);
                    }
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The bought item is found with indexOf, so the match depends on PieceMall
                // equality; if a refresh has replaced the list and no match is found, only the
                // gold deduction happens.
                if (pieceMallList.indexOf(mPieceMall) != -1) {
                    pieceMallList.get(pieceMallList.indexOf(mPieceMall)).setGot(1);
                    // The tapped cell is updated directly through the ViewHolder the adapter
                    // stored as the view's tag, without rebinding the whole grid.
                    mPieceMallAdapter.setOverlayImage(mPieceMall, (PieceMallAdapter.ViewHolder) view.getTag());
                }
                //消耗金币
                CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(-mPieceMall.getGold());
            }
        });
    }

    //查询_获取用户当前金币和抽卡次数
    private void getCardDownTime() {
        CardGameRequestUtil.getCardDownTime(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                cardDownTim = (CardDownTim) data;
                if (cardDownTim != null) {
                    if (!isDestroy) {
                        if (scCardSalesGlodNumberTv != null) {
                            scCardSalesGlodNumberTv.setText("总金币：" + cardDownTim.getGold());
                        }

                        // Decides the draw button label. With draws left today and time still to
                        // wait, a countdown runs, for example 2 draws and 30000 ms left shows a 30
                        // second countdown. With draws left and no wait the button offers a free
                        // draw. With no draws left it shows the plain "抽卡".
                        if (cardDownTim.getTodayLeftTimes() > 0) {
                            if (cardDownTim.getLeftMills() > 0) {
                                startBuyCardTime(cardDownTim.getLeftMills());
                            } else {
                                scCardBuyCardBt.setText("免费抽卡");
                            }
                        } else {
                            scCardBuyCardBt.setText("抽卡");
                        }
                    }
                    // Type 3 shares the new gold and draw data with other listeners, even after
                    // this view is destroyed.
                    CardGameEventFactory.getInstance().sendRefreshHotTimeEventBus(3, null, null, cardDownTim, null);
                }
            }
        });
    }

    private void notifyData() {
        if (mPieceMallAdapter != null) {
            mPieceMallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog and its views are built only on the first call and reused after that; the list
     * contents and the candy count are refreshed on every call.
     */
    private void showBuyGoldDialog(List<CardGold> cardGoldList) {
        if (loadingDataDialog == null) {
            loadingDataDialog = new CWPopDialog(getActivity(), false, "#22000000");
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop_card_buy_glod, null);
            mListview = (ListView) dialogView.findViewById(R.id.item_listview);
            scCardBuyGlodCancelBt = (Button) dialogView.findViewById(R.id.sc_card_buy_glod_cancel_bt);
            myCandyNumberTv = (TextView) dialogView.findViewById(R.id.my_candy_number_tv);

            loadingDataDialog.setContentView(dialogView);
            loadingDataDialog.setCancelable(true);
        }

        // The data is copied into the field list because the adapter was built with that list and
        // only a notify is needed later.
        this.cardGoldList.clear();
        this.cardGoldList.addAll(cardGoldList);

        if (mBuyGlodAdapter == null) {
            mBuyGlodAdapter = new BuyGlodAdapter(getActivity(), this.cardGoldList);
            mListview.setAdapter(mBuyGlodAdapter);
        } else {
            mBuyGlodAdapter.notifyDataSetChanged();
        }
        // Without a loaded wallet the candy label is left as it is until getMyWallet fills it.
        if (mMyWallet != null) {
            myCandyNumberTv.setText("我的糖果数：" + mMyWallet.getPrize() + "个");
        }

        // Listeners are set again on each call; each new one replaces the previous one, so none
        // pile up.
        scCardBuyGlodCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDataDialog.dismiss();
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards the tap against a position past the end of the current exchange list.
                if (i < GameCardPieceMallFragment.this.cardGoldList.size()) {
                    CardGold card = GameCardPieceMallFragment.this.cardGoldList.get(i);
                    getCardGoldExchangeOrders(card.getId());
                }
            }
        });

        loadingDataDialog.showDialog(true);
    }

    //显示购买金币列表
    private void getCardGoldExchanges() {
        CardGameRequestUtil.getCardGoldExchanges(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<CardGold> cardGoldList = (List<CardGold>) data;
                // An empty or missing list opens no dialog.
                if (cardGoldList != null && !cardGoldList.isEmpty() && !isDestroy) {
                    showBuyGoldDialog(cardGoldList);
                }
            }
        });
    }

    //兑换金币
    private void getCardGoldExchangeOrders(String id) {
        CardGameRequestUtil.getCardGoldExchangeOrders(id, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    // A 403 here is treated as too little candy and calls showToBuyCandyDialog.
                    if (errCode == 403) {
                        showToBuyCandyDialog();
                    } else {
                        showToastError((String) data);
                    }
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                CardGold cardGold = (CardGold) data;
                if (!isDestroy) {
                    showToastSuccess("购买金币成功~");
                    // The candy count is reduced locally by the exchange cost, for example 50
                    // candy minus a cost of 20 shows 30, without refetching the wallet.
                    if (cardGold != null && mMyWallet != null && myCandyNumberTv != null) {
                        mMyWallet.setPrize(mMyWallet.getPrize() - cardGold.getPrize());
                        myCandyNumberTv.setText("我的糖果数：" + mMyWallet.getPrize() + "个");
                    }
                }
                // The gold gained is sent as a positive delta even if the view is gone, so the
                // event handler still updates cardDownTim.
                if (cardGold != null) {
                    CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(cardGold.getGold());
                }
            }
        });
    }

    /**
     * Fetches the wallet and caches it in mMyWallet; the candy label is updated only if the
     * exchange dialog has already been built.
     */
    private void getMyWallet() {
        WalletRequestUtil.getMyWallet(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                MyWallet myWallet = (MyWallet) data;
                // A null result keeps any earlier cached wallet.
                if (myWallet != null) {
                    mMyWallet = myWallet;
                    if (!isDestroy) {
                        if (myCandyNumberTv != null) {
                            myCandyNumberTv.setText("我的糖果数：" + mMyWallet.getPrize() + "个");
                        }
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
     * Fees below 10000 are shown as a plain count; larger ones are shown in units of ten thousand
     * through getWan, for example 25000 shows "2.50万金币刷新".
     */
    private void setReflushGlod(int k) {
        if (k < 10000) {
            scCardSalesTimeBt.setText(k + "金币刷新");
        } else {
            scCardSalesTimeBt.setText(getWan(k) + "万金币刷新");
        }
    }

    /**
     * Formats an amount in units of ten thousand with two truncated decimals: for 123456, 123456 /
     * 10000 gives 12 and 123456 / 100 % 100 gives 34, so the result is "12.34". Digits after the
     * hundreds are dropped, not rounded, and 0 returns "0".
     */
    public String getWan(int price) {
        String rs = "0";
        if (price != 0) {
            DecimalFormat format = new DecimalFormat("00");
            rs = price / 10000 + "." + format.format(price / 100 % 100);
        }
        return rs;
    }

    public void showToBuyGlodDialog() {
        // The confirm dialog is built once and reused on every later call.
        if (buyGlodDialog == null) {
            buyGlodDialog = new CWDialog(getActivity(), false, false, false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ok_cancel_view, null);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);

            buyGlodDialog.setContentView(view, true);
            buyGlodDialog.setCancelable(false);

            tvContentDialog.setText("金币余额不足，是否兑换金币？");

            tvCancel.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    buyGlodDialog.dismiss();
                }
            });

            tvOk.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Confirming runs the same flow as the buy gold button: fetch the exchange
                    // list, and the wallet too if it is not cached yet.
                    buyGlodDialog.dismiss();
                    getCardGoldExchanges();
                    if (mMyWallet == null) {
                        getMyWallet();
                    }
                }
            });

        }
        buyGlodDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Clearing the progress bar makes the null checks in pending callbacks skip it.
        if (cwProgressBar != null) {
            cwProgressBar = null;
        }
        // Both timers are cancelled so onTick stops writing to views, and the reset timer does not
        // fire another list request.
        if (reflushGlodDownTimer != null) {
            reflushGlodDownTimer.cancel();
        }
        if (buyCardDownTimer != null) {
            buyCardDownTimer.cancel();
        }
    }
}
