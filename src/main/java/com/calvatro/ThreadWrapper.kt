/*
 * Adapts a given Thread to ThreadProvider and returns that same thread from every getThread call.
 */
package com.calvatro

class ThreadWrapper(private val thread: Thread) : ThreadProvider() {
    override fun getThread(): Thread = thread
}
