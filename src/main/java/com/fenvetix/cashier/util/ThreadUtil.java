/*
 * Hands out two process-wide scheduled thread pools, each created lazily on its first request and
 * reused after that.
 */
package com.fenvetix.cashier.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadUtil {
	static ScheduledExecutorService scheduledThreadPool;
	static ScheduledExecutorService scheduledThreadPoolForNum;
	public static synchronized ScheduledExecutorService getInstance() {
		if (scheduledThreadPool == null)
			scheduledThreadPool = Executors.newScheduledThreadPool(1);
		return scheduledThreadPool;
	}
	/**
	 * Only the num of the very first call sets the pool size; later calls return that same pool
	 * whatever num they pass.
	 */
	public static synchronized ScheduledExecutorService getInstanceForNum(int num) {
		if (scheduledThreadPoolForNum == null)
			scheduledThreadPoolForNum = Executors.newScheduledThreadPool(num);
		return scheduledThreadPoolForNum;
	}
}
