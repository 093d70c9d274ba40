/*
 * Records one asynchronous memory refactor request with its data source, app and activity context,
 * sensitivity flag, next query interval and task ID.
 */
package com.oplus.aimemory.agent.memoryrefactor

import com.oplus.aimemory.foundation.aibase.AsyncMemoryRequestRecord

/**
 * Both result fields start null and are var, so results are attached to the record after it is
 * created.
 */
data class RefactorRequestRecord constructor(
    override val requestID: String,
    val dataSource: String,
    override val timeStamp: Long,
    val sceneType: String? = null,
    val appName: String? = null,
    val activityName: String? = null,
    override var isSensitive: Boolean = false,
    override var nextQueryInterval: Long = 180 * 1000,
    var memoryRefactorResult: MemoryRefactorResult? = null,
    var combineDataEntityResult: CombineDataEntityResult? = null,
    override var taskID: String? = null
) : AsyncMemoryRequestRecord
