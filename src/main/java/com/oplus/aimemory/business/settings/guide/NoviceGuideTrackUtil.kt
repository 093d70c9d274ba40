/*
 * Builds tracking events for the novice guide page, always under module userGuide and page
 * userGuidePage. Callers fill a StringMapHolder through a block, and the result goes to the
 * inherited trackCommon or trackEvent. Each card has a start id stored in cardStartIds.
 * recordCardStart replaces that id with a fresh one. Any event for a card that has no id creates
 * one and stores it, so later events for that card share it. Resource lists are serialised to JSON
 * through the Resource data class.
 */
package com.oplus.aimemory.business.settings.guide

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.business.settings.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

object NoviceGuideTrackUtil : TrackerBaseUtil() {

    /**
     * Maps each card id to its start track id. Entries are only added or replaced here.
     */
    private var cardStartIds: MutableMap<String, String> = mutableMapOf()

    /**
     * 页面曝光参数
     */
    private fun StringMapHolder.buildExposureParams(
        exposureType: String,
        exposureDuration: Long?,
        resourceList: String
    ) {
        putEntry("exposure_type", exposureType)
        // When the duration is null, the key is left out of the map completely.
        exposureDuration?.let { putEntry("exposure_duration", it.toString()) }
        putEntry("resource_list", resourceList)
    }

    /**
     * 点击参数
     */
    private fun StringMapHolder.buildClickParams(
        cardID:String,
        resourceList: String,
        additionalInfo: String?,
    ) {
        putEntry("module_id", "userGuide")          //which module
        putEntry("page_id", "userGuidePage")                    //which page
        putEntry("card_id", cardID)                        //which card
        putEntry("page_start_id", TrackIdManager.getPageStartId("userGuidePage"))   //page_start_id
        putEntry("card_start_id", getCardStartId(cardID))             //card_start_id
        putEntry("click_resource", resourceList)                 //click resource
        additionalInfo?.let { putEntry("additional_info", it) }
    }

    fun trackGuidePageExposure(exposureType: String, exposureDuration: Long? = null) {
        // Four button resources, in the order shown, each labelled with its current localised
        // string and then serialised to a JSON list.
        val resource = listOf(
                NoviceGuideTrackUtil.Resource(
                    getStringRes(R.string.app_memory_invitation_info_protection),
                    "button"
                ) ,               //隐私政策
                NoviceGuideTrackUtil.Resource(
                    getStringRes(R.string.app_agreement),
                    "button"
                ),               //用户协议
                NoviceGuideTrackUtil.Resource(
                    getStringRes(com.oplus.aimemory.base.R.string.app_agree_and_use),
                    "button"
                ) ,                //同意并继续
                NoviceGuideTrackUtil.Resource(
                    getStringRes(com.oplus.aimemory.base.R.string.app_disagree),
                    "button"
                )                //不同意
            ).toJson()
        trackExposure("userGuideCard") {
            buildExposureParams(exposureType,exposureDuration, resource )
        }
    }
    /**
     * 记录卡片起始跟踪Id
     */
    fun recordCardStart(cardID:String) {
        val generated = createTrackId()
        // This overwrites any earlier id for the card, so events that follow carry the new id.
        cardStartIds[cardID] = generated
    }

    /**
     * 卡片曝光跟踪
     */
    fun trackExposure(cardID:String,block:StringMapHolder.() -> Unit) {
        val holder = StringMapHolder()
        holder.block()
        val map = holder.getMap()
        // These keys are written after the block runs, so they override any entries of the same
        // name that the block added.
        map["card_id"] = cardID
        map["module_id"] = "userGuide"
        map["page_id"] = "userGuidePage"
        map["page_start_id"] = TrackIdManager.getPageStartId("userGuidePage")
        map["card_start_id"] = getCardStartId(cardID)
        trackCommon("exposure", map)
    }

    /**
     * 单次点击事件，记录资源状态
     * @param resourceName 资源名称
     * @param resourceStatus 资源状态
     */
    fun trackResourceStatus(resourceName: String, resourceStatus: Boolean? = null) {
        // For example, true gives resource_status "on", and null leaves the status unset.
        val status = when (resourceStatus) {
            true -> "on"
            false -> "off"
            null -> null
        }
        val resources = listOf(
                Resource(resourceName, "button", status)
            ).toJson()
        trackClick("userGuideCard", resources)
    }

    fun trackDesktopIcon(resourceName: String, deskOnTopStatus: Boolean) {
        val moduleStatus = listOf(
                Resource(resourceName, "button")
            ).toJson()

        val desktopIcon = listOf(
                mutableMapOf<String, String>().apply {
                    put("desktopIcon", if (deskOnTopStatus) "on" else "off")
                }
            ).toJson()
        trackClick("userGuideCard", moduleStatus, desktopIcon)
    }

    fun trackPageVisibility(pageId: String, isIn: Boolean) {
        trackPageExposure(pageId, isIn, "userGuide")
    }

    /**
     * 获取卡片起始跟踪Id
     */
    private fun getCardStartId(cardID: String): String {
        // Fills in a missing id on demand, so exposure and click events for the same card reuse
        // one value until recordCardStart replaces it.
        return cardStartIds[cardID] ?: createTrackId().also { cardStartIds[cardID] = it }
    }

    /**
     * 创建一个跟踪id
     */
    private fun createTrackId(): String {
        // Each call draws a new id and logs it.
        val tid = IdGenerator.newId()
        AiMemoryLog.d("TrackerBaseUtil", "createId, result=$tid")
        return tid
    }

    /**
     * 单次点击事件
     */
    fun trackClick(cardID:String,resources: String,additionalInfo:String? = null) {
        trackEvent("click") {
            buildClickParams(cardID,resources,additionalInfo)
        }
    }

    @Keep
    data class Resource(
        @SerializedName("resource_name") var resourceName: String? = null,
        @SerializedName("resource_type") var resourceType: String? = null,
        @SerializedName("resource_status") var resourceStatus: String? = null,
    )

}
