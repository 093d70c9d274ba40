/*
 * Carries a required request ID and summary plus nullable context fields.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class ExtractCardInfoRequest(
    val requestID: String,
    val summary: String,
    val sceneType: List<String>?,
    val appName: String?,
    val dataSource: String?,
    val activityName: String?
)
