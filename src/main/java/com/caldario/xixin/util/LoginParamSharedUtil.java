/*
 * Process-wide singleton that keeps one WeiXinLoginParam in CWSys shared storage under
 * "weixin_login_code", serialising it on set and deserialising it on get.
 */
package com.caldario.xixin.util;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.bean.WeiXinLoginParam;

import java.io.IOException;

public class LoginParamSharedUtil {

    private static volatile LoginParamSharedUtil sharedUtil = null;
    public final static  String  TAG_WEIXIN_LOGIN_CODE= "weixin_login_code";

    private LoginParamSharedUtil(){

    }

    /**
     * Creates the instance on first use inside a lock on the class, so concurrent first calls
     * still receive one object.
     */
    public static LoginParamSharedUtil getInstance(){
        synchronized (LoginParamSharedUtil.class){
            if (sharedUtil == null ){
                sharedUtil = new LoginParamSharedUtil();
            }
        }
        return  sharedUtil;
    }

    public void setWeiXinLoginParam(WeiXinLoginParam loginParam){
        try {
            CWSys.setSharedSerializable(TAG_WEIXIN_LOGIN_CODE,loginParam);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing can be read back, because I/O and class-loading failures are
     * printed and swallowed; the setter swallows write failures the same way.
     */
    public WeiXinLoginParam getWeiXinLoginParam(){
        try {
            return  (WeiXinLoginParam)  CWSys.getSharedSerializable(TAG_WEIXIN_LOGIN_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return  null;
    }

}
