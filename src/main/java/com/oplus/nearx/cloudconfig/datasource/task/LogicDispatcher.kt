/*
 * Tracks, in one process-wide lazily created instance, which config ids have a task running. The
 * concurrent key set lets any thread call isRunning without locking.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import java.util.concurrent.ConcurrentHashMap

/** The configs whose task is running. */
class LogicDispatcher private constructor() {
    private val running = ConcurrentHashMap.newKeySet<String>()

    fun isRunning(configId: String): Boolean = running.contains(configId)

    companion object {
        private val sharedInstance by lazy { LogicDispatcher() }

        fun getInstance(): LogicDispatcher = sharedInstance
    }
}
