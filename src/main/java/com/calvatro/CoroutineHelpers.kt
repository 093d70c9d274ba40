/*
 * Starts suspend blocks directly on the calling thread, without dispatch, and turns an immediate
 * outcome into either a resumption or a returned value. startCoroutineUndispatched reports the
 * outcome to its completion continuation. awaitResult and awaitResultOrTimeout instead pass it to
 * the ScopedCoroutine through makeCompletingOnce, and they return COROUTINE_SUSPENDED while no
 * result is ready. The timeout variant differs only in how it treats a
 * TimeoutCancellationException.
 */
package com.calvatro

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException

fun <R, T> startCoroutineUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    val continuation = ContinuationUtils.probeCoroutineCreated(completion)
    val result = try {
        val currentContext = continuation.context
        // The coroutine's thread context is installed for the synchronous part of the block and
        // restored in finally, even when the block throws.
        val oldValue = ThreadContextSupport.updateThreadContext(currentContext, null)
        try {
            ContinuationUtils.probeCoroutineResumed(continuation)
            block.startCoroutineUninterceptedOrReturn(receiver, continuation)
        } finally {
            ThreadContextSupport.restoreThreadContext(currentContext, oldValue)
        }
    } catch (e: Throwable) {
        // A throw during the synchronous start is delivered to completion as a failure instead of
        // escaping to the caller.
        continuation.resumeWith(Result.failure(e))
        return
    }

    // If the block suspended, it resumes completion itself later, so nothing is done here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        continuation.resumeWith(Result.success(result as T))
    }
}

fun <T, R> awaitResult(cancellable: ScopedCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    var result: Any?
    try {
        result = block.startCoroutineUninterceptedOrReturn(receiver, cancellable)
    } catch (e: Throwable) {
        // Exceptions are wrapped in CompletionState so that makeCompletingOnce receives failures
        // and values through the same path.
        result = CompletionState(e)
    }

    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    var state: Any? = cancellable.makeCompletingOnce(result)
    // This marker returned by makeCompletingOnce is also reported to the caller as
    // COROUTINE_SUSPENDED.
    if (state === kotlinx.coroutines.t.b) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletionState) {
        throw state.cause
    } else {
        return kotlinx.coroutines.t.h(state)
    }
}

fun <T, R> awaitResultOrTimeout(cancellable: ScopedCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    var result: Any?
    try {
        result = block.startCoroutineUninterceptedOrReturn(receiver, cancellable)
    } catch (e: Throwable) {
        result = CompletionState(e)
    }

    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    var state: Any? = cancellable.makeCompletingOnce(result)
    if (state === kotlinx.coroutines.t.b) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletionState) {
        val cause = state.cause
        // Any other exception is rethrown, and so is a timeout whose a is not this same coroutine
        // by identity.
        if (cause !is TimeoutCancellationException || cause.a !== cancellable) {
            throw cause
        }
        // A timeout raised by this coroutine itself hands back the block's own result
        if (result is CompletionState) {
            throw result.cause
        }
        return result
    }
    return kotlinx.coroutines.t.h(state)
}
