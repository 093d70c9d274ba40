/*
 * Keeps a memory's stored OCR entity up to date from two sources: links found in its OCR text and
 * barcodes scanned from its screenshot. The entity is JSON holding a flag state and a list of
 * URLs. Each handler launches its own IO coroutine and returns at once. It extracts candidate URLs
 * and fetches their page titles concurrently. Then, under a shared mutex, it re-reads the memory,
 * puts new URLs in front of the stored ones, sets its own flag bit and writes the JSON back.
 * checkFailedState reruns any handler whose flag is still clear, and checkUrlTitleState re-fetches
 * titles for stored URLs whose state is not 1.
 */
package com.oplus.aimemory.provider

import android.graphics.BitmapFactory
import androidx.core.net.toUri
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.OcrEntity
import com.oplus.aimemory.db.bean.OcrUrl
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.BarCodeUtil
import com.oplus.aimemory.utils.CollectFileUtils
import com.oplus.aimemory.utils.GsonUtil
import com.oplus.aimemory.utils.WebUrlUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object OcrUrlHelper {

    // Serialises the read-modify-write of a memory's OCR entity
    private val ocrEntityMutex = Mutex()

    // Bit 1 of the state marks the OCR text as handled
    private fun hasOcrTextFlag(state: Int): Boolean {
        return (state and 1) != 0
    }

    // Bit 8 of the state marks the screenshot as handled
    private fun hasScreenshotFlag(state: Int): Boolean {
        return (state and 8) != 0
    }

    /**
     * Setting a bit that is already set leaves the state unchanged, so a repeated run does not
     * alter other bits; e.g. 8 becomes 9.
     */
    private fun withOcrTextFlag(state: Int): Int {
        return state or 1
    }

    private fun withScreenshotFlag(state: Int): Int {
        return state or 8
    }

    /**
     * One call fetches title, link and state for the URL and overwrites all three on the given
     * object; url must be non-null or the !! throws.
     */
    private fun applyUrlTitleState(ocrUrl: OcrUrl) {
        val (title, link, state) = WebUrlUtils.fetchPageTitle(ocrUrl.url!!)
        ocrUrl.title = title
        ocrUrl.link = link
        ocrUrl.state = state
    }

    /**
     * Reruns each handler whose flag bit is still clear. If the memory is missing or its stored
     * entity does not parse, nothing is retried. For state 1 only the screenshot is redone, and
     * for 9 nothing runs. Each handler launches its own coroutine, so both may run at once.
     */
    fun checkFailedState(memoryId: String, memoryRepository: MemoryDataSource) {
        CoroutineScope(Dispatchers.IO).launch {
            val memoryWithDetails = memoryRepository.getMemoryWithDetails(memoryId) ?: return@launch
            val ocrEntity =
                GsonUtil.fromJson(
                    memoryWithDetails.memory.ocrEntity,
                    OcrEntity::class.java
                ) ?: return@launch
            AiMemoryLog.info("OcrUrlHelper", "checkFailedState() -> ${ocrEntity.state}")
            if (!hasScreenshotFlag(ocrEntity.state)) {
                //重新处理 ocr 任务
                handleScreenshot(
                    memoryId, memoryWithDetails.memory.screenshot, memoryRepository
                )
            }
            if (!hasOcrTextFlag(ocrEntity.state)) {
                handleOcrText(
                    memoryId, memoryWithDetails.memory.extraData?.ocrText, memoryRepository
                )
            }
        }
    }

    /**
     * Retried URLs are updated in place, and the memory is written only if at least one URL was
     * retried. A missing or unparsable entity becomes an empty one, so nothing is written in that
     * case.
     */
    fun checkUrlTitleState(memoryId: String, memoryRepository: MemoryDataSource) {
        CoroutineScope(Dispatchers.IO).launch {
            val memoryWithDetails =
                memoryRepository.getMemoryWithDetails(memoryId) ?: return@launch
            var hasUpdate = false
            val ocrEntity =
                GsonUtil.fromJson(
                    memoryWithDetails.memory.ocrEntity,
                    OcrEntity::class.java
                ) ?: OcrEntity(0, mutableListOf())
            for (ocrUrl in ocrEntity.ocrUrls.filter { it.state != 1 }) {
                applyUrlTitleState(ocrUrl)
                hasUpdate = true
            }
            if (hasUpdate) {
                memoryWithDetails.memory.ocrEntity = GsonUtil.toJson(ocrEntity) ?: ""
                memoryRepository.updateMemoryOcrEntityField(memoryWithDetails.memory)
            }
        }
    }


    /**
     * Records links found in the text and sets the OCR text flag. Null or empty text still sets
     * the flag, so checkFailedState stops retrying it.
     */
    fun handleOcrText(memoryId: String, ocrText: String?, memoryRepository: MemoryDataSource) {
        AiMemoryLog.verbose("OcrUrlHelper", "handleOcrText() -> ocrText: $ocrText")
        CoroutineScope(Dispatchers.IO).launch {
            if (ocrText.isNullOrEmpty()) {
                ocrEntityMutex.withLock {
                    val memoryWithDetails =
                        memoryRepository.getMemoryWithDetails(memoryId) ?: return@launch
                    val ocrEntity =
                        GsonUtil.fromJson(
                            memoryWithDetails.memory.ocrEntity,
                            OcrEntity::class.java
                        ) ?: OcrEntity(0, mutableListOf())
                    ocrEntity.state = withOcrTextFlag(ocrEntity.state)
                    memoryWithDetails.memory.ocrEntity = GsonUtil.toJson(ocrEntity) ?: ""
                    memoryRepository.updateMemoryOcrEntityField(memoryWithDetails.memory)
                }
                return@launch
            }
            // Newlines and spaces are removed before extraction, so a link split across lines or
            // by spaces is extracted as one string; duplicates are then dropped.
            val urls =
                WebUrlUtils.extractUrls(ocrText.replace("\n", "").replace(" ", "")).distinct()

            // Each title fetch runs as its own child coroutine on the IO dispatcher; awaitAll
            // waits for all of them and throws if any one fails.
            val deferredUrls = urls.map {
                async {
                    OcrUrl(1, it)
                        .apply { applyUrlTitleState(this) }
                }
            }
            val checkedUrlsWithTitle = deferredUrls.awaitAll()

            // The lock covers only the re-read and the write, not the network fetches. The merge
            // therefore uses whatever another handler saved in the meantime rather than the copy
            // read earlier.
            ocrEntityMutex.withLock {
                val memoryWithDetails =
                    memoryRepository.getMemoryWithDetails(memoryId) ?: return@launch
                val ocrEntity =
                    GsonUtil.fromJson(
                        memoryWithDetails.memory.ocrEntity,
                        OcrEntity::class.java
                    ) ?: OcrEntity(0, mutableListOf())
                // Fetched URLs already stored, compared by OcrUrl equality, are dropped, and the
                // rest go in front; e.g. stored [a] and fetched [b, a] give [b, a].
                val filteredUrls = checkedUrlsWithTitle.filter { !ocrEntity.ocrUrls.contains(it) }
                val resultList = mutableListOf<OcrUrl>()
                resultList.addAll(filteredUrls)
                resultList.addAll(ocrEntity.ocrUrls)
                ocrEntity.ocrUrls = resultList
                ocrEntity.state = withOcrTextFlag(ocrEntity.state)
                memoryWithDetails.memory.ocrEntity = GsonUtil.toJson(ocrEntity) ?: ""
                memoryRepository.updateMemoryOcrEntityField(memoryWithDetails.memory)
            }
        }
    }

    /**
     * Follows the same flow as handleOcrText. Here the URLs come from barcodes decoded from the
     * screenshot image, and the screenshot flag is set instead.
     */
    fun handleScreenshot(
        memoryId: String,
        screenshot: String?,
        memoryRepository: MemoryDataSource
    ) {
        AiMemoryLog.info("OcrUrlHelper", "handleScreenshot() -> screenshot: $screenshot")
        CoroutineScope(Dispatchers.IO).launch {
            if (screenshot.isNullOrEmpty()) {
                ocrEntityMutex.withLock {
                    val memoryWithDetails =
                        memoryRepository.getMemoryWithDetails(memoryId) ?: return@launch
                    val ocrEntity = GsonUtil.fromJson(
                        memoryWithDetails.memory.ocrEntity,
                        OcrEntity::class.java
                    ) ?: OcrEntity(0, mutableListOf())
                    ocrEntity.state = withScreenshotFlag(ocrEntity.state)
                    memoryWithDetails.memory.ocrEntity = GsonUtil.toJson(ocrEntity) ?: ""
                    memoryRepository.updateMemoryOcrEntityField(memoryWithDetails.memory)
                }
                return@launch
            }
            // The screenshot string is parsed as a URI and resolved to a local file path before
            // decoding.
            val imagePath =
                AppContextHolder.context.let {
                    CollectFileUtils.getDataCenterFilePath(
                        it, screenshot.toUri()
                    )
                }
            val bitmap = BitmapFactory.decodeFile(imagePath)
            // A file that cannot be decoded yields no codes. At most three distinct codes are used.
            val urls = bitmap?.let { BarCodeUtil.scanBarcodes(AppContextHolder.context, it) }
                .orEmpty().distinct().take(3)
            val deferredUrls = urls.map {
                async {
                    // Barcode URLs are created with 0 as the first argument, where text URLs use
                    // 1.
                    OcrUrl(0, it).apply { applyUrlTitleState(this) }
                }
            }
            val checkedUrlsWithTitle = deferredUrls.awaitAll()

            ocrEntityMutex.withLock {
                val memoryWithDetails =
                    memoryRepository.getMemoryWithDetails(memoryId) ?: return@launch
                val ocrEntity =
                    GsonUtil.fromJson(
                        memoryWithDetails.memory.ocrEntity,
                        OcrEntity::class.java
                    ) ?: OcrEntity(0, mutableListOf())
                val filteredUrls = checkedUrlsWithTitle.filter { !ocrEntity.ocrUrls.contains(it) }
                val resultList = mutableListOf<OcrUrl>()
                resultList.addAll(filteredUrls)
                resultList.addAll(ocrEntity.ocrUrls)
                ocrEntity.ocrUrls = resultList
                // Only this bit is added, so an OCR text flag set by a concurrent handleOcrText is
                // kept; e.g. 1 becomes 9.
                ocrEntity.state = withScreenshotFlag(ocrEntity.state)
                memoryWithDetails.memory.ocrEntity = GsonUtil.toJson(ocrEntity) ?: ""
                memoryRepository.updateMemoryOcrEntityField(memoryWithDetails.memory)
            }
        }
    }
}
