/*
 * Sends coroutine blocks to DefaultDispatcher under the name Dispatchers.IO. Plain dispatch and
 * yield dispatch differ only in the last flag passed.
 */
package com.calvatro

import kotlin.coroutines.CoroutineContext

internal object IoDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) =
        DefaultDispatcher.dispatchBlock(block, true, false)

    override fun dispatchYield(context: CoroutineContext, block: Runnable) =
        DefaultDispatcher.dispatchBlock(block, true, true)

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        parallelism.checkParallelism()
        // A request at or above Dispatchers.maxParallelism needs no limit, so the same dispatcher
        // comes back under the given name.
        return if (parallelism >= Dispatchers.maxParallelism) this.withName(name) else
            super.limitedParallelism(parallelism, name)
    }

    override fun toString(): String = "Dispatchers.IO"
}
