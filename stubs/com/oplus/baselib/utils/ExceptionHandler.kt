// Stand-in for the vendor base library's com.oplus.baselib.utils.ExceptionHandler: logs a caught exception.
package com.oplus.baselib.utils

import android.util.Log

object ExceptionHandler {
    fun handle(tag: String = "ExceptionHandler", throws: Throwable) {
        Log.w(tag, "caught: ${throws.message}", throws)
    }
}
