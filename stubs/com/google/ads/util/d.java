package com.google.ads.util;

import android.util.Log;

/**
 * Stand-in for the AdMob SDK's logger (com.google.ads.util.d): a debug, b error, e warning,
 * written to the Android log under "Ads".
 */
public final class d {
    private static final String TAG = "Ads";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message) {
        Log.e(TAG, message);
    }

    public static void b(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void e(String message) {
        Log.w(TAG, message);
    }
}
