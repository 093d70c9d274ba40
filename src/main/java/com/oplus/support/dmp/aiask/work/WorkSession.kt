/*
 * Runs submitted WorkJob instances through a bounded queue. submitWork wraps each job in a Worker,
 * appends it to a deque under the write lock and then calls tryPollWork. That call starts waiting
 * workers on the chosen JobExecutor while the running count is below limitSize, taking the newest
 * entry when runOrder is 1 and the oldest otherwise. Each Worker's state listener calls
 * onWorkFinished, which lowers the count and polls again, so the queue drains as work completes.
 * Cancelling removes only pending workers; cancelJob passes a job with no pending worker to the
 * job itself.
 */
package com.oplus.support.dmp.aiask.work

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.oplus.dmp.sdk.common.log.Logger
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

/**
 * 任务会话
 * @param name 会话名，也是默认的任务名
 * @param limitSize 同时执行的最大任务数，-1 时按处理器数计算
 * @param runThread 任务的运行线程：1 为主线程，其他为线程池
 * @param runOrder 任务的运行顺序：1 为后进先出，其他为先进先出
 */
class WorkSession(
        private val name: String,
        private var limitSize: Int = -1,
        runThread: Int = 0,
        private val runOrder: Int = 0,
) {
    private val rwLock = ReentrantReadWriteLock()
    private var backgroundExecutor: JobExecutor
    /**
     * Pending workers in submission order, changed only under rwLock's write lock.
     */
    private val pendingWorks: Deque<Worker<*>> = LinkedList()
    /**
     * Counts workers handed to the executor that have not yet been reported back through
     * onWorkFinished.
     */
    private val backgroundRunningCount = AtomicInteger(0)

    init {
        if (limitSize == -1)
            limitSize = calculateLimitSize()
        backgroundExecutor = createExecutor(runThread, limitSize)
    }

    private fun calculateLimitSize(): Int {
        // Two processors are held back and the rest is clamped to 5..8: 8 cores give 6, 4 cores
        // give 5 and 12 cores give 8.
        val processors: Int = Runtime.getRuntime().availableProcessors() - 2
        if (processors in 5..8) {
            return processors
        }
        return if (processors < 5) {
            5
        } else {
            8
        }
    }


    private fun createExecutor(runThread: Int, size: Int): JobExecutor {
        return when (runThread) {
            1 -> MainThreadExecutor(size)
            else -> PriorityExecutor(size)
        }
    }

    /**
     * 任务完成
     */
    private fun onWorkFinished() {
        backgroundRunningCount.decrementAndGet()
        tryPollWork()
    }

    private fun pollWork(): Worker<*>? {
        // This early exit takes no lock. The count is checked again under the write lock because
        // another thread may have started work in between.
        if (backgroundRunningCount.get() >= limitSize) {
            return null
        }
        rwLock.write {
            if (backgroundRunningCount.get() >= limitSize) {
                return null
            }
            val work = pollNextWork()
            if (work == null) {
                return null
            }
            Logger.d("WorkSession") {
                "poll:remaining size=${pendingWorks.size}," +
                        "runningSize=$backgroundRunningCount," +
                        "limitSize=$limitSize, pollWork=$work"
            }
            return work
        }
    }

    private fun pollNextWork(): Worker<*>? {
        return if (runOrder == 1) {
            // With runOrder 1 the most recently offered worker runs first (LIFO); otherwise poll
            // takes the head (FIFO).
            pendingWorks.pollLast()
        } else {
            pendingWorks.poll()
        }
    }

    private fun tryPollWork() {
        Logger.d("WorkSession") {
            "tryPollWork:runningSize = ${backgroundRunningCount.get()},limitSize=$limitSize"
        }
        // 尝试取出最多2个任务执行
        for (index in 0 until 2) {
            if (backgroundRunningCount.get() < limitSize) {
                val work = pollWork()
                if (work != null) {
                    // The count rises before execute, so the next pollWork already sees this
                    // worker as running.
                    backgroundRunningCount.incrementAndGet()
                    backgroundExecutor.execute(work)
                }
            }
        }
    }

    private fun restoreWork(index: Int, work: Worker<*>) {
        // Deque has no indexed insert. The deque is copied to a list, the worker goes back at its
        // old index (capped at the list size), and the deque is refilled in that order.
        val works = pendingWorks.toMutableList()
        works.add(index.coerceAtMost(works.size), work)
        pendingWorks.clear()
        pendingWorks.addAll(works)
    }

    /** 取消全部任务 */
    fun cancelAll() {
        rwLock.write {
            val works = pendingWorks.toList()
            pendingWorks.clear()
            // Only workers still pending are cancelled, and this happens after the queue is
            // emptied.
            works.forEach { it.cancel() }
        }
    }

    /** 取消JOB */
    fun <R> cancelJob(job: WorkJob<R>): Boolean {
        rwLock.write {
            val existWork: Worker<*>? =
                    pendingWorks.findLast {
                        job == it.job
                    }

            return if (existWork == null) {
                // No pending worker matches, so the job may already be running or done, and its
                // own cancel decides the result.
                job.cancel()
            } else {
                val index = pendingWorks.indexOf(existWork)
                pendingWorks.remove(existWork)
                // A worker that refuses to cancel goes back at the index it had, keeping its place
                // in the queue.
                existWork.cancel().also { if (!it) restoreWork(index, existWork) }
            }
        }
    }

    /** 取消指定任务 */
    fun cancelWork(workName: String): Boolean {
        rwLock.write {
            val existWork: Worker<*>? =
                    pendingWorks.findLast {
                        // Unlike cancelJob, finding no match returns false without touching any
                        // job.
                        it.sessionName == workName
                    }
            return if (existWork == null) {
                false
            } else {
                val index = pendingWorks.indexOf(existWork)
                pendingWorks.remove(existWork)
                existWork.cancel().also { if (!it) restoreWork(index, existWork) }
            }
        }
    }

    fun <R> submit(job: WorkJob<R>, jobFinishListener: ProductListener<R>) {
        this.submitWork(name, job, jobFinishListener)
    }

    /**
     * 提交任务到会话中
     * @param workName 任务名
     * @param job 任务
     * @param jobFinishListener 回调
     */
    fun <R> submitWork(
            workName: String,
            job: WorkJob<R>,
            jobFinishListener: ProductListener<R>
    ) {
        rwLock.write {
            val worker = Worker(
                    workName,
                    job,
                    jobFinishListener,
                    object : WorkStateListener<R> {
                        override fun onWorkStateChanged(worker: Worker<R>) {
                            // Every state change reported for this worker is counted as a finish,
                            // which frees a slot and polls again.
                            onWorkFinished()
                        }
                    }
            )
            pendingWorks.offer(worker)
            Logger.d("WorkSession") {
                "submit:remaining size=${pendingWorks.size}," +
                        "runningSize=$backgroundRunningCount," +
                        "limitSize=$limitSize, offerWork=$worker"
            }
        }
        // Polling runs after the write lock is released, and pollWork takes the lock again itself.
        tryPollWork()
    }

    override fun toString(): String {
        return "size${pendingWorks.size},name=${name}"
    }

    companion object {

    }

    abstract class JobExecutor(size: Int) {
        abstract fun execute(runnable: Runnable)
    }

    class MainThreadExecutor(size: Int) : JobExecutor(size) {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(runnable: Runnable) {
            // On the main thread the worker runs at once, inside the caller's stack. From other
            // threads it is posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                handler.post(runnable)
            }
        }
    }

    class PriorityExecutor(size: Int) : JobExecutor(size) {
        private val threadPool: ThreadPoolExecutor

        init {
            threadPool = createThreadPool(size)
        }

        private fun createThreadPool(poolSize: Int): ThreadPoolExecutor {
            // Core and maximum sizes are both poolSize and the queue is unbounded. At most
            // poolSize tasks run at once, and any more wait in the queue.
            return ThreadPoolExecutor(
                    poolSize,
                    poolSize, 10, TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    PriorityThreadFactory("priority", 10));
        }

        override fun execute(runnable: Runnable) {
            // submit wraps the runnable in a Future that is discarded, so an exception it throws
            // stays in that Future and is not thrown on the pool thread.
            threadPool.submit(runnable)
        }

        /**
         * 指定优先级线程的线程工厂
         * @param name 线程名称前缀
         * @param processPriority  线程优先级
         */
        class PriorityThreadFactory(
                name: String,
                processPriority: Int
        ) : ThreadFactory {
            private val threadNamePrefix = name
            private val threadPriority = processPriority

            private val threadCount = AtomicInteger()

            override fun newThread(r: Runnable): Thread {
                var threadName = threadNamePrefix
                // Threads are named prefix-0, prefix-1 and so on, using a counter kept per
                // factory.
                threadName += "-${threadCount.getAndIncrement()}"
                return PriorityThread(r, this, threadName)
            }

            private class PriorityThread constructor(
                    runnable: Runnable,
                    private val factory: PriorityThreadFactory,
                    name: String
            ) : Thread(runnable, name) {

                override fun run() {
                    // The priority is set from inside the new thread because
                    // Process.setThreadPriority applies to the calling thread.
                    Process.setThreadPriority(factory.threadPriority)
                    super.run()
                }
            }
        }
    }

}
