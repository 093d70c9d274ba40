/*
 * Inserts schedule_todos rows, returning their new row ids, and deletes them by
 * associate_memory_id for one memory or several.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.oplus.aimemory.db.table.ScheduleTodo

@Dao
/**
 * Room DAO for [ScheduleTodo] persistence.
 */
interface ScheduleTodoDao {
    @Insert
    fun insertScheduleTodos(schedules: List<ScheduleTodo>): List<Long>

    @Query("DELETE FROM schedule_todos WHERE associate_memory_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    @Query("DELETE FROM schedule_todos WHERE associate_memory_id IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)
}
