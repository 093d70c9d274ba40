/*
 * Declares a continuation that can be cancelled: besides plain resumption it exposes isActive,
 * cancellation with an optional cause and handlers, try-style resumption returning Any?, and
 * completeResume, which takes a non-null token.
 */
package com.calvatro

import kotlin.coroutines.CoroutineContext

public interface CancellableContinuation<in T> : Continuation<T> {
    
    public val isActive: Boolean
    
    public fun <R : T > tryResume(value: R, idempotent: Any?, onCancellation: TagCallback<Throwable, R, CoroutineContext, Unit>?): Any?

    public fun Dispatcher.resumeOnDispatcher(value: T)

    public fun completeResume(token: Any)

    public fun invokeOnCancellation(handler: (cause: Throwable?) -> Unit)
    
    public fun tryResumeWithException(exception: Throwable): Any?
    
    public fun cancel(cause: Throwable?): Boolean

    public fun <R : T> resume(value: R, onCancellation: TagCallback<Throwable, R, CoroutineContext, Unit>?)
}
