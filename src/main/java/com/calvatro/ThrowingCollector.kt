/*
 * Flow collector that throws its stored throwable on the first emitted value and ignores the value
 * itself.
 */
package com.calvatro

class ThrowingCollector(@JvmField val throwable: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw throwable
    }
}
