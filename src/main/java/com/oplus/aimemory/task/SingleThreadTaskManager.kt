/*
 * Sends every task to one lazily created single-thread dispatcher, so tasks run one at a time,
 * with queued ones taken in priority order. On submit, a task whose lifecycle event is ON_PAUSE or
 * ON_STOP is added 200 ms later from AppCoroutineScope. Any other task is added on the caller's
 * thread.
 */
package com.oplus.aimemory.task

import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 任务管理
 *   使用单线程线程池管理任务
 */
object SingleThreadTaskManager {

    private class SingleThreadDispatcher : AbsTaskRunningDispatcher() {
        override val runMode = RunMode.SINGLE_THREAD
    }

    private val singleDispatcher by lazy {
        SingleThreadDispatcher()
    }

    fun findTask(equalInvoke: (task: IScanTask<*>) -> Boolean): IScanTask<*>? {
        return singleDispatcher.findTask(equalInvoke)
    }

    private fun isInBackground(task: IScanTask<*>): Boolean {
        return task.isPausedOrStopped()
    }

    fun submitTask(task: IScanTask<*>) {
        if (isInBackground(task)) {
            // 处于后台时延迟200ms再提交
            AppCoroutineScope.launch {
                AiMemoryLog.debugLazy("SingleThreadTaskManager") { "submit InBackground, delayTime:200,task:$task" }
                delay(200L)
                singleDispatcher.addTask(task)
            }
        } else {
            AiMemoryLog.debugLazy("SingleThreadTaskManager") { "submit not InBackground task:$task" }
            singleDispatcher.addTask(task)
        }
    }

    fun removeTask(task: IScanTask<*>) {
        // Cancels a queued task or interrupts a running one, depending on its state.
        singleDispatcher.tryToRemoveOrInterruptTask(task)
    }
}
