/*
 * Maintains the collection_memory links between collections and memories and reads memories
 * through them. The join queries pull a fixed set of memory columns plus the link's last_sync_time
 * into MemoryCoreField, newest first, as a list, a Flow or a PagingSource. The Flow and
 * PagingSource forms re-query when the tables they read change. Removal is either soft, setting
 * is_delete, state and last_sync_time, or hard through DELETE. clearAll purges only rows marked
 * deleted whose last_sync_time is still 0.
 */
package com.oplus.aimemory.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.collect.CollectionSummary.MemoryCountAroundTime
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import kotlinx.coroutines.flow.Flow

@Dao

/**
 * Room DAO for memory-collection cross references.
 */
interface CollectionMemoryDao {
    @Transaction
    @Query("SELECT memory.memory_id,memory.create_time, memory.state, memory.memory_concise,memory.feedback_status,memory.memory_type, memory.scene_label, memory.memory_digest, memory.isSensitive, collection_memory.last_sync_time \n" +
            "FROM memory \n" +
            "INNER JOIN collection_memory \n" +
            "ON memory.memory_id = collection_memory.memory_id \n" +
            "WHERE collection_memory.collection_id = :collectionId AND collection_memory.is_delete = :isDelete\n" +
            "ORDER BY collection_memory.last_sync_time DESC LIMIT :limit")
    /**
     * Only collection_memory.last_sync_time orders the result and there is no offset. So limit 30
     * always returns the 30 most recently synced links of the collection.
     */
    fun getMemoriesPage(
        collectionId: String,
        limit: Int,
        isDelete: Boolean
    ): List<MemoryCoreField>

    /**
     * The subquery narrows the links to one collection before the joins. A memory with three
     * labels yields three joined rows, which is why every count uses DISTINCT. dh_label_count
     * counts distinct labels whose type starts with "c.dh.", and location_count counts distinct
     * memories with a non-NULL location. The WHERE keeps memories created strictly after timestamp
     * and excludes memory_type 5. A link whose memory row is missing has a NULL create_time and
     * drops out.
     */
    @Transaction
    @Query("SELECT :collectionId AS collection_id," +
        " COUNT(DISTINCT cm.memory_id) AS memory_count," +
        " COUNT(DISTINCT CASE WHEN L1.label_type LIKE 'c.dh.%' THEN L1.label_id END) AS dh_label_count," +
        " COUNT(DISTINCT CASE WHEN memory.location IS NOT NULL THEN cm.memory_id END) AS location_count" +
        " FROM (SELECT memory_id FROM collection_memory  WHERE collection_id = :collectionId) cm" +
        " LEFT JOIN memory_label  L1 ON cm.memory_id = L1.memory_id "+
        " LEFT JOIN memory ON cm.memory_id = memory.memory_id"+
        " WHERE memory.create_time > :timestamp AND memory.memory_type != 5")
    fun getMemoryCountAroundTime(collectionId: String, timestamp: Long): MemoryCountAroundTime

    @Transaction
    @Query("SELECT memory.memory_id,memory.create_time, memory.state, memory.memory_concise,memory.feedback_status,memory.memory_type, memory.scene_label, memory.memory_digest, memory.isSensitive, collection_memory.last_sync_time \n" +
            "FROM memory \n" +
            "INNER JOIN collection_memory \n" +
            "ON memory.memory_id = collection_memory.memory_id \n" +
            "WHERE collection_memory.collection_id = :collectionId AND collection_memory.is_delete = :isDelete\n" +
            "ORDER BY collection_memory.last_sync_time DESC LIMIT :limit")
    /**
     * Runs the same query as getMemoriesPage but as a Flow, which emits again whenever memory or
     * collection_memory changes.
     */
    fun observeMemoriesPage(
        collectionId: String,
        limit: Int,
        isDelete: Boolean
    ): Flow<List<MemoryCoreField>>

    /**
     * The parameter checks sit inside the WHERE clause. Rows are deleted only when deleteType is 0
     * and isDelete is false; otherwise the statement matches nothing. Links whose last_sync_time
     * is 0 are left in place as well.
     */
    @Transaction
    @Query("DELETE FROM collection_memory  WHERE collection_id = :collectionId AND memory_id IN (:memoryIds) AND last_sync_time != 0 AND :deleteType = 0 AND :isDelete = 0")
    fun deleteMemoriesFromCollection(collectionId: String, memoryIds: List<String>, deleteType: Int, isDelete: Boolean)

    /**
     * Marks the links deleted without touching state or last_sync_time, unlike
     * deleteMemoryCollectionRefs.
     */
    @Transaction
    @Query("UPDATE collection_memory SET is_delete = 1 WHERE collection_id = :collectionId AND memory_id IN (:memoryIds)")
    fun deleteMemoriesFromCollectionCompletely(collectionId: String, memoryIds: List<String>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCrossRefs(crossRefs: List<CollectionMemoryCrossRef>)

    @Transaction
    @Query("SELECT * FROM collection_memory  WHERE collection_id IN (:recordIds)")
    fun getCrossRefsByRecordIds(recordIds: List<String>): List<CollectionMemoryCrossRef>

    @Transaction
    @Update
    fun updateCrossRefs(crossRefs: List<CollectionMemoryCrossRef>)

    @Transaction
    @Query("SELECT collection_id FROM collection_memory")
    fun getCollectionIds(): List<String>

    @Transaction
    @Query("SELECT collection_id FROM collection_memory  WHERE is_delete = 1")
    fun getDeletedCollectionIds(): List<String>

    @Transaction
    @Query("SELECT count(collection_id) FROM collection_memory ")
    fun countCollections(): Int

    @Transaction
    @Query("SELECT count(collection_id) FROM collection_memory  WHERE is_delete = 1")
    fun countDeletedCollections(): Int

    /**
     * Counts every link row with a non-NULL memory_id, deleted links included.
     */
    @Transaction
    @Query("SELECT count(memory_id) FROM collection_memory ")
    fun countActiveCollections(): Int

    /**
     * Any nonzero is_pending value counts.
     */
    @Transaction
    @Query("SELECT count(memory_id) FROM collection_memory  WHERE is_pending != 0")
    fun countPendingCollections(): Int

    @Transaction
    @Query("SELECT * FROM collection_memory  WHERE is_delete =:isDelete ORDER BY last_sync_time ASC LIMIT :limit OFFSET :offset")
    fun getCrossRefsPage(isDelete: Boolean, limit: Int, offset: Int): List<CollectionMemoryCrossRef>

    @Transaction
    @Query("SELECT * FROM collection_memory")
    fun getAllCrossRefs(): List<CollectionMemoryCrossRef>

    /**
     * Returns the collection_id of live links in state 5. Links reach this state through the
     * delete-with-type updates when isDelete is false.
     */
    @Transaction
    @Query("SELECT collection_id FROM collection_memory  WHERE is_delete = 0 AND state = 5")
    fun getCrossRefIds(): List<String>

    @Transaction
    @Query("SELECT memory.memory_id,memory.create_time, memory.state, memory.memory_concise,memory.feedback_status,memory.memory_type, memory.scene_label, memory.memory_digest, memory.isSensitive, collection_memory.last_sync_time \n" +
            "FROM memory \n" +
            "INNER JOIN collection_memory \n" +
            "ON memory.memory_id = collection_memory.memory_id \n" +
            "WHERE collection_memory.collection_id = :collectionId AND collection_memory.is_delete = :isDelete\n" +
            "ORDER BY collection_memory.last_sync_time DESC")
    /**
     * Uses the same ordering as getMemoriesPage without a limit. The Paging library loads it page
     * by page, and Room invalidates the source when either table changes.
     */
    fun getMemoriesPagingSource(collectionId: String, isDelete: Boolean): PagingSource<Int, MemoryCoreField>

    @Transaction
    @Query("SELECT COUNT(memory_id) FROM collection_memory  WHERE collection_id = :collectionId AND is_delete = :isDelete")
    fun observeMemoryCount(collectionId: String, isDelete: Boolean): Flow<Int>

    @Transaction
    @Query("SELECT * FROM collection_memory  WHERE collection_id IN (:sysRecordIds)")
    fun getCrossRefsBySysRecordIds(sysRecordIds: List<String>): List<CollectionMemoryCrossRef>

    /**
     * Applies to every link of the given memories across all collections, and stamps
     * last_sync_time with the current Unix time in seconds.
     */
    @Transaction
    @Query("UPDATE collection_memory SET is_delete = :isDelete, delete_type = :deleteType, state = 5,last_sync_time=strftime('%s','now') WHERE memory_id IN (:memoryIds)")
    fun deleteMemoryCollectionRefs(
        memoryIds: List<String>,
        deleteType: Int,
        isDelete: Boolean
    )

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCrossRefs(collectionsList: List<CollectionMemoryCrossRef>)

    /**
     * Setting last_sync_time to -1 keeps these rows out of clearAll, which purges only rows at 0.
     */
    @Query("UPDATE collection_memory SET is_delete=1, last_sync_time=-1,state = 5 WHERE memory_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)

    /**
     * Rows come from the memory table, so ids with no memory row are skipped. For example, with
     * memoryIds [a, b] and only a present in memory, one link is written. On conflict, REPLACE
     * resets the link to is_pending 0, is_delete 0 and state 0, and columns not listed take their
     * defaults.
     */
    @Transaction
    @Query("INSERT OR REPLACE INTO collection_memory (collection_id, memory_id, is_pending, last_sync_time, is_delete, state) SELECT :collectionId, memory_id, 0, strftime('%s','now'), 0, 0 FROM memory WHERE memory_id IN (:memoryIds)")
    fun addMemoriesToCollection(collectionId: String, memoryIds: List<String>)

    @Transaction
    @Query("SELECT memory_id from collection_memory")
    fun getAllMemoryIds(): List<String>

    /**
     * Paired with removeCollections: this query handles links with a nonzero last_sync_time, and
     * the other handles links still at 0. Both move the links to the same fixed collection id, set
     * state 0 and is_delete 1, and stamp the current time.
     */
    @Query("UPDATE collection_memory SET collection_id = '00000000-0000-0000-0000-000000000000', state = 0, is_delete = 1, last_sync_time=strftime('%s','now') WHERE collection_id IN (:collectionIds) AND last_sync_time != 0")
    fun deleteByCollectionIds(collectionIds: List<String>)

    @Query("UPDATE collection_memory SET collection_id = '00000000-0000-0000-0000-000000000000', state = 0, is_delete = 1, last_sync_time=strftime('%s','now')  WHERE collection_id IN (:collectionIds)  AND last_sync_time = 0")
    fun removeCollections(collectionIds: List<String>)

    @Query("DELETE FROM collection_memory_cross_ref WHERE sys_record_id IN (:sysRecordIds)")
    fun removeCrossRefsBySysRecordIds(sysRecordIds: List<String>)

    /**
     * Unlike clearAll, this empties the whole table.
     */
    @Transaction
    @Query("DELETE FROM collection_memory")
    fun removeAll()

    @Transaction
    @Query("DELETE FROM collection_memory WHERE is_delete = 1 AND last_sync_time = 0")
    suspend fun clearAll()

    @Query("UPDATE collection_memory SET is_delete = :isDelete, delete_type = :deleteType, state = 5, last_sync_time=strftime('%s','now') WHERE collection_id IN (:collectionIds)")
    fun deleteCollections(collectionIds: List<String>, deleteType: Int, isDelete: Boolean)

    /**
     * Returns only links whose is_pending is 0.
     */
    @Query("SELECT memory_id FROM collection_memory  WHERE is_pending = 0 AND collection_id = :collectionId AND is_delete = :isDelete")
    fun getMemoryIdsInCollection(collectionId: String, isDelete: Boolean): List<String>
}
