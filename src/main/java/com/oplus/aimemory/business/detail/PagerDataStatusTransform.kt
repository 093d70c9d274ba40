package com.oplus.aimemory.business.detail

import androidx.paging.PagingData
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
