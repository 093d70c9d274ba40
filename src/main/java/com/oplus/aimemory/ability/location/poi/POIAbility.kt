/*
 * Sends a POI keyword request over HTTP. Each call to execute builds a new client around the
 * stored context and callback. It posts the request as JSON under "method_request_poi" and keeps
 * that client in a field.
 */
package com.oplus.aimemory.ability.location.poi

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClientImplHttp

class POIAbility(private val context: Context,
                 private val callback: MemoryCallback) {

    private var client: MemoryClientImplHttp? = null


    fun execute(params: Any?): Any? {
        AiMemoryLog.debug("OcrAbility", "start POI")

        // Built on every call, even for null or mismatched params, and it replaces any previously
        // kept client.
        val client = MemoryClientImplHttp(context, callback)

        when (params) {
            null -> AiMemoryLog.error("IAbility", "params is null")
            is POIRequest -> {
                client.process("POST", params.toJson(),
                    "method_request_poi", null)
            }
            else -> AiMemoryLog.warn("IAbility",
                "params is not match ,expected: "+ POIRequest::class.java.name+" actual:"+params.javaClass)
        }

        this.client = client

        // Always null, so callers get nothing back through the return value.
        return null
    }


}
