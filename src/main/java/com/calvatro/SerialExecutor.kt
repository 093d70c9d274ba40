/*
 * Runs submitted commands one at a time, in submission order, on the wrapped executor. Each
 * command is wrapped so that when it finishes, normally or by exception, the next queued one is
 * submitted.
 */
package com.calvatro

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(private val executor: Executor) : Executor {
    private val queue = ArrayDeque<Runnable>()

    /**
     * The task last handed to the executor, or null once the queue has run dry; execute checks it
     * under the lock to decide whether to start the chain.
     */
    private var active: Runnable? = null
    private val lock = Any()
    override fun execute(command: Runnable) {
        synchronized(lock) {
            queue.offer(Runnable {
                try {
                    command.run()
                } finally {
                    scheduleNext()
                }
            })
            if (active == null) {
                scheduleNext()
            }
        }
    }

    /**
     * poll returns null on an empty queue, which sets active to null so that the next execute
     * starts the chain again.
     */
    fun scheduleNext() {
        synchronized(lock) {
            queue.poll().also { active = it }
                ?.let(executor::execute)
        }
    }
}
