/*
 * Wraps one parsed JSON object so that missing keys read as defaults instead of throwing.
 */
package com.oplus.nearx.track.internal.common

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads fields of a server's JSON answer; a missing field or an answer that is no JSON object
 * reads as 0 or "".
 */
class JSONParser private constructor(private val json: JSONObject) {

    fun getLong(key: String): Long = json.optLong(key)

    fun getInt(key: String): Int = json.optInt(key)

    fun getString(key: String): String = json.optString(key)

    companion object {
        fun parse(text: String?): JSONParser = try {
            // Null or malformed text throws JSONException here and yields an empty object, so
            // every getter returns its default.
            JSONParser(JSONObject(text ?: ""))
        } catch (e: JSONException) {
            JSONParser(JSONObject())
        }
    }
}
