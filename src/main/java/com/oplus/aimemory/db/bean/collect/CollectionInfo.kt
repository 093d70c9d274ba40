package com.oplus.aimemory.db.bean.collect

import com.calvatro.c82
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef

/**
 * Each instance gets its own empty mutable cross-ref list unless one is passed.
 */
data class CollectionInfo(
    @c82("collectionId")
    val collectionId: String,

    @c82("collectionMemoryCrossRefs")
    val collectionMemoryCrossRefs: MutableList<CollectionMemoryCrossRef> = mutableListOf()
)
