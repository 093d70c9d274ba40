/*
 * Holds process-wide tracking context that events attach: an app-lifetime id, a replaceable
 * session id, per-page start ids and start times, the entry channels and the current language.
 * Page ids and times are created lazily on first lookup and kept until reset. updateSessionId also
 * regenerates the id of every page looked up so far. The first setFromChannel call fixes
 * fromChannel for the whole process, and later calls change only curFromChannel. Sale mode is read
 * once from the feature check and cached.
 */
package com.oplus.aimemory.track

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.addon.util.FeatureChecker
import com.oplus.aimemory.debug.AiMemoryLog

internal object TrackIdManager {
    val appUuid: String = createId()
    /**
     * Becomes true on the first setFromChannel call, so later calls leave fromChannel unchanged.
     */
    private var pageStartIdsFlag = false

    private var language = "zh"

    /**
     * Equals appUuid until updateSessionId replaces it.
     */
    var sessionId: String = appUuid
        private set

    var fromChannel: String = "desktop"
        private set

    var curFromChannel: String = "desktop"
        private set

    private fun createId(): String =
        IdGenerator.newId().also { AiMemoryLog.debug("AiTrackIdManager", "createId, result=$it") }

    private var pageStartIds: MutableMap<String, String> = mutableMapOf()
    private var pageStartTimes: MutableMap<String, Long> = mutableMapOf()
    @JvmStatic
    fun getPageStartId(pageName: String): String {
        var retPageStartId = pageStartIds[pageName]
        if (retPageStartId == null) {
            retPageStartId = createId()
            pageStartIds[pageName] = retPageStartId
        }
        return retPageStartId
    }

    @JvmStatic
    fun getPageStartTime(pageName: String): Long {
        pageStartTimes[pageName]?.let {
            return it
        }

        val retTime = System.currentTimeMillis()
        pageStartTimes[pageName] = retTime
        return retTime
    }

    private val saleModeLazy = lazy {
        (FeatureChecker.hasFeature(AppContextHolder.context)).also {
            AiMemoryLog.debug("AiTrackIdManager", "AiTrackIdManager isSaleMode=$it")
        }
    }

    @JvmStatic
    private fun regeneratePageStartIds() {
        // Only pages already looked up get new ids. Pages never seen are still created on demand
        // by getPageStartId.
        pageStartIds.keys.forEach {
            pageStartIds[it] = createId()
        }
    }

    @JvmStatic
    fun resetPageStartId(pageName: String) {
        pageStartIds[pageName] = createId()
    }

    @JvmStatic
    fun resetPageStartTime(pageName: String) {
        pageStartTimes[pageName] = System.currentTimeMillis()
    }

    fun getCurLanguage(): String = language

    /**
     * 入口渠道
     */
    val entrySource: String?
        get() = when (fromChannel) {
            "desktop" -> "desktopIcon"
            "setting" -> "settingReviewMemory"
            else -> null
        }

    fun getStoresaleMode(): String = if (isSaleMode()) "1" else "0"

    fun isSaleMode() = saleModeLazy.value

    // 标记传递的入口触发渠道
    fun setFromChannel(from: String) {
            AiMemoryLog.debug("AiTrackIdManager", "setFromChannel from=$from oldChannel=$fromChannel")
        if (!pageStartIdsFlag) {
            fromChannel = from
            pageStartIdsFlag = true
        }
        setCurFromChannel(from)
    }

    // 记录当前的入口触发渠道
    fun setCurFromChannel(from: String) {
            curFromChannel = from
    }

    // 更新当前语言
    fun updateLanguage() {
        // Takes the first locale of the app configuration, so a zh-CN locale yields zh.
        language = AppContextHolder.context.resources.configuration.locales[0].language
        AiMemoryLog.debug("AiTrackIdManager", "updateCurLanguage curLanguage=$language")
    }

    // 更新sessionID
    fun updateSessionId() {
        val uuid = createId()
                AiMemoryLog.debug("AiTrackIdManager", "updateSessionId, result=$uuid")
        sessionId = uuid
        regeneratePageStartIds()
    }
}
