/*
 * Collects string parameters and a value, then flattens them into the bundle that
 * BaseDetector.process merges into its call.
 */
package com.oplus.aiunit.nlp.slot

import android.os.Bundle
import com.oplus.aiunit.core.base.AiContext

/**
 * Input of an NLP unit: the text to process and the unit's custom parameters.
 */
open class SlotBase(val aiContext: AiContext) {
    /**
     * A repeated key overwrites the earlier value, and insertion order is kept.
     */
    private val customParams = LinkedHashMap<String, String>()

    var value: String = ""

    fun setCustomParam(key: String, value: String) {
        customParams[key] = value
    }

    /** The parameters and the value as the AI-unit service reads them. */
    fun toBundle(): Bundle = Bundle().apply {
        customParams.forEach { (key, value) -> putString(key, value) }
        // Written last, so a custom parameter stored under the value key is overridden by value.
        putString(KEY_VALUE, value)
    }

    companion object {
        const val KEY_VALUE = "ai::key::slot_value"
    }
}
