package com.android.internal.util;

/**
 * Stand-in for a hidden framework interface. Fresco 0.14.1 (imagepipeline, fbcore) was compiled
 * against it, and it no longer exists in android-all 15 (SDK 35): without it Fresco.initialize()
 * fails with NoClassDefFoundError: com/android/internal/util/Predicate. The start needs it as well
 * as the tests, so it lives here in stubs/.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
