package com.newland.mtype.log;

import android.util.Log;

public class DeviceLogger {
    private final String tag;

    DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void debug(String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void info(String msg, Throwable e) {
        Log.i(tag, msg, e);
    }

    public void warn(String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void error(String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
