/*
 * A fun interface, so a plain lambda can act as one.
 */
package com.oplus.nearx.cloudconfig.observable

/** Ends a subscription. */
fun interface Disposable {
    fun dispose()
}
