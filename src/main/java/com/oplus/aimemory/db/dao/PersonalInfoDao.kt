/*
 * Inserts personal_info rows and reads or deletes them by row id or by owning memory id. Plain
 * @Insert uses ABORT, so a key conflict throws.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.oplus.aimemory.db.table.PersonalInfo

@Dao
/**
 * Room DAO for [PersonalInfo] persistence.
 */
interface PersonalInfoDao {
    @Insert
    fun insertPersonalInfos(infos: List<PersonalInfo>): List<Long>

    @Query("SELECT * FROM personal_info")
    fun getAllPersonalInfo(): List<PersonalInfo>

    /**
     * Returns a list, which is empty when no row has the id.
     */
    @Query("SELECT * FROM personal_info WHERE id = :id")
    fun getPersonalInfoById(id: Long): List<PersonalInfo>

    @Query("DELETE FROM personal_info WHERE memory_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    @Query("DELETE FROM personal_info WHERE memory_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)
}
