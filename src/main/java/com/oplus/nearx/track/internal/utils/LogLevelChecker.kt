/*
 * Declares one switch per log level. Each receives the same tag, format string, throwable and
 * arguments as the log call, so an implementation can decide for each message, not only for each
 * level.
 */
package com.oplus.nearx.track.internal.utils

interface LogLevelChecker {

    fun isVerboseEnabled(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean

    fun isDebugEnabled(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean

    fun isInfoEnabled(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean

    fun isWarnEnabled(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean

    fun isErrorEnabled(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean

}
