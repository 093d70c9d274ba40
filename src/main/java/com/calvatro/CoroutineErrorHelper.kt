/*
 * Exposes a JVM-static call that forwards cancellation with a cause to CancellableSupport.
 */
package com.calvatro

object CoroutineErrorHelper {
    @JvmStatic
    fun cancelWith(cancellable: Cancellable<*>, cause: Throwable) {
        CancellableSupport.cancelWith(cancellable, cause)
    }
}
