/*
 * Represents one extracted entity and converts it to and from org.json objects. fromJson parses a
 * string and hands the result to fromJsonObject. Both return null instead of throwing when the
 * input is null, empty or malformed. toJson writes the same six keys back, so a parsed item
 * round-trips.
 */
package com.oplus.aiunit.schedule.result

import org.json.JSONException
import org.json.JSONObject

class ScheduleEntityItem {

    /**
     * 长度
     */
    var length: Int = 0

    /**
     * 偏移值
     */
    var offset: Int = 0

    /**
     * 时间表达式
     */
    var timex: String = ""

    /**
     * 实体类型
     */
    var type: String = ""

    /**
     * 结果值
     */
    var value: String = ""

    /**
     * 实体原始值
     */
    var valueOri: String = ""

    companion object {

        @JvmStatic
        fun fromJson(json: String?): ScheduleEntityItem? {
            // An empty string is rejected before any parsing is attempted.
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
        fun fromJsonObject(json: JSONObject?): ScheduleEntityItem? {
            if (json == null) {
                return null
            }

            // A missing or mistyped length, offset, timex, type or value aborts the parse with
            // null, so a partial item is never returned.
            return try {
                // value is read first so that it can serve as the fallback for value_ori below.
                val value = json.getString("value")
                val item = ScheduleEntityItem()
                item.length = json.getInt("length")
                item.offset = json.getInt("offset")
                item.timex = json.getString("timex")
                item.type = json.getString("type")
                item.value = value
                // A missing value_ori is not an error: it copies value. For example,
                // {"value":"3pm"} with no value_ori gives valueOri "3pm".
                item.valueOri = try {
                    json.getString("value_ori")
                } catch (e: JSONException) {
                    value
                }
                item
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * put returns the same JSONObject, so the result of the last put is the built object.
     */
    fun toJson(): JSONObject? {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("length", length)
            jsonObject.put("offset", offset)
            jsonObject.put("timex", timex)
            jsonObject.put("type", type)
            jsonObject.put("value", value)
            jsonObject.put("value_ori", valueOri)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Falls back to the text "null" if toJson fails.
     */
    override fun toString(): String = toJson()?.toString() ?: "null"

}
