/*
 * Lets the user pick how to pay (wallet balance, the ali, wechat or union rows, or candy) and
 * hands the choice to the host activity through PayModeInterface. newInstance stores a pay type, a
 * button label resource and an optional amount in the arguments. init reads them, chooses which
 * rows are visible and which box starts checked, and loadData then fetches the wallet and candy
 * balances. Each balance callback compares the balance with the amount and sets isEnough and the
 * button label. Tapping a row goes through setCdView, whose checkbox listeners update payWay, and
 * the send button runs pay(), which calls pay() or send(isEnough) on the host. The fragment
 * registers on EventBus in init and unregisters in onDestroy.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

public class SelectPayTypeFragment extends BaseFragment{
    /**
     * Serves both as the argument key for the amount and as the amountType value that makes
     * showRechargeDialog take its recharge branch.
     */
    public static final String MONEY = "money";
    /**
     * Argument key for a string resource used as the send button label; a value of 0 makes
     * setChangePurseDuo fall back to the default confirm label.
     */
    public static final String RESID = "RESID";
    private View mPacketContainer;
    private TextView tv_content_dialog;
    private TextView tv_cancel;
    private TextView tv_ok;
    private CWPopDialog dialog;
    private CheckBox myWalletCb;
    private CheckBox aliCb;
    private CheckBox wechatCb;
    private CheckBox unionCb;
    private CheckBox candyCb;
    private RelativeLayout myWalletContainer;
    private RelativeLayout aliContainer;
    private RelativeLayout wechatContainer;
    private RelativeLayout unionContainer;
    private RelativeLayout candyContainer;
    private TextView myWalletMoneyTv;
    private TextView myCandyTv;
    private Button sendBut;
    /**
     * Read from the arguments in init: 0 shows the external rows only, 1 shows the wallet plus
     * external rows, 2 shows the wallet only and 3 shows candy only. Any other value leaves the
     * layout as inflated, and pay() then does nothing.
     */
    private int payType = 0;
    /**
     * Set only by the checkbox listeners: 0 wallet, 1 aliCb, 20 wechatCb, 21 unionCb, 4 candy. -1
     * means nothing is selected, and setCdView resets to it before each new selection.
     */
    private int payWay = -1;
    /**
     * Set to true by setChangePurse when a balance callback finds the amount larger than the
     * balance, and back to false by setChangePurseDuo; it is passed unchanged to send().
     */
    private boolean isEnough = false;
    /**
     * Stays 0.0 when the two-argument newInstance is used, because getDouble returns 0.0 for a
     * missing key; 0 makes both balance callbacks treat the balance as sufficient.
     */
    private double money;
    private int resId;
    private PayModeInterface mPayModeInterface;
    private AmountTotal mMoneyAmountTotal;
    private AmountTotal mCandyAmountTotal;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host doesn't implement PayModeInterface, so the later null
        // checks only guard the time before attach.
        try {
            mPayModeInterface = (PayModeInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScrollTabHolder");
        }
    }

    /**
     * Without an amount, money reads as 0.0, so the balance checks never switch the button to the
     * recharge label.
     */
    public static SelectPayTypeFragment
    newInstance(int isPacketPayWay, int resId) {
        SelectPayTypeFragment fragment = new SelectPayTypeFragment();
        Bundle args = new Bundle();
        args.putInt("PAY_TYPE", isPacketPayWay);
        args.putInt(RESID, resId);
        fragment.setArguments(args);

        return fragment;
    }

    public static SelectPayTypeFragment
    newInstance(int isPacketPayWay, int resId, double money) {
        SelectPayTypeFragment fragment = new SelectPayTypeFragment();
        Bundle args = new Bundle();
        args.putInt("PAY_TYPE", isPacketPayWay);
        args.putDouble(MONEY, money);
        args.putInt(RESID, resId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * EventBus delivers this on the main thread because init registered the fragment; it reloads
     * the candy balance, which for pay type 3 re-runs the shortfall check.
     */
    public void onEventMainThread(WalletEventFactory.ModifyPrizeEvent e) {
        getCandy();
    }

    @Override
    protected int setView() {
        return  R.layout.activity_wallet_select_pay_type;
    }

    /**
     * Public toggles for the host; they rely on findViews having run, since the fields are still
     * null before that. setCandyPayWay checks candyCb without unchecking the other boxes.
     */
    public void setPacketPayWay() {
        candyContainer.setVisibility(View.GONE);
        mPacketContainer.setVisibility(View.VISIBLE);
    }

    public void setCandyPayWay() {
        candyContainer.setVisibility(View.VISIBLE);
        mPacketContainer.setVisibility(View.GONE);
        candyCb.setChecked(true);
    }

    @Override
    protected void findViews(View rootView) {
        mPacketContainer = rootView.findViewById(R.id.send_lucy_money_packet_container);
        myWalletCb = (CheckBox) rootView.findViewById(R.id.send_lucky_money_mywallet_check);
        aliCb = (CheckBox) rootView.findViewById(R.id.send_lucky_money_ali_check);
        wechatCb = (CheckBox) rootView.findViewById(R.id.send_lucky_money_wechat_check);
        unionCb = (CheckBox) rootView.findViewById(R.id.send_lucky_money_union_check);
        candyCb = (CheckBox) rootView.findViewById(R.id.send_lucky_money_candy_check);
        myWalletContainer = (RelativeLayout) rootView.findViewById(R.id.send_lucky_money_mywallet_container);
        aliContainer = (RelativeLayout) rootView.findViewById(R.id.send_lucky_money_ali_container);
        wechatContainer = (RelativeLayout) rootView.findViewById(R.id.send_lucky_money_wechat_container);
        unionContainer = (RelativeLayout) rootView.findViewById(R.id.send_lucky_money_union_container);
        candyContainer = (RelativeLayout) rootView.findViewById(R.id.send_lucky_money_candy_container);
        sendBut = (Button) rootView.findViewById(R.id.send_lucky_money_send);
        myWalletMoneyTv = (TextView) rootView.findViewById(R.id.my_wallet_money_tv);
        myCandyTv = (TextView) rootView.findViewById(R.id.my_candy_tv);
    }

    @Override
    protected void initEvent() {
        // The boxes ignore direct taps, so a selection can only change through a row click and
        // setCdView, which keeps at most one box checked.
        myWalletCb.setClickable(false);
        aliCb.setClickable(false);
        wechatCb.setClickable(false);
        unionCb.setClickable(false);
        candyCb.setClickable(false);
        myWalletContainer.setOnClickListener(onClickListener);
        aliContainer.setOnClickListener(onClickListener);
        wechatContainer.setOnClickListener(onClickListener);
        unionContainer.setOnClickListener(onClickListener);
        candyContainer.setOnClickListener(onClickListener);
        sendBut.setOnClickListener(onClickListener);
        // Each listener reacts only to being checked, and unchecking never clears payWay, so the
        // reset to -1 in setCdView is what prevents a stale value.
        myWalletCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    payWay = 0;
            }
        });
        aliCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    payWay = 1;
            }
        });
        wechatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    payWay = 20;
            }
        });
        unionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    payWay = 21;
            }
        });
        candyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    payWay = 4;
            }
        });
    }

    @Override
    protected void init() {
        // Paired with unregister in onDestroy; registering the same instance twice would make
        // EventBus throw, so init must run once per instance.
        EventBus.getDefault().register(this);
        payType = getArguments().getInt("PAY_TYPE");
        resId = getArguments().getInt(RESID);
        money = getArguments().getDouble(MONEY);
        // Gives the button its confirm or resId label and clears isEnough before any balance has
        // arrived.
        setChangePurseDuo();
        isEnough = false;
        // The default checks below set payWay only through the listeners, so those listeners must
        // already be attached when init runs; for type 0, checking aliCb makes payWay 1.
        if (payType == 0) {
            myWalletContainer.setVisibility(View.GONE);
            candyContainer.setVisibility(View.GONE);
            aliCb.setChecked(true);
        } else if (payType == 1) {
            myWalletCb.setChecked(true);
            myWalletContainer.setVisibility(View.VISIBLE);
            candyContainer.setVisibility(View.GONE);
        } else if (payType == 2) {
            myWalletCb.setChecked(true);
            myWalletContainer.setVisibility(View.VISIBLE);
            candyContainer.setVisibility(View.GONE);
            aliContainer.setVisibility(View.GONE);
            wechatContainer.setVisibility(View.GONE);
            unionContainer.setVisibility(View.GONE);
        } else if (payType == 3) {
            candyCb.setChecked(true);
            myWalletContainer.setVisibility(View.GONE);
            candyContainer.setVisibility(View.VISIBLE);
            aliContainer.setVisibility(View.GONE);
            wechatContainer.setVisibility(View.GONE);
            unionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        getWalletMoney();
        getCandy();
    }

    /**
     * Takes a checkbox id, not a row id. Example: with aliCb checked, tapping the wechat row sets
     * payWay to -1, unchecks all (aliCb's listener ignores false), then checks wechatCb, whose
     * listener sets payWay to 20.
     */
    private void setCdView(int id) {
        payWay = -1;
        myWalletCb.setChecked(false);
        aliCb.setChecked(false);
        wechatCb.setChecked(false);
        unionCb.setChecked(false);
        candyCb.setChecked(false);

        if (id == myWalletCb.getId()) {
            myWalletCb.setChecked(true);
        }
        if (id == aliCb.getId()) {
            aliCb.setChecked(true);
        }
        if (id == wechatCb.getId()) {
            wechatCb.setChecked(true);
        }
        if (id == unionCb.getId()) {
            unionCb.setChecked(true);
        }
        if (id == candyCb.getId()) {
            candyCb.setChecked(true);
        }
    }

    private XixinOnClickListener onClickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            // A row whose box is already checked is skipped, so tapping it again keeps the current
            // payWay instead of resetting it.
            switch (v.getId()) {
                case R.id.send_lucky_money_mywallet_container:
                    if (myWalletCb != null && !myWalletCb.isChecked())
                        setCdView(R.id.send_lucky_money_mywallet_check);
                    break;
                case R.id.send_lucky_money_ali_container:
                    if (aliCb != null && !aliCb.isChecked())
                        setCdView(R.id.send_lucky_money_ali_check);
                    break;
                case R.id.send_lucky_money_wechat_container:
                    if (wechatCb != null && !wechatCb.isChecked())
                        setCdView(R.id.send_lucky_money_wechat_check);
                    break;
                case R.id.send_lucky_money_union_container:
                    if (unionCb != null && !unionCb.isChecked())
                        setCdView(R.id.send_lucky_money_union_check);
                    break;
                case R.id.send_lucky_money_candy_container:
                    if (candyCb != null && !candyCb.isChecked())
                        setCdView(R.id.send_lucky_money_candy_check);
                    break;
                case R.id.send_lucky_money_send:
                    pay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Type 0 calls pay() for any selection. Type 1 calls send(isEnough) for wallet (0) or candy
     * (4) and pay() for 1, 20 or 21. Types 2 and 3 call send(isEnough) whatever payWay holds. With
     * no selection under types 0 and 1, the user gets a toast asking them to pick a method.
     */
    private void pay() {
        if (payType == 0) {
            if ((payWay != -1)) {
                if (mPayModeInterface != null)
                    mPayModeInterface.pay();
            } else {
                showToastAlert("请选择支付方式");
            }
        } else if (payType == 1) {
            if (payWay == 0) {
                if (mPayModeInterface != null)
                    mPayModeInterface.send(isEnough);
            } else if (payWay == 4) {
                if (mPayModeInterface != null)
                    mPayModeInterface.send(isEnough);
            } else if (payWay == 20) {
                if (mPayModeInterface != null)
                    mPayModeInterface.pay();
            } else if (payWay == 1) {
                if (mPayModeInterface != null)
                    mPayModeInterface.pay();
            } else if (payWay == 21) {
                if (mPayModeInterface != null)
                    mPayModeInterface.pay();
            } else {
                showToastAlert("请选择支付方式");
            }
        } else if (payType == 2 || payType == 3) {
            if (mPayModeInterface != null)
                mPayModeInterface.send(isEnough);
        }
    }

    /**
     * Asynchronous: the balance and the button label update only when success arrives, and a
     * failure leaves mMoneyAmountTotal null and the label unchanged.
     */
    public void getWalletMoney() {
        WalletDao.getInstance().getMyWallet(getActivity(), getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestType, Object obj) {
                super.failed(requestType, obj);
            }

            @Override
            public void success(Object obj, int requestType) {
                super.success(obj, requestType);
                if (obj != null) {
                    mMoneyAmountTotal = (AmountTotal) obj;
                    if (mMoneyAmountTotal != null) {
                        dealShowWallet(mMoneyAmountTotal);
                        if (payType == 2) {
                            // The amount is multiplied by 100 before being compared with getFen().
                            // Example: money 12.5 gives 1250; against 1000 that is larger, so
                            // setChangePurse runs; against 1500 it is not, so the label returns to
                            // confirm.
                            if (money != 0 && money * 100 > mMoneyAmountTotal.getFen()) {
                                setChangePurse();
                            } else
                                setChangePurseDuo();
                        }
                    }
                }
            }
        });
    }

    public void getCandy() {
        WalletDao.getInstance().getMyCandy(getActivity(), getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestType, Object obj) {
                super.failed(requestType, obj);
            }

            @Override
            public void success(Object obj, int requestType) {
                super.success(obj, requestType);
                if (obj != null) {
                    mCandyAmountTotal = (AmountTotal) obj;
                    if (mCandyAmountTotal != null) {
                        dealShowCandy(mCandyAmountTotal);
                        if (payType == 3) {
                            // Candy compares the amount directly with getAmount() without scaling.
                            // Example: money 30 against an amount of 20 calls setChangePurse.
                            if (money != 0 && money > mCandyAmountTotal.getAmount()) {
                                setChangePurse();
                            } else
                                setChangePurseDuo();
                        }
                    }
                }
            }
        });
    }

    private void dealShowWallet(AmountTotal mAmountTotal) {
        // The callback can arrive after the fragment has left its activity, and getString needs a
        // live activity, hence the guard.
        if (getActivity() != null) {
            myWalletMoneyTv.setText(getActivity().getString(R.string.wallet_money_unit,
                    WalletDao.getInstance().getMoney(mAmountTotal)));
        }
    }

    private void dealShowCandy(AmountTotal mAmountTotal) {
        // The long cast drops the fractional part, so an amount of 12.9 shows as "12".
        myCandyTv.setText("" + (long) mAmountTotal.getAmount());
    }

    /**
     * The host reads this after pay() or send() to learn which channel was chosen; -1 means none.
     */
    public int getPayWay() {
        return payWay;
    }

    public int getPayType() {
        return payType;
    }

    public void showSendBut() {
        if (sendBut != null) {
            sendBut.setVisibility(View.VISIBLE);
        }
    }

    public void hideSendBut() {
        if (sendBut != null)
            sendBut.setVisibility(View.GONE);
    }

    public AmountTotal getmMoneyAmountTotal() {
        return mMoneyAmountTotal;
    }

    public AmountTotal getmCandyAmountTotal() {
        return mCandyAmountTotal;
    }

    /**
     * Called from the balance callbacks when the amount exceeds the balance; the button then shows
     * the recharge label while still invoking pay() on tap.
     */
    public void setChangePurse() {
        isEnough = true;
        sendBut.setText(R.string.wallet_recharge);
    }

    /**
     * Restores the label chosen through newInstance, or the confirm label when resId is 0.
     */
    public void setChangePurseDuo() {
        isEnough = false;
        if (resId != 0)
            sendBut.setText(resId);
        else
            sendBut.setText(R.string.wallet_confirm_pay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register in init so EventBus stops delivering ModifyPrizeEvent to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示对话框
     */
    public void showRechargeDialog(final String amountType) {
        // The dialog and its views are built once and reused. The click listeners are reassigned
        // on every call so that the OK button acts on the latest amountType.
        if (dialog == null){
            dialog = new CWPopDialog(getActivity(), false, "#22000000");
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_follower_view, null);
            tv_content_dialog = (TextView) view.findViewById(R.id.tv_content_dialog);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            dialog.setContentView(view);
            dialog.setCancelable(false);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only MONEY or "prize" lead to a jump; any other amountType keeps the previous
                // text and makes OK just dismiss.
                if (MONEY.equals(amountType)){
                    //跳转到充值页
                    WalletJumpManager.jumpToRechargeMoneyActivity(getActivity(), R.string.space, 0, getUserInfo());
                }else if ("prize".equals(amountType)){
                    //跳转到糖果页
                    StudyJumpManager.jumtToCandyHomeActivity(getActivity(), R.string.space);
                }
                // Dismisses after starting the jump, so the dialog doesn't stay over the fragment
                // when the user returns.
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏
                dialog.dismiss();
            }
        });
        if (MONEY.equals(amountType)){
            tv_content_dialog.setText(getString(R.string.wallet_money_enough));
            tv_ok.setText(getString(R.string.wallet_recharge));
        }else if ("prize".equals(amountType)){
            tv_content_dialog.setText(getString(R.string.wallet_candy_enough));
            tv_ok.setText(getString(R.string.wallet_buy));
        }
        dialog.showDialog(false);
    }
}
