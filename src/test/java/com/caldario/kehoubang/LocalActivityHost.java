package com.caldario.kehoubang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Host setup for screens that hold screens (ActivityGroup / LocalActivityManager, as the student
 * main screen does): on SDK 35 ActivityThread.startActivityNow asks, behind the SDK-sandbox flag
 * sandboxActivitySdkBasedContext, whether the intent is an SDK-sandbox one, which the
 * Robolectric host can't answer. With the flag off (no SDK sandbox here) it starts them.
 * The started screens get the screen that holds them as their parent (getParent()), as on a device:
 * Robolectric answers getParent() from its own record, which only its own launches fill.
 */
public final class LocalActivityHost {
    /**
     * The Application that already holds the callback: repeated calls in one test add none, while
     * a new Application in a later test gets its own.
     */
    private static Application parentsGivenIn;

    private LocalActivityHost() {
    }

    public static void allow() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != parentsGivenIn) {
            parentsGivenIn = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPreCreated(Activity activity, Bundle state) {
                    // mParent is set when a hosting screen starts this one; it is copied into the
                    // shadow before onCreate, so the screen's onCreate already sees getParent().
                    Activity parent = ReflectionHelpers.getField(activity, "mParent");
                    if (parent != null) {
                        shadowOf(activity).setParent(parent);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        final FeatureFlags real = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        // Already replaced: returning keeps a second call from wrapping the proxy in another
        // proxy.
        if (Proxy.isProxyClass(real.getClass())) {
            return;
        }
        FeatureFlags off = (FeatureFlags) Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
                new Class<?>[] { FeatureFlags.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only this flag is forced off; every other flag still answers from the
                        // real object.
                        return "sandboxActivitySdkBasedContext".equals(method.getName()) ? Boolean.FALSE : method.invoke(real, args);
                    }
                });
        // The replacement stays in the static field; nothing here puts the real one back.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", off);
    }
}
