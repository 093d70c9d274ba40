package com.calvatro

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

/**
 * Passes an uncaught coroutine exception to every registered handler and finally reports it.
 *
 * @param   context the coroutine context
 * @param   exception the exception thrown from the coroutine.
 */
public fun handleUncaughtCoroutineException(context: CoroutineContext, exception: Throwable) {
    // use additional extension handlers
    for (handler in ExceptionHandlers.handlers) {
        // If a handler throws ExceptionSuccessfullyProcessed, everything stops, including the
        // final report. Any other handler failure is reported wrapped and the loop continues.
        try {
            handler.handleException(context, exception)
        } catch (t: ExceptionSuccessfullyProcessed) {
            // this exception has been processed
            return
        } catch (t: Throwable) {
            val result = ExceptionReporter.wrapHandlerFailure(exception, t)
            ExceptionHandlers.report(result)
        }
    }
    // The context is attached as a suppressed exception. A failure here must not prevent the
    // report below.
    try {
        SuppressionHelper.addSuppressed(exception, DiagnosticCoroutineContextException(context));
    } catch (t: Throwable) {
        // ignore
    }
    ExceptionHandlers.report(exception)
}
