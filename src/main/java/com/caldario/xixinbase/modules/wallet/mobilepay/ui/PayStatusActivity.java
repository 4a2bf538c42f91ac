/*
 * Result screen that hosts a PayResultActivity and an optional advertisement activity named by the
 * ADV_PKG_NAME extra. preCreate reads pay_result and PAY_DETAIL so the child can fetch them
 * through getResult and getPayDetail. init sets the title and takes the LocalActivityManager,
 * which loadData uses to start each child and add its decor view to a container. The title back
 * button, the back key and the child's button all end in setResult.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayDetail;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.modules.wallet.mobilepay.view.PayStatus;

public class PayStatusActivity extends MPBaseActivityGroup {
    private ViewGroup payResult;
    private ViewGroup payAdvertisement;
    private LocalActivityManager manager;
    
    private PayDetail mPayDetail;
    /**
     * 支付结果
     */
    private int result;
    @Override
	public void preCreate() {
		super.preCreate();
		// If pay_result is absent it defaults to 2, which the child shows as failure because only
		// 0 means success.
		result = getIntent().getIntExtra("pay_result", 2);
		mPayDetail =(PayDetail)getIntent().getSerializableExtra("PAY_DETAIL");
    }

    @Override
    protected View setView() {
        return new PayStatus(this);
    }

    @Override
    protected void findViews() {
    	payResult =  (ViewGroup) findViewById(PayStatus.payResult);
    	payAdvertisement =(ViewGroup) findViewById(PayStatus.payAdvertisement);
    }

    @Override
    protected void initEvent() {
    	// Makes the title back button return the result instead of simply finishing.
    	setGoBackListener(new GoBackListener() {
			
			@Override
			public void goBack() {
				setResult();
			}
		});
    	
    	
    }

    @Override
    protected void init() {
    	setTitleBarText("购买结果");
    	manager = getLocalActivityManager();
    }
    
    
    /**
     * 物理返回键
     */
    @Override
    public void onBackPressed() {
    	CWLog.i("debug","onBackPressed");
    	setResult();
    }
    
    /*
    返回支付结果并关闭界面
     */
    public void setResult(){
    	Intent intent = new Intent();
    	// The caller gets RESULT_OK in every case; the outcome travels only in the pay_result
    	// extra, for example 2 when no result was passed in.
    	intent.putExtra("pay_result", result);
		PayStatusActivity.this.setResult(RESULT_OK, intent);
    	finish();
    }

    @Override
    protected void loadData() {
    	
    	/*
    	 * 跳转到结果界面
    	 */
    	
        final Window payResultWin = manager.startActivity("753",new Intent(this, PayResultActivity.class));
        // manager was set in init, which runs before loadData; the child's decor view is placed in
        // the payResult container so the child draws inside this screen.
        final View payResultView = payResultWin.getDecorView();
        payResult.addView(payResultView);
        
        /*
         * 跳转到广告页面
         */
        try {
            Intent mIntent = getIntent();
            // The advertisement child uses its own id within the manager. A
            // missing or unknown ADV_PKG_NAME class is caught, and the advertisement is then
            // skipped.
            final Window payAdvertisementWin =  manager.startActivity("payAdvertisement",new Intent(this, Class.forName(mIntent.getStringExtra("ADV_PKG_NAME"))));
            final View payAdvertisementView = payAdvertisementWin.getDecorView();
            payAdvertisement.addView(payAdvertisementView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getResult() {
        return result;
    }


	public PayDetail getPayDetail() {
		return mPayDetail;
	}
}
