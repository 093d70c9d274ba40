/*
 * Pairs one collection id with its memory cross-reference rows, using explicit JSON names.
 */
package com.oplus.aimemory.db.bean.collect

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef

/**
 * The cross-reference list defaults to a new empty mutable list.
 */
data class CollectionInfo(
    @SerializedName("collectionId")
    val collectionId: String,

    @SerializedName("collectionMemoryCrossRefs")
    val collectionMemoryCrossRefs: MutableList<CollectionMemoryCrossRef> = mutableListOf()
)
