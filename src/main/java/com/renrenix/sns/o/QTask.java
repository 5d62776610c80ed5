/*
 * Base for background HTTP jobs. A subclass supplies runHttpTask, and run wraps it so that an
 * HttpRequestException becomes an app-wide broadcast instead of reaching the pool thread.
 * appContext must be set before run. RenreNixApplication.execute does this by calling setContext
 * just before it hands the task to the shared THREAD_POOL_EXECUTOR.
 */
package com.renrenix.sns.o;

import com.renrenix.sns.u.NetUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * QTask.java
 * 
 */
public abstract class QTask implements Runnable {

	private static final String tag = QTask.class.getSimpleName();

	protected RenreNixApplication appContext;

	public void setContext(RenreNixApplication appContext) {
		this.appContext = appContext;
	}

	@Override
	public synchronized void run() {
		try {
			runHttpTask();
		} catch (HttpRequestException e) {
			e.printStackTrace();
			dealHttpException(e.getType());
		}
	}

	/**
	 * 提供默认的处理异常的方法。
	 * 
	 * @param type
	 *            HttpRequestException的类型
	 */
	private void dealHttpException(int type) {
		// Timeouts, parse errors and lost network share one path, and the connectivity check
		// decides which broadcast goes out. For example, a READ_TIMEOUT (-5) with a working
		// connection sends NT_SERVER_UNAVAILABLE to "*", while the same timeout without a
		// connection sends NT_NETWORK_UNAVAILABLE.
		switch (type) {
		case HttpRequestException.NETWORK_UNAVAILABLE:// 网络
		case HttpRequestException.CONNECT_TIMEOUT:
		case HttpRequestException.JSON_PARSE_ERROR:
		case HttpRequestException.READ_TIMEOUT:// 超时
			boolean isAvailable = NetUtil.isNetworkConnected(appContext);
			if (isAvailable) {
				Log.w(tag, "调接口失败，连接超时！type = %d", type);
				appContext.sendMessage(Constants.NT_COMMON_DESTINATION,
						Constants.NT_SERVER_UNAVAILABLE, null);
			} else {
				Log.w(tag, "调接口失败，网络不可用！type = %d", type);
				appContext.sendMessage(Constants.NT_COMMON_DESTINATION,
						Constants.NT_NETWORK_UNAVAILABLE, null);
			}
			break;
		case HttpRequestException.UNLOGIN:// 未登录
			// This branch only logs when no id or password is held, and it sends no broadcast.
			XUser user = appContext.user;
			if (!user.hasIdAndPassword()) {
				Log.w(tag, "没有密码，跳去登录页面！");
			}
			break;
		default:
			break;
		}
	}

	public abstract void runHttpTask() throws HttpRequestException;

	// ////////////////////////////////////////// 线程池管理器////////////////////////////////////

	/**
	 * An {@link java.util.concurrent.Executor} that can be used to execute tasks in parallel.
	 */
	public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 128;
	/**
	 * Measured in seconds, per the TimeUnit passed below; threads above the core 5 end after one
	 * idle second.
	 */
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		// Numbers threads from 1 over the pool's whole life, giving names such as "QTask #1".
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "QTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Holds at most 10 waiting tasks. Once the 5 core threads are busy, the next 10 tasks queue,
	 * and later tasks get new threads up to 128. A task that arrives while 128 threads run and 10
	 * tasks wait is rejected with RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			10);

	static {
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
				sPoolWorkQueue, sThreadFactory);
	}
}
