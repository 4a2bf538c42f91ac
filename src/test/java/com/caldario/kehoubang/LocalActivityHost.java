package com.caldario.kehoubang;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Host setup for screens that hold screens (ActivityGroup / LocalActivityManager, as the student
 * main screen does): on SDK 35 ActivityThread.startActivityNow asks, behind the SDK-sandbox flag
 * sandboxActivitySdkBasedContext, whether the intent is an SDK-sandbox one, which the
 * Robolectric host can't answer. With the flag off (no SDK sandbox here) it starts them.
 */
public final class LocalActivityHost {
    private LocalActivityHost() {
    }

    public static void allow() {
        final FeatureFlags real = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        if (Proxy.isProxyClass(real.getClass())) {
            return;
        }
        FeatureFlags off = (FeatureFlags) Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
                new Class<?>[] { FeatureFlags.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return "sandboxActivitySdkBasedContext".equals(method.getName()) ? Boolean.FALSE : method.invoke(real, args);
                    }
                });
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", off);
    }
}
