/*
 * Offers static logging calls at six levels (print, w, i, d, e, v), each in message, throwable,
 * tag-plus-message, tag-plus-throwable and format-string forms. Every shorter overload forwards to
 * the three-argument (tagExt, msg, err) method of its level, passing null for whatever it lacks,
 * so one method decides each level's behaviour.
 */
package com.fenvetix.cashier.util;

public class LogUtil {
	private static final String TAG = "FenvetixDebug";
	/**
	 * Compile-time constant, so callers that read it get the value inlined and must be recompiled
	 * if it changes.
	 */
	public static final boolean DEBUG = false;

	public static void print(String msg) {
		print(null, msg, null);
	}

	public static void w(String msg) {
		w(null, msg, null);
	}

	public static void i(String msg) {
		i(null, msg, null);
	}

	public static void d(String msg) {
		d(null, msg, null);
	}

	public static void e(String msg) {
		e(null, msg, null);
	}

	public static void v(String msg) {
		v(null, msg, null);
	}

	public static void print(Throwable err) {
		print(null, null, err);
	}

	public static void w(Throwable err) {
		w(null, null, err);
	}

	public static void i(Throwable err) {
		i(null, null, err);
	}

	public static void d(Throwable err) {
		d(null, null, err);
	}

	public static void e(Throwable err) {
		e(null, null, err);
	}

	public static void v(Throwable err) {
		v(null, null, err);
	}

	/**
	 * A call with exactly two String arguments resolves here rather than to the varargs format
	 * overload, because fixed-arity matches win; d("a %s", "b") therefore treats "a %s" as the tag
	 * and does no formatting.
	 */
	public static void print(String tagExt, String msg) {
		print(tagExt, msg, null);
	}

	public static void w(String tagExt, String msg) {
		w(tagExt, msg, null);
	}

	public static void i(String tagExt, String msg) {
		i(tagExt, msg, null);
	}

	public static void d(String tagExt, String msg) {
		d(tagExt, msg, null);
	}

	public static void e(String tagExt, String msg) {
		e(tagExt, msg, null);
	}

	public static void v(String tagExt, String msg) {
		v(tagExt, msg, null);
	}

	public static void print(String tagExt, Throwable err) {
		print(tagExt, null, err);
	}

	public static void w(String tagExt, Throwable err) {
		w(tagExt, null, err);
	}

	public static void i(String tagExt, Throwable err) {
		i(tagExt, null, err);
	}

	public static void d(String tagExt, Throwable err) {
		d(tagExt, null, err);
	}

	public static void e(String tagExt, Throwable err) {
		e(tagExt, null, err);
	}

	public static void v(String tagExt, Throwable err) {
		v(tagExt, null, err);
	}

	/*
	 * format log
	 */
	public static void print(String format, Object... args) {
		// String.format runs before forwarding, so a malformed pattern or mismatched argument
		// throws IllegalFormatException out of the logging call itself.
		String msg = String.format(format, args);
		print(null, msg, null);
	}

	public static void w(String format, Object... args) {
		String msg = String.format(format, args);
		w(null, msg, null);
	}

	public static void i(String format, Object... args) {
		String msg = String.format(format, args);
		i(null, msg, null);
	}

	public static void d(String format, Object... args) {
		String msg = String.format(format, args);
		d(null, msg, null);
	}

	public static void e(String format, Object... args) {
		String msg = String.format(format, args);
		e(null, msg, null);
	}

	public static void v(String format, Object... args) {
		String msg = String.format(format, args);
		v(null, msg, null);
	}

	private static String getLineIndicator() {
		StackTraceElement ste = (new Exception()).getStackTrace()[3];
		StringBuffer sb = new StringBuffer();
		// Builds text like "(Foo.java:42).onPay:" from the chosen frame; the file name may be null
		// and the line negative when that information is absent.
		sb.append("(").append(ste.getFileName()).append(":")
				.append(ste.getLineNumber()).append(")").append(".")
				.append(ste.getMethodName()).append(":");
		return sb.toString();
	}

	private static String getLineIndicator(int callStackStep) {
		// An index past the stack depth throws ArrayIndexOutOfBoundsException.
		StackTraceElement ste = (new Exception()).getStackTrace()[callStackStep];
		StringBuffer sb = new StringBuffer();
		sb.append("(").append(ste.getFileName()).append(":")
				.append(ste.getLineNumber()).append(")").append(".")
				.append(ste.getMethodName()).append(":");
		return sb.toString();
	}

	public static void print(String tagExt, String msg, Throwable err) {
	}

	public static void w(String tagExt, String msg, Throwable err) {
	}

	public static void i(String tagExt, String msg, Throwable err) {
	}

	public static void d(String tagExt, String msg, Throwable err) {
	}

	public static void e(String tagExt, String msg, Throwable err) {
	}

	public static void v(String tagExt, String msg, Throwable err) {
	}
}
