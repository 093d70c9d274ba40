package com.oplus.dmp.sdk.common.thread;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 本地线程工具类
 * 提供线程任务执行和Main线程判断功能
 *
 */
public class ThreadUtils {

    /**
     * 在线程池中执行Callable任务，返回值和异常不会返回给调用方
     *
     * @param task 需要执行的任务
     * @param <T> 任务返回值类型
     */
    public static <T> void execute(Callable<T> task) {
        // The FutureTask captures the result and any exception, and it is then dropped, so neither
        // is thrown nor logged.
        LocalExecutors.getIOExecutor().execute(new FutureTask<>(task));
    }

    /**
     * 在线程池中执行线程
     *
     * @param task 需要执行的任务
     */
    public static void execute(Runnable task) {
        // Unlike the Callable overload, an exception from task is not captured and reaches the
        // pool's worker thread.
        LocalExecutors.getIOExecutor().execute(task);
    }

    /**
     * 判断是否是主线程
     *
     * @return true：当前线程是主线程 false：当前线程不是主线程
     */
    public static boolean isMainThread() {
        // Looper.isCurrentThread needs API 23 or later.
        return Looper.getMainLooper().isCurrentThread();
    }

    /**
     * 在MainHandler中执行线程
     *
     * @param task 需要执行的任务
     */
    public static void postToMain(Runnable task) {
        LocalExecutors.getMainHandler().post(task);
    }

    /**
     * 在单线程线程池中执行线程
     *
     * @param task 需要执行的任务
     */
    public static void singleExecute(Runnable task) {
        LocalExecutors.getSingleExecutor().execute(task);
    }
}
