/*
 * Runs the card-drawing screen: a VIP gift pack offer, a one-yuan first-purchase pack, and single
 * or ten-card draws with a free-draw countdown. `loadData` starts three independent loads. Both
 * pack loads read a per-user cache file when its saved timestamp is under 12 minutes old, and
 * otherwise fetch from the network. Network callbacks update shared fields such as `cardDownTim`,
 * `countDownMillisInFuture`, `vipGiftPackses` and `mOneGiftPacks`, and touch views only while
 * `isDestroy` is false. A draw either runs at once when the button shows the free label, or goes
 * through a confirm dialog. Its result opens a lazily built popup that scales in with a spring
 * animation.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.xixin.modules.cardgame.adapter.BuyGameCardTensFinishAdapter;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardChou;
import com.caldario.xixinbase.modules.cardgame.bean.CardDownTim;
import com.caldario.xixinbase.modules.cardgame.bean.Gift;
import com.caldario.xixinbase.modules.cardgame.bean.GiftStudent;
import com.caldario.xixinbase.modules.cardgame.bean.GiftVIPPacks;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuyGameCardActivity extends BaseActivity {

    private TextView vipGiftPacksTitleTv, vipGiftPacksCardTv, vipGiftPacksGoldTv, vipGiftPacksDreamscoreTv;
    private Button vipGiftPacksDrawBt, buyCardOnesBt, buyCardTensBt;
    private TextView buyCardOnesTipsTv, buyCardTensTipsTv, titleTv;

    private ImageView buyCardOneyuanIv;
    /**
     * Draw-timer state from `getCardDownTime`; later edited locally after each draw, so the labels
     * change without asking the server again.
     */
    private CardDownTim cardDownTim;
    private CountDownTimer buyCardDownTimer;
    /**
     * Remaining milliseconds of the free-draw countdown. The value 0 means a free single draw is
     * available, which is how the single-draw success callback tells a free draw from a paid one.
     */
    private long countDownMillisInFuture;
    /**
     * One second in milliseconds, used as the timer tick. It is also the unit of the cache age
     * limit: 12 * 60 * 1000 = 720000 ms, which is 12 minutes.
     */
    private long countDownInterval = 1000;

    private CWProgressBar cwProgressBar;

    /**
     * Every VIP pack as loaded from cache or network, in server order; `setVipGiftPacksDetails`
     * scans it to pick the one to show.
     */
    private List<GiftVIPPacks> vipGiftPackses;
    /**
     * The pack currently displayed and acted on by the draw button. It stays null until
     * `setVipGiftPacksDetails` finds a pack.
     */
    private GiftVIPPacks mVIPGiftPacks;
    /**
     * The one-yuan pack; its `got` flag decides whether the one-yuan image is shown.
     */
    private GiftVIPPacks mOneGiftPacks;
    /**
     * Cache file paths and shared-preference timestamp keys, all derived from the user id in
     * `init`.
     */
    private String fileOnePacksPath, fileOnePTPath, fileVIPPacksPath, fileVIPPTPath;
    private String title;
    private CWPopDialog buyOnesCardDialog;
    private View buyOnesCardView;
    private CWPopDialog buyTensCardDialog;
    private View buyTensCardView;
    private SimpleDraweeView giftPacksCardPicIv;
    private TextView giftPacksCardNameaTv;
    private StrokeTextView giftPacksCardNumTv;
    /**
     * Shared by both result dialogs and reassigned to whichever dialog was inflated most recently.
     * For this reason each dialog sets its confirm listener again right before showing.
     */
    private Button buyCardConfirmBt;
    private MyGridView mGridView;
    private BuyGameCardTensFinishAdapter gameCardTensFinishAdapter;
    /**
     * The single list instance handed to the ten-card adapter; its contents are replaced on each
     * draw instead of creating a new list.
     */
    private List<Card> mCardList = new ArrayList<Card>();
    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private CWDialog cardLotteriesDialog, buOneDialog;
    private TextView tvOk;
    private TextView tvContentDialog;

    private UserInfo mUserInfo;

    @Override
    protected int setView() {
        return R.layout.activity_buy_game_card;
    }

    @Override
    protected void findViews() {
        vipGiftPacksTitleTv = (TextView) findViewById(R.id.vip_gift_packs_title_tv);
        vipGiftPacksCardTv = (TextView) findViewById(R.id.vip_gift_packs_card_tv);
        vipGiftPacksGoldTv = (TextView) findViewById(R.id.vip_gift_packs_gold_tv);
        vipGiftPacksDreamscoreTv = (TextView) findViewById(R.id.vip_gift_packs_dreamscore_tv);
        vipGiftPacksDrawBt = (Button) findViewById(R.id.vip_gift_packs_draw_bt);
        buyCardOnesBt = (Button) findViewById(R.id.buy_card_ones_bt);
        buyCardTensBt = (Button) findViewById(R.id.buy_card_tens_bt);
        buyCardOnesTipsTv = (TextView) findViewById(R.id.buy_card_ones_tips_tv);
        buyCardTensTipsTv = (TextView) findViewById(R.id.buy_card_tens_tips_tv);
        titleTv = (TextView) findViewById(R.id.tv_tilte_text);
        buyCardOneyuanIv = (ImageView) findViewById(R.id.buy_card_oneyuan_iv);
    }

    /**
     * Sends clicks to the matching action by view id; `initEvent` attaches it to the four buttons.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()) {
                case R.id.vip_gift_packs_draw_bt: //领取
                    // The pack is null until a VIP pack list has loaded and been rendered, so
                    // early clicks do nothing.
                    if (null != mVIPGiftPacks) {
                        if (isEnoughVIP()) {
                            takeVIPGiftPack(mVIPGiftPacks);
                        } else {//跳到去提高vip的页面
                            GrowthJumpManager.jumpToVipPrivilege(BuyGameCardActivity.this);
                        }
                    }
                    break;
                case R.id.buy_card_oneyuan_iv:

                    if (mOneGiftPacks != null) {
                        // A `got` of 0 means the pack has not been bought, so only then is the
                        // purchase dialog offered.
                        if (mOneGiftPacks.getGot() == 0) {//未领取
                            showToBuyOneDialog();
                        }
                    }
                    break;

                case R.id.buy_card_ones_bt:
                    // The button text doubles as state. `startBuyCardTime` sets this label only
                    // when the countdown is zero and free draws remain today. A free draw skips
                    // the confirm dialog; any other text asks to spend candy first.
                    if ("本次抽取免费".equals(buyCardOnesBt.getText())) {
                        getCardLotteries(1);
                    } else {
                        showCardLotteriesDialog(1);
                    }
                    break;

                case R.id.buy_card_tens_bt:
                    showCardLotteriesDialog(10);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        title = getString(R.string.card_game_draw_card);
        hideTitleBar();
        titleTv.setText(title);
        findViewById(R.id.iv_go_back).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });

        // Stays hidden until a VIP pack list has been read or fetched; both load paths make it
        // visible.
        vipGiftPacksDrawBt.setVisibility(View.GONE);
        mUserInfo = getUserInfo();
        // Cache locations are per user, and `loadData` reads them, so they must be set before it
        // runs.
        fileVIPPacksPath = TopicConstants.getVIPDlb(mUserInfo.getUserId());
        fileVIPPTPath = TopicConstants.getVIPDlbTime(mUserInfo.getUserId());

        fileOnePacksPath = TopicConstants.getOneDlb(mUserInfo.getUserId());
        fileOnePTPath = TopicConstants.getOneDlbTime(mUserInfo.getUserId());
        // One progress bar is reused for every draw request.
        cwProgressBar = new CWProgressBar(this);
    }

    @Override
    protected void initEvent() {
        vipGiftPacksDrawBt.setOnClickListener(clickListener);
        buyCardOnesBt.setOnClickListener(clickListener);
        buyCardTensBt.setOnClickListener(clickListener);
        buyCardOneyuanIv.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {

        // Loads the VIP packs, the draw timer and the one-yuan pack. The three results arrive
        // asynchronously and in no fixed order.
        getLocalVIPGiftPacks();

        getCardDownTime();

        getLocalCardGiftsOne();
    }


    /**
     * Reads the required level from the last character of the pack name. For example, a name
     * ending in "3" requires VIP 3. The user's level comes from `MessageUtil.getUserVIP`. If the
     * last character is not a digit, the exception is caught and the result is false, so the click
     * leads to the VIP page instead of claiming.
     */
    private boolean isEnoughVIP() {
        int gifVip;
        int vip;
        try {
            gifVip = Integer.parseInt(mVIPGiftPacks.getName().substring(mVIPGiftPacks.getName().length() - 1, mVIPGiftPacks.getName().length()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        vip = MessageUtil.getUserVIP(mUserInfo.getVip());
        return vip >= gifVip;
    }

    /**
     * 购买一个卡的结果弹窗
     *
     * @param cardList
     */
    private void showBuyCardedOnesFinishDialog(List<Card> cardList) {

        // An empty list shows nothing; only the first card of a non-empty list is displayed.
        if (!cardList.isEmpty()) {
            // Views are inflated once. Later calls reuse the same dialog and only refresh its
            // text, image and overlay.
            if (buyOnesCardDialog == null) {
                buyOnesCardDialog = new CWPopDialog(this, false, "#22000000");
                buyOnesCardView = LayoutInflater.from(this).inflate(
                        R.layout.dialog_pop_buy_card_finish, null);
                giftPacksCardPicIv = (SimpleDraweeView) buyOnesCardView
                        .findViewById(R.id.gift_packs_card_pic_iv);
                giftPacksCardNameaTv = (TextView) buyOnesCardView
                        .findViewById(R.id.gift_packs_card_namea_tv);
                giftPacksCardNumTv = (StrokeTextView) buyOnesCardView
                        .findViewById(R.id.gift_packs_card_num_tv);
                buyCardConfirmBt = (Button) buyOnesCardView
                        .findViewById(R.id.buy_card_confirm_bt);

                giftPacksCardPicIv.setAspectRatio(1f);
                buyOnesCardDialog.setContentView(buyOnesCardView);
            }

            giftPacksCardNameaTv.setText(cardList.get(0).getName());
            giftPacksCardNumTv.setText("x" + cardList.get(0).getSpAmount());
            // Dream levels 1 to 3 each select an overlay frame. Any other value leaves the overlay
            // from the previous display on the reused view.
            int spLeve = TopicUtils.getDreamLevel(cardList.get(0).getLevel());
            if (spLeve == 1) {//1级
                giftPacksCardPicIv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.ck_spqt));
            } else if (spLeve == 2) {//2级
                giftPacksCardPicIv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.ck_spby));
            } else if (spLeve == 3) {//3级
                giftPacksCardPicIv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.ck_sphj));
            }
            if (cardList.get(0).getPic() != null) {
                // Requests a 200-size PNG thumbnail of the card picture through
                // `Utils.getAliThumbnailUrl`.
                giftPacksCardPicIv.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(cardList.get(0).getPic(),
                        IVUtils.contentImageSize_200, IVUtils.heightQuality, ".png")));
            }

            // Set again on each call because `buyCardConfirmBt` may currently point to the
            // ten-card dialog's button.
            buyCardConfirmBt.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    buyOnesCardDialog.dismiss();
                }
            });
            buyOnesCardDialog.showDialog(true);
            // Runs after `showDialog` so the shown content view animates from 80% scale.
            showSpring(buyOnesCardView);
        }
    }

    /**
     * 购买10个卡的结果弹窗
     *
     * @param cardList
     */
    private void showBuyCardedTensFinishDialog(List<Card> cardList) {
        // There is no empty check here; the caller only calls this with a non-empty card list.
        if (buyTensCardDialog == null) {
            buyTensCardDialog = new CWPopDialog(this, false, "#22000000");
            buyTensCardView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_pop_buy_card_tens_finish, null);
            buyCardConfirmBt = (Button) buyTensCardView
                    .findViewById(R.id.buy_card_confirm_bt);
            mGridView = (MyGridView) buyTensCardView
                    .findViewById(R.id.item_gridview);
            buyTensCardDialog.setContentView(buyTensCardView);
        }

        // The contents are swapped in the same list the adapter holds, so `notifyDataSetChanged`
        // is enough on later calls.
        mCardList.clear();
        mCardList.addAll(cardList);
        if (gameCardTensFinishAdapter == null) {
            gameCardTensFinishAdapter = new BuyGameCardTensFinishAdapter(this, mCardList);
            mGridView.setAdapter(gameCardTensFinishAdapter);
        } else {
            gameCardTensFinishAdapter.notifyDataSetChanged();
        }
        // Reattached for the same reason as in the single-card dialog: the shared button field was
        // just reassigned or may belong to the other dialog.
        buyCardConfirmBt.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                buyTensCardDialog.dismiss();
            }
        });
        buyTensCardDialog.showDialog(true);
        showSpring(buyTensCardView);
    }

    /**
     * 购买卡包计时 卡牌免费抽卡计时
     *
     * @param mills
     */
    private void startBuyCardTime(long mills) {
        // A value of 0 shows the static state (free or used up). Any other value starts a
        // countdown of that length whose tip shows the time remaining.
        String tip;
        // Starts from the paid label, so every path except "free draws left today" ends showing
        // the candy price.
        buyCardOnesBt.setText("200糖果抽1次");
        if (mills == 0) {
            countDownMillisInFuture = 0;
            tip = "免费次数已用完";
            // For example, 2 left of a daily maximum of 5 gives the tip "今日免费次数:2/5" and switches
            // the button to the free label.
            if (cardDownTim.getTodayLeftTimes() > 0) {
                tip = "今日免费次数:" + cardDownTim.getTodayLeftTimes() + "/" + cardDownTim.getTodayMaxTimes();
                buyCardOnesBt.setText("本次抽取免费");
            }
            buyCardOnesTipsTv.setText(tip);
        } else {
            // Cancels any running timer first, so two timers never write the tip at once.
            if (buyCardDownTimer != null) {
                buyCardDownTimer.cancel();
            }
            buyCardDownTimer = new CountDownTimer(mills, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Keeps the field current while counting. A single draw made during the
                    // countdown then sees a non-zero value and is treated as paid.
                    countDownMillisInFuture = millisUntilFinished;
                    // Converts milliseconds to whole seconds before formatting. For example,
                    // 125000 ms becomes 125 seconds.
                    buyCardOnesTipsTv.setText(StringFomat.showTime(
                            millisUntilFinished / countDownInterval, false) + "后免费");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the zero branch runs, which shows the free label if
                    // daily free draws remain.
                    startBuyCardTime(0);
                }
            };
            buyCardDownTimer.start();
        }
    }

    @Override
    public void recycleResource() {
    }

    /**
     * 获取抽卡的计时
     */
    private void getCardDownTime() {
        // Failures are ignored here, so the tips keep their layout text and `cardDownTim` stays
        // null.
        CardGameRequestUtil.getCardDownTime(new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                cardDownTim = (CardDownTim) data;
                // Both null data and a destroyed activity skip all view updates.
                if (cardDownTim != null && !isDestroy) {
                    countDownMillisInFuture = cardDownTim.getLeftMills();
                    // With no free draws left today, the countdown is skipped and the used-up tip
                    // is shown.
                    if (cardDownTim.getTodayLeftTimes() > 0) {
                        startBuyCardTime(countDownMillisInFuture);
                    } else {
                        startBuyCardTime(0);
                    }

                    // `getLeftTimes` counts draws until a guaranteed gold shard; 1 means this very
                    // draw is the guaranteed one.
                    if (cardDownTim.getLeftTimes() == 1) {
                        buyCardTensTipsTv.setText("本抽卡次必得黄金碎片");
                    } else {
                        buyCardTensTipsTv.setText("再抽" + cardDownTim.getLeftTimes() + "次必得黄金碎片");
                    }
                    //发送广播，修改title上的免费次数
                    CardGameEventFactory.getInstance()
                            .sendRefreshHotTimeEventBus(3, null, null, cardDownTim, null);
                }
            }
        });

    }

    /**
     * 抽卡
     *
     * @param times 抽卡次数
     */
    private void getCardLotteries(final int times) {
        // The progress bar blocks outside touches until the request returns. Both callbacks
        // dismiss it.
        cwProgressBar.setMessage(R.string.space);
        cwProgressBar.setCanceledOnTouchOutside(false);
        cwProgressBar.show();
        CardGameRequestUtil.getCardLotteries(times, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    if (cwProgressBar != null) {
                        cwProgressBar.dismiss();
                    }
                    // Error code 403 leads to the candy-purchase dialog. Any other failure shows
                    // `data` as an error string.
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
                CardChou cardChou = (CardChou) data;
                if (!isDestroy) {
                    if (cwProgressBar != null) {
                        cwProgressBar.dismiss();
                    }
                }

                if (cardChou != null) {

                    // Only single draws change the guarantee counter locally. For example, 3
                    // becomes 2, and 1 wraps back to 10 after the guaranteed draw. Ten-card draws
                    // leave it unchanged.
                    if (times == 1) {
                        if (cardChou.getCards() != null && !cardChou.getCards().isEmpty()) {
                            if (!isDestroy) { //抽一张
                                showBuyCardedOnesFinishDialog(cardChou.getCards());

                                //减去一次
                                if (cardDownTim != null) {
                                    if (cardDownTim.getLeftTimes() == 1) {//为1时需要赋值为10
                                        cardDownTim.setLeftTimes(10);
                                    } else {
                                        cardDownTim.setLeftTimes(cardDownTim.getLeftTimes() - 1);
                                    }

                                    if (cardDownTim.getLeftTimes() == 1) {
                                        buyCardTensTipsTv.setText("本抽卡次必得黄金碎片");
                                    } else {
                                        buyCardTensTipsTv.setText("再抽" + cardDownTim.getLeftTimes() + "次必得黄金碎片");
                                    }
                                }
                            }
                        }
                    } else if (times == 10) { //抽10张
                        if (cardChou.getCards() != null && !cardChou.getCards().isEmpty()) {
                            if (!isDestroy) {
                                showBuyCardedTensFinishDialog(cardChou.getCards());
                            }
                        }
                    }
                    // A single draw made while the countdown field is 0 counts as the free draw.
                    // This block runs even after the activity is destroyed.
                    if (countDownMillisInFuture == 0 && times == 1)   //本次为免费抽取
                    {
                        if (cardDownTim != null) {
                            // For example, today-left 3 becomes 2 and starts a 10 * 60 * 1000 =
                            // 600000 ms (10-minute) countdown. Today-left 1 becomes 0 and shows
                            // the used-up tip.
                            cardDownTim.setTodayLeftTimes(cardDownTim.getTodayLeftTimes() - 1);
                            if (cardDownTim.getTodayLeftTimes() > 0) {
                                startBuyCardTime(10 * 60 * 1000);
                            } else {
                                startBuyCardTime(0);
                            }
                        }

                        // Posted straight to `EventBus` with type 3 and no timer data, unlike the
                        // factory call in `getCardDownTime`.
                        CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
                        updateGameCardStatus.setType(3);
                        EventBus.getDefault().post(updateGameCardStatus);//发送广播，修改title上的 免费次数
                    }

                }
            }
        });

    }

    /**
     * 获取vip礼包
     */
    private void getLocalVIPGiftPacks() {
        // Chooses between the cache and the network. The missing-timestamp default of 0 makes the
        // first run's age huge, which forces a fetch. `Math.abs` also triggers a refetch when the
        // clock has moved backwards by more than 12 minutes.
        long newTime = System.currentTimeMillis();
        long oldTime = CWSystem.getSharedLong(fileVIPPTPath, 0);

        // 如果时间相差超过12分钟则重新请求
        long absTime = Math.abs(newTime - oldTime);
        if (absTime > 12 * 60 * countDownInterval) {
            getVIPGiftPacks();
        } else {
            // Reads the cached list. The view work is posted through `runOnUiThread`, and a null
            // read falls back to the network.
            TopicDataUtils.readLocalData2(fileVIPPacksPath,
                    new TopicDataUtils.ReadCallBack<List<GiftVIPPacks>>() {

                        @Override
                        public void readSuccess(List<GiftVIPPacks> data) {
                            if (data != null) {
                                vipGiftPackses = data;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (null != vipGiftPackses && !isDestroy) {
                                            setVipGiftPacksDetails();
                                            vipGiftPacksDrawBt.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                getVIPGiftPacks();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the VIP packs. On failure nothing changes, and the draw button stays hidden.
     */
    private void getVIPGiftPacks() {
        CardGameRequestUtil.getVIPGiftPacks(new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                vipGiftPackses = (List<GiftVIPPacks>) data;
                // The timestamp is written on every success. Reads within the next 12 minutes then
                // use the file saved on the next line.
                CWSystem.setSharedLong(fileVIPPTPath, System.currentTimeMillis());
                TopicDataUtils.saveFile(fileVIPPacksPath, vipGiftPackses);
                if (null != vipGiftPackses && !isDestroy) {
                    setVipGiftPacksDetails();
                    vipGiftPacksDrawBt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 领取vip礼包
     *
     * @param mVIPGP
     */
    private void takeVIPGiftPack(final GiftVIPPacks mVIPGP) {
        // Claims the pack through the network. Success and failure messages are shown only while
        // the activity is alive.
        CardGameRequestUtil.getTakeVIPGiftPack(mVIPGP.getId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (!isDestroy) {
                            showToastError((String) data);
                        }
                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        if (!isDestroy) {
                            showToastSuccess("领取礼盒成功");

                            // Finds the claimed pack in the list by `indexOf`, which uses
                            // `equals`, and marks it claimed. Re-rendering then moves the display
                            // to the next unclaimed pack, and the updated list is saved so the
                            // cache matches.
                            vipGiftPackses.get(vipGiftPackses.indexOf(mVIPGP))
                                    .setGot(1);
                            setVipGiftPacksDetails();
                            TopicDataUtils
                                    .saveFile(fileVIPPacksPath, vipGiftPackses);

                        }
                        //增加金币
                        List<Gift> gifts = mVIPGP.getGifts();
                        // Sends a gold update for the first type-4 gift only, whether or not the
                        // activity is alive.
                        for (Gift mGift : gifts) {
                            if (mGift != null && mGift.getType() == 4) {
                                CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(mGift.getPrize());
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 设置vip礼包内容详情
     */
    private void setVipGiftPacksDetails() {
        // Shows the first unclaimed pack, or the last pack when all are claimed. For example, got
        // flags [1,1,0,0] select index 2, and [1,1,1] select index 2 with the button disabled. An
        // empty list changes nothing and leaves `mVIPGiftPacks` as it was.
        for (int i = 0; i < vipGiftPackses.size(); i++) {//未领取的区间最小的或者最后一个且为全部被领取
            GiftVIPPacks giftPacks = vipGiftPackses.get(i);
            if ((giftPacks.getGot() == 0)
                    || (i == (vipGiftPackses.size() - 1))) {
                mVIPGiftPacks = giftPacks;
                vipGiftPacksTitleTv.setText(giftPacks.getName() + "领取价值"
                        + giftPacks.getValue() + "元梦想大礼包");
                List<Gift> gifts = giftPacks.getGifts();
                // Gifts of any type other than 4, 5 and 6 are not displayed.
                for (Gift mGift : gifts) {
                    if (mGift.getType() == 5) {//黄金碎片
                        vipGiftPacksCardTv.setText("黄金碎片x" + mGift.getPrize());
                    } else if (mGift.getType() == 4) {//金币
                        vipGiftPacksGoldTv.setText("金币" + mGift.getPrize());
                    } else if (mGift.getType() == 6) {//梦想分
                        vipGiftPacksDreamscoreTv.setText("梦想分" + mGift.getPrize());
                    }
                }

                // Only the last pack can reach this branch while claimed, since earlier packs are
                // selected only when unclaimed.
                if ((i == (vipGiftPackses.size() - 1)) && (giftPacks.getGot() == 1)) {//最后且全领取
                    vipGiftPacksDrawBt.setText("已领取");
                    vipGiftPacksDrawBt.setBackgroundResource(R.drawable.common_gray_soild_btn);
                    vipGiftPacksDrawBt.setEnabled(false);
                } else {
                    // When the level is high enough, the button keeps its current text. Otherwise
                    // the first pack asks to buy VIP and later packs ask to upgrade.
                    if (!isEnoughVIP()) {//如果VIP等级不够
                        if (i == 0) {//第一个
                            vipGiftPacksDrawBt.setText("购买vip");
                        } else {//其他的
                            vipGiftPacksDrawBt.setText("升级vip");
                        }
                    }
                }
                return;
            }

        }
    }

    /**
     * 获取首次购买卡包
     */
    private void getLocalCardGiftsOne() {
        // Uses the same 12-minute cache rule as the VIP packs, applied to the one-yuan pack's own
        // file and timestamp key.
        long newTime = System.currentTimeMillis();
        long oldTime = CWSystem.getSharedLong(fileOnePTPath, 0);

        // 如果时间相差超过12分钟则重新请求
        long absTime = Math.abs(newTime - oldTime);
        CWLog.d("byou", "absTime=" + absTime);
        if (absTime > 12 * 60 * countDownInterval) {
            getCardGiftsOne();
        } else {
            // A null read falls back to the network; view changes are posted through
            // `runOnUiThread`.
            TopicDataUtils.readLocalData2(fileOnePacksPath, new TopicDataUtils.ReadCallBack<GiftVIPPacks>() {

                @Override
                public void readSuccess(GiftVIPPacks data) {
                    if (data != null) {
                        mOneGiftPacks = data;

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!isDestroy) {
                                    if (mOneGiftPacks.getGot() == 1) {//已领取
                                        buyCardOneyuanIv.setVisibility(View.GONE);
                                    } else {//未领取
                                        buyCardOneyuanIv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    } else {
                        getCardGiftsOne();
                    }
                }
            });
        }
    }

    /**
     * Fetches the one-yuan pack and saves it to its cache file. A failure leaves the image in its
     * layout visibility.
     */
    private void getCardGiftsOne() {
        CardGameRequestUtil.getCardGiftsOne(new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mOneGiftPacks = (GiftVIPPacks) data;
                if (mOneGiftPacks != null) {
                    TopicDataUtils.saveFile(fileOnePacksPath, mOneGiftPacks);
                    if (!isDestroy) {
                        if (mOneGiftPacks.getGot() == 1) {//已领取
                            buyCardOneyuanIv.setVisibility(View.GONE);
                        } else {//未领取
                            buyCardOneyuanIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 领取一元首次领取卡包
     *
     * @param giftVIPPacks
     */
    private void getCardGiftsOne(final GiftVIPPacks giftVIPPacks) {
        // Buys the one-yuan pack identified by its type. A 403 failure opens the money-purchase
        // dialog, and other failures show `data` as an error string.
        CardGameRequestUtil.postCardGiftStudents(giftVIPPacks.getType(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (!isDestroy) {
                            if (errCode == 403) {
                                showToBuyMoneyDialog();
                            } else {
                                showToastError((String) data);
                            }
                        }
                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        GiftStudent mGiftStudent = (GiftStudent) data;
                        if (mGiftStudent != null) {
                            List<Gift> gifts = giftVIPPacks.getGifts();
                            // Unlike the VIP claim, this sends a gold update for every type-2
                            // gift, using its amount rather than its prize.
                            for (Gift mGift : gifts) {
                                if (mGift.getType() == 2) {//金币
                                    CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(mGift.getAmount());
                                }
                            }

                            //保存本地
                            mOneGiftPacks.setGot(1);//此标签作为判断，如果领取成功
                            TopicDataUtils.saveFile(fileOnePacksPath, mOneGiftPacks);
                            if (!isDestroy) {
                                showToastSuccess("购买成功~");
                                if (mOneGiftPacks.getGot() == 1) {//已领取
                                    buyCardOneyuanIv.setVisibility(View.GONE);
                                } else {//未领取
                                    buyCardOneyuanIv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 立即抽卡对话框
     *
     * @param time
     */
    public void showCardLotteriesDialog(final int time) {
        // The dialog is built once. The confirm listener is set again below on each call so it
        // captures the current draw count.
        if (cardLotteriesDialog == null) {
            cardLotteriesDialog = new CWDialog(this, false, false, false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
            tvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
            cardLotteriesDialog.setContentView(view, true);
            cardLotteriesDialog.setCancelable(false);
            tvCancel.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    cardLotteriesDialog.dismiss();
                }
            });
        }
        tvOk.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                //发送抽卡请求
                getCardLotteries(time);
                cardLotteriesDialog.dismiss();
            }
        });
        // Only the counts 1 and 10 are sent here. Any value other than 1 shows the ten-draw price
        // of 1880.
        if (time == 1) {
            tvContentDialog.setText("是否花费" + 200 + "糖果抽1次？");
        } else {
            tvContentDialog.setText("是否花费" + 1880 + "糖果抽10次？");
        }
        cardLotteriesDialog.show();
    }

    public void showToBuyOneDialog() {
        // Unlike the draw dialog, its listeners are set only once. This works because the confirm
        // action reads `mOneGiftPacks` at click time.
        if (buOneDialog == null) {
            buOneDialog = new CWDialog(this, false, false, false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
            buOneDialog.setContentView(view, true);
            buOneDialog.setCancelable(false);
            tvContentDialog.setText("是否花费1元，购买大礼包？");
            tvCancel.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    buOneDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    getCardGiftsOne(mOneGiftPacks);//领取一元
                    buOneDialog.dismiss();
                }
            });
        }
        buOneDialog.show();
    }

    /**
     * 弹窗动画
     *
     * @param view
     */
    private void showSpring(final View view) {
        // Each call creates a new spring system. `SpringConfig(50, 3)` sets tension 50 and
        // friction 3, and moving from 0.8 to 1 scales the view from 80% to full size.
        SpringSystem springSystem = SpringSystem.create();
        Spring mSpring = springSystem.createSpring();
        SpringConfig mConfig = new SpringConfig(50, 3);
        mSpring.setSpringConfig(mConfig);
        mSpring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        mSpring.setCurrentValue(0.8);
        mSpring.setEndValue(1f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from writing to the tip view after the activity
        // is destroyed.
        if (null != cwProgressBar) {
            cwProgressBar = null;
        }
        if (buyCardDownTimer != null) {
            buyCardDownTimer.cancel();
        }
    }

}
