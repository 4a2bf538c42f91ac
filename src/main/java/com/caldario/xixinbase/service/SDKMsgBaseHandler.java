/*
 * Abstract hook that handles one SDK message given its type, target, bundle and callback.
 */
package com.caldario.xixinbase.service;

import android.os.Bundle;

import com.caldario.xixin.sdk.XixinCallback;

public abstract class SDKMsgBaseHandler
{

    public abstract void handle(int infoType, int target, Bundle bund, XixinCallback callback);

}
