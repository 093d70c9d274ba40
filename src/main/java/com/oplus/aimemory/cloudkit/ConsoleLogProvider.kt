/*
 * Declares the SDK log hook's four level methods again with a nullable message, so every
 * implementation must handle a null message at each level.
 */
package com.oplus.aimemory.cloudkit

import com.calvatro.CloudConsoleLogProvider

/**
 * The SDK's console log hook as the app implements it: one call per level, the message may be null.
 */
interface ConsoleLogProvider : CloudConsoleLogProvider {
    override fun d(tag: String, message: String?)

    override fun e(tag: String, message: String?)

    override fun i(tag: String, message: String?)

    override fun w(tag: String, message: String?)
}
