package com.calvatro

import org.json.JSONObject

/**
 * Stub holder; its accessor always throws.
 */
class JsonResponseHolder {

    /**
     * Always throws NullPointerException, so no JSONObject is ever returned.
     */
    fun getJson(): JSONObject {
        throw NullPointerException()
    }
}
