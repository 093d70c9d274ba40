/*
 * Stores rerank records that pair an origin memory with an associated one. The single-id deletes
 * match either side of a pair, while the existence and fetch queries match one direction only, so
 * (a, b) and (b, a) are separate records. replaceReranks runs its delete and insert in one
 * transaction.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.table.MemoryAssociationRerank

@Dao
/**
 * Room DAO for rerank-derived memory association records.
 */
interface MemoryAssociationRerankDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReranks(memoryAssociationReranks: List<MemoryAssociationRerank>): List<Long>

    /**
     * Removes every pair in which the memory appears as origin or as association.
     */
    @Transaction
    @Query("DELETE FROM memory_association_rerank WHERE origin_id = :memoryId OR association_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    @Transaction
    @Query("DELETE FROM memory_association_rerank WHERE origin_id IN (:memoryIds) OR association_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)

    /**
     * Direction matters: hasRerank(a, b) is false when only (b, a) is stored.
     */
    @Transaction
    @Query("SELECT EXISTS(SELECT 1 FROM memory_association_rerank WHERE origin_id = :memoryId1 AND association_id = :memoryId2 LIMIT 1)")
    fun hasRerank(memoryId1: String, memoryId2: String): Boolean

    @Transaction
    @Query("SELECT * FROM memory_association_rerank WHERE origin_id = :memoryId1 AND association_id = :memoryId2")
    fun getReranks(memoryId1: String, memoryId2: String): List<MemoryAssociationRerank>

    // 删除关联及包含该关联的 rerank
    @Transaction
    @Query("DELETE FROM memory_association_rerank WHERE ((origin_id IN (:memoryId1s) AND association_id IN (:memoryId2s)) OR update_id IN (:memoryIds)) AND is_delete = 1")
    fun deleteReranksByPairs(
        memoryId1s: List<String>,
        memoryId2s: List<String>,
        memoryIds: List<String>
    )

    /**
     * Replace all rerank records for the given IDs.
     */
    @Transaction
    fun replaceReranks(memoryIds: List<String>, memoryAssociationReranks: List<MemoryAssociationRerank>) {
        // The delete covers both sides, so memoryIds [a] also drops (x, a) pairs before the new
        // list goes in.
        deleteByMemoryIds(memoryIds)
        // 再插入新的
        insertReranks(memoryAssociationReranks)
    }

}
