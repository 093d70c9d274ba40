/*
 * Reports novice-guide click events through TrackerBaseUtil.trackEvent, filling each one with
 * fixed module and page ids, the card id, a per-card start id and JSON-encoded resource and extra
 * data. The public reporters build Resource lists, serialize them with toJson and pass them to
 * trackClick, which fills the parameters inside the event block. A card's start id is created on
 * its first event and reused for later ones.
 */
package com.oplus.aimemory.guide

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

object NoviceGuideTrackUtil : TrackerBaseUtil() {
    /**
     * Maps each card id to its start id; entries are never removed, so all events for a card share
     * one id while this object lives.
     */
    private var cardStartIds = mutableMapOf<String, String>()

    @SuppressLint("UseKtx")
    private fun buildTrackParams(
        cardId: String,
        clickResource: String,
        additionalInfo: String?,
        track: StringMapHolder
    ) {
        track.putEntry("module_id", "userGuide")
        track.putEntry("page_id", "userGuidePage")
        track.putEntry("card_id", cardId)
        track.putEntry(
            "page_start_id",
            TrackIdManager.getPageStartId("userGuidePage")
        )
        track.putEntry("card_start_id", getCardStartId(cardId))
        track.putEntry("click_resource", clickResource)
        // When additionalInfo is null the additional_info key is not added at all.
        additionalInfo?.let {
            track.putEntry("additional_info", additionalInfo)
        }
    }

    @Keep
    data class Resource(
        @SerializedName("resource_name") var resourceName: String? = null,
        @SerializedName("resource_type") var resourceType: String? = null,
        @SerializedName("resource_status") var resourceStatus: String? = null
    )

    @SuppressLint("UseKtx")
    @JvmStatic
    fun reportResourceStatus(resourceName: String, resourceStatus: Boolean? = null) {
        /**
         * A null argument leaves resource_status null rather than "on" or "off".
         */
        val status = when (resourceStatus) {
            true -> "on"
            false -> "off"
            else -> null
        }
        trackClick(
            "userGuideCard",
            listOf(Resource(resourceName, "button", status)).toJson()
        )
    }

    @JvmStatic
    fun reportDesktopStatus(
        resourceName: String,
        deskOnTopStatus: Boolean,
        agreeUpdatedAgreements: Boolean
    ) {
        // Example: reportDesktopStatus("x", true, false) sends additional_info as a one-element
        // list holding a map with desktopIcon "on" and agreeUpdatedAgreements "false".
        val resourceList = listOf(Resource(resourceName, "button")).toJson()
        val additionalStatus = mutableMapOf<String, String>().apply {
            this["desktopIcon"] = if (deskOnTopStatus) "on" else "off"
            this["agreeUpdatedAgreements"] = agreeUpdatedAgreements.toString()
        }
        val additionalInfo = listOf(additionalStatus).toJson()
        trackClick(
            "userGuideCard",
            resourceList,
            additionalInfo
        )
    }

    /**
     * Returns the stored id, or creates one, stores it and returns it on the first call for a
     * card.
     */
    private fun getCardStartId(cardID: String): String {
        return cardStartIds[cardID] ?: run {
            val startId = createCardStartId()
            cardStartIds[cardID] = startId
            startId
        }
    }

    private fun createCardStartId(): String {
        val result = IdGenerator.newId()
        AiMemoryLog.d("TrackerBaseUtil", "createId, result=$result")
        return result
    }

    @JvmStatic
    fun trackClick(
        cardID: String,
        resourceList: String,
        additionalInfo: String? = null
    ) {
        // The parameters are filled inside the event block through the StringMapHolder receiver.
        TrackerBaseUtil.trackEvent("click") {
            buildTrackParams(cardID, resourceList, additionalInfo, this)
        }
    }
}
