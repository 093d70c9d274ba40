package com.oplus.aimemory.business.detail

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import com.oplus.aimemory.base.model.AnalyseStatus
import com.oplus.aimemory.db.bean.MemoryCoreField

internal class PagerDataStatusTransform() {
    fun transform(data: PagingData<MemoryCoreField>, status: AnalyseStatus): PagingData<MemoryCoreField> {
        // Any status other than AnalyseSuccess hides all pages by emitting an empty PagingData.
        if (status !is AnalyseStatus.AnalyseSuccess) {
            return PagingData.from(emptyList())
        } else {
            return data
        }
    }
}

/**
 * Pairs each PagingData with the latest analysis status through PagerDataStatusTransform, so the
 * list shows memories only once the analysis succeeded.
 */
internal fun Flow<PagingData<MemoryCoreField>>.pagingWithStatus(
    statusFlow: Flow<AnalyseStatus>
): Flow<PagingData<MemoryCoreField>> {
    val transform = PagerDataStatusTransform()
    return combine(this, statusFlow) { data, status -> transform.transform(data, status) }
}
