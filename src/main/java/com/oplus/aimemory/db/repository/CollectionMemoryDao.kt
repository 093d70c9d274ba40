/*
 * Mirrors the collection-label interface for collection-memory links, with the same three
 * delete-flag scopes. Reads come in several shapes: a plain id list, a PagingSource, a live count
 * as a Flow, and a list with a size argument.
 */
package com.oplus.aimemory.db.repository

import androidx.paging.PagingSource
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import kotlinx.coroutines.flow.Flow

/**
 * Collection to memory links (table `collection_memory_cross_ref`) as the repository offers them.
 */
interface CollectionMemoryDao {

    fun updateDeleteCollectionMemoryIds(
        collectionId: String,
        crossMemoryIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
    )

    /**
     * Like its label counterpart, this is the only delete update here that takes callFrom.
     */
    fun updateDeleteAllCrossMemoryIdByCollectionId(
        collectionIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
        callFrom: Int = 0,
    )

    fun updateDeleteAllCrossCollectionIdByMemoryId(
        memoryIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
    )

    /**
     * Returns a plain list, with no paging.
     */
    fun getMemoryIDByCollectionId(collectionId: String, isDelete: Boolean = false): List<String>

    /**
     * Pages MemoryCoreField rows for one collection, for use with Paging.
     */
    fun getMemoryCoreFieldsByCollectionId(collectionId: String, isDelete: Boolean = false): PagingSource<Int, MemoryCoreField>

    /**
     * Returns a Flow, so collectors keep getting counts instead of reading once.
     */
    fun observeMemoryCount(collectionId: String, isDelete: Boolean = false): Flow<Int>

    /**
     * The only read here with a size argument, memoryLimit, for callers that need a capped list
     * instead of paging.
     */
    fun getMemoryCoreFieldListByCollectionId(
        collectionId: String,
        memoryLimit: Int,
        isDelete: Boolean = false,
    ): List<MemoryCoreField>

    /**
     * Returns a list of link rows, which callers can use in place of their input.
     */
    fun batchInsertCollectionsMcrWithReplace(
        collectionsMcrList: List<CollectionMemoryCrossRef>,
        callFrom: Int = 0,
    ): List<CollectionMemoryCrossRef>
}
