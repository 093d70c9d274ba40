/*
 * Holds at most one process-wide listener and forwards each sync request to it after a debug log
 * call; with no listener set, a request is only logged. The scanner checks isListenerSet before
 * scanning, so setupListener must run before any request can reach a listener.
 */
package com.oplus.aimemory.scan.cloudsync

import com.oplus.aimemory.debug.AiMemoryLog

object CloudSyncRequester {
    private var listener: CloudSyncListener? = null

    fun isListenerSet(): Boolean {
        return listener != null
    }

    fun requestCollectionSync() {
        AiMemoryLog.debugWithThrowable("CloudSyncScan", "requestCollectionSync: $listener")
        listener?.onCollectionSyncRequested()
    }

    fun requestMemorySync() {
        AiMemoryLog.debugWithThrowable("CloudSyncScan", "requestMemorySync: $listener")
        listener?.onMemorySyncRequested()
    }

    fun requestSearchHistory() {
        AiMemoryLog.debugWithThrowable("CloudSyncScan", "requestSearchHistory: $listener")
        listener?.onSearchHistoryRequested()
    }

    fun setupListener(listener: CloudSyncListener?) {
        AiMemoryLog.debugWithThrowable("CloudSyncScan", "setupListener: $listener")
        // Passing null clears the listener, turning later requests into no-ops; a new listener
        // replaces the old one.
        this.listener = listener
    }
}
