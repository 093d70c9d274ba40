package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.table.RecommendTopic

@Dao
/**
 * Room DAO for [RecommendTopic] persistence.
 */
interface RecommendTopicDao {
    /**
     * Default ABORT: a duplicate key throws, and the transaction rolls back the whole list. A null
     * topicName lookup matches nothing.
     */
    @Transaction
    @Insert
    fun insertTopics(topics: List<RecommendTopic>)

    /**
     * Retrieve the recommended topic whose `topic_name` equals the provided value.
     *
     * @param topicName name of the recommended topic.
     * @return The matching [RecommendTopic] record.
     */
    @Transaction
    @Query("SELECT * FROM recommend_topic WHERE topic_name = :topicName")
    fun getTopicByName(topicName: String?): RecommendTopic?
}
