package com.calvatro

/**
 * A [SharedFlow] that values can also be emitted into.
 */
interface SharedFlowSink<T> : SharedFlow<T>, FlowCollector<T> {

    override suspend fun emit(value: T)

    /**
     * Non-suspending counterpart of emit that reports its outcome as a Boolean.
     */
    fun tryEmit(value: T): Boolean

    fun clear()

    /**
     * The number of subscribers, observable as a flow.
     */
    fun getSubscriptionCount(): StateFlow<Int>
}
