/*
 * Carries one collected memory record from a caller and gets it ready for storage. prepare parses
 * the raw extraData JSON into extraDataElement. completeResult reports the first required field
 * that is missing. saveAndUpdateFile copies the screenshot and the Markdown-linked images into
 * local files and rewrites the links to point at the new attachments. The record then becomes a
 * database Memory with its attachments, or JSON with attachments, and deleteFileData and
 * grantPermission act on those same files. Because extraDataElement is shared state, prepare must
 * run first; otherwise completeResult fails speech scenes and saveAndUpdateFile skips the
 * cuiContent work.
 */
package com.oplus.aimemory.provider.bean

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.provider.AttachmentHolder
import com.oplus.aimemory.utils.AttachmentFileUtils
import com.oplus.aimemory.utils.CollectFileUtils
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

data class DataCollectMemory(
    val packageName: String?,
    val activityName: String?,
    val appName: String?,
    val collectTimestamp: Long,
    val updateTime: Long,
    val dataText: String,
    val dataEntity: String? = null,
    val dataCategory: String? = null,
    var screenshot: String?,
    val deeplink: String? = null,
    val dataAbstract: DataAbstract? = null,
    var sceneName: String?,
    val extraData: String? = null,
    var subSceneData: String? = null,
) : AttachmentHolder() {

    /**
     * Marked transient, so Gson's default field exclusion leaves it out of reflective parsing and
     * serialization; toJsonWithAttachments adds it by hand when it is set.
     */
    @Transient
    var breenoSuggestionInfo: BreenoSuggestionInfo? = null

    /**
     * Also transient, so it is never filled from JSON; prepare builds it from extraData, and
     * saveAndUpdateFile rewrites its cuiContent in place.
     */
    @Transient
    var extraDataElement: ExtraData? = null

    companion object {
        const val TAG = "DataCollectMemory"
        /**
         * These key names serve both as JSON property names in toJsonWithAttachments and as the
         * missing-field name that completeResult returns.
         */
        const val PACKAGE_NAME_FIELD = "packageName"
        const val ACTIVITY_NAME_FIELD = "activityName"
        const val APP_NAME_FIELD = "appName"
        const val COLLECT_TIMESTAMP_FIELD = "collectTimestamp"
        const val UPDATE_TIME_FIELD = "updateTime"
        const val DATA_TEXT_FIELD = "dataText"
        const val DATA_ENTITY_FIELD = "dataEntity"
        const val DATA_CATEGORY_FIELD = "dataCategory"
        const val SCREENSHOT_FIELD = "screenshot"
        const val DEEPLINK_FIELD = "deeplink"
        const val DATA_ABSTRACT_FIELD = "dataAbstract"
        const val ATTACHMENTS_FIELD = "attachments"
        const val EXTRA_DATA_FIELD = "extraData"
        const val SCENE_NAME_FIELD = "sceneName"
        const val SUB_SCENE_DATA_FIELD = "subSceneData"
        const val BREENO_SUGGESTION_INFO = "breenoSuggestionInfo"
        const val MEMORY_ID_FIELD = "memoryId"

        // 提取文件路径的正则表达式模式
        private const val IMAGE_URL_PATTERN = "!\\[.*?]\\((.*?)\\)"
        /**
         * Group 1 is the text inside the parentheses of a Markdown image, matched non-greedily up
         * to the first closing parenthesis: "![cat](a.png) and ![dog](b.png)" yields a.png, then
         * b.png.
         */
        private val imageUrlPattern: Pattern = Pattern.compile(IMAGE_URL_PATTERN)
    }

    // 提取cuiContent中Markdown图片的URL
    private fun extractImageUrls(cuiContent: String): List<String> {
        // Duplicates are kept in order, so "![a](x)![b](x)" gives [x, x]; saveAndUpdateFile checks
        // processedUrls before saving each one.
        val matcher = imageUrlPattern.matcher(cuiContent)
        val fileUrls = mutableListOf<String>()

        while (matcher.find()) {
            val url = matcher.group(1)
            if (url != null) {
                fileUrls.add(url)
            } else {
                AiMemoryLog.error(TAG, "extractImageUrls, failed to extract URL from matchResult")
            }
        }
        return fileUrls
    }

    /**
     * The parameter shadows the sceneName property, so the scene passed in decides the branch. The
     * result is the key name of the first missing required field, or an empty string when the
     * record is complete. Package and app name are always required; for speech_assistant and
     * memory, only extraData with a non-empty parsed cuiContent is checked after them, so
     * screenshot and dataAbstract may be absent.
     */
    override fun completeResult(sceneName: String?): String {
        return when {
            packageName.isNullOrBlank() -> PACKAGE_NAME_FIELD
            appName.isNullOrBlank() -> APP_NAME_FIELD
            sceneName == "speech_assistant" || sceneName == "memory" -> {
                // 语音助手或者AI记忆场景，如果extraData为null或者其中的cuiContent为null或空，则返回失败
                if (extraData.isNullOrEmpty() || extraDataElement?.cuiContent.isNullOrEmpty()) {
                    return EXTRA_DATA_FIELD
                }
                return ""
            }
            // Other scenes also need a screenshot and then a dataAbstract; a record with a blank
            // screenshot and no dataAbstract reports screenshot.
            screenshot.isNullOrBlank() -> SCREENSHOT_FIELD
            dataAbstract == null -> DATA_ABSTRACT_FIELD
            else -> ""
        }
    }

    /**
     * Runs the screenshot copy and the cuiContent and attachment work as two concurrent IO jobs,
     * then blocks the calling thread until both end. Returns false when either job throws, since
     * await rethrows that exception; work already done by the other job is not undone.
     */
    override fun saveAndUpdateFile(context: Context): Boolean {
        AiMemoryLog.verbose(
            TAG,
            "saveAndUpdateFile, extraDataElement=$extraDataElement, attachments=$attachments"
        )
        // The screenshot property is overwritten with whatever saveFileByUri returns for the
        // original URI string, so later steps such as toMemoryWithDetails see the saved location.
        val screenshotFuture = CoroutineScope(Dispatchers.IO).async {
            screenshot?.let { originScreenshot ->
                screenshot = CollectFileUtils.saveFileByUri(context, originScreenshot)
            }
        }

        val cuiContentFuture = CoroutineScope(Dispatchers.IO).async {
            extraDataElement?.cuiContent?.let { originCuiContent ->
                val fileUrls = extractImageUrls(originCuiContent)
                val processedUrls = mutableSetOf<String>()
                // Runs once, before any per-URL job starts.
                AttachmentFileUtils.ensureAttachmentDir()

                // Each URL gets its own IO job; the deferred list keeps the order of fileUrls,
                // with null for skipped or failed URLs.
                val attachmentFutures = fileUrls.map { url ->
                    CoroutineScope(Dispatchers.IO).async {
                        if (processedUrls.contains(url)) {
                            null
                        } else {
                            // On success, every Markdown image that points at this URL is
                            // rewritten to the attachment's uri and keeps its alt text, so
                            // "![cat](/sdcard/a.png)" becomes "![cat](<attachment uri>)".
                            // Pattern.quote makes dots and other regex characters in the URL match
                            // literally.
                            createAttachment(url, context)?.also { attachment ->
                                processedUrls.add(url)
                                // Several jobs read, replace and write back cuiContent at the same
                                // time, and the lock on this record stops one job's rewrite from
                                // overwriting another's.
                                synchronized(this@DataCollectMemory) {
                                    this@DataCollectMemory.extraDataElement?.cuiContent =
                                        this@DataCollectMemory.extraDataElement?.cuiContent?.replace(
                                            Regex("!\\[(.*?)]\\(${Pattern.quote(url)}\\)")
                                        ) { matchResult ->
                                            val altText = matchResult.groupValues.getOrNull(1) ?: ""
                                            "![$altText](${attachment.uri})"
                                        }
                                }
                            } ?: run {
                                // When no attachment can be made, the image references to that URL
                                // are deleted from cuiContent rather than left pointing at the
                                // unsaved source.
                                AiMemoryLog.error(
                                    TAG,
                                    "saveAndUpdateFile, failed to create attachment for URL: $url"
                                )
                                synchronized(this@DataCollectMemory) {
                                    this@DataCollectMemory.extraDataElement?.cuiContent =
                                        this@DataCollectMemory.extraDataElement?.cuiContent?.replace(
                                            Regex("!\\[(.*?)]\\(${Pattern.quote(url)}\\)"), ""
                                        )
                                }
                                null
                            }
                        }
                    }
                }

                // Waits for every per-URL job; only the created attachments are appended, in URL
                // order.
                val saveFileDeferredResults = attachmentFutures.awaitAll()
                attachments.addAll(saveFileDeferredResults.filterNotNull())
            }

            // If a focus-window screenshot is present, it is added as one more attachment after
            // the image links; a failure here is silent and leaves cuiContent unchanged.
            extraDataElement?.let { ed ->
                ed.focusWindowScreenshot?.let { focusWindowScreenshot ->
                    createAttachment(focusWindowScreenshot, context)?.also { attachment ->
                        AiMemoryLog.debug(
                            TAG,
                            "saveAndUpdateFile, focusWindowScreenshot=$focusWindowScreenshot, attachment=${attachment.uri}"
                        )
                        attachments.add(attachment)
                    }
                }
            }
        }

        return runBlocking {
            try {
                screenshotFuture.await()
                cuiContentFuture.await()
                true // 两个保存操作都成功完成后返回 true
            } catch (e: Exception) {
                AiMemoryLog.error(TAG, "saveAndUpdateFile, error: $e")
                false // 一个或多个保存操作抛出异常时返回 false
            }
        }
    }

    // 解析extraData，并将其中的dataExt字段以JSON字符串形式保存
    override fun prepare(memoryId: String) {
        // The superclass step runs first with the memory id; then extraData is parsed twice, once
        // as ExtraData and once as a raw JsonObject.
        super.prepare(memoryId)
        extraDataElement = extraData?.toJsonElement<ExtraData>()
        // dataExt is stored as the JSON text of that member, so {"dataExt":{"k":1}} gives the
        // string {"k":1}; it is null when extraData or the member is absent.
        extraDataElement?.dataExt = extraData?.toJsonElement<JsonObject>()?.get("dataExt")?.toString()
    }

    /**
     * Removes the screenshot through its data-center URI and each attachment by its file path,
     * using two different deletion calls.
     */
    override fun deleteFileData(context: Context) {
        screenshot?.let { originScreenshot ->
            CollectFileUtils.deleteDataCenterFile(context, Uri.parse(originScreenshot))
        }
        attachments.forEach { attachment ->
            CollectFileUtils.deleteFileByPath(attachment.path)
        }
    }

    /**
     * Grants the listed packages URI permission on the screenshot and on every attachment uri.
     */
    override fun grantPermission(context: Context, packageNames: List<String>) {
        screenshot?.let { originScreenshot ->
            CollectFileUtils.grantUriPermissions(
                context,
                Uri.parse(originScreenshot),
                packageNames
            )
        }
        attachments.forEach { attachment ->
            CollectFileUtils.grantUriPermissions(context, Uri.parse(attachment.uri), packageNames)
        }
    }

    // 序列化为JSON，包含attachments
    fun toJsonWithAttachments(): String {
        // memoryId comes from the superclass's dataId. Null string fields are written as JSON null
        // rather than omitted, and extraData stays the raw string, not the parsed element.
        val gson = Gson()
        val json = JsonObject()

        // 基本字段
        json.addProperty(MEMORY_ID_FIELD, dataId)
        json.addProperty(PACKAGE_NAME_FIELD, packageName)
        json.addProperty(ACTIVITY_NAME_FIELD, activityName)
        json.addProperty(APP_NAME_FIELD, appName)
        json.addProperty(COLLECT_TIMESTAMP_FIELD, collectTimestamp)
        json.addProperty(UPDATE_TIME_FIELD, updateTime)
        json.addProperty(DATA_TEXT_FIELD, dataText)
        json.addProperty(DATA_ENTITY_FIELD, dataEntity)
        json.addProperty(DATA_CATEGORY_FIELD, dataCategory)
        json.addProperty(SCREENSHOT_FIELD, screenshot)
        json.addProperty(DEEPLINK_FIELD, deeplink)
        json.addProperty(SCENE_NAME_FIELD, sceneName)
        json.addProperty(EXTRA_DATA_FIELD, extraData)
        json.addProperty(SUB_SCENE_DATA_FIELD, subSceneData)

        // 添加dataAbstract
        dataAbstract?.let { json.add(DATA_ABSTRACT_FIELD, gson.toJsonTree(it)) }
        // attachments is always written, as an empty array when there are none, while dataAbstract
        // and breenoSuggestionInfo appear only when set.
        json.add(ATTACHMENTS_FIELD, gson.toJsonTree(attachments))
        breenoSuggestionInfo?.let { json.add(BREENO_SUGGESTION_INFO, gson.toJsonTree(it)) }
        return json.toString()
    }

    fun toMemoryWithDetails(memoryId: String, sceneName: String?): MemoryWithDetails {
        // finalScene maps the incoming scene to the data source. The raw value is kept in sceneName.
        val finalScene = when (sceneName) {
            "speech_assistant" -> "xiaobu"
            "memory" -> "aiMemory"
            else -> "directService"
        }
        // The stored dataAbstract is rebuilt with an empty first value, copying only intent and
        // keywords. createdTime takes the collect timestamp, and _extraData is the parsed element,
        // so any cuiContent rewrites made by saveAndUpdateFile carry over.
        val memory = Memory(
            memoryId = memoryId,
            dataSource = finalScene,
            _dataText = dataText,
            packageName = packageName,
            appName = appName,
            activityName = activityName,
            screenshot = screenshot,
            deeplink = deeplink,
            dataCategory = dataCategory,
            dataEntity = dataEntity,
            triggerType = extraDataElement?.triggerType,
            sceneName = sceneName,
            _dataAbstract = DataAbstract(
                "",
                dataAbstract?.intent,
                keywords = dataAbstract?.keywords
            ),
            createdTime = collectTimestamp,
            updateTime = updateTime,
            _extraData = extraDataElement,
            subSceneData = subSceneData
        )

        // Passes the attachments collection that saveAndUpdateFile filled.
        return MemoryWithDetails(memory = memory, attachments = attachments)
    }

    override fun toString(): String {
        // dataText is cut to its first 20 characters, and attachments and the transient fields are
        // left out.
        return "DataCollectMemory(packageName=$packageName, activityName=$activityName, appName=$appName, collectTimestamp=$collectTimestamp, updateTime=$updateTime, dataText='${dataText.take(20)}', dataEntity=$dataEntity, dataCategory=$dataCategory, screenshot=$screenshot, deeplink=$deeplink, dataAbstract=$dataAbstract, sceneName=$sceneName, extraData=$extraData, subSceneData=$subSceneData)"
    }
}
