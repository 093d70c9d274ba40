package com.calvatro

/**
 * Contravariant: a Callback2<Any> can be passed where a Callback2<String> is expected.
 */
interface Callback2<in Out> {
    fun onSuccess(result: Out)

    fun onFailure(t: Throwable)
}
