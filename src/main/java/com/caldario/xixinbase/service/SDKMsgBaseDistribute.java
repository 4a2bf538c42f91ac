/*
 * Base for routing SDK messages: msgDistribute passes a message to the subclass's distributeMsg
 * only when filter returns false, and the service also calls distributeMsg directly.
 */
package com.caldario.xixinbase.service;

import android.content.Context;
import android.os.Bundle;

import com.caldario.xixin.sdk.XixinCallback;

public abstract class SDKMsgBaseDistribute
{
    private Context mContext;

    public SDKMsgBaseDistribute(Context c)
    {
        mContext = c;
    }

    public void msgDistribute(int infoType, int target, Bundle bund, XixinCallback callback)
    {
        if (!filter(infoType, target, bund, callback))
            distributeMsg(infoType, target, bund, callback);
    }

    private boolean filter(int infoType, int target, Bundle bund, XixinCallback callback)
    {
        //检测是否是合法调用,没有具体实现

        return true;
    }

    protected abstract void distributeMsg(int infoType, int target, Bundle bund, XixinCallback callback);

}
