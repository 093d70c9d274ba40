/*
 * Reads and writes the label table by id or by type. Inserts replace any label whose key already
 * exists.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.table.Label

@Dao
/**
 * Room DAO for [Label] persistence.
 */
interface LabelDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLabels(labels: List<Label>)

    /**
     * Repeating an id in labelIds does not repeat its row, since IN only tests membership.
     */
    @Transaction
    @Query("SELECT DISTINCT * FROM label WHERE label_id IN (:labelIds)")
    fun getLabelsByIds(labelIds: List<String>): List<Label>

    @Transaction
    @Query("SELECT * FROM label WHERE label_type IN (:typeList)")
    fun getLabelsByTypes(typeList: List<String>): List<Label>

    @Transaction
    @Query("SELECT * FROM label")
    fun getAllLabels(): List<Label>

    /**
     * Returns null when no label has the id.
     */
    @Transaction
    @Query("SELECT * FROM label WHERE label_id = :labelId")
    fun getLabelById(labelId: String): Label?
}
