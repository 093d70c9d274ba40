/*
 * Defines a single-method callback that takes a Throwable cause.
 */
package com.calvatro

interface ErrorHandler {
    fun onError(cause: Throwable)
}
