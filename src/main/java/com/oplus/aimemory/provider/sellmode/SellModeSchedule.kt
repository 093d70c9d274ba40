/*
 * A typed schedule entry with optional time and required content text.
 */
package com.oplus.aimemory.provider.sellmode

data class SellModeSchedule(
        var type: String,
        var time: String? = null,
        var content: String,
)
