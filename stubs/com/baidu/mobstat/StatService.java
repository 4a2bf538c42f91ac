package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Baidu Mobile Statistics (mobstat) SDK. No analytics are collected or sent:
 * every call does nothing.
 */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc,
            Map<String, String> attributes) {
    }
}
