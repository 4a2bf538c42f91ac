/*
 * Holds string keys and names plus nested integer codes: one bind type, FIND as 0, and three
 * callback results, 0 for success, 1 for failure and 2 for connect failure.
 */
package com.caldario.sdk;

public class SDKConstants
{
    public static final String ACTION = "com.caldario.kehoubang.aidl";
    public static final String PACKAGENAME = "packageName";
    public static final String INTENT_BIND_FLAG = "BIND_TYPE";
    public static final String DIALOG_TITLE = "dialog_title";

    public static class BindType
    {
        public static final int FIND = 0;
    }

    public static class CallbackResult
    {
        public static final int RESULT_OK = 0;
        public static final int RESULT_FAILED = 1;
        public static final int RESULT_CONNECT_FAILED = 2;
    }
}
