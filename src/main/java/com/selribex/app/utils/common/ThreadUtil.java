/*
 * Runs a task off the calling thread, on a new single-thread executor created for each call.
 */
package com.selribex.app.utils.common;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类
 */

public class ThreadUtil {

    /**
     * 创建新的线程，在其中异步执行传入的内容
     *
     * @param listener
     */
    public static void createNewThread(OnThreadListener listener) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException is printed and swallowed; any unchecked exception propagates
                    // on the worker thread instead.
                    listener.doSomething();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown lets the already submitted task finish and then lets the thread end. No
        // executor is kept, so each call starts a new thread.
        executor.shutdown();
    }

    public interface OnThreadListener {
        void doSomething() throws IOException;
    }
}
