package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) WebView's JsPromptResult: a wrapper of the system
 * android.webkit.JsPromptResult that the page's prompt waits on.
 */
public class JsPromptResult extends JsResult {

    /**
     * There is no confirm(String) here, unlike X5, so a prompt can be confirmed or cancelled but
     * not answered with text.
     */
    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }
}
