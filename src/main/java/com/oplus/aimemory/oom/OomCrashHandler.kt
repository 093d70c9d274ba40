/*
 * Installs a process-wide crash handler, but only when verbose logging is on. The handler dumps
 * the heap on OutOfMemoryError and then passes every crash to the handler that was installed
 * before it. Init also deletes stale dump files on a background thread.
 */
package com.oplus.aimemory.oom

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.executor.MainThreadExecutor
import com.oplus.aimemory.utils.HeapDumpUtil

class OomCrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * This is read during construction. On the next line the constructor runs before
     * setDefaultUncaughtExceptionHandler, so this holds the earlier handler, not this one.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (e is OutOfMemoryError) {
            HeapDumpUtil.dumpHeap()
        }

        // When no earlier handler existed, this is null and the crash goes no further.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        fun init() {
            if (DebugSwitches.logVerbose) {
                AiMemoryLog.d("OOMHandler", "init")
                Thread.setDefaultUncaughtExceptionHandler(OomCrashHandler())
                MainThreadExecutor.runInBackground(::trimMemory)
            }
        }

        private fun trimMemory() {
            HeapDumpUtil.deleteStaleFiles()
        }
    }
}
