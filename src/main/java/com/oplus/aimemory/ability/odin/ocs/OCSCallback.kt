/*
 * Receives the combined per-chunk upload results, or an error code and message.
 */
package com.oplus.aimemory.ability.odin.ocs

interface OCSCallback {
    fun onResult(result: Map<String, OCSResult>)
    fun onError(code: Int, errMsg: String)
}
