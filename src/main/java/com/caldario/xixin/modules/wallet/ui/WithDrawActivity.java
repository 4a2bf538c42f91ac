/*
 * Lets the user withdraw income to a WeChat account. init reads the wallet from the intent, shows
 * the income balance and fetches the bound WeChat id. If the server returns an empty id,
 * flagEditWeiXin is set, which enables a dialog for entering one and sends the withdrawal through
 * a password screen. The withdraw button first checks the amount, then either starts that screen
 * for result (request 151) or posts the withdrawal directly. A successful post, or RESULT_OK from
 * the password screen, closes this activity.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletEditMoneyUtil;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.bean.WeiXin;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;

import de.greenrobot.event.EventBus;

public class WithDrawActivity extends BaseActivity
{

    
    private TextView mWithDrawBtn;
    private TextView mMoney;
    private TextView mWxTv;
    private EditText mWithDrawEt;
    private MyWallet myWallet;
    private String title;
    private String mWeiXin;
    /**
     * Set to true only when the server returns an empty bound id. It gates the input dialog and
     * decides between the password screen and a direct post.
     */
    private boolean flagEditWeiXin = false;
    /**
     * One listener serves both the WeChat text and the withdraw button and dispatches by view id.
     */
    XixinOnClickListener clickListener = new XixinOnClickListener()
    {
        
        @Override
        public void avertRepeatOnClick(View view)
        {
            switch (view.getId())
            {
            case R.id.activity_with_draw_wx_tv:
                showSetWeiXinDialog();
                break;
            case R.id.activity_with_draw_btn:
                showPswDialog();
                break;
            }
        }
    };
    @Override
    protected int setView()
    {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void findViews()
    {
        mWithDrawBtn = (TextView)findViewById(R.id.activity_with_draw_btn);
        mMoney = (TextView)findViewById(R.id.activity_in_come_money_tv);
        mWxTv = (TextView)findViewById(R.id.activity_with_draw_wx_tv);
        mWithDrawEt = (EditText)findViewById(R.id.activity_with_draw_money_et);
        mWithDrawEt.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable edt)
            {
                /** 调用输入金额过滤方法 */
                WalletEditMoneyUtil.inputEditMoneyRule(edt, 2);
            }
        });
        

    }

    @Override
    protected void init()
    {
        title = getResources().getString(R.string.wallet_withdraw);
        // May be null. In that case the balance line is not set and the balance check in
        // showPswDialog is skipped.
        myWallet = (MyWallet) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        if(myWallet!=null)
        {
            // Uses mMoney, so findViews must have run before init. Income fen is cast to int
            // before conversion.
            mMoney.setText("当前收入余额   "+WalletDao.getInstance().getMoney((int)myWallet.getIncomeFen())+"  元");
        }
        
        setTitleText(title);
        // Until this request succeeds, mWeiXin stays empty and every withdraw tap stops at the
        // first check in showPswDialog.
        getWeiXin();
    }

    @Override
    protected void initEvent()
    {
        mWithDrawBtn.setOnClickListener(clickListener);
        mWxTv.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData()
    {
       
    }
    @Override
    public void recycleResource()
    {
        
    }
    public void showPswDialog() {
        
        // The checks run in this order: WeChat id, non-empty amount, balance, minimum. The first
        // one that fails shows its toast and stops.
        if (TextUtils.isEmpty(mWeiXin))
        {
            showToastError("请设置提现微信号");
            return;
        }
        String mWithDrawMoneyStr = mWithDrawEt.getText().toString().trim();
        if (TextUtils.isEmpty(mWithDrawMoneyStr))
        {
            showToastError("请填写提现金额");
            return;
        }
        try
        {
            // Input that does not parse, such as ".", throws NumberFormatException. The catch
            // below swallows it, so the tap does nothing.
            double mWithDrawMoney = Double.valueOf(mWithDrawMoneyStr);
            // The comparison is in fen. With an income of 6000, an input of 60.5 gives 6050 and is
            // rejected. An amount equal to the balance passes.
            if (myWallet != null && myWallet.getIncomeFen() < mWithDrawMoney * 100)
            {
                showToastError("提现金额必须小于收入余额");
                return;
            }
            // Exactly 50 passes this check.
            if (mWithDrawMoney < 50)
            {
                showToastError("提现金额必须大于50");
                return;
            }
            if (flagEditWeiXin)
            {
                // 151 is the request code that onActivityResult matches to close this screen.
                WalletJumpManager.jumpToWithDrawPswActivityForResult(this, 151, mWithDrawMoney,mWeiXin);
            }
            else
            {
                postWithDraw(mWithDrawMoney);
            }
        }catch(Exception e){
            
        }
        
        
    }
    
    private void showSetWeiXinDialog()
    {
        // The dialog only opens when no id was bound on the server; otherwise tapping the WeChat
        // text does nothing.
        if(flagEditWeiXin){
        final CWDialog dialog = new CWDialog(this, false, false);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_weixin, null);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_weixin_et);
        editText.setSelection(editText.getText().length());
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String str = editText.getText().toString().trim();
                // Empty input is ignored and keeps any id set earlier.
                if (!TextUtils.isEmpty(str))
                {
                    mWxTv.setText("微信号:"+str);
                    mWeiXin = str;
                    
                }
            }
        });
        dialog.show();
        }
    }
    public void getWeiXin(){
        
        showMiddleProgressBar(title);
        WalletRequestUtil.getBindWeiXin(new BaseDao.BaseCallBack()
        {
            
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                WeiXin mWeiXin = (WeiXin) data;
                if (mWeiXin != null)
                {
                    if(!TextUtils.isEmpty(mWeiXin.getWx().trim())){
                        mWxTv.setText("微信号:"+mWeiXin.getWx());
                        // The class-qualified name is needed because the local WeiXin variable
                        // shadows the field.
                        WithDrawActivity.this.mWeiXin = mWeiXin.getWx();
                    }else{
                        flagEditWeiXin = true;
                    }
                }
                
              
            }
            
            
            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // On failure mWeiXin stays empty and flagEditWeiXin stays false, so withdrawing is
                // blocked and the dialog stays closed.
                showToastError(R.string.request_fail);
            }
        });
        
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request 151 closes this screen; any other result leaves it open.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case  151:
                    finish();
                    break;
            }
        }
    }
    
    public void postWithDraw(double money){
        showMiddleProgressBar(title);
       // The amount in yuan is turned into fen as a double, for example 50.5 becomes 5050.0.
       double totalfen = money * 100;//提现fen
       WalletRequestUtil.postWithDraw("", "", totalfen, new BaseDao.BaseCallBack()
       {
           
           @Override
           public void success(Object data, int requestCode)
           {
               super.success(data, requestCode);
               hideMiddleProgressBar();
               showToastSuccess("提现申请成功");
               // Posts a refresh event to the default EventBus so its subscribers can reload the
               // balance before this screen closes.
               EventBus.getDefault().post(new WalletEventFactory.RefreshCandyMoney());
               finish();
           }
           @Override
           public void failed(int errCode, Object data)
           {
               hideMiddleProgressBar();
               // The failure data is cast to String and shown as the error toast.
               showToastError((String)data);
           }
       });
    }
    
}
