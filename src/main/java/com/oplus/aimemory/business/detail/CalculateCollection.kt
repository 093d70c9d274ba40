/*
 * Looks up the collection's name and asks MemoryScanWrapper to recalculate that manual collection,
 * passing forceReStart through as forceCalculate so the caller decides whether a calculation is
 * forced to start again.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.ResultCallback

internal fun MemoryCollectionDetailViewModel.calculateCollectionTask(
    collectionId: String,
    forceReStart: Boolean,
) {
    // Only the second element of the description pair is used as the name, and a null second
    // element becomes an empty string so the request always receives a non-null name.
    val collectionName = CollectionRepository.getCollectionDescPair(collectionId).second ?: ""
    val callback = object : ResultCallback<Boolean> {
        override fun onError(code: Int, msg: String?, extra: Any?) {
            AiMemoryLog.debugWithThrowable(
                "MemoryCollectionDetailViewModel",
                "calculateCollection error, code: $code, msg: $msg, extra: $extra"
            )
        }

        override fun onSuccess(data: Boolean?) {
            AiMemoryLog.debugWithThrowable("MemoryCollectionDetailViewModel", "calculateCollection success, data: $data")
        }
    }
    MemoryScanWrapper.requestCalculateManualCollection(
        collectionId,
        collectionName,
        forceCalculate = forceReStart
    )
}
