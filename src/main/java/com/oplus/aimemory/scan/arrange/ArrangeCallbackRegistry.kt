/*
 * Keeps one shared list of arrange listeners. notifyCallbacks hands the stored details to each of
 * them, in the order they were registered.
 */
package com.oplus.aimemory.scan.arrange

import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * 注册解析完成回调
 */
object ArrangeCallbackRegistry {
    private val callbacks = mutableListOf<ArrangeCallback>()

    @JvmStatic
    fun notifyCallbacks(data: MemoryWithDetails) {
        callbacks.forEach {
            it.onDetailsArranged(data)
        }
    }

    @JvmStatic
    fun registerCallback(callback: ArrangeCallback) {
        // Duplicates are found by equals, so registering the same listener twice still gives it
        // only one notification.
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    @JvmStatic
    fun unregisterCallback(callback: ArrangeCallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }
}
