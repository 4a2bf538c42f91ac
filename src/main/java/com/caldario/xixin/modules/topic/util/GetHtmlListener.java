package com.caldario.xixin.modules.topic.util;

/**
 * 请求网络 ，返回内容监听器
 */
public interface GetHtmlListener {
    //网络请求成功后回调
    void onExecSuccess(String str);

    //网络请求失败后会回调
    void onExecFail(String result);
}
