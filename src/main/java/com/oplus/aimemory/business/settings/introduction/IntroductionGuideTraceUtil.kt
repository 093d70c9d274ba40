/*
 * Reports tracking events for the usage guide page cards by building string maps of module, page
 * and card ids plus event-specific fields and handing them to the inherited trackEvent and
 * trackCommon. Card start ids are cached per card id in a map: they are created on first use and
 * replaced by resetCardStartId. The page start id is read from TrackIdManager at report time, so
 * updatePageStartId should run on page entry before any card is reported. Both public track
 * methods send the same single-button resource list and attach the entry source only when
 * TrackIdManager has one.
 */
package com.oplus.aimemory.business.settings.introduction

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.base.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

/**
 * 使用指南页卡片打点上报工具类
 * 用于记录用户在使用指南页面的点击、曝光等行为
 */
object IntroductionGuideTraceUtil : TrackerBaseUtil() {

    // 缓存各卡片的 start_id，key 为 card_id
    private val cardStartIds = mutableMapOf<String, String>()

    // region 曝光打点
    /**
     * 使用指南页卡片曝光
     * page_id: usageGuidePage
     * card_id: 卡片ID
     */
    @JvmStatic
    fun trackGuideCardExposure(cardId: String, exposureType: String, exposureDuration: Long? = null) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "trackGuideCardExposure, cardId=$cardId, exposureType=$exposureType, exposureDuration=$exposureDuration"
        )
        // One entry: the localized "started" label, English name "start", type "button";
        // resourceStatus stays null.
        val resources = listOf(
            Resource(getStringRes(R.string.started), "start", "button")
        )
        val resourceListStr = resources.toJson()
        val entrySource = TrackIdManager.entrySource
        // A null entry source leaves additionalInfoStr null, which makes the fill step omit the
        // "additional_info" key entirely.
        val additionalInfoStr = if (entrySource != null) {
            AdditionalInfo(entrySource).toJson()
        } else {
            null
        }
        // The lambda writes the exposure-specific keys first; reportExposure then adds the common
        // keys to the same map.
        reportExposure(cardId) { holder ->
            fillExposureParams(exposureType, exposureDuration, resourceListStr, additionalInfoStr, holder)
        }
    }
    // endregion

    // region 点击打点
    /**
     * 点击卡片上的开始按钮
     * page_id: usageGuidePage
     * card_id: 卡片ID
     */
    @JvmStatic
    fun trackStartCardClick(cardId: String) {
        AiMemoryLog.debugWithThrowable(TAG, "trackGuideStartCardClick, cardId=$cardId")
        val resources = listOf(
            Resource(getStringRes(R.string.started), "start", "button")
        )
        val resourceListStr = resources.toJson()
        val entrySource = TrackIdManager.entrySource
        val additionalInfoStr = if (entrySource != null) {
            AdditionalInfo(entrySource).toJson()
        } else {
            null
        }
        // The serialized resource list is sent as the "click_resource" value.
        reportClick(cardId, resourceListStr, additionalInfoStr)
    }
    // endregion

    // region 进页相关
    /**
     * 进入使用指南页时，刷新 page_start_id
     */
    @JvmStatic
    fun updatePageStartId() {
        AiMemoryLog.debugWithThrowable(TAG, "updatePageStartId")
        // The reset id is stored under "usageGuidePage", the same key fillClickParams and
        // reportExposure read it back with.
        TrackIdManager.resetPageStartId("usageGuidePage")
    }
    // endregion

    // region Impl
    /** 获取卡片的 start_id，没有时创建并缓存 */
    private fun getCardStartId(cardId: String): String {
        // The first report for a card creates and stores an id, and later exposures and clicks for
        // that card reuse it until resetCardStartId replaces it.
        return cardStartIds.getOrPut(cardId) { createId() }
    }

    /** 重置卡片的 start_id */
    @JvmStatic
    fun resetCardStartId(cardId: String) {
        AiMemoryLog.debugWithThrowable(TAG, "updateCardStartId, cardId=$cardId")
        // Overwrites unconditionally, so it also creates an id for a card that has never been
        // reported.
        cardStartIds[cardId] = createId()
    }

    private fun createId(): String {
        // apply returns the generated id itself; the block only logs it.
        return IdGenerator.newId().apply {
            AiMemoryLog.debugWithThrowable(TAG, "createId, result=${this}")
        }
    }

    private fun fillClickParams(
        cardId: String,
        clickResource: String,
        additionalInfoStr: String?,
        holder: StringMapHolder
    ) {
        holder.putEntry("module_id", MODULE_ID)
        holder.putEntry("page_id", "usageGuidePage")
        holder.putEntry("card_id", cardId)
        holder.putEntry("page_start_id", TrackIdManager.getPageStartId("usageGuidePage"))
        holder.putEntry("card_start_id", getCardStartId(cardId))
        holder.putEntry("click_resource", clickResource)
        // The key is left out when no entry source was found.
        additionalInfoStr?.let {
            holder.putEntry("additional_info", additionalInfoStr)
        }
    }

    private fun reportClick(
        cardId: String,
        resourceListStr: String,
        additionalInfoStr: String?
    ) {
        // trackEvent supplies the StringMapHolder receiver that is passed on as the holder.
        trackEvent("click") {
            fillClickParams(cardId, resourceListStr, additionalInfoStr, this)
        }
    }

    private fun fillExposureParams(
        exposureType: String,
        exposureDuration: Long?,
        resourcesJson: String,
        additionalInfoJson: String?,
        holder: StringMapHolder
    ) {
        holder.putEntry("exposure_type", exposureType)
        // The duration is written as a decimal string, for example 1500L becomes "1500", and the
        // key is omitted when null.
        exposureDuration ?.let {
            holder.putEntry("exposure_duration", it.toString())
        }
        holder.putEntry("resource_list", resourcesJson)
        additionalInfoJson ?.let {
            holder.putEntry("additional_info", it)
        }
    }

    private fun reportExposure(
        cardId: String,
        fillDiffParams: (StringMapHolder) -> Unit
    ) {
        val holder = StringMapHolder()
        fillDiffParams(holder)

        // Common keys are written after the exposure-specific ones, so they win if a key appears
        // in both.
        val map = holder.getMap()
        map["card_id"] = cardId
        // 填充公共参数
        map["module_id"] = MODULE_ID
        map["page_id"] = "usageGuidePage"
        map["page_start_id"] = TrackIdManager.getPageStartId("usageGuidePage")
        map["card_start_id"] = getCardStartId(cardId)

        trackCommon("exposure", map)
    }
    // endregion

    // 数据类
    @Keep
    data class Resource(
        @SerializedName("resource_name")
        var resourceName: String? = null,
        @SerializedName("resource_name_en")
        var resourceNameEn: String? = null,
        @SerializedName("resource_type")
        var resourceType: String? = null,
        @SerializedName("resource_status")
        var resourceStatus: String? = null
    )

    data class AdditionalInfo(
        @SerializedName("entry_source")
        var entrySource: String? = null
    )

    // 常量定义
    private val TAG = "IntroductionGuideTraceUtil"
    private val MODULE_ID = "userGuide"
}
