/*
 * Pairs a schedule entry's text with an Int type; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.oplus.aimemory.base.model

import androidx.annotation.Keep

/**
 * 日程
 */
@Keep
data class ScheduleBean(val text: String, val type: Int) {
    companion object {
        /**
         * 日程
         */
        const val TYPE = 5
    }
}
