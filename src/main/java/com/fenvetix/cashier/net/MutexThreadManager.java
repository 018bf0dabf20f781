package com.fenvetix.cashier.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按组名互斥执行后台任务：同名的任务在同一条线程上依次执行，不同组互不等待。
 */
public class MutexThreadManager {

    private static final Map<String, ExecutorService> groups = new HashMap<String, ExecutorService>();

    private MutexThreadManager() {
    }

    public static synchronized void runThread(String groupName, Runnable runnable) {
        ExecutorService executor = groups.get(groupName);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            groups.put(groupName, executor);
        }
        executor.execute(runnable);
    }
}
