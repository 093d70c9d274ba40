/*
 * Holds one shared logger in a volatile field. error() does nothing until setLogger has run, and a
 * later call replaces the logger.
 */
package com.oplus.nearx.cloudconfig.util

import com.oplus.common.CloudLog

/** The SDK-wide logger, set by the controller that was built last. */
object CloudLogger {
    @Volatile
    private var logger: CloudLog? = null

    fun setLogger(logger: CloudLog) {
        this.logger = logger
    }

    fun error(tag: String, msg: String, throwable: Throwable? = null) {
        logger?.e(tag, msg, throwable)
    }
}
