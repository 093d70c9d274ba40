/*
 * Reports analytics events for the recently deleted page through the inherited trackEvent builder.
 * Every method fills the same eleven keys with module "setting" and page "recentDeletePage",
 * taking the session id and page start id from TrackIdManager and the card start id from the
 * caller. List-valued keys are serialized to JSON arrays with Gson, and keys a given event does
 * not use are sent as empty strings. Delete and restore share the card "deleteCard" and differ
 * only by the button name in click_resource.
 */
package com.oplus.aimemory.business.detail.utils

import com.google.gson.Gson
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil

/**
 * 类描述： 最近删除页埋点，模块ID为setting，上报参数为对应记忆ID
 *
 * @see TrackIdManager sessionId,pageStartId
 */
object RecentDeleteTracker : TrackerBaseUtil() {
    /**
     * 选择
     */
    @JvmStatic
    fun trackSelect(
        pageId: String,
        cardStartId: String
    ) {
        // Gson turns this into a one-element JSON array holding one object with the two keys.
        val clickResource = listOf(
            mapOf(
                "resource_name" to "选择",
                "resource_type" to "button"
            ),
        )
        trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "moreCard")
            putEntry("resource_list", "")
            putEntry("click_resource", Gson().toJson(clickResource))
            putEntry("additional_info", "")
            putEntry("exposure_type", "")
            // The page start id is looked up by the caller's pageId, while card_start_id is passed
            // through unchanged.
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            putEntry("card_start_id", cardStartId)
            putEntry("exposure_duration", "")
        }
    }

    /**
     * 彻底删除
     */
    @JvmStatic
    fun trackPermanentDelete(
        selections: List<ViewTyped>,
        pageId: String,
        cardStartId: String
    ) {
        val clickResource = listOf(
            mapOf(
                "resource_name" to "彻底删除",
                "resource_type" to "button"
            ),
        )
        // Every selection must be a MemoryData, since the cast throws otherwise; two selected
        // memories give a two-object array, and an empty selection gives [].
        val additionalInfoList = selections.map {
            mapOf(
                "id" to (it as MemoryData).id,
                "id_type" to "记忆"
            )
        }
        trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteCard")
            putEntry("resource_list", "")
            putEntry("click_resource", Gson().toJson(clickResource))
            putEntry("additional_info", Gson().toJson(additionalInfoList))
            putEntry("exposure_type", "")
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            putEntry("card_start_id", cardStartId)
            putEntry("exposure_duration", "")
        }
    }
    /**
     * 确认删除 弹窗曝光
     */
    @JvmStatic
    fun trackDeleteConfirmExposure(
        pageId: String,
        cardStartId: String
    ) {
        // Both dialog buttons are reported as exposed together, cancel then delete, under
        // resource_list rather than click_resource.
        val resourceList = listOf(
            mapOf(
                "resource_name" to "取消",
                "resource_type" to "button"
            ),
            mapOf(
                "resource_name" to "删除",
                "resource_type" to "button"
            ),
        )
        trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteConfirmCard")
            putEntry("resource_list", Gson().toJson(resourceList))
            putEntry("additional_info", "")
            // card_in is the only non-empty exposure_type among these events.
            putEntry("exposure_type", "card_in")
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            putEntry("card_start_id", cardStartId)
            putEntry("exposure_duration", "")
        }
    }
    /**
     * 恢复
     */
    @JvmStatic
    fun trackRestore(
        selections: List<ViewTyped>,
        pageId: String,
        cardStartId: String
    ) {
        val clickResource = listOf(
            mapOf(
                "resource_name" to "恢复",
                "resource_type" to "button"
            ),
        )
        // Same id mapping as trackPermanentDelete, so the same MemoryData requirement holds.
        val additionalInfoList = selections.map {
            mapOf(
                "id" to (it as MemoryData).id,
                "id_type" to "记忆"
            )
        }
        trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            // Restore reuses deleteCard; only the resource_name 恢复 tells it apart from a permanent
            // delete.
            putEntry("card_id", "deleteCard")
            putEntry("resource_list", "")
            putEntry("click_resource", Gson().toJson(clickResource))
            putEntry("additional_info", Gson().toJson(additionalInfoList))
            putEntry("exposure_type", "")
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            putEntry("card_start_id", cardStartId)
            putEntry("exposure_duration", "")
        }
    }
}
