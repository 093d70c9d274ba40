/*
 * Stores data_entity rows tied to a memory. They can be found by memory and type or by update-time
 * range, and removed per memory.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.oplus.aimemory.db.table.DataEntity

@Dao
/**
 * Room DAO for [DataEntity] persistence.
 */
interface DataEntityDao {
    /**
     * Each vararg value becomes one element of the IN list. A null memoryId matches no row,
     * because = NULL is never true.
     */
    @Query("SELECT * FROM data_entity WHERE memory_id = :memoryId AND type in (:types)")
    fun getDataEntitiesByTypes(memoryId: String?, vararg types: String?): List<DataEntity>

    /**
     * With no conflict strategy Room uses ABORT, so a key conflict throws.
     */
    @Insert
    fun insertDataEntity(entity: DataEntity)

    @Insert
    fun insertDataEntities(entities: List<DataEntity>): List<Long>

    @Query("DELETE FROM data_entity  WHERE memory_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    @Query("DELETE FROM data_entity WHERE memory_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)

    /**
     * BETWEEN includes both ends of the range.
     */
    @Query("SELECT * FROM data_entity WHERE update_time BETWEEN :sinceTimestamp AND :untilTimestamp")
    fun getDataEntitiesBetween(sinceTimestamp: Long, untilTimestamp: Long): List<DataEntity>
}
