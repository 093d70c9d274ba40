/*
 * Keeps a process-wide set of refresh listeners. Adding the same listener twice keeps one entry,
 * notifyListeners calls each in insertion order, and clearListeners drops them all.
 */
package com.oplus.aimemory.business.detail

object CallbackRegistry {

    fun interface RefreshListener {
        fun onRefresh()
    }

    private var listeners = mutableSetOf<RefreshListener>()

    fun addListener(listener: RefreshListener) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        listeners.forEach { it.onRefresh() }
    }

    fun clearListeners() {
        listeners.clear()
    }
}
