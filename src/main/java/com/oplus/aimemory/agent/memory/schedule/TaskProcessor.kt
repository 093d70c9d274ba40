/*
 * Runs `IScanTask` jobs one at a time on a single consumer coroutine that drains a buffered
 * channel. `addTask` enqueues a task after an optional delay, and `shutdown` closes the channel
 * and cancels the consumer.
 */
package com.oplus.aimemory.agent.memory.schedule

import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.task.IScanTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// a general task processor

class TaskProcessor<T : Any>(private val dispatcher: CoroutineDispatcher) {

    // 缓冲 Channel，任务会被排队
    private val taskChannel = Channel<IScanTask<T>>(Channel.BUFFERED)

    // task 处理的消费者协程
    private val job = AppCoroutineScope.launch(dispatcher) {
        processTasks()
    }

    private suspend fun processTasks() {
        // Tasks run one after another in the order they reach the channel, and the loop ends once
        // the channel is closed and drained.
        for (task in taskChannel) {
            // A task that throws is only logged, so the loop keeps running the queued tasks.
            try {
                task.run()
            } catch (e: Throwable) {
                // normally task should handle the exception
                // TaskProcessor just print some info
                AiMemoryLog.info(TAG, "processTasks() -> failed $e")
            }
        }
    }

    /**
     * 添加一个任务并发送到 Channel，并指定任务的执行时间
     */
    fun addTask(task: IScanTask<T>, delayTime: Long = 0) {
        // Each call waits in its own coroutine, so a long delay does not hold back other tasks.
        // For example, task A added with 500 ms and task B added with 0 ms means B runs first.
        AppCoroutineScope.launch(dispatcher) {
            delay(delayTime)
            taskChannel.send(task)
        }
    }

    /**
     * 关闭 Channel，并结束消费者协程
     */
    fun shutdown() {
        // A task still waiting in `addTask` when the channel closes throws
        // `ClosedSendChannelException` on send and is never run.
        taskChannel.close()
        job.cancel()
    }

    companion object {
        private const val TAG = "TaskProcessor"
    }
}
