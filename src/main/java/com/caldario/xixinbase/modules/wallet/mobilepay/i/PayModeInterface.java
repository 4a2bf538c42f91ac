package com.caldario.xixinbase.modules.wallet.mobilepay.i;

/**
 * 支付方式的接口
 */
public interface PayModeInterface {

    /**
     * 点击支付
     */
    public void pay();
    
    /**
     * 获取到是否通过支付密码的验证
     * 
     * @param isSuccess
     */
    public void send(Boolean isSuccess);
}
