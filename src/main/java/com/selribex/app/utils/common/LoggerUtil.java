package com.selribex.app.utils.common;

import android.util.Log;

/**
 * Wraps android.util.Log with a level gate: each of e, w, i, d and v writes only when LOG_LEVEL is
 * strictly greater than that method's level. With the default 0 none of them log, and with
 * LOG_LEVEL 3 only e (1) and w (2) do. The levels are mutable public statics and can be changed at
 * runtime. i_long ignores the gate and drops a null or empty tag or message. For longer messages
 * it logs consecutive 3072-character slices and then the rest, so 7000 characters come out as
 * 3072, 3072 and 856.
 */
public class LoggerUtil {

    public static int ERROR = 1;
    public static int WARN = 2;
    public static int INFO = 3;
    public static int DEBUG = 4;
    public static int VERBOS = 5;

    public static int LOG_LEVEL = 0;

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) {
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOS) {
            Log.v(tag, msg);
        }
    }

    public static void i_long(String tag, String msg) {
        // 判断下输入参数是否正确
        if ((tag == null) || (tag.length() == 0) || (msg == null) || (msg.length() == 0)) {
            return;
        }

        long MAX_LENGTH = 3072;
        long msgLength = msg.length();
        if (msgLength <= MAX_LENGTH) {
            Log.i(tag, msg);
        } else {
            while (msg.length() > MAX_LENGTH) {
                String sublog = msg.substring(0, (int) MAX_LENGTH);
                msg = msg.substring((int) MAX_LENGTH);
                Log.i(tag, sublog);
            }
            Log.i(tag, msg);
        }
    }
}
