package com.fenvetix.lphone.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the controller's device tasks off the main thread. The pool grows as needed, so a stop
 * request runs while a task still waits for the swipe result.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(ITask task) {
		pool.execute(task);
	}
}
