/*
 * Lazily creates and hands out three process-wide singletons: a fixed pool of six threads, a
 * single-thread executor that runs tasks in submission order, and a Handler bound to the main
 * looper. Each getter uses double-checked locking on the class object over a volatile field, so
 * concurrent first calls create exactly one instance.
 */
package com.oplus.dmp.sdk.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地线程池
 * 负责管理IO线程池和UI线程
 */
public class LocalExecutors {
    /**
     * 数据执行IO操作的线程个数
     */
    private static final int IO_THREAD_COUNT = 6;

    private static final String NAME_INFIX_IO = "-IO-";

    /**
     * 用于执行IO或CPU密集型操作的线程池
     */
    private static volatile ExecutorService sIOExecutor;

    /**
     * 单线程线程池，任务按提交顺序执行
     */
    private static volatile ExecutorService sSingleExecutor;

    /**
     * 用于执行main消息队列的handler
     */
    private static volatile Handler sMainHandler;

    /**
     * 获取IO线程池
     *
     * @return 线程池
     */
    public static ExecutorService getIOExecutor() {
        // The unlocked check skips synchronization once the pool exists; the second check inside
        // the lock stops a thread that waited on the lock from replacing a pool another thread
        // just built.
        if (sIOExecutor == null) {
            synchronized (LocalExecutors.class) {
                if (sIOExecutor == null) {
                    sIOExecutor = Executors.newFixedThreadPool(IO_THREAD_COUNT);
                }
            }
        }

        return sIOExecutor;
    }

    /**
     * 获取main handler
     *
     * @return main handler
     */
    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (LocalExecutors.class) {
                if (sMainHandler == null) {
                    // Bound to the main looper, so posted tasks run on the UI thread whichever
                    // thread first calls this.
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return sMainHandler;
    }

    /**
     * 获取单线程线程池
     *
     * @return 单线程线程池
     */
    public static ExecutorService getSingleExecutor() {
        if (sSingleExecutor == null) {
            synchronized (LocalExecutors.class) {
                if (sSingleExecutor == null) {
                    // With one thread, tasks submitted here never overlap each other.
                    sSingleExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }

        return sSingleExecutor;
    }
}
