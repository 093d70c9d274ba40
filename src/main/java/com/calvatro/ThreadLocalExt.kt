package com.calvatro

/**
 * Wraps this [ThreadLocal] into a [ContextStateElement] that holds [value].
 */
fun <T> ThreadLocal<T>.asContextElement(value: T) :ContextStateElement<T> {
    // This call itself writes nothing to the ThreadLocal; it only wraps it with value.
    return ThreadLocalElement(value, this)
}
