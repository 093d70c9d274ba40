/*
 * Wraps the RecommendTopicDao taken from MemoryDatabase behind a getInstance accessor that caches
 * the repository in a volatile field. The DAO is created lazily from the constructor's context on
 * the first topic lookup or insert, and insertTopics logs a batch summary before writing.
 */
package com.oplus.aimemory.db.repository.impl

import android.content.Context

import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.dao.RecommendTopicDao
import com.oplus.aimemory.db.table.RecommendTopic
import com.oplus.aimemory.debug.AiMemoryLog

class RecommendTopicRepository private constructor(context: Context) {

    companion object {
        private const val TAG = "RecommendTopicRepository"

        @Volatile
        private var instance: RecommendTopicRepository? = null

        fun getInstance(context: Context): RecommendTopicRepository =
            instance ?: synchronized(this) {
                RecommendTopicRepository(context).also { instance = it }
            }
    }

    private val dao: RecommendTopicDao by lazy {
        createDao(context)
    }

    fun getTopicByName(name: String): RecommendTopic? {
        return dao.getTopicByName(name)
    }

    /**
     * 批量插入推荐主题实体。
     * @param topics 待插入的实体列表。
     */
    fun insertTopics(topics: List<RecommendTopic>) {
        AiMemoryLog.debugLazy(TAG) { describeTopics(topics) }
        dao.insertTopics(topics)
    }

    /**
     * For an empty list firstOrNull gives null, so the message reads size:0 first:null; only the
     * first topic is rendered, whatever the batch size.
     */
    private fun describeTopics(topics: List<RecommendTopic>): String {
        val first = topics.firstOrNull()
        return "batchInsertRecommendTopics size:${topics.size} first:$first"
    }

    private fun createDao(context: Context): RecommendTopicDao {
        return MemoryDatabase.getInstance(context).recommendTopicDao
    }
}
