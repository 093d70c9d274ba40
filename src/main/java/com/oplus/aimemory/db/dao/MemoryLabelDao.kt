/*
 * Maintains memory_label links between memories and labels. Deletion is soft: the updates set
 * is_delete and set last_sync_time to -1, and most reads skip rows with is_delete 1.
 * deleteByLabelIds is the one hard delete. The ranking queries pick memories per label and count
 * how many labels of a given set each memory matches.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.bean.MemoryLabelCrossRefWithLabelInfo
import com.oplus.aimemory.db.bean.collect.LabelIdMemoryData
import com.oplus.aimemory.db.bean.collect.LabelMatchedCount
import com.oplus.aimemory.db.table.MemoryLabelCrossRef

@Dao

/**
 * Room DAO for memory-label cross references.
 */
interface MemoryLabelDao {
    // 删除标签(软删除)
    @Transaction
    @Query("UPDATE memory_label SET is_delete = 1, last_sync_time = -1 WHERE memory_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    /**
     * Works like deleteByMemoryId for several memories, writing last_sync_time -1 on every matched
     * row.
     */
    @Transaction
    @Query("UPDATE memory_label SET is_delete = 1, last_sync_time = -1 WHERE memory_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)

    @Transaction
    @Query("SELECT * FROM memory_label  WHERE memory_id =:memoryId AND is_delete != 1")
    fun getCrossRefsByMemoryId(memoryId: String): List<MemoryLabelCrossRef>

    /**
     * labelType "c.dh" becomes the pattern "c.dh.%", which matches "c.dh.x" but not "c.dh" itself.
     * SQLite's LIKE ignores ASCII case.
     */
    @Transaction
    @Query("SELECT label_type FROM memory_label  WHERE memory_id =:memoryId AND is_delete != 1 AND label_type LIKE :labelType || '.%'")
    fun getLabelTypesForMemory(memoryId: String, labelType: String): List<String>

    /**
     * GROUP BY memory_id yields each memory once, deleted links included.
     */
    @Transaction
    @Query("SELECT memory_id FROM memory_label GROUP BY memory_id")
    fun getAllMemoryLabelIds(): List<String>

    @Transaction
    @Query("SELECT DISTINCT memory_id FROM memory_label  WHERE memory_id IN (:memoryId) AND label_type IN (:labelType) AND is_delete != 1")
    fun getMemoryIdsByLabelTypes(memoryId: List<String>, labelType: List<String>): List<String>

    /**
     * Passing false restores the links but still sets last_sync_time to -1.
     */
    @Transaction
    @Query("UPDATE memory_label SET is_delete = :isDelete, last_sync_time = -1 WHERE memory_id IN (:memoryIds)")
    fun markMemoriesDeleted(memoryIds: List<String>, isDelete: Boolean)

    @Transaction
    @Query("UPDATE memory_label SET is_delete = :isDelete , last_sync_time = -1  WHERE memory_id = :memoryId")
    fun markMemoryDeleted(memoryId: String, isDelete: Boolean)

    /**
     * The aliases map is_type to type and last_sync_time to updateTime on the result bean. A label
     * with several live links appears once per link.
     */
    @Transaction
    @Query("SELECT label.*, memory_label.is_type AS type, memory_label.last_sync_time As updateTime " +
            "FROM label INNER JOIN memory_label ON label.label_id= memory_label.label_id " +
            "WHERE label.label_type IN (:typeList) AND memory_label.is_delete != 1")
    fun getLabelInfoByTypes(typeList: List<String>): List<MemoryLabelCrossRefWithLabelInfo>

    @Transaction
    @Query("SELECT memory_id,label_id,label_type,is_delete,last_sync_time FROM memory_label")
    fun getAllLabelInfo(): List<MemoryLabelCrossRefWithLabelInfo>

    /**
     * Picks at most [totalLimit] memories for each of the given labels.
     */
    @Transaction
    @Query("""
        WITH RankedMemory AS (
          SELECT
              ml.label_id,
              ml.memory_id,
              ROW_NUMBER() OVER(PARTITION BY ml.label_id ORDER BY ml.memory_id) as rn
              FROM memory_label AS ml
              WHERE ml.label_id IN (:labelId) AND ml.is_delete=0
        )
        SELECT label_id, memory_id
        FROM RankedMemory 
        WHERE rn <= :totalLimit 
    """)
    /**
     * ROW_NUMBER restarts for each label and follows memory_id order. So totalLimit 2 on a label
     * linked to m1, m2 and m3 returns m1 and m2. Only rows with is_delete exactly 0 are counted.
     */
    fun getLabelMemoryData(labelId: List<String>, totalLimit: Int): List<LabelIdMemoryData>

    @Transaction
    @Query(
        "SELECT memory_id," +
                "SUM(CASE WHEN label_id IN (:labelId) THEN 1 ELSE 0 END) as matched_count, " +
                "GROUP_CONCAT(CASE WHEN label_id IN (:labelId) THEN label_id ELSE NULL END) as matched_labels " +
                "FROM memory_label WHERE is_delete != 1 " +
                "GROUP BY memory_id HAVING matched_count > :minCount"
    )
    /**
     * Each memory's live rows are tallied against labelId. For labels [a, b, c], a memory linked
     * to a and c gets matched_count 2 and matched_labels "a,c". The HAVING test is strict, so
     * minCount 2 drops that memory and minCount 1 keeps it.
     */
    fun getLabelCounts(labelId: List<String>, minCount: Int): List<LabelMatchedCount>

    @Transaction
    @Query("DELETE FROM memory_label WHERE label_id IN (:labelIds)")
    fun deleteByLabelIds(labelIds: List<String>)

    @Transaction
    @Query("SELECT DISTINCT label_id FROM memory_label")
    fun getAllLabelIds(): List<String>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCrossRefs(memoryLabelCrossRefs: List<MemoryLabelCrossRef>)

    /**
     * Only the two key columns are written and the other columns take their defaults. REPLACE
     * overwrites a conflicting row.
     */
    @Transaction
    @Query("INSERT OR REPLACE INTO memory_label (memory_id, label_id) VALUES (:memoryId, :labelId)")
    fun insertMemoryLabel(memoryId: String, labelId: String)
}
