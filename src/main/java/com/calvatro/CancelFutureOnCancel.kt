/*
 * Wraps a Future; the override c cancels it with cancel(false), so a running task is not
 * interrupted.
 */
package com.calvatro

import kotlinx.coroutines.c
import java.util.concurrent.Future

private class CancelFutureOnCancel(private val future: Future<*>) : c {
    override fun c(cause: Throwable?) {
        future.cancel(false)
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
