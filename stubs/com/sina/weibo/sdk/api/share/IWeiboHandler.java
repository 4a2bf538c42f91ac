package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's handler of share responses. There is no Weibo app or share API
 * here, so no response is ever delivered.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
