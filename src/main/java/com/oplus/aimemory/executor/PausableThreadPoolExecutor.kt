/*
 * Extends ThreadPoolExecutor so each task is wrapped in a trace section, and while paused is set,
 * a worker blocks before starting its next task; tasks already running keep going. beforeExecute
 * opens the section and afterExecute closes it, both on the same worker thread around the task.
 * The secondary constructor fills in a rejection handler that does nothing, so tasks refused by a
 * full pool are silently dropped.
 */
package com.oplus.aimemory.executor

import com.oplus.aimemory.debug.TraceHelper
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * 多线程执行器
 * 运行中的任务无法暂停、停止
 *
 * @property paused 判断是否已暂停的标志，默认为false
 * @property pauseLock 显式锁Lock，绑定一个condition
 */
class PausableThreadPoolExecutor(
    corePoolSize: Int,
    maxPoolSize: Int,
    keepAliveTime: Long,
    timeUnit: TimeUnit,
    blockingQueue: BlockingQueue<out Runnable>,
    threadFactory: ThreadFactory,
    rejectedExecutionHandler: RejectedExecutionHandler
) : ThreadPoolExecutor(
    corePoolSize,
    maxPoolSize,
    keepAliveTime,
    timeUnit,
    blockingQueue as BlockingQueue<Runnable>,
    threadFactory,
    rejectedExecutionHandler
) {
    /**
     * 判断是否已暂停的标志，默认为false
     */
    private var paused = false

    /**
     * 创建一个显式锁Lock
     */
    private var pauseLock: Lock = ReentrantLock()

    /**
     * pauseLock绑定一个condition
     */
    private var resumeCondition: Condition = pauseLock.newCondition()

    /**
     * beforeExecute是线程池中的前置方法, 本方法在工作线程去执行Runnable任务之前, 由工作线程调用, 并且作为runWorker的处理过程中的一部分
     *
     * @param t 将要执行任务的线程
     * @param r 将要执行的任务
     */
    override fun beforeExecute(t: Thread?, r: Runnable?) {
        // The section name joins the thread id and the task class, e.g. thread 12 running class
        // Loader gives PausableThread.12.Loader.
        TraceHelper.traceBeginIfEnabled("PausableThread." + t?.id + "." + r?.javaClass?.simpleName)
        // 当判断已暂停的标志为true的时候，让当前线程等待，以达到暂停线程池的效果
        if (paused) {
            // The lock must be held to await; await releases it while waiting and takes it back on
            // wake.
            pauseLock.lock()
            try {
                // 某一线程调用condition.await方法令其等待，并阻塞此线程
                resumeCondition.await()
            } finally {
                // Unlocking in finally releases the lock even if await is interrupted.
                pauseLock.unlock()
            }
        }
    }

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        super.afterExecute(r, t)
        // Closes the section opened in beforeExecute for this task.
        TraceHelper.traceEndIfEnabled()
    }

    /**
     * 构造PausableThreadPoolExecutor并提供一个空的拒绝实现
     *
     * @param corePoolSize 核心工作者的数量
     * @param maxPoolSize  最大的工作者的数量
     * @param keepAliveTime 当前无任务存活的最大时间
     * @param timeUnit keepAliveTime的时间单位
     * @param blockingQueue 作为工作队列的队列实现, 暂存任务队列
     * @param threadFactory 线程工厂
     */
    constructor(
        corePoolSize: Int,
        maxPoolSize: Int,
        keepAliveTime: Long,
        timeUnit: TimeUnit,
        blockingQueue: BlockingQueue<out Runnable>,
        threadFactory: ThreadFactory
    ) : this(
        corePoolSize,
        maxPoolSize,
        keepAliveTime,
        timeUnit,
        blockingQueue,
        threadFactory,
        RejectedExecutionHandler { _, _ -> })
}
