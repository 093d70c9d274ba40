package com.oplus.aimemory.db.conversation

import android.content.Context
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.bean.ConversationChunk
import com.oplus.aimemory.db.conversation.bean.SessionThink
import com.oplus.aimemory.db.conversation.dao.ConversationChunkDao
import com.oplus.aimemory.db.conversation.dao.ConversationDao
import com.oplus.aimemory.db.conversation.dao.SessionThinkDao
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import kotlinx.coroutines.flow.first

/**
 * Only one instance exists per process, built by obtain; the context from the first call is kept
 * for the object's lifetime.
 */
class ConversationRepository private constructor(context: Context) : ConversationStore {
    companion object {
        /**
         * Volatile lets the unlocked read in obtain see a fully set instance; the second null
         * check under the lock stops two threads from building two repositories.
         */
        @Volatile
        private var instance: ConversationRepository? = null

        private fun provideConversationDao(context: Context): ConversationDao =
            MemoryDatabase.getInstance(context).conversationDao

        private fun provideSessionThinkDao(context: Context): SessionThinkDao =
            MemoryDatabase.getInstance(context).sessionThinkDao

        private fun provideChunkDao(context: Context): ConversationChunkDao =
            MemoryDatabase.getInstance(context).conversationChunkDao

        fun getInstance(context: Context): ConversationRepository =
            instance ?: synchronized(this) {
                instance ?: ConversationRepository(context).also { instance = it }
            }
    }

    /**
     * Each DAO is fetched on first use, not in the constructor, so creating the repository does
     * not open the database.
     */
    private val conversationDao: ConversationDao by lazy {
        provideConversationDao(context)
    }
    private val sessionThinkDao: SessionThinkDao by lazy {
        provideSessionThinkDao(context)
    }
    private val chunkDao: ConversationChunkDao by lazy {
        provideChunkDao(context)
    }

    /**
     * @brief 保存对话
     * @details 插入单条对话记录
     * @param conversation 对话实体对象
     * @return 是否保存成功
     */
    suspend fun saveConversation(conversation: Conversation): Boolean =
        runCatching {
            // Any exception from the insert is swallowed and turned into false; addConversation
            // lets the same kind of failure reach the caller.
            conversationDao.insert(conversation)
        }.isSuccess

    /**
     * @brief 保存会话思考状态
     * @details 插入单条会话思考状态记录
     * @param sessionThink 会话思考实体对象
     * @return 是否保存成功
     */
    suspend fun saveSessionThink(sessionThink: SessionThink): Boolean =
        runCatching {
            sessionThinkDao.insert(sessionThink)
        }.isSuccess

    override fun getConversationsByTime(sinceTimestamp: Long, untilTimestamp: Long): List<Conversation> =
        conversationDao.getByTimeRange(sinceTimestamp, untilTimestamp)

    override fun getChunksByConversation(conversationId: String): List<ConversationChunk> =
        chunkDao.getByConversationId(conversationId)

    override fun deleteChunksByConversations(conversationIds: List<String>) =
        chunkDao.deleteByIds(conversationIds)

    override fun insertConversations(conversations: List<Conversation>) =
        conversationDao.insertAll(conversations)

    override fun getAllConversations(): List<Conversation> =
        conversationDao.getAll()

    override fun insertSessionThinks(sessionThinks: List<SessionThink>) =
        sessionThinkDao.insertAll(sessionThinks)

    override fun getConversationsBySession(sessionId: String): List<Conversation> =
        conversationDao.getBySessionId(sessionId)

    override fun insertChunks(chunks: List<ConversationChunk>) =
        chunkDao.insertAll(chunks)

    override fun getAllSessionThinks(): List<SessionThink> =
        sessionThinkDao.getAll()

    /**
     * @brief 删除会话
     * @details 删除会话下的对话及分块，并处理会话思考状态
     * @param sessionThink 要删除的会话思考状态实体
     * @return 是否删除成功
     */
    suspend fun deleteSession(sessionThink: SessionThink): Boolean =
        runCatching {
            // The three steps are separate calls, so if a later one throws, the earlier deletes
            // stay done and the method still returns false.
            conversationDao.deleteBySessionId(sessionThink.id)
            sessionThinkDao.delete(sessionThink)
            chunkDao.deleteBySessionId(sessionThink.id)
        }.isSuccess

    /**
     * @brief 删除指定会话内的对话
     * @details 根据查询ID列表和会话ID批量删除对话
     * @param queryIds 要删除的对话ID列表
     * @param sessionId 会话ID
     */
    fun deleteConversationsInSession(queryIds: List<String>, sessionId: String) {
        conversationDao.deleteByIdsAndSession(queryIds, sessionId)
    }

    /**
     * @brief 根据合集名称获取对话列表
     * @details 查询指定合集名称下的所有对话
     * @param collectionName 合集名称
     * @return 对话列表
     */
    suspend fun getConversationByCollectionName(collectionName: String): List<Conversation> {
        val collection = CollectionRepository.getCollectionByName(collectionName).first()
        // When no collection has this name, this is not treated as an error: the query still runs,
        // with an empty id.
        return conversationDao.getByCollectionId(collection?.collectionId ?: "")
    }

    /**
     * @brief 获取最新的对话
     * @return 最新的对话实体，无则返回null
     */
    fun getLatestConversation(): Conversation? =
        conversationDao.getLatest()

    /**
     * @brief 查找会话思考状态
     * @param sessionId 会话ID
     * @return 会话思考状态实体，不存在则返回null
     */
    fun findSessionThink(sessionId: String): SessionThink? =
        sessionThinkDao.getById(sessionId)

    /**
     * @brief 添加对话
     * @details 插入单条对话记录
     * @param conversation 对话实体对象
     */
    suspend fun addConversation(conversation: Conversation) {
        // This goes through the batch insert with one element, and exceptions are not caught here.
        conversationDao.insertAll(listOf(conversation))
    }

    /**
     * @brief 添加会话思考状态
     * @details 插入单条会话思考状态记录
     * @param sessionThink 会话思考状态实体对象
     */
    suspend fun addSessionThink(sessionThink: SessionThink) {
        sessionThinkDao.insertAll(listOf(sessionThink))
    }

    /**
     * @brief 根据ID查找对话
     * @param id 对话ID
     * @return 对话实体对象，不存在则返回null
     */
    /**
     * Changes a stored session, such as its title; saveSessionThink inserts with IGNORE.
     */
    fun updateSessionThink(sessionThink: SessionThink) {
        sessionThinkDao.update(sessionThink)
    }

    /**
     * Replaces the stored record with the same id; the dao inserts with IGNORE, so the old row is
     * deleted first.
     */
    fun updateConversation(conversation: Conversation) {
        conversationDao.delete(conversation)
        conversationDao.insert(conversation)
    }

    fun findConversationById(id: String): Conversation? =
        conversationDao.getById(id)
}
