/*
 * Declares collection reads and writes: single lookups by id or name, full, limited and paged
 * listings, delete-flag updates and batch replace-inserts. Reads default isDelete to false, while
 * batchUpdateDeleteCollectionByIds defaults it to true.
 */
package com.oplus.aimemory.db.repository

import androidx.paging.PagingSource
import com.oplus.aimemory.db.bean.collect.CollectionInfo
import com.oplus.aimemory.db.table.MemoryCollection
import kotlinx.coroutines.flow.Flow

/**
 * Collections (table `collections`) as the repository offers them.
 */
interface CollectionDao {

    /**
     * Non-suspending and returns the row directly, unlike getCollectionByName, which returns a
     * Flow.
     */
    fun getCollectionByNameWithoutFlow(collectionName: String, isDelete: Boolean = false): MemoryCollection?

    fun getCollectionById(collectionId: String, isDelete: Boolean = false): Flow<MemoryCollection?>

    fun getCollectionByName(collectionName: String, isDelete: Boolean = false): Flow<MemoryCollection?>

    /**
     * Here isDelete is nullable, unlike every other read in this interface, so callers may pass
     * null.
     */
    fun getAllCollectionInfo(isDelete: Boolean? = false): List<CollectionInfo>

    fun batchUpdateDeleteCollectionByIds(
        collectionIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
        callFrom: Int = 0,
    )

    /**
     * Suspending, and the result is nullable, so callers must handle a missing row.
     */
    suspend fun insertCollection(
        collectionName: String,
        collectionDescription: String = "",
        createType: Int = 0,
        status: Int = 0,
    ): MemoryCollection?

    fun getAllCollections(
        isDelete: Boolean,
        limit: Int,
        offset: Int,
        collectionTypes: List<Int> = emptyList(),
        isDesc: Boolean = true,
    ): List<MemoryCollection>

    /**
     * Paging overload taking only isDelete; the limit/offset overload above returns a plain list
     * instead.
     */
    fun getAllCollections(isDelete: Boolean = false): PagingSource<Int, MemoryCollection>

    /**
     * Returns a list of rows, which callers can use in place of their input.
     */
    fun batchInsertCollectionsWithReplace(
        memoryCollectionList: List<MemoryCollection>,
        callFrom: Int = 0,
    ): List<MemoryCollection>
}
