/*
 * Carries one flash-note capture. FlashNoteAction reads its screenshot, attachments and
 * subSceneData, and replaces the screenshot and attachment entries in place with uploaded S3 URIs,
 * which is why those fields are mutable.
 */
package com.oplus.aimemory.agent.memoryrefactor.flashnote

data class MemoryFlashNoteRequest(
    val appName: String,
    val activityName: String,
    val sceneName: String,
    var screenshot: String,
    val dataText: String,
    val dataEntity: String? = null,
    var deeplink: String? = null,
    val dataCategory: List<String>? = null,
    val dataAbstract: FlashDataAbstract? = null,
    val attachments: MutableList<String>? = null,
    var subSceneData: String? = null,
    val extraData: String? = null,
    var gcsMimeType: String? = null,
    var gcsDownloadUrl: String? = null
)
