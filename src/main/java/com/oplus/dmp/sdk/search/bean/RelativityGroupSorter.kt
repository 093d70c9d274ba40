/*
 * Sorter that stores a main relativity sorter and Int-keyed sub-sorters together as one JSON
 * string in its field.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep
import com.oplus.dmp.sdk.common.utils.GsonHelper

@Keep
class RelativityGroupSorter(mainSorter: RelativitySorter, subSorterMap: Map<Int, Sorter?>) : Sorter() {
    /**
     * The JSON is built once, at construction, so later changes to the passed map are not
     * reflected.
     */
    val field: String = GsonHelper.toJson(
        mapOf(
            "mainSorter" to mainSorter,
            "subSorters" to subSorterMap
        )
    )

    companion object {
        const val LESS_THAN_RELATIVITY = 0
        const val EQUAL_TO_RELATIVITY = 1
        const val GREATER_THAN_RELATIVITY = 2
    }
}
