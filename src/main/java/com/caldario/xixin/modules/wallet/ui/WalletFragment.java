/*
 * Shows the user's wallet balance in yuan. onAttach keeps the host activity and reads a title
 * resource id from the fragment arguments. loadData shows the host's middle progress bar and
 * requests the wallet for the logged-in user. Either outcome hides the bar and sets the host's
 * title. Success converts the fen amount to yuan.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;

public class WalletFragment extends BaseFragment
{
    private Bundle data;

    private int titleId;

    private BaseFragmentActivity mBaseActivity;
    private Button walletRechargeBt;
    private TextView myWalletMoneyTv;
    /**
     * Argument key for the title resource id. Without arguments, titleId stays 0 and that value is
     * still passed to setTitleText.
     */
    public static final String TITLEID = "titleid";

    @Override
    public void onAttach(Activity activity)
    {
        // The host must be a BaseFragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        mBaseActivity = (BaseFragmentActivity) activity;
        data = getArguments();
        if (data != null)
        {
            titleId = data.getInt(TITLEID);
        }

        super.onAttach(activity);
    }

    @Override
    protected int setView()
    {
        return R.layout.activity_wallet_common_head;
    }

    @Override
    protected void findViews(View rootView)
    {

        walletRechargeBt = (Button) rootView.findViewById(R.id.wallet_recharge_bt);
        myWalletMoneyTv = (TextView) rootView.findViewById(R.id.my_wallet_money_tv);
        // A zero amount is shown as a placeholder until loadData's request returns.
        myWalletMoneyTv.setText(getActivity().getString(R.string.wallet_money_unit,0));
       
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void loadData()
    {
        mBaseActivity.showMiddleProgressBar(getString(R.string.wallet_loding));
       
        WalletDao.getInstance().getMyWallet(getActivity(), getUserInfo().getUserId(), new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode, Object data)
            {
               
                super.failed(errCode, data);
                // On failure the amount text is replaced with an error message, after which the
                // bar is hidden and the title set.
                myWalletMoneyTv.setText(getString(R.string.wallet_loding_erro));
                mBaseActivity.hideMiddleProgressBar();
                mBaseActivity.setTitleText(titleId);
            }
            @Override
            public void success(Object data, int requestCode)
            {
               
                super.success(data, requestCode);
                mBaseActivity.hideMiddleProgressBar();
                mBaseActivity.setTitleText(titleId);
                // If the success data is null, the zero placeholder stays.
                if (data != null)
                {
                    dealShowWallet((AmountTotal) data);
                }
            }
            
            
            
        });
    }

    /**
     * 处理钱包的钱数显示
     * 
     * @param mAmountTotal
     */
    private void dealShowWallet(AmountTotal mAmountTotal)
    {
        // The 100.0 literal makes the division floating-point, so cents are kept: 12345 fen
        // becomes 123.45, which is passed to Utils.scaleMathDouble with scale 2 before formatting.
        myWalletMoneyTv.setText(getActivity().getString(R.string.wallet_money_unit,
                Utils.scaleMathDouble(mAmountTotal.getFen() / 100.0, 2)));
    }

}
