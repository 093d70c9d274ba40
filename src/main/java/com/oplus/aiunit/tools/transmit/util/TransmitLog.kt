/*
 * Sends every message to android.util.Log under the single tag Transmit; warn and error also take
 * an optional throwable.
 */
package com.oplus.aiunit.tools.transmit.util

import android.util.Log

private const val TAG = "Transmit"

fun info(msg: String) {
    Log.i(TAG, msg)
}

fun debug(msg: String) {
    Log.d(TAG, msg)
}

fun warn(msg: String, e: Throwable? = null) {
    Log.w(TAG, msg, e)
}

fun error(msg: String, e: Throwable? = null) {
    Log.e(TAG, msg, e)
}
