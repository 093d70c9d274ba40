/*
 * Delivers an outcome as either a typed result or a Throwable.
 */
package com.calvatro

/**
 * Contravariant: a ResultCallback<Any> can be passed where a ResultCallback<String> is expected.
 */
interface ResultCallback<in Out> {
    fun onSuccess(result: Out)

    fun onFailure(t: Throwable)
}
