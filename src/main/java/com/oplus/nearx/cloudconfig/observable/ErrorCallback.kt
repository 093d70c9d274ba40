/*
 * Declares the single hook that observers receive failures through.
 */
package com.oplus.nearx.cloudconfig.observable

interface ErrorCallback {
    fun onError(e: Throwable)
}
