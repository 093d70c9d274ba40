/*
 * Nested data holders for collection summaries, with no logic beyond data-class equality and
 * copying plus two custom string forms.
 */
package com.oplus.aimemory.db.bean.collect

class CollectionSummary {

    /**
     * A collection summary change between 2 versions
     */
    data class ChangeInfo(
        val totalCountBeforeLastUpdate: Int, // previous count
        val summaryUpdateTime: Long // previous update time
    )

    /**
     * Every field has a default, so ExtractInfoData() is valid; ID and name default to empty text
     * yet allow null, and needEraseAnimation is the only mutable field.
     */
    data class ExtractInfoData(
        val summaryData: SummaryData? = null,
        val collectionStatus: Int = 0,
        val collectionId: String? = "", // collections' ID
        val collectionName: String? = "", // collections' name
        var needEraseAnimation: Boolean = false,
        val needShowLatestTip: Boolean = false // does need guide latest tip
    )

    data class FlowQuery(
        val name: String,
        val state: Int,
        val collectionType: Int,
    ) {
        override fun toString(): String {
            return "FlowQuery(name='$name', state=$state, collectionType=$collectionType)"
        }
    }

    data class MemoryCountAroundTime(
        val countBefore: Int,
        val countAfter: Int)

    data class SummaryData(
        val summary: String = "",
        val edited: Boolean = false, // is edited
        val createdTime: Long = 0, // create time
    ) {
        /**
         * Wraps summary in single quotes, unlike the generated data-class string, so empty or
         * spaced text stays visible.
         */
        override fun toString(): String {
            return "SummaryData(summary='$summary', edited=$edited, createdTime=$createdTime)"
        }
    }
}
