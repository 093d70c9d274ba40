/*
 * A refactor request with a mutable data source, an optional flash note request and detection
 * flags.
 */
package com.oplus.aimemory.agent.memoryrefactor

import com.oplus.aimemory.agent.memoryrefactor.flashnote.MemoryFlashNoteRequest
import com.oplus.aimemory.db.bean.SensitiveStatus
import java.util.UUID

/**
 * An unspecified requestID gets a fresh random UUID per instance, and action defaults to SUBMIT's
 * value.
 */
data class MemoryRefactorRequest(
    var dataSource: String,
    val flashNoteRequest: MemoryFlashNoteRequest? = null,
    val isOcrDetected: Boolean = false,
    val isGcsSensitive: SensitiveStatus = SensitiveStatus.SENSITIVE_NONE,
    val requestID: String = UUID.randomUUID().toString(),
    val action: String = MemoryRefactorAgent.RefactorType.SUBMIT.value
)
