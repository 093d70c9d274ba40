/*
 * Lets a caller learn when the service connects or fails with an error code.
 */
package com.oplus.aiunit.core.callback

/**
 * Connection state of the AI-unit service.
 */
interface ServiceCallback {
    fun onError(err: Int)

    fun onServiceConnect()
}
