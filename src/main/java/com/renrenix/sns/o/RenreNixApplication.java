/*
 * Application subclass that owns the app-wide services. On start it loads the saved XUser and
 * creates the XNotifier. It exposes the named preferences file, a lazily built SQLHelper and two
 * ways to run background work. sendMessage passes straight to the notifier, so it works only after
 * onCreate has run. The class keeps two separate records of the current screen: a weak reference
 * set by setCurrentActivity, and a strong stack filled by pushActivity and read by CurrentActivity
 * and finishAllActivity.
 */
package com.renrenix.sns.o;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.renrenix.sns.i.MessageDestination;
import com.renrenix.sns.s.db.SQLHelper;
import com.renrenix.sns.u.CrashHandler;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.RejectedExecutionException;

public class RenreNixApplication extends Application {
	private static final String tag = "RenreNixApplication";
	public final static String PREFERENCE_NAME = "renrenix";

	/** 用户信息 */
	public XUser user;
	/** 异常消息下发和普通广播下发 */
	public XNotifier notifier;
	/** 操作数据库 */
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化功能
		user = XUser.getInstanceInited(this);

		// XNotifier.getInstance builds a new notifier on each call, so this field is the instance
		// that both sendMessage methods use.
		notifier = XNotifier.getInstance(this);

		CookieSyncManager.createInstance(this);
		
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(this);
	}

	// /////// 当前显示的Activity ////////
	private WeakReference<Activity> currentActivityRef = new WeakReference<Activity>(
			null);

	public void setCurrentActivity(Activity activity) {
		currentActivityRef = new WeakReference<Activity>(activity);
	}

	public Activity getCurrentActivity() {
		return currentActivityRef.get();
	}

	/** 广播下发 */
	public void sendMessage(Class<? extends MessageDestination> destinationActivity,
			int boxID, Bundle letter) {
		String destination = destinationActivity.getName();
		sendMessage(destination, boxID, letter);
	}

	/** 广播下发 */
	public void sendMessage(String destination, int boxID, Bundle letter) {
		notifier.sendMessage(destination, boxID, letter);
	}

	@SuppressLint("NewApi")
	public void execute(Runnable task) {
		// On API 11 and later, plain Runnables go to AsyncTask's shared pool, where a rejected
		// task is logged and dropped. Older versions start a new thread per task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				java.util.concurrent.Executor exec = AsyncTask.THREAD_POOL_EXECUTOR;
				exec.execute(task);
			} catch (RejectedExecutionException re) {
				Log.e(tag, "execute()RejectedExecutionException", re);
			}
		} else {
			new Thread(task).start();
		}
	}

	public void execute(QTask task) {
		execute(task, true);
	}

	public void execute(QTask task, boolean inThreadPool) {
		task.setContext(this);
		// Uses QTask's own pool rather than AsyncTask's; a rejection here is not caught and
		// reaches the caller.
		QTask.THREAD_POOL_EXECUTOR.execute(task);
	}

	public SharedPreferences.Editor getPreferenceEditor() {
		SharedPreferences settings = getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Each call returns a fresh editor, and changes take effect only when commit or apply is
		// called on that same editor.
		return settings.edit();
	}

	public SharedPreferences getPreference() {
		return getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public SQLHelper getSQLHelper() {
		// Created on first use and reused after that; onTerminate closes it only if it was ever
		// created.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}

	public void clearAppCache() {

	}

	/** 运行中的Activity栈 **/
	private Stack<Activity> runningActivitys;

	/**
	 * 关闭activity的同时，移除Activity的堆栈
	 * 
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			// Finishes the activity first, then drops its first matching entry; an activity that
			// was never pushed is still finished.
			runningActivitys.remove(activity);
		}
	}

	public void pushActivity(Activity activity) {
		if (runningActivitys == null) {
			// The stack is created lazily on the first push, and null activities are skipped.
			runningActivitys = new Stack<Activity>();
		}

		if (activity != null) {
			runningActivitys.push(activity);
		}
	}

	public Activity CurrentActivity() {
		// Returns the top of the push stack, which is independent of getCurrentActivity's weak
		// reference.
		return runningActivitys != null && runningActivitys.size() > 0 ? runningActivitys
				.lastElement() : null;
	}

	/**
	 * 全部退出
	 */
	public void finishAllActivity() {
		Activity activity;
		// Each pass finishes and removes one entry, so the loop ends once the stack is empty. For
		// example, three pushed activities take three passes, starting from the top.
		while ((activity = CurrentActivity()) != null) {
			popActivity(activity);
		}
	}

}
