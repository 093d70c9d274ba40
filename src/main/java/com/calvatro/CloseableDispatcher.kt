/*
 * Declares a coroutine dispatcher base type that can be closed, with a context key for finding it.
 */
package com.calvatro

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

abstract class CloseableDispatcher:CoroutineDispatcher(), Closeable, AutoCloseable {
    /**
     * The key returns the element only when it is a CloseableDispatcher, so context[Key] gives
     * null for any other dispatcher.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, CloseableDispatcher>(
        CoroutineDispatcher.Key,
        { if (it is CloseableDispatcher) it else null}
    )
}
