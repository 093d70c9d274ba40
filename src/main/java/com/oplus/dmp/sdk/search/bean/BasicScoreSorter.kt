/*
 * Declares a sorter with descending order by default and a score field-name constant.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
class BasicScoreSorter : Sorter() {
    private val field = "__unused__"

    companion object {
        const val SCORE_FIELD_NAME = "score"
    }
}
