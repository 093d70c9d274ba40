/*
 * Runs scan tasks on a lazily built PausableThreadPoolExecutor sized by the subclass's runMode,
 * and tracks each task in pending and running collections. addTask puts the task in pendingTasks
 * and hands it to the executor. The task's own lifecycle then calls back the three listener
 * methods, which move it between collections. When DebugSwitches.scanTaskShow is on, these methods
 * also record finished and cancelled tasks. Every list change and lookup happens while holding the
 * runningTasks lock.
 */
package com.oplus.aimemory.task

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.executor.PausableThreadPoolExecutor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

abstract class AbsTaskRunningDispatcher : ScanTaskListener<Any> {

    companion object {
        private const val TAG = "AbsTaskRunningDispatcher"

        private fun newThread(runnable: Runnable): Thread = Thread(runnable).apply {
            name = "DataLoadThread"
        }

        private fun createExecutor(dispatcher: AbsTaskRunningDispatcher): PausableThreadPoolExecutor {
            // SINGLE_THREAD gives 1 worker, and MULTI_THREAD gives one per processor, for example
            // 8 on an eight-core device. Core and maximum sizes are equal, so the pool stays at
            // that size.
            val coreThreadNum = when (dispatcher.runMode) {
                RunMode.SINGLE_THREAD -> 1
                RunMode.MULTI_THREAD -> Runtime.getRuntime().availableProcessors()
            }
            return PausableThreadPoolExecutor(
                coreThreadNum, coreThreadNum,
                30L, TimeUnit.SECONDS,
                PriorityBlockingQueue()
            ) { r ->
                newThread(r)
            }
        }
    }

    protected abstract val runMode: RunMode

    /**
     * Lazy so that runMode is read after the subclass has set its overriding field; building the
     * executor during base construction would read it before that.
     */
    private val executor by lazy {
        createExecutor(this)
    }

    /**
     * 任务列表
     */

    private val pendingTasks = PriorityBlockingQueue<IScanTask<*>>()
    /**
     * Not thread-safe on its own; each access is wrapped in synchronized(runningTasks), which also
     * guards pendingTasks.
     */
    private val runningTasks: MutableList<IScanTask<*>> = mutableListOf()
    private val completedTasks: MutableList<IScanTask<*>> = CopyOnWriteArrayList()
    private val canceledTasks: MutableList<IScanTask<*>> = CopyOnWriteArrayList()

    /**
     * 任务状态监听
     */

    override fun onTaskStart(task: IScanTask<*>) {
        AiMemoryLog.info(TAG, "[onCancel] task:$task")
        // Reached from IScanTask.onTaskCancelled. The task is removed from both collections
        // because a cancel can come before or after it started.
        synchronized(runningTasks) {
            pendingTasks.remove(task)
            runningTasks.remove(task)
            if (DebugSwitches.scanTaskShow) {
                canceledTasks.add(task)
                recordEvent("onCancel")
            }
        }
    }

    /**
     * Reached from IScanTask.onTaskFinished, after the task has run.
     */
    override fun onTaskProgress(task: IScanTask<*>) {
        AiMemoryLog.info(TAG, "[onComplete] task:$task")
        synchronized(runningTasks) {
            runningTasks.remove(task)
            if (DebugSwitches.scanTaskShow) {
                completedTasks.add(task)
                recordEvent("onComplete")
            }
        }
    }

    override fun onTaskComplete(task: IScanTask<*>) {
        AiMemoryLog.info(TAG, "[onStart] task:$task")
        // Reached from IScanTask.onTaskStart on the worker thread; moves the task from pending to
        // running.
        synchronized(runningTasks) {
            pendingTasks.remove(task)
            runningTasks.add(task)
            if (DebugSwitches.scanTaskShow) {
                recordEvent("onStart")
            }

        }
    }

    fun addTask(task: IScanTask<*>) {
        AiMemoryLog.info(TAG, "[addTask] task:$task")
        // Set before queueing so that the task's lifecycle callbacks reach this dispatcher.
        task.dispatcher = this
        synchronized(runningTasks) {
            // Both steps hold the lock, so a worker that picks the task up at once blocks in its
            // start callback until the pending entry exists.
            pendingTasks.add(task)
            executor.execute(task)
            if (DebugSwitches.scanTaskShow) {
                recordEvent("addTask")
            }

        }
    }

    fun findTask(equalInvoke: (task: IScanTask<*>) -> Boolean): IScanTask<*>? {
        synchronized(runningTasks) {
            // Pending tasks are searched before running ones; the queue's iteration order is not
            // its priority order.
            return pendingTasks.find { equalInvoke.invoke(it) }
                ?: runningTasks.find { equalInvoke.invoke(it) }
        }
    }

    private fun recordEvent(event: String) {
    }

    fun tryToRemoveOrInterruptTask(task: IScanTask<*>) {
        // A CREATED task is taken out of the executor queue and cancelled on the caller's thread;
        // removal fails once a worker has taken it. A RUNNING task gets its thread interrupted,
        // and finished or cancelled tasks are left alone.
        when (task.state) {
            IScanTask.RunningState.CREATED -> {
                val remove = executor.remove(task)
                AiMemoryLog.debug(TAG, "[tryToRemoveOrInterruptTask] remove task:$task, success:$remove")
                if (remove) {
                    task.onTaskCancelled()
                } else {
                    AiMemoryLog.warn(TAG, "[tryToRemoveOrInterruptTask] prepared task:$task remove failed")
                }
            }

            IScanTask.RunningState.RUNNING -> task.interrupt()
            else -> {}
        }
    }
}
