/*
 * Declares chained error-code handlers: setNext links a successor, and handleErrorCode returns a
 * Boolean.
 */
package com.oplus.dmp.sdk.aiask

interface ErrorCodeHandler {
    fun setNext(next: ErrorCodeHandler): ErrorCodeHandler
    fun handleErrorCode(errorCode: Int): Boolean
}
