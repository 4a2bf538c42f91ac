/*
 * Child screen that shows the outcome of a purchase inside PayStatusActivity. preCreate turns off
 * the shared title bar and reads the result code and PayDetail from the parent. init then fills in
 * the product lines and chooses the success or failure text, icon and button label.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayDetail;
import com.caldario.xixinbase.modules.wallet.mobilepay.util.PayUtil;
import com.caldario.xixinbase.modules.wallet.mobilepay.view.PayResult;

public class PayResultActivity extends MPBaseActivity {
    private PayDetail mPayDetail;
    
    
    /**  支付结果图标*/
    private TextView payResult;
    /** 商品名称*/
    private TextView payResultCommodityName;
    /** 商品数量*/
    private TextView payResultCommodityNumber;
    /**确认完成 */
    private Button payResultComplete;
    /**支付结果*/
    private int result;
    @Override
	public void preCreate() {
		super.preCreate();
		setForbiddenTitleBar(true);
		// getParent() is cast directly, so this screen only works as a child of PayStatusActivity,
		// which has already read its intent in its own preCreate.
		result = ((PayStatusActivity)getParent()).getResult();
		mPayDetail = ((PayStatusActivity)getParent()).getPayDetail();
	
    }

    @Override
    protected View setView() {
        return new PayResult(this);
    }

    @Override
    protected void findViews() {
    	 payResult = (TextView) findViewById(PayResult.payResult);
 	     payResultCommodityName = (TextView) findViewById(PayResult.payResultCommodityName);
 	     payResultCommodityNumber = (TextView) findViewById(PayResult.payResultCommodityNumber);
 	     payResultComplete = (Button) findViewById(PayResult.payResultComplete);
    }

    @Override
    protected void initEvent() {
    	/**
    	 * 返回交易方界面
    	 */
    	payResultComplete.setOnClickListener(new View.OnClickListener() {
			
			// Whether the button reads 完成 or 重新购买, tapping it closes the parent with the stored
			// result.
			@Override
			public void onClick(View v) {
				((PayStatusActivity)getParent()).setResult();
			}
		});
    }

    @Override
    protected void init() {
    	if(mPayDetail != null){
    	payResultCommodityName.setText(String.format("商品名称:%s",mPayDetail.getName()));
    	payResultCommodityNumber.setText(String.format("商品数量:%s",mPayDetail.getNumber()));
    	}
    	// Only 0 counts as success; for example, the parent's default of 2, used when pay_result
    	// is absent, shows the failure view.
    	if(result == 0){
			payResult.setText("恭喜你!购买成功");
            // The success icon is loaded from a classpath path through PayUtil, while the failure
            // icon comes from app resources.
            Drawable celebrateSuccess = PayUtil.getDrawableFromJar("/images_mobilepay/celebrate_success.png",PayResultActivity.class);
            payResult.setCompoundDrawablesWithIntrinsicBounds(celebrateSuccess, null, null, null);
            payResultComplete.setText("完成");
	
		}else{
			payResult.setText("Sorry!购买失败");
			Drawable sorryFail = getResources().getDrawable(R.drawable.send_failed);
			payResultComplete.setText("重新购买");
			payResult.setCompoundDrawablesWithIntrinsicBounds(sorryFail, null, null, null);
		}
    }

    @Override
    protected void loadData() {
    }

}
