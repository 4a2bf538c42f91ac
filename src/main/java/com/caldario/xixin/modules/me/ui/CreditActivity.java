/*
 * Full-screen web page for the credits shop: a title bar and a WebView are built in code, the url
 * and colors come from intent extras, and the page's title becomes the bar's text. Page script
 * calls the object exposed as "credits", whose methods move each call to the UI thread and pass it
 * on to the static creditsListener when one is set. Back steps through the page history before
 * leaving, and the WebView is destroyed with the activity.
 */
package com.caldario.xixin.modules.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 积分商城（糖果商城、转盘）网页：打开 MeJumpManager.jumpToCredit 传入的 url，
 * 标题栏颜色取 navColor / titleColor / titleBgColor，页面脚本通过 creditsListener 回调打开它的页面。
 */
public class CreditActivity extends Activity {

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String thumbnailUrl, String shareTitle, String shareContent);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    /**
     * Static, so it is shared by every instance: whoever sets it gets callbacks from any open
     * credits page, and while it is null the script calls do nothing.
     */
    public static CreditsListener creditsListener;

    private WebView mWebView;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        int navColor = parseColor(intent.getStringExtra("navColor"), Color.WHITE);
        // The title background falls back to navColor, so a page given only navColor uses it for
        // the bar too; for example, navColor "#FF0000" with no titleBgColor gives a red bar.
        int titleBgColor = parseColor(intent.getStringExtra("titleBgColor"), navColor);
        int titleColor = parseColor(intent.getStringExtra("titleColor"), Color.BLACK);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleTv = new TextView(this);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextSize(18);
        mTitleTv.setTextColor(titleColor);
        mTitleTv.setBackgroundColor(titleBgColor);
        // 48 dp in pixels; for example, a density of 2.0 gives a minimum height of 96 px.
        mTitleTv.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        // Height 0 with weight 1 makes the WebView take all the height left below the title.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself instead of handing it
                // to another app.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleTv.setText(title);
            }
        });
        // The WebView calls these methods on a background thread rather than the UI thread, so
        // each method posts to runOnUiThread before it touches the listener or mWebView.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void share(final String shareUrl, final String thumbnailUrl, final String shareTitle, final String shareContent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) {
                            creditsListener.onShareClick(mWebView, shareUrl, thumbnailUrl, shareTitle, shareContent);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void login() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) {
                            // getUrl is read inside the posted Runnable because WebView calls must
                            // happen on the UI thread.
                            creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                        }
                    }
                });
            }

            @JavascriptInterface
            public void copyCode(final String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) {
                            creditsListener.onCopyCode(mWebView, code);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void localRefresh(final String credits) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (creditsListener != null) {
                            creditsListener.onLocalRefresh(mWebView, credits);
                        }
                    }
                });
            }
        }, "credits");
        // Without a url extra the page stays blank, but the activity still opens.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private static int parseColor(String color, int defaultColor) {
        // A null or empty extra gives the default. Color.parseColor throws
        // IllegalArgumentException for text it cannot read, and that also gives the default.
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while there is history; only on the first page does
        // the key reach the activity, which then closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy so that its resources are released
            // together with the activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
