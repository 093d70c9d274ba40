/*
 * Subclass callbacks, invoked from AsyncCloudAbility's IO coroutine.
 */
package com.oplus.aimemory.foundation.aibase

interface CloudEventHandler {
    fun handleEvent(event: String, result: String): RequestIdentifiable?
    fun onError(code: Int, msg: String, extra: Any? = null)
}
