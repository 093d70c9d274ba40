/*
 * Thread factory giving pool threads readable names.
 */
package com.oplus.aimemory.executor

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names each thread "<name>-<n>", n counting from 1.
 */
class NamedThreadFactory(private val name: String) : ThreadFactory {

    /**
     * AtomicInteger keeps numbers unique when threads are created concurrently.
     */
    private val count = AtomicInteger(0)

    /**
     * Daemon status and priority are inherited from the calling thread, since none is set here.
     */
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, "$name-${count.incrementAndGet()}")
}
