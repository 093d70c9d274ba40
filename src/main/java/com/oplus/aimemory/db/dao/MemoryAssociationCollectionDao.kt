/*
 * Keeps memory_association_collection rows that link memories to collections. It offers reads by
 * memory id, blocking inserts and deletes, and an atomic replace. replaceAssociations runs the
 * delete and then the insert inside one Room transaction. Readers therefore never see the memory
 * ids without rows, and a failing insert rolls the delete back.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import kotlinx.coroutines.flow.Flow

@Dao
interface MemoryAssociationCollectionDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAssociation(memoryAssociationCollections: MemoryAssociationCollection): Long

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAssociationList(memoryAssociationCollection: List<MemoryAssociationCollection>): List<Long>

    /**
     * Used by replaceAssociations, where it runs after the delete.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAssociations(memoryAssociationCollections: List<MemoryAssociationCollection>)


    @Transaction
    @Query("SELECT * FROM memory_association_collection WHERE memory_id = :memoryId")
    fun getByMemoryId(memoryId: String): List<MemoryAssociationCollection>

    @Transaction
    @Query("SELECT * FROM memory_association_collection WHERE memory_id IN (:memoryIds)")
    fun getByMemoryIds(memoryIds: List<String>): List<MemoryAssociationCollection>

    @Transaction
    @Query("DELETE FROM memory_association_collection WHERE memory_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    @Transaction
    @Query("DELETE FROM memory_association_collection WHERE memory_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)

    @Transaction
    @Query("SELECT * FROM memory_association_collection")
    fun getAllAssociations(): List<MemoryAssociationCollection>

    /**
     * Deletes the associations of [memoryIds], then inserts the given associations.
     */
    @Transaction
    fun replaceAssociations(memoryAssociationCollections: List<MemoryAssociationCollection>, memoryIds: List<String>) {
        // The delete must come first. In the reverse order it would erase any newly inserted row
        // whose memory_id is in memoryIds.
        deleteByMemoryIds(memoryIds)
        insertAssociations(memoryAssociationCollections)
    }

    @Transaction
    @Query("SELECT * FROM memory_association_collection WHERE memory_id = :memoryId")
    fun getCollectionsForMemory(memoryId: String): List<MemoryAssociationCollection>

    /**
     * Room emits again on each change to memory_association_collection.
     */
    @Transaction
    @Query("SELECT collection_id FROM memory_association_collection WHERE memory_id = :memoryId")
    fun observeCollectionIds(memoryId: String): Flow<String>
}
