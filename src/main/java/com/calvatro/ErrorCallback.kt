/*
 * Single-method callback that receives an error message together with the throwable behind it.
 */
package com.calvatro

fun interface ErrorCallback {
    fun onError(msg: String, throwable: Throwable)
}
