/*
 * Static wrapper over android.util.Log whose level methods run String.format only when arguments
 * are given.
 */
package com.renrenix.sns.o;

/**
 * android.util.Log 的封装，带参数时按 String.format 格式化
 */
public class Log {

	private static String f(String format, Object... args) {
		// With no arguments the text is logged as is, so a literal % in a plain message causes no
		// format error.
		return args.length == 0 ? format : String.format(format, args);
	}

	public static void v(String tag, String format, Object... args) {
		android.util.Log.v(tag, f(format, args));
	}

	public static void d(String tag, String format, Object... args) {
		android.util.Log.d(tag, f(format, args));
	}

	public static void i(String tag, String format, Object... args) {
		android.util.Log.i(tag, f(format, args));
	}

	public static void w(String tag, String format, Object... args) {
		android.util.Log.w(tag, f(format, args));
	}

	public static void e(String tag, String format, Object... args) {
		android.util.Log.e(tag, f(format, args));
	}

	/**
	 * A Throwable third argument picks this overload over the varargs one, so the stack trace is
	 * kept.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
