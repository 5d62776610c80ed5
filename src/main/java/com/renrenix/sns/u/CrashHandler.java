/*
 * Singleton that installs itself as the default uncaught exception handler. It writes each crash's
 * stack trace to a timestamped file in the app files directory, then passes the exception to the
 * previous handler.
 */
package com.renrenix.sns.u;

import java.io.File;
import java.io.PrintWriter;

import android.content.Context;

/**
 * 未捕获异常处理：把异常堆栈写入文件（files/crash-时间.log），再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created eagerly; init must run before any crash, or context is null and writing fails into
	 * the catch below.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		context = ctx;
		// The guard stops a repeated init from recording this handler as its own previous handler,
		// which would make it call itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter pw = new PrintWriter(new File(context.getFilesDir(), "crash-"
					+ System.currentTimeMillis() + ".log"));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Passing the exception on lets the previous handler carry out its usual crash handling.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
