/*
 * Hands tasks to one of two shared schedulers: the io scheduler dispatches onto a fixed thread
 * pool, and the main scheduler dispatches onto Android's main looper. Callers get a scheduler from
 * the companion and then a Dispatcher from that scheduler. execute skips dispatchers and submits
 * straight to the same pool.
 */
package com.oplus.nearx.cloudconfig.observable

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Scheduler private constructor(private val onMain: Boolean = false) {

    companion object {
        /**
         * Shared by every io dispatcher and by execute. At most five tasks run at once; the rest
         * wait in the queue.
         */
        private val ioExecutor = Executors.newFixedThreadPool(5)

        private val ioScheduler = Scheduler()

        private val mainScheduler = Scheduler(true)

        fun getIoScheduler(): Scheduler {
            return ioScheduler
        }

        @JvmStatic
        fun getMainScheduler(): Scheduler {
            return mainScheduler
        }

        fun execute(task: Runnable) {
            ioExecutor.execute(task)
        }
    }

    /**
     * 任务调度器
     */
    interface Dispatcher {
        fun dispatch(action: Runnable)
    }

    class ExecutorDispatcher(private val executor: Executor) : Dispatcher {
        override fun dispatch(action: Runnable) {
            executor.execute(action)
        }
    }

    /**
     * Created only on first use, so the io scheduler never builds a Handler.
     */
    private val mainWorker by lazy { MainThreadDispatcher() }

    fun getDispatcher(): Dispatcher = if (onMain) {
        mainWorker
    } else {
        // Each call creates a new wrapper, but every wrapper feeds the same shared pool.
        ExecutorDispatcher(ioExecutor)
    }

    class MainThreadDispatcher : Dispatcher {

        private val handler = Handler(Looper.getMainLooper())

        override fun dispatch(action: Runnable) {
            // On the main thread the action runs synchronously before dispatch returns; on any
            // other thread it is queued and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run()
            } else {
                handler.post(MainPostRunnable(action))
            }
        }

        private class MainPostRunnable(private val action: Runnable) : Runnable {
            override fun run() {
                action.run()
            }

        }
    }
}
