/*
 * Streams the view model's summary text one more character at a time. Every 33 ms it publishes a
 * growing prefix as extract info and records the collection id as pending. Once the prefix covers
 * the whole text, publishing pauses but the loop keeps waiting for more text.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.db.bean.collect.CollectionSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class StartFlowSummerAction(
    private val startIndex: Int,
    private val model: MemoryCollectionDetailViewModel,
    private val collectionId: String?,
) {
    suspend fun CoroutineScope.invoke() {
        var mutableIndex = startIndex
        // The loop never ends by itself; only cancelling the calling coroutine stops it, and that
        // cancellation takes effect at delay.
        while (true) {
            //这里需要对summary的原始数据进行裁剪
            val summaryContent = model.summaryFlowData.summaryContent
            // Example: with text "abc" and startIndex 1, it publishes "a", "ab", "abc", then waits
            // once the index reaches 4.
            if (mutableIndex <= summaryContent.length) {
                val subStartIndex = summaryContent.substring(0, mutableIndex)
                val summaryData = CollectionSummary.SummaryData(subStartIndex, false, 0L)
                model.publishExtractInfo(
                    CollectionSummary.ExtractInfoData(
                        summaryData,
                        99,
                        collectionId,
                        model.collectionTitle,
                        false,
                        true
                    )
                )
                // A null collection id is recorded as an empty string.
                MemoryCollectionDetailViewModel.pendingCollectionIds.add(collectionId ?: "")
                mutableIndex++
            }
            delay(33)
        }
    }
}
