/*
 * Wraps android.util.Log so that every debug and error line carries one fixed SDK tag.
 */
package com.miravel.ads.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class MVLog {
    private static final String TAG = "MiravelSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
