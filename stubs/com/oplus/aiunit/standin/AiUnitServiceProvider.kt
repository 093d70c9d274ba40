// Stand-in for the device's AI-unit app behind com.oplus.aiunit (its provider com.oplus.aiunit.aiunit): answers the SDK's detect query and runs the "nlp_schedule" unit over the text it is given.
package com.oplus.aiunit.standin

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK calls `call(method = ai::key::method_call, arg = unit name, extras)`. The only unit here is the
 * schedule unit: it finds the dates written as yyyy-MM-dd in the text and answers each as a date timex
 * ("TimeX|2026-06-03|Date"), as one schedule item and as an entity at its place.
 */
class AiUnitServiceProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val unit = arg ?: extras?.getString("package::unit_name")
        return when (method) {
            "ai::value::get_detect_data" -> Bundle().apply {
                val held = unit == SCHEDULE_UNIT
                putBoolean("ai::key::detect_status", held)
                putBoolean("ai::key::detect_available", held)
            }
            "ai::value::process" -> Bundle().apply {
                if (unit == SCHEDULE_UNIT) {
                    putString("ai::key::json_result", schedule(extras?.getString("ai::key::slot_value").orEmpty()))
                } else {
                    putInt("package::error_code", ERROR_NO_UNIT)
                }
            }
            else -> null
        }
    }

    private fun schedule(text: String): String {
        val items = JSONArray()
        val entities = JSONArray()
        Regex("\\b\\d{4}-\\d{2}-\\d{2}\\b").findAll(text).forEach {
            val timex = "TimeX|${it.value}|Date"
            items.put(JSONObject().put("name", "date").put("source", it.value).put("timex", timex).put("value", it.value))
            entities.put(JSONObject().put("length", it.value.length).put("offset", it.range.first).put("timex", timex)
                .put("type", "DATE").put("value", it.value))
        }
        val schedule = if (items.length() > 0) JSONArray().put(items) else JSONArray()
        val processed = JSONObject().put("entities", entities).put("schedule", schedule).put("query", text)
        return JSONObject().put("processedResult", processed.toString()).toString()
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    private companion object {
        const val SCHEDULE_UNIT = "nlp_schedule"
        const val ERROR_NO_UNIT = -1
    }
}
