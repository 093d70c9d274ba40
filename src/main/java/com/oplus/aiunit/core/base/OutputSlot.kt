/*
 * Holds the last JSON string written by a detector's process call; it stays null until one is
 * stored.
 */
package com.oplus.aiunit.core.base

/**
 * Output of one AI-unit run: the JSON the unit answered with.
 */
open class OutputSlot(val aiContext: AiContext) {
    private var jsonResult: String? = null

    open fun getJsonResult(): String? = jsonResult

    fun setJsonResult(json: String?) {
        jsonResult = json
    }
}
