/*
 * Builds and sends the app's server requests: login token, user profiles, QR card, video and audio
 * posts, class groups, school info, app deletion and TCP server lookup. Most methods fill a string
 * map with an action key and parameters, pass it to AsyncHttpRequest or AsyncLoadData with an
 * anonymous RequestCallback, set how the reply is parsed and which dialogs or toasts are shown,
 * then call execute(). Each reply is turned into a BaseCallBack call: success gets the parsed
 * object, sometimes packed with a caller tag in an Object array, and failure gets a code and a
 * message. UploadInfo is a synchronized counter that tracks successes and failures against a
 * total, so a caller can tell when a batch of uploads has ended.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncHttpRequest.RequestCallback;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.AsyncLoadData.OnClickViewLoadDataListener;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.xixinbase.bean.SchoolDetail;
import com.caldario.xixinbase.bean.TCPServerIP;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.desk.net.DeskAction;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.studymate.net.StudyMateAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TPRequestUtil
{
    protected static final String APPID = "friendzone";
    /**
     * Used only by delApp, where it is prefixed to the app id and MD5-hashed to form the auth
     * parameter.
     */
    public static final String KEY = "YOUR_AUTH_KEY";

    protected static final int NINE = 9;

    /**
     * Returns picUrl exactly as given, with no rewriting; a null input comes back as null.
     */
    public static String handlerPicUrl(String picUrl)
    {
        return picUrl;
    }

    /**
     * Asks for a token with an OAuth-style password grant (grant_type "password", client id and
     * secret, scope "all"). The raw response string is parsed here rather than by the request
     * class. Note the parameter order: client_secrect comes after the callback.
     */
    public static void getUserToken(String username, String passwrod, String client_id, final BaseCallBack callback,
            String client_secrect)
    {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", TPAction.ACTION_LOGIN);
        param.put("REQUEST_MODULES", TPAction.class.getName());
        param.put("grant_type", "password");
        param.put("client_secret", client_secrect);
        param.put("username", username);
        param.put("password", passwrod);
        param.put("client_id", client_id);
        param.put("scope", "all");
        AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                // Every callback path in this file checks for null, so a caller may pass no
                // callback and simply fire the request.
                if (callback != null)
                {
                    callback.failed(errorType, null);
                }
            }

            @Override
            public void success(String s)
            {
                JSONObject job = null;
                try
                {
                    job = new JSONObject(s);
                    // A body that carries errcode counts as a failure even if it holds other
                    // fields. For example, {"errcode":40001} gives failed(40001, null), and no
                    // MCToken is built.
                    if (job.has("errcode"))
                    {
                        int errcode = job.getInt("errcode");
                        if (callback != null)
                        {
                            callback.failed(errcode, null);
                        }
                    }
                    else
                    {
                        // Without errcode, the whole body is mapped by Gson onto MCToken; fields
                        // missing from the JSON stay at their defaults.
                        Gson mGson = new Gson();
                        MCToken info = mGson.fromJson(s, MCToken.class);
                        if (callback != null)
                        {
                            callback.success(info);
                        }
                    }
                }
                catch (JSONException je)
                {
                    je.printStackTrace();
                    if (callback != null)
                    {
                        // A body that is not valid JSON, or whose errcode is not an int, is
                        // reported with code 0 and the exception text as the message.
                        callback.failed(0, je.toString());
                    }
                }
            }
        });
        request.disableVerifyAction();
        request.execute();
    }

    /**
     * 获取用户基本信息
     * 
     * @param callback
     */
    public static void fillUserInfoBase(final BaseCallBack callback)
    {
        // Fetches the current user's base info; no user id is sent. Success needs both resultCode
        // and errcode to be 0. Otherwise errcode and the server message go to failed, so a nonzero
        // resultCode with errcode 0 gives failed(0, msg).
        Map<String, String> param = new HashMap<String, String>();
        param.put("REQUEST_MODULES", TPAction.class.getName());
        param.put("action", TPAction.ACTION_USER_INFO_BASE);
        AsyncHttpRequest mRequest = new AsyncHttpRequest(param, new RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                if (callback != null)
                {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, int errcode, String msg)
            {
                if (callback != null)
                {
                    if (resultCode == 0 && errcode == 0)
                    {
                        callback.success(data);
                    }
                    else
                    {
                        callback.failed(errcode, msg);
                    }
                }
            }
        });
        // Every request here that reads the typed data argument sets result type 3 plus a target
        // class or Gson Type. fillMyQRCode, which parses the raw string itself, uses 1 instead.
        mRequest.setResultType(3);
        mRequest.setResultClazz(UserInfo.class);
        mRequest.execute();
    }

    /**
     * Same reply handling as fillUserInfoBase, but for a given userId, with no REQUEST_MODULES
     * entry. The progress dialog is turned off so the lookup runs silently.
     */
    public static void fillUserInfo(int userId, final BaseCallBack callback)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", TPAction.ACTION_USER_INFO);
        params.put("userId", userId + "");
        AsyncHttpRequest mRequest = new AsyncHttpRequest(params, new RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                if (callback != null)
                {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, int errcode, String msg)
            {
                if (callback != null)
                {
                    if (resultCode == 0 && errcode == 0)
                    {
                        callback.success(data);
                    }
                    else
                    {
                        callback.failed(errcode, msg);
                    }
                }
            }
        });
        mRequest.setResultType(3);
        mRequest.setResultClazz(UserInfo.class);
        mRequest.disableProgressDialog();
        mRequest.execute();
    }

    /**
     * Looks up a user through StudyMateAction. The id goes under the literal key "{id}" alongside
     * action_dynamic, not as a userId parameter. Both the progress dialog and the toast are turned
     * off, so failures reach only the callback.
     */
    public static void fillUserInfoById(final int userId, final BaseCallBack callback)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyMateAction.class.getName());
        params.put("action_dynamic", StudyMateAction.ACTION_GET_STUDENT);
        params.put("{id}", userId + "");
        AsyncHttpRequest mRequest = new AsyncHttpRequest(params, new RequestCallback()
        {

            @Override
            public void success(Object data, int resultCode, int errcode, String msg)
            {
                if (callback != null)
                {
                    if (callback != null)
                    {
                        if (resultCode == 0 && errcode == 0)
                        {
                            callback.success(data);
                        }
                        else
                        {
                            callback.failed(errcode, msg);
                        }
                    }
                }
            }

            @Override
            public void error(int errorType)
            {
                if (callback != null)
                {
                    callback.failed(errorType, "");
                }
            }
        });
        mRequest.setResultType(3);
        // The anonymous TypeToken subclass captures UserInfo as a java.lang.reflect.Type for the
        // Type overload of setResultType.
        Type type = new TypeToken<UserInfo>()
        {
        }.getType();
        mRequest.setResultType(type);
        mRequest.disableProgressDialog();
        mRequest.disableToast();
        mRequest.execute();
    }

    /**
     * Requests a QR card URL for the user, with type "0". On success the callback gets
     * Object[]{url, tag}, where tag is handed back unchanged so the caller can match the reply to
     * whatever started it.
     */
    public static void fillMyQRCode(int userId, final BaseCallBack callBack, final Object tag)
    {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", TPAction.ACTION_QR_GCARD);
        params.put("type", "0");
        params.put("id", userId + "");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new RequestCallback()
        {

            @Override
            public void error(int errorType)
            {
                CWLog.d("aaa", "errorType= " + errorType);
                if (callBack != null)
                {
                    callBack.failed(errorType, null);
                }
            }

            @Override
            public void success(String resp)
            {
                // The base handling runs first. Then the "data" field is read as a string; a
                // missing or non-string "data" throws JSONException, which is reported as
                // failed(0, message).
                super.success(resp);
                CWLog.d("aaa", "result= " + resp);
                if (callBack != null)
                {
                    try
                    {
                        JSONObject jo = new JSONObject(resp);
                        String url = jo.getString("data");
                        callBack.success(new Object[]
                        { url, tag });
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        callBack.failed(0, e.toString());
                    }
                }
            }
        });

        request.disableVerifyAction();
        request.disableProgressDialog();
        // Result type 1 goes with the raw-string success(String) override above instead of a
        // parsed bean.
        request.setResultType(1);
        request.execute();
    }

    /**
     * Posts text together with a video URL, parsed into ShuoShuo. Null content becomes "" before
     * encoding. The one-argument URLEncoder.encode uses the platform default charset, so "hi
     * there" is sent as "hi+there". Only resultCode decides the outcome here: 0 means success, and
     * anything else is passed to failed as the code.
     */
    public static void publishShuoShuoWithVideo(String content, String video_image, final BaseCallBack callBack)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", TPAction.ACTION_ADD_VIDEO);
        params.put("content", URLEncoder.encode(content == null ? "" : content));
        params.put("video_url", video_image);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                super.error(errorType);
                if (callBack != null)
                {
                    callBack.failed(errorType, null);
                }
            }

            @Override
            public void success(Object data, int resultCode, String msg)
            {
                if (callBack != null)
                {
                    if (resultCode == 0)
                    {
                        callBack.success(data);
                    }
                    else
                    {
                        callBack.failed(resultCode, msg);
                    }
                }
            }

            // Calling super after logging means this override does not skip the base class's own
            // handling of the body.
            @Override
            public void success(String resp)
            {
                CWLog.e("eeee", resp);
                super.success(resp);
            }
        }, 2);
        request.setResultType(3);
        request.setResultClazz(ShuoShuo.class);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Same flow as publishShuoShuoWithVideo, but it uses ACTION_ADD_AUDIO, and the video_image
     * argument is sent as audio_url.
     */
    public static void publishShuoShuoWithAudio(String content, String video_image, final BaseCallBack callBack)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", TPAction.ACTION_ADD_AUDIO);
        params.put("content", URLEncoder.encode(content == null ? "" : content));
        params.put("audio_url", video_image);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                super.error(errorType);
                if (callBack != null)
                {
                    callBack.failed(errorType, null);
                }
            }

            @Override
            public void success(Object data, int resultCode, String msg)
            {
                if (callBack != null)
                {
                    if (resultCode == 0)
                    {
                        callBack.success(data);
                    }
                    else
                    {
                        callBack.failed(resultCode, msg);
                    }
                }
            }

            @Override
            public void success(String resp)
            {
                CWLog.e("eeee", resp);
                super.success(resp);
            }
        }, 2);
        request.setResultType(3);
        request.setResultClazz(ShuoShuo.class);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Loads the user's class groups through AsyncLoadData, which also takes the activity, a decor
     * view and a click listener. The reply is parsed as a list of GroupInfo. Success depends only
     * on resultCode being 0.
     */
    private void getClazzGroupList(int userId, Activity act, ViewGroup decorView,
            OnClickViewLoadDataListener loadDataListener, final BaseCallBack callback)
    {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", TPAction.ACTION_V2_USER_GROUP);
        param.put("userId", userId + "");

        AsyncLoadData request = new AsyncLoadData(act, param, new RequestCallback()
        {
            @Override
            public void success(Object data, int resultCode, String msg)
            {
                if (callback != null)
                {
                    if (resultCode == 0)
                    {
                        callback.success(data);
                    }
                    else
                    {
                        callback.failed(resultCode, msg);
                    }
                }
            }

            @Override
            public void error(int errorType)
            {
                if (callback != null)
                {
                    callback.failed(errorType, null);
                }
            }
        }, 2, decorView, loadDataListener);

        request.setResultType(3);
        // A class literal cannot express List<GroupInfo> because of generic type erasure, so a
        // TypeToken subclass supplies the full parameterized Type to Gson.
        Type type = new TypeToken<List<GroupInfo>>()
        {
        }.getType();
        request.setResultType(type);
        request.disableToast();
        request.execute();
    }

    /**
     * Loads the user's schools as a list of SchoolDetail through AsyncLoadData. This call uses the
     * constructor form without the extra numeric argument that getClazzGroupList passes. The toast
     * is off, so errors reach only the callback.
     */
    public static void getSchoolInfo(int userId, Activity act, ViewGroup decorView,
            OnClickViewLoadDataListener loadDataListener, final BaseCallBack callback)
    {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", TPAction.ACTION_GET_SCHOOL_INFO);
        param.put("REQUEST_MODULES", TPAction.class.getName());
        param.put("userId", userId + "");

        String url = TPAction.ACTION_GET_SCHOOL_INFO + "?userId=" + userId;

        AsyncLoadData request = new AsyncLoadData(act, param, new RequestCallback()
        {
            @Override
            public void success(Object data, int resultCode, String msg)
            {
                if (callback != null)
                {
                    if (resultCode == 0)
                    {
                        callback.success(data);
                    }
                    else
                    {
                        callback.failed(resultCode, msg);
                    }
                }
            }

            @Override
            public void error(int errorType)
            {
                if (callback != null)
                {
                    callback.failed(errorType, null);
                }
            }
        }, decorView, loadDataListener);

        request.setResultType(3);
        Type type = new TypeToken<List<SchoolDetail>>()
        {
        }.getType();
        request.setResultType(type);
        request.disableToast();
        request.execute();
    }

    /**
     * 删除应用
     * 
     * @param userId
     * @param appId
     * @param callBack
     * @param tag
     */
    public static void delApp(final int userId, final int appId, final BaseCallBack callBack, final Object tag)
    {
        // Deletes an app from the user's desk and signs the request. auth is the MD5 of KEY
        // followed by the app id, so appId 12 hashes KEY + "12"; userId is not part of the hash.
        // On success the callback gets Object[]{data, tag}.
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", DeskAction.ACTION_DEL_ADD_APP);
        param.put("appId", appId + "");
        param.put("userId", userId + "");
        param.put("auth", StringUtils.md5(KEY + appId));
        AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                super.error(errorType);
                if (callBack != null)
                {
                    callBack.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String msg)
            {
                // The base success handling runs before the callback is told.
                super.success(data, resultCode, msg);
                if (callBack != null)
                {
                    if (resultCode == 0)
                    {
                        callBack.success(new Object[]
                        { data, tag });
                    }
                    else
                    {
                        callBack.failed(resultCode, msg);
                    }
                }
            }
        });
        request.setResultType(3);
        request.setResultClazz(null);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches the TCP server address for a school, parsed into TCPServerIP. The action holds a
     * full URL instead of an action constant. Only resultCode decides failure. errcode is passed
     * along with the data through success(data, errcode), so a nonzero errcode still arrives as a
     * success.
     */
    public static void getTCPServerIP(int schoolId, String md5, final BaseCallBack callback)
    {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "http://203.0.113.18:8011/getserverroom");
        param.put("schoolId", schoolId + "");
        // The md5 is sent only when it is non-null and non-empty; otherwise the request carries
        // just schoolId.
        if (md5 != null && !"".equals(md5))
        {
            param.put("md5", md5);
        }

        AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
        {

            @Override
            public void success(Object data, int resultCode, int errcode, String msg)
            {
                super.success(data, resultCode, errcode, msg);
                if (callback != null)
                {
                    if (resultCode == 0)
                    {
                        callback.success(data, errcode);
                    }
                    else
                    {
                        callback.failed(resultCode, msg);
                    }
                }
            }

            @Override
            public void error(int errorType)
            {
                if (callback != null)
                {
                    callback.failed(errorType, null);
                }
            }
        });
        request.setResultType(3);
        request.setResultClazz(TCPServerIP.class);
        request.disableToast();
        request.execute();
    }

    public static void uploadImage()
    {
    }

    /**
     * Tallies the results of a batch of uploads. All methods synchronize on the instance, so
     * counts bumped from different request threads do not lose updates. For example, setTotal(3),
     * two successes and one failure make checkIsUploadEnd() true.
     */
    public static class UploadInfo
    {
        private int needUploadTotalCount;
        private int upLoadSucCount = 0;
        private int upLoadFailCount = 0;
        /**
         * A flag the caller can use to note that the end-of-batch report has been made. It is read
         * and written through separate calls.
         */
        private boolean isCallback = false;

        public synchronized boolean isCallback()
        {
            return this.isCallback;
        }

        public synchronized void setIsCallback(boolean value)
        {
            this.isCallback = value;
        }

        public synchronized void addUpLoadSucCount()
        {
            this.upLoadSucCount++;
        }

        public synchronized void addUpLoadSucFailCount()
        {
            this.upLoadFailCount++;
        }

        public synchronized void setTotal(int size)
        {
            this.needUploadTotalCount = size;
        }

        public synchronized boolean checkIsUploadEnd()
        {
            // Uses exact equality. With a total of 3, two successes and no failures give false,
            // and two plus one give true; further increments past the total make it false again.
            // Before setTotal the total is 0, so a fresh instance reports true.
            return (this.upLoadSucCount + this.upLoadFailCount) == needUploadTotalCount;
        }

        public synchronized int getUpLoadSucCount()
        {
            return upLoadSucCount;
        }

        public synchronized int getUpLoadFailCount()
        {
            return upLoadFailCount;
        }
    }
}
