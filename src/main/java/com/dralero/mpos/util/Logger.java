package com.dralero.mpos.util;

import android.util.Log;

/**
 * The library's log: one tag for all messages, unless the caller names its own.
 */
public class Logger {

    private static final String TAG = "dralero";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
