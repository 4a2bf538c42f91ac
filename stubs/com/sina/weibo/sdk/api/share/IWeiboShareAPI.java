package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share API. The project only holds a field of this type, which
 * stays null: there is no Weibo app here to share to.
 */
public interface IWeiboShareAPI {
}
