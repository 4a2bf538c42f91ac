package com.caldario.xixinbase.application;

import android.app.Activity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.caldario.xixinbase.modules.relation.executor.NetExecutor;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.DownLoadFile;
import com.caldario.xixinbase.util.XiXinActivityManager;

import com.caldario.xixinbase.modules.relation.db.RelationDB;

import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import stubserver.StubSetting;

/**
 * The app's own Application, started the way the tests' host starts it: the device already holds
 * the app's setting (caldario/config.xml on external storage) that points it at the stand-in
 * server, before onCreate loads the request classes that read it. Screens that an earlier test
 * left open are taken off the event bus, the upload, download and message listeners, so that they hear
 * nothing of this test, and out of the app's list of open screens; the relation requests an
 * earlier test left waiting are dropped.
 * Named in robolectric.properties.
 */
public class TestXiXinApplication extends XiXinApplication {

    @Override
    public void onCreate() {
        try {
            StubSetting.point();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        EventBus bus = EventBus.getDefault();
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
                if (isScreen(subscriber.getClass())) {
                    bus.unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // no relation request of an earlier test waits (their answers went to that test's looper),
        // and its screens are no screens of this one (a logout finishes them all)
        NetExecutor.getExecutor().clear();
        XiXinActivityManager.getInstance().getActivityList().clear();
        // as in a new process, the relation database is opened for the user who signs in now
        ReflectionHelpers.setStaticField(RelationDB.class, "instance", null);
        super.onCreate();
        // the host destroys no finished screen, so its listeners stay: they would act on this test's
        // uploads, downloads and messages with this test's user (a sent graffiti envelope sent again
        // on a gang's crest, an old chat's list taking this chat's voice message)
        dropScreens(AliFileManager.class, "instance", "listeners");
        dropScreens(AsyncUploadLargeFileManager.class, "instance", "listeners");
        dropScreens(DownLoadFile.class, "mService", "mListListener");
        dropScreens(ChatDao.class, "instance", "msgComListener");
    }

    /** Takes the listeners that screens (and their fragments) declare off the registry's list, as a screen's onDestroy does (a registry not made yet holds none). */
    private static void dropScreens(Class<?> type, String instance, String field) {
        Object registry = ReflectionHelpers.getStaticField(type, instance);
        if (registry != null) {
            synchronized (registry) {
                ReflectionHelpers.<List<?>>getField(registry, field).removeIf(listener -> isScreen(listener.getClass().getEnclosingClass()));
            }
        }
    }

    private static boolean isScreen(Class<?> type) {
        return type != null && (Activity.class.isAssignableFrom(type) || android.app.Fragment.class.isAssignableFrom(type)
                || android.support.v4.app.Fragment.class.isAssignableFrom(type));
    }
}
