/*
 * Wraps a dispatcher under a display name. Dispatch, yield and dispatch-needed checks go to the
 * wrapped dispatcher, and delays go to a separate scheduler.
 */
package com.calvatro

import kotlin.coroutines.CoroutineContext

class DelegatingDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val name: String,
) : CoroutineDispatcher(), DelayScheduler {
    /**
     * Uses the wrapped dispatcher for delays when it implements DelayScheduler; otherwise falls
     * back to DelaySchedulers.getDefault().
     */
    private val delayDispatcher = dispatcher as? DelayScheduler ?: DelaySchedulers.getDefault()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatch(context, block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatchYield(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return dispatcher.isDispatchNeeded(context)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<UnitSingleton>) {
        delayDispatcher.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): ContextElement {
        return delayDispatcher.invokeOnTimeout(timeMillis, block, context)
    }

    /**
     * Reports the given name instead of the wrapped dispatcher's own description.
     */
    override fun toString(): String = name
}
