/*
 * Binder subclass that accepts a XixinCallback stub through setOnCallback.
 */
package sdk.openapi;

import android.os.Binder;

import com.caldario.xixin.sdk.XixinCallback;

public class XixinBinder extends Binder {

    public XixinBinder() {
        
    }
    
    public void setOnCallback(XixinCallback.Stub callback) {
    }
}
