package com.calvatro

import kotlinx.coroutines.q
import kotlinx.coroutines.r

/**
 * Job of type [r] whose [S] answers false for every cause.
 */
internal class ChildIgnoringJob(parent: q?) : r(parent) {
    /**
     * The cause is never inspected, so every kind of failure gets the same answer.
     */
    override fun S(cause: Throwable): Boolean {
        return false
    }
}
