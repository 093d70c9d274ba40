package com.oplus.aimemory.db.conversation.bean

import com.calvatro.NameAlias
import java.util.UUID

/**
 * Leaving out id gives each new chunk a fresh random UUID string. copy() keeps the existing id
 * unless one is passed. memoryId has no default.
 */
data class ConversationChunk(
    @field:NameAlias("id")
    var id: String = UUID.randomUUID().toString(),

    @field:NameAlias("memoryId")
    var memoryId: String,

    @field:NameAlias("sensitive")
    var sensitive: Int = 0,

    @field:NameAlias("sessionId")
    var sessionId: String = "",

    @field:NameAlias("conversationId")
    var conversationId: String = "",

    @field:NameAlias("chunkIndexes")
    var chunkIndexes: String? = null,

    @field:NameAlias("chunkId")
    var chunkId: String? = null
)
