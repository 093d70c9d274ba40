/*
 * Room access to session_recommend_query. It has an insert that skips clashing rows, an update
 * matched by primary key, and lookups by conversationId or by collectionId together with type.
 */
package com.oplus.aimemory.db.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.oplus.aimemory.db.conversation.bean.RecommendQuery

@Dao
interface RecommendQueryDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(recommendQuery: RecommendQuery)

    @Update
    fun update(query: RecommendQuery)

    @Query("select * from session_recommend_query where conversationId = :conversationId")
    fun getByConversationId(conversationId: String): List<RecommendQuery>

    /**
     * Declared as one nullable row: null when nothing matches, and a single row even if several
     * rows share the pair.
     */
    @Query("SELECT * FROM session_recommend_query WHERE collectionId = :collectionId AND type = :type")
    fun getByCollectionAndType(collectionId: String, type: Int): RecommendQuery?

}
