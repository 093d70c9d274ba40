/*
 * Holds one memory-chat response: status, IDs, round, thinking and output text, recommendations,
 * related results and per-stage timestamps.
 */
package com.oplus.aimemory.agent.memorychat

/**
 * Text and related-result fields are var, so they can change after construction; conversationID
 * defaults to empty and both ID maps to null.
 */
data class MemoryChatResult(
    val code: Int,
    val requestID: String,
    val chatSessionID: String,
    var conversationID: String = "",
    val round: Int,
    val choices: List<Choices>?,
    var thinkingText: String?,
    var outputText: String?,
    var recommendText: List<String>?,
    var relatedResult: List<String>?,
    var relatedResultIdx: Map<String, List<String>>? = null,
    var relatedChunkIds: Map<String, List<String>>? = null,
    val llmVendor: String? = null,
    val llmModelName: String?,
    val receiveTime: Long?,
    val rerankStartTime: Long?,
    val rerankEndTime: Long?,
    val deepthinkingStartTime: Long?,
    val deepthinkingRecvReasonTime: Long?,
    val deepthinkingEndTime: Long?,
    val deepthinkingRecvContentTime: Long?,
    val responseTime: Long?,
    // 内部使用，标志此条消息已经结束
    var messageFinished: Boolean = false
)
