/*
 * Manages memory_collection rows and reads collection summaries, some from memory_collection and
 * some from collection_info. Most single-field updates address a collection by id, and soft
 * deletes set is_delete and stamp last_sync_time. Reads come back as lists, a nullable row, a Flow
 * that re-emits on table changes, or a PagingSource. runInTransaction lets callers group several
 * of these calls into one Room transaction.
 */
package com.oplus.aimemory.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oplus.aimemory.db.bean.collect.CollectionInfo
import com.oplus.aimemory.db.bean.collect.CollectionSummary.FlowQuery
import com.oplus.aimemory.db.table.MemoryCollection
import kotlinx.coroutines.flow.Flow

@Dao
/**
 * Room DAO for [MemoryCollection] summary and collection queries.
 */
interface MemoryCollectionDao {

    /**
     * Returns the row id of the stored collection. REPLACE drops a conflicting row first.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCollection(collection: MemoryCollection): Long

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceCollections(collectionsList: List<MemoryCollection>): List<Long>

    /**
     * updateTime is written as given, so the caller decides its unit.
     */
    @Query("UPDATE memory_collection SET update_time = :updateTime WHERE collection_id IN (:collectionIds)")
    fun updateTimes(collectionIds: List<String>, updateTime: Long)

    @Transaction
    @Query("SELECT collection_id FROM memory_collection")
    fun getCollectionIds(): List<String>

    @Transaction
    @Query("SELECT collection_id FROM memory_collection WHERE is_delete = 1")
    fun getDeletedCollectionIds(): List<String>

    @Transaction
    @Query("SELECT count(collection_id) FROM memory_collection")
    fun countCollections(): Int

    @Transaction
    @Query("SELECT count(collection_id) FROM memory_collection WHERE is_delete = 1")
    fun countDeletedCollections(): Int

    /**
     * count(is_upload) counts only rows with a non-NULL is_upload, so the result can be below
     * countCollections.
     */
    @Transaction
    @Query("SELECT count(is_upload) FROM memory_collection")
    fun countActiveCollections(): Int

    /**
     * Counts the same non-NULL is_upload values, restricted to rows with is_delete 1.
     */
    @Transaction
    @Query("SELECT count(is_upload) FROM memory_collection WHERE is_delete = 1")
    fun countPendingCollections(): Int

    /**
     * The aliases map create_time onto the update_time field of CollectionInfo. GROUP BY collapses
     * duplicate collection_id rows into one, and HAVING COUNT >= 1 holds for every group. Listed
     * collection types are excluded.
     */
    @Transaction
    @Query("SELECT collection_id AS collection_id, create_time AS update_time, collection_name AS collection_name, sentence AS sentence, key_info AS key_info FROM collection_info  WHERE is_delete = :isDelete AND collection_type NOT IN (:collectionTypes) GROUP BY collection_id HAVING COUNT(collection_id) >= 1")
    fun getCollectionInfos(
        isDelete: Boolean?,
        collectionTypes: List<Int>
    ): List<CollectionInfo>

    /**
     * Removes only rows that carry the fixed collection id and have is_delete 1.
     */
    @Transaction
    @Query("DELETE FROM memory_collection WHERE collection_id = '00000000-0000-0000-0000-000000000000' AND is_delete = 1")
    suspend fun clearAll()


    @Transaction
    @Query("UPDATE memory_collection SET extra = :extra WHERE collection_id = :collectionId")
    fun updateExtra(collectionId: String?, extra: String?)

    /**
     * Returns the number of updated rows. It is 0 when no collection has the id, so callers can
     * detect a missing row.
     */
    @Transaction
    @Query("UPDATE memory_collection SET change_info = :changeInfo WHERE collection_id = :collectionId")
    fun updateChangeInfo(collectionId: String?, changeInfo: String?): Int

    @Transaction
    @Query("UPDATE memory_collection SET result_request_id = :resultRequestId WHERE collection_id = :collectionId")
    fun updateResultRequestId(collectionId: String?, resultRequestId: String?)

    /**
     * Updates every collection linked through collection_memory to any of the memories, deleted
     * links included.
     */
    @Transaction
    @Query("UPDATE memory_collection SET update_time = :updateTime WHERE collection_id IN (SELECT collection_id FROM collection_memory WHERE memory_id IN (:memoryIds))")
    fun updateMemoryTimes(memoryIds: List<String>, updateTime: Long)

    /**
     * Emits null when the collection is missing or its is_delete differs, and emits again on every
     * change to memory_collection.
     */
    @Query("SELECT * FROM memory_collection WHERE collection_id = :collectionId AND is_delete = :isDelete")
    fun observeCollection(collectionId: String?, isDelete: Boolean): Flow<MemoryCollection?>

    @Transaction
    @Query("UPDATE memory_collection SET collection_type = :type WHERE collection_id = :collectionId")
    fun updateType(collectionId: String?, type: Int)

    @Transaction
    @Query("UPDATE memory_collection SET summary = :summary WHERE collection_id = :collectionId")
    fun updateSummary(collectionId: String?, summary: String?)

    /**
     * Returns null both when the row is missing and when its summary is NULL.
     */
    @Transaction
    @Query("SELECT summary FROM memory_collection WHERE collection_id = :collectionId")
    fun getDetail(collectionId: String?): String?

    @Transaction
    @Query("SELECT * FROM memory_collection WHERE collection_id = :collectionId")
    fun observeCollectionStatus(collectionId: String): Flow<FlowQuery>

    /**
     * Matches by collection_name and writes enter_session_id; the name itself is not changed.
     * Every collection with exactly that name is updated.
     */
    @Transaction
    @Query("UPDATE memory_collection SET enter_session_id = :enterSessionId WHERE collection_name = :collectionName")
    fun updateCollectionName(collectionName: String, enterSessionId: String)

    /**
     * Reads create_time from collection_info, and BETWEEN includes both timestamps.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM collection_info WHERE create_time BETWEEN :sinceTimestamp AND :untilTimestamp")
    fun countCollectionsBetween(sinceTimestamp: Long, untilTimestamp: Long): Int

    /**
     * GROUP_CONCAT skips NULL summaries and joins the rest with ", ". For example, summaries "A"
     * and "B" give "A, B". When no row matches, COALESCE yields an empty string instead of NULL.
     */
    @Transaction
    @Query("SELECT COALESCE(GROUP_CONCAT(summary, ', '), '') AS summary FROM memory_collection WHERE update_time BETWEEN :sinceTimestamp AND :untilTimestamp")
    fun summaryBetween(sinceTimestamp: Long, untilTimestamp: Long): String?

    @Transaction
    @Query("SELECT COUNT(*) FROM collection_info WHERE update_time BETWEEN :sinceTimestamp AND :untilTimestamp")
    fun countUpdatedBetween(sinceTimestamp: Long, untilTimestamp: Long): Int

    /**
     * Newest created comes first. limit 10 with offset 20 returns the 21st to 30th matches whose
     * type is not in the list.
     */
    @Transaction
    @Query("SELECT * FROM collection_info WHERE is_delete = :isDelete AND collection_type NOT IN (:collectionTypes) ORDER BY create_time DESC LIMIT :limit OFFSET :offset")
    fun getCollectionsPage(isDelete: Boolean, limit: Int, offset: Int, collectionTypes: List<Int>): List<MemoryCollection>

    /**
     * Pages the same way as getCollectionsPage but keeps only the listed types.
     */
    @Transaction
    @Query("SELECT * FROM collection_info WHERE is_delete = :isDelete AND collection_type IN (:collectionTypes) ORDER BY create_time DESC LIMIT :limit OFFSET :offset")
    fun getCollectionsPageTyped(isDelete: Boolean, limit: Int, offset: Int, collectionTypes: List<Int>): List<MemoryCollection>

    @Transaction
    @Query("SELECT * FROM memory_collection")
    fun getAllCollections(): List<MemoryCollection>

    /**
     * Oldest last_sync_time comes first, and the Flow re-emits on memory_collection changes.
     */
    @Transaction
    @Query("SELECT * FROM memory_collection WHERE is_delete = :isDelete AND collection_id IN (:collectionIds) AND collection_type IN (:collectionTypes) ORDER BY last_sync_time ASC")
    fun observeCollectionsByIds(isDelete: Boolean, collectionIds: List<String>, collectionTypes: List<Int>): Flow<List<MemoryCollection>>

    /**
     * pageIndex is zero-based. For example, pageLimit 20 and pageIndex 2 give offset 40, which is
     * the 41st to 60th matching rows.
     */
    @Transaction
    @Query("SELECT * FROM memory_collection  WHERE is_delete = :isDeleted AND state IN (:stateList) LIMIT :pageLimit OFFSET :pageLimit * :pageIndex")
    fun getCollectionsByState(
        isDeleted: Boolean,
        stateList: List<Int>,
        pageLimit: Int,
        pageIndex: Int
    ): List<MemoryCollection>

    @Transaction
    @Query("SELECT * FROM memory_collection  WHERE collection_id IN (:recordIds)")
    fun getCollectionsByRecordIds(recordIds: List<String>): List<MemoryCollection>

    @Transaction
    @Query("SELECT * FROM memory_collection  WHERE collection_id IN (:sysRecordIds)")
    fun getCollectionsBySysIds(sysRecordIds: List<String>): List<MemoryCollection>

    /**
     * This is a hard delete, unlike removeCollectionsByIds, which keeps the rows with is_delete 1
     * and a fresh last_sync_time.
     */
    @Transaction
    @Query("DELETE FROM memory_collection where collection_id IN (:collectionIds)")
    fun deleteCollectionsByIds(collectionIds: List<String>)

    @Transaction
    @Query("UPDATE memory_collection SET is_delete = 1, last_sync_time=strftime('%s','now') WHERE collection_id IN (:collectionIds)")
    fun removeCollectionsByIds(collectionIds: List<String>)

    /**
     * Also sets state 5. With isDelete false the row stays live but still changes state.
     */
    @Query("UPDATE memory_collection SET is_delete = :isDelete, delete_type = :deleteType, state = 5,last_sync_time=strftime('%s','now') WHERE collection_id IN (:collectionIds)")
    fun deleteCollectionsWithType(collectionIds: List<String>, deleteType: Int, isDelete: Boolean)

    @Transaction
    @Query("SELECT * FROM memory_collection where collection_id = :collectionId")
    fun getCollectionById(collectionId: String?): MemoryCollection?

    @Transaction
    @Query("SELECT * FROM collection_info WHERE collection_name LIKE '%' || :collectionName || '%' AND is_delete=:isDelete ")
    fun getCollectionByName(collectionName: String?, isDelete: Boolean): MemoryCollection?

    @Transaction
    @Query("SELECT * FROM memory_collection WHERE collection_name = :collectionName AND is_delete = :isDelete")
    fun observeCollectionByName(collectionName: String, isDelete: Boolean = false): Flow<MemoryCollection?>

    /**
     * Returns null when the id is missing or is_delete does not match.
     */
    @Transaction
    @Query("SELECT * FROM memory_collection WHERE collection_id = :collectionId AND is_delete = :isDelete")
    fun getCollection(collectionId: String?, isDelete: Boolean): MemoryCollection?

    @Transaction
    @Query("UPDATE memory_collection SET collection_name = :collectionTitle, update_time=:updateTime WHERE collection_id = :collectionId")
    fun updateCollectionTitle(collectionId: String, collectionTitle: String, updateTime: Long = System.currentTimeMillis())

    @Transaction
    @Query("UPDATE memory_collection SET collection_desc = :collectionDescription, old_desc = :oldDesc WHERE collection_id IN (:collectionId)")
    fun updateDescription(collectionId: String?, oldDesc: String?, collectionDescription: String?)

    @Transaction
    @Query("UPDATE memory_collection SET state = :state WHERE collection_id IN (:collectionId)")
    fun updateState(collectionId: String?, state: Int)

    @Transaction
    @Update
    fun updateCollections(collectionsList: MutableList<MemoryCollection?>?)

    /**
     * Room invalidates the source when memory_collection changes, so the pager reloads.
     */
    @Transaction
    @Query("SELECT * FROM memory_collection WHERE is_delete = :isDelete AND collection_type NOT IN (:collectionTypes) ORDER BY create_time DESC")
    fun getCollectionsPagingSource(isDelete: Boolean, collectionTypes: List<Int>): PagingSource<Int, MemoryCollection>

    @Transaction
    @Query("DELETE FROM memory_collection")
    fun removeAll()

    /**
     * Room wraps this default method in a transaction. Every DAO call made by func commits
     * together, and an exception from func rolls them all back and propagates to the caller.
     */
    @Transaction
    fun <T> runInTransaction(func: () -> T): T {
        return func()
    }
}
