/*
 * Turns each collection summary emitted by the source flow into a CollectionDetailModel for the
 * detail screen, combining the summary's name, state and type with a freshly read memory count and
 * the analysis status derived from them.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.base.model.AnalyseStatus
import com.oplus.aimemory.base.model.CollectionDetailModel
import com.oplus.aimemory.db.bean.collect.CollectionSummary
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal fun MemoryCollectionDetailViewModel.mapCollectionDetail(
    source: Flow<CollectionSummary.FlowQuery>,
    collectionId: String,
): Flow<CollectionDetailModel> {
    return source.map {
        // first() takes one snapshot of the count each time the source emits, so a count change
        // alone does not produce a new model until the summary flow emits again.
        val memoryCount = CollectionRepository.observeMemoryCount(collectionId).first()
        AiMemoryLog.debugWithThrowable(
            "MemoryCollectionDetailViewModel",
            "fetchCollection count: $memoryCount, collection: $collectionId"
        )
        val status = toAnalysisStatus(memoryCount, it.state, collectionId)
        // The count is hidden as 0 unless analysis succeeded, for example a count of 12 with a
        // non-success status shows 0; types 3 or 4 set isAutoCreate, type 5 sets isRecommend.
        CollectionDetailModel(
            title = it.name,
            count = if (status is AnalyseStatus.AnalyseSuccess) memoryCount else 0,
            status = status,
            isAutoCreate = it.collectionType == 4 ||
                    it.collectionType == 3,
            isRecommend = it.collectionType == 5,
        )
    }
}
