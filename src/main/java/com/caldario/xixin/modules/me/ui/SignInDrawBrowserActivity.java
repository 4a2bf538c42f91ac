/*
 * Hosts the daily sign-in and prize-draw web page in the shared browser activity and adds a
 * JavaScript bridge named kehoubangapi. Through that bridge the page reports a check-in and asks
 * to open the wheel or the candy store. A check-in marks the activity result OK and saves the
 * current time under a per-user key. Opening the wheel or store first fetches a DuiBaUrl from
 * StudyRequestUtil, then jumps to the credit page. Back navigation, whether from the title bar or
 * the hardware key, steps through the WebView history before leaving.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.modules.studyproduct.bean.DuiBaUrl;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.XixinBrowserActivity;
import com.caldario.xixinbase.util.CWSystem;

/**
 * 功   能 签到，抽奖webview
 */
public class SignInDrawBrowserActivity extends XixinBrowserActivity {

    /**
     * 签到时间 userId + 当前时间
     * **/
    public static final String INTENT_FLAG_SING_TIME = "INTENT_FLAG_SING_TIME";
    public static final String INTENT_FLAG_SING_STATUS = "INTENT_FLAG_SING_STATUS";
    private int userId;

    @Override
    public void init() {
        super.init();
        setNeedJumpLogin(false);
        mWebView.setInitialScale(100);
        // Falls back to 0 when the intent carries no "user_id"; this value feeds both the check-in
        // key and the JavaScript call in onResume.
        userId = getIntent().getIntExtra("user_id", 0);
        // WebView calls these annotated methods on its own background thread, not the UI thread.
        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void checkin(int signinresult) {
                SignInDrawBrowserActivity.this.setResult(RESULT_OK);
                // The key is the constant followed by the user id, e.g. user 42 gives
                // "INTENT_FLAG_SING_TIME42", so each user keeps a separate last-check-in time in
                // milliseconds.
                CWSystem.setSharedLong(INTENT_FLAG_SING_TIME + userId, System.currentTimeMillis());
            }

            @JavascriptInterface
            public void setremindstatus(String status) {
            }

            @JavascriptInterface
            public void openzhuanpan() {
                getDuiBaUrlZhuanpan();
            }

            @JavascriptInterface
            public void opencandystore() {
                getDuiBaUrlCandy();
            }
        },  "kehoubangapi");

        setGoBackListener(new GoBackListener() {

            @Override
            public void goBack() {
                // The title-bar back action walks the page history first and closes the activity
                // only when there is nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first showing, and calls the page's getmycandy
        // function, e.g. "javascript:getmycandy(42)".
        mWebView.loadUrl("javascript:getmycandy(" + userId + ")");
    }

    public void getDuiBaUrlZhuanpan() {
        StudyRequestUtil.getDuiBaUrlZhuanpan(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                // Casts the callback payload to DuiBaUrl, so the request must deliver that type.
                DuiBaUrl url = (DuiBaUrl) data;
                jumpToCredit(url.getUrl(), getString(R.string.wallet_candy_zuanpan));
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });
    }

    public void getDuiBaUrlCandy() {
        StudyRequestUtil.getDuiBaUrlCandy(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                DuiBaUrl url = (DuiBaUrl) data;
                jumpToCredit(url.getUrl(), getString(R.string.wallet_candy_store));
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                handled = true;
            }
        }

        // The back key is consumed only when the WebView had history to go back to; otherwise the
        // key is passed to the default handling, which leaves the screen.
        return handled ? handled : super.onKeyDown(keyCode, event);
    }

    public static class Status{
        public static final String ON = "on";
        public static final String OFF = "off";
    }

    /**
     * 跳转到学币中心
     */
    private void jumpToCredit(String url, String title){
        // Passes the user theme's top color, or an empty string when the user has no theme.
        MeJumpManager.jumpToCredit(this, R.string.space, url,
                getUserInfo().getTheme() != null ? getUserInfo().getTheme().getTopColor() : "", 0);
        // Replaces the static CreditActivity listener on every jump with handlers that do nothing.
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onShareClick(WebView mWebView, String shareUrl, String shareTtile, String shareContent, String thumbnailUrl) {

            }

            @Override
            public void onLocalRefresh(WebView mWebView, String url) {

            }

            @Override
            public void onCopyCode(WebView mWebView, String code) {
            }

            @Override
            public void onLoginClick(WebView webView, String url) {

            }
        };
    }
}
