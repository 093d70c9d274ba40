/*
 * Keeps the collection_label links between collections and labels, together with their sync
 * columns is_delete, delete_type, state and last_sync_time. Most deletion is soft: the update
 * queries set is_delete and state and stamp last_sync_time, and rows leave the table only through
 * the DELETE queries. Reads return ids, counts, pages sorted by last_sync_time, or a PagingSource
 * of label ids.
 */
package com.oplus.aimemory.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oplus.aimemory.db.table.CollectionLabelCrossRef

@Dao
interface CollectionLabelDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCrossRefs(crossRefs: List<CollectionLabelCrossRef>)

    @Transaction
    @Query("SELECT * FROM collection_label WHERE collection_id IN (:recordIds) ")
    fun getCrossRefsByRecordIds(recordIds: List<String>): List<CollectionLabelCrossRef>

    @Transaction
    @Update
    fun updateCrossRefs(crossRefs: List<CollectionLabelCrossRef>)

    @Transaction
    @Query("SELECT collection_id FROM collection_label")
    fun getCollectionIds(): List<String>

    @Transaction
    @Query("SELECT collection_id FROM collection_label  WHERE is_delete = 1")
    fun getDeletedCollectionIds(): List<String>

    @Transaction
    @Query("SELECT count(collection_id) FROM collection_label ")
    fun countCollections(): Int

    @Transaction
    @Query("SELECT count(collection_id) FROM collection_label  WHERE is_delete = 1")
    fun countDeletedCollections(): Int

    /**
     * count(is_upload) counts only rows whose is_upload is not NULL, so the result can be lower
     * than countCollections.
     */
    @Transaction
    @Query("SELECT count(is_upload) FROM collection_label")
    fun countLabelLinks(): Int

    @Transaction
    @Query("SELECT count(is_upload) FROM collection_label WHERE is_delete =1")
    fun countDeletedLabelLinks(): Int

    /**
     * Oldest last_sync_time comes first. With limit 20 and offset 40 the query returns the 41st to
     * 60th matching rows.
     */
    @Transaction
    @Query("SELECT * FROM collection_label  WHERE is_delete =:isDelete ORDER BY last_sync_time ASC LIMIT :limit OFFSET :offset")
    fun getCrossRefsPage(isDelete: Boolean, limit: Int, offset: Int): List<CollectionLabelCrossRef>

    @Transaction
    @Query("SELECT * FROM collection_label")
    fun getAllCrossRefs(): List<CollectionLabelCrossRef>

    /**
     * Rows enter this set through the delete updates below when they are called with isDelete
     * false: those updates set state to 5 and leave is_delete at 0.
     */
    @Transaction
    @Query("SELECT collection_id FROM collection_label  WHERE is_delete = 0 AND state = 5")
    fun getPendingCollectionIds(): List<String>

    /**
     * Returns one label_id per row, so a label linked to several collections appears several
     * times.
     */
    @Transaction
    @Query("SELECT label_id FROM collection_label")
    fun getCrossRefIds(): List<String>

    @Transaction
    @Query("SELECT * FROM collection_label  WHERE collection_id IN (:sysRecordIds)")
    fun getCrossRefsBySysRecordIds(sysRecordIds: List<String>): List<CollectionLabelCrossRef>

    /**
     * Room invalidates the returned source whenever collection_label changes, which makes a pager
     * reload.
     */
    @Transaction
    @Query("SELECT label_id FROM collection_label WHERE collection_id = :collectionId AND is_delete = :isDelete")
    fun getLabelIdsPagingSource(collectionId: String, isDelete: Boolean): PagingSource<Int, String>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCrossRefs(collectionsList: List<CollectionLabelCrossRef>)

    /**
     * Only the listed labels of one collection change, and their last_sync_time becomes the
     * current Unix time in seconds.
     */
    @Query("UPDATE collection_label SET is_delete = :isDelete, delete_type = :deleteType, state = 5, last_sync_time=strftime('%s','now') WHERE collection_id = :collectionId AND label_id IN (:labelIds)")
    fun deleteCrossRefs(collectionId: String, labelIds: List<String>, deleteType: Int, isDelete: Boolean)

    @Query("UPDATE collection_label SET is_delete = :isDelete, delete_type = :deleteType, state = 5, last_sync_time=strftime('%s','now') WHERE collection_id IN (:collectionIds)")
    fun deleteCollectionLabels(collectionIds: List<String>, deleteType: Int, isDelete: Boolean)

    @Query("UPDATE collection_label SET is_delete = :isDelete, delete_type = :deleteType, state = 5, last_sync_time=strftime('%s','now') WHERE label_id IN (:labelIds)")
    fun deleteByLabelIdsWithType(labelIds: List<String>, deleteType: Int, isDelete: Boolean)

    /**
     * Together with removeCollectionLabels this covers every row with a non-NULL last_sync_time.
     * This query handles rows already stamped, and the other handles rows still at 0. Both move
     * the rows onto the same fixed collection id, set state 0 and is_delete 1, and stamp the
     * current time.
     */
    @Query("UPDATE collection_label SET collection_id = '00000000-0000-0000-0000-000000000000', state = 0, is_delete = 1, last_sync_time=strftime('%s','now') WHERE collection_id IN (:collectionIds) AND last_sync_time != 0")
    fun softDeleteCollectionLabels(collectionIds: List<String>)

    @Query("UPDATE collection_label SET collection_id = '00000000-0000-0000-0000-000000000000', state = 0, is_delete = 1, last_sync_time=strftime('%s','now')  WHERE collection_id IN (:collectionIds)  AND last_sync_time = 0")
    fun removeCollectionLabels(collectionIds: List<String>)

    @Query("DELETE FROM collection_label")
    fun purgeCollectionLabels()

    @Query("DELETE FROM collection_label WHERE label_id IN (:labelIds)")
    fun deleteByLabelIds(labelIds: List<String>)

    /**
     * Rows stamped by the update queries above carry a nonzero last_sync_time, so this delete
     * keeps them. It removes only marked rows whose last_sync_time is still 0.
     */
    @Transaction
    @Query("DELETE FROM collection_label WHERE is_delete = 1 AND last_sync_time = 0")
    suspend fun clearAll()
}
