/*
 * Describes one conversation chunk linked to a memory, serialized by Gson under keys fixed by
 * annotation, so renaming a property leaves the JSON unchanged.
 */
package com.oplus.aimemory.db.conversation.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Only memoryId must be supplied; a new instance gets a fresh random UUID id, while copy() keeps
 * the existing one.
 */
data class ConversationChunk(
    @field:SerializedName("id")
    var id: String = UUID.randomUUID().toString(),

    @field:SerializedName("memoryId")
    var memoryId: String,

    @field:SerializedName("sensitive")
    var sensitive: Int = 0,

    @field:SerializedName("sessionId")
    var sessionId: String = "",

    @field:SerializedName("conversationId")
    var conversationId: String = "",

    @field:SerializedName("chunkIndexes")
    var chunkIndexes: String? = null,

    @field:SerializedName("chunkId")
    var chunkId: String? = null
)
