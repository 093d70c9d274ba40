/*
 * Represents one schedule field as a name, a source, an optional timex and a value, with JSON
 * conversion in both directions. Parsing returns null for null, empty or malformed input. toJson
 * writes timex only when it is set.
 */
package com.oplus.aiunit.schedule.result

import org.json.JSONException
import org.json.JSONObject

class ScheduleItem {

    var name: String = ""
    var source: String = ""
    var timex: String? = null
    var value: String = ""

    companion object {

        @JvmStatic
        fun fromJson(json: String?): ScheduleItem? {
            if (json == null || json.isEmpty()) {
                return null
            }
            return try {
                val jsonObject = JSONObject(json)
                fromJsonObject(jsonObject)
            } catch (e: JSONException) {
                null
            }
        }

        @JvmStatic
        fun fromJsonObject(json: JSONObject?): ScheduleItem? {
            if (json == null) {
                return null
            }
            try {
                val item = ScheduleItem()
                item.name = json.getString("name")
                item.source = json.getString("source")
                // Only timex is optional. When it is missing it stays null instead of failing the
                // parse.
                item.timex = try {
                    json.getString("timex")
                } catch (e: JSONException) {
                    null
                }
                item.value = json.getString("value")
                return item
            } catch (e: JSONException) {

            }
            // Reached only when a required key is missing or mistyped, after the empty catch has
            // dropped the error.
            return null
        }
    }


    fun toJson(): JSONObject? {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("name", name)
            jsonObject.put("source", source)
            // Leaving out a null timex keeps the key absent, so fromJsonObject reads it back as
            // null.
            if (timex != null) {
                jsonObject.put("timex", timex)
            }
            jsonObject.put("value", value)
        } catch (e: JSONException) {
            null
        }
    }

    override fun toString(): String = toJson()?.toString() ?: "null"
}
