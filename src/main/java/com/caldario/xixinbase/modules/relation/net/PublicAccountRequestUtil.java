/*
 * Sends public-account network requests: keyword search, history messages and account info. Each
 * call fills a parameter map with the PublicAccountAction class name and one of its URL constants
 * as the action. Search and history wrap their request in a NetExecutor task tagged with the
 * request URL. Each of their callbacks calls executeNext with that tag before passing the result
 * to the caller's BaseCallBack. fillPublicAccountInfo skips the executor and runs its request at
 * once.
 */
package com.caldario.xixinbase.modules.relation.net;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.executor.NetExecutor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 公众号网络请求
 */
public class PublicAccountRequestUtil {

    /**
     * The URL built here only serves as the task tag, but it mirrors the query parameters. For
     * example, with type=2, keyWord "ab", page=1 and pagesize=0 the tag is
     * ".../search?type=2&keyWord=ab&page=1".
     */
    public static void searchPublicAccountByKeyWords(final Activity act, final String keyWord,final int type,final int page,final int pagesize,
                                                final ViewGroup container, final BaseDao.BaseCallBack callback) {

        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", PublicAccountAction.class.getName());
        params.put("action", PublicAccountAction.ACTION_SEARCH_BY_KEY_WORDS);
        params.put("type", type + "");
        String url = PublicAccountAction.ACTION_SEARCH_BY_KEY_WORDS + "?type=" + type;
        // A null or empty keyword is left out of both the map and the tag rather than sent as an
        // empty value.
        if(keyWord!=null && !keyWord.equals("")) {
            params.put("keyWord", URLEncoder.encode(keyWord));
            url+= "&keyWord=" + URLEncoder.encode(keyWord);
        }
        // Zero or negative page and pagesize values are omitted, leaving paging to the server's
        // defaults.
        if(page>0) {
            params.put("page", page + "");
            url+= "&page=" + page;
        }
        if(pagesize>0) {
            params.put("pagesize", pagesize + "");
            url+= "&pagesize=" + pagesize;
        }
        // Two calls with identical arguments produce the same tag, and executeNext uses this
        // string to identify the finished task.
        final String tag = url;

        NetExecutor exe = NetExecutor.getExecutor();
        NetExecutor.NetTask task = new NetExecutor.NetTask(3) {

            @Override
            public void execute() {
                AsyncLoadData asyncLoadData = new AsyncLoadData(act, params,
                        new AsyncHttpRequest.RequestCallback() {
                            public void success(Object data, int resultCode,
                                                int errcode, String errMsg) {

                                // The executor is released before the callback runs, so the next
                                // queued task proceeds whatever the callback does.
                                NetExecutor.getExecutor().executeNext(tag);

                                if (null != callback) {
                                    // Success needs both codes to be zero. A failure reports
                                    // errcode, not resultCode, to the caller.
                                    if (0 == resultCode && 0 == errcode) {
                                        callback.success(data);
                                    } else {
                                        callback.failed(errcode, errMsg);
                                    }
                                }
                            }

                            @Override
                            public void error(int errorType) {
                                NetExecutor.getExecutor().executeNext(tag);
                                if (null != callback) {
                                    callback.failed(errorType, "");
                                }
                            }
                        }, container,
                        new AsyncLoadData.OnClickViewLoadDataListener() {

                            @Override
                            public void reload() {
                                searchPublicAccountByKeyWords(act, keyWord, type, page, pagesize, container, callback);
                            }
                        });
                asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

                // The anonymous TypeToken subclass keeps the generic List<PublicAccountInfo> type,
                // which erasure would otherwise lose.
                Type type1 = new TypeToken<List<PublicAccountInfo>>() {
                }.getType();
                asyncLoadData.setResultType(type1);
                asyncLoadData.execute();
            }
        };
        // The tag must be set before addTask so the executor can match it when executeNext(tag) is
        // called.
        task.setTag(tag);
        exe.addTask(task);
    }



    /**
     * This request has no container or reload listener, so unlike the search it offers no retry
     * path. A publicid of 0 sends no userId and tags the task with the bare URL.
     */
    public static void getPublicAccountHistoryMessage(final int publicid,final BaseDao.BaseCallBack callback) {

        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                PublicAccountAction.class.getName());
        params.put("action", PublicAccountAction.ACTION_GET_PUBLIC_ACCOUNT_HISTORY);
        String url = PublicAccountAction.ACTION_GET_PUBLIC_ACCOUNT_HISTORY;
        if(publicid!=0) {
            params.put("userId", publicid + "");
            url+= "?userId=" + publicid;
        }
        final String tag = url;
        NetExecutor exe = NetExecutor.getExecutor();
        NetExecutor.NetTask task = new NetExecutor.NetTask(3) {

            @Override
            public void execute() {
                AsyncHttpRequest request = new AsyncHttpRequest(params,
                        new AsyncHttpRequest.RequestCallback() {
                            public void success(Object data, int resultCode,
                                                int errcode, String errMsg) {
                                super.success(data, resultCode, errcode, errMsg);
                                NetExecutor.getExecutor().executeNext(tag);

                                if (null != callback) {
                                    // Only resultCode decides the outcome here. On success errcode
                                    // is handed to the caller alongside the data, and on failure
                                    // resultCode is reported instead of errcode.
                                    if (0 == resultCode) {
                                        callback.success(data, errcode);
                                    } else {
                                        callback.failed(resultCode, errMsg);
                                    }
                                }
                            }

                            @Override
                            public void error(int errorType) {
                                NetExecutor.getExecutor().executeNext(tag);
                                if (null != callback) {
                                    callback.failed(errorType, "");
                                }
                            }
                        });
                request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
                request.setResultClazz(PublicAccountInfo.class);
                request.disableToast();
                request.execute();
            }
        };
        task.setTag(tag);
        exe.addTask(task);
    }

    /**
     * This request is not queued through NetExecutor, so it never calls executeNext and can run
     * alongside queued tasks.
     */
    public static void fillPublicAccountInfo(long publicId,final BaseDao.BaseCallBack callback){
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", PublicAccountAction.class.getName());
        params.put("action", PublicAccountAction.ACTION_GET_PUBLIC_ACCOUNT_INFO);

        String tag = PublicAccountAction.ACTION_GET_PUBLIC_ACCOUNT_INFO;
        // A publicId of 0 is treated as absent and no publicId parameter is sent.
        if(0!=publicId){
            params.put("publicId", publicId+"");
            tag += "?publicId=" + publicId;
        }
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void success(Object data, int resultCode, int errcode, String errorMsg) {
                if (null != callback) {
                    // As in the search, both codes must be zero, and a failure forwards errcode
                    // with the server's message.
                    if (0 == resultCode && 0 == errcode) {
                        callback.success(data);
                    } else {
                        callback.failed(errcode, errorMsg);
                    }
                }
            }

            @Override
            public void error(int errorType) {
                if (null != callback) {
                    // Transport errors carry only the error type, so the message passed on is
                    // empty.
                    callback.failed(errorType, "");
                }
            }
        });
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.setResultClazz(PublicAccountInfo.class);
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

}
