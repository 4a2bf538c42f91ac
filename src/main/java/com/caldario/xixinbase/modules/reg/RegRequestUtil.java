/*
 * Sends a registration request asynchronously: reg fills the parameter map, hands it with the
 * activity to AsyncHttpRequest and turns that request's error and success callbacks into the
 * BaseDao callback. Only realName is URL-encoded before sending.
 */
package com.caldario.xixinbase.modules.reg;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.bean.RegistUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.util.TPAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册新用户
 */
public class RegRequestUtil {

    /**
     * Registers a user by mobile number and verification code. A success with result code 0 hands
     * the registered RegistUser to the callback; any other code goes to failed with
     * that code, and a network error to failed with the status code.
     */
    public static void reg(Activity activity, String mobile, String verifyCode, String realName, String userRole, String password,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Together with action, names the handler the request is addressed to.
        params.put("REQUEST_MODULES", TPAction.class.getName());
        params.put("action", TPAction.ACTION_REGIST_USER);
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        // values go into the url as they are: the name is encoded here as other requests do
        try {
            params.put("realName", URLEncoder.encode(realName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // name is not expected to run.
            params.put("realName", realName);
        }
        params.put("userRole", userRole);
        params.put("password", password);

        AsyncHttpRequest request = new AsyncHttpRequest(activity, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int statusCode) {
                // A null callback is allowed; the outcome is then dropped.
                if (callback != null) {
                    callback.failed(statusCode);
                }
            }

            @Override
            public void success(Object result, int resultCode, String msg) {
                if (callback != null) {
                    if (resultCode == 0) {
                        callback.success(result);
                    } else {
                        callback.failed(resultCode);
                    }
                }
            }
        });
        // No progress dialog and no toast, so the callback is the only channel that reports the
        // outcome.
        request.disableProgressDialog();
        request.disableToast();
        // The JSON body is parsed into a RegistUser, which is what success receives as result.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(RegistUser.class);
        request.execute();
    }
}
