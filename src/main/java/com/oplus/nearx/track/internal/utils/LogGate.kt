/*
 * Implements LogLevelChecker as one instance created eagerly in the companion object. All five
 * level checks return the same private enabled flag and ignore tag, format, error and arguments,
 * so every level is on or off together. The flag starts false when the instance is built.
 */
package com.oplus.nearx.track.internal.utils

class LogGate private constructor() : LogLevelChecker {

    override fun isVerboseEnabled(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        return enabled
    }

    override fun isDebugEnabled(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        return enabled
    }

    override fun isInfoEnabled(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        return enabled
    }

    override fun isWarnEnabled(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        return enabled
    }

    override fun isErrorEnabled(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        return enabled
    }

    companion object {

        private val instance = LogGate()

        fun getInstance(): LogGate {
            return instance
        }

    }

    private var enabled: Boolean = false

}
