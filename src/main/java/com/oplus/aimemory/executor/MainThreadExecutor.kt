/*
 * Routes runnables between threads: work started on the main thread moves to the shared pool,
 * while UI work is posted to the main looper's queue.
 */
package com.oplus.aimemory.executor

import android.os.Handler
import android.os.Looper

/**
 * 执行UI主线程的Runnable
 *
 */
object MainThreadExecutor {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 判断是否是UI线程
     *
     * @return true为UI主线程
     */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

    /** 运行后台线程 */
    @JvmStatic
    fun runInBackground(runnable: Runnable) {
        // Off the main thread the runnable runs synchronously on the caller.
        if (isMainThread()) {
            DefaultPoolExecutor.getInstance().execute(runnable)
        } else {
            runnable.run()
        }
    }

    /** 将用户响应相关操作移至主线程UI */
    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
