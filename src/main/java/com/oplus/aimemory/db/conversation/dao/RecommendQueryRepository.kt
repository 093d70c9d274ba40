/*
 * Repository for recommend-query rows. getInstance keeps a repository in INSTANCE and returns it
 * on later calls, so the context passed to later calls is unused. The repository takes its
 * RecommendQueryDao from MemoryDatabase the first time a method needs it and forwards each call to
 * that DAO. insertSafely turns any exception from insert into a false result, and a row skipped by
 * the IGNORE rule still counts as success.
 */
package com.oplus.aimemory.db.conversation.dao

import android.content.Context
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.conversation.bean.RecommendQuery

internal class RecommendQueryRepository private constructor(context: Context) {
    // Lazy 初始化 DAO
    private val dao: RecommendQueryDao by lazy {
        createDao(context)
    }

    companion object {
        // volatile 保证可见性
        @Volatile private var INSTANCE: RecommendQueryRepository? = null

        // 获取单例
        fun getInstance(context: Context): RecommendQueryRepository {
            return INSTANCE ?: synchronized(this) {
                RecommendQueryRepository(context).also { INSTANCE = it }
            }
        }
    }


    suspend fun insertSafely(query: RecommendQuery): Boolean {
        return runCatching { dao.insert(query) }.isSuccess
    }

    fun getByConversationId(conversationId: String): List<RecommendQuery> {
        return dao.getByConversationId(conversationId)
    }

    fun getByCollectionAndType(collectionId: String,type: Int): RecommendQuery? {
        return dao.getByCollectionAndType(collectionId, type)
    }

    suspend fun update(query: RecommendQuery) {
        dao.update(query)
    }

    private fun createDao(context: Context): RecommendQueryDao {
        return MemoryDatabase.getInstance(context).recommendQueryDao
    }
}
