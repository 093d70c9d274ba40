/*
 * Room CRUD for the SessionThink table. It supports single and bulk inserts that skip rows whose
 * key already exists, lookup by id or of all rows, and update or delete of a row matched by its
 * primary key.
 */
package com.oplus.aimemory.db.conversation.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.oplus.aimemory.db.conversation.bean.SessionThink

@Dao
interface SessionThinkDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(sessionThinks: List<SessionThink>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(sessionThink: SessionThink)

    @Query("SELECT * FROM SessionThink WHERE id = :id")
    fun getById(id: String): SessionThink?

    @Update
    fun update(sessionThink: SessionThink)

    @Delete
    fun delete(sessionThink: SessionThink)

    @Query("SELECT * FROM SessionThink")
    fun getAll(): List<SessionThink>
}
