package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.table.RecommendEntity

@Dao
/**
 * Room DAO for [RecommendEntity] persistence.
 */
interface RecommendDao {
    /**
     * IGNORE leaves existing rows untouched and silently skips the conflicting entries.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertRecommends(entityList: List<RecommendEntity>)

    /**
     * REPLACE overwrites existing rows with the same key.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsertRecommends(entityList: List<RecommendEntity>)

    /**
     * Retrieve a recommendation entity by its unique identifier.
     *
     * @param id The recommendation ID.
     * @return The matching [RecommendEntity] instance, or `null` if no such record exists.
     */
    @Transaction
    @Query("SELECT * FROM recommend WHERE id = :id")
    fun getRecommendById(id: String): RecommendEntity?
}
