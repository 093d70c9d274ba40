/*
 * Mutable flags for one request's outcome; reset puts all three back to their initial values.
 */
package com.calvatro

class RequestState {
    var isFailed = false
    var isCancelled = false
    var errorMessage: String? = null

    fun reset() {
        isFailed = false
        isCancelled = false
        errorMessage = null
    }
}
