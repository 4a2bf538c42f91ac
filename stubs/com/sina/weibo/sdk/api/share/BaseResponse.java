package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share response. Nothing is shared to Weibo here, so none is made;
 * errCode is what IWeiboHandler.Response.onResponse reads (0 done, 1 cancelled, 2 failed).
 */
public class BaseResponse {
    public int errCode;
}
