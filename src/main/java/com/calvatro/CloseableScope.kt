/*
 * Exposes a given coroutine context as a scope whose close() cancels that context's Job, if it has
 * one.
 */
package com.calvatro

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableScope(private val context:CoroutineContext):CoroutineScope, AutoCloseable{
    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        coroutineContext.cancel()
    }
}
