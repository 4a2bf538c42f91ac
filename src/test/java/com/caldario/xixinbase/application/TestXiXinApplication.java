package com.caldario.xixinbase.application;

import java.io.IOException;

import stubserver.StubSetting;

/**
 * The app's own Application, started the way the tests' host starts it: the device already holds
 * the app's setting (caldario/config.xml on external storage) that points it at the stand-in
 * server, before onCreate loads the request classes that read it. Named in robolectric.properties.
 */
public class TestXiXinApplication extends XiXinApplication {

    @Override
    public void onCreate() {
        try {
            StubSetting.point();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
