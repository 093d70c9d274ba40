/*
 * Pretty-prints the object with four spaces for each nesting level.
 */
package com.oplus.nearx.track.internal.utils

import org.json.JSONObject

/**
 * Indented text of a JSON object, for the log.
 */
object JsonFormatUtil {
    fun format(json: JSONObject): String = json.toString(4)
}
