/*
 * Wraps the recommend and personal-info DAOs behind one process-wide instance. It turns
 * single-entity inserts and updates into one-element batch calls and logs each batch's size and
 * first entry.
 */
package com.oplus.aimemory.db.repository.impl

import android.content.Context
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.dao.PersonalInfoDao
import com.oplus.aimemory.db.dao.RecommendDao
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.db.table.RecommendEntity
import com.oplus.aimemory.debug.AiMemoryLog

internal class RecommendRepository private constructor(context: Context) {
    companion object {
        private const val TAG = "RecommendRepository"

        @Volatile
        private var instance: RecommendRepository? = null

        fun getInstance(context: Context): RecommendRepository {
            return instance
                ?: synchronized(this) {
                    val repository = RecommendRepository(context)
                    instance = repository
                    repository
                }
        }
    }

    /**
     * MemoryDatabase.getInstance is not called until a DAO is first used, and the lambdas keep the
     * constructor's context until then.
     */
    private val recommendDao: RecommendDao by lazy { MemoryDatabase.getInstance(context).recommendDao }
    private val personalInfoDao: PersonalInfoDao by lazy { MemoryDatabase.getInstance(context).personalInfoDao }

    fun insertRecommends(entityList: List<RecommendEntity>) {
        AiMemoryLog.debugLazy(TAG) { "batchInsertRecommends size:${entityList.size} first:${entityList.firstOrNull()}" }
        recommendDao.insertRecommends(entityList)
    }
    fun updateRecommends(entityList: List<RecommendEntity>) {
        AiMemoryLog.debugLazy(TAG) { "batchUpdateRecommends size:${entityList.size} first:${entityList.firstOrNull()}" }
        // Updates go through the DAO's upsert rather than the insert that insertRecommends uses.
        recommendDao.upsertRecommends(entityList)
    }

    fun insertRecommend(entity: RecommendEntity) = insertRecommends(listOf(entity))
    fun updateRecommend(entity: RecommendEntity) = updateRecommends(listOf(entity))
    fun getRecommend(id: String): RecommendEntity? = recommendDao.getRecommendById(id)

    fun getPersonalInfos(): List<PersonalInfo?>? = personalInfoDao.getAllPersonalInfo()

    /**
     * Takes the first match of the id lookup and gives null when the list is empty.
     */
    fun getPersonalInfo(id: Long): PersonalInfo? = personalInfoDao.getPersonalInfoById(id).firstOrNull()
}
