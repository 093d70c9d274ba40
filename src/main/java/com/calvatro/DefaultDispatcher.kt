/*
 * Provides the shared default dispatcher, an ExecutorDispatcher sized from SchedulerConfig that
 * refuses to be closed.
 */
package com.calvatro

object DefaultDispatcher : ExecutorDispatcher(
    SchedulerConfig.corePoolSize,
    SchedulerConfig.maxPoolSize,
    SchedulerConfig.idleWorkerKeepAliveNs,
    SchedulerConfig.schedulerName
) {
    // Override close function to prohibit closing of default dispatcher
    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        DispatcherUtils.checkParallelism(parallelism)
        // A limit at or above the core pool size restricts nothing, so this dispatcher is
        // returned, possibly renamed. Example: with a core pool size of 8, a limit of 8 returns
        // this, while 4 goes to super.
        return if (parallelism >= SchedulerConfig.corePoolSize) DispatcherUtils.namedOrThis(this, name) else super.limitedParallelism(parallelism, name)
    }
}
