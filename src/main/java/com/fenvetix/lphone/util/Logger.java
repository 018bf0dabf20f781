package com.fenvetix.lphone.util;

import android.util.Log;

/**
 * The module's debug log; silent until enableDebugLog(true) turns it on.
 */
public class Logger {

	private static final Logger instance = new Logger();
	private boolean debug = false;

	public static Logger getInstace() {
		return instance;
	}

	public void setMode(boolean debug) {
		this.debug = debug;
	}

	public void print(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
