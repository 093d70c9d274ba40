/*
 * Forwards each value emitted to it into the wrapped send channel, so flow output feeds that
 * channel.
 */
package com.calvatro

class ChannelCollector<T>(channel: SendChannel<in T>) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    private val channel = channel as SendChannel<T>

    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
