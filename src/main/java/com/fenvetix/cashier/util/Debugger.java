package com.fenvetix.cashier.util;

import android.util.Log;

import com.fenvetix.cashier.common.Parameters;

/**
 * 调试日志，Parameters.debug打开时输出异常
 */
public class Debugger {

    private static final Debugger instance = new Debugger();

    public static Debugger getInstance() {
        return instance;
    }

    public void log(Exception e) {
        if (Parameters.debug) {
            Log.e(Parameters.TAG, "", e);
        }
    }
}
