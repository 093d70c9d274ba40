/*
 * Extends the kotlinx coroutine base class so that any exception a job fails with is passed to
 * report with the coroutine's context.
 */
package com.calvatro

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
internal open class ActiveCoroutine(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<UnitSingleton>(parentContext, true, active) {

    /**
     * Returning true tells the coroutine machinery the exception was handled here once report has
     * been called.
     */
    override fun handleJobException(exception: Throwable): Boolean {
        report(context, exception)
        return true
    }
}
