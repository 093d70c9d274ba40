/*
 * Provides one process-wide, fixed-size thread pool for slow or CPU-heavy work, created lazily
 * through getInstance. Tasks beyond the running threads wait in a bounded queue. Once both are
 * full, the rejection handler only logs, so the task is dropped without running.
 */
package com.oplus.aimemory.executor

import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 默认的线程池,调度耗时和耗cpu操作
 *
 */
class DefaultPoolExecutor private constructor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable?>,
    threadFactory: ThreadFactory
) : ThreadPoolExecutor(
    corePoolSize, maximumPoolSize, keepAliveTime, unit,
    workQueue, threadFactory,
    RejectedExecutionHandler { runnable, _ ->
        onTaskRejected(
            runnable
        )
    }
) {


    companion object {

        private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
        /**
         * Core and maximum are equal, so the pool never grows past this size. With 8 processors it
         * holds 9 threads, and 9 running plus 64 queued tasks fit before rejection.
         */
        private val CORE_POOL_SIZE = CPU_COUNT + 1

        private val MAX_POOL_SIZE = CORE_POOL_SIZE

        @Volatile
        private var instance: DefaultPoolExecutor? = null


        fun getInstance(): DefaultPoolExecutor {
            // Double-checked locking: the volatile read skips the lock once the instance exists.
            return instance ?: synchronized(this) {
                instance ?: DefaultPoolExecutor(
                    CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS,
                    ArrayBlockingQueue(64), NamedThreadFactory("DefaultPoolExecutor")
                ).also {
                    instance = it
                }
            }
        }

        private fun onTaskRejected(runnable: Runnable) {
            AiMemoryLog.error("DefaultPoolExecutor", "Task rejected, too many tasks!")
        }
    }
}
