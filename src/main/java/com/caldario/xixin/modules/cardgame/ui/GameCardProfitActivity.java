/*
 * Shows a player's card profit slots and lets them collect the gold and candy the cards earn.
 * loadData asks the server for the card list, then addCard inflates one row per card, each with
 * its own countdown, and adds placeholder rows for absent levels. After the list arrives,
 * getGoldResultTime fetches the overall wait and sets up the collect button from it. A free
 * collect-all, a candy-paid collect-all confirmed through a dialog, and a single-card collect that
 * reloads everything all share mAllCardList, canReceiveGold, cardProfit and the timers. Results go
 * out to other subscribers as EventBus events, and every timer is cancelled in onDestroy.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardGold;
import com.caldario.xixinbase.modules.cardgame.bean.CardProfit;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GameCardProfitActivity extends BaseActivity {

    /**
     * View references filled by findViews and read later from the network callbacks and timers.
     */
    private TextView mDialogProfitCandy;
    private LinearLayout mDialogReceiveGold;
    private TextView mDialogGold;
    private LinearLayout mDialogCardScrollLl;
    private TextView mCardRobDesc;
    private TextView mReceiveProfitDesc;
    private SimpleDraweeView mGoBack;
    private ImageView mLeftIv;
    private ImageView mRightIv;
    private ImageView mBottomIv;

    /**
     * Left empty; both kinds of countdown are cancelled in onDestroy instead.
     */
    @Override
    public void recycleResource() {
    }

    @Override
    protected int setView() {
        return R.layout.activity_game_card_profit;
    }

    @Override
    protected void findViews() {
        mDialogProfitCandy = (TextView) findViewById(R.id.activity_profit_candy_tv);
        mDialogReceiveGold = (LinearLayout) findViewById(R.id.activity_receive_card_profit_ll);
        mDialogGold = (TextView) findViewById(R.id.activity_receive_gold_tv);
        mDialogCardScrollLl = (LinearLayout) findViewById(R.id.activity_card_scroll_ll);
        mCardRobDesc = (TextView) findViewById(R.id.activity_card_rob_desc);
        mReceiveProfitDesc = (TextView) findViewById(R.id.tv_receive_profit_desc);
        mGoBack = (SimpleDraweeView) findViewById(R.id.activity_profit_go_back);
        mLeftIv = (ImageView) findViewById(R.id.activity_card_profit_left);
        mRightIv = (ImageView) findViewById(R.id.activity_card_profit_right);
        mBottomIv = (ImageView) findViewById(R.id.activity_card_profit_bottom);
    }

    @Override
    protected void init() {

        // The base title bar is hidden; mGoBack finishes the activity through clickListener.
        hideTitleBar();
    }


    @Override
    protected void initEvent() {

        // All six views share one listener that dispatches on the clicked view's id.
        mDialogReceiveGold.setOnClickListener(clickListener);
        mCardRobDesc.setOnClickListener(clickListener);
        mGoBack.setOnClickListener(clickListener);
        mLeftIv.setOnClickListener(clickListener);
        mRightIv.setOnClickListener(clickListener);
        mBottomIv.setOnClickListener(clickListener);

    }

    @Override
    protected void loadData() {
        // Shows the loading state before the list request; the success and failure paths of
        // getCardProfitList and getGoldResultTime each call setLoadingGone.
        setLoadingVisibility();
        getCardProfitList();
    }



    /**
     * Cancels every per-card timer and empties the list, so that rebuilding the rows or destroying
     * the activity leaves no countdown writing into views that are gone. cardProfitList holds only
     * timers started by startProfitTime.
     */
    private void closeTime() {
        if (cardProfitList != null && !cardProfitList.isEmpty()) {
            for (int i = 0; i < cardProfitList.size(); i++) {
                CountDownTimer tempTime = cardProfitList.get(i);
                tempTime.cancel();
            }
            cardProfitList.clear();
        }
    }


    /**
     * A card with no time left gets its ready image and a click that collects that level.
     * Otherwise a timer ticking every countDownInterval shows the remaining time and elapsed
     * progress. When it finishes, it switches the slot to the ready state and adds the card's gold
     * to canReceiveGold. The timer goes into cardProfitList so closeTime can cancel it.
     */
    private void startProfitTime(final Card card, final TextView tv, final ProgressBar pb, final ImageView backRes) {
        if (card.getLeftMills() == 0) {
            tv.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            backRes.setImageResource(TopicUtils.getCardProfitRes(card.getLevel(), card.getLeftMills()));
            backRes.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // The prize is passed along only so the success toast can mention candy.
                    getCardProfitSingle(card.getLevel(),card.getPrize());
                }
            });
        } else {
            tv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);

            // The maximum is the card's full duration, so the progress set in onTick counts
            // elapsed time.
            pb.setMax(card.getMaxMills());
            CountDownTimer countDownTimer = new CountDownTimer(card.getLeftMills(), countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Both operands are long, so the division drops the fraction: 15500 ms / 1000
                    // gives 15 seconds.
                    tv.setText(StringFomat.showTime(millisUntilFinished / countDownInterval, true));
                    // Progress is elapsed time, max minus remaining; for example, max 60000 and millisUntilFinished
                    // 15000 gives 45000 of 60000.
                    pb.setProgress((int) (card.getMaxMills() - millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    tv.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    // Passing 0 as the remaining time picks the same ready image that a card
                    // already finished at load time gets.
                    backRes.setImageResource(TopicUtils.getCardProfitRes(card.getLevel(), 0));
                    // Adds to the total that addCard reset and seeded; the header label only reads
                    // this total inside getGoldResultTime.
                    canReceiveGold += card.getGold();
                    backRes.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            getCardProfitSingle(card.getLevel(),card.getPrize());
                        }
                    });
                }
            };
            countDownTimer.start();
            // Kept so that closeTime can cancel it on a rebuild or on destroy.
            cardProfitList.add(countDownTimer);
        }
    }



    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.activity_profit_go_back:
                    GameCardProfitActivity.this.finish();
                    break;

                case R.id.activity_card_rob_desc:
                    CardGameJumpManager.jumpToCardRobGoldInfo(GameCardProfitActivity.this);
                    break;

                case R.id.activity_receive_card_profit_ll:
                    // With no cards, only an error toast is shown and no request is sent.
                    if (mAllCardList == null || mAllCardList.isEmpty()){
                        showToastError("暂无金币可收取");
                        return;
                    }
                    // cardProfit is set only by getGoldResultTime, so a tap before that answer
                    // arrives does nothing. A zero wait collects for free with type 0. Otherwise
                    // the user is asked to spend cardProfit's prize in candy, and confirming sends
                    // type 1.
                    if (cardProfit != null) {
                        if (cardProfit.getLeftMills() == 0){
                            getCardGoldAll(0);
                        }else {
                            sendFollowerDialog(cardProfit.getPrize());
                        }
                    }
                    break;
                case R.id.activity_card_profit_left:

                    // The left image opens another card-game screen through the jump manager.
                    CardGameJumpManager.jumpToBigDevilActivity(GameCardProfitActivity.this);

                    break;
            }
        }
    };


    /**
     * Type 0 is the free collection and type 1 is the one confirmed in sendFollowerDialog. On
     * success it posts UpdateCardGold with the collected gold and the refresh flag, cancels the
     * card timers and closes the screen. On failure the error object is cast to String and shown.
     */
    private void getCardGoldAll(int type) {
        CardGameRequestUtil.getCardGold(type, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object obj, int requestCode) {
                super.success(obj, requestCode);
                // This local shadows the cardProfit field; the response here is a CardGold, not a
                // CardProfit.
                CardGold cardProfit = (CardGold) obj;
                if (cardProfit != null) {
                    showToastSuccess("收取了" + cardProfit.getGold() + "金币");
                    CardGameEventFactory.UpdateCardGold updateCardGold = new CardGameEventFactory.UpdateCardGold();
                    updateCardGold.setGold(cardProfit.getGold());
                    updateCardGold.setRefreshTime(true);
                    EventBus.getDefault().post(updateCardGold);
                    // Card timers are cancelled right away rather than waiting for onDestroy after
                    // finish.
                    closeTime();
                    finish();
                }
            }

            @Override
            public void failed(int errCode, Object obj) {
                super.failed(errCode, obj);
                showToastError((String) obj);
            }
        });
    }


    /**
     * Collects one card level. The candy argument only changes the toast text. On success it
     * reloads the whole list, which rebuilds the rows and timers through addCard and fetches the
     * overall wait again.
     */
    public void getCardProfitSingle(int level,final int candy) {
        CardGameRequestUtil.getCardProfitSingle(level, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object obj, int requestCode) {
                super.success(obj, requestCode);
                CardProfit cardProfit = (CardProfit) obj;
                if (cardProfit != null) {
                    if (candy==0){
                        showToastSuccess("收取了" + cardProfit.getGold() + "金币");
                    }else {
                        showToastSuccess("收取了" + cardProfit.getGold() + "金币"+candy+"糖果");
                    }
                    getCardProfitList();
                    if (mAllCardList != null && !mAllCardList.isEmpty()) {
                        // The gold update event goes out only while the activity holds a non-empty
                        // card list.
                        CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(cardProfit.getGold());
                    }

                }
            }

            @Override
            public void failed(int errCode, Object obj) {
                super.failed(errCode, obj);
                showToastError((String) obj);
            }
        });
    }

    /**
     * The single header countdown owned by startTime, kept apart from the per-card timers in
     * cardProfitList.
     */
    private CountDownTimer countDownTimer;
    private ArrayList<CountDownTimer> cardProfitList = new ArrayList<>();
    /**
     * Tick interval in milliseconds, also used as the divisor that turns milliseconds into seconds
     * for display.
     */
    private long countDownInterval = 1000;
    /**
     * A zero wait starts nothing. Otherwise any earlier header timer is cancelled first, so only
     * one countdown writes into the label. When it finishes, it asks the server for the wait
     * again, which can switch the header to the collect state.
     */
    private void startTime(long millisInFuture, final TextView tv) {
        if (millisInFuture != 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv.setText(StringFomat.showTime(millisUntilFinished / countDownInterval, true) + "后领取");
                }

                @Override
                public void onFinish() {
                    getGoldResultTime();
                }
            };

            countDownTimer.start();
        }
    }


    /**
     * Starts empty and is replaced by each non-null server list; its emptiness decides both the
     * collect click and the header's look.
     */
    private ArrayList<Card> mAllCardList = new ArrayList<>();

    /**
     * The timer is asked once the list is in, as getGoldResultTime reads mAllCardList and
     * canReceiveGold.
     */
    private void getCardProfitList() {
        CardGameRequestUtil.getCardProfitList(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object obj, int requestCode) {
                super.success(obj, requestCode);
                setLoadingGone();
                ArrayList<Card> mCardList = (ArrayList<Card>) obj;
                if (mCardList != null) {
                    // A null result keeps the previous list and the rows already built.
                    mAllCardList = mCardList;
                    addCard(mCardList);
                }
                // Runs on every successful answer, even a null list, so the header is always
                // brought up to date.
                getGoldResultTime();
            }

            @Override
            public void failed(int errCode, Object obj) {
                super.failed(errCode, obj);
                setLoadingGone();
            }
        });
    }


    /**
     * Rebuilds the rows from scratch: it removes the old views, cancels the old card timers,
     * resets the gold total, adds one row per card and then placeholders for the levels not in the
     * list.
     */
    private void addCard(ArrayList<Card> cardList) {
        if (cardList != null) {
            mDialogCardScrollLl.removeAllViews();
            closeTime();
            // Reset before summing, so a reload does not add to the previous total. For example,
            // ready cards worth 30 and 50 give 80.
            canReceiveGold = 0;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cardList.size(); i++) {
                final RelativeLayout item_my_game = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_item_card_profit, null);
                ImageView mProfitBgIv = (ImageView) item_my_game.findViewById(R.id.item_card_profit_bg_iv);
                TextView mCartdTimeTv = (TextView) item_my_game.findViewById(R.id.item_card_time_tv);
                TextView mCardCountTv = (TextView) item_my_game.findViewById(R.id.item_card_count_tv);
                TextView mCardGoldTv = (TextView) item_my_game.findViewById(R.id.item_card_gold_tv);
                ProgressBar mCardTimePb = (ProgressBar) item_my_game.findViewById(R.id.item_card_time_progress_pb);

                final Card cardTemp = cardList.get(i);
                // Levels are concatenated to look up later which ones are present; levels 0, 2 and
                // 3 give "023".
                sb.append(cardTemp.getLevel());
                mProfitBgIv.setImageResource(TopicUtils.getCardProfitRes(cardTemp.getLevel(), cardTemp.getLeftMills()));

                if (cardTemp.getLeftMills() == 0) {
                    // Only cards already ready count here; running cards add their gold when their
                    // timer finishes.
                    canReceiveGold += cardTemp.getGold();
                }
                startProfitTime(cardTemp, mCartdTimeTv, mCardTimePb, mProfitBgIv);
                mCardCountTv.setText(cardTemp.getAmount() + "个卡");
                // A prize of 0 shows the gold alone; gold 20 with prize 5 shows "20+5" followed by
                // the candy label.
                if (cardTemp.getPrize() != 0) {
                    mCardGoldTv.setText(cardTemp.getGold() + "+" + cardTemp.getPrize() + "糖果");
                } else {
                    mCardGoldTv.setText(cardTemp.getGold() + "");
                }

                mDialogCardScrollLl.addView(item_my_game);


            }

            // Fill the missing card levels (0-4) with placeholder slots
            String str = sb.toString();
            // Skipped when exactly five cards came back. With "023", j = 1 and j = 4 are not
            // found, so two placeholder rows are added after the card rows.
            if (cardList.size() != 5) {
                for (int j = 0; j < 5; j++) {
                    if (!str.contains((j + ""))) {
                        final RelativeLayout item_my_game = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_item_card_profit, null);
                        ImageView mProfitBgIv = (ImageView) item_my_game.findViewById(R.id.item_card_profit_bg_iv);
                        TextView mCartdTimeTv = (TextView) item_my_game.findViewById(R.id.item_card_time_tv);
                        TextView mCardCountTv = (TextView) item_my_game.findViewById(R.id.item_card_count_tv);
                        TextView mCardGoldTv = (TextView) item_my_game.findViewById(R.id.item_card_gold_tv);
                        ProgressBar mCardTimePb = (ProgressBar) item_my_game.findViewById(R.id.item_card_time_progress_pb);
                        // INVISIBLE rather than GONE keeps these views' space in the layout while
                        // hiding their content.
                        mCartdTimeTv.setVisibility(View.INVISIBLE);
                        mCardCountTv.setVisibility(View.INVISIBLE);
                        mCardGoldTv.setVisibility(View.INVISIBLE);
                        mCardTimePb.setVisibility(View.INVISIBLE);
                        // The placeholder image is chosen by the absent level j.
                        mProfitBgIv.setImageResource(TopicUtils.getProfitNoCardRes(j));
                        mDialogCardScrollLl.addView(item_my_game);
                    }
                }
            }


        }
    }

    /**
     * Last answer from getCardProfitTime; the collect click reads its remaining time and prize.
     */
    private CardProfit cardProfit;

    /**
     * Gold of the cards that are ready now; it is reset in addCard and grows as card timers
     * finish.
     */
    int canReceiveGold=0;

    /**
     * Fetches the overall wait. With no cards, the button is greyed out and shows that there is no
     * profit. Otherwise a zero wait shows the collect label with canReceiveGold, and a non-zero
     * wait shows the candy cost and starts the header countdown. In both of those cases it posts
     * CardGameRefreshHotTime with type 2 and the profit for other subscribers.
     */
    public void getGoldResultTime() {
        CardGameRequestUtil.getCardProfitTime(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object obj, int requestCode) {
                super.success(obj, requestCode);
                setLoadingGone();
                CardProfit cardProfitTemp = (CardProfit) obj;
                if (cardProfitTemp != null) {
                    // Stored even when the card list is empty, so the collect click always sees
                    // the latest answer.
                    cardProfit = cardProfitTemp;
                    if (mAllCardList == null || mAllCardList.isEmpty()) {
                        mDialogGold.setVisibility(View.GONE);
                        mDialogReceiveGold.setVisibility(View.VISIBLE);
                        mReceiveProfitDesc.setText("暂无收益");
                        mDialogReceiveGold.setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                        mReceiveProfitDesc.setTextColor(Color.GRAY);
                    }else {
                        mReceiveProfitDesc.setText("立即获得收益");
                        mDialogReceiveGold.setBackgroundResource(R.drawable.shape_plan_circle_arena_przie);
                        mReceiveProfitDesc.setTextColor(Color.WHITE);
                        // Always true here, since the field was just assigned a non-null value.
                        if (cardProfit != null) {
                            if (cardProfit.getLeftMills() == 0) {
                                mDialogProfitCandy.setVisibility(View.GONE);
                                mDialogGold.setText("收金币 "+canReceiveGold);
                            } else {
                                mDialogProfitCandy.setVisibility(View.VISIBLE);
                                mDialogProfitCandy.setText("消耗"+ cardProfit.getPrize());
                                // The countdown writes its text into the gold label; when it
                                // finishes, getGoldResultTime runs again.
                                startTime(cardProfit.getLeftMills(), mDialogGold);
                            }
                            CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
                            updateGameCardStatus.setType(2);
                            updateGameCardStatus.setCardProfit(cardProfit);
                            EventBus.getDefault().post(updateGameCardStatus);
                        }
                        mDialogGold.setVisibility(View.VISIBLE);
                        mDialogReceiveGold.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(int errCode, Object obj) {
                super.failed(errCode, obj);
                setLoadingGone();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both kinds of timer are cancelled so that no tick updates views, and no finish sends a
        // request, after the activity is destroyed.
        closeTime();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Confirmation before the paid collect-all. Cancel only dismisses the dialog, while OK sends
     * the type 1 request and then dismisses it.
     */
    public void sendFollowerDialog(int prize) {
        final CWDialog dialog = new CWDialog(GameCardProfitActivity.this, false, false, false);
        View view = LayoutInflater.from(GameCardProfitActivity.this).inflate(R.layout.dialog_ok_cancel_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
        dialog.setContentView(view, true);
        // Set not cancelable, so the two buttons are the way to close it.
        dialog.setCancelable(false);
        // The text shows the candy cost taken from cardProfit's prize.
        tvContentDialog.setText("立即收益将消耗"+prize+"糖果");

        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                getCardGoldAll(1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
