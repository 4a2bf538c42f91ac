/*
 * Binds the shared SDK service base to this app. It supplies the login screen to open, a helper
 * that returns the user to the app, and the distributor that handles each incoming message.
 * MsgDistribute turns a message into a chat content object, hands it to the friend picker to be
 * sent, and reports success or failure to the caller's callback. Only messages aimed at chat, with
 * a known content type and a bundle, get through; every other case reports failure.
 */
package com.caldario.xixin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.SDKConstants;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinAudioObject;
import com.caldario.sdk.bean.XixinCardObject;
import com.caldario.sdk.bean.XixinEventObject;
import com.caldario.sdk.bean.XixinImageObject;
import com.caldario.sdk.bean.XixinLinkObject;
import com.caldario.sdk.bean.XixinLocationObject;
import com.caldario.sdk.bean.XixinTextObject;
import com.caldario.sdk.bean.XixinVideoObject;
import com.caldario.sdk.openapi.Msg;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.service.SDKMsgBaseDistribute;
import com.caldario.xixinbase.service.SDKServiceBaseUtil;
import com.caldario.xixinbase.service.XixinSDKBaseService;

import java.util.ArrayList;

/**
 * 开放接口服务(action com.caldario.kehoubang.aidl): 第三方应用通过XixinAPI发来的内容,
 * 转成聊天内容后交给选择好友界面发送
 */
public class XixinSDKService extends XixinSDKBaseService
{
    @Override
    protected int getClientId()
    {
        return 0;
    }

    @Override
    protected String getClientSecret()
    {
        return "YOUR_APP_TOKEN";
    }

    @Override
    protected void jumpLoginActivity()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        // The context here is a service, not an activity, so starting an activity needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 登录成功后带回该标记, 服务再分发暂存的信息
        intent.putExtra(FLAG, "true");
        startActivity(intent);
    }

    @Override
    protected SDKMsgBaseDistribute getMsgDistribute(Context c)
    {
        // Each call makes a new distributor bound to the given context.
        return new MsgDistribute(c);
    }

    @Override
    protected SDKServiceBaseUtil getSDKServiceBaseUtil(final Context c)
    {
        return new SDKServiceBaseUtil(c)
        {
            @Override
            public void backToXixin()
            {
                // Unlike jumpLoginActivity, no FLAG extra is added here.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
    }

    static class MsgDistribute extends SDKMsgBaseDistribute
    {
        private Context mContext;

        MsgDistribute(Context c)
        {
            super(c);
            mContext = c;
        }

        @Override
        protected void distributeMsg(int infoType, int target, Bundle bund, XixinCallback callback)
        {
            BaseInfo info = getBaseInfo(infoType);
            MsgContent content = MsgContentFactory.productMsgContent(infoType);
            // Failure is the default; only the path that starts the friend picker sets OK.
            int result = SDKConstants.CallbackResult.RESULT_FAILED;
            // Example: a text message for chat gets a XixinTextObject and goes on, while an
            // unknown type gets null from getBaseInfo and the callback hears RESULT_FAILED.
            if (target == Msg.TargetType.CHAT && info != null && content != null && bund != null)
            {
                // The bundle fills the SDK object first, and the chat content is then built from
                // it, so this order matters.
                info.unserialize(bund);
                content.transformObject(info);
                // The extras carry a jump type and a one-element content list for the picker.
                ArrayList<MsgContent> list = new ArrayList<MsgContent>();
                list.add(content);
                Intent intent = new Intent(mContext, SelectFriendActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("INTENT_FLAG_JUMP_TYPE", 1008);
                intent.putExtra("INTENT_FLAG_OBJ_LIST", list);
                mContext.startActivity(intent);
                result = SDKConstants.CallbackResult.RESULT_OK;
            }
            // The callback hears the result whether or not the message was sent; a caller that has
            // gone away only causes a log line.
            if (callback != null)
            {
                try
                {
                    callback.onCallBack(result);
                }
                catch (RemoteException e)
                {
                    CWLog.e("sdkservice", "callback failed: " + e);
                }
            }
        }

        private static BaseInfo getBaseInfo(int infoType)
        {
            // Maps each SDK content type to an empty SDK object for unserialize to fill; unknown
            // types return null.
            switch (infoType)
            {
                case BaseInfo.ContentType.MSG_CONTENT_TEXT:
                    return new XixinTextObject();
                case BaseInfo.ContentType.MSG_CONTENT_IMG:
                    return new XixinImageObject();
                case BaseInfo.ContentType.MSG_CONTENT_AUDIO:
                    return new XixinAudioObject();
                case BaseInfo.ContentType.MSG_CONTENT_VIDEO:
                    return new XixinVideoObject();
                case BaseInfo.ContentType.MSG_CONTENT_LOCATION:
                    return new XixinLocationObject();
                case BaseInfo.ContentType.MSG_CONTENT_SHARE_URL:
                    return new XixinLinkObject();
                case BaseInfo.ContentType.MSG_CONTENT_EVENT:
                    return new XixinEventObject();
                case BaseInfo.ContentType.MSG_CONTENT_CARD:
                    return new XixinCardObject();
                default:
                    return null;
            }
        }
    }
}
